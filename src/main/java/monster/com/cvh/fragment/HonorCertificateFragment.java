/*
 * Loads the user's honor-certificate entries from a remote service, shows them in an editable list
 * with an add footer, and sends the edited list back. initData fetches with the stored token, pads
 * an empty result with one blank entry, snapshots a deep copy into mCloneBean, then calls
 * initViewData to build the adapter. The back button and onExit both go through isSaveOnExit,
 * which compares the list against that snapshot before closing. saveInfoData works on a deep copy
 * of the adapter data, so the screen keeps the user's edits if the save fails. Both requests are
 * tagged with this fragment and cancelled in onDestroy.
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
import monster.com.cvh.adapter.HonorCertificateAdapter;
import monster.com.cvh.bean.HonorCertificateBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 荣誉证书
 */
public class HonorCertificateFragment extends ResumeInfoBaseFragment {
    private static final String TAG = "HonorCertificateFragmen";
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;
    /**
     * List parsed from the load response and handed to the adapter. It stays null until a load
     * succeeds, and while null isDataUnchanged reports no change.
     */
    private List<HonorCertificateBean.DataBean> mBean;
    private HonorCertificateAdapter mAdapter;
    /**
     * Baseline for isDataUnchanged, replaced by a deep copy after each successful load. It starts
     * as an empty list, so it is never null before the first load.
     */
    private List<HonorCertificateBean.DataBean> mCloneBean = new ArrayList<>();


    public static HonorCertificateFragment newInstance() {
        HonorCertificateFragment fragment = new HonorCertificateFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed on both paths: in the finally block of onSuccess and
        // directly in onError.
        mDialog.show();
        OkGo.get("https://api.resume-service.example/get_resume_honor_exp")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            HonorCertificateBean bean = gson.fromJson(s, HonorCertificateBean.class);
                            // Only code 1 counts as success. A null parse result or any other code
                            // shows the load-failed toast and builds no list.
                            if (bean != null && bean.getCode() == 1) {
                                mBean = bean.getData();
                                // An empty result gets one blank entry with index 0, so the user
                                // always has a row to edit.
                                if (mBean.size() == 0) {
                                    mBean.add(new HonorCertificateBean.DataBean(0));
                                }
                                // The snapshot is taken after the blank entry is added. An
                                // untouched blank row therefore matches the baseline that
                                // isDataUnchanged compares against.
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
        // The adapter also receives this fragment along with the data list.
        mAdapter = new HonorCertificateAdapter(mBean, this);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_msg_common_footer, null, true);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entry's constructor argument is the current row count. With two rows,
                // the new entry gets 2, which continues the numbering after the existing rows.
                mAdapter.addData(new HonorCertificateBean.DataBean(mAdapter.getData().size()));
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView tvFooterName = (TextView) footer.findViewById(R.id.tv_item_user_msg_common_footer_name);
        tvFooterName.setText(getResources().getString(R.string.fragment_honot_certificate_prize_add));
        // The footer is added before the adapter is attached to the RecyclerView, so it appears on
        // the first layout.
        mAdapter.addFooterView(footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_honot_certificate_title));
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                // The back arrow takes the same path as onExit, so both prompt only when the data
                // differs from the snapshot.
                isSaveOnExit();
                break;
            case R.id.tv_include_top_bar_save:
                saveInfoData();
                break;
        }
    }

    /**
     * 退出确认并保存
     */
    private void isSaveOnExit() {
        // isDataUnchanged returns true when the list matches the snapshot. So the confirm dialog
        // appears only when something differs, and otherwise the screen closes directly.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    /**
     * 保存数据
     */
    @Override
    protected void saveInfoData() {
        // When offline, a dialog explains why, and nothing is sent or changed.
        if (!CheckNetUtils.checkState_21()) {
            //没有网络
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))
                    .show(getFragmentManager(), "net_offline");
            return;
        }
        if (mAdapter != null) {
            // With no rows there is nothing to send, so the screen closes without a request.
            if (mAdapter.getData().size() == 0) {
                hiddenSoftInput();
                getActivity().finish();
                return;
            }
            mDialog.show();
            //深度拷贝后再改，保存失败时列表里的数据不变
            List<HonorCertificateBean.DataBean> dataBeans = deepCopyList(mAdapter.getData());
            for (int i = 0; i < dataBeans.size(); i++) {
                HonorCertificateBean.DataBean bean = dataBeans.get(i);
                // Ids are rewritten to list positions, so the saved ids run 0..n-1 in display
                // order whatever order the rows were added in.
                bean.setId(i);
                String obtainTime = bean.getObtain_time();
                // A non-empty time without 年 is read as year in characters 0-3 and month in 5-6.
                // For example, "2019-06" becomes "2019" + 年 + "06" + 月. Empty times and times that
                // already contain 年 are sent unchanged.
                if (obtainTime.length() > 0 && !obtainTime.contains("年")) {
                    bean.setObtain_time(obtainTime.substring(0, 4) + "年" + obtainTime.substring(5, 7) + "月");
                }
            }
            // The reformatted copy is serialised and sent in a PUT as the "items" parameter, next
            // to the token.
            String json = new Gson().toJson(dataBeans);
            Log.e(TAG, "保存的数据: " + json);
            OkGo.put("https://api.resume-service.example/modify_resume_honor_exp")
                    .tag(this)
                    .params("token", SPUtils.getString(getContext(), "token", ""))
                    .params("items", json)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e(TAG, "保存的数据成功: " + s);
                            try {
                                Gson gson = new Gson();
                                ResultBean resultBean = gson.fromJson(s, ResultBean.class);
                                // On code 1, a success toast is shown, RefreshCompletedEvent is
                                // fired so its listener can reload, and the activity closes.
                                if (resultBean != null && resultBean.getCode() == 1) {
                                    ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                    RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                    getActivity().finish();
                                } else {
                                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            } finally {
                                // Whether parsing succeeds or not, the dialog is dismissed and the
                                // soft keyboard hidden.
                                mDialog.dismiss();
                                hiddenSoftInput();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a network error the activity stays open and the list still holds
                            // the user's edits, so saving can be retried.
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            mDialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public boolean isDataUnchanged() {
        // Returns true when either list is null. Differing sizes give false. Otherwise entries are
        // compared by DataBean.equals, and the first mismatch returns false at once.
        boolean unchanged = true;
        if (mCloneBean != null && mBean != null) {
            if (mCloneBean.size() == mBean.size()) {
                for (int i = 0; i < mCloneBean.size(); i++) {
                    HonorCertificateBean.DataBean cloneBean = mCloneBean.get(i);
                    HonorCertificateBean.DataBean bean = mBean.get(i);
                    if (!cloneBean.equals(bean)) {
                        return false;
                    }
                }
            } else {
                unchanged = false;
            }
        }
        return unchanged;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment in initData and saveInfoData, so their
        // callbacks do not run against a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onExit() {
        // Uses the same check as the back arrow: the confirm dialog appears when data changed, and
        // otherwise the activity finishes.
        isSaveOnExit();
    }
}
