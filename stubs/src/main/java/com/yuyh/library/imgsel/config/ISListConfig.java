// 替身: ImageSelector (com.yuyh.library.imgsel) 的 ISListConfig —— 从相册选一张图的设置
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;

    /**
     * 替身交给系统相册选图: 单选, 标题栏与按钮的外观设置没有对应的界面, 只记裁剪设置
     */
    public static class Builder {
        private final ISListConfig mConfig = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        /**
         * The system picker shows no camera tile, unlike the library's grid, which can offer one
         * when this is true.
         */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            return this;
        }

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

        public ISListConfig build() {
            return mConfig;
        }
    }
}
