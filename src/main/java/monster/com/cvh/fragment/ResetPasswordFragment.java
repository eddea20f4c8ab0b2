/*
 * Lets a user who has forgotten the password request an SMS code and set a new password. One click
 * handler dispatches four views. The back arrow pops the fragment. The code button starts a
 * countdown on its own TextView and posts the phone number. The eye icon toggles masking of the
 * new password. The confirm button checks that phone, code and password are non-empty, then posts
 * all three. Both replies are parsed into PostBean with the Gson built in initData. An empty or
 * unparsable reply is treated as a network failure, and each known result code becomes a toast.
 */
package monster.com.cvh.fragment;

import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import monster.com.cvh.R;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.fragment.base.BaseFragment;
import monster.com.cvh.util.ResgisterButton;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码中的修改密码fragment
 */
public class ResetPasswordFragment extends BaseFragment {

    @BindView(R.id.edt_activity_forget_password_phone)
    EditText mEdtForgetPasswordPhone;

    @BindView(R.id.tv_activity_forget_password_get_code)
    TextView mTvGetCode;

    @BindView(R.id.edt_activity_forget_password_code)
    EditText mEdtForgetPasswordCode;

    @BindView(R.id.edt_activity_forget_password_new_password)
    EditText mEdtForgetNewPassword;

    @BindView(R.id.edt_activity_forget_password_see)
    ImageView mIvForgetPasswordSee;

    /**
     * True means the next tap on the eye icon reveals the password; each tap flips it, so the
     * icon, the transformation method and this flag change together.
     */
    private Boolean showPassword = true;

    /**
     * Shared by both request callbacks; it is null until initData runs, so initData must have run
     * before any reply is parsed.
     */
    private Gson gson;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initData() {
        gson = new Gson();
    }

    /**
     * LengthFilter caps the phone field at 11 characters; longer pasted text is cut to its first
     * 11.
     */
    @Override
    protected void initEvent() {
        //手机号码长度限制为11位
        mEdtForgetPasswordPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

    }

    /**
     * All four views share this handler, which switches on the clicked view's id; ids not listed
     * here never reach it.
     */
    @OnClick({R.id.tv_activity_forget_password_get_code, R.id.edt_activity_forget_password_see, R.id.tv_activity_forget_password_comfirm, R.id.iv_nomal_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nomal_back:
                // Leaves the reset screen by returning to whatever fragment was below it on the
                // back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_activity_forget_password_get_code:
                Log.e("devuser", "我点击了获取验证码:");
                // Hands the code TextView the values 60000 and 1000 and starts it on every tap of
                // the code button.
                ResgisterButton resgisterButton = new ResgisterButton(mTvGetCode, 60000, 1000);
                resgisterButton.start();
                //发送短信验证码的固定格式如下(忘记密码或修改密码功能)
                if (mEdtForgetPasswordPhone.getText().toString() != null && !mEdtForgetPasswordPhone.getText().toString().isEmpty()) {
                    // The emptiness check above uses the untrimmed text, so a phone made only of
                    // spaces passes it and is sent here as an empty string.
                    PostRequest stringPostRequest = OkGo.post("https://api.sample-host.example/sms_code").params("phone", mEdtForgetPasswordPhone.getText().toString().trim());
                    stringPostRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            PostBean bean = null;
                            try {
                                // Gson returns null for an empty body and throws
                                // JsonSyntaxException for malformed text; both cases end at the
                                // null check below.
                                bean = gson.fromJson(s, PostBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            //回答为空或不是JSON时按失败处理
                            if (bean == null) {
                                ToastUtil.showLong(getActivity(), getString(R.string.net_load_failed));
                                return;
                            }
                            int code = bean.getCode();
                            // Only codes 1, 10 and -1004 get a message; any other code leaves the
                            // screen silent.
                            switch (code) {
                                case 1://成功
                                    Toast.makeText(getActivity(), "获取验证码成功", Toast.LENGTH_LONG).show();
                                    break;
                                case 10://无效的手机号码
                                    Toast.makeText(getActivity(), "手机号码填写错误", Toast.LENGTH_LONG).show();
                                    break;
                                case -1004://手机号码为空
                                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.edt_activity_forget_password_see:
                if (showPassword) {
                    //点击后将密码设置为可见
                    mIvForgetPasswordSee.setImageResource(R.mipmap.login_see);
                    // HideReturnsTransformationMethod shows the characters as typed; setSelection
                    // then puts the cursor back at the end of the text after the method change.
                    mEdtForgetNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtForgetNewPassword.setSelection(mEdtForgetNewPassword.getText().toString().length());
                    //修改值
                    showPassword = !showPassword;
                } else {
                    // PasswordTransformationMethod masks the characters again, and the icon goes
                    // back to the not-see image.
                    mEdtForgetNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtForgetNewPassword.setSelection(mEdtForgetNewPassword.getText().toString().length());
                    mIvForgetPasswordSee.setImageResource(R.mipmap.login_notsee);
                    //修改值
                    showPassword = !showPassword;
                }
                break;
            // Checks run in order phone, code, password; the first empty field shows its toast and
            // returns from the handler, so no request is sent.
            case R.id.tv_activity_forget_password_comfirm:

                //判断手机号码
                if (mEdtForgetPasswordPhone.getText().toString() != null && !mEdtForgetPasswordPhone.getText().toString().isEmpty()) {

                } else {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                //判断验证码
                if (mEdtForgetPasswordCode.getText().toString() != null && !mEdtForgetPasswordCode.getText().toString().isEmpty()) {

                } else {
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }

                //判断密码
                if (mEdtForgetNewPassword.getText().toString() != null && !mEdtForgetNewPassword.getText().toString().isEmpty()) {

                } else {
                    Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }

                // Sends smsCode, pwd and phone, each trimmed, so a password typed with leading or
                // trailing spaces is stored without them.
                PostRequest stringPostRequest = OkGo.post("https://api.sample-host.example/pwd_reset").params("smsCode", mEdtForgetPasswordCode.getText().toString().trim()).params("pwd", mEdtForgetNewPassword.getText().toString().trim()).params("phone", mEdtForgetPasswordPhone.getText().toString().trim());
                stringPostRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PostBean pwdResetBean = null;
                        try {
                            pwdResetBean = gson.fromJson(s, PostBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        //回答为空或不是JSON时按失败处理
                        if (pwdResetBean == null) {
                            ToastUtil.showLong(getActivity(), getString(R.string.net_load_failed));
                            return;
                        }
                        int code = pwdResetBean.getCode();
                        // Code 1 pops this fragment before showing the success toast; the other
                        // listed codes only show a toast and keep the form as typed, and unlisted
                        // codes show nothing.
                        switch (code) {
                            case 1://成功
                                //重置密码成功后弹Toast提示
                                getFragmentManager().popBackStack();
                                ToastUtil.showLong(getActivity(), "修改密码成功");
                                break;
                            case -1004://参数缺失
                                ToastUtil.showLong(getActivity(), "参数缺失");
                                break;
                            case 2://参数错误
                                ToastUtil.showLong(getActivity(), "手机号码填写错误");
                                break;
                            case 10://无效的手机号码
                                ToastUtil.showLong(getActivity(), "无效的手机号码");
                                break;
                            case 19://验证码无效
                                ToastUtil.showLong(getActivity(), "验证码输入错误");
                                break;
                            case 21://该手机未注册或者密码重复
                                ToastUtil.showLong(getActivity(), "该手机号未注册或者密码重复");
                                break;


                        }
                    }
                });
                break;
        }
    }
}
