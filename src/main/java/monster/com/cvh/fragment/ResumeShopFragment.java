/*
 * Shows a two-column, paged list of resume templates for one type, given through newInstance
 * arguments. Pulling down runs updateData, which resets the page to 0, fetches it and rebuilds the
 * adapter. Pulling up runs loadMoreData with the next page and appends its items. Both requests
 * send the type, the page index and any stored token, and are tagged with this fragment so
 * onDestroy cancels those still in flight. initEvent ends with autoRefresh, which starts the first
 * load.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.adapter.ResumeShopAdapter;
import monster.com.cvh.bean.ResumeShopBean;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeShopFragment extends PermissionFragment {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String RESUME_TYPE = "mResumeTypeKey";
    private static final String TAG = "ResumeShopFragment";

    @BindView(R.id.rv_fragment_resume_shop)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds only the latest page received, replaced on each successful response.
     */
    private List<ResumeShopBean.DataBean> mData;
    /**
     * Stays empty when the fragment was created without arguments.
     */
    private String mResumeType = "";
    /**
     * Example: after a refresh it is 0; a pull up raises it to 1 and asks for page 1; if that page
     * is empty or fails it drops back to 0, so the next pull asks for page 1 again.
     */
    private int mCurrentPage = 0;//当前页码，下拉刷新，再加载更多时+1
    private ResumeShopAdapter mAdapter;

    public static ResumeShopFragment newInstance(String resumeType) {
        Bundle args = new Bundle();
        args.putString(RESUME_TYPE, resumeType);
        ResumeShopFragment fragment = new ResumeShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mResumeType = arguments.getString(RESUME_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this fragment, so their callbacks do not touch views
        // after the fragment is destroyed.
        super.onDestroy();
        //取消请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_resume_shop;
    }

    @Override
    protected void initData() {

    }

    private void initViewData() {
        // Two columns per row; each successful refresh sets a new layout manager and adapter,
        // replacing any appended pages.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new ResumeShopAdapter(mData);
        //加载空数据的View
        mAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty_layout, null, true));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //重新请求数据
                updateData();
            }
        });
        // A pull up increments mCurrentPage before the request, and loadMoreData undoes that on
        // every failure path.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //下拉刷新失败时还没有列表，重新加载第一页
                if (mAdapter == null) {
                    // Stops the load-more footer because this path reloads page 0 instead;
                    // updateData finishes its own refresh state.
                    mRefreshLayout.finishLoadmore();
                    updateData();
                    return;
                }
                //加载更多
                loadMoreData(++mCurrentPage);
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /*加载更多的请求*/
    private void loadMoreData(int page_index) {
        String token = SPUtils.getString(getContext(),"token","");
        GetRequest request = OkGo.get("https://api.sample-host.example/get_resume_template_list")
                .tag(this)
                .params("type", mResumeType)
                .params("page_index",page_index);
        // The token is added only when one is stored, so guests request without it.
        if(!token.isEmpty()){
            request.params("token",token);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    //解析数据,重新填充部分视图数据
                    ResumeShopBean resumeShopBean = new Gson().fromJson(s, ResumeShopBean.class);
                    // A null bean, as Gson returns for an empty body, gets code 0 and falls to the
                    // failure branch.
                    int code = resumeShopBean == null ? 0 : resumeShopBean.getCode();
                    if (code == 1) {
                        List<ResumeShopBean.DataBean> data = resumeShopBean.getData();
                        //刷新无数据
                        if (data.size() > 0) {
                            //刷新数据
                            mData = data;
                            // addData appends this page after the items already shown.
                            mAdapter.addData(mData);
                        } else {
                            //防止无效累加页面数
                            mCurrentPage--;
                            ToastUtil.showShort(getContext(), getString(R.string.refresh_no_more_data));
                        }
                    }else {
                        // Any code other than 1 counts as a failed page and undoes the increment.
                        mCurrentPage--;
                        ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    //防止无效累加页面数
                    mCurrentPage--;
                    ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                }finally {
                    // Runs after every parse outcome, so the footer stops whether the page was
                    // added, empty or rejected.
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport failure also undoes the increment, since that page was never
                // received.
                super.onError(call, response, e);
                //防止无效累加页面数
                mCurrentPage--;
                ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    /*下拉刷新请求数据*/
    private void updateData() {
        //每次重新请求的时候重置mCurrentPage为0
        mCurrentPage=0;
        // Always asks for page 0, dropping whatever pages load-more had appended.
        GetRequest request = OkGo.get("https://api.sample-host.example/get_resume_template_list")
                .tag(this)
                .params("type", mResumeType)
                .params("page_index",mCurrentPage);
        // Same token rule as loadMoreData: only sent when non-empty.
        String token = SPUtils.getString(getContext(),"token","");
        if(!token.isEmpty()){
            request.params("token",token);
        }


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //解析数据,重新填充部分视图数据
                try {
                    ResumeShopBean resumeShopBean = new Gson().fromJson(s, ResumeShopBean.class);
                    // Only code 1 replaces the list; on any other code the previous list stays on
                    // screen.
                    if (resumeShopBean != null && resumeShopBean.getCode() == 1) {
                        mData = resumeShopBean.getData();
                        // Rebuilds the adapter from the new first page, which also makes mAdapter
                        // non-null so later pulls up append.
                        initViewData();
                    }else {
                        ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                }finally {
                    if (mRefreshLayout!=null){
                        mRefreshLayout.finishRefresh();
                    }
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
                // Stops the refresh header after a transport failure; the list shown before the
                // pull stays.
                mRefreshLayout.finishRefresh();
            }
        });
    }

}
