/*
 * App-wide constants: keys for stored preferences and intent extras, login request codes, resume
 * completion states and the ids 1 to 10 of the resume section types. Two of the fields are mutable
 * shared state rather than constants.
 */
package monster.com.cvh.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constans {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SP_UNLOCK_RESUME = "sp_unlock_resume";
    public static final String SP_TEMPLATE = "temple";
    public static final String SP_RESUME_AVATOR_KEY = "resume_avator";
    // 登录后发送广播的TAG
    public static final String PHOTOACTIVITY_REFRESH_RESUME = "photoactivity_refresh_resume";
    // 请求登录的时候的requestCode 带选项转换
    public static final int LOGIN_WITH_OPTION = 10058;
    public static final int LOGIN_WITHOUT_OPTION = 10057; // 请求登录的时候的requestCode 不带选项转换

    public static final int UNLOCK_RESUME = 1;

    /**
     * Not final, so it is null until some code assigns it, and every reader then shares that one
     * object.
     */
    public static IWXAPI wx_api;
    /**
     * Not final: it starts at 1 and may be reassigned at run time, so readers see whatever was
     * written last.
     */
    public static int TEMPLATE_ID = 1;
    public static final String VISITOR = "visitor";

    // 下载的简历存储数据的String关键字
    public static final String DOWN_RESUME = "down_resume";
    public static final String USER_MSG_EDT = "user_msg_edt";

    // 下载的简历存储数据的int关键字
    public static final int DOWN_LOAD_RESUME = 0;

    public static final String RESUME_INFO_BEAN = "resume_info_bean";

    public static final int NO_DATA = 0;
    // 简历完成状态
    public static final int UNFINISH = 1;
    public static final int FINISH = 2;
    //简历模块类型
    public static final int PERSONAL_INFO = 1;
    public static final int OCCUPATION_INTENT = 2;
    public static final int EDUCATION = 3;
    public static final int HONOR_CERTIFICATE = 4;
    public static final int EXPERIENCE_IN_SCHOOL = 5;
    public static final int WORK_EXPERIENCE = 6;
    public static final int PROFESSIONAL_SKILL = 7;
    public static final int QUALIFICATION = 8;
    public static final int PROJECT_EXPERIENCE = 9;
    public static final int SELF_EVALUATION = 10;

}
