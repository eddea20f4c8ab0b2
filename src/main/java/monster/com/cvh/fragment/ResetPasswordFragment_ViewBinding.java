/*
 * Binds the reset-password screen's input fields and clickable views to a ResetPasswordFragment.
 * Three edit texts are plain field lookups; the get-code text and the password-visibility image
 * are both fields and click sources; the confirm and back views are click-only. Every click goes
 * to the single target.onViewClicked, and unbind clears fields first, then listeners, then the
 * target.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment> implements Unbinder {
  /**
   * Null only after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the get-code view for listener removal; the three fields below hold the visibility
   * image, confirm and back views for the same reason.
   */
  private View view2131427657;

  private View view2131427659;

  private View view2131427660;

  private View view2131427643;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtForgetPasswordPhone = Utils.findRequiredViewAsType(source, R.id.edt_activity_forget_password_phone, "field 'mEdtForgetPasswordPhone'", EditText.class);
    // One lookup serves both the field and the click binding, so the quoted label mentions both.
    view = Utils.findRequiredView(source, R.id.tv_activity_forget_password_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    // castView reuses the view found above and only checks that it is a TextView, throwing if not.
    target.mTvGetCode = Utils.castView(view, R.id.tv_activity_forget_password_get_code, "field 'mTvGetCode'", TextView.class);
    view2131427657 = view;
    // Debounced, so quick repeated taps on get-code are collapsed before reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdtForgetPasswordCode = Utils.findRequiredViewAsType(source, R.id.edt_activity_forget_password_code, "field 'mEdtForgetPasswordCode'", EditText.class);
    target.mEdtForgetNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_activity_forget_password_new_password, "field 'mEdtForgetNewPassword'", EditText.class);
    // The view behind this id is bound as an ImageView; the type check in castView enforces that.
    view = Utils.findRequiredView(source, R.id.edt_activity_forget_password_see, "field 'mIvForgetPasswordSee' and method 'onViewClicked'");
    target.mIvForgetPasswordSee = Utils.castView(view, R.id.edt_activity_forget_password_see, "field 'mIvForgetPasswordSee'", ImageView.class);
    view2131427659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Confirm and back are not stored as fields on the fragment; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.tv_activity_forget_password_comfirm, "method 'onViewClicked'");
    view2131427660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nomal_back, "method 'onViewClicked'");
    view2131427643 = view;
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
    // Prevents a second unbind from calling setOnClickListener on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtForgetPasswordPhone = null;
    target.mTvGetCode = null;
    target.mEdtForgetPasswordCode = null;
    target.mEdtForgetNewPassword = null;
    target.mIvForgetPasswordSee = null;

    // Each listener is detached before the reference is dropped so the view stops calling into the
    // fragment.
    view2131427657.setOnClickListener(null);
    view2131427657 = null;
    view2131427659.setOnClickListener(null);
    view2131427659 = null;
    view2131427660.setOnClickListener(null);
    view2131427660 = null;
    view2131427643.setOnClickListener(null);
    view2131427643 = null;

    this.target = null;
  }
}
