/*
 * Binds the feedback success screen's title text and back arrow to fields on the target activity,
 * and routes taps on the arrow to its onViewClicked. The constructor does every lookup at once.
 * unbind undoes it: it clears both fields, detaches the click listener and drops the target, and a
 * second call throws.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class FeedBackSuccessActivity_ViewBinding<T extends FeedBackSuccessActivity> implements Unbinder {
  protected T target;

  private View view2131427524;

  @UiThread
  public FeedBackSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in source or the view is not a TextView. The
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack' and method 'onViewClicked'");
    target.ivNewsDetailsTitleBack = Utils.castView(view, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack'", ImageView.class);
    // The arrow view is kept only so unbind can remove its listener later.
    view2131427524 = view;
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
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivNewsDetailsTitleBack = null;

    view2131427524.setOnClickListener(null);
    view2131427524 = null;

    this.target = null;
  }
}
