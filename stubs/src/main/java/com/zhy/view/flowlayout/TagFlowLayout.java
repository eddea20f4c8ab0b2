// 替身: FlowLayout 库 (com.zhy.view.flowlayout) 的 TagFlowLayout —— 适配器的标签流式排列; 点标签切换其选中状态
// (View.setSelected, 最多 setMaxSelectCount 个; 为 1 时点别的标签即改选), 再回调 OnTagClickListener
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private int mMaxSelectCount = -1;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelected = new LinkedHashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, tag);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View tag) {
        if (mSelected.remove(position)) {
            setTagSelected(position, tag, false);
            return;
        }
        if (mMaxSelectCount == 1 && !mSelected.isEmpty()) {
            int old = mSelected.iterator().next();
            mSelected.clear();
            setTagSelected(old, getChildAt(old), false);
        } else if (mMaxSelectCount > 0 && mSelected.size() >= mMaxSelectCount) {
            return;
        }
        mSelected.add(position);
        setTagSelected(position, tag, true);
    }

    private void setTagSelected(int position, View tag, boolean selected) {
        // The library instead checks a Checkable wrapper whose state the tag duplicates, so a
        // selector keyed on state_checked reacts there but not here, where only state_selected
        // changes.
        tag.setSelected(selected);
        if (selected) {
            mAdapter.onSelected(position, tag);
        } else {
            mAdapter.unSelected(position, tag);
        }
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
