/*
 * Loads the user's preferred-job record from the server, shows it in four text fields and a
 * work-type picker, copies each edit back into the loaded bean, and sends the bean back on save.
 * initData fetches the record into mBean and keeps a clone in mCloneBean, then initViewData fills
 * the views, builds the picker and attaches watchers that write each field into mBean.
 * isDataUnchanged compares mBean with the clone. The back button, onExit and saveInfoData use that
 * result to decide between finishing the activity, showing the base class's alert dialog, or
 * sending a PUT request. Every request is tagged with the fragment, so onDestroy can cancel any
 * still in flight.
 */
package monster.com.cvh.fragment;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.OccupationIntentBean;
import monster.com.cvh.bean.PickDataBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class OccupationIntentFragment extends ResumeInfoBaseFragment {
    private static final String TAG = "OccupationIntentFragmen";
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTvTitle;
    @BindView(R.id.edt_fragment_occupation_profession)
    EditText mEdtProfession;
    @BindView(R.id.edt_fragment_occupation_job)
    EditText mEdtJob;
    @BindView(R.id.edt_fragment_occupation_salary)
    EditText mEdtSalary;
    @BindView(R.id.edt_fragment_occupation_city)
    EditText mEdtCity;
    @BindView(R.id.tv_fragment_occupation_intent_work_type_choose)
    TextView mTvWorkType;
    /**
     * mBean holds the live values that the views edit, and mCloneBean is a snapshot taken right
     * after loading. Both stay null until a load returns code 1.
     */
    private OccupationIntentBean.DataBean mBean, mCloneBean;
    private OptionsPickerView mPVWorkType;
    /**
     * The picker reports a position in this list as options1, so the list order, with full-time at
     * 0, practice at 1 and part-time at 2, decides which text each wheel row stores.
     */
    private List<PickDataBean> mWorkTypeBeans = new ArrayList<>();

    public static OccupationIntentFragment newInstance() {
        OccupationIntentFragment fragment = new OccupationIntentFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_occupation_intent;
    }

    @Override
    protected void initData() {
        // The three options are added before the request starts, so they already exist when a
        // successful load builds the picker in initViewData.
        mWorkTypeBeans.add(new PickDataBean(getResources().getString(
                R.string.fragment_occupation_intent_full_job), 0));
        mWorkTypeBeans.add(new PickDataBean(getResources().getString(
                R.string.fragment_occupation_intent_practice), 1));
        mWorkTypeBeans.add(new PickDataBean(getResources().getString(
                R.string.fragment_occupation_intent_part_time_job), 2));

        // The dialog is dismissed in the finally block of onSuccess or in onError, so it closes on
        // every outcome of the callback.
        mDialog.show();
        // The token is read from shared preferences with an empty default, so a missing stored
        // token is sent as an empty parameter.
        OkGo.get("https://api.example/get_resume_prefer_job")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            OccupationIntentBean bean = new Gson().fromJson(s, OccupationIntentBean.class);
                            // Gson yields null for an empty body. That case and any code other
                            // than 1 show the load-failed toast and leave mBean null, so
                            // isDataUnchanged keeps returning true.
                            if (bean != null && bean.getCode() == 1) {
                                mBean = bean.getData();

                                //职位类型如果为空，默认为全职
                                if (mBean.getWork_type().isEmpty()) {
                                    // The default is written before the snapshot below is taken,
                                    // so filling in full-time does not by itself count as an
                                    // unsaved edit.
                                    mBean.setWork_type(getString(R.string.fragment_occupation_intent_full_job));
                                }
                                //拷贝一份用于比较数据是否修改
                                mCloneBean = (OccupationIntentBean.DataBean) mBean.clone();
                                Log.e(TAG, "返回的数据: '" + mBean.toString());
                                // This runs only after the snapshot exists, so later edits to
                                // mBean are compared against the loaded values.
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
                        // After a failed load mBean stays null and the picker is never built,
                        // which is why the picker row checks for null.
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }
                });
    }

    @Override
    protected void initEvent() {
        mTvTitle.setText(R.string.fragment_occupation_intent_title);
    }

    //初始化布局数据
    private void initViewData() {
        // The picker is built first because it reads mBean's work type to pick its starting row.
        // The watchers are attached only after the fields are filled, so setting the loaded text
        // does not fire them.
        initPickDate();
        //意向行业
        mEdtProfession.setText(mBean.getIndustry());
        //意向职位
        mEdtJob.setText(mBean.getPosition());
        //意向薪水
        mEdtSalary.setText(mBean.getSalary());
        //意向城市
        mEdtCity.setText(mBean.getWork_city());
        //工作类型
        if (mBean.getWork_type().isEmpty()) {
            mBean.setWork_type(getString(R.string.fragment_occupation_intent_full_job));
        }
        mTvWorkType.setText(mBean.getWork_type());
        mTvWorkType.setTextColor(getActivity().getResources().getColor(R.color.tv_title));
        //设置数据改变事件监听
        mEdtProfession.addTextChangedListener(new CustomerTextWatcher(
                mEdtProfession.getId()));
        mEdtJob.addTextChangedListener(new CustomerTextWatcher(
                mEdtJob.getId()));
        mEdtSalary.addTextChangedListener(new CustomerTextWatcher(
                mEdtSalary.getId()));
        mEdtCity.addTextChangedListener(new CustomerTextWatcher(
                mEdtCity.getId()));
    }

    //初始化工作类型选择器
    private void initPickDate() {
        // options1 indexes mWorkTypeBeans. The chosen text is shown and written into mBean, so
        // picking a different type than the loaded one makes isDataUnchanged return false.
        mPVWorkType = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String workType = mWorkTypeBeans.get(options1).getPickerViewText();
                //将工作类型显示在View上
                mTvWorkType.setText(workType);
                mTvWorkType.setTextColor(getActivity().getResources()
                        .getColor(R.color.tv_title));
                //保存工作类型
                mBean.setWork_type(workType);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons. Submit calls returnData,
                        // which passes the current wheel position to the selection listener above,
                        // and then closes the picker. Cancel only closes it, so mBean is left as
                        // it was.
                        ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVWorkType.returnData();
                                mPVWorkType.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVWorkType.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false)
                .setDividerColor(getResources()
                        .getColor(R.color.line_color))
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView())
                .build();
        mPVWorkType.setPicker(mWorkTypeBeans);

        // For a loaded work type equal to the part-time option's name this yields 2. An unmatched
        // value yields 0, so the wheel opens on the first entry.
        int selecedIndex = getSelecedIndex(mBean.getWork_type());
        mPVWorkType.setSelectOptions(selecedIndex);
    }

    //返回选中列表的索引
    private int getSelecedIndex(String content) {
        // A linear scan compares each option's name with content and returns the first matching
        // index. A null content never matches, so the fallback 0 is returned.
        if (mWorkTypeBeans != null) {
            for (int i = 0; i < mWorkTypeBeans.size(); i++) {
                String name = mWorkTypeBeans.get(i).getName();
                if (name.equals(content)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels the load and save requests tagged with this fragment, so their callbacks do
        // not run against a destroyed view.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.iv_include_top_bar_back, R.id.rel_fragment_occupation_intent_pick_date,
            R.id.tv_include_top_bar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                isSaveOnExit();
                break;

            case R.id.tv_include_top_bar_save:
                saveInfoData();
                break;

            case R.id.rel_fragment_occupation_intent_pick_date:
                // The keyboard is hidden first so it does not cover the picker.
                hiddenSoftInput();
                // The picker is built only once the load has succeeded; before that the row does
                // nothing.
                if (mPVWorkType != null) {
                    mPVWorkType.show();
                }
                break;
        }
    }

    /**
     * 退出保存
     */
    private void isSaveOnExit() {
        // With unsaved edits the base class's alert dialog is shown instead of leaving. Otherwise
        // the keyboard is hidden before the activity finishes.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    //保存信息
    @Override
    protected void saveInfoData() {
        // The network check comes first, so with no connection the offline dialog appears even
        // when nothing was edited. With a connection and no edits, the activity just finishes
        // without a request.
        if (!CheckNetUtils.checkState_21()) {
            //没有网络连接，请稍后重试
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))
                    .show(getFragmentManager(), "net_offline");
        } else if (!isDataUnchanged()) {
            mDialog.show();
            // All five fields are sent from mBean, not only the ones that changed.
            OkGo.put("https://api.example/modify_resume_prefer_job")
                    .tag(this)
                    .params("token", SPUtils.getString(getContext(), "token", ""))
                    .params("industry", mBean.getIndustry())
                    .params("position", mBean.getPosition())
                    .params("salary", mBean.getSalary())
                    .params("work_city", mBean.getWork_city())
                    .params("work_type", mBean.getWork_type())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                                // Only code 1 refreshes listeners and closes the activity. Other
                                // codes, or an empty body, keep the screen open so the user can retry.
                                if (resultBean != null && resultBean.getCode() == 1) {
                                    ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                    // Listeners registered with the refresh event are notified
                                    // before the activity closes, so the screens that show this
                                    // data can reload it.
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
                                // The keyboard is hidden whether the save succeeded or not,
                                // because the finally block runs on every path of onSuccess.
                                hiddenSoftInput();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a transport error the activity stays open with the edits kept in
                            // mBean, so pressing save again resends them.
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            mDialog.dismiss();
                        }
                    });
        } else {
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    @Override
    public boolean isDataUnchanged() {
        // Before a successful load either bean is null and this returns true, so exit and save
        // simply close the screen. After a load, typing into the job field sets position on mBean
        // and the comparison with the clone decides the result.
        if (mBean != null && mCloneBean != null) {
            return mBean.equals(mCloneBean);
        }
        return true;
    }

    /**
     * 退出时检查数据是否需要保存
     */
    @Override
    public void onExit() {
        // The exit path routed here by the base class takes the same route as the back button,
        // including the unsaved-edit dialog.
        isSaveOnExit();
    }

    protected class CustomerTextWatcher implements TextWatcher {
        /**
         * The id of the EditText this watcher was attached to, used to choose which mBean setter
         * receives the text.
         */
        private int viewId;

        public CustomerTextWatcher(@IdRes int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change is written through, including clearing a field, which stores an empty
            // string.
            String text = editable.toString();
            // Ids not listed here are ignored. The work type is not a case because it comes only
            // from the picker.
            switch (viewId) {
                case R.id.edt_fragment_occupation_profession:
                    //意向行业
                    mBean.setIndustry(text);
                    break;
                case R.id.edt_fragment_occupation_job:
                    //意向职位
                    mBean.setPosition(text);
                    break;
                case R.id.edt_fragment_occupation_city:
                    //意向城市
                    mBean.setWork_city(text);
                    break;
                case R.id.edt_fragment_occupation_salary:
                    //意向薪水
                    mBean.setSalary(text);
                    break;
            }
        }
    }
}
