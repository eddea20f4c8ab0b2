// Stand-in for FlycoTabLayout's SlidingTabLayout: equal-width tabs from the ViewPager adapter's page titles;
// a tap switches page and the selected tab (colour and underline) follows the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {
    /**
     * Fixed colours here; the library reads its colours from tl_ layout attributes.
     */
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF757575;
    private final Paint mPaint = new Paint();
    private int mCurrent;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(final ViewPager vp) {
        removeAllViews();
        // A null adapter gives NullPointerException here; the library throws IllegalStateException
        // instead.
        PagerAdapter adapter = vp.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(index);
                }
            });
            // Equal widths here; the library sizes tabs to their text unless tl_tab_space_equal is
            // set.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrent);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mPaint);
        }
    }
}
