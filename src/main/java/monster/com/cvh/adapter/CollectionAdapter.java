/*
 * Feeds CollectionBean.DataBean items to BaseQuickAdapter, which inflates one row per item from
 * the layout resource id given to the constructor and calls convert to fill it.
 */
package monster.com.cvh.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.bean.CollectionBean;

public class CollectionAdapter  extends BaseQuickAdapter<CollectionBean.DataBean,BaseViewHolder>{
    public CollectionAdapter(int layoutResId, @Nullable List<CollectionBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean.DataBean item) {

    }
}
