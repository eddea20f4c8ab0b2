// 替身: 友盟分享/登录 (com.umeng.socialize) 的 UMShareConfig —— 授权设置; 替身不连任何平台, 设置不起作用
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
