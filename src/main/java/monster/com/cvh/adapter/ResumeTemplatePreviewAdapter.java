/*
 * Shows resume templates as a single-selection list in which mCurrentIndex marks the chosen row,
 * drawn with a border and a check mark. Choosing a row publishes its id and lock flag through the
 * RefreshResumeTempleIdEvent singleton and hands the listener a preview URL for that id, with the
 * stored token appended when there is one. The constructor and addNewResume both select the first
 * template, but only addNewResume also requests its preview.
 */
package monster.com.cvh.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.ResumeTemplateBean;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.listener.ItemClickListener;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.view.ResumeImageView;

public class ResumeTemplatePreviewAdapter extends BaseQuickAdapter<ResumeTemplateBean, BaseViewHolder> {

    /**
     * Position of the selected row; it starts at 0 to match the template the constructor
     * publishes.
     */
    private int mCurrentIndex = 0;

    private ItemClickListener mItemClickListener;
    public ResumeTemplatePreviewAdapter(List<ResumeTemplateBean> data, ItemClickListener listener) {
        super(R.layout.item_resume, data);
        mItemClickListener = listener;
        // Publishes the first template's id and lock so listeners have a selection before any tap;
        // no preview is requested here.
        if (data != null && data.size() > 0) {
            initTemplateId(data.get(0).getId());
            initTemplateLock(data.get(0).isLock());
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, final ResumeTemplateBean item) {
        final ResumeImageView resumeImageView = helper.getView(R.id.iv_item_resume);
        // Captured at bind time; the notifyDataSetChanged after each selection rebinds every row,
        // so each click handler keeps a current position.
        final int position = helper.getLayoutPosition();
        Glide.with(mContext).load(item.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(resumeImageView);
        if (mCurrentIndex == position) {
            resumeImageView.setHasBorder(true);
            // setGone with true shows the check mark; with false it is removed from the layout.
            helper.setGone(R.id.iv_item_resume_checked, true);
        } else {
            resumeImageView.setHasBorder(false);
            helper.setGone(R.id.iv_item_resume_checked, false);
        }
        resumeImageView.setmHasLock(item.isLock());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTemplateId(item.getId());
                initTemplateLock(item.isLock());
                // The token is read at tap time; when empty the URL has no query, so template id 7
                // gives ".../templates/7", and otherwise ".../templates/7?token=" plus the token.
                String token = SPUtils.getString(mContext, "token", "");
                if (token.isEmpty()) {
                    mItemClickListener.loadBigImage("https://api.resume-host.example/templates/" + item.getId());
                } else {
                    mItemClickListener.loadBigImage("https://api.resume-host.example/templates/" + item.getId() + "?token=" + token);
                }
                mCurrentIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The list must be non-empty, because its first item becomes the selection.
     */
    public void addNewResume(List<ResumeTemplateBean> date) {
        setNewData(date);
        ResumeTemplateBean item = date.get(0);
        initTemplateLock(item.isLock());
        // Here the token parameter is appended whatever the stored token holds.
        mItemClickListener.loadBigImage("https://api.resume-host.example/templates/" + item.getId() + "?token=" + SPUtils.getString(mContext, "token", ""));
        mCurrentIndex = 0;
        initTemplateId(item.getId());
        notifyDataSetChanged();
    }

    private void initTemplateId(int id) {
        RefreshResumeTempleIdEvent.getInstance().onRefreshResumeTempleId(id);
    }

    private void initTemplateLock(boolean hasLock) {
        RefreshResumeTempleIdEvent.getInstance().onRefreshResumeTempleLock(hasLock);
    }
}
