/*
 * Lists the praises the user has received, with pull-to-refresh and load-more. Both gestures go
 * through getPraises: refresh asks for page 0 and replaces the list, while load-more asks for the
 * page after mPage and appends to it. mDatas backs the adapter, so changes show after
 * notifyDataSetChanged. Both spinners are stopped on every response, and pending requests are
 * cancelled on destroy.
 */
package monster.com.cvh.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.PraiseAdapter;
import monster.com.cvh.bean.PraiseBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收到的赞，点击评论进入评论详情，点击文章标题进入文章
 */
public class PraiseActivity extends PermissionActivity {

    private SmartRefreshLayout mRefreshLayout;
    private PraiseAdapter mAdapter;
    /**
     * The same list object is handed to the adapter; it is only cleared or appended to, never
     * reassigned, so the adapter always sees the current items.
     */
    private List<PraiseBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Index of the last page that returned items; load-more asks for mPage + 1.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_praise;
    }

    @Override
    protected void initData() {
        mRefreshLayout = findViewById(R.id.rf_activity_praise);
        RecyclerView recyclerView = findViewById(R.id.rv_activity_praise);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PraiseAdapter(R.layout.item_praise, mDatas);
        // The empty view shows whenever mDatas has no items.
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_layout, null, true));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_praise_title);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPraises(0);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getPraises(mPage + 1);
            }
        });
        // autoRefresh fires the refresh listener, so page 0 loads as soon as the screen opens.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 获取第page页收到的赞，page为0时重新加载
     */
    private void getPraises(final int page) {
        // The token is read from preferences and is an empty string if none is stored.
        OkGo.get("https://api.service.example/get_praises")
                .tag(this)
                .params("token", SPUtils.getString(this, "token", ""))
                .params("page_index", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            PraiseBean bean = new Gson().fromJson(s, PraiseBean.class);
                            if (bean.getCode() == 1) {
                                // The list is cleared only after a successful page 0 reply, so a
                                // failed refresh keeps the old items on screen.
                                if (page == 0) {
                                    mDatas.clear();
                                }
                                // Example: with mPage 2, load-more asks for page 3. Items are
                                // appended and mPage becomes 3. If page 3 is empty, mPage stays 2,
                                // so the next pull asks for page 3 again and shows the
                                // no-more-data toast. An empty page 0 shows the empty view without
                                // a toast.
                                if (bean.getData().size() > 0) {
                                    mDatas.addAll(bean.getData());
                                    mPage = page;
                                } else if (page > 0) {
                                    ToastUtil.showShort(PraiseActivity.this, getString(R.string.refresh_no_more_data));
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(PraiseActivity.this, getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(PraiseActivity.this, getString(R.string.net_load_failed));
                        } finally {
                            // Both spinners are stopped because the callback does not know which
                            // gesture started the load; finally makes this run even when parsing
                            // fails.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort(PraiseActivity.this, getString(R.string.net_load_failed));
                        // Network failures must also stop the spinners, or the list would stay
                        // stuck refreshing.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
