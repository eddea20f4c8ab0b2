/*
 * Lists feedback reasons as plain text rows: each bound row sets one text view to the bean's
 * reason, and the caller's row layout must contain tv_feed_back_reason_item.
 */
package monster.com.cvh.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.FeedBackReasonBean;

public class FeedBackReasonAdapter extends BaseQuickAdapter<FeedBackReasonBean, BaseViewHolder> {
    public FeedBackReasonAdapter(int layoutResId, @Nullable List<FeedBackReasonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackReasonBean item) {
        helper.setText(R.id.tv_feed_back_reason_item, item.getFeedBackReason());
    }
}
