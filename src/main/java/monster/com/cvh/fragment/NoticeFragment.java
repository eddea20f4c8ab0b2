/*
 * Shows the user's notifications in a vertical list, fetched page by page from a remote endpoint.
 * initData requests page 0 and registers a load-more listener that requests each next page.
 * getNotice sends the saved token and the page index, parses the JSON reply with Gson, appends
 * each item to mDatas and adds a matching NoticeBean to mBeans. The first reply creates the
 * adapter over both lists; later replies append to the same lists and notify it. Failed or
 * unparsable replies roll the page counter back and show a toast.
 */
package monster.com.cvh.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.adapter.NoticeAdapter;
import monster.com.cvh.bean.GetNoticeBean;
import monster.com.cvh.bean.NoticeBean;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

//消息界面
public class NoticeFragment extends PermissionFragment {
    @BindView(R.id.rl_fragment_notice)
    RecyclerView rlFragmentNotice;
    @BindView(R.id.rf_fragment_notice)
    SmartRefreshLayout rfFragmentNotice;
    /**
     * mBeans and mDatas grow together, one entry each per notification, so index i in both lists
     * describes the same row. The adapter is handed both lists.
     */
    private ArrayList<NoticeBean> mBeans = new ArrayList<>();//用于加载的数据
    /**
     * Starts at 0 and goes up by one on every load more, even when that page comes back empty; a
     * page whose request fails is taken back, so the next load more asks for it again.
     */
    private int page = 0;//页数
    /**
     * Holds only the items of the latest reply, while mDatas accumulates them across pages.
     */
    private List<GetNoticeBean.DataBean> data;//获取网络请求数据
    private List<GetNoticeBean.DataBean> mDatas = new ArrayList<>();//真正用于加载的数据
    /**
     * Created once, when the reply for page 0 arrives. Later pages call notifyDataSetChanged on
     * it.
     */
    private NoticeAdapter noticeAdapter;
    Unbinder unbinder;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notice;
    }

    /**
     * Left empty; the only listener is registered in initData.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Needs the bound views to be set already, because it registers the listener on
     * rfFragmentNotice.
     */
    @Override
    protected void initData() {
        getNotice(page);
        rfFragmentNotice.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request, so the reply handler and onError
                // both see the page being fetched. onError undoes the increment if the request
                // fails.
                page++;
                getNotice(page);
                // Ends the loading indicator after 500 ms as a success whatever the outcome,
                // because the request is asynchronous and its result is not awaited here.
                refreshlayout.finishLoadmore(500, true);//传入false表示加载失败
            }
        });
        // Pull-down refresh is turned off, so the list only grows by loading more at the bottom.
        rfFragmentNotice.setEnableRefresh(false);
    }


    /**
     * Fires an asynchronous GET whose callbacks run later. The reply branches on the page field,
     * not on pageNum.
     */
    private void getNotice(int pageNum) {
        OkGo.get("https://api.notices.example/get_notification_list")
                .params("token", SPUtils.getString(getActivity(), "token", ""))
                .params("page_index", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        GetNoticeBean getNoticeBean;
                        try {
                            getNoticeBean = gson.fromJson(s, GetNoticeBean.class);
                        } catch (JsonSyntaxException e) {
                            getNoticeBean = null;
                        }
                        // fromJson returns null for an empty body; like a body that is not JSON, it is
                        // taken as a failed request.
                        if (getNoticeBean == null) {
                            onError(call, response, null);
                            return;
                        }
                        data = getNoticeBean.getData();
                        //第一次 全部加载到adapter
                        if (page == 0) {
                            if (data != null && data.size() > 0) {
                                mDatas.addAll(data);
                                for (int i = 0; i < data.size(); i++) {
                                    boolean is_sys_notification = data.get(i).isIs_sys_notification();
                                    if (is_sys_notification) {
                                        mBeans.add(new NoticeBean(0));
                                    } else {
                                        mBeans.add(new NoticeBean(1));
                                    }
                                }
                            } else {
                                ToastUtil.showLong(getActivity(), "无更多数据");
                            }
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            rlFragmentNotice.setLayoutManager(manager);
                            noticeAdapter = new NoticeAdapter(mBeans, mDatas);
                            rlFragmentNotice.setAdapter(noticeAdapter);
                        }//如果不是第一次加载则直接添加到mDatas
                        else {
                            // Later pages reuse the adapter created for page 0 and refresh it only
                            // when new items arrived.
                            if (data != null && data.size() > 0) {
                                mDatas.addAll(data);
                                for (int i = 0; i < data.size(); i++) {
                                    boolean is_sys_notification = data.get(i).isIs_sys_notification();
                                    if (is_sys_notification) {
                                        mBeans.add(new NoticeBean(0));
                                    } else {
                                        mBeans.add(new NoticeBean(1));
                                    }
                                }
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showLong(getActivity(), "暂无更多通知数据");

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Reached both from a network failure and, with a null exception, from a
                        // reply that could not be parsed.
                        super.onError(call, response, e);
                        //这一页没有拿到，下次加载更多时重新请求这一页
                        page--;
                        ToastUtil.showLong(getActivity(), getString(R.string.net_load_failed));
                    }
                });

    }


}
