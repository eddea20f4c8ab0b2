/*
 * Fetches the user's school-experience entries, lists them for editing in a RecyclerView whose
 * footer adds a new entry, and uploads the whole list again with a PUT when saved. A successful
 * load fills mBean, the list given to the adapter, and mCloneBean, a deep-copied snapshot;
 * isDataUnchanged compares the two to decide whether leaving needs a confirmation dialog.
 * saveInfoData requires a connection and a complete set of entries. It then renumbers the entries
 * and rewrites their begin and end dates on a deep copy, so a failed save does not alter what is
 * shown. Requests carry the fragment as tag and are cancelled in onDestroy.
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
import monster.com.cvh.adapter.ExperienceInSchoolAdapter;
import monster.com.cvh.bean.ExperienceInSchoolBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 校内经历
 */
public class ExperienceInSchoolFragment extends ResumeInfoBaseFragment {

    @BindView(R.id.tv_include_top_bar_title)
    TextView mTVTitle;
    @BindView(R.id.rv_activity_education)
    RecyclerView mRecyclerView;

    private static final String TAG = "ExperienceInSchoolFragm";

    private ExperienceInSchoolAdapter mAdapter;//校内经历适配器
    /**
     * Stays null unless a load succeeds. It is the very list the adapter is built on.
     */
    private List<ExperienceInSchoolBean.DataBean> mBean;//从网络上返回的数据
    /**
     * Empty until a load succeeds, then a deep copy of mBean used as the baseline for change
     * detection.
     */
    private List<ExperienceInSchoolBean.DataBean> mCloneBean = new ArrayList<>();//原始数据


    public static ExperienceInSchoolFragment newInstance() {
        ExperienceInSchoolFragment fragment = new ExperienceInSchoolFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_msg_common;
    }


    @Override
    protected void initData() {
        // Shown here and dismissed by whichever callback ends the request.
        mDialog.show();
        OkGo.get("https://api.resume.example/get_resume_school_exp")//
            .tag(this)
            .params("token", SPUtils.getString(getContext(), "token", ""))//
            .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        ExperienceInSchoolBean schoolBean = new Gson().fromJson(s, ExperienceInSchoolBean.class);
                        // Success requires a parsed bean with code 1. Otherwise a toast is shown
                        // and no adapter is created.
                        if (schoolBean != null && schoolBean.getCode() == 1) {
                            mBean = schoolBean.getData();
                            // A blank entry is inserted when the server returns none, before the
                            // snapshot is taken, so the blank row alone never triggers the save
                            // prompt.
                            if (mBean.size() == 0) mBean.add(new ExperienceInSchoolBean.DataBean(0));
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
                        // The finally block dismisses the dialog after a success, a rejected code
                        // or a JSON parse error alike.
                        mDialog.dismiss();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network or HTTP failures end here: the dialog closes and the load-failed
                    // toast is shown.
                    super.onError(call, response, e);
                    mDialog.dismiss();
                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                }
            });

    }

    /**
     * 初始化控件数据
     */
    private void initViewData() {
        mAdapter = new ExperienceInSchoolAdapter(mBean, this);
        //底局的加号
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_msg_common_footer, null, true);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click appends an entry constructed with the current count, e.g. 3 with
                // three rows present, then refreshes every row.
                mAdapter.addData(new ExperienceInSchoolBean.DataBean((mAdapter.getData().size())));
                mAdapter.notifyDataSetChanged();
            }

        });
        TextView tvFooterName = (TextView) footer.findViewById(R.id.tv_item_user_msg_common_footer_name);
        // The shared footer layout gets this screen's own add label.
        tvFooterName.setText(getResources().getString(R.string.fragment_experience_in_school_duty_add));
        mAdapter.addFooterView(footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        mTVTitle.setText(getResources().getString(R.string.fragment_experience_in_school_title));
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
     * 询问是否退出编辑
     */
    private void isSaveOnExit() {
        // Any difference from the snapshot opens the save prompt instead of closing.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }


    @Override
    protected void saveInfoData() {

        // Without a connection only the offline notice appears, and the data is not checked or
        // copied.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))//
                .show(getFragmentManager(), "net_offline");
            return;
        }

        // No adapter exists if loading failed, so there is nothing to save.
        if (mAdapter == null) return;
        if (mAdapter.getData().size() == 0) {
            hiddenSoftInput();
            getActivity().finish();
            return;
        }
        // Null means all entries are complete. Otherwise the returned text is shown in a dialog
        // and nothing is sent.
        String s = mAdapter.checkInfoCompleted();
        if (s == null) {
            mDialog.show();
            //深度拷贝后再改格式，保存失败时列表里的数据不变
            List<ExperienceInSchoolBean.DataBean> dataBeans = deepCopyList(mAdapter.getData());
            for (int i = 0; i < dataBeans.size(); i++) {
                ExperienceInSchoolBean.DataBean bean = dataBeans.get(i);
                // Positions become ids: the first entry gets 0, the second 1, and so on.
                bean.setId(i);
                String beginTime = bean.getBegin_time();
                // A non-empty date without 年 must hold the year in characters 0-3 and the month in
                // characters 5-6, e.g. "2016-03" turns into "2016年03月".
                if (beginTime.length() > 0 && !beginTime.contains("年")) { //如果原来就已经格式化了,就不需要进行下面格式化了
                    bean.setBegin_time(beginTime.substring(0, 4) + "年" +
                        beginTime.substring(5, 7) + "月");
                }
                String endTime = bean.getEnd_time();
                if (endTime.length() > 0 && !endTime.contains("年")) { //如果原来就已经格式化了,就不需要进行下面格式化了
                    bean.setEnd_time(endTime.substring(0, 4) + "年" +
                        endTime.substring(5, 7) + "月");
                }
            }
            // Serialised from the copy, so mBean and the adapter still hold the unformatted dates.
            String json = new Gson().toJson(dataBeans);
            Log.e(TAG, "保存的数据: " + json);
            OkGo.put("https://api.resume.example/modify_resume_school_exp")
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
                            // Every response, parsed or not, ends with the dialog dismissed and
                            // the keyboard hidden.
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
        // Missing lists, as after a failed load, are treated as unchanged, so exiting needs no
        // confirmation.
        if (mCloneBean != null && mBean != null) {
            // Lists of different length count as changed. Lists of equal length are walked index
            // by index, and the first pair that is not equal returns false.
            if (mCloneBean.size() == mBean.size()) {
                for (int i = 0; i < mCloneBean.size(); i++) {
                    ExperienceInSchoolBean.DataBean prClone = mCloneBean.get(i);
                    ExperienceInSchoolBean.DataBean prReal = mBean.get(i);
                    if (!prClone.equals(prReal)) return unchanged;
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
        // Routes this exit through the same change check and prompt as the back button.
        isSaveOnExit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this fragment so no callback touches it after
        // destruction.
        OkGo.getInstance().cancelTag(this);
    }
}
