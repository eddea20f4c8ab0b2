/*
 * A ProgressBar that draws a gray ring, a primary-color arc for the progress and the whole percent
 * in the middle. Every size comes from the view's shorter side, and one Paint is reconfigured
 * between each step.
 */
package monster.com.cvh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import monster.com.cvh.R;

/**
 * 圆环进度条，中间显示百分比
 */
public class RoundProgressBarWithProgress extends ProgressBar {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public RoundProgressBarWithProgress(Context context, AttributeSet attrs) {
        // The horizontal style is the default, so the bar is determinate and has progress and max
        // values.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A 120x120 view gives a 10 px stroke, an oval inset to (10, 10, 110, 110) and 30 px text.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Insetting by a full stroke keeps the whole stroke, which is centered on the oval, inside
        // the view.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Starts at 12 o'clock; progress 25 of 100 sweeps 90° clockwise.
        canvas.drawArc(mRect, -90, 360f * getProgress() / getMax(), false, mPaint);
        // Integer math floors the percent: 2 of 3 gives "66%".
        String text = getProgress() * 100 / getMax() + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(stroke * 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so (height − ascent − descent)/2 puts the text's vertical middle at
        // the view's center.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
