/*
 * Looks up the title text, the SlidingTabLayout tab bar and the ViewPager in HomeFragment's layout
 * and assigns them to the fragment's fields. unbind nulls them again. No click handlers are bound,
 * so this binding stores no views besides its target.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import monster.com.cvh.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view type differs.
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tvTitleBar'", TextView.class);
    target.tbFragmentHome = Utils.findRequiredViewAsType(source, R.id.tb_fragment_home, "field 'tbFragmentHome'", SlidingTabLayout.class);
    target.vpFragmentHome = Utils.findRequiredViewAsType(source, R.id.vp_fragment_home, "field 'vpFragmentHome'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleBar = null;
    target.tbFragmentHome = null;
    target.vpFragmentHome = null;

    this.target = null;
  }
}
