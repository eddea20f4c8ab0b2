/*
 * Binds the guide screen's view pager, dot indicator layout and enter text to fields on the target
 * activity, and sends taps on the enter text to onViewClicked. All lookups happen in the
 * constructor. unbind nulls the three fields, detaches the listener and clears target, so it can
 * run only once.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View view2131427508;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_activity_welcome_guide, "field 'mViewPager'", ViewPager.class);
    target.mLlDotsWrappert = Utils.findRequiredViewAsType(source, R.id.ll_dots_layout, "field 'mLlDotsWrappert'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_guide_emjoy, "field 'mTvEmjoy' and method 'onViewClicked'");
    target.mTvEmjoy = Utils.castView(view, R.id.tv_guide_emjoy, "field 'mTvEmjoy'", TextView.class);
    // The view is kept only so unbind can detach its listener.
    view2131427508 = view;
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
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mLlDotsWrappert = null;
    target.mTvEmjoy = null;

    view2131427508.setOnClickListener(null);
    view2131427508 = null;

    this.target = null;
  }
}
