/*
 * Loads the user's basic resume details from the server, shows them in an editable form, keeps a
 * model object in step with every edit, and uploads it when the user saves. initData fills mBean
 * and takes a copy in mCloneBean. initViewData pushes mBean into the views and only then attaches
 * text and radio listeners, so later edits write back into mBean. Saving and leaving both compare
 * mBean with the copy. With no difference the activity just finishes; with one, the values are
 * checked and sent with a PUT, or the user is asked whether to save.
 */
package monster.com.cvh.fragment;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import monster.com.cvh.R;
import monster.com.cvh.bean.PersonalBasicBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.RegexUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人基本信息（姓名、性别、生日、婚否、联系方式、政治面貌、民族）
 */
public class PersonalInfoFragment extends ResumeInfoBaseFragment implements RadioGroup.OnCheckedChangeListener {


    private static final String TAG = "PersonalInfoFragment";

    @BindView(R.id.edt_activity_personal_name)
    EditText mEdtName;
    @BindView(R.id.radio_btn_fragment_personal_info_female)
    RadioButton mRBFemale;
    @BindView(R.id.radio_btn_fragment_personal_info_male)
    RadioButton mRBMale;
    @BindView(R.id.radio_group_fragment_personal_info_sex)
    RadioGroup mRBGSex;
    @BindView(R.id.edt_fragment_personal_native_place)
    EditText mEdtNativePlace;
    @BindView(R.id.edt_fragment_personal_phone)
    EditText mEdtPhone;
    @BindView(R.id.edt_fragment_personal_email)
    EditText mEdtEmail;
    @BindView(R.id.edt_fragment_personal_qq)
    EditText mEdtQQ;
    @BindView(R.id.edt_fragment_personal_wechat)
    EditText mEdtWechat;
    @BindView(R.id.radio_btn_fragment_personal_info_unmarried)
    RadioButton mRBUnmarried;
    @BindView(R.id.radio_btn_fragment_personal_info_married)
    RadioButton mRBMarried;
    @BindView(R.id.radio_group_fragment_personal_info_marriage)
    RadioGroup mRBGMarriage;
    @BindView(R.id.tv_fragment_personal_birthday)
    TextView mTvBirthday;
    @BindView(R.id.edt_fragment_personal_political_state)
    EditText mEdtPoliticalState;
    @BindView(R.id.edt_fragment_personal_native)
    EditText mEdtNative;
    /**
     * Working copy of the server record that is sent on save; the views' listeners write every
     * edit into it. Stays null until the first load succeeds.
     */
    private PersonalBasicBean.DataBean mBean;
    /**
     * Snapshot of mBean taken right after loading and defaulting, compared with mBean to tell
     * whether anything was edited. While no load has succeeded it is null, and the save button
     * then does nothing when online.
     */
    private PersonalBasicBean.DataBean mCloneBean;

    /**
     * Date wheel built in initPickDate once data has loaded; it is null before that, which is why
     * the birthday row click checks it.
     */
    private TimePickerView mPVBirthDay;

    public PersonalInfoFragment() {
        // Required empty public constructor
    }

    public static PersonalInfoFragment newInstance() {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal_info;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    protected void initData() {
        // The progress dialog shown here is dismissed in the finally block on success or in
        // onError, so every response path closes it.
        mDialog.show();
        // The token stored through SPUtils identifies the user; when none is stored an empty
        // string is sent. tag(this) lets onDestroy cancel this request.
        OkGo.get("https://api.resume-service.example/get_resume_basic")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            // 解析网络返回的数据
                            PersonalBasicBean personalBasicBean = new Gson().fromJson(s, PersonalBasicBean.class);
                            // Only a code of 1 counts as success; any other code, or a null parse
                            // result, shows the load-failed toast and leaves mBean and mCloneBean
                            // as they were.
                            if (personalBasicBean != null && personalBasicBean.getCode() == 1) {
                                // Empty gender and marriage get default values before the copy is
                                // taken, so those defaults do not count as edits and the radio
                                // buttons always have a value to show.
                                mBean = personalBasicBean.getData();


                                // 设置性别默认值
                                if (mBean.getGender().isEmpty()) {
                                    mBean.setGender("男");
                                }
                                // 设置婚姻状况默认值
                                if (mBean.getMarriage().isEmpty()) {
                                    mBean.setMarriage("未婚");
                                }

                                // 复制一个用于判断是否进行过改变
                                mCloneBean = (PersonalBasicBean.DataBean) mBean.clone();
                                Log.e(TAG, "返回的数据: '" + mBean.toString());
                                // 初始化显示信息
                                initViewData();
                            } else {
                                // 网络加载失败
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is handled like a failure code: a toast, and the form
                            // stays empty.
                            e.printStackTrace();
                            // 网络加载失败
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        } finally {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The super call runs the callback's own error handling first; then the
                        // dialog closes and the form stays empty, with mBean still null if this
                        // was the first load.
                        super.onError(call, response, e);
                        mDialog.dismiss();
                        // 网络加载失败
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }
                });

    }


    @Override
    protected void initEvent() {


    }

    /**
     * 把 mBean 的数据显示到 view 上，并设置监听器
     */
    private void initViewData() {

        // Null or empty gender and marriage fall back to the male and unmarried resource strings.
        // The radio state below is chosen by comparing with those same strings, so any other
        // stored value shows as female or married.
        if (mBean != null) {

            String gender = mBean.getGender();
            String marriage = mBean.getMarriage();
            if (gender == null || gender.isEmpty()) {
                mBean.setGender(getResources().getString(R.string.fragment_person_info_personl_info_male));
            }

            if (marriage == null || marriage.isEmpty()) {
                mBean.setMarriage(getString(R.string.fragment_person_info_personl_info_marriage_unmarried));
            }

            // 初始化性别RadioButton的选择状态
            if (mBean.getGender().equals(getResources().getString(R.string.fragment_person_info_personl_info_male))) {
                mRBMale.setChecked(true);
                mRBFemale.setChecked(false);
            } else {
                mRBMale.setChecked(false);
                mRBFemale.setChecked(true);
            }

            // 初始化婚否RadioButton的选择状态
            if (!mBean.getMarriage().equals(
                    getResources().getString(R.string.fragment_person_info_personl_info_marriage_unmarried)
            )) {
                mRBMarried.setChecked(true);
                mRBUnmarried.setChecked(false);
            } else {
                mRBMarried.setChecked(false);
                mRBUnmarried.setChecked(true);
            }

            // 根据数据，把信息设置给 view

            mEdtName.setText(mBean.getName()); // 个人信息 - 姓名
            mEdtNativePlace.setText(mBean.getNative_place()); // 个人信息 - 籍贯

            mEdtPhone.setText(mBean.getPhone()); // 联系方式 - 手机号码
            mEdtEmail.setText(mBean.getEmail()); // 联系方式 - email
            mEdtQQ.setText(mBean.getQq()); // 联系方式 - QQ
            mEdtWechat.setText(mBean.getWechat()); // 联系方式 - 微信

            mEdtPoliticalState.setText(mBean.getParty()); // 政治面貌
            mEdtNative.setText(mBean.getRace()); // 民族


            String birthday = mBean.getBirthday();  // 格式 2016-01-01
            if (mBean != null && birthday != null && birthday.length() > 0) {
                // Converts the stored dashed form to the display form by cutting at fixed
                // positions: "2016-01-01" gives "2016年01月01日". The string is expected to follow
                // that dashed layout.
                String time = (birthday.substring(0, 4) + "年"
                        + birthday.substring(5, 7) + "月"
                        + birthday.substring(8, birthday.length())
                        + "日");
                mTvBirthday.setText(time);
            }
        }


        // 设置监听器
        mEdtName.addTextChangedListener(new CustomerTextWatcher(mEdtName.getId()));
        // Each EditText gets its own watcher keyed by its view id. These watchers and the radio
        // listeners are attached only after the fields are filled, so filling the form does not
        // run mBean's setters.
        mEdtNativePlace.addTextChangedListener(new CustomerTextWatcher(mEdtNativePlace.getId()));
        mEdtPhone.addTextChangedListener(new CustomerTextWatcher(mEdtPhone.getId()));
        mEdtEmail.addTextChangedListener(new CustomerTextWatcher(mEdtEmail.getId()));
        mEdtQQ.addTextChangedListener(new CustomerTextWatcher(mEdtQQ.getId()));
        mEdtWechat.addTextChangedListener(new CustomerTextWatcher(mEdtWechat.getId()));
        mEdtPoliticalState.addTextChangedListener(new CustomerTextWatcher(mEdtPoliticalState.getId()));
        mEdtNative.addTextChangedListener(new CustomerTextWatcher(mEdtNative.getId()));

        // Both groups share onCheckedChanged, which tells them apart by the checked button's id.
        mRBGSex.setOnCheckedChangeListener(this);
        mRBGMarriage.setOnCheckedChangeListener(this);


        // 初始化选择生日的 PickerView
        initPickDate();

    }

    /**
     * 初始化 PickerDate
     */
    private void initPickDate() {
        // 根据 mBean 的生日数据，设置初始化的日期，没有则默认为当前日期
        Calendar selectedDate = Calendar.getInstance();
        // The wheel allows dates from 1 January 1970 (Calendar months count from 0) up to the
        // moment this runs. With no stored birthday it opens on today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        if (mBean != null) {
            if (mBean.getBirthday() != null && mBean.getBirthday().length() > 0) {
                String birthday = mBean.getBirthday();
                // The month is lowered by one because Calendar months start at 0, so "2016-07-01"
                // selects year 2016, month 6, day 1. This parse expects the dashed form, not the
                // 年月日 form that onTimeSelect stores.
                selectedDate.set(
                        Integer.parseInt(birthday.substring(0, 4)),
                        Integer.parseInt(birthday.substring(5, 7)) - 1,
                        Integer.parseInt(birthday.substring(8, birthday.length()))
                );
            }

        }

        // 设置可选范围的最大值
        Calendar endDate = Calendar.getInstance();

        mPVBirthDay = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // The picked date is stored in mBean already in the 年月日 form, which is why
                // saveInfoData skips conversion for strings containing 年. Storing it also makes
                // mBean differ from the copy, so leaving then asks whether to save.
                String birthday = getTime(date);
                mTvBirthday.setText(birthday);
                mTvBirthday.setTextColor(getActivity().getResources().getColor(R.color.tv_title));

                mBean.setBirthday(birthday);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {


                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own confirm and cancel icons in place of
                        // the picker's default buttons.
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to the select
                                // listener above before the picker closes. Cancel only closes it
                                // and leaves mBean untouched.
                                mPVBirthDay.returnData();
                                mPVBirthDay.dismiss();
                            }

                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVBirthDay.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setDividerColor(getResources().getColor(R.color.line_color))
                .setContentSize(20)
                .setLineSpacingMultiplier(2f)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView())
                .build();

    }

    /**
     * 把选择的日期，转换成 2016年07月01日
     * 格式
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // A date of 1 July 2016 becomes "2016年07月01日"; month and day are padded to two digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    @Override
    public void onDestroy() {
        // Cancelling by this fragment's tag drops pending load and save requests, so a late
        // response does not reach views or getActivity() after destruction.
        super.onDestroy();
        // 取消网络请求
        OkGo.getInstance().cancelTag(this);

    }


    @OnClick({R.id.iv_include_top_bar_back,
            R.id.tv_include_top_bar_save,
            R.id.rel_activity_personal_birthday})
    public void onViewClicked(View view) {
        // Handles the three clicks bound by the view binding: back icon, save label and birthday
        // row.
        switch (view.getId()) {
            case R.id.iv_include_top_bar_back:
                // 点击了返回按钮, 这里不做数据的改变， 直接执行退出的判断即可
                isSaveOnExit();

                break;
            case R.id.rel_activity_personal_birthday:


                // 点击了选择日期按钮
                hiddenSoftInput();

                // The picker exists only after a successful load, so before that this click just
                // hides the keyboard.
                if (mPVBirthDay != null) {
                    mPVBirthDay.show();
                }
                break;
            case R.id.tv_include_top_bar_save:
                // 做保存数据的判断  mCloneBean == null ，连接网络错误，不操作
                if (!CheckNetUtils.checkState_21()) {
                    // Offline: only a notice is shown, and nothing is compared or sent.
                    InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))
                            .show(getFragmentManager(), "net_offline");
                } else if (mCloneBean != null && mBean != null) {
                    // 未作出任何改变，退出页面
                    if (mCloneBean.equals(mBean)) {
                        // No edits means the keyboard is hidden and the page closes without a
                        // request. Edits go through saveInfoData's checks and upload.
                        hiddenSoftInput();
                        getActivity().finish();
                    } else {
                        saveInfoData();
                    }
                }

                break;
        }
    }

    /**
     * 未作出任何改变，退出页面
     * 做了改变,弹出一个对话框，询问是否保存数据
     */
    private void isSaveOnExit() {
        // isDataUnchanged returns true when nothing was edited, so this branch runs only when there
        // are edits, and asks whether to save.
        if (!isDataUnchanged()) {
            mAlertDialog.show();
        } else {
            // Before any successful load isDataUnchanged reports unchanged, so leaving simply
            // finishes.
            hiddenSoftInput();
            getActivity().finish();
        }
    }

    /**
     * 保存输入的数据
     * 网络加载失败，不改变 Activity
     * 加载成功，Activity finish
     */
    @Override
    protected void saveInfoData() {
        // Three outcomes: offline shows a notice; no loaded data shows a toast and closes the
        // activity; otherwise phone and email are validated and all fields are uploaded.
        if (!CheckNetUtils.checkState_21()) {
            InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline))
                    .show(getFragmentManager(), "net_offline");
        } else if (mBean == null) {
            if (getActivity() != null) {
                // Without loaded data there is nothing to send, so the page closes instead of
                // staying open.
                ToastUtil.showShort(getActivity(), getString(R.string.net_load_failed));
                getActivity().finish();
            }
        } else {
            // 取出要保存的信息
            String phone = mBean.getPhone();
            String email = mBean.getEmail();
            String birthday = mBean.getBirthday();

            // 检验输入的信息
            String tipsFormat = getString(R.string.dialog_fragment_info_un_compeled_tips);
            // Phone and email may be left empty, and any non-empty value is checked in its trimmed
            // form. The first failure opens a dialog naming that field through the tips format and
            // stops the save.
            if (!phone.isEmpty() && !RegexUtils.isMobileExact(phone.trim())) {
                // 手机号码验证错误
                InfoUnCompeledDialogFragment.getInstance(String.format(tipsFormat,
                        getString(R.string.fragment_person_info_personl_info_phone)))
                        .show(getFragmentManager(), "dialog_info_tips");

            } else if (!email.isEmpty() && !RegexUtils.isEmail(email.trim())) {
                // email 格式错误
                InfoUnCompeledDialogFragment.getInstance(String.format(tipsFormat,
                        getString(R.string.fragment_person_info_personl_info_email)))
                        .show(getFragmentManager(), "dialog_info_tips");
            } else {
                mDialog.show();

                // 格式 2016-01-01 转换成 2016年01月01日
                if (birthday != null && !birthday.contains("年") && birthday.length() > 0) {
                    birthday = (birthday.substring(0, 4) + "年"
                            + birthday.substring(5, 7) + "月"
                            + birthday.substring(8, birthday.length())
                            + "日");
                }

                // Every field is sent, whether edited or not. The local birthday variable carries
                // the converted value while mBean keeps its own.
                Log.e(TAG, "saveInfoDat保存的数据: " + mBean.toString());

                // 输入的数据 检验无误， 保存到网络,
                OkGo.put("https://api.resume-service.example/modify_resume_basic") // 修改个人基本信息
                        .tag(this)
                        .params("token", SPUtils.getString(getContext(), "token", ""))
                        .params("birthday", birthday)
                        .params("email", email)
                        .params("gender", mBean.getGender())
                        .params("marriage", mBean.getMarriage())
                        .params("name", mBean.getName())
                        .params("native_place", mBean.getNative_place())
                        .params("party", mBean.getParty())
                        .params("phone", phone)
                        .params("qq", mBean.getQq())
                        .params("race", mBean.getRace())
                        .params("wechat", mBean.getWechat())

                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e(TAG, "onSuccess: " + s);
                                try {
                                    ResultBean resultBean = new Gson().fromJson(s, ResultBean.class);
                                    // Code 1 means saved: a toast, a refresh notice through
                                    // RefreshCompletedEvent, then the activity closes. Any other
                                    // code keeps the page open with the edits intact, so saving
                                    // can be tried again.
                                    if (resultBean != null && resultBean.getCode() == 1) {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_save_success));
                                        // 刷新之前的页面
                                        RefreshCompletedEvent.getInstance().onRefreshCompleted();
                                        // 关闭当前页面
                                        getActivity().finish();
                                    } else {
                                        // 网络加载失败
                                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    // 网络加载失败
                                    ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                } finally {
                                    // The finally block closes the progress dialog and keyboard on
                                    // every success-callback path; onError closes the dialog
                                    // itself.
                                    mDialog.dismiss();
                                    hiddenSoftInput();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // 网络加载失败
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                mDialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Compares through DataBean.equals. If either bean is null, no load has succeeded, so it
     * reports unchanged and leaving goes straight out.
     */
    @Override
    public boolean isDataUnchanged() {
        // 判断数据是否与服务器初始时相同
        if (mBean != null && mCloneBean != null) {
            if (mBean.equals(mCloneBean)) {
                // 未作任何更改
                return true;
            } else {
                // 做过更改
                return false;
            }
        }
        // 如果是空值的话，说明未进行数据的初始化
        return true;
    }

    /**
     * An exit requested from outside this fragment takes the same path as the back icon.
     */
    @Override
    public void onExit() {
        isSaveOnExit();
    }

    /**
     * id is the newly checked button; one switch serves both groups because the four ids differ.
     * Each choice stores the matching resource string in mBean, the same strings initViewData
     * compares against.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // 性别单选框或婚否位置改变,获取字符串资源

        switch (id) {
            case R.id.radio_btn_fragment_personal_info_male:
                mBean.setGender(getString(R.string.fragment_person_info_personl_info_male));
                break;
            case R.id.radio_btn_fragment_personal_info_female:
                mBean.setGender(getString(R.string.fragment_person_info_personl_info_female));
                break;
            case R.id.radio_btn_fragment_personal_info_unmarried:
                mBean.setMarriage(getString(R.string.fragment_person_info_personl_info_marriage_unmarried));
                break;
            case R.id.radio_btn_fragment_personal_info_married:
                mBean.setMarriage(getString(R.string.fragment_person_info_personl_info_marriage_married));
                break;
        }

    }

    /**
     * 自定义 TextWatcher
     * 用于设置 mBean 的数据
     */
    protected class CustomerTextWatcher implements TextWatcher {
        /**
         * Id of the EditText this watcher serves; afterTextChanged uses it to choose the mBean
         * setter.
         */
        private int viewId;

        public CustomerTextWatcher(@IdRes int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every change, so mBean holds the field's full current text, including an
            // empty string when it is cleared. An id not listed is ignored.
            String data = editable.toString();
            switch (viewId) {

                case R.id.edt_activity_personal_name:  // 个人信息-姓名
                    mBean.setName(data);
                    break;
                case R.id.edt_fragment_personal_native_place: // 个人信息-籍贯
                    mBean.setNative_place(data);
                    break;
                case R.id.edt_fragment_personal_phone: // 联系方式-手机号码
                    mBean.setPhone(data);
                    break;
                case R.id.edt_fragment_personal_email: // 联系方式-email
                    mBean.setEmail(data);
                    break;
                case R.id.edt_fragment_personal_qq:  // 联系方式-QQ
                    mBean.setQq(data);
                    break;
                case R.id.edt_fragment_personal_wechat: // 联系方式-微信
                    mBean.setWechat(data);
                    break;
                case R.id.edt_fragment_personal_political_state: // 政治面貌
                    mBean.setParty(data);
                    break;
                case R.id.edt_fragment_personal_native: // 民族
                    mBean.setRace(data);
                    break;

            }
        }
    }
}
