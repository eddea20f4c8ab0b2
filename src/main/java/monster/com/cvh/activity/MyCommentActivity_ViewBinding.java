/*
 * Links MyCommentActivity's view fields to views found under a root view and sends the back
 * arrow's clicks to onIvNewsDetailsTitleBackClicked; unbind undoes both.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back arrow so unbind can remove its click listener.
   */
  private View view2131690069;

  /**
   * Each required lookup fails with an exception naming the field when the id is absent from
   * source. Note that rfActivityMyComment is bound to the rf_activity_looked id.
   */
  @UiThread
  public MyCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack' and method 'onIvNewsDetailsTitleBackClicked'");
    target.ivNewsDetailsTitleBack = Utils.castView(view, R.id.iv_news_details_title_back, "field 'ivNewsDetailsTitleBack'", ImageView.class);
    view2131690069 = view;
    // The debouncing listener drops repeat clicks that come before it resets, so a rapid double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvNewsDetailsTitleBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMyCommentGuide = Utils.findRequiredViewAsType(source, R.id.iv_my_comment_guide, "field 'ivMyCommentGuide'", ImageView.class);
    target.detailsTitle = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'detailsTitle'", RelativeLayout.class);
    target.recyclerviewMyComment = Utils.findRequiredViewAsType(source, R.id.recyclerview_my_comment, "field 'recyclerviewMyComment'", RecyclerView.class);
    target.llCommentCut = Utils.findRequiredViewAsType(source, R.id.ll_comment_cut, "field 'llCommentCut'", LinearLayout.class);
    target.rfActivityMyComment = Utils.findRequiredViewAsType(source, R.id.rf_activity_looked, "field 'rfActivityMyComment'", SmartRefreshLayout.class);
  }

  /**
   * Clears the activity's view references and the click listener so the views can be released.
   * target is nulled last, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNewsDetailsTitleBack = null;
    target.tvTitle = null;
    target.ivMyCommentGuide = null;
    target.detailsTitle = null;
    target.recyclerviewMyComment = null;
    target.llCommentCut = null;
    target.rfActivityMyComment = null;

    view2131690069.setOnClickListener(null);
    view2131690069 = null;

    this.target = null;
  }
}
