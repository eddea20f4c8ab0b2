/*
 * Binds a QualificationFragment's title and list views to its fields and sends top-bar back and
 * save taps to its onViewClicked. Everything is looked up once in the constructor from the
 * inflated view. unbind clears the fields and listeners and can succeed only a single time.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class QualificationFragment_ViewBinding<T extends QualificationFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it.
   */
  protected T target;

  /**
   * Retains the back view so its listener can be removed later; the following field retains the
   * save view for the same purpose.
   */
  private View view2131427623;

  private View view2131427625;

  @UiThread
  public QualificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Missing id or wrong widget type makes this throw during binding, with the quoted label in
    // the message.
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_include_top_bar_title, "field 'mTVTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_activity_education, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_include_top_bar_back, "method 'onViewClicked'");
    view2131427623 = view;
    // Debounced wrapper forwarding to onViewClicked; the save view below gets an identical one, so
    // the handler branches on id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_include_top_bar_save, "method 'onViewClicked'");
    view2131427625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding, which would otherwise hit null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVTitle = null;
    target.mRecyclerView = null;

    view2131427623.setOnClickListener(null);
    view2131427623 = null;
    view2131427625.setOnClickListener(null);
    view2131427625 = null;

    this.target = null;
  }
}
