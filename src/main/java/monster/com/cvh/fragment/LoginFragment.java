/*
 * Handles phone-number, WeChat and QQ login on one screen, plus switching to the reset-password or
 * register screens and entering the main screen without logging in. Each login path shows the
 * shared progress dialog, posts credentials with OkGo, and parses the reply with the shared Gson
 * into a bean. On code 1 it stores the first returned account entry in SharedPreferences through
 * SPUtils, fires the visitor-login event, opens MainActivity with the user's intro and finishes
 * the host activity. The WeChat and QQ paths first get the platform's openid and name through
 * Umeng's getPlatformInfo, whose listener then sends the login request.
 */
package monster.com.cvh.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.bean.LoginBean;
import monster.com.cvh.bean.QqLoginBean;
import monster.com.cvh.bean.WcLoginBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.base.BaseFragment;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 手机登陆
 */
public class LoginFragment extends BaseFragment {
    /**
     * Phone input, bound by ButterKnife; initEvent caps it at 11 characters.
     */
    @BindView(R.id.edt_activity_login_phone)
    EditText mEdtLoginPhone;
    @BindView(R.id.edt_activity_login_password)
    EditText mEdtLoginPassword;
    /**
     * Eye icon whose image is swapped each time the password is shown or hidden.
     */
    @BindView(R.id.iv_activity_login_see)
    ImageView mIvSeePassword;
    private static final String TAG = "LoginFragment";
    /**
     * Built in initData, shown before each login request and dismissed in the callbacks that
     * answer it.
     */
    private ProgressDialog mDialog;
    /**
     * True means the next tap on the eye reveals the password; each tap flips it.
     */
    private Boolean showPassword = true;
    /**
     * Created in initData and shared by the phone, WeChat and QQ reply parsers.
     */
    private Gson gson;
    /**
     * After a successful phone login it holds the two input fields, so hideSoftKeyboard can close
     * the keyboard for them before the activity finishes.
     */
    private List<View> mViews;


    /**
     * Stores the visitor value under the "visitor" key, which onCreate reads back into
     * mVisitorCode.
     */
    public static LoginFragment newIntance(int visitor) {
        Bundle bundle = new Bundle();
        bundle.putInt("visitor", visitor);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments bundle, mVisitorCode keeps its initial -1.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mVisitorCode = arguments.getInt("visitor");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // Must run before any click, because login, onViewClicked and the Umeng listeners all use
        // mDialog and gson without null checks.
        mViews = new ArrayList<View>();
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getResources().getString(R.string.wait));
        // Returning false leaves every key, including back, to the dialog's default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Taps outside the dialog do not close it while a request is running.
        mDialog.setCanceledOnTouchOutside(false);
        gson = new Gson();
        // With isNeedAuthOnGetUserInfo(true), getPlatformInfo goes through the platform's
        // authorization step before it hands back user data.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);/////需要平台的用户资料，就设置为true

    }

    @Override
    protected void initEvent() {
        // Replaces any filters already on the field; typing or pasting past 11 characters is cut
        // at 11.
        mEdtLoginPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /**
     * 隐藏键盘
     *
     * @param context
     */
    public static void hideSoftKeyboard(Context context, List<View> viewList) {
        // A null list does nothing; otherwise the keyboard is hidden for each view's window, and
        // HIDE_NOT_ALWAYS hides it only if the user did not explicitly open it.
        if (viewList != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            for (View view : viewList
                    ) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * Sends the trimmed phone and password as form fields, parses the reply as LoginBean and
     * branches on its code.
     */
    private void login() {
        mDialog.show();
        // Both values are trimmed, so a phone typed as " 13800000000 " is sent without the spaces.
        OkGo.post("https://api.service.example/phone_login")
                .params("phone", mEdtLoginPhone.getText().toString().trim())
                .params("pwd", mEdtLoginPassword.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Bad JSON, a missing data object or an empty userInfo list throws
                            // here or below and lands in the catch, which dismisses the dialog and
                            // shows a retry toast.
                            LoginBean phoneLoginBean = gson.fromJson(s, LoginBean.class);
                            switch (phoneLoginBean.getCode()) {
                                case 1:
                                    // Only the first userInfo entry is used; its display id,
                                    // token, user id, avatar URL and name are saved under the keys
                                    // read elsewhere by SPUtils callers.
                                    LoginBean.DataBean data = phoneLoginBean.getData();
                                    SPUtils.putString(getActivity(), "displayId", data.getUserInfo().get(0).getDisplayId());
                                    SPUtils.putString(getActivity(), "token", data.getUserInfo().get(0).getToken());
                                    SPUtils.putInt(getActivity(), "id", data.getUserInfo().get(0).getUserId());
                                    SPUtils.putString(getActivity(), "iconUrl", data.getUserInfo().get(0).getIconUrl());
                                    SPUtils.putString(getActivity(), "userName", data.getUserInfo().get(0).getName());
                                    // Fired before MainActivity starts so listeners can react to
                                    // the change from visitor to logged-in user.
                                    VisitorRefreshEvent.getInstance().onVisitorLogin();
                                    Intent intentMain = new Intent(getActivity(), MainActivity.class);
                                    // Starting an activity from a context that is not an Activity
                                    // needs FLAG_ACTIVITY_NEW_TASK; a fragment attached to an
                                    // activity normally has an Activity context, so the flag is
                                    // usually skipped.
                                    if (!(getContext() instanceof Activity)) {
                                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳转一个新的activity
                                    }
                                    intentMain.putExtra("userIntro", data.getUserInfo().get(0).getSelfIntro());
                                    startActivity(intentMain);
                                    mDialog.dismiss();
                                    // The fields are added here, on success only, so the keyboard
                                    // is hidden right before the host activity finishes.
                                    mViews.add(mEdtLoginPassword);
                                    mViews.add(mEdtLoginPhone);
                                    hideSoftKeyboard(getActivity(), mViews);
                                    getActivity().finish();
                                    break;
                                // The other codes only toast and dismiss: 2 reports a wrong phone
                                // number, 6 a wrong password, 23 an unregistered phone, -1007 a
                                // banned account and -1004 incomplete input.
                                case 2:
                                    ToastUtil.showLong(getActivity(), "手机号码输入错误");
                                    mDialog.dismiss();
                                    break;
                                case 6:
                                    ToastUtil.showLong(getActivity(), "密码输入错误");
                                    mDialog.dismiss();
                                    break;
                                case 23:
                                    ToastUtil.showLong(getActivity(), "该手机未注册");
                                    mDialog.dismiss();
                                    break;
                                case -1007:
                                    ToastUtil.showLong(getActivity(), "您的账号违规，禁止登陆，请联系管理员");
                                    mDialog.dismiss();
                                    break;
                                case -1004:
                                    ToastUtil.showLong(getActivity(), "请将信息填写完整");
                                    mDialog.dismiss();
                                    break;
                            }
                        } catch (Exception e) {
                            mDialog.dismiss();
                            if (getActivity() != null)
                                ToastUtil.showLong(getActivity(), "登录失败，稍后重试");
                        }
                    }

                    // A network or HTTP failure only dismisses the dialog here, with no toast,
                    // unlike the WeChat and QQ error callbacks.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * One ButterKnife handler for the seven clickable views, dispatched on the view id.
     */
    @OnClick({R.id.iv_activity_login_see, R.id.tv_forget_password, R.id.tv_activity_login_loging, R.id.tv_activity_login_register, R.id.tv_login_no_password, R.id.ll_activity_login_wechat, R.id.ll_activity_login_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_activity_login_see:
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them; in both branches the cursor is put
                // after the last character so typing continues at the end.
                if (showPassword) {  //显示密码
                    mIvSeePassword.setImageResource(R.mipmap.login_see);
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    mEdtLoginPassword.setTransformationMethod(instance);
                    mEdtLoginPassword.setSelection(mEdtLoginPassword.getText().toString().length());
                    showPassword = !showPassword;
                } else { // 隐藏密码
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    mEdtLoginPassword.setTransformationMethod(instance);
                    mEdtLoginPassword.setSelection(mEdtLoginPassword.getText().toString().length());
                    mIvSeePassword.setImageResource(R.mipmap.login_notsee);  //眼睛闭上
                    showPassword = !showPassword;

                }
                break;
            // 忘记密码
            case R.id.tv_forget_password:
                // Swaps the content container for ResetPasswordFragment with slide animations for
                // enter, exit, pop-enter and pop-exit; addToBackStack lets back return to this
                // login screen.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);///动画
                fragmentTransaction.replace(R.id.cfl_content, new ResetPasswordFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            // 点击登录
            case R.id.tv_activity_login_loging:
                login();
                break;
            // 点击注册
            case R.id.tv_activity_login_register:
                // Same transaction pattern as the reset-password case, but shows RegisterFragment.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);///动画
                transaction.replace(R.id.cfl_content, new RegisterFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            // 不登录直接进入主页
            case R.id.tv_login_no_password:
                // Entering as a visitor clears the stored token, id, avatar URL and user name
                // before opening MainActivity and finishing the host activity.
                if (getActivity() != null) {
                    SPUtils.removeBykey(getActivity(), "token");
                    SPUtils.removeBykey(getActivity(), "id");
                    SPUtils.removeBykey(getActivity(), "iconUrl");
                    SPUtils.removeBykey(getActivity(), "userName");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivityForResult(intent, Constans.LOGIN_WITHOUT_OPTION);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onViewClicked: 登录失败");
                }
                break;
            // 微信登陆
            case R.id.ll_activity_login_wechat:
                // The dialog is shown first; Umeng reports the WeChat result to mUmAuthListener,
                // whose callbacks dismiss it.
                Log.i(TAG, "onViewClicked: 调用微信登陆");
                mDialog.show();
                if (getActivity() != null) {
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, mUmAuthListener);
                } else {
                    Log.i(TAG, "onViewClicked:登录失败s");
                }
                break;
            //QQ登陆
            case R.id.ll_activity_login_qq:
                // Same flow as WeChat, with the result going to qqUmAuthListener.
                mDialog.show();
                if (getActivity() != null) {
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, qqUmAuthListener);
                } else {
                    Log.e(TAG, "onViewClicked: 登录失败");
                }
                break;
        }
    }

    // 微信登陆的回调
    UMAuthListener mUmAuthListener = new UMAuthListener() {

        // Logs only; the dialog was already shown in onViewClicked.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i(mTag, "onStart: 微信开始回调");

        }

        // Reads the openid and name Umeng returns for WeChat and posts them as wx_openid and
        // wx_name to the WeChat login endpoint.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String weixin_openId = map.get("openid");//获取微信返回的openid
            final String weixin_name = map.get("name"); //获取微信返回的名称
            String iconUrl = map.get("iconurl");//获取微信头像地址
            OkGo.post("https://api.service.example/wc_login").params("wx_openid", weixin_openId).params("wx_name", weixin_name).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        // The account fields are stored from the first wxInfo entry whenever the
                        // fragment is attached, before the reply code is examined.
                        WcLoginBean wxLoginBean = gson.fromJson(s, WcLoginBean.class);
                        if (getActivity() != null) {
                            SPUtils.putString(getActivity(), "displayId", wxLoginBean.getData().getWxInfo().get(0).getDisplayId());
                            SPUtils.putString(getActivity(), "token", wxLoginBean.getData().getWxInfo().get(0).getToken());
                            SPUtils.putInt(getActivity(), "id", wxLoginBean.getData().getWxInfo().get(0).getUserId());
                            SPUtils.putString(getActivity(), "iconUrl", wxLoginBean.getData().getWxInfo().get(0).getIconUrl());
                            SPUtils.putString(getActivity(), "userName", wxLoginBean.getData().getWxInfo().get(0).getName());
                            // Code 1 finishes the login as on the phone path; -1004 shows a
                            // generic failure toast and -1007 the banned-account toast.
                            switch (wxLoginBean.getCode()) {
                                case 1:
                                    VisitorRefreshEvent.getInstance().onVisitorLogin();
                                    Intent intentMain = new Intent(getActivity(), MainActivity.class);
                                    intentMain.putExtra("userIntro", wxLoginBean.getData().getWxInfo().get(0).getSelfIntro());
                                    FragmentActivity activity = getActivity();
                                    if (activity instanceof LoginActivity) {
                                        Log.i(TAG, "onSuccess: ");
                                    }
                                    startActivity(intentMain);
                                    mDialog.dismiss();
                                    Log.e(TAG, "微信登录: ");
                                    getActivity().finish();
                                    break;
                                case -1004:
                                    ToastUtil.showLong(getActivity(), "登录失败");
                                    mDialog.dismiss();
                                    break;
                                case -1007:
                                    ToastUtil.showLong(getActivity(), "您的账号违规，禁止登陆，请联系管理员");
                                    mDialog.dismiss();
                                    break;

                            }
                        } else {
                            Log.e(TAG, "onSuccess: 登录失败");
                        }
                    } catch (Exception e) {
                        mDialog.dismiss();
                        if (getActivity() != null)
                            ToastUtil.showLong(getActivity(), "登录失败，稍后重试");
                    }

                }

                // Dismisses the dialog and shows the retry toast only when the fragment is still
                // attached.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mDialog.dismiss();
                    if (getActivity() != null)
                        ToastUtil.showLong(getActivity(), "登录失败，稍后重试");
                }
            });
        }

        // Called when WeChat authorization fails: shows a short toast, dismisses the dialog and
        // logs the throwable.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
            Log.i("devlog", "onError: " + throwable.toString());

        }

        // The user backed out of authorization, so the dialog is closed and a cancellation toast
        // shown.
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

            Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();

        }
    };
    /**
     * QQ counterpart of mUmAuthListener, posting qq_openid and qq_name to the QQ login endpoint.
     */
    UMAuthListener qqUmAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            Log.i(mTag, "onStart: QQ开始回调");
        }

        @Override
        public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
            final String qq_name = map.get("name"); //获取qq 名称
            String qq_openid = map.get("openid");//获取qq的openid
            String iconUrl = map.get("iconurl");//获取qq的头像地址
            OkGo.post("https://api.service.example/qq_login").params("qq_openid", qq_openid).params("qq_name", qq_name).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        // Account fields come from the first qqInfo entry and are stored before
                        // the code is examined; a missing data object or an empty list throws and
                        // goes to the catch.
                        QqLoginBean qqLoginBean = gson.fromJson(s, QqLoginBean.class);
                        SPUtils.putString(getActivity(), "displayId", qqLoginBean.getData().getQqInfo().get(0).getDisplayId());
                        SPUtils.putString(getActivity(), "token", qqLoginBean.getData().getQqInfo().get(0).getToken());
                        SPUtils.putInt(getActivity(), "id", qqLoginBean.getData().getQqInfo().get(0).getUserId());
                        SPUtils.putString(getActivity(), "iconUrl", qqLoginBean.getData().getQqInfo().get(0).getIconUrl());
                        SPUtils.putString(getActivity(), "userName", qqLoginBean.getData().getQqInfo().get(0).getName());

                        // Same code handling as WeChat: 1 logs in, -1004 toasts a generic failure
                        // and -1007 the banned-account message.
                        switch (qqLoginBean.getCode()) {
                            case 1:
                                VisitorRefreshEvent.getInstance().onVisitorLogin();
                                Intent intentMain = new Intent(getActivity(), MainActivity.class);
                                Log.i("devlog", "onSuccess: ");
                                // Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an
                                // Activity, as on the phone path.
                                if (!(getContext() instanceof Activity)) {
                                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳转一个新的activity
                                }
                                intentMain.putExtra("userIntro", qqLoginBean.getData().getQqInfo().get(0).getSelfIntro());
                                startActivity(intentMain);
                                mDialog.dismiss();
                                getActivity().finish();
                                break;
                            case -1004:
                                ToastUtil.showLong(getActivity(), "登录失败");
                                mDialog.dismiss();
                                break;
                            case -1007:
                                ToastUtil.showLong(getActivity(), "您的账号违规，禁止登陆，请联系管理员");
                                mDialog.dismiss();
                                break;
                        }
                    } catch (Exception e) {
                        mDialog.dismiss();
                        if (getActivity() != null)
                            ToastUtil.showLong(getActivity(), "登录失败，稍后重试");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mDialog.dismiss();
                    if (getActivity() != null)
                        ToastUtil.showLong(getActivity(), "登录失败，稍后重试");
                }
            });
        }

        // Authorization failure: toast, dismiss and log, as in the WeChat listener.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
            Log.i("devlog", "onError: " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelled authorization closes the dialog and tells the user.
            Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();

        }
    };
    /**
     * Holds the "visitor" argument; -1 stays when the fragment was created without arguments.
     */
    private int mVisitorCode = -1;
}
