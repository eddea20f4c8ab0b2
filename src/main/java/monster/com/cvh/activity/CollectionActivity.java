/*
 * Shows the user's saved articles as a paged list fetched from a remote collections endpoint using
 * a stored token. Pull-to-refresh and load-more both go through refreshlayout, which waits 2
 * seconds and then calls getLook with a page number tracked in the page field. getLook parses the
 * JSON into CollectionBean and, on code 1, appends the items to the LookedAdapter and installs its
 * click and long-press handlers. Tapping an item opens NewsDetailsActivity, and long-pressing one
 * asks before deleting it. The title-bar delete button asks before calling the same delete
 * endpoint with no article id.
 */
package monster.com.cvh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import monster.com.cvh.adapter.CollectionAdapter;
import monster.com.cvh.adapter.LookedAdapter;
import monster.com.cvh.bean.CollectionBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.util.RecyclerViewDivider;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件描述：我的收藏页面
 */
public class CollectionActivity extends PermissionActivity {

	@BindView(R.id.iv_collection_back)
	ImageView mIvCollectionBack;
	@BindView(R.id.tv_colletion_title_bar)
	TextView mTvColletionTitleBar;
	@BindView(R.id.tv_title_bar_delete)
	TextView mTvTitleBarDelete;
	@BindView(R.id.rl_activity_collection)
	RecyclerView mRlActivityCollection;
	@BindView(R.id.rf_activity_looked)
	SmartRefreshLayout rfActivityLooked;
	
	/**
	 * Backing list handed to both adapters; cleared on refresh and after a successful clear-all.
	 */
	private List<CollectionBean.DataBean> mDatas = new ArrayList<>();
	/**
	 * Holds the latest page returned by getLook and is replaced on each response with code 1.
	 */
	private List<CollectionBean.DataBean> data;// 绑定的资讯数据
	
	/**
	 * 是否第一次进入页面
	 */
	private boolean isFirstIn = true;
	/**
	 * Adapter shown after the first refresh; getLook appends pages to it and installs its
	 * listeners.
	 */
	private LookedAdapter collectionAdapter;
	/**
	 * Next page for load-more: refresh leaves it at 2, and each load-more fetches the current
	 * value and then adds one, so the pages requested are 2, then 3.
	 */
	private int page = 1;//加载页数
	/**
	 * Inflated once in initData and shown through setEmptyView when a page comes back empty or the
	 * list is cleared.
	 */
	private View empty;//空布局
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_collection;
	}
	
	@Override
	protected void initEvent() {
		
		mRlActivityCollection.setLayoutManager(new LinearLayoutManager(this));
		// Installs a first adapter over mDatas whose long-press dialog only shows a toast on
		// confirm; refreshlayout later swaps in collectionAdapter.
		CollectionAdapter adapter = new CollectionAdapter(R.layout.item_collection, mDatas);
		// Draws a #cfcfcf divider between rows, with 2 passed as its size.
		mRlActivityCollection.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#cfcfcf")));
		mRlActivityCollection.setAdapter(adapter);
		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				new AlertDialog.Builder(CollectionActivity.this).setTitle("温馨提示")
						.setMessage("确定要删除本条浏览记录吗？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Toast.makeText(CollectionActivity.this, "确认", Toast.LENGTH_LONG).show();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						
					}
				}).show();
				
				// Returns false, so the long press is not reported as handled.
				return false;
			}
		});
	}
	
	/**
	 * 刷新或加载更多
	 *
	 * @param refreshlayout
	 * @param isRefresh :是否刷新的标志位，true刷新，false加载更多
	 */
	private void refreshlayout(RefreshLayout refreshlayout, final boolean isRefresh) {
		// Runs the fetch 2000 ms later on the refresh layout's view.
		refreshlayout.getLayout().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRefresh) {
					
					//刷新操作
					if (mDatas.size() > 0) {
						mDatas.clear();
						page = 1;
					}
					
					getLook(1);
					// Switches the RecyclerView from the initEvent adapter to collectionAdapter.
					mRlActivityCollection.setAdapter(collectionAdapter);
					
					// The indicator is closed as soon as the request is started, not when its
					// response arrives, because getLook returns before the reply comes back.
					rfActivityLooked.finishRefresh();
					// Page 1 was just requested, so the next load-more asks for page 2.
					page = 2;
				} else {
					//加载更多操作
					
					getLook(page);
					rfActivityLooked.finishLoadmore();
					page = page + 1;
					
				}
			}
		}, 2000);
	}
	
	@Override
	protected void initData() {
		// Builds the empty-state view with its own image and hint text, without attaching it to a
		// parent.
		empty = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
		ImageView iv = (ImageView) empty.findViewById(R.id.iv_empty);
		iv.setImageResource(R.mipmap.mine_read_nothing);
		TextView tv = (TextView) empty.findViewById(R.id.tv_empty);
		tv.setText("暂无数据，请到资讯模块浏览");
		StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
		// The first visit triggers a refresh, which reaches refreshlayout through the listener
		// registered below.
		if (isFirstIn) {
			rfActivityLooked.autoRefresh();//第一次进入触发自动刷新
		}
		mRlActivityCollection.setLayoutManager(new LinearLayoutManager(this));
		
		// Created over mDatas, but attached to the RecyclerView only by the refresh path.
		collectionAdapter = new LookedAdapter(R.layout.item_collection, mDatas);
		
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
	
	/**
	 * Requests one page of collections with the saved token, or an empty string when none is
	 * stored, and handles the JSON reply in onSuccess.
	 */
	private void getLook(int pageNum) {
		OkGo.get("https://api.service.example/get_collections")
				.params("token", SPUtils.getString(CollectionActivity.this, "token", ""))
				.params("page_index", pageNum)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						final Gson gson = new Gson();
						final CollectionBean collectionBean = gson.fromJson(s, CollectionBean.class);
						// Codes -1003, -1004 and -1002 each show the same failure toast; any code
						// other than these and 1 is ignored.
						switch (collectionBean.getCode()) {
							// 请求失败的错误码
							case -1003:
								Toast.makeText(CollectionActivity.this, "获取失败", Toast.LENGTH_SHORT)
										.show();
								break;
							case -1004:
								Toast.makeText(CollectionActivity.this, "获取失败", Toast.LENGTH_SHORT)
										.show();
								break;
							case -1002:
								Toast.makeText(CollectionActivity.this, "获取失败", Toast.LENGTH_SHORT)
										.show();
								break;
							
							case 1:
								// With code 1 the page items arrive in data.
								data = collectionBean.getData();
								if (data != null && data.size() > 0) {
									// Appends the page to the adapter, so load-more pages stack
									// below earlier ones.
									collectionAdapter.addData(data);
									
									// The listeners are set again on every non-empty page, each
									// time replacing the previous ones with the same handlers.
									collectionAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
										@Override
										public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
											// Shows the position of the pressed row.
											Toast.makeText(CollectionActivity.this, "我是第:" + position, Toast.LENGTH_LONG).show();
											
											new AlertDialog.Builder(CollectionActivity.this)
													.setTitle("温馨提示")
													.setMessage("确定要删除本条收藏吗？")
													.setCancelable(false)
													.setPositiveButton("确定", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface, int i) {
															// Deletes only this article, passing the article_id
															// read from mDatas at the position captured by the
															// long press.
															OkGo.delete("https://api.service.example/delete_collections")
																	.params("token", SPUtils.getString(CollectionActivity.this, "token", ""))
																	.params("article_id", String.valueOf(mDatas.get(position).getArticle_id()))
																	.execute(new StringCallback() {
																		@Override
																		public void onSuccess(String s, Call call, Response response) {
																			// Reuses the Gson created for the page response.
																			PostBean bean = gson.fromJson(s, PostBean.class);
																			switch (bean.getCode()){
																				case 1:
																					// On code 1, removes the row at the position
																					// captured when the dialog opened; any other code
																					// leaves the list unchanged.
																					collectionAdapter.remove(position);
																					collectionAdapter.notifyDataSetChanged();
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
											// Returns true, so the long press counts as handled.
											return true;
										}
									});
									
									
									collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
										@Override
										public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
											//点击了哪一条，跳到资讯详情
											int id = mDatas.get(position).getArticle_id();
											// Passes the article id, a flag marking it as
											// collected, and its comment count to the detail
											// screen.
											Intent intent = new Intent(CollectionActivity.this, NewsDetailsActivity.class);
											intent.putExtra("id", id);
											intent.putExtra("isCollect", true);
											intent.putExtra("reply", mDatas.get(position).getComment_count());
											startActivity(intent);
										}
									});
								} else {
									// A missing or empty page shows the empty view and tells the
									// user there is no more data.
									collectionAdapter.setEmptyView(empty);
									Toast.makeText(CollectionActivity.this, "已无更多数据", Toast.LENGTH_SHORT).show();
								}
								
								break;
							
							default:
								break;
						}
					}
				});
	}
	
	
	@OnClick(R.id.iv_collection_back)
	public void onMIvCollectionBackClicked() {
		finish();
	}
	
	@OnClick(R.id.tv_title_bar_delete)
	public void onMTvTitleBarDeleteClicked() {
		new AlertDialog.Builder(this).setMessage("是否确认清空？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Calls the delete endpoint with only the token and no article_id.
						OkGo.delete("https://api.service.example/delete_collections")
								.params("token", SPUtils.getString(CollectionActivity.this, "token", ""))
								.execute(new StringCallback() {
									@Override
									public void onSuccess(String s, Call call, Response response) {
										Gson gson = new Gson();
										PostBean postBean = gson.fromJson(s, PostBean.class);
										switch (postBean.getCode()) {
											case 1:
												// On code 1, empties the local list, redraws it and
												// shows the empty view; other codes change nothing.
												mDatas.clear();
												collectionAdapter.notifyDataSetChanged();
												collectionAdapter.setEmptyView(empty);
												ToastUtil.showLong(CollectionActivity.this, "清空成功");
												break;
											default:
												break;
										}
									}
								});
					}
				}).setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}
}
