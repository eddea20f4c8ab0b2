/*
 * Robolectric tests that run MainActivity's resume section list and avatar change against a
 * backend started through Drive.server(), checking each section's status row, reloads fired by
 * RefreshCompletedEvent, avatar upload from the gallery or the camera, the redirect of visitors to
 * login, and the failure toasts. Server data is set up directly over HTTP with call(). pickImage
 * opens the avatar dialog and returns the recorded picker launch, and photo writes the image file
 * that the picker result points to. rows turns the list's texts into "title status" strings that
 * the assertions compare against.
 */
package monster.com.cvh.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import com.lzy.okgo.OkGo;
import com.yuyh.library.imgsel.ImagePickActivity;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.util.SPUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ResumeSectionsTest {

    @After
    public void forgetScreens() {
        // Each event is a shared instance from getInstance, so screens from a finished test would
        // stay registered and react to events fired in the next test unless their observers are
        // removed here.
        RefreshCompletedEvent.getInstance().deleteObservers();
        VisitorRefreshEvent.getInstance().deleteObservers();
        RefreshResumePreviewEvent.getInstance().deleteObservers();
        RefreshResumeTempleIdEvent.getInstance().deleteObservers();
    }

    /** 简历信息的回答到达时界面已关闭（例如界面重建）：不再更新，也不崩溃 */
    @Test
    public void sectionListAnswerAfterLeaving() throws Exception {
        Drive.server();
        Drive.login("13800000004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the first load to fill the list means the reload fired next is a separate,
        // second request.
        Drive.until(() -> !rows(controller.get().findViewById(R.id.rv_fragment_user)).isEmpty());
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        RefreshCompletedEvent.getInstance().onRefreshCompleted();
        // The 15-second cap stops the loop from spinning forever if the HTTP calls never finish.
        long end = System.currentTimeMillis() + 15000;
        // 不让主线程处理回答，直到重新加载的请求已答复
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        // The activity is destroyed while the reply still waits on the main looper, so the idle()
        // that follows delivers it to a dead screen; the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sectionStatesAndAvatarFromGallery() throws Exception {
        String api = Drive.server();
        String token = Drive.login("13800000002");
        // Only the name is filled, so personal info should read incomplete rather than unfilled;
        // the skills JSON is URL-encoded because it travels in a form body.
        call(api, "PUT", "/modify_resume_basic", "token=" + token + "&name=Li");
        call(api, "PUT", "/modify_resume_skill_exp", "token=" + token + "&items=" + URLEncoder.encode("[{\"name\":\"Java\",\"level\":\"good\"}]", "UTF-8"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_fragment_user);
        Drive.until(() -> Drive.texts(list).contains("未完成"));
        // All ten sections appear in this fixed order, and only the two sections written above
        // differ from the unfilled state.
        assertEquals(Arrays.asList("个人信息 未完成", "求职意向 未填写", "教育经历 未填写", "荣誉证书 未填写", "在校经历 未填写",
                "工作经历 未填写", "职业技能 已完成", "资格证书 未填写", "项目经验 未填写", "自我评价 未填写"), rows(list));

        // 编辑页保存后发出 RefreshCompletedEvent，列表重新加载
        call(api, "PUT", "/modify_resume_self_intro", "token=" + token + "&self_intro=hello");
        // The self-introduction was changed on the server just before this, so after the reload
        // only the self-evaluation row should become complete.
        RefreshCompletedEvent.getInstance().onRefreshCompleted();
        Drive.until(() -> rows(list).contains("自我评价 已完成"));

        ImageView avatar = main.findViewById(R.id.iv_fragment_user_avatar);
        Drawable before = avatar.getDrawable();
        ShadowActivity.IntentForResult pick = pickImage(main, R.id.tv_user_fragment_dialog_gallery);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("gallery.png"));
        // For the gallery choice, the picked paths come back as a string ArrayList under "result".
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        Drive.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // The uploaded URL is stored in preferences under "resume_avator", and the server's resume
        // must report that same URL as icon_url.
        String url = SPUtils.getString(main, "resume_avator", "");
        assertTrue(call(api, "GET", "/load_resume?token=" + token, null).contains("\"icon_url\":\"" + url + "\""));
        Drive.until(() -> avatar.getDrawable() != before);
    }

    @Test
    public void visitorGoesToLoginThenChangesAvatarWithCamera() throws Exception {
        String api = Drive.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.rv_fragment_user);
        // With no login the first and last of the ten rows read unfilled, which shows the visitor
        // data has loaded.
        Drive.until(() -> rows(list).get(0).equals("个人信息 未填写") && rows(list).get(9).equals("自我评价 未填写"));
        // As a visitor, tapping a section row and tapping the avatar both start an activity with
        // visitor extra 10057.
        list.getChildAt(3).performClick();
        assertEquals(10057, shadowOf(main).getNextStartedActivity().getIntExtra("visitor", 0));
        main.findViewById(R.id.iv_fragment_user_avatar).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(10057, toLogin.getIntExtra("visitor", 0));

        // 在登录页用手机号登录，回到主页
        call(api, "PUT", "/modify_resume_basic", "token=" + Main.registerUser("13800000003", "secret1") + "&name=Wu");
        // The account registered above has a name, so after logging in the first row should switch
        // to incomplete; the login screen is built from the intent MainActivity sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edt_activity_login_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.edt_activity_login_password)).setText("secret1");
        login.findViewById(R.id.tv_activity_login_loging).performClick();
        Drive.until(login::isFinishing);
        // The intent that login started is handed to the existing MainActivity as a new intent,
        // which makes it reload with the new account.
        controller.newIntent(shadowOf(login).getNextStartedActivity());
        Drive.until(() -> rows(list).get(0).equals("个人信息 未完成"));
        Drive.until(() -> true);
        // A logged-in user must not be sent to login a second time.
        assertNull(shadowOf(main).getNextStartedActivity());

        // 拍照：选图界面打开相机，相机把照片写进给它的文件
        ShadowActivity.IntentForResult shot = pickImage(main, R.id.tv_user_fragment_dialog_camera);
        // The picker is built from the intent MainActivity launched, so the test can observe it
        // starting the camera.
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, shot.intent).setup().get();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test puts the photo under cacheDir/imgsel, named by the last segment of the output
        // Uri, because that is where it expects the picker to read it.
        photo("imgsel/" + out.getLastPathSegment());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera result goes to the picker first, and the picker's own result code and intent
        // are then passed back to MainActivity.
        shadowOf(main).receiveResult(shot.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Drive.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarAndLoadFailuresThenExpiredLogin() throws Exception {
        Drive.server();
        Drive.login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_fragment_user);
        Drive.until(() -> list.getAdapter().getItemCount() == 11);

        // With the backend stopped, both the avatar upload and the following reload fail.
        Main.stop();
        ShadowActivity.IntentForResult shot = pickImage(main, R.id.tv_user_fragment_dialog_camera);
        // Unlike the gallery result, the camera result carries a single path string under
        // "result".
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("result", photo("camera.png")));
        Drive.until(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        RefreshCompletedEvent.getInstance().onRefreshCompleted();
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_fragment_user_message);
        // A failed reload must show the network toast and also stop the refresh spinner.
        Drive.until(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());

        // 后端重新开始后旧 token 失效：去登录
        shadowOf(main).clearNextStartedActivities();
        // Clearing first ensures that only an activity started by this reload is seen.
        Drive.server();
        RefreshCompletedEvent.getInstance().onRefreshCompleted();
        // A one-element array lets the lambda store the intent, since getNextStartedActivity
        // removes it from the queue as it reads.
        Intent[] started = new Intent[1];
        Drive.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(10057, started[0].getIntExtra("visitor", 0));
    }

    /** 点头像，在底部弹窗里选相册或拍照（权限已授予），返回选图界面的启动记录 */
    private static ShadowActivity.IntentForResult pickImage(MainActivity main, int choice) {
        // With both permissions granted, the dialog choice goes straight to the picker and no
        // permission request is made.
        shadowOf(Drive.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.iv_fragment_user_avatar).performClick();
        // The dialog is found by its "GetImageDialog" tag after it is shown, which is why the test
        // polls for it instead of looking it up at once.
        Drive.until(() -> main.getSupportFragmentManager().findFragmentByTag("GetImageDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GetImageDialog");
        dialog.getDialog().findViewById(choice).performClick();
        // peek leaves the launch queued, so the get call below still returns it.
        Drive.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static String photo(String name) throws Exception {
        File f = new File(Drive.app().getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            // A 300x200 bitmap is written as a real PNG so the app can decode and upload it.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    /** 各栏目“标题 状态” */
    private static List<String> rows(RecyclerView list) {
        List<String> t = Drive.texts(list), out = new ArrayList<>();
        // Starting at the first title, each section uses three texts, and only the first two
        // (title and status) are kept. If "个人信息" is missing, indexOf returns -1 and the result is
        // empty. For example, [..., "个人信息", "未完成", x, "求职意向", "未填写", y] gives ["个人信息 未完成", "求职意向
        // 未填写"].
        for (int i = t.indexOf("个人信息"); i >= 0 && i + 1 < t.size(); i += 3) out.add(t.get(i) + " " + t.get(i + 1));
        return out;
    }

    /**
     * Error statuses make getInputStream throw, so a failed setup call fails the test instead of
     * passing silently.
     */
    private static String call(String api, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes the whole response body a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
