/*
 * Binds a comment row under a news article: the author, avatar, relative time, text and reply
 * count. It also shows a delete link for the signed-in user's own comment, or a praise control for
 * anyone else's. Praising posts to the server with the stored token, and on a response code of 1
 * it updates both the row and the bean, so later binds show the praised state. Tapping the row
 * opens CommentDetailsActivity with the bean and its formatted time. Several fields only hold
 * values from the row most recently bound.
 */
package monster.com.cvh.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.bean.NewsDetailBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

import okhttp3.Call;
import okhttp3.Response;

public class NewsDetailAdapter extends BaseQuickAdapter<NewsDetailBean.DataBean, BaseViewHolder> {
    /**
     * The time of the row being bound; each row's detail intent carries its own copy.
     */
    private String lastTime;
    /**
     * Holds the new praise count computed in a success callback.
     */
    private int addPraise = 0;
    /**
     * This field and the three below it are overwritten on each bind with the current row's praise
     * view, count, flag and delete view.
     */
    private TextView mTvPraise;
    private int praise;
    private boolean is_praise;
    private TextView detele;
    public NewsDetailAdapter(int layoutResId, @Nullable List<NewsDetailBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, final NewsDetailBean.DataBean item) {
        // Elapsed seconds are the current time in seconds minus the millisecond timestamp over
        // 1000; 120000 ms ago gives 120 for TimeUtil.calculateTime.
        long nowTime = System.currentTimeMillis();
        long timeStamp = nowTime / 1000;
        try {
            String dateToStamp = TimeConvert.dateToStamp(item.getUpdate_time());/*毫秒时间戳*/
            Log.i("devuser", "convert: " + dateToStamp);
            long miaoshutimestamp = Long.valueOf(dateToStamp);
            long milisec = miaoshutimestamp / 1000;
            long articleTime = timeStamp - milisec;
            Log.i("devuser", "convert: " + articleTime);
            lastTime = TimeUtil.calculateTime(articleTime);
            Log.i("devuser", "convert: " + lastTime);
            helper.setText(R.id.tv_item_news_details_time, lastTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_item_news_details_name, item.getUser_name());
        helper.setText(R.id.tv_item_details_text, item.getContent());
        // Routes taps on the delete link to the adapter's item-child click listener, so deletion
        // is handled outside this class.
        helper.addOnClickListener(R.id.tv_item_comment_delete);
        final LinearLayout ll_praise = helper.getView(R.id.ll_item_news_details);
        final ImageView mIvPraise = helper.getView(R.id.iv_item_news_details_praise);
        mTvPraise = helper.getView(R.id.tv_item_news_details_priase);
        praise = item.getPraise();
        mTvPraise.setText(String.valueOf(praise));
        is_praise = item.isIs_praise();
        Log.i(TAG, "convert: " + is_praise + helper.getLayoutPosition());
        detele = helper.getView(R.id.tv_item_comment_delete);
        Glide.with(mContext).load(item.getIcon_url()).into((ImageView) helper.getView(R.id.iv_item_news_details_avatar));
        // Ownership is decided by comparing the comment's user id with the id stored in
        // preferences, which defaults to -1 when absent. Own comments hide praise and show delete;
        // others get the reverse.
        if (String.valueOf(item.getUser_id()).equals(String.valueOf(SPUtils.getInt(mContext, "id", -1)))) {
            ll_praise.setVisibility(View.GONE);
            detele.setVisibility(View.VISIBLE);
        } else {
            detele.setVisibility(View.GONE);
            ll_praise.setVisibility(View.VISIBLE);
            if (is_praise) {
                mIvPraise.setImageResource(R.mipmap.information_praise_after);
                mIvPraise.setEnabled(false);
                // A recycled row drops the listener of the comment it showed before.
                ll_praise.setOnClickListener(null);
            } else {
                mIvPraise.setImageResource(R.mipmap.information_praise_before);
                mIvPraise.setEnabled(true);
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing or empty token sends the user to LoginActivity instead of
                        // posting.
                        if (SPUtils.getString(mContext, "token", "") != null && !SPUtils.getString(mContext, "token", "").equals("")) {
                            // Sends the token, is_praise as true and the comment id; the callback
                            // works on the row views and bean captured at bind time.
                            OkGo.post("https://api.newsapp.example/make_praise").params("token", SPUtils.getString(mContext, "token", "")).params("is_praise", true).params("comment_id", item.getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            Gson gosn = new Gson();
                                            PostBean bean = gosn.fromJson(s, PostBean.class);
                                            // Only code 1 counts as success. The count becomes the
                                            // bean's praise plus one (4 becomes 5), the icon is
                                            // disabled and made unclickable, and the bean is
                                            // updated so a rebind takes the praised branch.
                                            if (bean.getCode() == 1) {
                                                addPraise = item.getPraise() + 1;
                                                mIvPraise.setImageResource(R.mipmap.information_praise_after);
                                                mIvPraise.setEnabled(false);
                                                ll_praise.setOnClickListener(null);
                                                helper.setText(R.id.tv_item_news_details_priase, String.valueOf(addPraise));
                                                item.setPraise(addPraise);
                                                item.setIs_praise(true);
                                            }
                                        }
                                    });

                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

            }
        }
        final String time = lastTime;
        TextView reply = helper.getView(R.id.tv_item_news_details_reply);
        // The reply count is shown in the form 回复(n), for example 回复(3).
        reply.setText("回复(" + item.getReply() + ")");
        helper.getView(R.id.ll_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // identify is set to 1, and the whole bean is passed as an extra together with the
                // formatted time.
                Intent intent = new Intent(mContext, CommentDetailsActivity.class);
                intent.putExtra("identify", 1);
                intent.putExtra("item", item);
                intent.putExtra("time", time);
                mContext.startActivity(intent);
            }
        });

    }


}
