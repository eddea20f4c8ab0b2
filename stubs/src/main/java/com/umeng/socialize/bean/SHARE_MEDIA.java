// 替身: 友盟分享/登录 (com.umeng.socialize) 的 SHARE_MEDIA —— 第三方登录平台
package com.umeng.socialize.bean;

/**
 * This stub has only two platforms. The real SHARE_MEDIA lists many more, such as SINA and QZONE.
 */
public enum SHARE_MEDIA {
    WEIXIN, QQ
}
