/*
 * Binds the message notice screen's back arrow, sliding tab layout and view pager to fields on the
 * target activity, and sends taps on the arrow to onViewClicked. The arrow is looked up first
 * because it is both a field and a click source. The tab and pager bindings follow. unbind clears
 * all three fields and the listener, then nulls target so a repeat call throws.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import monster.com.cvh.R;

public class MessageNoticeActivity_ViewBinding<T extends MessageNoticeActivity> implements Unbinder {
  protected T target;

  private View view2131427520;

  @UiThread
  public MessageNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and the method in its message, when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.iv_activity_message_notice_back, "field 'mIvActivityMessageNoticeBack' and method 'onViewClicked'");
    target.mIvActivityMessageNoticeBack = Utils.castView(view, R.id.iv_activity_message_notice_back, "field 'mIvActivityMessageNoticeBack'", ImageView.class);
    // The view is stored so unbind can set its listener back to null.
    view2131427520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // SlidingTabLayout comes from the FlycoTabLayout library; the cast fails loudly if the layout
    // holds another type.
    target.mTbActivityMessageNotice = Utils.findRequiredViewAsType(source, R.id.tb_activity_message_notice, "field 'mTbActivityMessageNotice'", SlidingTabLayout.class);
    target.mVpActivityMessageNotice = Utils.findRequiredViewAsType(source, R.id.vp_activity_message_notice, "field 'mVpActivityMessageNotice'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvActivityMessageNoticeBack = null;
    target.mTbActivityMessageNotice = null;
    target.mVpActivityMessageNotice = null;

    view2131427520.setOnClickListener(null);
    view2131427520 = null;

    this.target = null;
  }
}
