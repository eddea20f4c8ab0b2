/*
 * Binds a MessageFragment's views and click handlers to its layout using Butter Knife helpers, and
 * releases them again. The constructor finds two ImageViews and two LinearLayouts in the source
 * view and stores them in the target's fields. It also attaches debounced click listeners to the
 * two layouts, and each listener calls one of the target's handler methods. The layouts are kept
 * in this object too, so unbind can detach their listeners; unbind may run once, after which
 * target is null.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Holds the comment layout so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view2131689812;

  private View view2131689814;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvFragmentMessagePoint = Utils.findRequiredViewAsType(source, R.id.iv_fragment_message_point, "field 'mIvFragmentMessagePoint'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent, and puts the quoted field and method names in
    // the error message.
    view = Utils.findRequiredView(source, R.id.ll_fragment_message_commont, "field 'mLlFragmentMessageCommont' and method 'onMLlFragmentMessageCommontClicked'");
    target.mLlFragmentMessageCommont = Utils.castView(view, R.id.ll_fragment_message_commont, "field 'mLlFragmentMessageCommont'", LinearLayout.class);
    view2131689812 = view;
    // The debouncing listener lets one click through at a time, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlFragmentMessageCommontClicked();
      }
    });
    target.mIvFragmentMessagePraisePoint = Utils.findRequiredViewAsType(source, R.id.iv_fragment_message_praise_point, "field 'mIvFragmentMessagePraisePoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fragment_message_praise, "field 'mLlFragmentMessagePraise' and method 'onMLlFragmentMessagePraiseClicked'");
    target.mLlFragmentMessagePraise = Utils.castView(view, R.id.ll_fragment_message_praise, "field 'mLlFragmentMessagePraise'", LinearLayout.class);
    view2131689814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlFragmentMessagePraiseClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here instead of dereferencing the null target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvFragmentMessagePoint = null;
    target.mLlFragmentMessageCommont = null;
    target.mIvFragmentMessagePraisePoint = null;
    target.mLlFragmentMessagePraise = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the fragment alive.
    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131689814.setOnClickListener(null);
    view2131689814 = null;

    this.target = null;
  }
}
