/*
 * Shows feedback pictures in a list: each row's image view is filled by Glide from the bean's URL
 * path, and the caller supplies the row layout.
 */
package monster.com.cvh.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.FeedBackPicBean;

public class FeedBackPicAdapter extends BaseQuickAdapter<FeedBackPicBean, BaseViewHolder>{
    public FeedBackPicAdapter(int layoutResId, @Nullable List<FeedBackPicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackPicBean item) {
        ImageView ivPic = helper.getView(R.id.iv_item_feed_back_pic);
        // Glide loads asynchronously, and a new load into a recycled view replaces that view's
        // earlier request.
        Glide.with(mContext).load(item.getUrlPath()).into(ivPic);
    }
}
