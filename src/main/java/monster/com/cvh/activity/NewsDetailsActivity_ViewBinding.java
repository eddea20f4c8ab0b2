/*
 * Links NewsDetailsActivity's eight view fields to views found under a root view and wires four
 * clickable views to handler methods: the back arrow, the comment text, the comment icon and the
 * collection icon. Each clickable view is also kept in a private field. unbind later uses those
 * fields to remove the listeners, then clears the activity's references.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class NewsDetailsActivity_ViewBinding<T extends NewsDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * The four fields below hold the clickable views so unbind can detach their listeners; each is
   * assigned in the constructor along with its handler.
   */
  private View view2131690069;

  private View view2131689688;

  private View view2131689690;

  private View view2131689689;

  /**
   * Every lookup is required and fails with an exception naming the field when the id is missing
   * from source. Clickable views are found once, cast for the field, kept and given a debounced
   * listener.
   */
  @UiThread
  public NewsDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack' and method 'onIvNewsDetailsTitleBackClicked'");
    target.ivNewsDetailsTitleBack = Utils.castView(view, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack'", ImageView.class);
    view2131690069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvNewsDetailsTitleBackClicked();
      }
    });
    target.detailsTitle = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'detailsTitle'", RelativeLayout.class);
    target.newsDetailRecyclerview = Utils.findRequiredViewAsType(source, R.id.news_detail_recyclerview, "field 'newsDetailRecyclerview'", RecyclerView.class);
    // A tap on the comment text calls onTvCommentClicked on the activity.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onTvCommentClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131689688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCommentClicked();
      }
    });
    // A tap on the comment icon calls onIvNewsDetailCommentClicked.
    view = Utils.findRequiredView(source, R.id.iv_news_detail_comment, "field 'ivNewsDetailComment' and method 'onIvNewsDetailCommentClicked'");
    target.ivNewsDetailComment = Utils.castView(view, R.id.iv_news_detail_comment, "field 'ivNewsDetailComment'", ImageView.class);
    view2131689690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvNewsDetailCommentClicked();
      }
    });
    // A tap on the collection icon calls the activity's onViewClicked, and its field is
    // mIvNewsDetailCollection.
    view = Utils.findRequiredView(source, R.id.iv_news_detail_collection, "field 'mIvNewsDetailCollection' and method 'onViewClicked'");
    target.mIvNewsDetailCollection = Utils.castView(view, R.id.iv_news_detail_collection, "field 'mIvNewsDetailCollection'", ImageView.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rfActivityNewsDetails = Utils.findRequiredViewAsType(source, R.id.rf_activity_news_details, "field 'rfActivityNewsDetails'", SmartRefreshLayout.class);
  }

  /**
   * Throws IllegalStateException if called again after a first unbind, because target is nulled at
   * the end. The order is fields first, then each kept view's listener and reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNewsDetailsTitleBack = null;
    target.detailsTitle = null;
    target.newsDetailRecyclerview = null;
    target.tvComment = null;
    target.ivNewsDetailComment = null;
    target.mIvNewsDetailCollection = null;
    target.tvTitle = null;
    target.rfActivityNewsDetails = null;

    // Removing each listener drops its reference to the activity, which the anonymous listeners
    // hold through target.
    view2131690069.setOnClickListener(null);
    view2131690069 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131689690.setOnClickListener(null);
    view2131689690 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;

    this.target = null;
  }
}
