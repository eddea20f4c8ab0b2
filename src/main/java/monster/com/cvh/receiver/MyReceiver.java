/*
 * Handles broadcasts from the JPush SDK. Each broadcast's extra JSON is parsed first into the info
 * object and a type string, and a comment or praise push raises a matching unread flag in shared
 * preferences. The broadcast action is then dispatched. Registration stores the push id. An opened
 * notification uses the type parsed earlier to clear the flag and open a screen. For comment and
 * praise pushes that screen is comment details, reached after an HTTP lookup of the comment. The
 * other actions only log.
 */
package monster.com.cvh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.ParseException;
import java.util.Iterator;

import monster.com.cvh.activity.CommentDetailsActivity;
import monster.com.cvh.activity.MessageNoticeActivity;
import monster.com.cvh.activity.ResumeTemplateShopActivity;
import monster.com.cvh.bean.GetCommentInfoBean;
import monster.com.cvh.bean.PushPraiseBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * The parsed info object and its type are kept in fields, so the notification-opened branch
     * reads values set by the parse at the top of onReceive.
     */
    private JSONObject info;
    private String type;
    private static StringBuilder sb;
    private String extraJson;

    /**
     * Fetches the comment by id with the stored login token. Only an answer with code 1 opens the
     * details screen, and code -1006 shows a deleted-comment toast. Any other code, or a failed
     * request, does nothing visible.
     */
    private void toCommentDetails(final Context context, int id) {
        OkGo.get("https://api.resume.example/get_comment_info")
                .params("token", SPUtils.getString(context, "token", ""))
                .params("comment_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        GetCommentInfoBean getCommentInfoBean = gson.fromJson(s, GetCommentInfoBean.class);
                        switch (getCommentInfoBean.getCode()) {
                            case 1:
                                GetCommentInfoBean.DataBean data = getCommentInfoBean.getData();
                                Intent intent = new Intent(context, CommentDetailsActivity.class);
                                intent.putExtra("identify", 3);
                                intent.putExtra("item", data);
                                // Current time in whole seconds, matched against the publish stamp
                                // below.
                                long timeStamp = System.currentTimeMillis() / 1000;
                                try {
                                    String sTime = TimeConvert.dateToStamp(data.getPublish_time());
                                    // The stamp string is treated as milliseconds and divided down
                                    // to seconds. For example, now = 1000000 s and stamp
                                    // "999400000" give 1000000 - 999400 = 600 seconds elapsed,
                                    // which calculateTime turns into display text.
                                    long articleTime = timeStamp - Long.valueOf(sTime) / 1000;
                                    // A publish time that cannot be parsed only leaves out the
                                    // time extra; the screen still opens.
                                    String lastTime = TimeUtil.calculateTime(articleTime);
                                    intent.putExtra("time", lastTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A receiver context is not an activity, so a new task flag is
                                // needed to start one from here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                            case -1006:
                                ToastUtil.showLong(context,"此条评论已被删除");
                                break;
                        }
                    }
                });
    }

    /**
     * 打开消息通知页面
     *
     * @param context
     */
    private void toNotice(Context context) {
        // Opens the message notice screen, used for both notice and article pushes.
        Intent intent = new Intent(context, MessageNoticeActivity.class);
        intent.putExtra("id", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle!=null) {
            // Each broadcast with extras is parsed here, before the action is checked, so the
            // unread flags are raised for any action that carries comment or praise data.
            extraJson = bundle.getString("cn.jpush.android.EXTRA");
        }
        if (extraJson!=null) {
            try {
                info = new JSONObject(extraJson).getJSONObject("info");
                // A missing "info" object or "type" key throws JSONException, which skips the flag
                // update but not the action dispatch below.
                type = (String) info.get("type");
                switch (type) {
                    case "comment":
                        SPUtils.putBoolean(context,"showComment", true);
                        break;
                    case "praise":
                        SPUtils.putBoolean(context,"showPraise", true);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String pushId = null;
            if (bundle != null) {
                pushId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // The registration id is saved for later use by other code; with no extras, only
                // null is logged.
                SPUtils.putString(context, "pushId", pushId);
            }
            Log.d(TAG, " pushid : " + pushId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // 推送附加数据里没有类型时不做跳转
            if (type != null) {
                switch (type) {
                    case "comment":
                            // Opening the notification counts as reading it, so the flag raised
                            // when it arrived is cleared.
                            SPUtils.putBoolean(context,"showComment", false);
                        int id;
                        try {
                            // The id must come back as an Integer for this cast; a missing key
                            // throws JSONException, which is caught, and no screen opens.
                            id = (int) info.getJSONObject("comment_info").get("lv1_comment_id");
                            // 一级评论的lv1_comment_id为0，此时打开这条评论本身
                            if (id == 0) {
                                id = (int) info.getJSONObject("comment_info").get("comment_id");
                            }
                            Log.i(TAG, "我是id: " + id);
                            toCommentDetails(context, id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "praise":
                        SPUtils.putBoolean(context,"showPraise", false);
                        Gson gson = new Gson();
                        // The praise branch reads the same two ids as the comment branch, but
                        // through Gson mapping of the whole extra JSON rather than JSONObject
                        // lookups.
                        PushPraiseBean pushPraiseBean = gson.fromJson(extraJson, PushPraiseBean.class);
                        int lv1_comment_id = pushPraiseBean.getInfo().getComment_info().getLv1_comment_id();
                        int comment_id = pushPraiseBean.getInfo().getComment_info().getComment_id();
                        Log.i(TAG, "lv1_comment_id: " + lv1_comment_id + "comment_id:" + comment_id);
                        // A zero level-one id marks a top-level comment, so the comment itself is
                        // opened; otherwise its parent top-level comment is opened.
                        if (String.valueOf(lv1_comment_id).equals("0")) {
                            toCommentDetails(context, comment_id);
                        } else {
                            toCommentDetails(context, lv1_comment_id);
                        }
                        break;
                    case "notice":
                        toNotice(context);
                        break;
                    case "article":
                        toNotice(context);
                        break;
                    case "template_release":
                        // A template release push opens the template shop with no extras.
                        Intent intentResumeTemplate = new Intent(context, ResumeTemplateShopActivity.class);
                        intentResumeTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentResumeTemplate);
                        break;
                }
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the connection flag is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 打印所有的 intent extra 数据
     */

    private static String printBundle(Bundle bundle) {
        // Builds a log dump of every extra, reading the notification id as an int and the
        // connection flag as a boolean, because those keys hold non-string values.
        sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string is logged and skipped rather than handed to the JSON
                // parser.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each top-level key of the extra JSON gets its own line; optString turns
                        // nested objects into their JSON text.
                        sb.append("\nkey:" + key + ", 我是内容: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
