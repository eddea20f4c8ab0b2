/*
 * Shows the resume's self-introduction in an edit box, lets the user change it and sends it back
 * to the server. initData fetches the stored text with a GET and keeps it in mSelfIntro as the
 * baseline, while a text watcher shows the current character count. The back button, the save
 * button and onExit all use isDataUnchanged to compare the box with that baseline. Saving sends a
 * PUT, then fires a refresh event and finishes the activity. Both requests are tagged with the
 * fragment, so onDestroy can cancel them.
 */
package monster.com.cvh.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PutRequest;

import monster.com.cvh.R;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.bean.SelfEvaluationBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class SelfEvaluationFragment extends ResumeInfoBaseFragment {
    private static final String TAG = "SelfEvaluationFragment";
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    @BindView(R.id.tv_fragment_self_evaluation_content)
    TextView mEdtContentCount;
    @BindView(R.id.edt_fragment_self_evaluation_content)
    EditText mEdtContent;
    /**
     * Text last loaded from the server. It stays null until a load succeeds with a non-null
     * self_intro, and isDataUnchanged compares against it.
     */
    private String mSelfIntro;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_self_evaluation;
    }

    public static SelfEvaluationFragment newInstance() {
        SelfEvaluationFragment selfEvaluationFragment = new SelfEvaluationFragment();
        return selfEvaluationFragment;
    }

    @Override
    protected void initData() {
        // The token comes from SPUtils and defaults to an empty string. Tagging with this lets
        // onDestroy cancel the request.
        OkGo.get("https://api.resume-app.example/get_resume_self_intro")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e(TAG, "获取自我介绍: "+s);
                        try {
                            SelfEvaluationBean selfEvaluationBean = new Gson().fromJson(s, SelfEvaluationBean.class);
                            // Only code 1 counts as success. A null bean or any other code shows
                            // the load-failed toast and leaves the box untouched.
                            if (selfEvaluationBean!=null&&selfEvaluationBean.getCode()==1){
                                mSelfIntro = selfEvaluationBean.getData().getSelf_intro();
                                if(mSelfIntro!=null){
                                    mEdtContent.setText(mSelfIntro);
                                    // Puts the cursor after the last character, so a 12-character
                                    // intro leaves the caret at index 12.
                                    mEdtContent.setSelection(mSelfIntro.length());
                                }
                            }else {
                                ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                        }finally {
                            // Runs for success, a non-1 code and a JSON syntax error alike, so the
                            // dialog closes on every onSuccess path.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                    }
                });
    }

    @Override
    protected void initEvent(){
        mTVTitle.setText(getResources().getString(R.string.fragment_self_evaluation_title));
        //对edit的监听
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full length of the current text, not the change, so typing one
                // character into 10 shows 11.
                int length = s.length();
                mEdtContentCount.setText(String.valueOf(length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any GET from initData or PUT from saveInfoData that is still pending under this
        // fragment's tag.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                isSaveOnExit();
                break;
            case R.id.tv_include_top_bar_save:
                // With nothing changed, save just closes the screen and no PUT is sent.
                if (isDataUnchanged()) {
                    getActivity().finish();
                }else {
                    saveInfoData();
                }
                break;
        }
    }

    private void isSaveOnExit() {
        // Shows the base class's mAlertDialog when there are edits. Otherwise it hides the
        // keyboard and leaves at once.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    @Override
    protected void saveInfoData() {
        //提交新数据
        mDialog.show();
        // Sends the whole current text, which can be an empty string, together with the stored
        // token.
        PutRequest putRequest = OkGo.put("https://api.resume-app.example/modify_resume_self_intro")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .params("self_intro", mEdtContent.getText().toString());
        putRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e(TAG, "修改自我介绍: "+s);
                try {
                    ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                    if(resultBean!=null&&resultBean.getCode()==1){
                        ToastUtil.showShort(getContext(),getString(R.string.net_save_success));
                        // Fires the refresh event before finishing, so listeners hear of the save
                        // while the activity is still closing.
                        RefreshCompletedEvent.getInstance().onRefreshCompleted();
                        getActivity().finish();
                    }else {
                        ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                }finally {
                    mDialog.dismiss();
                    // The keyboard is hidden on every onSuccess path, but onError only closes the
                    // dialog.
                    hiddenSoftInput();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                mDialog.dismiss();
            }
        });
    }

    @Override
    public boolean isDataUnchanged() {
        //返回true表示内容与原数据相同（未修改）；没有原数据时，内容为空才算未修改
        boolean unchanged = mEdtContent.getText().length() == 0;
        // With no baseline, an empty box counts as unchanged. With a baseline, the match must be
        // exact: "abc" against "abc " gives false.
        if(mSelfIntro!=null){
            unchanged = mSelfIntro.equals(mEdtContent.getText().toString());
        }
        return unchanged;
    }

    @Override
    public void onExit() {
        // Routes exit through the same check as the back button, so unsaved edits raise the dialog
        // here too.
        isSaveOnExit();
    }
}
