/*
 * Connects PersonalInfoFragment's annotated fields and click handler to the views inside a given
 * layout, and later undoes that. The constructor looks up each field's view by id and type, then
 * wires the back icon, save label and birthday row to onViewClicked through debouncing listeners.
 * It keeps those three views so unbind can remove their listeners. unbind clears every field and
 * listener and can run only once.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class PersonalInfoFragment_ViewBinding<T extends PersonalInfoFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Clickable views kept so unbind can detach their listeners; the three fields hold the back,
   * save and birthday views in that order.
   */
  private View view2131689667;

  private View view2131689896;

  private View view2131689854;

  @UiThread
  public PersonalInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type; the quoted string names the field in that error.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_activity_personal_name, "field 'mEdtName'", EditText.class);
    target.mRBFemale = Utils.findRequiredViewAsType(source, R.id.radio_btn_fragment_personal_info_female, "field 'mRBFemale'", RadioButton.class);
    target.mRBMale = Utils.findRequiredViewAsType(source, R.id.radio_btn_fragment_personal_info_male, "field 'mRBMale'", RadioButton.class);
    target.mRBGSex = Utils.findRequiredViewAsType(source, R.id.radio_group_fragment_personal_info_sex, "field 'mRBGSex'", RadioGroup.class);
    target.mEdtNativePlace = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_native_place, "field 'mEdtNativePlace'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_email, "field 'mEdtEmail'", EditText.class);
    target.mEdtQQ = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_qq, "field 'mEdtQQ'", EditText.class);
    target.mEdtWechat = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_wechat, "field 'mEdtWechat'", EditText.class);
    target.mRBUnmarried = Utils.findRequiredViewAsType(source, R.id.radio_btn_fragment_personal_info_unmarried, "field 'mRBUnmarried'", RadioButton.class);
    target.mRBMarried = Utils.findRequiredViewAsType(source, R.id.radio_btn_fragment_personal_info_married, "field 'mRBMarried'", RadioButton.class);
    target.mRBGMarriage = Utils.findRequiredViewAsType(source, R.id.radio_group_fragment_personal_info_marriage, "field 'mRBGMarriage'", RadioGroup.class);
    target.mEdtPoliticalState = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_political_state, "field 'mEdtPoliticalState'", EditText.class);
    target.mEdtNative = Utils.findRequiredViewAsType(source, R.id.edt_fragment_personal_native, "field 'mEdtNative'", EditText.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_fragment_personal_birthday, "field 'mTvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_include_top_bar_back, "method 'onViewClicked'");
    view2131689667 = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on bound views
    // until the main thread has run once more, so a fast double tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_include_top_bar_save, "method 'onViewClicked'");
    view2131689896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_activity_personal_birthday, "method 'onViewClicked'");
    view2131689854 = view;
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
    // A second call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtName = null;
    target.mRBFemale = null;
    target.mRBMale = null;
    target.mRBGSex = null;
    target.mEdtNativePlace = null;
    target.mEdtPhone = null;
    target.mEdtEmail = null;
    target.mEdtQQ = null;
    target.mEdtWechat = null;
    target.mRBUnmarried = null;
    target.mRBMarried = null;
    target.mRBGMarriage = null;
    target.mEdtPoliticalState = null;
    target.mEdtNative = null;
    target.mTvBirthday = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689896.setOnClickListener(null);
    view2131689896 = null;
    view2131689854.setOnClickListener(null);
    view2131689854 = null;

    // Cleared last, after every field and listener, so a later unbind sees null and throws.
    this.target = null;
  }
}
