/*
 * Shows one category of news as a paged list under an image carousel, with pull-to-refresh and
 * load-more, choosing the category from the integer "type" argument, where 1, 2 and 3 each map to
 * a fixed category string. onCreate reads the stored token and, for those three types, requests
 * page 0; initData builds the adapter, header, refresh listeners and fetches the carousel.
 * Requests go through getNews when a token is stored and getTouristNews otherwise, and both append
 * each non-empty page to the list while page tracks what load-more asks for next. List and
 * carousel clicks open the detail screen with one request code, and onActivityResult writes a
 * returned favourite flag back into the carousel data. Any MessageEvent posted on EventBus
 * triggers a full refresh.
 */
package monster.com.cvh.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.NewsDetailsActivity;
import monster.com.cvh.adapter.NewsAdapter;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.NewsBean;
import monster.com.cvh.bean.SlideShowBean;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.NetworkUtil;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;
import monster.com.cvh.util.WrapContentLinearLayoutManager;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call order matters: onCreate may start a request whose callback needs gson and adapter, and
 * onStart's network check needs emptyView and adapter, and only initData creates all of these, so
 * initData must have run before either is used.
 */
public class NewsFragment extends PermissionFragment {
    /**
     * Request code shared by every detail-screen launch here, from list items and from the
     * carousel; onActivityResult acts only on results carrying it.
     */
    private static final int ARTICLE_CODE = 13801;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    /**
     * Backing list handed to NewsAdapter; click handlers index into it by position, and a refresh
     * clears it before page 0 is loaded again.
     */
    private List<NewsBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Most recent page returned by either news request, overwritten on each response.
     */
    private List<NewsBean.DataBean> data;
    @BindView(R.id.recyclerview_fragment_news)
    RecyclerView recyclerviewFragmentNews;
    private static final String TAG = "newsfragment";
    private Gson gson;
    /**
     * Carousel image URLs filled by getBannerFromService; a refresh fetches the carousel again
     * only while this list is empty.
     */
    private ArrayList<String> mImgUrl;
    private NewsAdapter adapter;
    private boolean collection;
    /**
     * Last parsed carousel response; the carousel click handler and onActivityResult both index
     * into its data by carousel position.
     */
    private SlideShowBean slideShowBean;
    private Banner bannerFragmentNews;
    private boolean is_collect;
    private View view;
    private View emptyView;
    private View newsHeadView;
    /**
     * Category selector taken from the "type" argument; any value other than 1, 2 or 3 falls into
     * the default branches and loads nothing.
     */
    private int mType;
    /**
     * Zero-based index sent as page_index; load-more increments it before requesting and refresh
     * sets it back to 0.
     */
    private int page = 0;
    /**
     * Read once in onCreate; empty or not decides between the tourist and token request paths,
     * while getNews itself re-reads the stored token for each request.
     */
    private String token = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a missing "type" key yields 0, which matches no
        // category.
        mType = getArguments().getInt("type");
        // Inflated once per fragment instance with no parent, so the same header survives view
        // re-creation and initData has to detach it before adding it again.
        newsHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, null);
        Log.i(TAG, "onCreate: " + mType);
        token = SPUtils.getString(getActivity(), "token", "");
        // Starts page 0 before the view exists; the response arrives asynchronously and by then
        // gson and adapter must have been created in initData.
        startNews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment becomes visible, so the offline dialog can appear again
        // after returning from settings.
        checkNetWork();
    }

    /**
     * Fetches page 0 only while mDatas is empty, so a fragment that already holds items does not
     * load them a second time.
     */
    private void startNews() {
        if (token.isEmpty() || token.equals("")) {
            Log.i(TAG, "onCreate: " + "我是游客");
            switch (mType) {
                case 1:
                    if (mDatas.size() == 0) {
                        getTouristNews(0, "攻略");
                    }
                    break;
                case 2:
                    if (mDatas.size() == 0) {
                        getTouristNews(0, "干货");
                    }
                    break;
                case 3:
                    if (mDatas.size() == 0) {

                        getTouristNews(0, "活动");
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (mType) {
                case 1:
                    if (mDatas.size() == 0) {
                        getNews(0, "攻略");
                    }

                    break;
                case 2:
                    if (mDatas.size() == 0) {
                        getNews(0, "干货");

                    }
                    break;
                case 3:
                    if (mDatas.size() == 0) {
                        getNews(0, "活动");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 无网络情况
     *
     * @param context
     */
    public void showSetNetworkUI(final Context context) {
        // The positive button opens system network settings from the given context; the negative
        // button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = null;
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                    // 3.0以上直接打开wifi设置界面
                                    intent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                } else {
                                    // On API 10 and below the settings app's wireless screen is
                                    // opened by explicit component name instead of the wifi
                                    // settings action.
                                    intent = new Intent();
                                    ComponentName component = new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.WirelessSettings");
                                    intent.setComponent(component);
                                    intent.setAction("android.intent.action.VIEW");
                                }
                                context.startActivity(intent);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * 判断网络
     */
    private void checkNetWork() {
        // Acts only when offline: shows the settings dialog and replaces the adapter's empty view
        // with an offline image and message.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showSetNetworkUI(getActivity());
            ((ImageView) emptyView.findViewById(R.id.iv_empty)).setBackgroundResource(R.mipmap.mine_read_nothing);
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无网络，请联网....");
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * 有token，获取新闻
     *
     * @param pageNum
     * @param type
     */
    private void getNews(final int pageNum, String type) {
        // Token request: response code 1 appends the page; -1002, -1003 and -1004 all send the
        // user to login; other codes do nothing. Any exception while parsing or updating shows the
        // retry toast.
        OkGo.get("https://api.newsapp.example/get_info_list")
                .params("type", type)
                .params("token", SPUtils.getString(getActivity(), "token", ""))
                .params("page_index", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            NewsBean newsBean = gson.fromJson(s, NewsBean.class);
                            switch (newsBean.getCode()) {
                                case 1:
                                    data = newsBean.getData();
                                    Log.i(TAG, "onSuccess: " + data.size()+"pageNum :"+pageNum);
                                    // A null or empty page is taken as the end of the list, so a
                                    // toast replaces the append.
                                    if (data!=null&&data.size()>0){
                                        adapter.addData(data);
                                        // After the first non-empty token response this replaces
                                        // the listener from initData; it also passes the tapped
                                        // position as "postion" and records the item's flag in
                                        // is_collect.
                                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                int id = mDatas.get(position).getId();
                                                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                                is_collect = mDatas.get(position).isIs_collect();
                                                intent.putExtra("id", id);
                                                intent.putExtra("postion", position);
                                                intent.putExtra("isCollect", is_collect);
                                                intent.putExtra("reply", mDatas.get(position).getComment_count());
                                                startActivityForResult(intent, ARTICLE_CODE);
                                            }
                                        });
                                    }else {
                                        Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                // All three expiry codes share the same message and redirect.
                                case -1002:
                                    ToastUtil.showLong(getActivity(), "登录已经过期，请退出重新登录");
                                    goLogin();
                                    break;
                                case -1003:
                                    ToastUtil.showLong(getActivity(), "登录已经过期，请退出重新登录");
                                    goLogin();
                                    break;
                                case -1004:
                                    ToastUtil.showLong(getActivity(), "登录已经过期，请退出重新登录");
                                    goLogin();
                                    break;

                            }
                        } catch (Exception e) {
                            ToastUtil.showLong(getActivity(), "获取失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * 登录过期，跳转登录
     */
    private void goLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // The host activity is finished after starting login, so going back from the login screen
        // does not return to this list.
        getActivity().finish();
    }

    /**
     * 无token，游客模式
     *
     * @param pageNum
     * @param type
     */
    private void getTouristNews(final int pageNum, String type) {
        // Tourist request: no token is sent and only code 1 is handled, so the click listener from
        // initData stays in place.
        OkGo.get("https://api.newsapp.example/get_info_list")
                .params("type", type)
                .params("page_index", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            NewsBean newsBean = gson.fromJson(s, NewsBean.class);
                            switch (newsBean.getCode()) {
                                case 1:
                                    data = newsBean.getData();
                                    Log.i(TAG, "onSuccess: " + data.size()+"pageNum :"+pageNum);
                                    if (data!=null&&data.size()>0){
                                        adapter.addData(data);
                                    }else {
                                        Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
                                    }

                                    break;

                            }
                        } catch (Exception e) {
                            ToastUtil.showLong(getActivity(), "获取失败，请稍后重试");
                        }
                    }
                });
    }


    /**
     * 加载轮播图
     */
    private void initBanner() {
        // Looks the carousel up inside the header view from onCreate, and each call reapplies the
        // current mImgUrl contents and restarts playback.
        bannerFragmentNews = (Banner) newsHeadView.findViewById(R.id.banner_fragment_news);
        //设置banner样式
        bannerFragmentNews.setBannerStyle(1);
        //设置图片加载器
        bannerFragmentNews.setImageLoader(new MyLoader());
        //设置图片集合
        bannerFragmentNews.setImages(mImgUrl);
        //设置banner动画效果
        bannerFragmentNews.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        bannerFragmentNews.setDelayTime(3000);
        //设置自动轮播
        bannerFragmentNews.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        bannerFragmentNews.setIndicatorGravity(6).start();
    }

    /**
     * 加载图片的方法
     */
    public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide needs a context; with none the image view is left as it is and a toast is
            // shown.
            if (context!=null){
                // The same placeholder image covers both the loading state and a failed load.
                Glide.with(context)
                        .load(path)
                        .placeholder(R.mipmap.information_placeholderfigure)
                        .error(R.mipmap.information_placeholderfigure)
                        .into(imageView);
            }else {
                ToastUtil.showLong(getActivity(),"加载图片失败");
            }
        }
    }


    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // Kept so checkNetWork can install it as the adapter's empty view when offline.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, null);
        //页面重建视图时已经注册过，解注册在onDestroy
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.i(TAG, "onViewCreated: "+mType);
        // The capacity is only initial; getBannerFromService appends however many URLs the server
        // returns.
        mImgUrl = new ArrayList<>(4);
        //创建gson
        gson = new Gson();
        recyclerviewFragmentNews.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new NewsAdapter(R.layout.item_news, mDatas);
        // Default click handler: sends id, favourite flag and comment count but no position, so
        // onActivityResult changes nothing for items opened this way.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = mDatas.get(position).getId();
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isCollect", mDatas.get(position).isIs_collect());
                intent.putExtra("reply", mDatas.get(position).getComment_count());
                startActivityForResult(intent, ARTICLE_CODE);
            }
        });
        // The carousel uses the same category string as the list for this type; other types get no
        // carousel.
        switch (mType) {
            case 1:
                getBannerFromService("攻略");
                break;
            case 2:
                getBannerFromService("干货");
                break;
            case 3:
                getBannerFromService("活动");
                break;
            default:
                break;

        }
        //页面重建视图时列表头还在旧的列表里，先取下
        if (newsHeadView.getParent() != null) {
            ((ViewGroup) newsHeadView.getParent()).removeView(newsHeadView);
        }
        // The header goes in before the adapter is attached, so the carousel sits above the first
        // news item.
        adapter.addHeaderView(newsHeadView);
        recyclerviewFragmentNews.setAdapter(adapter);
        // Both gestures branch on the token: non-empty uses refreshlayout with a 2000 ms delay,
        // empty uses touristRefreshlayout with a 100 ms delay.
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (token != null && !token.equals("")) {
                    refreshlayout(refreshlayout, false, mType);
                } else {
                    touristRefreshlayout(refreshlayout, false, mType);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (token != null && !token.equals("")) {
                    refreshlayout(refreshlayout, true, mType);
                } else {
                    touristRefreshlayout(refreshlayout, true, mType);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initData; unregistering here rather than when the
        // view goes keeps events flowing across view re-creation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called on the main thread for any MessageEvent; the message is only logged, and autoRefresh
     * starts a refresh that goes through the onRefresh listener set in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.i(TAG, "Event: " + messageEvent.getMessage());
        mRefreshLayout.autoRefresh();
    }

    /**
     * 下拉刷新加载更多的方法,游客模式
     *
     * @param refreshlayout
     * @param isRefresh
     * @param mType
     */
    private void touristRefreshlayout(final RefreshLayout refreshlayout, final boolean isRefresh, final int mType) {
        // Posted 100 ms later on the refresh layout's own view, so the body runs on the main
        // thread.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    Log.i(TAG, "run: " + "下拉刷新了" + mType);
                    if (mType == 1) {
                        Log.i(TAG, "run: " + "我是攻略");
                        // For example, after two load-mores page is 2; a refresh clears the list
                        // and requests page 0. With an empty list nothing is cleared and page
                        // keeps its value.
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        // The carousel is requested again only if no URLs were stored, so a failed
                        // carousel load is retried on the next refresh.
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("攻略");
                            getTouristNews(page, "攻略");
                        } else {
                            getTouristNews(page, "攻略");
                        }
                        // finishRefresh ends the spinner as soon as the request is queued, not
                        // when its response arrives.
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();
                    } else if (mType == 2) {
                        Log.i(TAG, "run: " + "我是干货");
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("干货");
                            getTouristNews(page, "干货");
                        } else {
                            getTouristNews(page, "干货");
                        }
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();
                    } else if (mType == 3) {
                        Log.i(TAG, "run: " + "我是活动");
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("活动");
                            getTouristNews(page, "活动");
                        } else {
                            getTouristNews(page, "活动");
                        }
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();

                    }
                } else {
                    // Incremented before requesting: after page 0, the first load-more asks for
                    // page 1 and the next for page 2; it stays advanced even if that page comes
                    // back empty.
                    page++;
                    Log.i(TAG, "run: " + "加载更多了" + mType);
                    if (mType == 1) {
                        getTouristNews(page, "攻略");
                    } else if (mType == 2) {
                        getTouristNews(page, "干货");
                    } else if (mType == 3) {
                        getTouristNews(page, "活动");
                    }
                    mRefreshLayout.finishLoadmore();
                }
            }
        }, 100);
    }


    /**
     * 下拉刷新加载更多的方法,有token存放的情况
     *
     * @param refreshlayout
     * @param isRefresh
     * @param mType
     */
    private void refreshlayout(final RefreshLayout refreshlayout, final boolean isRefresh, final int mType) {
        // Same steps as touristRefreshlayout, but through getNews and after a 2000 ms delay.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    Log.i(TAG, "run: " + "下拉刷新了" + mType);
                    if (mType == 1) {
                        Log.i(TAG, "run: " + "我是攻略");
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("攻略");
                            getNews(page, "攻略");
                        } else {
                            getNews(page, "攻略");
                        }
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();
                    } else if (mType == 2) {
                        Log.i(TAG, "run: " + "我是干货");
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("干货");
                            getNews(page, "干货");
                        } else {
                            getNews(page, "干货");
                        }
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();

                    } else if (mType == 3) {
                        Log.i(TAG, "run: " + "我是活动");
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            page = 0;
                        }
                        if (mImgUrl.size() == 0) {
                            getBannerFromService("活动");
                            getNews(page, "活动");
                        } else {
                            getNews(page, "活动");
                        }
                        recyclerviewFragmentNews.setAdapter(adapter);
                        mRefreshLayout.finishRefresh();

                    }
                } else {
                    // Same paging as the tourist path: page is advanced first, then the token
                    // request asks for it.
                    page++;
                    Log.i(TAG, "run: " + "加载更多了" + mType);

                    if (mType == 1) {
                        getNews(page, "攻略");
                    } else if (mType == 2) {
                        getNews(page, "干货");
                    } else if (mType == 3) {
                        getNews(page, "活动");
                    }
                    // Like finishRefresh above, this ends the load-more indicator without waiting
                    // for the response.
                    mRefreshLayout.finishLoadmore();
                }
            }
        }, 2000);
    }

    /**
     * 获取轮播图的方法
     *
     * @param type
     */
    private void getBannerFromService(String type) {

        // Appends every returned cover URL to mImgUrl without clearing it, then rebuilds the
        // carousel and sets its click handler.
        OkGo.get("https://api.newsapp.example/get_slide_show")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            slideShowBean = gson.fromJson(s, SlideShowBean.class);
                            for (int i = 0; i < slideShowBean.getData().size(); i++) {
                                String cover_image_url = slideShowBean.getData().get(i).getCover_image_URL();
                                mImgUrl.add(cover_image_url);
                            }
                        } catch (Exception e) {
                            // Returning here skips building the carousel, so the next refresh asks
                            // for it again if mImgUrl is still empty.
                            ToastUtil.showLong(getActivity(), "获取失败，请稍后重试");
                            return;
                        }
                        //新闻Fragment中的轮播图
                        initBanner();
                        // position is the carousel index, matching the order of slideShowBean's
                        // data, which this handler reads at click time.
                        bannerFragmentNews.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Log.i(TAG, "OnBannerClick: " + slideShowBean.getData().get(position).getArticle_id());
                                boolean is_collect = slideShowBean.getData().get(position).isIs_collect();
                                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                intent.putExtra("id", slideShowBean.getData().get(position).getArticle_id());
                                // onActivityResult reads this index back to find which carousel
                                // entry to update.
                                intent.putExtra("bannerPostion", position);
                                intent.putExtra("isCollect", is_collect);
                                intent.putExtra("reply", slideShowBean.getData().get(position).getComment_count());
                                startActivityForResult(intent, ARTICLE_CODE);
                            }
                        });
                    }
                });
    }
    /*详情页返回后更新轮播图的收藏状态*/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from a launch with this request code are applied; "article"
        // carries the new favourite flag and defaults to false.
        if (requestCode == ARTICLE_CODE && resultCode == Activity.RESULT_OK) {
            collection = data.getBooleanExtra("article", false);
            int bannerPostion = data.getIntExtra("bannerPostion", -1);
            // -1 means the detail screen was not opened from the carousel, as with list items, so
            // no carousel entry is updated.
            if (bannerPostion!=-1) {
                slideShowBean.getData().get(bannerPostion).setIs_collect(collection);
            }
        }
    }
}
