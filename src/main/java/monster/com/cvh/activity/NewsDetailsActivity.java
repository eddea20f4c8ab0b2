/*
 * Shows one article as a web page above a paged list of its comments, and lets the user post
 * comments, delete them and collect or uncollect the article. initData reads the article id, reply
 * count, collect flag and two list positions from the launching Intent, then getServiceComment
 * fetches the first page. Only when that response arrives does it build the adapter, so
 * deleteComment, initHead and initFoot must run after it, in that order. The list in mDatas is
 * shared with the adapter: load-more appends to it, while reSetComment swaps it out and rebuilds
 * the adapter. The back key and the title back button both return the collect state and both
 * positions to the caller.
 */
package monster.com.cvh.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.NewsDetailAdapter;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.NewsDetailBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.bean.PublishCommentBean;
import monster.com.cvh.listener.OnPublishListener;
import monster.com.cvh.util.EditTextDialog;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public class NewsDetailsActivity extends PermissionActivity implements OnPublishListener {

    @BindView(R.id.iv_news_detail_comment)
    ImageView ivNewsDetailComment;
    @BindView(R.id.details_title)
    RelativeLayout detailsTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_news_details_title_back)
    ImageView ivNewsDetailsTitleBack;
    @BindView(R.id.news_detail_recyclerview)
    RecyclerView newsDetailRecyclerview;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_news_detail_collection)
    ImageView mIvNewsDetailCollection;
    /**
     * Backing list handed to the adapter. getMoreComment appends each page to it in place so the
     * adapter sees the new rows, and reSetComment replaces it with the list from a fresh
     * first-page response.
     */
    private List<NewsDetailBean.DataBean> mDatas = new ArrayList<>();
    /**
     * True means the next tap on the comment icon jumps to the comment section, and false means it
     * jumps back to the article.
     */
    private Boolean showCommentIcon = true;
    private BaseBottomDialog mDialog;
    private int mAId = 1;
    private NewsDetailAdapter newsDetailAdapter;
    /**
     * Page number sent as page_index. It starts at 0, each load-more increments it before
     * fetching, and reSetComment puts it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Holds the opposite of the collected state, meaning the action the next tap will take. True
     * sends a collect request and false sends a cancel. initData flips it to false when the Intent
     * says the article is already collected.
     */
    public Boolean isCollect = true;
    private String newsUrl;
    private WebView webView;
    private Gson gson;
    /**
     * Login token read from SPUtils with "" as the default, so an empty string means the user is
     * not logged in. It is re-read in onRestart.
     */
    private String token = null;
    private int articleId;
    private ViewGroup parentView;
    private LayoutInflater inflater;
    private TextView mTvReplyNum;
    /**
     * Count shown in the comment header. It comes from the "reply" extra (default -1) and is
     * incremented after a successful post.
     */
    private int replyNum;
    /**
     * Rows from the most recent page response, or null when the response had no data.
     */
    private List<NewsDetailBean.DataBean> data;
    /**
     * Loading dialog shown while the first page of comments is fetched. initHead dismisses it.
     */
    private ProgressDialog mDialogLoging;
    /**
     * List position given by the caller. It is only carried through and handed back in the result
     * Intent.
     */
    private int postion;
    private int bannerPostion;
    /**
     * Collect state returned to the caller under "article". It starts from the "isCollect" extra
     * and is updated on every confirmed collect or cancel.
     */
    private Boolean sendCollect;
    @BindView(R.id.rf_activity_news_details)
    SmartRefreshLayout rfActivityNewsDetails;

    @Override
    protected void initEvent() {

    }

    /**
     * Attaches the delete handler to whichever adapter is current. Because a new adapter is
     * created on every first-page load and every reset, this must be called again after each
     * construction or the rows lose their delete action. The click position is used both to pick
     * the comment id from mDatas and to remove the row from the adapter's data.
     */
    private void deleteComment() {
        newsDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Log.i(" devuser", "我是data的长度: " + mDatas.size());
                new AlertDialog.Builder(NewsDetailsActivity.this)
                        .setTitle("删除本条")
                        .setMessage("确认要删除本条数据吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //确认按钮走这里
                                //删除服务器的指定数据
                                Log.i(" devuser", "我是当前位置: " + position);
                                // The server delete runs first, using the comment id at the
                                // clicked position and the stored token. Only response code 1
                                // changes anything locally. Any other code leaves the row in place
                                // with no message.
                                OkGo.delete("https://api.newsapp.example/delete_comment")
                                        .params("comment_id", mDatas.get(position).getId())
                                        .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                Gson gson = new Gson();
                                                PostBean deleteBean = gson.fromJson(s, PostBean.class);
                                                switch (deleteBean.getCode()) {
                                                    case 1:
                                                        ToastUtil.showLong(NewsDetailsActivity.this, "删除成功");
                                                        //删除服务器数据成功，本地数据也要进行删除
                                                        newsDetailAdapter.getData().remove(position);
                                                        newsDetailAdapter.notifyDataSetChanged();
                                                        //发送消息 通知页面刷新
                                                        EventBus.getDefault().post(new MessageEvent("adapter通知我更新ui了"));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //取消按钮走这里
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Relies on inflater and parentView, which initHead sets, so it must be called after initHead.
     */
    private void initFoot() {
        View footView = inflater.inflate(R.layout.item_news_foot, parentView, false);
        newsDetailAdapter.addFooterView(footView);
    }

    //设置头部的item的resource
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initHead() {
        // Adds two header views to the adapter: the WebView first, then the comment-count header.
        // The comment header therefore sits at adapter position 1, which the comment icon scrolls
        // to. Each call inflates a new WebView and loads the article again. The method also
        // dismisses the loading dialog, which ends the wait on the guest path too.
        inflater = LayoutInflater.from(this);
        parentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        final View newWebView = inflater.inflate(R.layout.item_webview, parentView, false);
        newsDetailAdapter.addHeaderView(newWebView);
        webView = (WebView) newWebView.findViewById(R.id.news_webview);
        webView.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside the same WebView, so the back key can walk back through
                // its history.
                view.loadUrl(url);
                return true;
            }
        });
        // When logged in, the stored token is added as a query parameter so the page is served for
        // that user. Otherwise only the article id is used.
        if (token == null || token.equals("")) {
            newsUrl = "https://api.newsapp.example/articles/" + articleId;
        } else {
            newsUrl = "https://api.newsapp.example/articles/" + articleId + "?token=" + SPUtils.getString(this, "token", "");
        }
        Log.i("devuser", "initHead: " + articleId);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript
        webSettings.setLoadWithOverviewMode(true);
        //设置webview自适应手机屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配5.0不允许Http和Https混合
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(newsUrl);
        //增加评论头部
        View commentNum = inflater.inflate(R.layout.item_head_comment_num, parentView, false);
        mTvReplyNum = (TextView) commentNum.findViewById(R.id.item_head_comment_num);
        // For example, replyNum 5 shows the count 5 in brackets. If the Intent had no "reply"
        // extra, it shows -1.
        mTvReplyNum.setText("全部评论(" + replyNum + ")");
        newsDetailAdapter.addHeaderView(commentNum);
        mDialogLoging.dismiss();
    }

    /**
     * The back key first steps back through WebView history. Only when there is none left does it
     * set the result and finish. Every key-up returns true, so all key-up events stop here, and
     * before the first page arrives webView is null and the back key does nothing here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (webView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Builds the same result as the title back button: the collect state plus both
                // positions.
                Intent i = new Intent();
                i.putExtra("article", sendCollect);
                i.putExtra("postion", postion);
                i.putExtra("bannerPostion", bannerPostion);
                setResult(RESULT_OK, i);
                finish();
            }
        }
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void initData() {
        // Setup order matters. The loading dialog must exist before getServiceComment shows it,
        // and the collect icon and isCollect must be set before the user can tap them.
        mDialogLoging = new ProgressDialog(this);
        mDialogLoging.setMessage(getResources().getString(R.string.wait));
        mDialogLoging.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return false;
            }
        });
        mDialogLoging.setCanceledOnTouchOutside(false);
        postion = getIntent().getIntExtra("postion", 0);
        bannerPostion = getIntent().getIntExtra("bannerPostion", 0);
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
        token = SPUtils.getString(this, "token", "");
        // These reads replace the two above, so an absent extra ends up as -1 rather than 0.
        postion = getIntent().getIntExtra("postion", -1);
        bannerPostion = getIntent().getIntExtra("bannerPostion", -1);
        boolean collect = getIntent().getBooleanExtra("isCollect", false);
        sendCollect = collect;
        // For an article already collected, the icon turns blue and isCollect becomes false, so
        // the first tap sends a cancel.
        if (collect) {
            mIvNewsDetailCollection.setImageResource(R.mipmap.information_biglike_blue);
            isCollect = !isCollect;
        } else {
            mIvNewsDetailCollection.setImageResource(R.mipmap.information_biglike);
        }
        gson = new Gson();
        // Article id used by every request. It defaults to -1 when the extra is absent.
        articleId = getIntent().getIntExtra("id", -1);
        Log.i("devuser", "initData: " + articleId);
        replyNum = getIntent().getIntExtra("reply", -1);
        Log.i("devuser", "initData: " + replyNum);
        //发送请求  获取评论的
        Log.i("devuser", "initData: https://api.newsapp.example/get_comments");
        // Fetches the first page, with pageIndex still 0, and builds the list.
        getServiceComment();
        //设置上拉加载
        rfActivityNewsDetails.setEnableRefresh(false);
        rfActivityNewsDetails.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The increment comes before the fetch, so the first load-more asks for page 1.
                // finishLoadmore(500) closes the footer spinner after 500 ms, whether or not the
                // response has come back.
                pageIndex++;
                getMoreComment();
                refreshlayout.finishLoadmore(500);
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //回到本页时重新读取token，在别处登录后可直接评论和收藏
        token = SPUtils.getString(this, "token", "");
        reSetComment();
    }

    /**
     * Fetches the next page and appends it to mDatas. The two branches differ only in whether the
     * token is sent and in the extra guest toast. A page with fewer than 20 rows is taken as the
     * last one. For example, a page of 12 rows is appended and the no-more-comments toast appears.
     * A null page on the guest path shows both toasts.
     */
    private void getMoreComment() {
        Log.i("devuser", "getServiceComment: " + articleId);
        //发送请求  获取评论的
        if (!token.equals("") && token != null) {
            OkGo.get("https://api.newsapp.example/get_comments")
                    .params("page_index", pageIndex)
                    .params("article_id", articleId)
                    .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            NewsDetailBean newsDetailBean = gson.fromJson(s, NewsDetailBean.class);
                            data = newsDetailBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            newsDetailAdapter.notifyDataSetChanged();
                            //说明没有更多,或者小于20条
                            if (data == null || data.size() < 20) {
                                ToastUtil.showLong(NewsDetailsActivity.this, "没有更多评论");
                            }
                        }
                    });
        } else {
            OkGo.get("https://api.newsapp.example/get_comments")
                    .params("page_index", pageIndex)
                    .params("article_id", articleId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            NewsDetailBean newsDetailBean = gson.fromJson(s, NewsDetailBean.class);
                            data = newsDetailBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            } else {
                                ToastUtil.showLong(NewsDetailsActivity.this, "无更多数据");
                            }
                            newsDetailAdapter.notifyDataSetChanged();
                            //说明没有更多,或者小于20条
                            if (data == null || data.size() < 20) {
                                ToastUtil.showLong(NewsDetailsActivity.this, "没有更多评论");
                            }
                        }
                    });
        }
    }

    /**
     * Loads the first page, then builds the whole list. It sets a layout manager whose rows fill
     * the width, creates the adapter over mDatas, wires deletion, and adds the headers and the
     * footer. The adapter does not exist until this response arrives, and every later list
     * operation depends on it.
     */
    private void getServiceComment() {
        Log.i("devuser", "getServiceComment: " + articleId);
        //发送请求  获取评论的
        if (token != null && !token.equals("")) {
            mDialogLoging.show();
            OkGo.get("https://api.newsapp.example/get_comments")
                    .params("page_index", pageIndex)
                    .params("article_id", articleId)
                    .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            NewsDetailBean newsDetailBean = gson.fromJson(s, NewsDetailBean.class);
                            data = newsDetailBean.getData();
                            if (data != null)
                                mDatas.addAll(data);
                            // Overrides the default row layout params to full width and wrapped
                            // height, so items that lack their own params still span the list.
                            newsDetailRecyclerview.setLayoutManager(new LinearLayoutManager(NewsDetailsActivity.this) {
                                @Override
                                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                                }
                            });
                            // The adapter is created here, after the response, so
                            // newsDetailAdapter is null until the first page has loaded.
                            newsDetailAdapter = new NewsDetailAdapter(R.layout.item_news_detail, mDatas);
                            newsDetailRecyclerview.setAdapter(newsDetailAdapter);
                            newsDetailAdapter.notifyDataSetChanged();
                            deleteComment();
                            initHead();
                            initFoot();
                            mDialogLoging.dismiss();
                        }
                    });
        } else {
            mDialogLoging.show();
            // Guest path: same build steps, but without the token. The loading dialog shown above
            // is closed inside initHead.
            OkGo.get("https://api.newsapp.example/get_comments")
                    .params("page_index", pageIndex)
                    .params("article_id", articleId)
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            NewsDetailBean newsDetailBean = gson.fromJson(s, NewsDetailBean.class);
                            data = newsDetailBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            newsDetailRecyclerview.setLayoutManager(new LinearLayoutManager(NewsDetailsActivity.this) {
                                @Override
                                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                                }
                            });
                            newsDetailAdapter = new NewsDetailAdapter(R.layout.item_news_detail, mDatas);
                            newsDetailRecyclerview.setAdapter(newsDetailAdapter);
                            newsDetailAdapter.notifyDataSetChanged();
                            deleteComment();
                            initHead();
                            initFoot();
                        }
                    });
        }
    }

    /**
     * Reloads page 0 and rebuilds everything. mDatas is replaced by the server's list, a new
     * adapter is made, and initHead reloads the article and rebuilds the count header from the
     * current replyNum. The token is always sent, as the stored value or "".
     */
    private void reSetComment() {
        pageIndex = 0;//列表重新从第一页开始，加载更多接着取第二页
        OkGo.get("https://api.newsapp.example/get_comments")
                .params("page_index", 0)
                .params("article_id", articleId)
                .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NewsDetailBean newsDetailBean = gson.fromJson(s, NewsDetailBean.class);
                        mDatas = newsDetailBean.getData();
                        newsDetailAdapter = new NewsDetailAdapter(R.layout.item_news_detail, mDatas);
                        // Here the headers and footer are added before the adapter is attached to
                        // the RecyclerView, the reverse of the order in getServiceComment.
                        initHead();
                        initFoot();
                        newsDetailRecyclerview.setLayoutManager(new LinearLayoutManager(NewsDetailsActivity.this, RecyclerView.VERTICAL, false) {
                            @Override
                            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                            }
                        });
                        newsDetailRecyclerview.setAdapter(newsDetailAdapter);
                        newsDetailAdapter.notifyDataSetChanged();
                        deleteComment();
                    }
                });
    }


    /**
     * Returns the same result as the back key, but leaves at once without stepping back through
     * WebView history.
     */
    @OnClick(R.id.iv_news_details_title_back)
    public void onIvNewsDetailsTitleBackClicked() {
        Intent i = new Intent();
        i.putExtra("article", sendCollect);
        i.putExtra("postion", postion);
        i.putExtra("bannerPostion", bannerPostion);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * When logged in, opens a bottom dialog using EditTextDialog's layout, and initView wires its
     * buttons once the view is bound. When not logged in, it opens LoginActivity and keeps this
     * screen, so onRestart picks up the new token on return.
     */
    @OnClick(R.id.tv_comment)
    public void onTvCommentClicked() {
        //当前这个页面是否登录
        if (!token.equals("") && token != null) {
            final EditTextDialog dialog = new EditTextDialog();
            int layoutRes = dialog.getLayoutRes();
            mDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            initView(v);
                        }
                    })
                    .setLayoutRes(layoutRes)
                    .setDimAmount(0.1f)
                    .setTag("BottomDialog")
                    .show();
        } else {
            Intent intent = new Intent(NewsDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Wires the dialog's cancel and confirm buttons. Confirm rejects text that is empty after
     * trimming with a toast and sends nothing. Otherwise it posts the trimmed text with the
     * article id and token. The dialog stays open until the server answers with code 1.
     */
    private void initView(View view) {
        final EditText commentContext = (EditText) view.findViewById(R.id.edt_dialog_comment_context);
        //取消
        view.findViewById(R.id.btn_dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //确认
        view.findViewById(R.id.btn_dialog_comment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentContext.getText().toString().trim();
                if (content.equals("")) {
                    ToastUtil.showLong(NewsDetailsActivity.this, "请输入内容");
                } else {
                    //上传评论数据
                    OkGo.post("https://api.newsapp.example/create_comment")
                            .params("article_id", articleId)
                            .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                            .params("content", commentContext.getText().toString().trim())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    PublishCommentBean publishCommentBean = gson.fromJson(s, PublishCommentBean.class);
                                    switch (publishCommentBean.getCode()) {
                                        case 1:
                                            ToastUtil.showLong(NewsDetailsActivity.this, "发布成功");
                                            //发布成功 重新请求服务器评论数据 让recviewrview重新添加
                                            replyNum++;
                                            reSetComment();
                                            mDialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Toggles between jumping to adapter position 1, the comment-count header, and position 0, the
     * article WebView. The icon image is swapped to match. Each tap registers another scroll
     * listener on the list.
     */
    @OnClick(R.id.iv_news_detail_comment)
    public void onIvNewsDetailCommentClicked() {
        if (showCommentIcon) {
            newsDetailRecyclerview.addOnScrollListener(new MyRecyclerViewScrollListener());
            //点击跳转到评论  找到对应的item
            newsDetailRecyclerview.scrollToPosition(1);
            ivNewsDetailComment.setImageResource(R.mipmap.information_repla_article);
            showCommentIcon = !showCommentIcon;
        } else {
            //点击跳转到文章   回到第一页
            newsDetailRecyclerview.addOnScrollListener(new MyRecyclerViewScrollListener());
            newsDetailRecyclerview.scrollToPosition(0);
            ivNewsDetailComment.setImageResource(R.mipmap.information_repla_all);
            showCommentIcon = !showCommentIcon;
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * When scrolling stops, sets the comment icon to the article image. Both branches of the
     * first-visible check set the same image.
     */
    private class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstVisibleItemPosition == 0) {
                    if (null != ivNewsDetailComment) {
                        ivNewsDetailComment.setImageResource(R.mipmap.information_repla_article);
                    }
                } else {
                    if (null != ivNewsDetailComment) {
                        ivNewsDetailComment.setImageResource(R.mipmap.information_repla_article);
                    }
                }
            }
        }
    }

    /**
     * When logged in, isCollect chooses between a POST to collect and a DELETE to cancel. The
     * icon, isCollect and sendCollect change only after the server answers. When not logged in, it
     * opens LoginActivity and finishes this screen, unlike the comment button.
     */
    @OnClick(R.id.iv_news_detail_collection)
    public void onViewClicked() {
        if (!token.equals("") && token != null) {
            if (isCollect) {
                //请求服务器告诉，哪篇文章你收集了 （现在影响的是服务器的数据）
                OkGo.post("https://api.newsapp.example/collect_article")
                        .params("article_id", articleId)
                        .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                PostBean postBean = gson.fromJson(s, PostBean.class);
                                switch (postBean.getCode()) {
                                    // On success, the icon turns blue, isCollect flips to false,
                                    // sendCollect becomes true, and other EventBus subscribers are
                                    // notified.
                                    case 1:
                                        ToastUtil.showLong(NewsDetailsActivity.this, "收藏成功");
                                        mIvNewsDetailCollection.setImageResource(R.mipmap.information_biglike_blue);
                                        isCollect = !isCollect;
                                        sendCollect = true;
                                        //发送广布 让adapter更新ui
                                        EventBus.getDefault().post(new MessageEvent("adapter通知我更新ui了"));
                                        break;
                                    //已经收藏过了 走这条
                                    case -1006:
                                        mIvNewsDetailCollection.setImageResource(R.mipmap.information_biglike_blue);
                                        isCollect = !isCollect;
                                        sendCollect = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                //取消收藏
                OkGo.delete("https://api.newsapp.example/cancel_collect_article")
                        .params("article_id", articleId)
                        .params("token", SPUtils.getString(NewsDetailsActivity.this, "token", ""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                PostBean bean = gson.fromJson(s, PostBean.class);
                                switch (bean.getCode()) {
                                    // Only code 1 undoes the collection locally: grey icon,
                                    // isCollect back to true, sendCollect false, plus an EventBus
                                    // notice. Other codes change nothing.
                                    case 1:
                                        ToastUtil.showLong(NewsDetailsActivity.this, "取消收藏成功");
                                        mIvNewsDetailCollection.setImageResource(R.mipmap.information_biglike);
                                        isCollect = !isCollect;
                                        sendCollect = false;
                                        //发送广布 让adapter更新ui
                                        EventBus.getDefault().post(new MessageEvent("adapter通知我更新ui了"));
                                        break;
                                }
                            }
                        });
            }
        } else {
            //去登陆界面
            Intent intent = new Intent(NewsDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
