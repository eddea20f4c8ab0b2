/*
 * Connects the views of a CommentDetailsActivity layout to the activity's fields and routes clicks
 * on two of them to its handler methods; unbind reverses all of it. The constructor finds each
 * view by id under the source view and casts it to the field's type. The two clickable views are
 * also kept in this object's fields so that unbind can detach their listeners.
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

public class CommentDetailsActivity_ViewBinding<T extends CommentDetailsActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and treats null as already unbound, so a second
   * unbind throws IllegalStateException.
   */
  protected T target;

  /**
   * Back-arrow view, kept only so that unbind can clear its click listener.
   */
  private View view2131690069;

  /**
   * Comment-details text view, kept for the same reason.
   */
  private View view2131689656;

  @UiThread
  public CommentDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the field and method names in the
    // message, so a missing view fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_news_details_title_back, "field 'mIvNewsDetailsTitleBack' and method 'onMIvNewsDetailsTitleBackClicked'");
    target.mIvNewsDetailsTitleBack = Utils.castView(view, R.id.iv_news_details_title_back, "field 'mIvNewsDetailsTitleBack'", ImageView.class);
    view2131690069 = view;
    // The debouncing listener filters rapid repeated clicks before the activity's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvNewsDetailsTitleBackClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.detailsTitle = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'detailsTitle'", RelativeLayout.class);
    target.mRecyclerviewActivityCommentDetails = Utils.findRequiredViewAsType(source, R.id.recyclerview_activity_comment_details, "field 'mRecyclerviewActivityCommentDetails'", RecyclerView.class);
    target.rfActivityCommentDetails = Utils.findRequiredViewAsType(source, R.id.rf_activity_comment_details, "field 'rfActivityCommentDetails'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_details, "field 'tvCommentDetails' and method 'onViewClicked'");
    target.tvCommentDetails = Utils.castView(view, R.id.tv_comment_details, "field 'tvCommentDetails'", TextView.class);
    view2131689656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvNewsDetailsTitleBack = null;
    target.mTvTitle = null;
    target.detailsTitle = null;
    target.mRecyclerviewActivityCommentDetails = null;
    target.rfActivityCommentDetails = null;
    target.tvCommentDetails = null;

    // The anonymous listeners capture target, so clearing them stops the views from still
    // referring to the activity.
    view2131690069.setOnClickListener(null);
    view2131690069 = null;
    view2131689656.setOnClickListener(null);
    view2131689656 = null;

    this.target = null;
  }
}
