/*
 * Binds MainActivity's nine bottom-bar views using ButterKnife and routes clicks on the three tab
 * containers to its single onViewClicked handler. The constructor looks up each view by id and
 * casts it to the declared type. For each container, it also keeps a reference and attaches a
 * debouncing listener that passes along the clicked view, so the handler can switch on its id.
 * unbind is valid once: it nulls every bound field, detaches the three listeners and clears the
 * target, so a second call throws.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Container references are kept only so that unbind can remove their listeners; the icons and
   * labels get no listeners.
   */
  private View view2131689734;

  private View view2131689737;

  private View view2131689740;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type, so layout mismatches surface at bind time.
    target.mIvBottomHome = Utils.findRequiredViewAsType(source, R.id.iv_main_bottom_home, "field 'mIvBottomHome'", ImageView.class);
    target.mTvBottomHome = Utils.findRequiredViewAsType(source, R.id.tv_main_bottom_home, "field 'mTvBottomHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_botttom_home, "field 'mLlBottomHome' and method 'onViewClicked'");
    target.mLlBottomHome = Utils.castView(view, R.id.ll_main_botttom_home, "field 'mLlBottomHome'", LinearLayout.class);
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked container, is what lets onViewClicked tell the three tabs apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    target.mIvBottomResume = Utils.findRequiredViewAsType(source, R.id.iv_main_bottom_resume, "field 'mIvBottomResume'", ImageView.class);
    target.mTvBottomResume = Utils.findRequiredViewAsType(source, R.id.tv_main_bottom_resume, "field 'mTvBottomResume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_botttom_resume, "field 'mLlBottomResume' and method 'onViewClicked'");
    target.mLlBottomResume = Utils.castView(view, R.id.ll_main_botttom_resume, "field 'mLlBottomResume'", LinearLayout.class);
    view2131689737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBottomUser = Utils.findRequiredViewAsType(source, R.id.iv_main_bottom_user, "field 'mIvBottomUser'", ImageView.class);
    target.mTvBottomUser = Utils.findRequiredViewAsType(source, R.id.tv_main_bottom_user, "field 'mTvBottomUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_botttom_user, "field 'mLlBottomUser' and method 'onViewClicked'");
    target.mLlBottomUser = Utils.castView(view, R.id.ll_main_botttom_user, "field 'mLlBottomUser'", LinearLayout.class);
    view2131689740 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBottomHome = null;
    target.mTvBottomHome = null;
    target.mLlBottomHome = null;
    target.mIvBottomResume = null;
    target.mTvBottomResume = null;
    target.mLlBottomResume = null;
    target.mIvBottomUser = null;
    target.mTvBottomUser = null;
    target.mLlBottomUser = null;

    // Detaching the listeners means a late click cannot call into the target after its view fields
    // have been nulled.
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689737.setOnClickListener(null);
    view2131689737 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;

    this.target = null;
  }
}
