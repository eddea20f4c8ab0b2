/*
 * Binds the segment control, pager and download icon into ResumeFragment fields, and routes taps
 * on the icon to onViewClicked; unbind detaches the listener and clears every field.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sevenheaven.segmentcontrol.SegmentControl;

import monster.com.cvh.R;

public class ResumeFragment_ViewBinding<T extends ResumeFragment> implements Unbinder {
  protected T target;

  private View downloadView;

  @UiThread
  public ResumeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSegmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'mSegmentControl'", SegmentControl.class);
    // One lookup serves both the mIvDownload field and the click listener; keeping it in
    // downloadView lets unbind detach that listener.
    View view = Utils.findRequiredView(source, R.id.iv_resume_fragment_download, "field 'mIvDownload' and method 'onViewClicked'");
    target.mIvDownload = Utils.castView(view, R.id.iv_resume_fragment_download, "field 'mIvDownload'", ImageView.class);
    downloadView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_resume_fragment, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSegmentControl = null;
    target.mIvDownload = null;
    target.mViewPager = null;

    // Dropping the listener stops a tap arriving after unbind from calling into the fragment.
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
