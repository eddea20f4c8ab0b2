/*
 * An image thumbnail that can draw a dark overlay with a white padlock on top of the image, and a
 * primary-color frame. The two setters store a flag and call invalidate(), and onDraw draws after
 * the image in a fixed order: lock first, then frame. One Paint and one RectF are reused on each
 * draw, so every block sets the style, color and width it needs before drawing.
 */
package monster.com.cvh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import monster.com.cvh.R;

/**
 * 简历模板缩略图：选中时有边框，加锁的模板上盖一把锁
 */
public class ResumeImageView extends AppCompatImageView {
    private boolean mHasLock;
    private boolean mHasBorder;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public ResumeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate() schedules a redraw so the change shows at once.
     */
    public void setmHasLock(boolean hasLock) {
        mHasLock = hasLock;
        invalidate();
    }

    public void setHasBorder(boolean hasBorder) {
        mHasBorder = hasBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the overlay and frame are painted on top of it.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mHasLock) {
            // 半透明遮罩 + 锁（锁梁和锁身）
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66000000);
            canvas.drawRect(0, 0, w, h, mPaint);
            // The lock is scaled to a quarter of the shorter side; a 200x400 view gives size 50
            // centered at (100, 200).
            float size = Math.min(w, h) / 4f;
            float cx = w / 2f;
            float cy = h / 2f;
            mPaint.setColor(Color.WHITE);
            // Lock body: with size 50 this is the rectangle (75, 187.5)–(125, 225).
            mRect.set(cx - size / 2, cy - size / 4, cx + size / 2, cy + size / 2);
            canvas.drawRect(mRect, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 8);
            mRect.set(cx - size / 3, cy - size * 3 / 4, cx + size / 3, cy);
            // Sweeps 180° from the 9 o'clock position clockwise over the top, giving the shackle's
            // upper half with stroke size/8, 6.25 px for size 50.
            canvas.drawArc(mRect, 180, 180, false, mPaint);
        }
        if (mHasBorder) {
            mPaint.setStyle(Paint.Style.STROKE);
            // A 4 px stroke centered on a rectangle inset by 2 px keeps the whole frame inside the
            // view, from 0 to 4 px in from each edge.
            mPaint.setStrokeWidth(4);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            canvas.drawRect(2, 2, w - 2, h - 2, mPaint);
        }
    }
}
