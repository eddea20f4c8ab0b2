/*
 * Binds a ResumeShopFragment's RecyclerView and SmartRefreshLayout from its layout into the
 * fragment's fields, and clears them again in unbind, which may run only once.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class ResumeShopFragment_ViewBinding<T extends ResumeShopFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ResumeShopFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type; the quoted text labels the field in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_resume_shop, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
