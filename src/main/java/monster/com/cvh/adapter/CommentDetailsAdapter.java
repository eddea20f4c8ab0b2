/*
 * Binds top-level comments to rows and, inside each row, builds a nested CommentMoreAdapter list
 * of that comment's replies. convert fills the avatar, relative time, name, text and praise count.
 * It then compares the comment's user id with the id stored through SPUtils to decide whether the
 * row shows a delete label or a praise control. Tapping a reply opens a BottomDialog for answering
 * it, and tapping praise on another user's comment posts to make_praise; both need a stored token
 * and otherwise open LoginActivity. A successful reply is announced with an EventBus MessageEvent,
 * while a successful praise updates the row and the bean in place.
 */
package monster.com.cvh.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.bean.CommentDetailsBean;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.bean.PublishCommentBean;
import monster.com.cvh.util.EditTextDialog;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsAdapter extends BaseQuickAdapter<CommentDetailsBean.DataBean,BaseViewHolder> {
    /**
     * These row-level fields are reassigned on every convert call, so they hold whatever the most
     * recently bound row set.
     */
    private boolean is_praise;
    private String lastTime;
    private FragmentManager fragmentManager;
    private CommentMoreAdapter commentMoreAdapter;
    private List<CommentDetailsBean.DataBean.SubCommentsBean> sub_comments;
    private BaseBottomDialog mDialog;
    private String user_name;
    /**
     * fragmentManager is handed to each nested CommentMoreAdapter and used to show the reply
     * BottomDialog.
     */
    public CommentDetailsAdapter(int layoutResId,@Nullable List<CommentDetailsBean.DataBean> data,FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.fragmentManager=fragmentManager;
    }

    /**
     * Runs each time a row is bound, including when a recycled row is reused for another comment.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentDetailsBean.DataBean item) {
        //加载中对话框
        final ProgressDialog mDialogLoging = new ProgressDialog(mContext);
        mDialogLoging.setMessage(mContext.getResources().getString(R.string.wait));
        // Returning false leaves every key, including Back, to the dialog's default handling, so
        // Back can still cancel it.
        mDialogLoging.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        //只能用返回键来解除弹窗
        mDialogLoging.setCanceledOnTouchOutside(false);
        long timeStamp = System.currentTimeMillis()/1000;//当前时间戳=1970年毫秒值/1000
        try {
            String stamp = TimeConvert.dateToStamp(item.getPublish_time());
            // Both times are compared in whole seconds. Example: if now is 1,000,100 s and
            // dateToStamp gives "1000000000" ms, the stamp becomes 1,000,000 s and articleTime is
            // 100 s, which TimeUtil.calculateTime turns into the label text.
            long articleTime = timeStamp-(Long.valueOf(stamp)/1000);//距发布时间的秒数
            lastTime = TimeUtil.calculateTime(articleTime);
        } catch (ParseException e) {
            lastTime = "";
            e.printStackTrace();
        }
        // Clicks on the reply label go to BaseQuickAdapter's item-child click callback rather than
        // to a listener in this class.
        helper.addOnClickListener(R.id.tv_item_comment_detals_reply);
        Glide.with(mContext).load(item.getIcon_url())
                .into((ImageView) helper.getView(R.id.iv_item_comment_details_avatar));
        helper.setText(R.id.tv_item_comment_time,lastTime);
        helper.setText(R.id.tv_item_comment_details,item.getUser_name());
        helper.setText(R.id.tv_item_comment_text,item.getContent());
        LinearLayout mLlPraise = helper.getView(R.id.ll_item_comment_details);

        // Appending "" turns the int count into text before it is set on the view.
        helper.setText(R.id.tv_item_comment_details_priase,item.getPraise_count()+"");
        RecyclerView mRvItemCommentDetails = helper.getView(R.id.recyclerview_item_comment_details);
        sub_comments = item.getSub_comments();
        //如果有评论，则设置背景
        if (sub_comments!=null&&sub_comments.size()>0){
            mRvItemCommentDetails.setBackgroundResource(R.drawable.po);
        }else {
            mRvItemCommentDetails.setBackgroundColor(Color.WHITE);
        }
        mRvItemCommentDetails.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh nested adapter is created on each bind, holding this row's reply list and the
        // shared FragmentManager.
        commentMoreAdapter = new CommentMoreAdapter(R.layout.item_comment_more, sub_comments,fragmentManager);
        mRvItemCommentDetails.setAdapter(commentMoreAdapter);
        // With nested scrolling off, the inner list does not scroll on its own and moves with the
        // outer list.
        mRvItemCommentDetails.setNestedScrollingEnabled(false);
        commentMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null or empty stored token counts as logged out and sends the user to
                // LoginActivity instead of opening the reply box.
                if (SPUtils.getString(mContext,"token","")!=null&&!SPUtils.getString(mContext,"token","").equals("")){
                    Log.i(TAG, "onItemClick: "+item.getSub_comments().get(position).getId());
                    EditTextDialog editTextDialog = new EditTextDialog();
                    // The bottom sheet's layout comes from EditTextDialog; only its layout id is
                    // used here.
                    int layoutRes=editTextDialog.getLayoutRes();
                    mDialog=BottomDialog.create(fragmentManager)
                            .setViewListener(new BottomDialog.ViewListener() {
                                @Override
                                public void bindView(View v) {
                                    final EditText commentContext = v.findViewById(R.id.edt_dialog_comment_context);
                                     // The list is read again from this row's item because the
                                     // field may since have been overwritten by another bind;
                                     // position picks the reply being answered.
                                     sub_comments = item.getSub_comments();

                                     user_name = sub_comments.get(position).getUser_name();
                                    commentContext.setHint("回复@"+user_name);
                                    v.findViewById(R.id.btn_dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mDialog.dismiss();
                                        }
                                    });
                                    v.findViewById(R.id.btn_dialog_comment_confirm).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //回复评论的话，非空
                                            if (commentContext.getText().toString().trim().equals("")){
                                                ToastUtil.showLong(mContext,"请输入内容");
                                            }else {
                                                mDialogLoging.show();
                                                // comment_id is the id of the tapped reply, not of
                                                // the top-level comment, so the new comment is
                                                // posted as an answer to that reply.
                                                PostRequest request = OkGo.post("https://api.forum-app.example/create_comment")
                                                        .params("comment_id",item.getSub_comments().get(position).getId())
                                                        .params("token",SPUtils.getString(mContext,"token",""))
                                                        .params("content",commentContext.getText().toString().trim());
                                                request.execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String s, Call call, Response response) {
                                                        Gson gson = new Gson();
                                                        PublishCommentBean publishBean = gson.fromJson(s, PublishCommentBean.class);
                                                        mDialogLoging.dismiss();
                                                        // Code 1 means success: the MessageEvent is posted
                                                        // so subscribers can reload, and the sheet closes.
                                                        // Any other code only shows a failure toast and
                                                        // leaves the sheet open for another try.
                                                        switch (publishBean.getCode()) {
                                                            case 1:
                                                                ToastUtil.showLong(mContext, "发布成功");
                                                                //通知数据更新
                                                                EventBus.getDefault().post(new MessageEvent("adapter通知我更新ui了"));
                                                                mDialog.dismiss();
                                                                break;
                                                            default:
                                                                ToastUtil.showLong(mContext, "发布失败");
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Response response, Exception e) {
                                                        super.onError(call, response, e);
                                                        mDialogLoging.dismiss();
                                                        ToastUtil.showLong(mContext, mContext.getString(R.string.net_load_failed));
                                                    }
                                                });
                                            }
                                        }
                                    });

                                }
                            }).setLayoutRes(layoutRes)
                            .setDimAmount(0.1f)
                            .setTag("BottomDialog")
                            .show();
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });

        ImageView mIvPraise=helper.getView(R.id.iv_item_comment_priase);
        //解析出点赞判定字段
        is_praise = item.isIs_praise();
        helper.addOnClickListener(R.id.tv_item_comment_delete);
        TextView deletComment=helper.getView(R.id.tv_item_comment_delete);
        //判断是不是自己发的评论
        if(String.valueOf(item.getUser_id()).equals(String.valueOf(SPUtils.getInt(mContext,"id",-1)))){
            // Own comments show the delete label, whose clicks reach the item-child click callback
            // registered just above.
            mLlPraise.setVisibility(View.GONE);//自己的不能点赞
            deletComment.setVisibility(View.VISIBLE);
        }else{
            deletComment.setVisibility(View.GONE);
            mLlPraise.setVisibility(View.VISIBLE);
            //给予初始化点赞状态
            if(is_praise){
                mIvPraise.setImageResource(R.mipmap.information_praise_after);//点赞
                mIvPraise.setEnabled(false);
                mLlPraise.setOnClickListener(null);//复用的行不留上一条评论的点赞监听
            }else {
                mIvPraise.setImageResource(R.mipmap.information_praise_before);//没有点赞
                mIvPraise.setEnabled(true);
                //点赞监听事件
                mLlPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断是否登陆
                        if (SPUtils.getString(mContext,"token","")==null||SPUtils.getString(mContext,"token","").equals("")){
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }else {
                            // The new count is computed from the item at click time but shown only
                            // after the server accepts it. Example: a comment with 4 praises shows
                            // 5 after code 1.
                            int addPraise = item.getPraise_count() + 1;
                            Log.i(TAG, "onClick: " + addPraise + "position:" + helper.getLayoutPosition());
                            PostRequest request = OkGo.post("https://api.forum-app.example/make_praise")
                                    .params("token", SPUtils.getString(mContext, "token", ""))
                                    .params("is_praise", true)
                                    .params("comment_id",item.getId());
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    Gson gosn = new Gson();
                                    PostBean bean = gosn.fromJson(s, PostBean.class);
                                    // On code 1 the row switches to the praised state and the bean
                                    // is updated too, so a later rebind of this item shows the
                                    // same state and count. Other codes leave the row unchanged.
                                    if (bean.getCode() == 1) {
                                        mIvPraise.setImageResource(R.mipmap.information_praise_after);
                                        mIvPraise.setEnabled(false);
                                        mLlPraise.setOnClickListener(null);
                                        helper.setText(R.id.tv_item_comment_details_priase, addPraise + "");
                                        item.setPraise_count(addPraise);
                                        item.setIs_praise(true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
