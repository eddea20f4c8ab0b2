/*
 * RecyclerView holder for one resume template cell: it looks up the template image and the
 * selection overlay once, when the holder is built, so binding code can reuse them without
 * searching the view tree again.
 */
package monster.com.cvh.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import monster.com.cvh.R;
import monster.com.cvh.view.ResumeImageView;

/**
 * 简历模版 子项 绑定组件
 */
public class ResumeItem extends RecyclerView.ViewHolder {
    /**
     * 整个Item
     */
    public View mWrapper;

    /**
     * 当前选中的 圆形 选择框
     */
    public ImageView mIvLayer;

    /**
     * 简历模版图片
     */
    public ResumeImageView mIvResume;

    public ResumeItem(View itemView) {
        super(itemView);
        mWrapper = itemView;
        mIvResume = (ResumeImageView) itemView.findViewById(R.id.iv_item_resume);
        mIvLayer = (ImageView) itemView.findViewById(R.id.iv_item_resume_checked);
    }
}
