/*
 * Binds notification rows of two kinds, a reset-password notice and an article notice, into a
 * multi-type list where each row picks its layout by item type. Each NoticeBean only chooses the
 * layout. The title, description and time shown come from the GetNoticeBean.DataBean at the same
 * position in a second list. Both kinds show how long ago the entry's date was. Article rows also
 * load a picture and open the news details screen when tapped.
 */
package monster.com.cvh.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.bean.GetNoticeBean;
import monster.com.cvh.bean.NoticeBean;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeBean, BaseViewHolder> {
    /**
     * Parallel to the adapter's NoticeBean list: the entry at each layout position supplies that
     * row's text, so this list needs an entry for every position that is bound.
     */
    List<GetNoticeBean.DataBean> dataBeans;

    public NoticeAdapter( List<NoticeBean> data,List<GetNoticeBean.DataBean> dataBeans ) {
        super( data );
        addItemType( NoticeBean.RESET_PWD, R.layout.item_reset_pwd);
        addItemType( NoticeBean.ARTICLE,R.layout.item_article);
        this.dataBeans = dataBeans;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        String lastTime = "";
        String stamp;
        //获取当前时间戳
        long timeStamp = System.currentTimeMillis()/1000;
        // The entry is looked up by layout position, not by the NoticeBean item, so both lists
        // must stay in the same order.
        final GetNoticeBean.DataBean dataBean = dataBeans.get(helper.getLayoutPosition());
        Log.i(TAG, "convert: "+helper.getLayoutPosition());
        // A type other than RESET_PWD or ARTICLE matches no case, and that row's views are left as
        // they are.
        switch (item.getItemType()){
            case NoticeBean.RESET_PWD:

                // If the date fails to parse, the time view is not set at all and keeps whatever
                // text the reused view last had; the title and description below are still set.
                try {
                    stamp = TimeConvert.dateToStamp(dataBean.getTime());
                    // Current time is in seconds and the stamp is divided by 1000, so the
                    // difference is elapsed seconds; e.g. now 1,000,000 and stamp "999400000" give
                    // 1,000,000 − 999,400 = 600.
                    long articleTime = timeStamp - Long.valueOf(stamp)/1000;
                    lastTime = TimeUtil.calculateTime(articleTime);
                    helper.setText( R.id.tv_item_reset_pwd_time,lastTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                    helper.setText( R.id.tv_ietm_reset_pwd,dataBean.getTitle());
                    helper.setText( R.id.tv_item_reset_pwd_centent,dataBean.getDesc());

                break;
            case  NoticeBean.ARTICLE:
                try {
                    stamp = TimeConvert.dateToStamp(dataBean.getTime());
                    long articleTime = timeStamp - Long.valueOf(stamp)/1000;
                    lastTime = TimeUtil.calculateTime(articleTime);
                    helper.setText( R.id.tv_item_artile_time,lastTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                helper.setText( R.id.tv_item_article_title,dataBean.getTitle());
                helper.setText( R.id.tv_item_artile_content,dataBean.getDesc());
                Glide.with( mContext).load( dataBean.getArticle_image_url())
                        .placeholder( R.mipmap.information_placeholderfigure)
                        .error(R.mipmap.information_placeholderfigure)
                        .into((ImageView) helper.getView( R.id.item_article_news_pic));
                // The listener captures this row's dataBean; each bind sets a new one, so a reused
                // view opens the article it currently shows.
                helper.getView( R.id.item_article_to_news ).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent( mContext,NewsDetailsActivity.class );
                        // The article id arrives as a string and is parsed here, so a non-numeric
                        // id throws on tap before the screen is started.
                        intent.putExtra("id",Integer.parseInt(dataBean.getAritcle_id()));
                        intent.putExtra("isCollect",dataBean.isIs_collected());
                        intent.putExtra("reply",dataBean.getComment_count());
                        mContext.startActivity(intent);
                    }
                } );
                break;
        }
    }
}
