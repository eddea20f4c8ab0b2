// 替身: 友盟分享/登录 (com.umeng.socialize) 的 UMShareAPI —— 这里没有微信/QQ 客户端, getPlatformInfo 默认在主线程回调 onError;
// 只有测试自己调用 setTestAccount 设定了某平台的账号, 才回调 onComplete 交出该账号资料
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sTestAccounts = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * 仅供测试: 设定该平台授权后交出的资料 (openid, name, iconurl), 传 null 清除; 传空 Map 则像用户在该平台取消授权, 回调 onCancel
     */
    public static synchronized void setTestAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            sTestAccounts.remove(platform);
        } else {
            sTestAccounts.put(platform, new HashMap<>(account));
        }
    }

    private static synchronized Map<String, String> testAccount(SHARE_MEDIA platform) {
        Map<String, String> account = sTestAccounts.get(platform);
        return account == null ? null : new HashMap<>(account);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * The UMeng SDK authorizes through the installed WeChat or QQ client; here no platform is
     * contacted, and the reply on the main looper comes only from the test account set for that
     * platform.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> account = testAccount(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null && account.isEmpty()) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else if (account != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("没有可用的" + platform + "客户端"));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
