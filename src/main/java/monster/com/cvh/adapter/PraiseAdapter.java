/*
 * Binds a list of praise notices for the user's comments. Each row shows how long ago the praise
 * came, how many people praised, the comment prefixed with the stored user name, and the article
 * it came from. Tapping the article title opens the news details screen straight from the row's
 * data. Tapping the comment first fetches that comment's info over HTTP, then opens the comment
 * details screen with it, and replies resolve to their first-level comment. The fields lastTime,
 * pushCommentTime and is_praise are shared by all rows and are overwritten right before each use.
 */
package monster.com.cvh.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.ParseException;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.CommentDetailsActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.bean.GetCommentInfoBean;
import monster.com.cvh.bean.PraiseBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

import okhttp3.Call;
import okhttp3.Response;

/*
*点赞列表适配器
 */
public class PraiseAdapter extends BaseQuickAdapter<PraiseBean.DataBean, BaseViewHolder> {

    /**
     * Shared by every row: each bind recomputes it before setting the text, and falls back to an
     * empty string when the date cannot be parsed.
     */
    private String lastTime;  //发布时间（格式）
    private String pushCommentTime;
    
    /**
     * Filled from the fetched comment info just before it goes into the intent, so it carries no
     * state between taps.
     */
    private boolean is_praise;
    public PraiseAdapter(int layoutResId, @Nullable List<PraiseBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PraiseBean.DataBean item) {
        // Every row shows the same fixed icon, loaded through Glide into the reused image view.
        Glide.with(mContext).load(R.mipmap.mine_official).into((ImageView) helper.getView(R.id.iv_item_praise));

        //获取当前时间戳
        String stamp;
        long timeStamp = System.currentTimeMillis()/1000;
        try {
            stamp = TimeConvert.dateToStamp(item.getTime());
            // Now in seconds minus the stamp divided by 1000 gives elapsed seconds; e.g. now
            // 2,000,000 and stamp "1996400000" give 3,600, which is passed to calculateTime.
            long articleTime = timeStamp - Long.valueOf(stamp)/1000;
            lastTime = TimeUtil.calculateTime(articleTime);
        } catch (ParseException e) {
            lastTime = "";
            e.printStackTrace();
        }
        helper.setText(R.id.tv_item_praise_time, lastTime);

        //点赞的相关信息
        helper.setText(R.id.tv_item_praise_num, item.getComment_priase_count()+"人赞了你");
        // The comment is prefixed with the user name saved in SPUtils, or with nothing before the
        // colon if none is stored.
        helper.setText(R.id.tv_item_praise_content, SPUtils.getString(mContext,"userName","")+":"+item.getComment_content());
        helper.setText(R.id.tv_item_praise_news_title,"来至:"+item.getArticle_title());

        //点赞的评论、文章标题的点击事件
        helper.getView(R.id.tv_item_praise_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一级评论id为空则为评论本身，跳转至评论详情页面查看该评论
                if (null == item.getLv1_comment_id()) {
                    getComment(item.getComment_id());
                }else {  //否则跳转至所属一级评论的详情
                   // The id goes through its string form and Double.parseDouble, so both "12" and
                   // "12.0" are accepted; "12.0" becomes 12.0 and the int cast gives 12, dropping
                   // any fractional part.
                   double id = Double.parseDouble(String.valueOf(item.getLv1_comment_id()));
                   Log.i(TAG, "onClick: "+id);
                    getComment((int) id);
                }
            }
        });

        helper.getView(R.id.tv_item_praise_news_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至该文章
                Intent intent = new Intent(mContext,NewsDetailsActivity.class);
                // Article id, collect state and comment count come straight from the row data, so
                // no request is made for this tap.
                intent.putExtra("id",item.getArticle_id());
                intent.putExtra("isCollect",item.isIs_article_collect());
                intent.putExtra("reply",item.getArticle_comment_count());
                mContext.startActivity(intent);
            }
        });
    }

    //获取评论信息后跳转至评论详情，可以对该评论进行点赞
    private void getComment(final int comment_id) {
        // Sends the saved token and the comment id as query parameters; only onSuccess is
        // overridden, so the screen opens only after a successful response.
        OkGo.get("https://api.sample.example/get_comment_info")
                .params("token", SPUtils.getString(mContext, "token",""))
                .params("comment_id", comment_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        GetCommentInfoBean getCommentInfoBean = gson.fromJson(s, GetCommentInfoBean.class);
                        // Only code 1 opens the details screen; any other code leaves the user
                        // where they are.
                        switch (getCommentInfoBean.getCode()){
                            case 1:
                                is_praise = getCommentInfoBean.getData().isIs_praise();
                                //获取当前时间戳
                                String stamp;
                                long timeStamp = System.currentTimeMillis()/1000;
                                try {
                                    // Same elapsed-seconds conversion as in convert, applied to
                                    // the comment's publish time; a parse failure sends an empty
                                    // time.
                                    stamp = TimeConvert.dateToStamp(getCommentInfoBean.getData().getPublish_time());
                                    long articleTime = timeStamp - Long.valueOf(stamp)/1000;
                                    pushCommentTime = TimeUtil.calculateTime(articleTime);
                                } catch (ParseException e) {
                                    pushCommentTime = "";
                                    e.printStackTrace();
                                }
                                //跳转至评论详情页面
                                Intent intent = new Intent(mContext, CommentDetailsActivity.class);
                                intent.putExtra("isPraise",is_praise);
                                intent.putExtra("identify",2);
                                // The id sent is the one requested, which for a reply is its
                                // first-level comment rather than the praised reply itself.
                                intent.putExtra("id",comment_id);
                                intent.putExtra("time",pushCommentTime);
                                intent.putExtra("userId",getCommentInfoBean.getData().getUser_id());
                                intent.putExtra("userName",getCommentInfoBean.getData().getUser_name());
                                intent.putExtra("content",getCommentInfoBean.getData().getContent());
                                intent.putExtra("reply",getCommentInfoBean.getData().getReply());
                                intent.putExtra("iconUrl",getCommentInfoBean.getData().getIcon_url());
                                intent.putExtra("praise",getCommentInfoBean.getData().getPraise_count());
                                mContext.startActivity(intent);
                                break;

                        }
                    }
                });
    }
}
