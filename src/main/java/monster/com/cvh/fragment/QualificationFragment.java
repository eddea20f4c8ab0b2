/*
 * Loads the user's qualification certificates from the resume service, shows them in an editable
 * list, and sends the edited list back. initData fetches the list with the stored token and pads
 * an empty result with one blank entry. It then keeps a deep copy in mCloneBean and builds the
 * adapter and footer in initViewData. isDataUnchanged compares mBean with that copy, so leaving
 * with differences shows mAlertDialog instead of finishing. Saving validates the adapter data,
 * reformats a deep copy of it and PUTs it as JSON, then finishes on success.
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
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.adapter.QualificationsAdapter;
import monster.com.cvh.bean.QualificationBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 资格证书界面
 */
public class QualificationFragment extends ResumeInfoBaseFragment {

    private static final String TAG = "QualificationFragment";
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    //RecyclerView
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;
    //资格证书
    private List<QualificationBean.DataBean> mBean;
    /**
     * Snapshot of the loaded list, kept as a separate deep copy so that later edits through mBean
     * can be compared against it in isDataUnchanged.
     */
    private List<QualificationBean.DataBean> mCloneBean = new ArrayList<>();//深度克隆后的资格证数据
    /**
     * Created only after a successful load; while it is null, saveInfoData does nothing past the
     * network check.
     */
    private QualificationsAdapter mAdapter;


    /**
     * No arguments are set; all content comes from the network in initData.
     */
    public static QualificationFragment newInstance() {
        QualificationFragment fragment = new QualificationFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }


    @Override
    protected void initData() {
        // The progress dialog stays up until a callback dismisses it; the success path does so in
        // finally, so a parse error still clears it.
        mDialog.show();
        // The request is tagged with this fragment so onDestroy can cancel it; the token is read
        // through SPUtils with an empty default.
        OkGo.get("https://api.resume-service.example/get_resume_qualification_exp")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e(TAG, "获取资格证书: " + s);
                        try {
                            Gson gson = new Gson();
                            QualificationBean bean = gson.fromJson(s, QualificationBean.class);
                            // Only code 1 counts as success; any other code, or a null bean from
                            // an empty body, shows the load-failure toast and leaves mBean null.
                            if (bean != null && bean.getCode() == 1) {
                                mBean = (ArrayList<QualificationBean.DataBean>) bean.getData();
                                // An empty list gets one blank entry with id 0 so the editor has a
                                // row to fill in; that entry is also in the snapshot, so it alone
                                // does not count as a change.
                                if (mBean.size() == 0) {
                                    mBean.add(new QualificationBean.DataBean(0));
                                }
                                // The copy is taken after padding and before the views exist, so
                                // it matches exactly what is first shown.
                                mCloneBean = deepCopyList(mBean);
                                initViewData();
                            } else ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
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
                        // After a failed load mBean stays null, so isDataUnchanged reports no
                        // change and the back button exits at once.
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }
                });
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        mAdapter = new QualificationsAdapter(mBean, this);
        // With a null parent the attachToRoot flag has no effect and the inflated footer root is
        // returned.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_msg_common_footer, null, true);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entry's id is the current row count, e.g. with 2 rows it gets id 2; ids
                // are rewritten to positions on save anyway.
                mAdapter.addData(new QualificationBean.DataBean(mAdapter.getData().size()));
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView tvFooterName = (TextView) footer.findViewById(R.id.tv_item_user_msg_common_footer_name);
        tvFooterName.setText(getResources().getString(R.string.fragment_qualification_name_add));
        // The footer goes onto the adapter before the adapter is attached to the RecyclerView.
        mAdapter.addFooterView(footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_qualification_title));
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        // Back runs the unsaved-change check, and save runs saveInfoData.
        switch (view.getId()) {
            //====退出
            case R.id.iv_include_top_bar_back:
                isSaveOnExit();
                break;
            //====保存
            case R.id.tv_include_top_bar_save:
                saveInfoData();
                break;
        }
    }

    /**
     * 退出前检查数据，有改动则弹出提示，否则直接退出
     */
    private void isSaveOnExit() {
        // isDataUnchanged returns true when the lists match, so the prompt only shows when they
        // differ.
        if (!isDataUnchanged()) {
            // mAlertDialog is inherited; the fragment stays open while it shows.
            mAlertDialog.show();
        } else {
            // The keyboard is hidden before the activity finishes.
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    /**
     * 保存资格证书信息
     */
    @Override
    protected void saveInfoData() {
        // The offline check comes first, so with no network nothing is validated or sent.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))
                    .show(getFragmentManager(), "net_offline");
        } else {
            if (mAdapter != null) {
                //如果无数据,则直接退出编辑界面
                if (mAdapter.getData().size() == 0) {
                    hiddenSoftInput();
                    getActivity().finish();
                } else {
                    // A non-null result is a message about incomplete data; it stops the save and
                    // is shown in a dialog.
                    String s = mAdapter.checkInfoCompleted();
                    if (s != null) {
                        InfoUnCompeledDialogFragment.getInstance(s).show(getFragmentManager(), "dialog_info_tips");
                    } else {
                        mDialog.show();
                        //修改日期的格式
                        //深度拷贝后再改，保存失败时列表里的数据不变
                        List<QualificationBean.DataBean> dataBeans = deepCopyList(mAdapter.getData());
                        for (int i = 0; i < dataBeans.size(); i++) {
                            QualificationBean.DataBean bean = dataBeans.get(i);
                            // Ids are rewritten to list positions 0 to n-1, whatever values they
                            // held before.
                            bean.setId(i);
                            //===时间
                            String beginTime = bean.getBegin_time();
                            String endTime = bean.getEnd_time();
                            // Empty values and values that already contain the year character are
                            // left as they are. Others are read as YYYY-MM...: characters 0-3 give
                            // the year and 5-6 the month, so YYYY-MM-DD becomes YYYY年MM月.
                            if (beginTime.length() > 0 && !beginTime.contains("年")) {
                                bean.setBegin_time(beginTime.substring(0, 4) + "年" + beginTime.substring(5, 7) + "月");
                            }
                            if (endTime.length() > 0 && !endTime.contains("年")) {
                                bean.setEnd_time(endTime.substring(0, 4) + "年" + endTime.substring(5, 7) + "月");
                            }

                        }
                        // The serialized list is sent as the items form field next to the token,
                        // not as a raw request body.
                        String json = new Gson().toJson(dataBeans);
                        Log.e(TAG, "保存的数据: " + json);
                        PutRequest stringPutRequest = OkGo.put("https://api.resume-service.example/modify_resume_qualification_exp")
                                .tag(this)
                                .params("token", SPUtils.getString(getContext(), "token", ""))
                                .params("items", json);
                        stringPutRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e(TAG, "保存的数据成功: " + s);
                                try {
                                    Gson gson = new Gson();
                                    ResultBean resultBean = gson.fromJson(s, ResultBean.class);
                                    // Only code 1 counts as saved; then the shared
                                    // RefreshCompletedEvent is notified before the activity
                                    // finishes.
                                    if (resultBean != null && resultBean.getCode() == 1) {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                        //刷新完成数据
                                        RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                        getActivity().finish();
                                    } else {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                } finally {
                                    // The dialog is dismissed and the keyboard hidden whether the
                                    // reply meant success or failure.
                                    mDialog.dismiss();
                                    hiddenSoftInput();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // The edits were made on a copy, so the adapter list is untouched
                                // and the user can press save again.
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                mDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean isDataUnchanged() {
        // Starts false so that a size mismatch falls through and reports a change, e.g. sizes 1
        // and 2 give false without comparing entries.
        boolean unchanged = false;
        // If either list is null (the load never succeeded), there is nothing to lose, so it
        // reports unchanged.
        if (mCloneBean == null || mBean == null)
            unchanged = true;
        else {
            if (mCloneBean.size() == mBean.size()) {
                for (int i = 0; i < mCloneBean.size(); i++) {
                    QualificationBean.DataBean bean = mCloneBean.get(i);
                    QualificationBean.DataBean detailBean = mBean.get(i);
                    // Entries are compared by position with DataBean.equals, so a reorder also
                    // counts as a change; the loop returns at the first mismatch.
                    if (!bean.equals(detailBean)) {
                        return false;
                    }
                }
                unchanged = true;
            }
        }
        return unchanged;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the load and the save requests, since both are tagged with this fragment,
        // so their callbacks do not run after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onExit() {
        // Takes the same path as the toolbar back button, so this exit also gets the
        // unsaved-change prompt.
        isSaveOnExit();
    }
}
