/*
 * Connects MyFragment's layout to the fragment. The constructor looks up sixteen views in the
 * inflated source view and stores each one in a field of the target. Eight of them also get click
 * listeners that call the matching handler method on the target. Those eight clickable views are
 * kept in this class's own fields so that unbind can detach their listeners later. unbind undoes
 * the work by clearing the target's fields, removing the listeners and dropping the target, and it
 * may run only once per instance.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import monster.com.cvh.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It stays set from construction until unbind, which sets
   * it to null and uses that null to detect a second unbind call.
   */
  protected T target;

  /**
   * Each of these eight fields holds a clickable view found in the constructor, kept only so that
   * unbind can set its listener back to null.
   */
  private View viewMessageNotice;

  private View viewCollection;

  private View viewAbout;

  private View viewSetting;

  private View viewSee;

  private View viewFeedback;

  private View viewAvatar;

  private View viewCopy;

  /**
   * Must run on the UI thread after the layout is inflated, and every lookup is required. A
   * missing id or a view of the wrong class makes the Utils call throw with the quoted field
   * description in its message, and no binding after that point happens.
   */
  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split here, unlike the plain fields further down, because the same View
    // object is needed both for the typed field and for attaching the listener. castView then
    // checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_message_notice, "field 'rlmRlFragmentMyMessageNotice' and method 'onRlmRlFragmentMyMessageNoticeClicked'");
    target.rlmRlFragmentMyMessageNotice = Utils.castView(view, R.id.rl_fragment_my_message_notice, "field 'rlmRlFragmentMyMessageNotice'", RelativeLayout.class);
    viewMessageNotice = view;
    // The listener captures the final target and only forwards the click to its handler.
    // DebouncingOnClickListener is meant to drop a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlmRlFragmentMyMessageNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_collection, "field 'mRlFragmentMyCollection' and method 'onMRlFragmentMyCollectionClicked'");
    target.mRlFragmentMyCollection = Utils.castView(view, R.id.rl_fragment_my_collection, "field 'mRlFragmentMyCollection'", RelativeLayout.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlFragmentMyCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_about, "field 'mRlFragmentMyAbout' and method 'onMRlFragmentMyAboutClicked'");
    target.mRlFragmentMyAbout = Utils.castView(view, R.id.rl_fragment_my_about, "field 'mRlFragmentMyAbout'", RelativeLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlFragmentMyAboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_setting, "field 'mRlFragmentMySetting' and method 'onMRlFragmentMySettingClicked'");
    target.mRlFragmentMySetting = Utils.castView(view, R.id.rl_fragment_my_setting, "field 'mRlFragmentMySetting'", RelativeLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlFragmentMySettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_see, "field 'mRlFragmentMySee' and method 'onMRlFragmentMySeeClicked'");
    target.mRlFragmentMySee = Utils.castView(view, R.id.rl_fragment_my_see, "field 'mRlFragmentMySee'", RelativeLayout.class);
    viewSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlFragmentMySeeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fragment_my_feedback, "field 'mRlFragmentMyFeedback' and method 'onMRlFragmentMyFeedbackClicked'");
    target.mRlFragmentMyFeedback = Utils.castView(view, R.id.rl_fragment_my_feedback, "field 'mRlFragmentMyFeedback'", RelativeLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlFragmentMyFeedbackClicked();
      }
    });
    // These views have no click handler, so each is found and type-checked in one call and no
    // reference to it is kept here.
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.mTvUserFragmentName = Utils.findRequiredViewAsType(source, R.id.tv_user_fragment_name, "field 'mTvUserFragmentName'", TextView.class);
    target.mTvFragmentMyId = Utils.findRequiredViewAsType(source, R.id.tv_fragment_my_id, "field 'mTvFragmentMyId'", TextView.class);
    target.scFragmentMy = Utils.findRequiredViewAsType(source, R.id.sc_fragment_my, "field 'scFragmentMy'", SwitchCompat.class);
    // The avatar is bound as CircleImageView, so the layout must declare that class at this id or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.iv_user_fragment_avatar, "field 'mIvUserFragmentAvatar' and method 'onMIvUserFragmentAvatarClicked'");
    target.mIvUserFragmentAvatar = Utils.castView(view, R.id.iv_user_fragment_avatar, "field 'mIvUserFragmentAvatar'", CircleImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvUserFragmentAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fragment_copy, "field 'mTvFragmentCopy' and method 'onMTvFragmentCopyClicked'");
    target.mTvFragmentCopy = Utils.castView(view, R.id.tv_fragment_copy, "field 'mTvFragmentCopy'", TextView.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvFragmentCopyClicked();
      }
    });
    target.tvFragmentMyLogin = Utils.findRequiredViewAsType(source, R.id.tv_fragment_my_login, "field 'tvFragmentMyLogin'", TextView.class);
    target.rlFragmentMyUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_fragment_my_user_info, "field 'rlFragmentMyUserInfo'", RelativeLayout.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    target.mSmartRefreshLayoutFragmentMy = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_fragment_my, "field 'mSmartRefreshLayoutFragmentMy'", SmartRefreshLayout.class);
  }

  /**
   * Call at most once. The listeners attached in the constructor hold the target, so detaching
   * them stops the views from referencing the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of touching
    // views that were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields means any later use of these views in the fragment sees null
    // rather than a stale view.
    target.rlmRlFragmentMyMessageNotice = null;
    target.mRlFragmentMyCollection = null;
    target.mRlFragmentMyAbout = null;
    target.mRlFragmentMySetting = null;
    target.mRlFragmentMySee = null;
    target.mRlFragmentMyFeedback = null;
    target.tvSummary = null;
    target.mTvUserFragmentName = null;
    target.mTvFragmentMyId = null;
    target.scFragmentMy = null;
    target.mIvUserFragmentAvatar = null;
    target.mTvFragmentCopy = null;
    target.tvFragmentMyLogin = null;
    target.rlFragmentMyUserInfo = null;
    target.ivAbout = null;
    target.mSmartRefreshLayoutFragmentMy = null;

    // Each kept view has its listener removed before the reference is dropped. This relies on the
    // constructor having set all eight fields, which it does whenever it returns normally.
    viewMessageNotice.setOnClickListener(null);
    viewMessageNotice = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewSee.setOnClickListener(null);
    viewSee = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;

    this.target = null;
  }
}
