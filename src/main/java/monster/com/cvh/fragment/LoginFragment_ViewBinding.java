/*
 * Wires LoginFragment's phone and password inputs, its see-password icon and six more clickable
 * views: forget password, login, register, no-password login, and the WeChat and QQ views. Every
 * clickable view sends clicks to the same onViewClicked, so that method has to branch on the view
 * it receives. The seven click views are kept in fields so unbind can remove each listener, and
 * unbind also nulls the three view fields on the fragment.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View view2131427586;

  private View view2131427589;

  private View view2131427587;

  private View view2131427588;

  private View view2131427590;

  private View view2131427591;

  private View view2131427592;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each input is found by id and cast in one step. A missing id or wrong type throws with the
    // field name in the message.
    target.mEdtLoginPhone = Utils.findRequiredViewAsType(source, R.id.edt_activity_login_phone, "field 'mEdtLoginPhone'", EditText.class);
    target.mEdtLoginPassword = Utils.findRequiredViewAsType(source, R.id.edt_activity_login_password, "field 'mEdtLoginPassword'", EditText.class);
    // The see-password icon is both a field and a click source, so it is first found as a plain
    // View for the listener and then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_activity_login_see, "field 'mIvSeePassword' and method 'onViewClicked'");
    // castView throws if the view at this id is not an ImageView.
    target.mIvSeePassword = Utils.castView(view, R.id.iv_activity_login_see, "field 'mIvSeePassword'", ImageView.class);
    view2131427586 = view;
    // The debouncing listener drops clicks on any debounced view until the main thread has handled
    // the current one, so a double tap on login, for example, fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six views are bound only for clicks. The fragment gets no field for them, and
    // each one is remembered here solely so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    view2131427589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_login_loging, "method 'onViewClicked'");
    view2131427587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_login_register, "method 'onViewClicked'");
    view2131427588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_no_password, "method 'onViewClicked'");
    view2131427590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity_login_wechat, "method 'onViewClicked'");
    view2131427591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity_login_qq, "method 'onViewClicked'");
    view2131427592 = view;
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
    // target is null after the first unbind, so a second call throws instead of running the
    // cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these three fields were set on the fragment. The other click views exist only in this
    // binding.
    target.mEdtLoginPhone = null;
    target.mEdtLoginPassword = null;
    target.mIvSeePassword = null;

    // Each listener is cleared before its field is nulled, so no view keeps a reference to the
    // fragment through its listener.
    view2131427586.setOnClickListener(null);
    view2131427586 = null;
    view2131427589.setOnClickListener(null);
    view2131427589 = null;
    view2131427587.setOnClickListener(null);
    view2131427587 = null;
    view2131427588.setOnClickListener(null);
    view2131427588 = null;
    view2131427590.setOnClickListener(null);
    view2131427590 = null;
    view2131427591.setOnClickListener(null);
    view2131427591 = null;
    view2131427592.setOnClickListener(null);
    view2131427592 = null;

    // Clearing target last is what makes the null check above fire on a repeated unbind.
    this.target = null;
  }
}
