// 替身: Android-PickerView 3.x (com.bigkoo.pickerview) 两种选择器的共同部分 —— 调用方的布局 (setLayoutRes) 下面一排
// 系统 NumberPicker, 整体加到 setDecorView 给的 ViewGroup 底部, 点半透明遮罩处关闭
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class PickerSheet {
    private final ViewGroup mDecorView;
    private final FrameLayout mOverlay;
    private final LinearLayout mWheels;
    final View mContent;

    PickerSheet(Context context, int layoutRes, CustomListener customListener, ViewGroup decorView) {
        mDecorView = decorView;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        // Always inflates layoutRes and calls customListener, so 0 or null fails here, unlike the
        // library, which falls back to its own layout.
        View custom = LayoutInflater.from(context).inflate(layoutRes, sheet, false);
        sheet.addView(custom);
        mWheels = new LinearLayout(context);
        sheet.addView(mWheels);
        customListener.customLayout(custom);
        mOverlay = new FrameLayout(context);
        mOverlay.setBackgroundColor(0x60000000);
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOverlay.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mContent = sheet;
    }

    NumberPicker addWheel(boolean visible) {
        NumberPicker wheel = new NumberPicker(mContent.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    static void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(value);
    }

    public void show() {
        if (mOverlay.getParent() == null) {
            mDecorView.addView(mOverlay);
        }
    }

    public void dismiss() {
        // Removes the sheet at once, unlike the library, which plays an exit animation first.
        mDecorView.removeView(mOverlay);
    }
}
