// Stand-in for SegmentControl (com.sevenheaven.segmentcontrol): equal segments from the layout attribute
// app:texts ("A|B"), one selected; a tap selects it and tells the OnSegmentControlClickListener.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {
    /**
     * Colours are fixed here; the library reads them from layout attributes such as app:colors.
     */
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;
    private OnSegmentControlClickListener mListener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int attr = context.getResources().getIdentifier("texts", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String texts = a.getString(0);
        a.recycle();
        if (texts != null) {
            String[] segments = texts.split("\\|");
            for (int i = 0; i < segments.length; i++) {
                TextView segment = new TextView(context);
                segment.setText(segments[i]);
                segment.setGravity(Gravity.CENTER);
                final int index = i;
                segment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedIndex(index);
                        if (mListener != null) mListener.onSegmentControlClick(index);
                    }
                });
                addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            segment.setTextColor(i == index ? COLOR_NORMAL : COLOR_SELECTED);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
