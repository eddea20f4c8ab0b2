// 替身: Android-PickerView 3.x (com.bigkoo.pickerview) 的 TimePickerView —— 年/月/日滚轮 (setType 打开的列),
// 限在 setRangDate 的范围内, returnData() 把选中的日期交给 onTimeSelect
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerSheet {
    private final OnTimeSelectListener mListener;
    private final Calendar mDate;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.decorView);
        mListener = builder.listener;
        // A date left unset fails here, unlike the library, which starts from the current time.
        mDate = (Calendar) builder.date.clone();
        // A range left unset fails in refresh, unlike the library, which falls back to a default
        // year range.
        mStart = builder.start;
        mEnd = builder.end;
        // Only the first three flags are read, so hour, minute and second columns never appear,
        // and a type left unset fails, unlike the library's all-true default.
        mYear = addWheel(builder.type[0]);
        mMonth = addWheel(builder.type[1]);
        mDay = addWheel(builder.type[2]);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDate.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                mDate.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refresh();
            }
        };
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
        mDay.setOnValueChangedListener(listener);
        refresh();
    }

    private void refresh() {
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH) + 1;
        int startYear = mStart.get(Calendar.YEAR);
        int startMonth = mStart.get(Calendar.MONTH) + 1;
        int endYear = mEnd.get(Calendar.YEAR);
        int endMonth = mEnd.get(Calendar.MONTH) + 1;
        setRange(mYear, startYear, endYear, year);
        setRange(mMonth, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        setRange(mDay, year == startYear && month == startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                year == endYear && month == endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mDate.getActualMaximum(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.DAY_OF_MONTH));
    }

    public void returnData() {
        // Hands over the sheet rather than the view the picker was shown from.
        mListener.onTimeSelect(mDate.getTime(), mContent);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * 分割线颜色、字号、行距、标签位置: 滚轮用系统 NumberPicker 的样式, 这几项不改变它
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
