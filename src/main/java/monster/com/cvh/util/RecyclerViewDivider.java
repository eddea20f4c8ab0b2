/*
 * Draws solid divider lines between RecyclerView items. getItemOffsets reserves a strip of
 * mDividerHeight pixels beside each item, and onDraw fills that same strip with mPaint. HORIZONTAL
 * puts the strip under each item; any other orientation value puts it to the right.
 */
package monster.com.cvh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线，HORIZONTAL 为每一行下方的横线，VERTICAL 为每一项右侧的竖线
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private int mOrientation;
    /**
     * Thickness in pixels of the strip, used both for the space reserved and for the rectangle
     * drawn, so the two always match.
     */
    private int mDividerHeight;
    private Paint mPaint;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The HORIZONTAL constant here means a horizontal line below each row, not a horizontally
        // scrolling list.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    /**
     * Runs before the items are drawn, so the lines sit under the views and show only in the gap
     * reserved by getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited; e.g. a 100 px wide child with bottom 200 and height
        // 2 gets a rectangle from (left, 200) to (left+100, 202).
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mDividerHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerHeight,
                        child.getBottom(), mPaint);
            }
        }
    }
}
