package monster.com.cvh.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.PhotoActivity;
import monster.com.cvh.bean.ResumeShopBean;
import monster.com.cvh.view.ResumeImageView;

/**
 * Shows resume shop items as cover images marked with their lock state, and a tap opens
 * PhotoActivity with the tapped item passed under "resume_info_bean".
 */
public class ResumeShopAdapter extends BaseQuickAdapter<ResumeShopBean.DataBean, BaseViewHolder> {

    public ResumeShopAdapter(@Nullable List<ResumeShopBean.DataBean> data) {
        super(R.layout.item_resuem_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResumeShopBean.DataBean item) {
        ResumeImageView resumeImageView = helper.getView(R.id.iv_item_resume_shop);
        // Set on every bind, so a recycled view never keeps the lock state of the item it showed
        // before.
        resumeImageView.setmHasLock(item.isIs_locked());
        // thumbnail(0.1f) displays a copy at a tenth of the size until the full image arrives;
        // RESULT caches the transformed image on disk.
        Glide.with(mContext).load(item.getCover_image_url()).thumbnail(0.1f)
                .crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(resumeImageView);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                // putExtra accepts the item only because DataBean is Serializable or Parcelable.
                intent.putExtra("resume_info_bean",item);
                mContext.startActivity(intent);
            }
        });
    }
}
