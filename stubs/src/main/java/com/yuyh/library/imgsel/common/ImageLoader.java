// 替身: ImageSelector (com.yuyh.library.imgsel) 的 ImageLoader —— 调用方提供的图片显示方法
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
