/*
 * Lets the user edit a resume's list of professional-skill entries. initData fetches the list with
 * the stored token, keeps a copy in mCloneBean, and initViewData hands the live list to the
 * adapter, whose footer appends new entries. The back button and onExit compare the live list with
 * that copy, then either close the screen or show the alert dialog. The save button PUTs the
 * adapter's list as JSON and, on success, fires RefreshCompletedEvent and closes the activity.
 * Both requests are tagged with the fragment so that onDestroy can cancel them.
 */
package monster.com.cvh.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.adapter.ProfessionSkillAdapter;
import monster.com.cvh.bean.ProfessionSkillBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:专业技能
 */

public class ProfessionalSkillFragment extends ResumeInfoBaseFragment {

    private static final String TAG = "ProfessionalSkillFragme";
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    private ProfessionSkillAdapter mAdapter;
    /**
     * Holds the list returned by the server and given to the adapter. It stays null until a load
     * succeeds, and isDataUnchanged treats that null as unchanged.
     */
    private List<ProfessionSkillBean.DataBean> mBean;
    /**
     * Snapshot of the data as loaded. isDataUnchanged compares the live list against it item by
     * item.
     */
    private List<ProfessionSkillBean.DataBean> mCloneBean = new ArrayList<>();

    public static ProfessionalSkillFragment newInstance() {
        ProfessionalSkillFragment fragment = new ProfessionalSkillFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed in every callback path: in finally on success, and
        // directly in onError.
        mDialog.show();
        OkGo.get("https://api.resume.example/get_resume_skill_exp")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ProfessionSkillBean bean = new Gson().fromJson(s, ProfessionSkillBean.class);
                            // Only code 1 counts as success. A null parse result or any other code
                            // shows only the load-failed toast, and mBean and the view are left
                            // untouched.
                            if (bean != null && bean.getCode() == 1) {
                                mBean = bean.getData();
                                // An empty list gets one placeholder entry, so the screen opens
                                // with a blank item to fill in.
                                if (mBean.size() == 0) {
                                    mBean.add(new ProfessionSkillBean.DataBean(0));
                                }
                                // The copy is taken after the placeholder is added, so leaving
                                // that blank entry alone still compares as unchanged on exit.
                                mCloneBean = deepCopyList(mBean);
                                Log.e(TAG, "返回的数据: '" + mBean.toString());
                                initViewData();
                            } else {
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        } finally {
                            // Runs after a parse error too, so the dialog closes once onSuccess
                            // has run.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }

                });

    }

    private void initViewData() {
        //布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on mBean, the same list that isDataUnchanged later compares.
        mAdapter = new ProfessionSkillAdapter(mBean);
        //设置底部增加按钮的view
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_msg_common_footer, null, true);
        TextView tvFooter = (TextView) footerView.findViewById(R.id.tv_item_user_msg_common_footer_name);
        tvFooter.setText(getString(R.string.fragment_professional_skill_add));
        mAdapter.addFooterView(footerView);
        //底部增加按钮增加点击事件
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entry is built with the current item count, e.g. 2 rows give DataBean(2).
                // The full notify then redraws both the list and the footer.
                mAdapter.addData(new ProfessionSkillBean.DataBean(mAdapter.getData().size()));
                mAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_professional_skill_title));
    }

    /**
     * One handler covers both top-bar buttons, and it dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_include_top_bar_back,
            R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back: //返回键
                isSaveOnExit();
                break;
            case R.id.tv_include_top_bar_save: //保存
                saveInfoData();
                break;
            default:
                break;
        }
    }

    /**
     * isDataUnchanged returns true when nothing differs. In that case the screen closes at once;
     * otherwise the alert dialog is shown.
     */
    private void isSaveOnExit() {
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    /**
     * 保存数据到网络
     */
    @Override
    protected void saveInfoData() {
        // When offline, a dialog explains the problem and nothing is sent.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline)).show(getFragmentManager(), "net_offline");
            return;
        }
        // mAdapter exists only after a successful load, so before that the save button does
        // nothing.
        if (mAdapter != null) {
            List<ProfessionSkillBean.DataBean> list = mAdapter.getData();
            // With no entries there is nothing to send, so the screen simply closes.
            if (list.size() == 0) {
                hiddenSoftInput();
                getActivity().finish();
            } else {
                mDialog.show();
                // The adapter's current entries, as edited, are serialised whole and sent as the
                // "items" parameter.
                String json = new Gson().toJson(list);
                Log.e(TAG, "保存的数据: " + json);
                OkGo.put("https://api.resume.example/modify_resume_skill_exp")
                        .tag(this)
                        .params("token", SPUtils.getString(getContext(), "token", ""))
                        .params("items", json)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e(TAG, "保存的数据成功: " + s);
                                try {
                                    ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                                    // Code 1 means the data was saved: listeners are told to
                                    // refresh and the activity closes. Otherwise the screen stays
                                    // open with its edits.
                                    if (resultBean != null && resultBean.getCode() == 1) {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                        //发送修改成功的通知
                                        RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                        getActivity().finish();
                                    } else {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                } finally {
                                    mDialog.dismiss();
                                    hiddenSoftInput();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On a network failure the dialog closes but the screen stays, so
                                // the user can try again.
                                super.onError(call, response, e);
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                mDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * 数据与加载时一致时返回true
     */
    @Override
    public boolean isDataUnchanged() {
        // Starts as false, so a size mismatch and the first unequal pair both report a change.
        // Equality relies on DataBean.equals. Example: 2 items loaded and one added gives sizes 2
        // vs 3, so the result is false.
        boolean unchanged = false;
        if (mCloneBean != null && mBean != null) {
            if (mCloneBean.size() == mBean.size()) {
                for (int i = 0; i < mCloneBean.size(); i++) {
                    ProfessionSkillBean.DataBean clone = mCloneBean.get(i);
                    ProfessionSkillBean.DataBean bean = mBean.get(i);
                    if (!clone.equals(bean)) {
                        return unchanged;
                    }
                }
                unchanged = true;
            }
        } else {
            // If either list is null, for example when the load never succeeded, the result is
            // true and exit closes at once.
            unchanged = true;
        }
        return unchanged;
    }

    @Override
    public void onExit() {
        // The base class's exit hook takes the same path as the back button.
        isSaveOnExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消网络请求
        OkGo.getInstance().cancelTag(this);
    }
}
