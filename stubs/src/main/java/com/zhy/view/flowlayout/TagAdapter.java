// 替身: FlowLayout 库 (com.zhy.view.flowlayout) 的 TagAdapter —— 提供 TagFlowLayout 的标签数据与标签 View
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {
    private final T[] mTagDatas;

    /**
     * Only the array form exists, and there is no notifyDataChanged, so changed data needs a new
     * setAdapter call.
     */
    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
