/*
 * Connects RegisterFragment's annotated fields and click handlers to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each id in source, checks it against
 * the field type and stores it on the target. Four of the views also get a
 * DebouncingOnClickListener that forwards to the matching handler, and they are kept in fields so
 * unbind can detach the listeners later. unbind nulls every field and listener and clears target,
 * so a second call throws.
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

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind, which uses null as the already-cleared
   * marker.
   */
  protected T target;

  /**
   * These four fields keep the views that got click listeners (back icon, code button, commit
   * button, eye icon, in that order) so unbind can remove the listeners.
   */
  private View view2131690073;

  private View view2131689868;

  private View view2131689873;

  private View view2131689872;

  @UiThread
  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_nomal_back, "field 'mIvNomalBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it to the field.
    target.mIvNomalBack = Utils.castView(view, R.id.iv_nomal_back, "field 'mIvNomalBack'", ImageView.class);
    view2131690073 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mEdtActivityRegisterPhone = Utils.findRequiredViewAsType(source, R.id.edt_activity_register_phone, "field 'mEdtActivityRegisterPhone'", EditText.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_register_code, "field 'mTvActivityRegisterCode' and method 'onMTvActivityRegisterCodeClicked'");
    target.mTvActivityRegisterCode = Utils.castView(view, R.id.tv_activity_register_code, "field 'mTvActivityRegisterCode'", TextView.class);
    view2131689868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvActivityRegisterCodeClicked();
      }
    });
    target.mIvName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'mIvName'", ImageView.class);
    target.mEdtActivityRegisterUserName = Utils.findRequiredViewAsType(source, R.id.edt_activity_register_user_name, "field 'mEdtActivityRegisterUserName'", EditText.class);
    target.mIvPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'mIvPassword'", ImageView.class);
    target.mEdtActivityRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edt_activity_register_password, "field 'mEdtActivityRegisterPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_register_commit, "field 'mTvActivityRegisterCommit' and method 'onMTvActivityRegisterCommitClicked'");
    target.mTvActivityRegisterCommit = Utils.castView(view, R.id.tv_activity_register_commit, "field 'mTvActivityRegisterCommit'", TextView.class);
    view2131689873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvActivityRegisterCommitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_activity_register_nosee, "field 'mIvActivityRegisterNosee' and method 'mIvActivityRegisterNoseeClicked'");
    target.mIvActivityRegisterNosee = Utils.castView(view, R.id.iv_activity_register_nosee, "field 'mIvActivityRegisterNosee'", ImageView.class);
    view2131689872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mIvActivityRegisterNoseeClicked();
      }
    });
    target.mEdtActivityRegisterSmsCode = Utils.findRequiredViewAsType(source, R.id.edt_activity_register_sms_code, "field 'mEdtActivityRegisterSmsCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvNomalBack = null;
    target.mIvPhone = null;
    target.mEdtActivityRegisterPhone = null;
    target.mIvCheck = null;
    target.mTvActivityRegisterCode = null;
    target.mIvName = null;
    target.mEdtActivityRegisterUserName = null;
    target.mIvPassword = null;
    target.mEdtActivityRegisterPassword = null;
    target.mTvActivityRegisterCommit = null;
    target.mIvActivityRegisterNosee = null;
    target.mEdtActivityRegisterSmsCode = null;

    // Each listener is detached before its field is cleared, so the views stop pointing at the
    // fragment through the anonymous listeners.
    view2131690073.setOnClickListener(null);
    view2131690073 = null;
    view2131689868.setOnClickListener(null);
    view2131689868 = null;
    view2131689873.setOnClickListener(null);
    view2131689873 = null;
    view2131689872.setOnClickListener(null);
    view2131689872 = null;

    // Cleared last, which marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
