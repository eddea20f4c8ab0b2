/*
 * Connects DownAndSendResumeActivity's title and action text views to its fields, and sends clicks
 * on the top-bar back image through a debouncing listener to onViewClicked. unbind clears both
 * fields, detaches the listener and drops the target; a second call throws IllegalStateException
 * because the target is already null.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class DownAndSendResumeActivity_ViewBinding<T extends DownAndSendResumeActivity> implements Unbinder {
  protected T target;

  /**
   * The back image has no field on the activity, so it is held here only so that unbind can remove
   * its listener.
   */
  private View view2131689667;

  @UiThread
  public DownAndSendResumeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_include_top_bar_title, "field 'mTvTitle'", TextView.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_include_top_bar_save, "field 'mTvAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_include_top_bar_back, "method 'onViewClicked'");
    view2131689667 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvAction = null;

    view2131689667.setOnClickListener(null);
    view2131689667 = null;

    this.target = null;
  }
}
