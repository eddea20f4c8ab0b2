/*
 * Edits the work experience part of a resume as a list in a RecyclerView and saves it back to the
 * server. initData fetches the entries, inserts one blank entry when there are none, keeps a deep
 * copy as a baseline and then builds the adapter with an add-entry footer. Leaving compares the
 * list with that baseline and either finishes or shows the unsaved-changes dialog. Saving checks
 * the network and completeness, converts a deep copy of the entries into the server's format and
 * sends it with PUT. After a successful save the preview is told to refresh and the activity
 * closes.
 */
package monster.com.cvh.fragment;

import android.annotation.SuppressLint;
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
import monster.com.cvh.adapter.WorkExperienceAdapter;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.bean.WorkExperienceBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 工作经验
 */
public class WorkExperienceFragment extends ResumeInfoBaseFragment {

    private static final String TAG = "WorkExperienceFragment";
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;

    private WorkExperienceAdapter mAdapter;
    /**
     * mBean is the list handed to the adapter, and mCloneBean is a deep copy taken right after
     * loading, which isDataUnchanged compares against.
     */
    private List<WorkExperienceBean.DataBean> mBean;

    //用于判断是否发生了改变
    private List<WorkExperienceBean.DataBean> mCloneBean = new ArrayList<>();

    public static WorkExperienceFragment newInstance() {
        WorkExperienceFragment fragment = new WorkExperienceFragment();
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed on every outcome: in the finally block after parsing or
        // in onError.
        mDialog.show();
        //获取从后台服务器获取所填写的信息
        OkGo.get("https://api.resume-service.example/get_resume_work_exp")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            WorkExperienceBean bean = new Gson().fromJson(s, WorkExperienceBean.class);
                            if (bean != null && bean.getCode() == 1) {
                                mBean = bean.getData();
                                // A blank entry is added so the editor always shows at least one
                                // form. It goes in before the snapshot, so an untouched blank
                                // entry still counts as unchanged.
                                if (mBean.size() == 0) {
                                    mBean.add(new WorkExperienceBean.DataBean(0));
                                }
                                // The snapshot is a deep copy, so edits made through the adapter's
                                // beans cannot also change the baseline.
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
        // The adapter is built only after a successful load; until then it stays null, which
        // saveInfoData checks for.
        mAdapter = new WorkExperienceAdapter(mBean, this);

        @SuppressLint("InflateParams") View footer = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_user_msg_common_footer, null, true);
        // Each footer tap appends an empty entry and redraws the whole list.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.addData(new WorkExperienceBean.DataBean());
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView tvFooterName = (TextView) footer.findViewById(R.id.tv_item_user_msg_common_footer_name);
        tvFooterName.setText(getResources().getString(R.string.fragment_work_experience_add));
        mAdapter.addFooterView(footer);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_work_experience_title));
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                //先判断信息是否发生变化
                isSaveOnExit();
                break;
            case R.id.tv_include_top_bar_save:
                saveInfoData();
                break;
        }
    }

    /**
     * 保存退出时展示的dialog
     */
    private void isSaveOnExit() {
        // Any difference from the loaded baseline shows the confirmation dialog; otherwise the
        // keyboard is hidden and the activity closes right away.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    @Override
    protected void saveInfoData() {
        // Offline saves stop here with a notice, so no request is made.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline)).show(getFragmentManager(), "net_offline");
            return;
        }
        // Null before the first load succeeds, so there is nothing to save yet.
        if (mAdapter == null) {
            return;
        }
        // With every entry removed the screen just closes and sends no request.
        if (mAdapter.getData().size() == 0) {
            hiddenSoftInput();
            getActivity().finish();
            return;
        }
        //判断哪些信息没有填写完
        String infoCompleted = mAdapter.checkInfoCompleted();
        // checkInfoCompleted returns a message naming what is missing, or null when all entries
        // are complete.
        if (infoCompleted != null) {
            InfoUnCompeledDialogFragment.getInstance(infoCompleted).show(getFragmentManager(), "dialog_info_tips");
        } else {
            mDialog.show();
            //把结果按照格式转换
            //深度拷贝后再改，保存失败时列表里的数据不变
            List<WorkExperienceBean.DataBean> dataBeans = deepCopyList(mAdapter.getData());
            // Ids are reassigned in list order, so after deletions the entries are numbered 0, 1,
            // 2 with no gaps.
            for (int i = 0; i < dataBeans.size(); i++) {
                WorkExperienceBean.DataBean dataBean = dataBeans.get(i);
                dataBean.setId(i);
                String begin_time = dataBean.getBegin_time();
                //转换时间
                if (begin_time.length() > 0 && !begin_time.contains("年")) {
                    // Characters 0 to 3 are taken as the year and 5 to 6 as the month, so a
                    // "yyyy-MM..." value becomes "yyyy年MM月". Empty values and values already
                    // containing 年 are left as they are, and any other value needs at least seven
                    // characters.
                    String year = begin_time.substring(0, 4);
                    String month = begin_time.substring(5, 7);
                    dataBean.setBegin_time(year + "年" + month + "月");
                }

                String end_time = dataBean.getEnd_time();
                // The end time gets the same conversion as the begin time.
                if (end_time.length() > 0 && !end_time.contains("年")) {
                    String year = end_time.substring(0, 4);
                    String month = end_time.substring(5, 7);
                    dataBean.setEnd_time(year + "年" + month + "月");
                }
            }
            // The converted copy is what gets serialized, so a failed save leaves the adapter's
            // entries in their original format.
            String json = new Gson().toJson(dataBeans);
            Log.e(TAG, "保存的数据: " + json);
            // The whole list is sent as one JSON string in the items parameter together with the
            // token.
            OkGo.put("https://api.resume-service.example/modify_resume_work_exp")
                    .tag(this)
                    .params("token", SPUtils.getString(getContext(), "token", ""))
                    .params("items", json)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e(TAG, "保存的数据成功: " + s);
                            try {
                                ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                                if (resultBean != null && resultBean.getCode() == 1) {
                                    ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                    //刷新预览
                                    RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                    // Only code 1 notifies the preview through
                                    // RefreshCompletedEvent and closes the screen; any other code
                                    // or a parse error keeps the user on the form with a toast.
                                    getActivity().finish();
                                } else {
                                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            } finally {
                                // Runs on every success-callback path, so the dialog never stays
                                // open after a response arrives.
                                mDialog.dismiss();
                                hiddenSoftInput();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On a transport failure only a toast is shown and the form stays open
                            // for another try.
                            super.onError(call, response, e);
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            mDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 判断数据是否发生改变
     */
    @Override
    public boolean isDataUnchanged() {
        // If nothing has loaded yet, the data counts as unchanged, so back simply exits.
        if (mCloneBean == null || mBean == null) {
            return true;
        }
        // Adding or removing entries through the adapter changes the size and is reported as a
        // change without comparing fields.
        if (mCloneBean.size() != mBean.size()) {
            return false;
        }
        // Entries are compared in order with DataBean.equals, so reordering the same entries also
        // counts as a change.
        for (int i = 0; i < mCloneBean.size(); i++) {
            WorkExperienceBean.DataBean dataBeanClone = mCloneBean.get(i);
            WorkExperienceBean.DataBean dataBean = mBean.get(i);
            if (!dataBeanClone.equals(dataBean)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击返回时监听
     */
    @Override
    public void onExit() {
        // The system back button goes through the same unsaved-changes check as the toolbar back
        // icon.
        isSaveOnExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the load or save request tagged with this fragment, so its callbacks do not run
        // after the fragment is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
