/*
 * Lists the user's browsing history in pages fetched from the server, supporting pull-to-refresh,
 * load-more, per-item delete and clear-all. initData builds the empty view and the adapter,
 * registers the refresh listener and calls autoRefresh. Because that refresh is delayed, the
 * listener is already registered when it fires. Both refresh and load-more wait 2000 ms in
 * refreshlayout and then call getLook. getLook appends each returned page to the adapter, which
 * shares mDatas, and it installs the item click and long-press handlers. Deleting one row or
 * clearing everything sends a DELETE request and changes the local list only after the server
 * answers code 1.
 */
package monster.com.cvh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.LookedAdapter;
import monster.com.cvh.bean.CollectionBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.util.RecyclerViewDivider;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class LookedActivity extends PermissionActivity {


    @BindView(R.id.iv_collection_back)
    ImageView ivCollectionBack;
    @BindView(R.id.tv_colletion_title_bar)
    TextView tvColletionTitleBar;
    @BindView(R.id.tv_title_bar_delete)
    TextView tvTitleBarDelete;
    @BindView(R.id.rl_activity_looked)
    RecyclerView rlActivityLooked;
    @BindView(R.id.rf_activity_looked)
    SmartRefreshLayout rfActivityLooked;
    /**
     * Passed to LookedAdapter at construction; the click handlers index mDatas by adapter
     * position, so they rely on the adapter adding and removing rows in this same list.
     */
    private List<CollectionBean.DataBean> mDatas = new ArrayList<>();
    private LookedAdapter lookedAdapter;
    /**
     * The next page to request on load-more; a refresh sets it to 2, because the refresh itself
     * fetches page 1.
     */
    private int page = 1;
    /**
     * The rows of the most recent page received.
     */
    private List<CollectionBean.DataBean> data;
    private boolean isFirstIn = true;
    /**
     * Placeholder view that the adapter shows when it holds no rows, built once in initData.
     */
    private View empty;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_looked;
    }

    @Override
    protected void initEvent() {
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
        tvColletionTitleBar.setText("我浏览过的");
    }

    /**
     * Waits 2000 ms and then fetches data. A refresh clears the list, requests page 1 and sets
     * page to 2. A load-more requests the current page and then increments it, so after a refresh
     * two load-mores request pages 2 and 3, leaving page at 4.
     */
    private void refreshlayout(final RefreshLayout refreshlayout, final boolean isRefresh) {
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    // mDatas is cleared before page 1 is requested, so the fresh page replaces the
                    // old rows instead of adding to them.
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                        page = 1;
                    }
                    getLook(1);
                    // This is where the adapter is attached to the RecyclerView, so rows only
                    // appear once a refresh has run, which the autoRefresh in initData ensures.
                    rlActivityLooked.setAdapter(lookedAdapter);
                    // The refresh indicator stops as soon as the request is sent; the rows arrive
                    // later in the getLook callback.
                    rfActivityLooked.finishRefresh();
                    page = 2;
                } else {
                    getLook(page);
                    // The load-more indicator stops as soon as the request is sent, not when the
                    // page arrives.
                    rfActivityLooked.finishLoadmore();
                    page++;
                }
            }
        }, 2000);
    }

    /**
     * 获取浏览记录
     */
    private void getLook(int page) {
        // The request sends the stored token, defaulting to an empty string, and the page number
        // as page_index.
        OkGo.get("https://api.sample-host.example/get_browse_history")
                .params("token", SPUtils.getString(this, "token", ""))
                .params("page_index", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        final Gson gson = new Gson();
                        CollectionBean collectionBean = gson.fromJson(json, CollectionBean.class);
                        // Code 1 carries data; -1002, -1003 and -1004 each show a failure toast;
                        // any other code is ignored.
                        switch (collectionBean.getCode()) {
                            case 1:
                                data = collectionBean.getData();
                                // A null or empty page shows the empty view and a "no more data"
                                // toast, whether it came from a refresh or a load-more.
                                if (data != null && data.size() > 0) {
                                    lookedAdapter.addData(data);
                                    // The handlers are installed again for every non-empty page;
                                    // each call replaces the previous handler, so only one of each
                                    // is active.
                                    lookedAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                                            new AlertDialog.Builder(LookedActivity.this)
                                                    .setTitle("温馨提示")
                                                    .setMessage("确定要删除本条浏览记录吗？")
                                                    .setCancelable(false)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // The id is read from mDatas at the moment the user
                                                            // confirms, which relies on the shared list and
                                                            // adapter positions still matching.
                                                            Log.e("article_id", "onItemLongClick: " + String.valueOf(mDatas.get(position).getArticle_id()));
                                                            OkGo.delete("https://api.sample-host.example/delete_browse_history")
                                                                    .params("token", SPUtils.getString(LookedActivity.this, "token", ""))
                                                                    .params("article_id", String.valueOf(mDatas.get(position).getArticle_id()))
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onSuccess(String s, okhttp3.Call call, Response response) {
                                                                            // Reuses the Gson instance from the enclosing page
                                                                            // callback.
                                                                            PostBean bean = gson.fromJson(s, PostBean.class);
                                                                            switch (bean.getCode()) {
                                                                                case 1:
                                                                                    // The row is removed from the adapter, and so from
                                                                                    // mDatas, only after the server confirms with code
                                                                                    // 1; other codes leave the list unchanged.
                                                                                    lookedAdapter.remove(position);
                                                                                    // Redraws the whole list after the removal.
                                                                                    lookedAdapter.notifyDataSetChanged();
                                                                                    break;

                                                                                default:
                                                                                    break;
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    })
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                        }
                                                    }).show();

                                            // Returning true consumes the long press, so the item
                                            // click does not fire as well.
                                            return true;
                                        }
                                    });

                                    lookedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                            // The article id, its collected flag and its comment
                                            // count are passed to NewsDetailsActivity as the
                                            // extras "id", "isCollect" and "reply".
                                            int id = mDatas.get(i).getArticle_id();
                                            Intent intent = new Intent(LookedActivity.this, NewsDetailsActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("isCollect", mDatas.get(i).isIs_collected());
                                            intent.putExtra("reply", mDatas.get(i).getComment_count());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // The adapter shows this view only while it holds no rows, so
                                    // an empty load-more after earlier pages only shows the toast.
                                    lookedAdapter.setEmptyView(empty);
                                    Toast.makeText(LookedActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case -1002:
                                Toast.makeText(LookedActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                                break;
                            case -1003:
                                Toast.makeText(LookedActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                                break;
                            case -1004:
                                Toast.makeText(LookedActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Inflated without a parent, because the adapter adds it to the list itself.
        empty = LayoutInflater.from(LookedActivity.this).inflate(R.layout.item_empty, null);
        ImageView ivEmpty = (ImageView) empty.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.mine_read_nothing);
        TextView tvEmpty = (TextView) empty.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无数据，请到资讯模块浏览");
        if (isFirstIn) {
            // The 100 ms delay lets the refresh fire only after initData has returned, by which
            // time the adapter and the listener below exist.
            rfActivityLooked.autoRefresh(100);
        }
        rlActivityLooked.setLayoutManager(new LinearLayoutManager(this));
        rlActivityLooked.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#cfcfcf")));
        // Built around mDatas, so the list and the adapter share one backing list.
        lookedAdapter = new LookedAdapter(R.layout.item_collection, mDatas);
        // Both pull-to-refresh and load-more go through refreshlayout, and the boolean selects
        // which branch runs.
        rfActivityLooked.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout(refreshlayout, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout(refreshlayout, true);
            }
        });
    }

    @OnClick(R.id.iv_collection_back)
    public void onIvCollectionBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_title_bar_delete)
    public void onTvTitleBarDeleteClicked() {
        // The clear-all request sends only the token, with no article_id, and the local list is
        // emptied only when the server answers code 1.
        new AlertDialog.Builder(this)
                .setMessage("是否确认清空？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OkGo.delete("https://api.sample-host.example/delete_browse_history")
                                .params("token", SPUtils.getString(LookedActivity.this, "token", ""))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String json, Call call, Response response) {
                                        Gson gson = new Gson();
                                        PostBean bean = gson.fromJson(json, PostBean.class);
                                        switch (bean.getCode()) {
                                            case 1:
                                                // Clears the shared list, so the adapter holds no
                                                // rows and shows the empty view set just below.
                                                mDatas.clear();
                                                lookedAdapter.setEmptyView(empty);
                                                lookedAdapter.notifyDataSetChanged();
                                                ToastUtil.showLong(LookedActivity.this,"清空成功");
                                                break;
                                        }
                                    }
                                });

                    }
                })
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The button's listener does nothing; clicking it just closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

}
