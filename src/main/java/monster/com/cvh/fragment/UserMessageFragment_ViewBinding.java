/*
 * Binds a UserMessageFragment's RecyclerView and SwipeRefreshLayout into its fields, and clears
 * both in unbind, which succeeds only once per binding.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class UserMessageFragment_ViewBinding<T extends UserMessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_user, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_fragment_user_message, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
