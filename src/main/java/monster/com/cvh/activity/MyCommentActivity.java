/*
 * Shows the user's comments in a paged list with pull-to-refresh and load-more, and lets the user
 * switch between three feeds (all, received, sent) through a popup opened from the title bar. Each
 * feed has its own refresh listener, which calls one of three loaders. After a 2-second delay, the
 * loader calls getComment with that feed's endpoint and a page index. getComment sends the stored
 * token and the page, parses the reply and appends the items to the adapter. All three feeds share
 * the page counter and the mDatas list, so a feed switch relies on its auto refresh to clear the
 * list and reset the page to 0.
 */
package monster.com.cvh.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.MyCommentAdater;
import monster.com.cvh.bean.MyCommentBean;
import monster.com.cvh.util.RecyclerViewDivider;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;

import okhttp3.Call;
import okhttp3.Response;

public class MyCommentActivity extends PermissionActivity implements View.OnClickListener {

    @BindView(R.id.iv_news_details_title_back)
    ImageView ivNewsDetailsTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.details_title)
    RelativeLayout detailsTitle;
    @BindView(R.id.recyclerview_my_comment)
    RecyclerView recyclerviewMyComment;
    @BindView(R.id.iv_my_comment_guide)
    ImageView ivMyCommentGuide;
    @BindView(R.id.rf_activity_looked)
    SmartRefreshLayout rfActivityMyComment;
    @BindView(R.id.ll_comment_cut)
    LinearLayout llCommentCut;
    private EasyPopup mCirclePop;//创建圈子弹窗
    /**
     * These three popup views stay null until the switcher row is first tapped; each tap on the
     * row looks them up again from the popup.
     */
    private TextView mTvCircleCommentAll;//圈子全部评论
    private TextView mTvCircleCommentGet;//圈子收到的
    private TextView mTvCircleCommentSend;//圈子发出的
    /**
     * Backing list handed to myCommentAdater; a refresh clears it and load-more appends to it,
     * whichever feed is active.
     */
    private List<MyCommentBean.DataBean> mDatas = new ArrayList<>();
    private MyCommentAdater myCommentAdater;
    /**
     * Zero-based page sent as page_index: a refresh sets it to 0 and each load-more pre-increments
     * it, so a refresh followed by two load-mores requests pages 0, 1 and 2.
     */
    private int page = 0;
    /**
     * Only read in initData; no code in this class changes it, so every initData call starts an
     * auto refresh.
     */
    private boolean isFirstIn = true;

    /**
     * Taps on the switcher row go to onClick, which builds and shows the feed popup.
     */
    @Override
    protected void initEvent() {
        llCommentCut.setOnClickListener(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_comment;
    }

    /**
     * Runs the screen setup: a white, light-mode status bar, the popup instance, an auto refresh,
     * the list layout and the divider; the listener installed here loads the all-comments feed.
     */
    @Override
    protected void initData() {
        //沉浸式布局
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
        mCirclePop = new EasyPopup(this);
        if (isFirstIn) {
            rfActivityMyComment.autoRefresh();
        }
        recyclerviewMyComment.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewMyComment.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#888888")));
        // The adapter is attached to the RecyclerView only inside a refresh loader, so the list
        // has no adapter until the first refresh runs.
        myCommentAdater = new MyCommentAdater(R.layout.item_comment, mDatas);
        // Default listener for the all-comments feed; each popup entry in onClick installs its own
        // listener in place of this one.
        rfActivityMyComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshAlllayout(refreshlayout, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAlllayout(refreshlayout, true);
            }
        });

    }

    @OnClick(R.id.iv_news_details_title_back)
    public void onIvNewsDetailsTitleBackClicked() {
        finish();
    }

    /**
     * Handles the switcher row and the three popup entries. Each entry sets the title, starts an
     * auto refresh, installs the listener for its feed, closes the popup, highlights itself and
     * turns the guide arrow back up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_circle_comment_all:
                tvTitle.setText("所有评论");
                rfActivityMyComment.autoRefresh();
                rfActivityMyComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        refreshAlllayout(refreshlayout, false);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        refreshAlllayout(refreshlayout, true);
                    }
                });
                mCirclePop.dismiss();
                setBackground(0);
                ivMyCommentGuide.setImageResource(R.mipmap.mine_comment_up);
                break;
            case R.id.tv_circle_comment_get:
                setBackground(1);
                tvTitle.setText("我收到的");
                rfActivityMyComment.autoRefresh();
                rfActivityMyComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        receiverRefreshAlllayout(refreshlayout, false);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        receiverRefreshAlllayout(refreshlayout, true);
                    }
                });
                mCirclePop.dismiss();
                ivMyCommentGuide.setImageResource(R.mipmap.mine_comment_up);
                break;
            case R.id.tv_circle_comment_send:
                tvTitle.setText("我发出的");
                rfActivityMyComment.autoRefresh();
                rfActivityMyComment.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        sendRefreshAlllayout(refreshlayout, false);
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        sendRefreshAlllayout(refreshlayout, true);
                    }
                });
                mCirclePop.dismiss();
                setBackground(2);
                ivMyCommentGuide.setImageResource(R.mipmap.mine_comment_up);
                break;
            // The popup content is set and created on every tap, and the three entry views are
            // fetched and given listeners afterwards, so the fields always point at the current
            // popup's views.
            case R.id.ll_comment_cut:
                mCirclePop.setContentView(R.layout.layout_circle_comment)
                        .setAnimationStyle(R.style.CirclePopAnim)
                        .setFocusAndOutsideEnable(true)
                        .createPopup();
                mCirclePop.showAtAnchorView(v, 2, 0, 0, 0);
                mTvCircleCommentAll = (TextView) mCirclePop.getView(R.id.tv_circle_comment_all);
                mTvCircleCommentGet = (TextView) mCirclePop.getView(R.id.tv_circle_comment_get);
                mTvCircleCommentSend = (TextView) mCirclePop.getView(R.id.tv_circle_comment_send);
                // The arrow points down while the popup is open; each popup entry sets it back to
                // up.
                ivMyCommentGuide.setImageResource(R.mipmap.mine_comment_down);
                mTvCircleCommentAll.setOnClickListener(this);
                mTvCircleCommentGet.setOnClickListener(this);
                mTvCircleCommentSend.setOnClickListener(this);
                // The highlighted entry is chosen by matching the title text, so these strings
                // must stay identical to the titles set in the three cases above; a title matching
                // none of them leaves the entries as inflated.
                switch (tvTitle.getText().toString()) {
                    case "所有评论":
                        setBackground(0);
                        break;
                    case "我收到的":
                        setBackground(1);
                        break;
                    case "我发出的":
                        setBackground(2);
                        break;
                }
                break;
        }
    }

    /**
     * 加载我的所有评论
     *
     * @param refreshlayout 刷新控件
     * @param refresh       true 下拉刷新 false 上拉加载
     */
    private void refreshAlllayout(RefreshLayout refreshlayout, final boolean refresh) {
        // Both branches run 2000 ms later on the layout's thread. Each ends the refresh or
        // load-more animation right after sending the request, before the asynchronous reply
        // arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    // The list is cleared only when it has items, but page is set to 0 again below
                    // in either case, so the next load-more asks for page 1.
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                        page = 0;
                    }
                    getComment("https://api.example/get_all_comment", 0);
                    // The adapter is set again on every refresh, which also covers the first load,
                    // when it was not yet attached.
                    recyclerviewMyComment.setAdapter(myCommentAdater);
                    rfActivityMyComment.finishRefresh();
                    page = 0;
                } else {
                    // Pre-increment: from page 0 this requests page 1 and leaves page at 1.
                    getComment("https://api.example/get_all_comment", ++page);
                    rfActivityMyComment.finishLoadmore();
                }

            }
        }, 2000);
    }

    /**
     * 我发出的评论接口
     *
     * @param refreshlayout 刷新控件
     * @param refresh       true 下拉 false 上拉
     */
    private void sendRefreshAlllayout(RefreshLayout refreshlayout, final boolean refresh) {
        // Same steps as refreshAlllayout but against the sent-comments endpoint; it shares page
        // and mDatas with the other feeds.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                        page = 0;
                    }
                    getComment("https://api.example/get_send_comment", 0);
                    recyclerviewMyComment.setAdapter(myCommentAdater);
                    rfActivityMyComment.finishRefresh();
                    page = 0;
                } else {
                    getComment("https://api.example/get_send_comment", ++page);
                    rfActivityMyComment.finishLoadmore();
                }

            }
        }, 2000);
    }

    /**
     * 我收到的评论接口
     *
     * @param refreshlayout 刷新控件
     * @param refresh       true 下拉 false 上拉
     */
    private void receiverRefreshAlllayout(RefreshLayout refreshlayout, final boolean refresh) {
        // Same steps as refreshAlllayout but against the received-comments endpoint, with the same
        // shared page and list.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                        page = 0;
                    }
                    getComment("https://api.example/get_receiver_comment", 0);
                    recyclerviewMyComment.setAdapter(myCommentAdater);
                    rfActivityMyComment.finishRefresh();
                    page = 0;
                } else {
                    getComment("https://api.example/get_receiver_comment", ++page);
                    rfActivityMyComment.finishLoadmore();
                }

            }
        }, 2000);
    }

    /**
     * Sends a GET with the saved token (an empty string when none is stored) and the given page
     * index. The parameter shadows the page field. Only the success callback is overridden.
     */
    private void getComment(String Url, int page) {
        OkGo.get(Url).params("token", SPUtils.getString(this, "token", "")).params("page_index", page).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                Log.i("CommentLog", "onSuccess: " + s);
                MyCommentBean myCommentBean = gson.fromJson(s, MyCommentBean.class);
                // Only code 1 with a non-empty data list appends items; any other code or an empty
                // page leaves the list unchanged, while page has already advanced on load-more.
                switch (myCommentBean.getCode()) {
                    case 1:
                        List<MyCommentBean.DataBean> data = myCommentBean.getData();
                        if (data != null && data.size() > 0) {
                            myCommentAdater.addData(data);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置弹窗的背景
     *
     * @param which 0 所有评论 1 我收到的 2 我发出的
     */
    private void setBackground(int which) {
        // Marks one entry as selected (bg_cut_comment with white text) and resets the other two to
        // bg_cut_comment_nomal with #3EC8D1 text. The popup views must have been fetched in
        // onClick first. Values other than 0, 1 and 2 change nothing.
        switch (which) {
            case 0:
                mTvCircleCommentAll.setBackgroundResource(R.drawable.bg_cut_comment);
                mTvCircleCommentAll.setTextColor(Color.WHITE);
                mTvCircleCommentGet.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentGet.setTextColor(Color.parseColor("#3EC8D1"));
                mTvCircleCommentSend.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentSend.setTextColor(Color.parseColor("#3EC8D1"));
                break;
            case 1:
                mTvCircleCommentGet.setBackgroundResource(R.drawable.bg_cut_comment);
                mTvCircleCommentGet.setTextColor(Color.WHITE);
                mTvCircleCommentAll.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentAll.setTextColor(Color.parseColor("#3EC8D1"));
                mTvCircleCommentSend.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentSend.setTextColor(Color.parseColor("#3EC8D1"));
                break;
            case 2:
                mTvCircleCommentSend.setBackgroundResource(R.drawable.bg_cut_comment);
                mTvCircleCommentSend.setTextColor(Color.WHITE);
                mTvCircleCommentAll.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentAll.setTextColor(Color.parseColor("#3EC8D1"));
                mTvCircleCommentGet.setBackgroundResource(R.drawable.bg_cut_comment_nomal);
                mTvCircleCommentGet.setTextColor(Color.parseColor("#3EC8D1"));
                break;
        }
    }
}
