/*
 * Loads the user's education entries from the resume API, shows them in an editable RecyclerView
 * list with an add-row footer, and sends the edited list back with a PUT. initData fetches the
 * list and keeps two copies: mBean, which is handed to the adapter, and mCloneBean, a deep-copied
 * snapshot that isDataUnchanged uses to decide whether leaving should prompt. Saving checks the
 * network, then completeness, then reformats dates on a copy of the adapter data before uploading,
 * so a failed upload leaves the on-screen values as they were. Both requests are tagged with the
 * fragment and cancelled in onDestroy.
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
import monster.com.cvh.adapter.EducationAdapter;
import monster.com.cvh.bean.EducationBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 教育经历
 */
public class EducationFragment extends ResumeInfoBaseFragment {

    private static final String TAG = "EducationFragment";

    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;

    private EducationAdapter mAdapter;//教育经历适配器
    private LinearLayoutManager mLayoutManager;
    /**
     * Null until the first successful load. The same list object is passed to the adapter, and
     * isDataUnchanged compares against it.
     */
    private List<EducationBean.DataBean> mBean;//从网络上返回的数据
    /**
     * Starts as an empty list and is replaced by a deep copy of mBean after a load, so later edits
     * to mBean's items do not reach it.
     */
    private List<EducationBean.DataBean> mCloneBean = new ArrayList<>();//原始数据


    public static EducationFragment newInstance() {
        EducationFragment fragment = new EducationFragment();
        return fragment;
    }

    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_education_title));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }


    @Override
    protected void initData() {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        mDialog.show();
        OkGo.get("https://api.resume.example/get_resume_education_exp")//
            .tag(this)//
            .params("token", SPUtils.getString(getContext(), "token", ""))//
            .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.e(TAG, "获取教育经历: " + s);
                    try {
                        EducationBean bean = new Gson().fromJson(s, EducationBean.class);
                        // Only a code of 1 counts as success. Any other code, a null parse result
                        // or malformed JSON shows the load-failed toast and builds no list, which
                        // leaves mAdapter null.
                        if (bean != null && bean.getCode() == 1) {
                            mBean = (ArrayList<EducationBean.DataBean>) bean.getData();
                            // An empty list from the server gets one blank entry so the screen has
                            // a row to fill in. The snapshot is taken afterwards, so an untouched
                            // blank row does not count as a change.
                            if (mBean.size() == 0) mBean.add(new EducationBean.DataBean(0));
                            mCloneBean = deepCopyList(mBean);
                            initViewData();
                        } else {
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    } finally {
                        // Runs for every outcome of the success callback, including the parse
                        // error, so the dialog is not left showing.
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


    /**
     * 初始化控件显示
     */
    private void initViewData() {
        mAdapter = new EducationAdapter(mBean, this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With a null root the attach flag has no effect, so the footer comes back as a standalone
        // view that addFooterView can take.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_msg_common_footer, null, true);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entry is built with the current item count, e.g. 2 when two entries
                // exist, and the whole list is redrawn afterwards.
                mAdapter.addData(new EducationBean.DataBean((mAdapter.getData().size())));
                mAdapter.notifyDataSetChanged();
            }

        });
        mAdapter.addFooterView(footer);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load or save still in flight under this fragment's tag so their callbacks do
        // not run against a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                isSaveOnExit();
                break;
            case R.id.tv_include_top_bar_save:
                saveInfoData();
                break;
        }
    }


    /**
     * 如果有数据改变了询问是否保存
     */
    private void isSaveOnExit() {
        // Shows the confirm dialog when anything differs from the snapshot. Otherwise it closes
        // the activity straight away.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            getActivity().finish();
            hiddenSoftInput();
        }
    }


    @Override
    protected void saveInfoData() {

        // When offline, shows the offline message and returns before touching any data.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))//
                .show(getFragmentManager(), "net_offline");
            return;
        }

        // Null when the load never succeeded, in which case saving does nothing.
        if (mAdapter == null) return;
        // With nothing to save, the activity closes without a request.
        if (mAdapter.getData().size() == 0) {
            hiddenSoftInput();
            getActivity().finish();
            return;
        }
        // A null result means every entry passed the adapter's completeness check. Any other
        // string is the message shown in the else branch at the end of this method.
        String s = mAdapter.checkInfoCompleted();
        if (s == null) {
            mDialog.show();
            //深度拷贝后再改格式，保存失败时列表里的数据不变
            List<EducationBean.DataBean> dataBeans = deepCopyList(mAdapter.getData());

            for (int i = 0; i < dataBeans.size(); i++) {
                EducationBean.DataBean bean = dataBeans.get(i);
                // Ids are renumbered 0..n-1 in list order on the copy before upload.
                bean.setId(i);
                String enroTime = bean.getEnroll_time();
                String gradTime = bean.getGraduate_time();
                // Dates that already contain 年 are left alone. Other non-empty values need at
                // least seven characters, with the year in the first four and the month at
                // positions 5 and 6, e.g. "2015-09" or "2015-09-01" becomes "2015年09月".
                if (enroTime.length() > 0 && !enroTime.contains("年")) {
                    bean.setEnroll_time(enroTime.substring(0, 4) + "年" + enroTime.substring(5, 7) + "月");
                }
                if (gradTime.length() > 0 && !gradTime.contains("年")) {
                    bean.setGraduate_time(gradTime.substring(0, 4) + "年" + gradTime.substring(5, 7) + "月");
                }
                Log.e("qqq", "Adapter的数据: " + new Gson().toJson(dataBeans));
            }
            String json = new Gson().toJson(dataBeans);

            // The reformatted copy is sent as the JSON string parameter items along with the
            // token.
            OkGo.put("https://api.resume.example/modify_resume_education_exp")//
                .tag(this)//
                .params("token", SPUtils.getString(getContext(), "token", ""))//
                .params("items", json)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e(TAG, "保存的数据成功: " + s);
                        try {
                            ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                            if (resultBean != null && resultBean.getCode() == 1) {
                                ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                // 更新个人简历显示
                                RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                getActivity().finish();
                            } else {
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        } finally {
                            // Dismisses the dialog and hides the keyboard whether the save
                            // succeeded, was rejected or could not be parsed.
                            mDialog.dismiss();
                            hiddenSoftInput();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        mDialog.dismiss();
                    }
                });

        } else {
            InfoUnCompeledDialogFragment.getInstance(s).show(getFragmentManager(), "dialog_info_tips");
        }
    }

    @Override
    public boolean isDataUnchanged() {
        boolean unchanged = false;
        // If either list is null, e.g. after a failed load, the data counts as unchanged and
        // leaving does not prompt.
        if (mCloneBean != null && mBean != null) {
            // A size difference alone, such as a 1-entry snapshot against 2 entries, leaves the
            // result false. Otherwise items are compared pairwise by equals, and the first
            // mismatch returns false.
            if (mCloneBean.size() == mBean.size()) {
                for (int i = 0; i < mCloneBean.size(); i++) {
                    EducationBean.DataBean eduClone = mCloneBean.get(i);
                    EducationBean.DataBean eduReal = mBean.get(i);
                    if (!eduClone.equals(eduReal)) return unchanged;
                }
                unchanged = true;
            }
        } else {
            unchanged = true;
        }
        return unchanged;
    }


    /**
     * 退出碎片时调用
     */
    @Override
    public void onExit() {
        // Leaving by other means goes through the same change check as the back button.
        isSaveOnExit();
    }

}
