// Stand-in for SmartRefreshLayout 1.0.x ("Loadmore" spellings): wraps one content child; a downward drag at
// its top (or autoRefresh) refreshes, an upward drag at its end or a RecyclerView scrolled to its end loads
// more. A plain state machine, no header/footer views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private int mState = IDLE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private final int mTouchSlop;
    private float mDownY;
    private int mDrag; // 1: pulling down, -1: pulling up

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a RecyclerView first child, present at inflate, gets scroll-end load-more here; the
        // library also detects other scrollable content such as ListView.
        if (getChildAt(0) instanceof RecyclerView) {
            ((RecyclerView) getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadmore();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDrag = 0;
        } else if (action == MotionEvent.ACTION_MOVE && mDrag == 0 && mState == IDLE && content != null) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                mDrag = 1;
            } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
                mDrag = -1;
            }
            if (mDrag != 0) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (mDrag == 0) {
            super.dispatchTouchEvent(ev);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            content.setTranslationY((ev.getY() - mDownY) / 2);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            content.setTranslationY(0);
            if (action == MotionEvent.ACTION_UP) {
                if (mDrag == 1) startRefresh(); else startLoadmore();
            }
            mDrag = 0;
        }
        return true;
    }

    private void startRefresh() {
        if (mState == IDLE && mEnableRefresh && mRefreshListener != null) {
            mState = REFRESHING;
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (mState == IDLE && mEnableLoadmore && mLoadmoreListener != null) {
            mState = LOADING;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    public void autoRefresh() {
        autoRefresh(0);
    }

    public void autoRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public void finishRefresh() {
        // Takes effect at once with nothing to animate; the library closes its header with an
        // animation.
        if (mState == REFRESHING) mState = IDLE;
    }

    public void finishLoadmore() {
        if (mState == LOADING) mState = IDLE;
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore();
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed, boolean success) {
        // success is ignored here; the library shows a failed footer state when it is false.
        finishLoadmore(delayed);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
    }
}
