/*
 * Binds one of the user's comments: the sender's avatar, name, relative time and text, an optional
 * quoted reply target, and the article the comment belongs to, plus a click that opens that
 * article. The relative time is computed into the lastTime field at the start of each convert, and
 * both display branches read it.
 */
package monster.com.cvh.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.bean.MyCommentBean;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

public class MyCommentAdater extends BaseQuickAdapter<MyCommentBean.DataBean, BaseViewHolder> {
    /**
     * Shared across binds and written at the start of each convert when parsing succeeds.
     */
    private String lastTime;

    public MyCommentAdater(int layoutResId, @Nullable List<MyCommentBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyCommentBean.DataBean item) {

        // Elapsed seconds are the current time in seconds minus the millisecond timestamp over
        // 1000; a comment 3600000 ms old gives 3600 for TimeUtil.calculateTime.
        long nowTime = System.currentTimeMillis();
        long timeStamp = nowTime / 1000;
        try {
            String dateToStamp = TimeConvert.dateToStamp(item.getComment_time());
            long miaoshutimestamp = Long.valueOf(dateToStamp);
            long milisec = miaoshutimestamp / 1000;
            long articleTime = timeStamp - milisec;
            lastTime = TimeUtil.calculateTime(articleTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String receiverId = item.getTo_user_id() + "";/*接收人id*/
        // When both reply fields are null, the comment is top-level. The quoted-reply line is
        // cleared so a recycled row shows no reply left over from its last bind.
        if (item.getTo_user_name() == null && item.getTo_comment_content() == null){

            Glide.with(mContext).load(item.getFrom_icon_url()).into((ImageView) helper.getView(R.id.iv_item_comment_gratar));
            helper.setText(R.id.tv_item_comment_user_name, item.getFrom_user_name());
            helper.setText(R.id.tv_item_comment_time, lastTime);
            helper.setText(R.id.tv_item_comment_sender_content, item.getComment_content());
            helper.setText(R.id.item_comment_receiver_comment, "");
            helper.setText(R.id.item_comment_news_title, item.getArticle_title());
            Glide.with(mContext).load(item.getArticle_cover_image_url()).into((ImageView) helper.getView(R.id.item_comment_news_icon));

        }else {
            Glide.with(mContext).load(item.getFrom_icon_url()).into((ImageView) helper.getView(R.id.iv_item_comment_gratar));
            helper.setText(R.id.tv_item_comment_user_name, item.getFrom_user_name());
            helper.setText(R.id.tv_item_comment_time, lastTime);
            helper.setText(R.id.tv_item_comment_sender_content, item.getComment_content());
            // When both the target id's text and the target content are empty, the quoted line
            // shows a deleted notice; otherwise it reads @name:content.
            if (String.valueOf(item.getTo_comment_id()).equals("")&&item.getTo_comment_content().equals("")){
                helper.setText(R.id.item_comment_receiver_comment, "@" + item.getTo_user_name() + ":" + "此条评论已被删除");//被回复的那条评论已被删除
            }else {
                helper.setText(R.id.item_comment_receiver_comment, "@" + item.getTo_user_name() + ":" + item.getTo_comment_content());
            }
            helper.setText(R.id.item_comment_news_title, item.getArticle_title());
            Glide.with(mContext).load(item.getArticle_cover_image_url()).into((ImageView) helper.getView(R.id.item_comment_news_icon));

        }
        //点击跳转原文
        helper.getView(R.id.ll_item_comment_to_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the article id, its collected flag and its comment
                // count.
                Intent intent=new Intent(mContext, NewsDetailsActivity.class);
                intent.putExtra("id",item.getArticle_id());
                intent.putExtra("isCollect",item.isIs_article_collected());
                intent.putExtra("reply",item.getArticle_comment_count());

                mContext.startActivity(intent);
            }
        });

    }
}
