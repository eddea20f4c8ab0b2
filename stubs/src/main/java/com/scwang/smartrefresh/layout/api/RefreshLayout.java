// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout: what the listeners get back.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    void finishRefresh();

    void finishLoadmore(int delayed);

    void finishLoadmore(int delayed, boolean success);
}
