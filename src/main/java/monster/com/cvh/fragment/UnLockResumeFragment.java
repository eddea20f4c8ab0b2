/*
 * Asks the server whether the current user has unlocked the resume templates and shows the result
 * in one status text. The request starts in onViewCreated, after BaseFragment has inflated the
 * layout, and its callbacks write to mTvState. A code of 1 also saves an unlock flag through
 * SPUtils under Constans.SP_UNLOCK_RESUME. onDestroy cancels the tagged request.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import monster.com.cvh.R;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.fragment.base.BaseFragment;
import monster.com.cvh.util.SPUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 解锁简历模板：向服务器查询当前用户是否已付费解锁
 */
public class UnLockResumeFragment extends BaseFragment {

    private TextView mTvState;

    public static UnLockResumeFragment newInstance() {
        return new UnLockResumeFragment();
    }

    @Override
    protected int getLayoutResId() {
        // Inflated by BaseFragment.onCreateView before onViewCreated runs below.
        return R.layout.fragment_un_lock_resume;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up by hand rather than through a ButterKnife binding, so BaseFragment's unbind
        // does not clear it.
        mTvState = view.findViewById(R.id.tv_fragment_un_lock_resume_state);
        // Fired on every view creation, so returning to this fragment repeats the check.
        checkUnlock();
    }

    private void checkUnlock() {
        // The token defaults to an empty string when none is stored, and the request still goes
        // out.
        OkGo.post("https://api.backend.example/unlock_resume_template")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ResultBean bean = new Gson().fromJson(s, ResultBean.class);
                            // Code 1 means unlocked; any other code, or a null bean from an empty
                            // body, shows the unpaid text.
                            if (bean != null && bean.getCode() == 1) {
                                // The flag is only ever set to true here; an unpaid answer does
                                // not clear an earlier true.
                                SPUtils.putBoolean(getContext(), Constans.SP_UNLOCK_RESUME, true);
                                mTvState.setText(R.string.fragment_un_lock_resume_unlocked);
                            } else {
                                mTvState.setText(R.string.fragment_un_lock_resume_unpaid);
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is reported with the same text as a network failure.
                            mTvState.setText(R.string.net_load_failed);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTvState.setText(R.string.net_load_failed);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged in checkUnlock.
        OkGo.getInstance().cancelTag(this);
    }
}
