/*
 * Exercises the ten resume-section editors end to end: a test signs a user in, builds
 * MainActivity, opens a section row, edits in UserMessagerEdtActivity, then checks the row's
 * status text and what the server's get_resume_* endpoints return. open() sets the shared api,
 * token and main fields, so it or the same inline setup must run before row(), tips() or get().
 * Helpers click, type, turn picker wheels with accessibility scrolls and answer dialogs. Some
 * tests seed entries with a direct PUT first to check how loaded times are validated.
 */
package monster.com.cvh.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import cvh.server.Main;
import monster.com.cvh.Drive;
import monster.com.cvh.R;
import monster.com.cvh.activity.MainActivity;
import monster.com.cvh.activity.UserMessagerEdtActivity;
import monster.com.cvh.bean.OccupationIntentBean;

/**
 * J14：简历页的十个模块编辑界面，从主界面的模块列表点进去，改完保存后看列表上的状态和后台存下的内容
 */
@RunWith(RobolectricTestRunner.class)
public class SectionEditorsTest {

    /**
     * Texts compared exactly: the save toast, the unsaved-changes question, the begin-after-end
     * error and the load-failure toast.
     */
    private static final String SAVED = "保存成功";
    private static final String ASK = "信息已修改，是否保存？";
    private static final String DATE_ERROR = "开始时间不能晚于结束时间";
    private static final String LOAD_FAILED = "加载失败，请检查网络";

    /**
     * Server base URL and login token for get() and the seeding PUTs, set anew by each test
     * through open() or inline.
     */
    private String api;
    private String token;
    /**
     * Main screen whose section list row() and tips() read; only open(row, state) sets it, so it
     * must run first.
     */
    private MainActivity main;

    @Test
    public void personalInfo() {
        Activity edt = open(1);
        // 加载中在等待框上按返回：只关等待框，页面留着并加载出来
        Dialog wait = ShadowDialog.getLatestDialog();
        // While loading, the newest dialog must be the progress dialog; a back key on it closes
        // only that dialog, and the page still loads the stored male and unmarried choices without
        // any toast.
        assertTrue(wait instanceof ProgressDialog);
        back(wait);
        Drive.until(() -> ((RadioButton) edt.findViewById(R.id.radio_btn_fragment_personal_info_male)).isChecked());
        assertTrue(((RadioButton) edt.findViewById(R.id.radio_btn_fragment_personal_info_unmarried)).isChecked());
        assertFalse(wait.isShowing());
        assertFalse(edt.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(edt, R.id.edt_activity_personal_name, "张三");
        type(edt, R.id.edt_fragment_personal_phone, "12345");
        click(edt, R.id.radio_btn_fragment_personal_info_married);
        click(edt, R.id.rel_activity_personal_birthday);
        // Turns the first wheel back twenty steps so the birthday moves away from the picker's
        // start.
        pick(edt, -20);
        String birthday = text(edt, R.id.tv_fragment_personal_birthday);
        assertTrue(birthday, birthday.matches("\\d{4}年\\d{2}月\\d{2}日"));
        click(edt, R.id.tv_include_top_bar_save);
        // Validation goes in order: the five-digit phone is rejected before the half-typed email
        // is checked, and the email fails only once the phone is valid.
        assertEquals("手机号码格式不正确", message(dialog()));
        dialog().dismiss();
        type(edt, R.id.edt_fragment_personal_phone, "13912345678");
        type(edt, R.id.edt_fragment_personal_email, "zhang@");
        click(edt, R.id.tv_include_top_bar_save);
        assertEquals("邮箱格式不正确", message(dialog()));
        dialog().dismiss();
        type(edt, R.id.edt_fragment_personal_email, "zhang@example.com");

        // Back with unsaved edits must ask first; the positive button saves, so no save click is
        // needed here.
        edt.onBackPressed();
        assertEquals(ASK, message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        saved(edt, 1, "未完成");
        JsonObject basic = get("get_resume_basic").getAsJsonObject();
        assertEquals("张三", basic.get("name").getAsString());
        assertEquals("男", basic.get("gender").getAsString());
        assertEquals("已婚", basic.get("marriage").getAsString());
        assertEquals("13912345678", basic.get("phone").getAsString());
        // Converts the shown date to the stored form: yyyy年MM月dd日 becomes yyyy-MM-dd日 after
        // replaceAll, then yyyy-MM-dd once 日 is dropped.
        assertEquals(birthday.replaceAll("[年月]", "-").replace("日", ""), basic.get("birthday").getAsString());
    }

    @Test
    public void jobIntention() {
        Activity edt = open(2);
        // The stored work type 全职 shows once loading ends; one forward step on the wheel turns it
        // into 实习, which the server must then keep.
        Drive.until(() -> "全职".equals(text(edt, R.id.tv_fragment_occupation_intent_work_type_choose)));
        type(edt, R.id.edt_fragment_occupation_profession, "互联网");
        type(edt, R.id.edt_fragment_occupation_job, "安卓开发");
        type(edt, R.id.edt_fragment_occupation_salary, "8000");
        type(edt, R.id.edt_fragment_occupation_city, "深圳");
        click(edt, R.id.rel_fragment_occupation_intent_pick_date);
        pick(edt, 1);
        assertEquals("实习", text(edt, R.id.tv_fragment_occupation_intent_work_type_choose));
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 2, "已完成");
        JsonObject job = get("get_resume_prefer_job").getAsJsonObject();
        assertEquals("实习", job.get("work_type").getAsString());
        assertEquals("深圳", job.get("work_city").getAsString());
    }

    @Test
    public void jobIntentionNotLoaded() {
        api = Drive.server();
        token = Drive.login("13800000001");
        // Main.answerNext is given status 500 and an empty body for the prefer-job path, after
        // which the load-failed toast is expected.
        Main.answerNext("/get_resume_prefer_job", 500, "");
        Activity edt = open(2, "未填写");
        Drive.until(() -> LOAD_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // 没加载出来：点工作性质不弹选择器，返回直接关掉
        click(edt, R.id.rel_fragment_occupation_intent_pick_date);
        // With nothing loaded the picker must not open, so its finish view is absent, and back
        // closes the editor without asking.
        assertNull(edt.findViewById(R.id.iv_finish));
        click(edt, R.id.iv_include_top_bar_back);
        assertTrue(edt.isFinishing());
        // 没有 data 的回答也能拷贝
        assertNull(((OccupationIntentBean) new OccupationIntentBean().clone()).getData());
    }

    @Test
    public void education() {
        Activity edt = open(3);
        View first = item(edt, 0);
        assertEquals("添加教育经历", text(edt, R.id.tv_item_user_msg_common_footer_name));
        type(first, R.id.edt_item_education_school_name, "北京大学");
        type(first, R.id.edt_item_education_profession, "数学");
        click(first, R.id.rel_item_education_degree);
        // Three forward steps on the degree wheel land on 本科.
        pick(edt, 3);
        assertEquals("本科", text(first, R.id.tv_item_education_education_degree));
        // 先选毕业时间（从 1970 年起），入学时间取今天：入学晚于毕业，保存时提示
        click(first, R.id.rel_item_education_graduation_time);
        pick(edt);
        click(first, R.id.rel_item_education_time_of_enrolment);
        pick(edt);
        click(edt, R.id.tv_include_top_bar_save);
        assertEquals("入学时间不能晚于毕业时间", message(dialog()));
        dialog().dismiss();
        click(first, R.id.rel_item_education_graduation_time);
        // Four forward steps on the graduation wheel; the last check needs the stored graduation
        // year to be the enrolment year plus four.
        pick(edt, 4);

        // 加一条再删掉
        footer(edt);
        // Waits until the new second entry is laid out before its delete button is clicked.
        item(edt, 1);
        click(item(edt, 1), R.id.iv_item_education_delete);
        // The delete prompt numbers entries from one, so position 1 reads as 2.
        assertEquals("是否删除教育经历2?", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The adapter also counts the footer, so after the delete a count of 2 means one entry is
        // left.
        assertEquals(1, list(edt).getAdapter().getItemCount() - 1);

        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 3, "已完成");
        JsonObject e = get("get_resume_education_exp").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("北京大学", e.get("school_name").getAsString());
        assertEquals("本科", e.get("degree").getAsString());
        // Only the first four characters of each stored time, the year, are compared.
        int enrolled = Integer.parseInt(e.get("enroll_time").getAsString().substring(0, 4));
        assertEquals(enrolled + 4, Integer.parseInt(e.get("graduate_time").getAsString().substring(0, 4)));
    }

    @Test
    public void educationStoredTimes() throws Exception {
        laterBegin(3, "education_exp", "{school_name:'北京大学',major:'数学',degree:'本科',enroll_time:'2015.09',graduate_time:'2016.09'}",
                R.id.rel_item_education_time_of_enrolment, "入学时间不能晚于毕业时间");
    }

    @Test
    public void honours() {
        Activity edt = open(4);
        item(edt, 0);
        // 没改动：返回直接关掉，不问
        click(edt, R.id.iv_include_top_bar_back);
        assertTrue(edt.isFinishing());
        // The newest dialog may still be the earlier progress dialog, so the check is only that no
        // AlertDialog question appeared.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Reopens the same row; the first editor is finishing, so a new editor instance is looked
        // up from main.
        row(4).performClick();
        Activity again = Drive.next(main, UserMessagerEdtActivity.class);
        View first = item(again, 0);
        type(first, R.id.edt_item_honor_certificate_prize_name, "三好学生");
        click(first, R.id.rel_item_honor_certificate_prize_time);
        pick(again);
        assertTrue(text(first, R.id.tv_item_honor_certificate_prize_time).matches("\\d{4}年\\d{2}月"));
        click(again, R.id.iv_include_top_bar_back);
        assertEquals(ASK, message(dialog()));
        // The negative button discards: the editor closes, the server keeps an empty list and the
        // row stays 未填写.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
        assertEquals(0, get("get_resume_honor_exp").getAsJsonArray().size());
        assertEquals("未填写", tips(4));
    }

    @Test
    public void schoolExperience() {
        Activity edt = open(5);
        View first = item(edt, 0);
        type(first, R.id.edt_item_experience_in_school_duty_name, "学生会主席");
        type(first, R.id.edt_item_experience_in_school_duty_intro, "组织活动");
        // The counter shows the intro's character count; 组织活动 is four characters.
        assertEquals("4", text(first, R.id.tv_item_experience_in_school_duty_intro_count));
        click(first, R.id.rel_item_experience_in_school_end_time);
        // End is picked first, then begin one step later, so begin lies after end and saving must
        // be refused with the date error.
        pick(edt);
        click(first, R.id.rel_item_experience_in_school_start_time);
        pick(edt, 1);
        click(edt, R.id.tv_include_top_bar_save);
        assertEquals(DATE_ERROR, message(dialog()));
        dialog().dismiss();
        click(first, R.id.rel_item_experience_in_school_start_time);
        // Stepping the begin wheel back gives an order the save accepts, so the stored begin_time
        // must sort before end_time.
        pick(edt, -1);
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 5, "已完成");
        JsonObject e = get("get_resume_school_exp").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("组织活动", e.get("duty_intro").getAsString());
        assertTrue(e.get("begin_time").getAsString().compareTo(e.get("end_time").getAsString()) < 0);
    }

    @Test
    public void schoolExperienceStoredTimes() throws Exception {
        laterBegin(5, "school_exp", "{duty_name:'学生会主席',duty_intro:'组织活动',begin_time:'2015.09',end_time:'2016.09'}",
                R.id.rel_item_experience_in_school_start_time, DATE_ERROR);
    }

    @Test
    public void workExperience() {
        Activity edt = open(6);
        View first = item(edt, 0);
        type(first, R.id.edt_item_work_experience_company_name, "某公司");
        type(first, R.id.edt_item_work_experience_duty, "工程师");
        type(first, R.id.edt_item_work_experience_work_description, "写代码");
        click(first, R.id.rel_item_work_experience_start_time);
        pick(edt, -2);
        click(first, R.id.rel_item_work_experience_end_time);
        pick(edt, 1);
        click(first, R.id.rel_item_work_experience_nature_of_work);
        // The work-type wheel: one forward step gives 兼职.
        pick(edt, 1);
        assertEquals("兼职", text(first, R.id.tv_item_work_experience_work_type));
        // 第二条空着也一起发出去，列表显示未完成
        footer(edt);
        item(edt, 1);
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 6, "未完成");
        JsonArray items = get("get_resume_work_exp").getAsJsonArray();
        assertEquals(2, items.size());
        JsonObject e = items.get(0).getAsJsonObject();
        assertEquals("兼职", e.get("work_type").getAsString());
        assertEquals("写代码", e.get("work_intro").getAsString());
        // The blank second entry is stored with an empty company_name rather than dropped.
        assertEquals("", items.get(1).getAsJsonObject().get("company_name").getAsString());
    }

    @Test
    public void workExperienceStoredTimes() throws Exception {
        laterBegin(6, "work_exp", "{company_name:'某公司',position:'工程师',work_type:'全职',work_intro:'写代码',begin_time:'2015.09',end_time:'2016.09'}",
                R.id.rel_item_work_experience_start_time, DATE_ERROR);
    }

    @Test
    public void skills() {
        Activity edt = open(7);
        type(item(edt, 0), R.id.edt_item_profession_skill_skill, "Java");
        ((Spinner) item(edt, 0).findViewById(R.id.spinner_item_profession_skill)).setSelection(3);
        footer(edt);
        type(item(edt, 1), R.id.edt_item_profession_skill_skill, "SQL");
        footer(edt);
        // Deleting the third entry uses its one-based number 3 in the prompt, and the two
        // remaining entries reach the server in order.
        click(item(edt, 2), R.id.iv_item_profession_skill_delete);
        assertEquals("是否删除职业技能3?", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 7, "已完成");
        JsonArray items = get("get_resume_skill_exp").getAsJsonArray();
        assertEquals(2, items.size());
        assertEquals("精通", items.get(0).getAsJsonObject().get("level").getAsString());
        assertEquals("SQL", items.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void qualifications() {
        Activity edt = open(8);
        View first = item(edt, 0);
        type(first, R.id.edt_item_qualification_name, "英语六级");
        click(first, R.id.rel_item_qualification_end_time);
        pick(edt);
        click(first, R.id.rel_item_qualification_start_time);
        pick(edt, 1);
        click(edt, R.id.tv_include_top_bar_save);
        // Same begin-after-end check as the school section: end picked first, begin one step
        // later.
        assertEquals(DATE_ERROR, message(dialog()));
        dialog().dismiss();
        click(first, R.id.rel_item_qualification_start_time);
        pick(edt, -3);
        // Back with changes asks; the positive answer saves, and with begin moved back it
        // succeeds.
        edt.onBackPressed();
        assertEquals(ASK, message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        saved(edt, 8, "已完成");
        assertEquals("英语六级", get("get_resume_qualification_exp").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void qualificationsStoredTimes() throws Exception {
        laterBegin(8, "qualification_exp", "{name:'英语六级',begin_time:'2015.09',end_time:'2016.09'}",
                R.id.rel_item_qualification_start_time, DATE_ERROR);
    }

    @Test
    public void qualificationsEndWithoutBegin() {
        Activity edt = open(8);
        View first = item(edt, 0);
        // 开始时间空着：结束时间可以往前选到去年
        click(first, R.id.rel_item_qualification_end_time);
        pick(edt, -1);
        // substring(0, 5) keeps the four-digit year plus 年, compared with last year taken from the
        // device clock.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年", text(first, R.id.tv_item_qualification_end_time).substring(0, 5));
    }

    @Test
    public void projects() {
        Activity edt = open(9);
        View first = item(edt, 0);
        type(first, R.id.edt_item_project_experience_name, "简历应用");
        type(first, R.id.edt_item_project_experience_desc, "负责安卓端");
        // 负责安卓端 is five characters, hence the count 5.
        assertEquals("5", text(first, R.id.tv_item_project_experience_count));
        click(first, R.id.rel_item_project_experience_start_time);
        pick(edt, -1);
        click(first, R.id.rel_item_project_experience_end_time);
        pick(edt);
        // The start text is kept so reopening can be checked to show it exactly as saved.
        String begin = text(first, R.id.tv_item_project_experience_start_time);
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 9, "已完成");

        // 再打开：读出保存的内容
        row(9).performClick();
        Activity again = Drive.next(main, UserMessagerEdtActivity.class);
        View loaded = item(again, 0);
        assertEquals("简历应用", text(loaded, R.id.edt_item_project_experience_name));
        assertEquals(begin, text(loaded, R.id.tv_item_project_experience_start_time));
    }

    @Test
    public void projectsStoredTimes() throws Exception {
        laterBegin(9, "project_exp", "{name:'简历应用',project_intro:'负责安卓端',begin_time:'2015.09',end_time:'2016.09'}",
                R.id.rel_item_project_experience_start_time, DATE_ERROR);
    }

    @Test
    public void selfEvaluation() throws Exception {
        api = Drive.server();
        token = Drive.login("13800000001");
        // Stores an intro straight through the server's PUT endpoint, URL-encoded as UTF-8, so the
        // section opens as 已完成 with it loaded.
        HttpURLConnection c = (HttpURLConnection) new URL(api + "/modify_resume_self_intro?token=" + token
                + "&self_intro=" + URLEncoder.encode("踏实肯干", "UTF-8")).openConnection();
        c.setRequestMethod("PUT");
        assertEquals(200, c.getResponseCode());
        Activity edt = open(10, "已完成");
        Drive.until(() -> "踏实肯干".equals(text(edt, R.id.edt_fragment_self_evaluation_content)));
        assertEquals("4", text(edt, R.id.tv_fragment_self_evaluation_content));
        // Clearing resets the counter to 0; saving the empty intro turns the row back to 未填写 and
        // stores an empty string.
        type(edt, R.id.edt_fragment_self_evaluation_content, "");
        assertEquals("0", text(edt, R.id.tv_fragment_self_evaluation_content));
        click(edt, R.id.iv_include_top_bar_back);
        assertEquals(ASK, message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        saved(edt, 10, "未填写");
        assertEquals("", get("get_resume_self_intro").getAsJsonObject().get("self_intro").getAsString());
    }

    @Test
    public void selfEvaluationWithNoneStored() {
        api = Drive.server();
        token = Drive.login("13800000001");
        // Answers the intro load with a success body whose self_intro is JSON null; the editor
        // must still accept typing and save.
        Main.answerNext("/get_resume_self_intro", 200, "{\"code\":1,\"msg\":\"\",\"data\":{\"self_intro\":null}}");
        Activity edt = open(10, "未填写");
        type(edt, R.id.edt_fragment_self_evaluation_content, "踏实肯干");
        click(edt, R.id.tv_include_top_bar_save);
        saved(edt, 10, "已完成");
        assertEquals("踏实肯干", get("get_resume_self_intro").getAsJsonObject().get("self_intro").getAsString());
    }

    /** 新用户登录后从主界面（默认在简历页）点第 row 个模块，返回打开的编辑界面 */
    private Activity open(int row) {
        api = Drive.server();
        token = Drive.login("13800000001");
        return open(row, "未填写");
    }

    /**
     * Waits for the row's status to equal state before clicking, so the list shows the server's
     * data; while the row is not laid out tips() gives null and the wait goes on.
     */
    private Activity open(int row, String state) {
        // Each call builds a fresh MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drive.until(() -> state.equals(tips(row)));
        row(row).performClick();
        return Drive.next(main, UserMessagerEdtActivity.class);
    }

    /**
     * 后台存着一条，时间是读出来的“2015.09”开始、“2016.09”结束；打开第 row 个模块，
     * 只把开始时间往后选两年，保存时提示时间先后不对
     */
    private void laterBegin(int row, String path, String entry, int start, String error) throws Exception {
        api = Drive.server();
        token = Drive.login("13800000001");
        // The entry is wrapped in a JSON array, URL-encoded and sent as items to
        // modify_resume_<path>, which must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(api + "/modify_resume_" + path + "?token=" + token
                + "&items=" + URLEncoder.encode("[" + entry + "]", "UTF-8")).openConnection();
        c.setRequestMethod("PUT");
        assertEquals(200, c.getResponseCode());
        Activity edt = open(row, "已完成");
        click(item(edt, 0), start);
        // Two forward steps on the first wheel of the start picker move begin from 2015.09 to two
        // years later, past the 2016.09 end.
        pick(edt, 2);
        click(edt, R.id.tv_include_top_bar_save);
        assertEquals(error, message(dialog()));
    }

    /** 保存后：界面关闭、提示保存成功、模块列表刷新成新的状态 */
    private void saved(Activity edt, int row, String state) {
        // Order: the editor must finish, then the toast is checked, and the row's new status is
        // awaited last.
        Drive.until(edt::isFinishing);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        Drive.until(() -> state.equals(tips(row)));
    }

    private View row(int row) {
        return holder(main.findViewById(R.id.rv_fragment_user), row);
    }

    private String tips(int row) {
        View v = row(row);
        // Null when the row is not laid out, so state.equals fails and callers keep waiting.
        return v == null ? null : text(v, R.id.tv_item_fragment_tips);
    }

    private static RecyclerView list(Activity edt) {
        return edt.findViewById(R.id.rv_activity_education);
    }

    /** 编辑界面列表里的第 pos 条，等它显示出来 */
    private static View item(Activity edt, int pos) {
        // Retries through holder() until the position has a view holder.
        Drive.until(() -> holder(list(edt), pos) != null);
        return holder(list(edt), pos);
    }

    private static View holder(RecyclerView rv, int pos) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out the position;
        // otherwise findViewHolderForAdapterPosition gives null for rows off screen.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /** 点列表底部的“添加” */
    private static void footer(Activity edt) {
        // The footer is the adapter's last position: it is scrolled into view so its view exists,
        // its row (the parent of the footer label) is clicked, and the count must grow by exactly
        // one.
        int count = list(edt).getAdapter().getItemCount();
        holder(list(edt), count - 1);
        ((View) edt.findViewById(R.id.tv_item_user_msg_common_footer_name).getParent()).performClick();
        Drive.until(() -> list(edt).getAdapter().getItemCount() == count + 1);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The condition is already true, so no state is awaited; only Drive.until's own handling
        // runs after the click.
        Drive.until(() -> true);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        Drive.until(() -> true);
    }

    /**
     * setText triggers any attached TextWatcher, so no key events are needed.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 弹出的选择器：各个滚轮依次转过给定的格数（负数往回转），再点完成 */
    private static void pick(Activity a, int... steps) {
        // The picker counts as open while iv_finish exists.
        Drive.until(() -> a.findViewById(R.id.iv_finish) != null);
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(a.getWindow().getDecorView(), wheels);
        // steps[i] turns the i-th wheel in view-tree order; more steps than wheels throws, and no
        // steps just confirms the values shown.
        for (int i = 0; i < steps.length; i++) {
            NumberPicker w = wheels.get(i);
            for (int n = 0; n < Math.abs(steps[i]); n++) {
                // Each step is one accessibility scroll, forward for positive counts and backward
                // for negative, e.g. -3 gives three backward scrolls.
                w.getAccessibilityNodeProvider().performAction(View.NO_ID, steps[i] > 0
                        ? AccessibilityNodeInfo.ACTION_SCROLL_FORWARD : AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
                // 滚轮按帧滚动：推进时钟并让它算下一帧
                for (int t = 0; t < 10; t++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    w.computeScroll();
                }
            }
        }
        a.findViewById(R.id.iv_finish).performClick();
        // The finish view must be gone, showing the picker closed.
        assertNull(a.findViewById(R.id.iv_finish));
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Depth-first walk; a NumberPicker is collected without visiting its children, so its
        // inner views are never counted.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Dialog dialog() {
        // Waits for the newest dialog to be showing, so one dismissed a step earlier is not
        // returned.
        Drive.until(() -> ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        // Reads the platform message view android.R.id.message, where AlertDialog shows its
        // message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // Waits for dismissal so the next step sees the outcome of the button.
        Drive.until(() -> !d.isShowing());
    }

    private static void back(Dialog d) {
        // A down then an up event: Dialog handles back on the key-up of a tracked down, so one
        // event alone would not close it.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** 后台现在存着的内容（接口返回的 data） */
    private JsonElement get(String path) {
        // The \A delimiter makes Scanner return the whole body as one token; its data member is
        // returned, and any failure becomes an AssertionError so callers need no throws clause.
        try (InputStream in = new URL(api + "/" + path + "?token=" + token).openStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject().get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
