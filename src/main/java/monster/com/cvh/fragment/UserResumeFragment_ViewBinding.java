/*
 * Binds a UserResumeFragment's SmartRefreshLayout wrapper and WebView into its fields, then clears
 * them in unbind, which rejects a second call.
 */
package monster.com.cvh.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class UserResumeFragment_ViewBinding<T extends UserResumeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserResumeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a SmartRefreshLayout; the quoted text
    // labels the error.
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.srl_fragment_user_resume_wrapper, "field 'mWrapper'", SmartRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_fragment_user_resume, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Detects an earlier unbind through the nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWrapper = null;
    target.mWebView = null;

    this.target = null;
  }
}
