// 替身: Android-PickerView 3.x (com.bigkoo.pickerview) 的 OptionsPickerView —— 一列选项滚轮 (setPicker 的列表,
// 显示 getPickerViewText() 或 toString()), returnData() 把选中的序号交给 onOptionsSelect
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends PickerSheet {
    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.decorView);
        mListener = builder.listener;
        mWheel = addWheel(true);
    }

    public void setPicker(List<?> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            Object option = options.get(i);
            names[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        mWheel.setDisplayedValues(null);
        setRange(mWheel, 0, names.length - 1, 0);
        mWheel.setDisplayedValues(names);
    }

    public void setSelectOptions(int option1) {
        mWheel.setValue(option1);
    }

    public void returnData() {
        // Passes 0 for the second and third indexes, passes the sheet as v and never checks for a
        // null listener, unlike the library, which reports all three wheels and the view it was
        // shown from.
        mListener.onOptionsSelect(mWheel.getValue(), 0, 0, mContent);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * 分割线颜色、行距、标签位置: 滚轮用系统 NumberPicker 的样式, 这几项不改变它
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private ViewGroup decorView;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
