/*
 * Connects DownResumeFragment's annotated fields and its click handler to the views of an inflated
 * layout, and later undoes that. The constructor finds each view by id, sets the matching fragment
 * field and routes taps on the done button to onViewClicked. unbind nulls those fields and
 * detaches the listener, and it may run only once.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;
import monster.com.cvh.view.RoundProgressBarWithProgress;

public class DownResumeFragment_ViewBinding<T extends DownResumeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View tvDoneView;

    @UiThread
    public DownResumeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type; the quoted text names the field in that message.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.round_progress_bar_fragment_down_resume, "field 'mProgress'", RoundProgressBarWithProgress.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_fragment_down_resume_loading, "field 'mIvLoading'", ImageView.class);
        target.mIvLoaded = Utils.findRequiredViewAsType(source, R.id.iv_fragment_down_resume_loaded, "field 'mIvLoaded'", ImageView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_activity_down_resume_tips, "field 'mTvTips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_fragment_down_resume_done, "field 'mTvDone' and method 'onViewClicked'");
        target.mTvDone = Utils.castView(view, R.id.tv_fragment_down_resume_done, "field 'mTvDone'", TextView.class);
        tvDoneView = view;
        // The debouncing listener drops taps that follow too quickly after the first, so a double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProgress = null;
        target.mIvLoading = null;
        target.mIvLoaded = null;
        target.mTvTips = null;
        target.mTvDone = null;

        tvDoneView.setOnClickListener(null);
        tvDoneView = null;

        this.target = null;
    }
}
