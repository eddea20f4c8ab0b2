// Stand-in for the Banner library's Banner (1.4.x call forms): a ViewPager of images loaded by the given
// ImageLoader, circle dots (style 1) placed by the indicator gravity (5 left, 6 centre, 7 right), autoplay
// every delay on the main looper while attached, and a tap listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = 1;
    private int mIndicatorGravity = 6;
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private boolean mStarted;

    /**
     * Autoplay moves to the next page and, from the last page, slides back to page 0, unlike the
     * Banner library, which wraps around seamlessly; touching the pager does not pause autoplay
     * here either.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = new ArrayList<>(images);
        return this;
    }

    /**
     * The Banner library's form of this call takes a transformer class, not an instance as this
     * stub does.
     */
    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mImageLoader != null) mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.OnBannerClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        // Only style 1 gets an indicator here; the Banner library also draws number and title
        // indicators for its other styles, which leave this one empty.
        if (mBannerStyle == 1) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mImages.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                mIndicator.addView(new View(getContext()), lp);
            }
        }
        int horizontal = mIndicatorGravity == 5 ? Gravity.LEFT : mIndicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        mIndicator.requestLayout();
        selectDot(0);
        mStarted = true;
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay && isAttachedToWindow()) mHandler.postDelayed(mTask, mDelayTime);
        return this;
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTask);
        if (mStarted && mAutoPlay) mHandler.postDelayed(mTask, mDelayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }
}
