/*
 * Wires LookedActivity's views and click handlers from its layout using ButterKnife, and tears
 * them down again. The constructor looks up each required view by id and casts it into the
 * target's field. For the back icon and the delete text, it also keeps a reference and attaches a
 * debouncing listener that forwards to the target's handler. unbind may run only once after
 * construction: it nulls the fields, detaches both listeners and drops the target.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class LookedActivity_ViewBinding<T extends LookedActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the click listener from the back icon.
   */
  private View view2131689749;

  /**
   * Held only so that unbind can detach the click listener from the delete text.
   */
  private View view2131689751;

  @UiThread
  public LookedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without this view breaks binding at construction time.
    view = Utils.findRequiredView(source, R.id.iv_collection_back, "field 'ivCollectionBack' and method 'onIvCollectionBackClicked'");
    target.ivCollectionBack = Utils.castView(view, R.id.iv_collection_back, "field 'ivCollectionBack'", ImageView.class);
    view2131689749 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCollectionBackClicked();
      }
    });
    target.tvColletionTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_colletion_title_bar, "field 'tvColletionTitleBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_bar_delete, "field 'tvTitleBarDelete' and method 'onTvTitleBarDeleteClicked'");
    target.tvTitleBarDelete = Utils.castView(view, R.id.tv_title_bar_delete, "field 'tvTitleBarDelete'", TextView.class);
    view2131689751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTitleBarDeleteClicked();
      }
    });
    target.rlActivityLooked = Utils.findRequiredViewAsType(source, R.id.rl_activity_looked, "field 'rlActivityLooked'", RecyclerView.class);
    target.rfActivityLooked = Utils.findRequiredViewAsType(source, R.id.rf_activity_looked, "field 'rfActivityLooked'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCollectionBack = null;
    target.tvColletionTitleBar = null;
    target.tvTitleBarDelete = null;
    target.rlActivityLooked = null;
    target.rfActivityLooked = null;

    view2131689749.setOnClickListener(null);
    view2131689749 = null;
    view2131689751.setOnClickListener(null);
    view2131689751 = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
