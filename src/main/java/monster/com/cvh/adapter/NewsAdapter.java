/*
 * Binds a news list row: the relative publish time, the title, collect and view counts, a cover
 * image with a placeholder, and a collect icon. The icon image and the count colour follow the
 * item's collected flag.
 */
package monster.com.cvh.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.NewsBean;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

public class NewsAdapter extends BaseQuickAdapter<NewsBean.DataBean, BaseViewHolder> {
    public NewsAdapter(int layoutResId, @Nullable List<NewsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.DataBean item) {
        // Elapsed seconds are the current time in seconds minus the parsed millisecond timestamp
        // over 1000. A parse failure leaves the time view as it was.
        long nowTime=System.currentTimeMillis();
        long timeStamp=nowTime/1000;
        try
        {
            String dateToStamp=TimeConvert.dateToStamp(item.getPublish_time());
            long miaoshutimestamp=Long.valueOf(dateToStamp);
            long milisec=miaoshutimestamp/1000;
            long articleTime=timeStamp-milisec;
            String lastTime=TimeUtil.calculateTime(articleTime);
            helper.setText(R.id.tv_item_news_time,lastTime);
        }catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Counts are turned into strings before setText so they are shown as text rather than read
        // as string resource ids.
        helper.setText(R.id.item_news_collection, String.valueOf(item.getCollect_count()));
        helper.setText(R.id.item_news_descript, item.getTitle());
        helper.setText(R.id.item_news_look, String.valueOf(item.getView_count()));
        TextView tvCollection = helper.getView(R.id.item_news_collection);

        // Image loading and collect styling run only while mContext is set. A collected item gets
        // the blue icon and #3EC8D1 text; otherwise it gets the grey icon and #888888.
        if (mContext != null) {
            Glide.with(mContext)
                    .load(item.getCover_image_URL())
                    .placeholder(R.mipmap.information_placeholderfigure)
                    .error(R.mipmap.information_placeholderfigure)
                    .into((ImageView) helper.getView(R.id.item_news_pic));
            if (item.isIs_collect()) {
                helper.setImageResource(R.id.iv_item_news_collection, R.mipmap.information_like_blue);
                tvCollection.setTextColor(Color.parseColor("#3EC8D1"));
            } else {
                helper.setImageResource(R.id.iv_item_news_collection, R.mipmap.information_like);
                tvCollection.setTextColor(Color.parseColor("#888888"));
            }
        }
    }
}
