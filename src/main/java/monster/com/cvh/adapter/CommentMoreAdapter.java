/*
 * Binds the replies under one top-level comment, showing name, content, praise count and, when the
 * reply targets someone, the receiver's name. For the logged-in user's own replies, matched by
 * comparing user ids with the id stored through SPUtils, a delete label opens a confirmation
 * dialog and sends a DELETE request. For others' replies, a praise control posts to make_praise.
 * Both requests send the stored token. A successful delete is announced through an EventBus
 * MessageEvent rather than by changing this adapter's list.
 */
package monster.com.cvh.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.bean.CommentDetailsBean;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CommentMoreAdapter extends BaseQuickAdapter<CommentDetailsBean.DataBean.SubCommentsBean,BaseViewHolder> {
    /**
     * Reassigned on each bind; it only carries the current row's praise flag into the branch
     * below.
     */
    private boolean is_praise;
    private BaseBottomDialog mDialog;
    private FragmentManager fragmentManager;
    public CommentMoreAdapter(int layoutResId, @Nullable List<CommentDetailsBean.DataBean.SubCommentsBean> data,
                              FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.fragmentManager=fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailsBean.DataBean.SubCommentsBean item) {
        helper.setText(R.id.tv_item_comment_more_name,item.getUser_name());
        LinearLayout mLlItemCommentMore = helper.getView(R.id.ll_item_comment_more);
        helper.setText(R.id.tv_item_comment_more_priase,item.getPraise_count()+"");
        helper.setText(R.id.item_comment_more_content,item.getContent());
        ImageView mIvPraise=helper.getView(R.id.iv_item_comment_more_priase);
        LinearLayout mLlPraise=helper.getView(R.id.ll_item_comment_more_details);
        TextView mTvDetele=helper.getView(R.id.tv_item_comment_more_delete);
        //接收者ID为-1时，不显示被回复人
        if (item.getReceiver_id()==-1){
            mLlItemCommentMore.setVisibility(View.GONE);
        }else{
            mLlItemCommentMore.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.item_comment_more_second_user,item.getReceiver_name());
        //解析出点赞判定字段
        is_praise = item.isIs_praise();

        // This is the same string comparison as in the parent adapter: a missing stored id reads
        // as -1.
        if(String.valueOf(item.getUser_id()).equals(String.valueOf(SPUtils.getInt(mContext,"id",-1)))){
            mLlPraise.setVisibility(View.GONE);//自己的不能点赞
            mTvDetele.setVisibility(View.VISIBLE);
            // Delete is handled here with a direct listener, and a later rebind of this row
            // replaces it.
            mTvDetele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("删除本条")
                            .setMessage("确认要删除本条数据吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reply is identified by its own id, together with the
                                    // token from SPUtils.
                                    DeleteRequest request = OkGo.delete("https://api.forum-app.example/delete_comment")
                                            .params("comment_id",item.getId())
                                            .params("token",SPUtils.getString(mContext,"token",""));
                                    request.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            Gson gson = new Gson();
                                            PostBean deleteBean = gson.fromJson(s, PostBean.class);
                                            // Only code 1 gives feedback; any other code shows
                                            // nothing. The row is not removed from this adapter's
                                            // data here either way.
                                            switch (deleteBean.getCode()){
                                                case 1:
                                                    //通知数据更新
                                                    EventBus.getDefault().post(new MessageEvent("adapter通知我更新ui了"));
                                                    ToastUtil.showLong(mContext,"删除成功");
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel needs no work, because pressing an AlertDialog button closes the
                        // dialog by itself.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });
        }else{
            // For others' replies, hiding the delete label is enough: a listener left from an
            // earlier bind cannot be tapped while the label is GONE.
            mTvDetele.setVisibility(View.GONE);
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
                        if (SPUtils.getString(mContext,"token","").equals("")||SPUtils.getString(mContext,"token","")==null){
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }else {
                            // Example: a reply with 2 praises shows 3 only after the server
                            // answers with code 1.
                            int addPraise = item.getPraise_count() + 1;
                            Log.i(TAG, "onClick: " + addPraise + "position:" + helper.getLayoutPosition());
                            PostRequest request = OkGo.post("https://api.forum-app.example/make_praise")
                                    .params("token", SPUtils.getString(mContext, "token", ""))
                                    .params("is_praise", true)
                                    .params("comment_id", item.getId());
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    Gson gosn = new Gson();
                                    PostBean bean = gosn.fromJson(s, PostBean.class);
                                    // On success both the views and the bean change, so rebinding
                                    // this reply keeps the praised state and the new count.
                                    if (bean.getCode() == 1) {
                                        mIvPraise.setImageResource(R.mipmap.information_praise_after);
                                        mIvPraise.setEnabled(false);
                                        mLlPraise.setOnClickListener(null);
                                        helper.setText(R.id.tv_item_comment_more_priase, addPraise + "");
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
