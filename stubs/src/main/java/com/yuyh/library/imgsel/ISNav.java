// 替身: ImageSelector (com.yuyh.library.imgsel) 的 ISNav —— 经 ImagePickActivity 打开系统相机或相册, 结果以 "result" 交回调用方
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

/**
 * Unlike ImageSelector, which opens its own image grid and crop screens, this stub hands off to
 * the system camera or picker through ImagePickActivity, and uses only the crop settings of each
 * config.
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * 图片由系统相机/相册自己显示, 替身不需要 ImageLoader
     */
    public void init(ImageLoader loader) {
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(listIntent(activity, config), requestCode);
    }

    public void toListActivity(Fragment fragment, ISListConfig config, int requestCode) {
        fragment.startActivityForResult(listIntent(fragment.getActivity(), config), requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        activity.startActivityForResult(cameraIntent(activity, config), requestCode);
    }

    public void toCameraActivity(Fragment fragment, ISCameraConfig config, int requestCode) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity(), config), requestCode);
    }

    private static Intent listIntent(Context context, ISListConfig c) {
        return ImagePickActivity.intent(context, false, c.needCrop, new int[]{c.aspectX, c.aspectY, c.outputX, c.outputY});
    }

    private static Intent cameraIntent(Context context, ISCameraConfig c) {
        return ImagePickActivity.intent(context, true, c.needCrop, new int[]{c.aspectX, c.aspectY, c.outputX, c.outputY});
    }
}
