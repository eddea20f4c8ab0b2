/*
 * Connects a FeedBackActivity to the views of its layout. The constructor looks up each required
 * view in source by id and writes it into the target's fields. It also gives three of those views
 * click listeners that call back into the target's handler methods. Those three views are kept in
 * private fields so that unbind can detach their listeners later. unbind is meant to run once
 * after construction: it nulls the target's view fields, removes the listeners and drops the
 * target, and a second call throws IllegalStateException.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import monster.com.cvh.R;
import monster.com.cvh.view.RoundImageView;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  /**
   * Held until unbind; once unbind sets it to null, a later unbind call detects the cleared state
   * and throws.
   */
  protected T target;

  /**
   * The back-arrow view, kept so that unbind can remove its click listener without looking it up
   * again.
   */
  private View view2131690069;

  /**
   * The commit view, kept for the same listener cleanup in unbind.
   */
  private View view2131689665;

  /**
   * The ivTest view, kept for the same listener cleanup in unbind.
   */
  private View view2131689663;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils throws if the id is absent from source or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The view is looked up once and then cast, because the same instance both fills the field and
    // receives the click listener below.
    view = Utils.findRequiredView(source, R.id.iv_news_details_title_back, "field 'mIvNewsDetailsTitleBack' and method 'onMIvNewsDetailsTitleBackClicked'");
    target.mIvNewsDetailsTitleBack = Utils.castView(view, R.id.iv_news_details_title_back, "field 'mIvNewsDetailsTitleBack'", ImageView.class);
    view2131690069 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvNewsDetailsTitleBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_feed_back_commit, "field 'mTvActivityFeedBackCommit' and method 'onMTvActivityFeedBackCommitClicked'");
    target.mTvActivityFeedBackCommit = Utils.castView(view, R.id.tv_activity_feed_back_commit, "field 'mTvActivityFeedBackCommit'", TextView.class);
    view2131689665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvActivityFeedBackCommitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_test, "field 'ivTest' and method 'onViewClicked'");
    target.ivTest = Utils.castView(view, R.id.iv_test, "field 'ivTest'", RoundImageView.class);
    view2131689663 = view;
    // A click on ivTest is routed to the target's generic onViewClicked handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The remaining views only fill fields and get no listeners, so unbind clears their fields but
    // has nothing to detach.
    target.recyclerviewActivityFeedBack = Utils.findRequiredViewAsType(source, R.id.recyclerview_activity_feed_back, "field 'recyclerviewActivityFeedBack'", RecyclerView.class);
    target.flActivityFeedBack = Utils.findRequiredViewAsType(source, R.id.fl_activity_feed_back, "field 'flActivityFeedBack'", TagFlowLayout.class);
    target.edtActivityUserInfoSummary = Utils.findRequiredViewAsType(source, R.id.edt_activity_user_info_summary, "field 'edtActivityUserInfoSummary'", EditText.class);
    target.edtActivityFeedBackContact = Utils.findRequiredViewAsType(source, R.id.edt_activity_feed_back_contact, "field 'edtActivityFeedBackContact'", EditText.class);
    target.tvActivityUserInfoSum = Utils.findRequiredViewAsType(source, R.id.tv_activity_user_info_sum, "field 'tvActivityUserInfoSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvNewsDetailsTitleBack = null;
    target.mTvActivityFeedBackCommit = null;
    target.ivTest = null;
    target.recyclerviewActivityFeedBack = null;
    target.flActivityFeedBack = null;
    target.edtActivityUserInfoSummary = null;
    target.edtActivityFeedBackContact = null;
    target.tvActivityUserInfoSum = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, since
    // each listener captures the target.
    view2131690069.setOnClickListener(null);
    view2131690069 = null;
    view2131689665.setOnClickListener(null);
    view2131689665 = null;
    view2131689663.setOnClickListener(null);
    view2131689663 = null;

    this.target = null;
  }
}
