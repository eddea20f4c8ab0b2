/*
 * Binds a viewed-item row: the cover image loaded with Glide, the title, and a relative time
 * computed from the item's time string.
 */
package monster.com.cvh.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.CollectionBean;
import monster.com.cvh.util.TimeConvert;
import monster.com.cvh.util.TimeUtil;

public class LookedAdapter extends BaseQuickAdapter<CollectionBean.DataBean,BaseViewHolder>{
		public LookedAdapter(int layoutResId, @Nullable List<CollectionBean.DataBean> data) {
		super(layoutResId, data);
	}

		@Override
		protected void convert(BaseViewHolder helper, CollectionBean.DataBean item) {
		Glide.with(mContext).load(item.getUrl()).into((ImageView) helper.getView(R.id.item_collection_pic));
		helper.setText(R.id.item_collection_title,item.getTitle());
		// Elapsed seconds are the current time in seconds minus the converted millisecond
		// timestamp divided by 1000. A time 90000 ms old gives 90, which TimeUtil.calculateTime
		// turns into display text. On ParseException the time view is not set on this bind.
		long nowTime=System.currentTimeMillis();
		long timeStamp=nowTime/1000;
		try
		{
			String dateToStamp=TimeConvert.dateToStamp(item.getTime());
			long miaoshutimestamp=Long.valueOf(dateToStamp);
			long milisec=miaoshutimestamp/1000;
			long articleTime=timeStamp-milisec;
			String lastTime=TimeUtil.calculateTime(articleTime);
			helper.setText(R.id.item_collection_time,lastTime);
			}catch (ParseException e)
			{
			e.printStackTrace();
			}

	}
}
