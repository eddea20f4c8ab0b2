/*
 * Binds the occupation-intent form: a title, four EditText inputs for profession, job, salary and
 * city, and a text view for the work type. Three views, back, the pick-date row and save, forward
 * clicks to onViewClicked, which has to switch on the view passed in. Those three are held in
 * fields only so unbind can clear their listeners.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import monster.com.cvh.R;

public class OccupationIntentFragment_ViewBinding<T extends OccupationIntentFragment> implements Unbinder {
  protected T target;

  private View view2131427623;

  private View view2131427621;

  private View view2131427625;

  @UiThread
  public OccupationIntentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the stated type, and names the
    // field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_include_top_bar_title, "field 'mTvTitle'", TextView.class);
    target.mEdtProfession = Utils.findRequiredViewAsType(source, R.id.edt_fragment_occupation_profession, "field 'mEdtProfession'", EditText.class);
    target.mEdtJob = Utils.findRequiredViewAsType(source, R.id.edt_fragment_occupation_job, "field 'mEdtJob'", EditText.class);
    target.mEdtSalary = Utils.findRequiredViewAsType(source, R.id.edt_fragment_occupation_salary, "field 'mEdtSalary'", EditText.class);
    target.mEdtCity = Utils.findRequiredViewAsType(source, R.id.edt_fragment_occupation_city, "field 'mEdtCity'", EditText.class);
    // mTvWorkType only receives a field here and gets no listener. The clicks bound below come
    // from back, the pick-date row and save.
    target.mTvWorkType = Utils.findRequiredViewAsType(source, R.id.tv_fragment_occupation_intent_work_type_choose, "field 'mTvWorkType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_include_top_bar_back, "method 'onViewClicked'");
    view2131427623 = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row with id rel_fragment_occupation_intent_pick_date goes to the same handler as back
    // and save.
    view = Utils.findRequiredView(source, R.id.rel_fragment_occupation_intent_pick_date, "method 'onViewClicked'");
    view2131427621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_include_top_bar_save, "method 'onViewClicked'");
    view2131427625 = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All six view fields are nulled so the fragment holds no views once it is unbound.
    target.mTvTitle = null;
    target.mEdtProfession = null;
    target.mEdtJob = null;
    target.mEdtSalary = null;
    target.mEdtCity = null;
    target.mTvWorkType = null;

    // Each listener is detached before its view field is dropped, in the same order the listeners
    // were attached.
    view2131427623.setOnClickListener(null);
    view2131427623 = null;
    view2131427621.setOnClickListener(null);
    view2131427621 = null;
    view2131427625.setOnClickListener(null);
    view2131427625 = null;

    this.target = null;
  }
}
