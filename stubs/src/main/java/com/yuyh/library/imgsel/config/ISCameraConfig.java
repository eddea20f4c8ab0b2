// 替身: ImageSelector (com.yuyh.library.imgsel) 的 ISCameraConfig —— 拍照设置 (是否裁剪、裁剪比例与输出尺寸)
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;

    public static class Builder {
        private final ISCameraConfig mConfig = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            mConfig.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            mConfig.aspectX = aspectX;
            mConfig.aspectY = aspectY;
            mConfig.outputX = outputX;
            mConfig.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return mConfig;
        }
    }
}
