/*
 * Shows one comment with its reply thread: a header built from intent extras sits above a
 * RecyclerView of replies fetched page by page from the server. initData reads the comment's
 * fields from one of three intent shapes, chosen by the "identify" extra, then getServiceComment
 * loads page 0, builds the adapter, adds the header through initHead and wires row buttons through
 * deleteComment. Load-more raises pageNum, and getMoreCommetn appends each page to the shared
 * mDatas list that the adapter displays. Replying opens a bottom dialog whose confirm button posts
 * the text through publishComment, which clears the list and reloads page 0; a MessageEvent from
 * the EventBus triggers a similar reload. Reply and praise actions check the stored token and open
 * LoginActivity when it is empty.
 */
package monster.com.cvh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.CommentDetailsAdapter;
import monster.com.cvh.bean.CommentDetailsBean;
import monster.com.cvh.bean.GetCommentInfoBean;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.NewsDetailBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.bean.PublishCommentBean;
import monster.com.cvh.util.EditTextDialog;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailsActivity extends PermissionActivity {

    /**
     * Log tag shared by every Log call in this screen.
     */
    private static final String TAG = "devlog";
    @BindView(R.id.iv_news_details_title_back)
    ImageView mIvNewsDetailsTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.details_title)
    RelativeLayout detailsTitle;
    @BindView(R.id.recyclerview_activity_comment_details)
    RecyclerView mRecyclerviewActivityCommentDetails;
    @BindView(R.id.rf_activity_comment_details)
    SmartRefreshLayout rfActivityCommentDetails;
    @BindView(R.id.tv_comment_details)
    TextView tvCommentDetails;
    /**
     * Backing list handed to each adapter instance; every load appends to it, so it is cleared
     * before each page-0 reload to avoid showing the first page twice.
     */
    private List<CommentDetailsBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Most recent page parsed from the server; the load-more listener reads its size to decide
     * whether to show the end-of-list toast.
     */
    private List<CommentDetailsBean.DataBean> data;
    /**
     * Rebuilt on every page-0 load; load-more pages only notify the existing instance.
     */
    private CommentDetailsAdapter adapter;
    /**
     * Text of the head comment, not an Android Context.
     */
    private String context;
    private String icon_url;
    /**
     * Reply count, shown in two header labels.
     */
    private int replyNum;
    private String user_name;
    /**
     * Author id of the head comment; initHead compares it with the stored "id" to choose between
     * the delete button and the praise control.
     */
    private int user_id;
    private LayoutInflater inflater;
    private ViewGroup parentView;
    /**
     * Bottom dialog opened by tipComment; dismissed by its cancel button or after a successful
     * publish.
     */
    private BaseBottomDialog mDialog;
    /**
     * Input box of the currently open dialog, bound in initView and read by publishComment.
     */
    private EditText commentContext;
    /**
     * Praise count shown in the header; a successful praise shows this value plus one but leaves
     * the field unchanged.
     */
    private int praiseNum;
    /**
     * Login token read once in initData; an empty value means the user is logged out.
     */
    private String token;
    /**
     * Id of the head comment; used for list requests, header deletion, praising and replies to the
     * head comment.
     */
    private int comment_id;
    /**
     * Page index sent with load-more requests; 0 is the first page, and it is reset on every
     * page-0 reload.
     */
    private int pageNum = 0;
    /**
     * Header praise label, kept as a field so the praise callback can update it.
     */
    private TextView praise;
    /**
     * Whether the current user already praised the head comment; decides the icon and whether a
     * praise listener is installed.
     */
    private boolean isPraise;
    /**
     * Set only when identify is 3; getServiceComment reads it again for that case, so initData
     * must run before it.
     */
    private GetCommentInfoBean.DataBean dataBean;
    private ImageView imgPraise;
    /**
     * Set when identify is 1.
     */
    private NewsDetailBean.DataBean item;
    /**
     * Display time string, shown in the header as received.
     */
    private String time;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void initEvent() {
        // Registers for MessageEvent; onDestroy checks isRegistered so unregister is only called
        // after registration.
        EventBus.getDefault().register(this);
    }

    //事件总线
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it rebuilds views; it reloads page 0 with the stored token,
     * which is sent even when empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.i(TAG, "Event: " + messageEvent.getMessage());
        // Cleared before the request so the response replaces the list instead of appending to it.
        mDatas.clear();
        pageNum = 0;//列表重新从第一页开始
        OkGo.get("https://api.sample-news.example/get_comments")
                .params("token", SPUtils.getString(this, "token", ""))
                .params("page_index", 0)
                .params("comment_id", comment_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommentDetailsBean commentDetailsBean = gson.fromJson(s, CommentDetailsBean.class);
                        data = commentDetailsBean.getData();
                        // A null data field leaves the list empty, but the adapter and header are
                        // still built, so the head comment stays visible.
                        if (data != null) {
                            mDatas.addAll(data);
                        }
                        // Each reload creates a new layout manager and adapter, and initHead
                        // inflates a fresh header for it.
                        mRecyclerviewActivityCommentDetails.setLayoutManager(new LinearLayoutManager(CommentDetailsActivity.this));
                        adapter = new CommentDetailsAdapter(R.layout.item_comment_details, mDatas, getSupportFragmentManager());
                        mRecyclerviewActivityCommentDetails.setAdapter(adapter);
                        // Both calls need the adapter field assigned just above: deleteComment
                        // installs its listener on it and initHead calls addHeaderView on it.
                        deleteComment();
                        initHead();
                    }
                });
    }

    @Override
    protected void initData() {

        // Light status bar over a white background.
        StatusBarUtil.setStatusBarLightMode(this, (Color.WHITE));
        token = SPUtils.getString(this, "token", "");
        mTvTitle.setText("评论详情");//接收传过来的数据
        // The identify extra picks which extras describe the comment; when it is missing the
        // default -1 matches no case, so the fields keep their defaults (for example comment_id
        // stays 0).
        int identify = getIntent().getIntExtra("identify", -1);
        switch (identify) {
            case 1:
                // Shape 1: a serialized NewsDetailBean.DataBean under "item".
                item = (NewsDetailBean.DataBean) getIntent().getSerializableExtra("item");
                time = getIntent().getStringExtra("time");
                isPraise = item.isIs_praise();
                user_id = item.getUser_id();
                user_name = item.getUser_name();
                context = item.getContent();
                replyNum = item.getReply();
                icon_url = item.getIcon_url();
                praiseNum = item.getPraise();
                comment_id = item.getId();
                Log.i(TAG,"initData: "+praiseNum);
                Log.i(TAG, "initData: "+time );
                break;
            case 2:
                // Shape 2: flat extras, with -1 or false defaults for missing values.
                comment_id = getIntent().getIntExtra("id", -1);
                isPraise = getIntent().getBooleanExtra("isPraise", false);
                time = getIntent().getStringExtra("time");
                user_id = getIntent().getIntExtra("userId", -1);
                user_name = getIntent().getStringExtra("userName");
                context = getIntent().getStringExtra("content");
                replyNum = getIntent().getIntExtra("reply", -1);
                icon_url = getIntent().getStringExtra("iconUrl");
                praiseNum = getIntent().getIntExtra("praise", -1);
                break;
            case 3:
                // Shape 3: a serialized GetCommentInfoBean.DataBean; its praise count comes from
                // getPraise_count.
                dataBean = (GetCommentInfoBean.DataBean) getIntent().getSerializableExtra("item");
                time = getIntent().getStringExtra("time");
                comment_id = dataBean.getId();
                isPraise = dataBean.isIs_praise();
                user_id = dataBean.getUser_id();
                user_name = dataBean.getUser_name();
                context = dataBean.getContent();
                replyNum = dataBean.getReply();
                icon_url = dataBean.getIcon_url();
                praiseNum = dataBean.getPraise_count();
                break;
        }
        // Loads the first page of replies and builds the list and header.
        getServiceComment();
        // Pull-to-refresh is off; only pulling up to load more is enabled.
        rfActivityCommentDetails.setEnableRefresh(false);
        rfActivityCommentDetails.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the first load-more asks for page 1 after the
                // initial page 0.
                pageNum++;
                getMoreCommetn();//请求刷新数据，回答到了再通知列表
                // Ends the loading spinner after 500 ms, whether or not the response has arrived.
                refreshlayout.finishLoadmore(500);//前台显示取消刷新
                // A page with fewer than 20 items counts as the last one; for example, a page of
                // 12 shows the no-more-comments toast.
                if (data == null || data.size() < 20) {
                    ToastUtil.showLong(CommentDetailsActivity.this, "没有更多评论");
                }
            }

        });
    }


    //删除评论
    private void deleteComment() {

        // Handles the reply and delete buttons inside each reply row; called after every load so
        // the newest adapter has the handler.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Replying to a row passes that row's id as the target, so the new comment
                    // attaches to the reply rather than the head comment; a logged-out user is
                    // sent to login and this screen closes.
                    case R.id.tv_item_comment_detals_reply:
                        if (!token.equals("") && token != null) {
                            tipComment(mDatas.get(position).getId());
                        } else {
                            startActivity(new Intent(CommentDetailsActivity.this, LoginActivity.class));
                            finish();
                        }
                        break;

                    // Deleting a row asks for confirmation first, then sends a delete request with
                    // that row's id.
                    case R.id.tv_item_comment_delete://删除评论
                        //需要用户确认是否删除
                        new AlertDialog.Builder(CommentDetailsActivity.this).setTitle("删除本条").setMessage("确认要删除本条数据吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.i(" " + TAG, "我是当前位置: " + position);
                                //通过okgo删除数据
                                OkGo.delete("https://api.sample-news.example/delete_comment")
                                        .params("comment_id", mDatas.get(position).getId())
                                        .params("token", SPUtils.getString(CommentDetailsActivity.this, "token", ""))
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                Gson gson = new Gson();
                                                PostBean deleteBean = gson.fromJson(s, PostBean.class);
                                                // Only code 1 is acted on; any other code leaves the
                                                // list unchanged with no message.
                                                switch (deleteBean.getCode()) {
                                                    case 1:
                                                        ToastUtil.showLong(CommentDetailsActivity.this, "删除成功");
                                                        // Removes the entry at the clicked position and
                                                        // redraws the whole list.
                                                        adapter.getData().remove(position);//将数据从适配器中删除
                                                        adapter.notifyDataSetChanged();
                                                        break;
                                                }
                                            }
                                        });

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();

                        break;
                }
            }
        });
    }

    //请求网络获取评论的回复列表
    private void getServiceComment() {
        // Resets paging so later load-more calls continue from page 1.
        pageNum = 0;//列表重新从第一页开始
        // Re-reads comment_id from the intent the same way initData does; case 3 relies on
        // dataBean already set by initData.
        int identify = getIntent().getIntExtra("identify", -1);
        switch (identify) {
            case 1:
                item = (NewsDetailBean.DataBean) getIntent().getSerializableExtra("item");
                comment_id = item.getId();
                break;
            case 2:
                comment_id = getIntent().getIntExtra("id", -1);
                break;
            case 3:
                comment_id = dataBean.getId();
                break;
        }
        // The logged-out branch omits the token parameter; otherwise both requests and their
        // handling match.
        if (token == null || token.equals("")) {
            OkGo.get("https://api.sample-news.example/get_comments")
                    .params("page_index", 0)
                    .params("comment_id", comment_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            CommentDetailsBean commentDetailsBean = gson.fromJson(s, CommentDetailsBean.class);
                            data = commentDetailsBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            mRecyclerviewActivityCommentDetails.setLayoutManager(new LinearLayoutManager(CommentDetailsActivity.this));
                            adapter = new CommentDetailsAdapter(R.layout.item_comment_details, mDatas, getSupportFragmentManager());
                            // The header is added before setAdapter here and after it in the other
                            // branch; both orders finish before deleteComment.
                            initHead();
                            mRecyclerviewActivityCommentDetails.setAdapter(adapter);
                            deleteComment();
                        }
                    });
        } else {
            OkGo.get("https://api.sample-news.example/get_comments")
                    .params("token", SPUtils.getString(this, "token", ""))
                    .params("page_index", 0)
                    .params("comment_id", comment_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            CommentDetailsBean commentDetailsBean = gson.fromJson(s, CommentDetailsBean.class);
                            data = commentDetailsBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            mRecyclerviewActivityCommentDetails.setLayoutManager(new LinearLayoutManager(CommentDetailsActivity.this));
                            adapter = new CommentDetailsAdapter(R.layout.item_comment_details, mDatas, getSupportFragmentManager());
                            mRecyclerviewActivityCommentDetails.setAdapter(adapter);
                            initHead();
                            deleteComment();
                        }
                    });
        }

    }

    //加载更多数据
    private void getMoreCommetn() {
        // Requests the page in pageNum and appends it to mDatas; no new adapter or header is made,
        // so the adapter from the first load must already exist.
        if (!token.equals("") && token != null) {
            OkGo.get("https://api.sample-news.example/get_comments")
                    .params("token", SPUtils.getString(this, "token", ""))
                    .params("page_index", pageNum)
                    .params("comment_id", comment_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            CommentDetailsBean commentDetailsBean = gson.fromJson(s, CommentDetailsBean.class);
                            data = commentDetailsBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            // Redraws the whole list after appending the page.
                            adapter.notifyDataSetChanged();
                            deleteComment();
                        }
                    });
        } else {
            OkGo.get("https://api.sample-news.example/get_comments")
                    .params("page_index", pageNum)
                    .params("comment_id", comment_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            CommentDetailsBean commentDetailsBean = gson.fromJson(s, CommentDetailsBean.class);
                            data = commentDetailsBean.getData();
                            if (data != null) {
                                mDatas.addAll(data);
                            }
                            adapter.notifyDataSetChanged();
                            deleteComment();
                        }
                    });
        }
    }

    //给recycleView添加头布局
    private void initHead() {
        // Inflates against the content view so the header gets layout params, without attaching
        // it; addHeaderView attaches it later.
        inflater = LayoutInflater.from(this);
        parentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View headView = inflater.inflate(R.layout.item_first_comment, parentView, false);
        CircleImageView ivIcon = (CircleImageView) headView.findViewById(R.id.iv_activity_comment_details_avatar);
        TextView name = (TextView) headView.findViewById(R.id.tv_activity_comment_details_name);
        TextView content = (TextView) headView.findViewById(R.id.tv_activity_comment_text);
        TextView reply = (TextView) headView.findViewById(R.id.tv_activity_comment_reply);
        praise = (TextView) headView.findViewById(R.id.tv_activity_comment_praise_num);
        praise.setText(String.valueOf(praiseNum));
        Log.i(TAG, "initHead: " + praise.getText().toString().trim());
        TextView nextReply = (TextView) headView.findViewById(R.id.item_head_reply_num);
        TextView mTime = (TextView) headView.findViewById(R.id.tv_activity_comment_time);
        TextView mDetele = (TextView) headView.findViewById(R.id.tv_item_first_comment_delete);//删除按钮
        LinearLayout llPraise = (LinearLayout) headView.findViewById(R.id.ll_item_first_comment);
        imgPraise = (ImageView) headView.findViewById(R.id.iv_item_news_details_praise);

        // Compares the author id with the stored user id (-1 when none) as strings; for example,
        // both 42 means the user's own comment, so praise is hidden and delete is shown.
        if (String.valueOf(user_id).equals(String.valueOf(SPUtils.getInt(this, "id", -1)))) {
            llPraise.setVisibility(View.GONE);
            mDetele.setVisibility(View.VISIBLE);
            mDetele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(CommentDetailsActivity.this)
                            .setTitle("删除操作")
                            .setMessage("确认删除本条评论吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Deleting the head comment uses the token field and
                                    // comment_id; code 1 closes the screen because the thread's
                                    // root is gone.
                                    OkGo.delete("https://api.sample-news.example/delete_comment")
                                            .params("token", token)
                                            .params("comment_id", comment_id)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String s, Call call, Response response) {
                                                    Gson gson = new Gson();
                                                    PostBean bean = gson.fromJson(s, PostBean.class);
                                                    switch (bean.getCode()) {
                                                        case 1:
                                                            finish();
                                                            break;
                                                    }
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();

                }
            });

        } else {
            mDetele.setVisibility(View.GONE);
            llPraise.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "initHead: " + time);
        mTime.setText(time);
        name.setText(user_name);
        content.setText(context);
        // The same reply count fills both the reply label and the all-comments label.
        reply.setText("回复(" + replyNum + ")");
        // Glide loads the avatar URL into the round image view.
        Glide.with(this).load(  icon_url).into(ivIcon);
        nextReply.setText("全部评论(" + replyNum + ")");
        Log.i(TAG, "initHead: " + isPraise);
        // Already praised: filled icon, image disabled, and no click listener on the praise row,
        // so tapping it does nothing.
        if (isPraise) {
            imgPraise.setImageResource(R.mipmap.information_praise_after);
            imgPraise.setEnabled(false);
        } else {
            imgPraise.setImageResource(R.mipmap.information_praise_before);
            imgPraise.setEnabled(true);
            llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the token fresh from SPUtils rather than the field; a logged-out tap
                    // opens login without closing this screen.
                    if (SPUtils.getString(CommentDetailsActivity.this, "token", "") != null && !SPUtils.getString(CommentDetailsActivity.this, "token", "").equals("")) {
                        //用户登录状态下才可以点赞
                        OkGo.post("https://api.sample-news.example/make_praise")
                                .params("token", SPUtils.getString(CommentDetailsActivity.this, "token", ""))
                                .params("is_praise", true)
                                .params("comment_id", comment_id)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        Gson gosn = new Gson();
                                        PostBean bean = gosn.fromJson(s, PostBean.class);
                                        // On code 1 the label shows praiseNum plus one (7 becomes
                                        // "8"), and the icon switches to the praised state.
                                        if (bean.getCode() == 1) {
                                            //点赞成功
                                            int addPraise = praiseNum + 1;
                                            imgPraise.setImageResource(R.mipmap.information_praise_after);
                                            imgPraise.setEnabled(false);
                                            praise.setText(addPraise + "");
                                        }
                                    }
                                });

                    } else {
                        startActivity(new Intent(CommentDetailsActivity.this, LoginActivity.class));
                    }
                }
            });
        }
        // Attaches the new header to the adapter just built; each call inflates a separate header
        // view.
        adapter.addHeaderView(headView);
    }

    @OnClick(R.id.iv_news_details_title_back)
    public void onMIvNewsDetailsTitleBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_comment_details)
    public void onViewClicked() {
        // The bottom reply bar sends logged-out users to login and closes this screen; otherwise
        // it opens the editor aimed at the head comment.
        if (token == null || token.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            tipComment(comment_id);//弹出文本编辑框
        }

    }

    //弹出文本编辑框
    private void tipComment(final int target) {
        // The target is the comment id the reply attaches to, either the head comment or a reply
        // row; EditTextDialog is used only for its layout id, and BottomDialog calls bindView with
        // the inflated view.
        EditTextDialog dialog = new EditTextDialog();
        int layoutRes = dialog.getLayoutRes();
        mDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initView(v, target);
                    }
                })
                .setLayoutRes(layoutRes)
                .setDimAmount(0.1f)
                .setTag("BottomDialog")
                .show();
    }

    //发布评论
    public void publishComment(int commentId) {

        // Posts the trimmed text under commentId; it reads commentContext, so initView must have
        // bound the dialog's input box first.
        OkGo.post("https://api.sample-news.example/create_comment")
                .params("comment_id", commentId)
                .params("token", SPUtils.getString(this, "token", ""))
                .params("content", commentContext.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Gson gson = new Gson();
                        final PublishCommentBean publishCommentBean = gson.fromJson(s, PublishCommentBean.class);
                        switch (publishCommentBean.getCode()) {
                            case 1:
                                ToastUtil.showLong(CommentDetailsActivity.this, "发布成功");
                                //需要刷新列表
                                mDatas.clear();
                                getServiceComment();
                                adapter.notifyDataSetChanged();
                                //需要关闭对话框
                                mDialog.dismiss();
                                break;
                        }

                    }
                });
    }

    /**
     * Binds the dialog's buttons: cancel dismisses it, and confirm rejects input that is blank
     * after trimming with a toast, otherwise publishes to the target.
     */
    private void initView(View v, final int target) {//可以弹出文本消息输入框，并且发布消息，重新初始化数据
        commentContext = (EditText) v.findViewById(R.id.edt_dialog_comment_context);
        v.findViewById(R.id.btn_dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();//关闭对话框
            }
        });
        v.findViewById(R.id.btn_dialog_comment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logs the head comment id even when the reply targets a row.
                Log.i(TAG, "onClick: " + comment_id);
                if (commentContext.getText().toString().trim().equals("")) {//发送消息前的判断
                    ToastUtil.showLong(CommentDetailsActivity.this, "请输入内容");
                } else {
                    publishComment(target);
                }
            }
        });
    }


}
