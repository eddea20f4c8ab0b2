// 替身: Android-PickerView 3.x (com.bigkoo.pickerview) 的 CustomListener —— 调用方给自定义布局绑定控件
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
