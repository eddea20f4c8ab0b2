/*
 * Shows the user's resume as a web page built from a template id and the saved login token, and
 * offers a template picker popup over it. initEvent takes the id of the last locally stored resume
 * row, then configures the WebView and loads the page, and pull-to-refresh reloads it. A tap that
 * barely moves toggles the popup, which receives this fragment as its listener so that
 * loadBigImage can swap the page. Two observable events drive later updates: one refetches the
 * template list for the popup, and the other rebuilds and reloads the URL. Observers are
 * registered in onCreate and removed in onDestroy, where pending requests tagged with this
 * fragment are also cancelled.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import monster.com.cvh.R;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.bean.ResumeSmallBean;
import monster.com.cvh.bean.ResumeTemplateBean;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.gen.ResumeInfoBeanDao;
import monster.com.cvh.listener.ItemClickListener;
import monster.com.cvh.util.DensityUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;
import monster.com.cvh.view.ResumePopupWindow;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 简历fragment
 */
public class UserResumeFragment extends PermissionFragment implements ItemClickListener, Observer {

    private static final String TAG = "UserResumeFragment";
    @BindView(R.id.srl_fragment_user_resume_wrapper)
    SmartRefreshLayout mWrapper;
    @BindView(R.id.webview_fragment_user_resume)
    WebView mWebView;

    /**
     * Last URL given to the WebView; rebuilt from mResumeId and the token by initWebView and
     * refreshWebView.
     */
    private String mCurrentUrl;
    /**
     * Template id used in the page URL; stays 1 unless the local database has rows or setResumeId
     * is called.
     */
    private int mResumeId = 1;
    /**
     * Created once in initData and reused, so repeated initData calls keep the same popup and its
     * data.
     */
    private ResumePopupWindow mPopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and deleting in onDestroy keeps the singletons from holding and
        // notifying this fragment after it is destroyed.
        RefreshResumePreviewEvent.getInstance().addObserver(this);
        VisitorRefreshEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefreshResumePreviewEvent.getInstance().deleteObserver(this);
        VisitorRefreshEvent.getInstance().deleteObserver(this);
        // Drops any template request still pending, so its callback does not run against a
        // destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_resume;
    }

    @Override
    protected void initData() {
        // The application context is used for the popup, and this fragment is passed as its
        // ItemClickListener.
        if (mPopupWindow == null) {
            mPopupWindow = new ResumePopupWindow(getActivity().getApplicationContext(), this);
        }
    }

    @Override
    protected void initEvent() {
        ResumeInfoBeanDao resumeInfoBeanDao = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
        List<ResumeInfoBean> list = resumeInfoBeanDao.queryBuilder().list();
        // This must run before initWebView, which reads mResumeId when it builds the first URL;
        // with an empty table the default of 1 is kept.
        if (list != null && list.size() > 0) {
            mResumeId = list.get(list.size() - 1).getResumeId();
        }
        initWebView();
        mWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新简历
                refreshWebView();
                // Called right after the reload is started, so the refresh indicator stops without
                // waiting for the page to finish.
                mWrapper.finishRefresh();
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //自适应屏幕
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//设置不显示缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // On either error callback the failed page is replaced with about:blank; the null check
        // covers a missing view argument.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(TAG, "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                if (view != null) {
                    view.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i(TAG, "onReceivedError: ");
                if (view != null) {
                    view.loadUrl("about:blank");
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        //webview加载网页的密度问题
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // densityDpi picks the default zoom: 320 is at least DENSITY_HIGH (240) and gives FAR, 160
        // gives MEDIUM, 120 gives CLOSE, and an in-between value such as 213 falls to the final
        // MEDIUM branch.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mDensity = displayMetrics.densityDpi;
        if (mDensity >= DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Start and end points live in the listener so that DOWN and UP of the same gesture can be
        // compared.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0;
            float starty = 0;
            float endX = 0;
            float endY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any new touch also hides the soft keyboard before the position is recorded.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    hiddenSoftInput();
                    startX = event.getX();
                    starty = event.getY();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    endX = event.getX();
                    endY = event.getY();

                    float x = Math.abs(endX - startX);
                    float y = Math.abs(endY - starty);

                    // A release within 1.5 dp of the press counts as a tap. If that works out to 3
                    // px, a 10 px horizontal move returns false and the WebView scrolls, while a 2
                    // px move opens or closes the popup and consumes the event.
                    int touchSlop = DensityUtils.dp2px(getContext(), 1.5f);
                    if (x >= touchSlop || y >= touchSlop) {
                        return false;
                    } else {
                        setDialog();
                        return true;
                    }
                }
                return false;
            }
        });
        // An empty stored token gives ".../templates/3" for id 3, and a stored token is appended
        // as "?token=" plus the token.
        String token = SPUtils.getString(getContext(), "token", "");
        if (token.isEmpty()) {
            mCurrentUrl = "https://api.resume-service.example/templates/" + mResumeId;
        } else {
            mCurrentUrl = "https://api.resume-service.example/templates/" + mResumeId + "?token=" + token;
        }
        if (mWebView != null && !mCurrentUrl.equals("")) {
            mWebView.loadUrl(mCurrentUrl);
        }
    }

    @Override
    public void loadBigImage(String url) {
        // 不输出查询参数中的token
        int queryStart = url == null ? -1 : url.indexOf('?');
        // Only the part before the first '?' is logged, so a URL ".../templates/3?token=..." is
        // logged as ".../templates/3".
        Log.e(TAG, "网址: " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        mCurrentUrl = url;
        // Stores the URL before loading it, so refreshWebView and later loads share the same
        // current page.
        if (!mCurrentUrl.equals("") && mWebView != null) {
            mWebView.loadUrl(mCurrentUrl);
        }
    }

    /**
     * 设置弹框监听
     */
    public void setDialog() {
        // Acts as a toggle: a tap while the popup is showing closes it, and another tap reopens it
        // at the bottom center of the refresh wrapper.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAtLocation(mWrapper, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }
        }
    }

    /**
     * 刷新webview
     */
    public void refreshWebView() {
        // setResumeId only stores the id, and the new template appears once this method rebuilds
        // the URL from it.
        String token = SPUtils.getString(getContext(), "token", "");
        if (token.isEmpty()) {
            mCurrentUrl = "https://api.resume-service.example/templates/" + mResumeId;
        } else {
            mCurrentUrl = "https://api.resume-service.example/templates/" + mResumeId + "?token=" + token;
        }
        // Asks the popup to refresh its own data alongside the page reload.
        if (mPopupWindow != null) {
            mPopupWindow.refreshData();
        }
        if (mCurrentUrl != null) {
            loadBigImage(mCurrentUrl);
        }
    }

    /**
     * 设置模板
     */
    public void setResumeId(int resumeId) {
        this.mResumeId = resumeId;
    }

    @Override
    public void update(Observable o, Object arg) {
        // For the preview event the popup's list is rebuilt from the server and the database;
        // nothing is requested while the popup is not yet created.
        if (o instanceof RefreshResumePreviewEvent) {
            if (mPopupWindow != null) {
                final List<ResumeTemplateBean> mData = new ArrayList<>();
                // Tagged with this fragment so that onDestroy can cancel it.
                OkGo.get("https://api.resume-service.example/get_default_templates")
                        .tag(this)
                        .params("token", SPUtils.getString(getContext(), "token", ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    ResumeSmallBean resumeSmallBean = new Gson().fromJson(s, ResumeSmallBean.class);
                                    // Only a parsed body with code 1 updates the popup; any other
                                    // code leaves its list as it was.
                                    if (resumeSmallBean != null && resumeSmallBean.getCode() == 1) {
                                        List<ResumeSmallBean.DataBean> data = resumeSmallBean.getData();
                                        for (ResumeSmallBean.DataBean bean : data) {
                                            mData.add(new ResumeTemplateBean(bean.getId(), bean.isIs_lock(), bean.getCover_image_url()));
                                        }
                                        ResumeInfoBeanDao resumeInfoBeanDao = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();

                                        List<ResumeInfoBean> list = resumeInfoBeanDao.queryBuilder().list();
                                        // Each stored row is inserted at index 0, so rows A, B
                                        // from the query and server templates S1, S2 end up as B,
                                        // A, S1, S2.
                                        for (ResumeInfoBean resumeInfoBean : list) {
                                            mData.add(0, new ResumeTemplateBean(resumeInfoBean.getResumeId(), resumeInfoBean.getIsLock(), resumeInfoBean.getFilePath()));
                                        }
                                        mPopupWindow.setNewDate(mData);
                                    }
                                } catch (JsonSyntaxException e) {
                                    // A body that is not a template list is parsed again as a
                                    // generic result: code -1003 sends the user to login, and
                                    // anything else, including a second parse failure, shows the
                                    // load-failed toast.
                                    ResultBean resultBean = null;
                                    try {
                                        resultBean = new Gson().fromJson(s, ResultBean.class);
                                    } catch (JsonSyntaxException e1) {
                                        e1.printStackTrace();
                                    }
                                    if (resultBean != null && resultBean.getCode() == -1003) {
                                        goToLogin();
                                    } else {
                                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
        // Checked separately from the first branch, so this event only rebuilds the URL and
        // reloads the page.
        if (o instanceof VisitorRefreshEvent) {
            refreshWebView();
        }
    }
}
