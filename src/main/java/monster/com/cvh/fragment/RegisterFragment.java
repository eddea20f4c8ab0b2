/*
 * Registration screen that asks the resume service to send an SMS code and then posts phone,
 * password, name and that code to create an account. Both requests parse the reply with the Gson
 * built in initData and turn the reply code into a toast. A successful registration pops this
 * fragment off the back stack. A non-cancelable progress dialog built in onCreate covers only the
 * registration request. The eye icon switches the password field between masked and plain text,
 * with showPassword tracking which state comes next.
 */
package monster.com.cvh.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import monster.com.cvh.R;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.ResgisterButton;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterFragment extends PermissionFragment {


    @BindView(R.id.iv_nomal_back)
    ImageView mIvNomalBack;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.edt_activity_register_phone)
    EditText mEdtActivityRegisterPhone;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_activity_register_code)
    TextView mTvActivityRegisterCode;
    @BindView(R.id.iv_name)
    ImageView mIvName;
    @BindView(R.id.edt_activity_register_user_name)
    EditText mEdtActivityRegisterUserName;
    @BindView(R.id.iv_password)
    ImageView mIvPassword;
    @BindView(R.id.edt_activity_register_password)
    EditText mEdtActivityRegisterPassword;
    @BindView(R.id.tv_activity_register_commit)
    TextView mTvActivityRegisterCommit;
    @BindView(R.id.iv_activity_register_nosee)
    ImageView mIvActivityRegisterNosee;
    @BindView(R.id.edt_activity_register_sms_code)
    EditText mEdtActivityRegisterSmsCode;
    /**
     * True while the password is masked, meaning the next eye click reveals it; the toggle flips
     * it after each switch.
     */
    private Boolean showPassword = true;


    /**
     * Built in onCreate, so it exists before any click handler can show it.
     */
    protected ProgressDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new ProgressDialog(getContext());
        mDialog.setMessage(getResources().getString(R.string.wait));
        // Neither back nor an outside touch closes it; only the dismiss calls in the registration
        // callbacks do.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initData() {
        // Both response callbacks parse with this instance, so it must be set before either reply
        // is handled.
        gson = new Gson();
    }

    @Override
    protected void initEvent() {
    }



    @OnClick(R.id.iv_nomal_back)
    public void onViewClicked() {
        // Popping the back stack returns to the previous fragment instead of finishing the
        // activity.
        getFragmentManager().popBackStack();
    }

    private Gson gson;

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_activity_register_code)
    public void onMTvActivityRegisterCodeClicked() {
        //获取验证码
        ResgisterButton button = new ResgisterButton(mTvActivityRegisterCode, 60000, 1000);
        // The countdown button starts before the request is sent, so it runs no matter what the
        // server replies.
        button.start();
        // The phone number is trimmed; an empty value is still sent, and the reply code then
        // selects the prompt to enter a number.
        OkGo.post("https://api.resume-service.example/sms_code")
                .params("phone", mEdtActivityRegisterPhone.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            PostBean postBean = gson.fromJson(s, PostBean.class);
                            // Each known code shows its own long toast; any other code shows
                            // nothing.
                            switch (postBean.getCode()) {
                                case 1://获取验证码成功
                                    Toast.makeText(getActivity(), "获取验证码成功", Toast.LENGTH_LONG).show();
                                    break;
                                case -1004:
                                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
                                    break;//手机号没有输入
                                case 10:
                                    Toast.makeText(getActivity(), "手机号码填写错误", Toast.LENGTH_LONG).show();
                                    break;//无效的手机号码
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // A parse failure or a null bean from an empty body lands here with a
                            // generic try-again toast.
                            ToastUtil.showLong(getActivity(),"获取信息失败，稍后重试");
                        }
                    }
                });
    }


    /**
     * 注册
     */
    @OnClick(R.id.tv_activity_register_commit)
    public void onMTvActivityRegisterCommitClicked() {
        // Shown before the post; each callback path dismisses it, including the finally block for
        // parse failures.
        mDialog.show();
        // All four values are trimmed, the password included, so leading and trailing spaces are
        // never sent.
        OkGo.post("https://api.resume-service.example/phone_register")
                .params("phone", mEdtActivityRegisterPhone.getText().toString().trim())
                .params("pwd", mEdtActivityRegisterPassword.getText().toString().trim())
                .params("name", mEdtActivityRegisterUserName.getText().toString().trim())
                .params("smsCode", mEdtActivityRegisterSmsCode.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            PostBean postBean = gson.fromJson(s, PostBean.class);
                            // Only code 1 leaves the screen; every other known code keeps the form
                            // filled in and names the problem in a toast.
                            switch (postBean.getCode()) {
                                case 1://注册成功
                                    ToastUtil.showLong(getActivity(), "注册成功");
                                    getFragmentManager().popBackStack();
                                    break;
                                case -1005:
                                    ToastUtil.showLong(getActivity(), "验证码已失效");
                                    break;//校验吗已失效
                                case -1004:
                                    ToastUtil.showLong(getActivity(), "请将信息填写完整");
                                    break;//有必填项为空
                                case 10:
                                    ToastUtil.showLong(getActivity(), "无效的手机号");
                                    break;//无效的手机号
                                case 16:
                                    ToastUtil.showLong(getActivity(), "验证码不能为空");
                                    break;//验证码为空
                                case 19:
                                    ToastUtil.showLong(getActivity(), "验证码输入错误");
                                    break;//验证码错误
                                case 20:
                                    ToastUtil.showLong(getActivity(), "该手机已注册");
                                    break;//手机号已存在
                                case 22:
                                    ToastUtil.showLong(getActivity(), "昵称已存在");
                                    break;//昵称已存在
                                // Unlisted codes leave the form open with no message, though the
                                // dialog is still dismissed.
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // The broad catch also covers a null postBean from an empty body.
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        } finally {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure shows the load-failure toast; the form keeps its input
                        // for a retry.
                        super.onError(call, response, e);
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }
                });
    }

    /**
     * 是否显示密码
     */
    @OnClick(R.id.iv_activity_register_nosee)
    public void mIvActivityRegisterNoseeClicked() {
        // Each branch swaps the icon and transformation method, keeps the caret at the end of the
        // text, and then flips showPassword.
        if (showPassword) {
            mIvActivityRegisterNosee.setImageResource(R.mipmap.login_see);
            mEdtActivityRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEdtActivityRegisterPassword.setSelection(mEdtActivityRegisterPassword.getText().toString().length());
            showPassword = !showPassword;
        } else {
            mEdtActivityRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEdtActivityRegisterPassword.setSelection(mEdtActivityRegisterPassword.getText().toString().length());
            mIvActivityRegisterNosee.setImageResource(R.mipmap.login_notsee);
            showPassword = !showPassword;
        }
    }

}
