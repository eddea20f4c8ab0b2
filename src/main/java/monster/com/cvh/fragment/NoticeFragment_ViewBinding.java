/*
 * Binds NoticeFragment's list and refresh layout. The constructor finds both required views in the
 * inflated source and stores them in the fragment. unbind sets them back to null and clears the
 * target, so a second unbind throws because the target is already null.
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

public class NoticeFragment_ViewBinding<T extends NoticeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlFragmentNotice = Utils.findRequiredViewAsType(source, R.id.rl_fragment_notice, "field 'rlFragmentNotice'", RecyclerView.class);
    target.rfFragmentNotice = Utils.findRequiredViewAsType(source, R.id.rf_fragment_notice, "field 'rfFragmentNotice'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlFragmentNotice = null;
    target.rfFragmentNotice = null;

    this.target = null;
  }
}
