/*
 * Assigns NewsFragment's SmartRefreshLayout and news RecyclerView from the layout at construction,
 * and nulls both in unbind. No clicks are bound here, so no other views are stored.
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

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is of another type, so a layout mismatch
    // shows up as soon as the binding is built.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerviewFragmentNews = Utils.findRequiredViewAsType(source, R.id.recyclerview_fragment_news, "field 'recyclerviewFragmentNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.recyclerviewFragmentNews = null;

    this.target = null;
  }
}
