/*
 * Robolectric tests of the login activity and its three fragments: phone login, registration,
 * password reset, visitor entry, WeChat/QQ login and the password eye icons. setUp resets the
 * server through Drive.server and builds a fresh LoginActivity. The server's Main registers users,
 * reports the last SMS code it sent and can force one canned answer for a path. The private
 * helpers tap views inside the fragment currently shown and use Drive.until to run the main looper
 * until a new toast appears or the activity finishes. Results are checked through toasts, the open
 * fragment, the progress dialog and the values stored by SPUtils.
 */
package monster.com.cvh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.fragment.LoginFragment;
import monster.com.cvh.fragment.RegisterFragment;
import monster.com.cvh.fragment.ResetPasswordFragment;
import monster.com.cvh.util.SPUtils;

/** J2-J7 on the login screen as the guide opens it: phone login, register, reset, visitor, WeChat/QQ, password eyes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Most tests register this number with Main.registerUser; its last four digits appear in the
     * expected name "用户0001".
     */
    private static final String PHONE = "13800000001";
    /**
     * Reassigned in the WeChat/QQ test to build fresh login screens; every helper reads the
     * current fragment from it.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // Runs before the activity is built, so that the server state and the statics Drive.server
        // resets are fresh before any request is sent.
        Drive.server();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(Drive.app(), LoginActivity.class)).setup().get();
        // The first fragment may be attached on a later looper pass, so the test waits for it
        // before any helper looks up views.
        on(LoginFragment.class);
    }

    @After
    public void tearDown() {
        // Null accounts bring back the "no account" state that wechatAndQqFailWithoutAnAccount
        // expects, whatever the previous test set.
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void phoneLoginStoresTheKeysAndOpensMain() {
        Main.registerUser(PHONE, "secret1");
        type(R.id.edt_activity_login_phone, PHONE);
        type(R.id.edt_activity_login_password, "secret1");
        click(R.id.tv_activity_login_loging);
        // Login is an asynchronous request; the activity finishing marks success.
        Drive.until(login::isFinishing);
        assertEquals("用户0001", sp("userName"));
        // On a fresh server the first registered user is expected to get id 1 and display id
        // 100001.
        assertEquals("100001", sp("displayId"));
        assertEquals(1, SPUtils.getInt(login, "id", 0));
        MainActivity main = Drive.next(login, MainActivity.class);
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        // The user tab fills its texts after a request, so the test waits for the ID line before
        // checking the name.
        Drive.until(() -> Drive.texts(main.getWindow().getDecorView()).contains("ID:100001"));
        assertTrue(Drive.texts(main.getWindow().getDecorView()).contains("用户0001"));
    }

    @Test
    public void phoneLoginShowsTheCodesMessages() {
        Main.registerUser(PHONE, "secret1");
        // Each case checks a different rule in turn: empty fields, malformed number, unregistered
        // number, wrong password; each returns the newest toast.
        assertEquals("请将信息填写完整", loginWith("", ""));
        assertEquals("手机号码输入错误", loginWith("12345", "secret1"));
        assertEquals("该手机未注册", loginWith("13800000009", "secret1"));
        assertEquals("密码输入错误", loginWith(PHONE, "secret2"));
        // The progress dialog shown for the request must be closed again after a failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // "" is sp's default, so this means no token was stored.
        assertEquals("", sp("token"));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        click(R.id.tv_activity_login_register);
        on(RegisterFragment.class);
        type(R.id.edt_activity_register_phone, "13900000002");
        TextView code = find(R.id.tv_activity_register_code);
        // Tapping "get code" must toast success and start the countdown, which disables the
        // button.
        assertEquals("获取验证码成功", toast(R.id.tv_activity_register_code));
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        // Moves the looper's clock 60 seconds forward so that the countdown reaches onFinish
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        type(R.id.edt_activity_register_user_name, "小红");
        type(R.id.edt_activity_register_password, "pass12");
        // Uses the code the server recorded as sent to this number.
        type(R.id.edt_activity_register_sms_code, Main.lastSmsCode("13900000002"));
        assertEquals("注册成功", toast(R.id.tv_activity_register_commit));
        on(LoginFragment.class);
        loginWith("13900000002", "pass12");
        assertTrue(login.isFinishing());
        assertEquals("小红", sp("userName"));
    }

    @Test
    public void registerRefusesAWrongCodeAndARegisteredPhone() {
        Main.registerUser(PHONE, "secret1");
        click(R.id.tv_activity_login_register);
        on(RegisterFragment.class);
        type(R.id.edt_activity_register_phone, "13900000002");
        toast(R.id.tv_activity_register_code);
        String sent = Main.lastSmsCode("13900000002");
        type(R.id.edt_activity_register_user_name, "小红");
        type(R.id.edt_activity_register_password, "pass12");
        // Picks a code that cannot equal the one sent: if the sent code is 000000, 111111 is used.
        type(R.id.edt_activity_register_sms_code, "000000".equals(sent) ? "111111" : "000000");
        assertEquals("验证码输入错误", toast(R.id.tv_activity_register_commit));
        type(R.id.edt_activity_register_phone, PHONE);
        // The same form with a number already registered gets its own message.
        assertEquals("该手机已注册", toast(R.id.tv_activity_register_commit));
        // After both refusals the screen is still the register fragment with the typed name kept,
        // and lastSmsCode is unchanged, so submitting sent no new SMS.
        on(RegisterFragment.class);
        assertEquals("小红", this.<EditText>find(R.id.edt_activity_register_user_name).getText().toString());
        assertEquals(sent, Main.lastSmsCode("13900000002"));
    }

    @Test
    public void registerWithAnEmptyAnswerShowsTheFailure() {
        click(R.id.tv_activity_login_register);
        on(RegisterFragment.class);
        // Forces the next answer on this path to be 200 with an empty body, which the screen must
        // treat as a load failure.
        Main.answerNext("/phone_register", 200, "");
        assertEquals("加载失败，请检查网络", toast(R.id.tv_activity_register_commit));
        // The progress dialog must be closed and the screen left as it is after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        on(RegisterFragment.class);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        Main.registerUser(PHONE, "secret1");
        click(R.id.tv_forget_password);
        on(ResetPasswordFragment.class);
        type(R.id.edt_activity_forget_password_phone, PHONE);
        assertEquals("获取验证码成功", toast(R.id.tv_activity_forget_password_get_code));
        type(R.id.edt_activity_forget_password_code, Main.lastSmsCode(PHONE));
        type(R.id.edt_activity_forget_password_new_password, "newpass2");
        assertEquals("修改密码成功", toast(R.id.tv_activity_forget_password_comfirm));
        on(LoginFragment.class);
        // The old password no longer works after the reset.
        assertEquals("密码输入错误", loginWith(PHONE, "secret1"));
        loginWith(PHONE, "newpass2");
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordRefusesEmptyFieldsAndShowsTheCodesMessages() {
        Main.registerUser(PHONE, "secret1");
        click(R.id.tv_forget_password);
        on(ResetPasswordFragment.class);
        // With the phone empty, both buttons stop at the phone check.
        assertEquals("请输入手机号码", toast(R.id.tv_activity_forget_password_get_code));
        assertEquals("请输入手机号码", toast(R.id.tv_activity_forget_password_comfirm));
        type(R.id.edt_activity_forget_password_phone, PHONE);
        assertEquals("请输入验证码", toast(R.id.tv_activity_forget_password_comfirm));
        type(R.id.edt_activity_forget_password_code, "123456");
        assertEquals("请输入密码", toast(R.id.tv_activity_forget_password_comfirm));
        // No code was ever sent, because every tap above was refused before any request went out.
        assertNull(Main.lastSmsCode(PHONE));

        type(R.id.edt_activity_forget_password_new_password, "secret1");
        // A new password equal to the old one is refused with this message before the code is
        // checked.
        assertEquals("该手机号未注册或者密码重复", toast(R.id.tv_activity_forget_password_comfirm));
        type(R.id.edt_activity_forget_password_new_password, "newpass2");
        // No code was sent, so 123456 is wrong.
        assertEquals("验证码输入错误", toast(R.id.tv_activity_forget_password_comfirm));
        Main.answerNext("/pwd_reset", 200, "");
        assertEquals("加载失败，请检查网络", toast(R.id.tv_activity_forget_password_comfirm));
        on(ResetPasswordFragment.class);
    }

    @Test
    public void visitorEntryOpensTheMainTabsWithoutToken() {
        // Stores a full set of login keys first, so the test can show that visitor entry removes
        // them.
        Drive.login(PHONE);
        SPUtils.putInt(login, "id", 1);
        SPUtils.putString(login, "iconUrl", "/img/9E9E9E-96x96.png");
        click(R.id.tv_login_no_password);
        assertTrue(login.isFinishing());
        for (String key : new String[]{"token", "id", "iconUrl", "userName"}) {
            // Checks contains() on the "config" file directly, so a key stored as "" would still
            // fail here.
            assertFalse(key, login.getSharedPreferences("config", 0).contains(key));
        }
        MainActivity main = Drive.next(login, MainActivity.class);
        View screen = main.getWindow().getDecorView();
        // The main screen opens on the tab showing "简历预览"; the home tab's content must replace it.
        Drive.until(() -> Drive.texts(screen).contains("简历预览"));
        main.findViewById(R.id.ll_main_botttom_home).performClick();
        Drive.until(() -> Drive.texts(screen).contains("应届生简历怎么写才能脱颖而出"));
        assertFalse(Drive.texts(screen).contains("简历预览"));
        main.findViewById(R.id.ll_main_botttom_user).performClick();
        // Without a token the user tab shows the login prompt.
        Drive.until(() -> Drive.texts(screen).contains("请登录"));
    }

    @Test
    public void wechatAndQqFailWithoutAnAccount() {
        // With no test account set in setUp, both buttons fail authorization, close the dialog and
        // store nothing.
        assertEquals("授权失败", toast(R.id.ll_activity_login_wechat));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("授权失败", toast(R.id.ll_activity_login_qq));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", sp("token"));
    }

    @Test
    public void wechatAndQqCancelOrFailedLoginCloseTheDialog() {
        // An empty map as the test account acts as a cancelled authorization.
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, new HashMap<String, String>());
        assertEquals("授权取消", toast(R.id.ll_activity_login_wechat));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, new HashMap<String, String>());
        assertEquals("授权取消", toast(R.id.ll_activity_login_qq));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, account("wx-openid-1", "微信小明"));
        // Authorization succeeds with this account, but the forced 500 answer makes the server
        // login fail.
        Main.answerNext("/wc_login", 500, "");
        assertEquals("登录失败，稍后重试", toast(R.id.ll_activity_login_wechat));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account("qq-openid-1", "QQ小红"));
        Main.answerNext("/qq_login", 500, "");
        assertEquals("登录失败，稍后重试", toast(R.id.ll_activity_login_qq));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", sp("token"));
    }

    @Test
    public void wechatAndQqLogInWithTheAccountSet() {
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, account("wx-openid-1", "微信小明"));
        click(R.id.ll_activity_login_wechat);
        Drive.until(login::isFinishing);
        Drive.next(login, MainActivity.class);
        assertEquals("微信小明", sp("userName"));
        assertNotEquals("", sp("token"));
        int wxId = SPUtils.getInt(login, "id", 0);

        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account("qq-openid-1", "QQ小红"));
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(Drive.app(), LoginActivity.class)).setup().get();
        click(R.id.ll_activity_login_qq);
        Drive.until(login::isFinishing);
        Drive.next(login, MainActivity.class);
        assertEquals("QQ小红", sp("userName"));
        assertNotEquals(wxId, SPUtils.getInt(login, "id", 0));

        login = Robolectric.buildActivity(LoginActivity.class, new Intent(Drive.app(), LoginActivity.class)).setup().get();
        click(R.id.ll_activity_login_wechat);
        Drive.until(login::isFinishing);
        assertEquals(wxId, SPUtils.getInt(login, "id", 0));
    }

    @Test
    public void passwordEyesOnTheThreeScreens() {
        // Runs the same eye check on each screen's password field, with that screen's own eye icon
        // id.
        eye(R.id.edt_activity_login_password, R.id.iv_activity_login_see);
        click(R.id.tv_activity_login_register);
        on(RegisterFragment.class);
        eye(R.id.edt_activity_register_password, R.id.iv_activity_register_nosee);
        click(R.id.iv_nomal_back);
        on(LoginFragment.class);
        click(R.id.tv_forget_password);
        on(ResetPasswordFragment.class);
        eye(R.id.edt_activity_forget_password_new_password, R.id.edt_activity_forget_password_see);
    }

    /**
     * Types six characters, then checks that the field starts masked, that each tap switches
     * masking and the icon, and that the cursor stays at the end (6) each time.
     */
    private void eye(int edit, int eye) {
        EditText password = find(edit);
        ImageView icon = find(eye);
        password.setText("abc123");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(eye);
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.mipmap.login_see, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(6, password.getSelectionStart());
        click(eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.login_notsee, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(6, password.getSelectionStart());
    }

    /**
     * The test account data the share SDK hands back after authorization: an openid and a display
     * name.
     */
    private static Map<String, String> account(String openid, String name) {
        Map<String, String> m = new HashMap<>();
        m.put("openid", openid);
        m.put("name", name);
        return m;
    }

    /** Fills the login form and taps login; the toast it gives, if any. */
    private String loginWith(String phone, String pwd) {
        type(R.id.edt_activity_login_phone, phone);
        type(R.id.edt_activity_login_password, pwd);
        // The toast count is taken before the tap, so only a toast caused by this tap ends the
        // wait.
        int shown = ShadowToast.shownToastCount();
        click(R.id.tv_activity_login_loging);
        Drive.until(() -> ShadowToast.shownToastCount() > shown || login.isFinishing());
        // Returns null when the login succeeded and the activity finished, otherwise the latest
        // toast text.
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    private String toast(int id) {
        int shown = ShadowToast.shownToastCount();
        click(id);
        // If no toast appears, Drive.until fails with a timeout after 15 seconds.
        Drive.until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private void click(int id) {
        find(id).performClick();
        // The condition is true at once, so this just runs the main looper one more time to handle
        // what the click posted.
        Drive.until(() -> true);
    }

    private void type(int id, String text) {
        // Sets the text directly, with no key events, and needs an EditText with this id in the
        // current fragment.
        this.<EditText>find(id).setText(text);
    }

    private String sp(String key) {
        return SPUtils.getString(login, key, "");
    }

    /** Waits until the login screen's container shows a fragment of this type. */
    private void on(Class<? extends Fragment> type) {
        // Fragment changes are asynchronous, so the test waits until the container holds the
        // expected type and its view has been created.
        Drive.until(() -> type.isInstance(current()) && current().getView() != null);
    }

    private Fragment current() {
        // Looks up whatever fragment now sits in the cfl_content container; it is null before the
        // first fragment is attached.
        return login.getSupportFragmentManager().findFragmentById(R.id.cfl_content);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        View v = current().getView().findViewById(id);
        // Fails at once when the id is not in the current fragment's view; the cast is unchecked,
        // so a wrong type fails only where the view is used.
        assertNotNull(v);
        return (T) v;
    }
}
