/*
 * Shows the user's resume as ten section rows, each with a completion status, under an avatar
 * header, and lets the user change that avatar. initData reads the stored token. If the user is
 * logged in and the network check passes, it fetches the resume through loadData; otherwise it
 * builds the same ten rows locally, all marked NO_DATA. Tapping the avatar sends visitors to login
 * and shows a bottom photo dialog to everyone else. The gallery and camera choices request
 * permissions and launch the image selector; onActivityResult then compresses the chosen image
 * with Tiny and PUTs it with the token. Two observable events trigger reloads; they are subscribed
 * in onCreate and removed in onDestroy.
 */
package monster.com.cvh.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.yanzhenjie.permission.Action;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.adapter.UserMessageFragmentAdaper;
import monster.com.cvh.bean.AvatorBean;
import monster.com.cvh.bean.ResumeMessageBean;
import monster.com.cvh.bean.UserMessageInfoBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.event.RefreshCompletedEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用于表示用户信息Fragment
 */
public class UserMessageFragment extends PermissionFragment implements View.OnClickListener, Observer {

	private final static String TAG = "UserMessageFragment";

	/**
	 * 布局中的控件
	 */
	@BindView(R.id.rv_fragment_user)
	RecyclerView mRecyclerView;                               // 显示信息的RecyclerView
	@BindView(R.id.srl_fragment_user_message)
	SwipeRefreshLayout mSwipeRefreshLayout;                   // 下拉刷新控件

	/**
	 * 适配器
	 */
	private UserMessageFragmentAdaper mAdapter;               // RecyclerView的适配器

	/**
	 * 头部数据
	 */
	private View mHeader;                                     // RecyclerView的头部数据
	/**
	 * Points at the image view inside whichever header is current. It is reassigned each time a
	 * header is inflated, so upload callbacks draw into the header that exists when they finish,
	 * not the one present when the upload started.
	 */
	private CircleImageView mAvatar;                          // 用户头像控件

	/**
	 * 对话框
	 */
	private BaseBottomDialog mBottomDialog;                   // 提示用户拍照的对话框
	/**
	 * Shown from the moment an image result arrives until compression or upload ends; each branch
	 * of both upload paths dismisses it.
	 */
	private ProgressDialog mDialog;                           // 等待数据提交对话框

	/**
	 * 请求码
	 */
	private static final int REQUEST_CAMERA_CODE = 1001;
	/**
	 * These codes let onActivityResult tell a camera capture from a gallery pick. They must also
	 * differ from Constans.LOGIN_WITHOUT_OPTION, which this fragment passes as a request code when
	 * starting login.
	 */
	private static final int REQUEST_LIST_CODE = 1002;

	/**
	 * 网络请求
	 */
	private String mToken;                                    // 用户Token
	/**
	 * Holds the last parsed resume reply. It is overwritten by each reply that parses, including
	 * ones whose code is not 1.
	 */
	private ResumeMessageBean mResumeMessageBean;             // 用户数据的实体类

	/**
	 * 压缩上传图片
	 */
	private Tiny.FileCompressOptions mOptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribing here and unsubscribing in onDestroy keeps the fragment registered for the
        // two events across recreations of its view.
        super.onCreate(savedInstanceState);
        // 订阅刷新完成的事件
        RefreshCompletedEvent.getInstance().addObserver(this);
        // 游客操作后刷新界面的事件
        VisitorRefreshEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight requests tagged with this fragment: the resume load and both
        // avatar uploads.
        OkGo.getInstance().cancelTag(this);
        // Removing the observers matches the registration in onCreate; otherwise the event
        // instances would keep referencing this fragment after it is destroyed.
        RefreshCompletedEvent.getInstance().deleteObserver(this);
        VisitorRefreshEvent.getInstance().deleteObserver(this);
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_user_message;
	}

	@Override
	protected void initData() {
		// 获取Token以及初始化网络请求包
		mToken = SPUtils.getString(getActivity(), "token", "");
		// Logs only whether a token exists, never the token itself.
		Log.e(TAG, "token是否存在: " + !TextUtils.isEmpty(mToken));
		// 等待对话框
		mDialog = new ProgressDialog(getContext());
		mDialog.setMessage(getResources().getString(R.string.wait));
		// A stray touch must not close the wait dialog; only the upload callbacks dismiss it.
		mDialog.setCanceledOnTouchOutside(false);
		// 刷新效果控件
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);

		// Default compression options shared by the gallery and camera upload paths.
		mOptions = new Tiny.FileCompressOptions();
		// A request is made only when both checks pass; otherwise no network call happens and the
		// placeholder list below is shown.
		if (isLogined() && CheckNetUtils.checkState_21()) {
			// 判断用户是否登陆，去服务器取出数据，赋值给头部控件
			loadData();
		} else {
			// 未登录或无网络时显示空数据
			ArrayList<UserMessageInfoBean> arrError = new ArrayList<>();
			// The titles and their order match the rows built in loadData, so the list shows the
			// same ten sections whether or not data was fetched.
			arrError.add(new UserMessageInfoBean("个人信息", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("求职意向", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("教育经历", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("荣誉证书", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("在校经历", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("工作经历", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("职业技能", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("资格证书", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("项目经验", Constans.NO_DATA));
			arrError.add(new UserMessageInfoBean("自我评价", Constans.NO_DATA));

			mAdapter = new UserMessageFragmentAdaper(arrError);
			// With a null parent the attach flag has no effect; the header is attached to the list
			// by addHeaderView below.
			mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_user_message_header, null, true);
			mAvatar = (CircleImageView) mHeader.findViewById(R.id.iv_fragment_user_avatar);

			Glide.with(getActivity()).load(R.mipmap.resume_avatar).into(mAvatar);
			// This listener is the only way a visitor reaches login from this screen; see the
			// avatar case in onClick.
			mAvatar.setOnClickListener(this);
			mAdapter.addHeaderView(mHeader);
			mAdapter.setNewData(arrError);

			mRecyclerView.setAdapter(mAdapter);
			// The RecyclerView lays out nothing until it has a layout manager.
			mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}

	}

	/**
	 * Creates the avatar bottom dialog once for reuse by every avatar tap, gives the image
	 * selector its loader, and wires pull-to-refresh.
	 */
	@Override
	protected void initEvent() {
		// 初始化底部弹出框
		mBottomDialog = BottomDialog.create(getActivity().getSupportFragmentManager())
			.setViewListener(new BottomDialog.ViewListener() {
				@Override
				public void bindView(View v) {
					// All three dialog buttons route to this fragment's onClick, which dispatches
					// on the view id.
					v.findViewById(R.id.tv_user_fragment_dialog_gallery).setOnClickListener(UserMessageFragment.this);
					v.findViewById(R.id.tv_user_fragment_dialog_camera).setOnClickListener(UserMessageFragment.this);
					v.findViewById(R.id.tv_user_fragment_dialog_cancel).setOnClickListener(UserMessageFragment.this);
				}
			}).setDimAmount(0.3f).setLayoutRes(R.layout.dialog_take_photo).setTag("GetImageDialog");
		/**
		 *  图库初始化
 		 * */
		ISNav.getInstance().init(new ImageLoader() {

			// The image selector draws its images through this Glide-backed loader; it must be set
			// before openGallery launches the selector.
			@Override
			public void displayImage(Context context, String path, ImageView imageView) {
				Glide.with(context)
					.load(path)
					.into(imageView);
			}
		});

		//下拉刷新
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Visitors have no resume to load, so their spinner is stopped at once. For
				// logged-in users, loadData stops it in its callbacks.
				boolean logined = isLogined();
				Log.e(TAG, "onRefresh: "+logined );
				if(logined){
					loadData();
				}else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * 获取用户数据，赋值给头部信息
	 */
	private void loadData() {
		// 从服务器获取数据
		OkGo.get("https://api.resume-service.example/load_resume")
				.tag(this)
				.params("token", SPUtils.getString(getContext(), "token", ""))
				.execute(new StringCallback() {
					// The token is read fresh from SPUtils on each call rather than taken from
					// mToken, so a token saved after initData is still used.
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.e(TAG, "onSuccess: " + s);
						// 回答到来前已离开界面（例如界面重建），不再更新
						if (!isAdded()) return;
						try {
							// Malformed JSON throws JsonSyntaxException, which the catch below
							// turns into a load-failure toast.
							mResumeMessageBean = new Gson().fromJson(s, ResumeMessageBean.class);
							// Any code other than 1 hands control to goToLogin instead of building
							// the list; for example, a reply with code 0 leaves the old list in
							// place.
							if (mResumeMessageBean.getCode() != 1) {
								goToLogin();
							} else {
								ArrayList<UserMessageInfoBean> arrFamiliar = new ArrayList<>();
								// Basic info and job preference each have their own completeness
								// check. The seven list sections all go through
								// isCompleteFormList, whose result becomes the row's status.
								arrFamiliar.add(new UserMessageInfoBean("个人信息", mResumeMessageBean.getData().getBasic().checkouComplete()));
								arrFamiliar.add(new UserMessageInfoBean("求职意向", mResumeMessageBean.getData().getJob_prefer().checkouComplete()));
								arrFamiliar.add(new UserMessageInfoBean("教育经历", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getEdu_exps())));
								arrFamiliar.add(new UserMessageInfoBean("荣誉证书", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getHonor_exps())));
								arrFamiliar.add(new UserMessageInfoBean("在校经历", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getSchool_exps())));
								arrFamiliar.add(new UserMessageInfoBean("工作经历", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getWork_exps())));
								arrFamiliar.add(new UserMessageInfoBean("职业技能", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getSkills())));
								arrFamiliar.add(new UserMessageInfoBean("资格证书", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getQulifications())));
								arrFamiliar.add(new UserMessageInfoBean("项目经验", mResumeMessageBean.getData().isCompleteFormList(mResumeMessageBean.getData().getProject_exps())));
								// The self introduction has no helper. Null or empty maps to
								// NO_DATA and anything else to FINISH, so an intro of a single
								// character counts as finished.
								String self_intro = mResumeMessageBean.getData().getSelf_intro();
								if(self_intro==null||self_intro.isEmpty()){
									arrFamiliar.add(new UserMessageInfoBean("自我评价",Constans.NO_DATA));
								}else {
									arrFamiliar.add(new UserMessageInfoBean("自我评价",Constans.FINISH));
								}

								// Each successful load builds a new adapter and header instead of
								// updating the old ones, which is why mAvatar is re-pointed at the
								// new header's image view.
								mAdapter = new UserMessageFragmentAdaper(arrFamiliar);
								mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_user_message_header, null, true);
								mAvatar = (CircleImageView) mHeader.findViewById(R.id.iv_fragment_user_avatar);

								// 获取用户头像至头部信息控件上面
								Glide.with(getActivity()).load(mResumeMessageBean.getData().getIcon_url())
										.error(R.mipmap.resume_avatar)
										.into(mAvatar);
								// The new header needs its own click listener; the old header and
								// its listener are discarded along with the old adapter. If the
								// icon URL fails, Glide falls back to the bundled avatar.
								mAvatar.setOnClickListener(UserMessageFragment.this);
								mAdapter.addHeaderView(mHeader);
								mAdapter.setNewData(arrFamiliar);

								mRecyclerView.setAdapter(mAdapter);
								mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
						} finally {
							// The finally block runs after a successful build, a login redirect
							// and a parse failure alike, so a spinner started by pull-to-refresh
							// or update is stopped on each of these paths.
							if (mSwipeRefreshLayout != null) {
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// Like onSuccess, this ignores the reply once the fragment is detached,
						// because getString needs an attached context.
						if (!isAdded()) return;
						ToastUtil.showShort(getContext(),getString(R.string.net_load_failed));
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_user_fragment_dialog_cancel: // 取消
				mBottomDialog.dismiss();
				break;
			case R.id.tv_user_fragment_dialog_gallery: // 去图库
				takePhoto(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						openGallery();
					}
				});
				break;
			case R.id.tv_user_fragment_dialog_camera: // 去拍照
				takePhoto(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						opeanCamera();
					}
				});
				break;
			// Visitors go to login, with LOGIN_WITHOUT_OPTION used as both the extra and the
			// request code. Logged-in users get the photo dialog, and only once initEvent has
			// created it.
			case R.id.iv_fragment_user_avatar: // 用户头像
				if(!isLogined()){
					Intent intent = new Intent(getContext(), LoginActivity.class);
					intent.putExtra(Constans.VISITOR,Constans.LOGIN_WITHOUT_OPTION);
					startActivityForResult(intent,Constans.LOGIN_WITHOUT_OPTION);
				} else if (mBottomDialog != null) {
					mBottomDialog.show(getActivity().getSupportFragmentManager());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 拍照
	 * @param action 申请权限成功后的回掉
	 */
	private void takePhoto(Action action) {
		// Gallery and camera request the same two permissions. The dialog is dismissed right away,
		// without waiting for the permission result.
		requestPermission(action, null, permission.CAMERA, permission.READ_EXTERNAL_STORAGE);
		if (mBottomDialog != null) {
			mBottomDialog.dismiss();
		}
	}

	/**
	 * 打开图库
	 */
	private void openGallery() {
		// Single selection, with a camera entry and cropping inside the selector. The result comes
		// back under REQUEST_LIST_CODE as a string list in the "result" extra.
		ISListConfig config = new ISListConfig.Builder()
			.multiSelect(false)
			/* 是否记住上次选中记录 */
			.rememberSelected(false)
			/* “确定”按钮背景色 */
			.btnBgColor(Color.TRANSPARENT)
			/* “确定”按钮文字颜色 */
			.btnTextColor(getResources().getColor(R.color.white))
			/* 使用沉浸式状态栏 */
			.statusBarColor(getResources().getColor(R.color.colorPrimary))
			/* 返回图标ResId */
			.backResId(R.mipmap.general_back)
			/* 标题 */
			.title("请选择图片")
			/* 标题文字颜色 */
			.titleColor(Color.WHITE)
			/* TitleBar背景色 */
			.titleBgColor(getResources().getColor(R.color.colorPrimary))
			/* 允许拍照并裁剪 */
			.needCamera(true)
			.needCrop(true)
			.build();

		// Launching from the fragment routes the result to this fragment's onActivityResult rather
		// than the activity's.
		ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
	}

	/**
	 * 打开相机
	 */
	private void opeanCamera() {
		// 裁剪大小。needCrop为true的时候配置
		ISCameraConfig config = new ISCameraConfig.Builder()
			.needCrop(true)
			.cropSize(1, 1, 200, 200)
			.build();
		// The cropped camera image's path comes back under REQUEST_CAMERA_CODE as a single string
		// in the "result" extra.
		ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
	}

	/**
	 * 处理图库和相机返回的图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The two checks are independent. A cancelled pick (resultCode not RESULT_OK) or missing
		// data uploads nothing, and a login result matches neither check.
		if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK && data != null) {
			uploadFormCamera(data);
		}
		if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			uploadFromGallery(data);
		}
	}

	/**
	 * Takes the first path from the selector's list, compresses it, and PUTs the compressed file
	 * as "icon" along with the stored token. On code 1 it shows the local compressed file at once
	 * and stores the server's icon URL under "resume_avator".
	 */
	private void uploadFromGallery(Intent data) {
		mDialog.show();
		ArrayList<String> pathList = data.getStringArrayListExtra("result");
		String mImagePath = pathList.get(0);

		// A null path skips compression and upload, but the wait dialog still has to be closed.
		if (mImagePath != null) {
			Tiny.getInstance().source(mImagePath).asFile().withOptions(mOptions).compress(new FileCallback() {
				@Override
				public void callback(boolean isSuccess, String outfile, Throwable t) {
					if (isSuccess) {
						OkGo.put("https://api.resume-service.example/alter_resume_icon")
								.tag(UserMessageFragment.this)
								.params("token", SPUtils.getString(getContext(), "token", ""))
								.params("icon", new File(outfile))
								.execute(new StringCallback() {
									@Override
									public void onSuccess(String s, Call call, Response response) {
										Log.e(TAG, "图片上传发成功: " + s);
										try {
											AvatorBean resultData = new Gson().fromJson(s, AvatorBean.class);
											// Only code 1 changes the avatar and stored URL; any
											// other code just closes the dialog without a message.
											if (resultData.getCode() == 1) {
												ToastUtil.showShort(getContext(), getResources().getString(R.string.upload_image_success));
												Glide.with(getActivity())
														.load(outfile)
														.into(mAvatar);
												SPUtils.putString(getActivity(), "resume_avator", resultData.getData().getIconURL());
											}
										} catch (JsonSyntaxException e) {
											e.printStackTrace();
										} catch (Resources.NotFoundException e) {
											e.printStackTrace();
										} finally {
											// Dismissal sits in finally so that a parse error or a
											// missing resource still closes the wait dialog.
											mDialog.dismiss();
										}
									}

									@Override
									public void onError(Call call, Response response, Exception e) {
										mDialog.dismiss();
										ToastUtil.showShort(getContext(), getResources().getString(R.string.upload_image_fail));
									}
								});
					} else {
						mDialog.dismiss();
						ToastUtil.showShort(getContext(), getResources().getString(R.string.compress_failed));
					}
				}
			});
		} else {
			mDialog.dismiss();
			Log.e(TAG, "图库返回的图片路径为空" );
		}
	}

	/**
	 * Follows the same compress, upload and display flow as uploadFromGallery, except the image
	 * path arrives as one string extra instead of a list.
	 */
	private void uploadFormCamera(Intent data) {
		mDialog.show();
		String mImagePath = data.getStringExtra("result");

		Tiny.getInstance().source(mImagePath).asFile().withOptions(mOptions).compress(new FileCallback() {
			@Override
			public void callback(boolean isSuccess, String outfile, Throwable t) {
				// Compression failure skips the upload entirely and reports it through its own
				// toast.
				if (isSuccess) {
					OkGo.put("https://api.resume-service.example/alter_resume_icon")
							.tag(UserMessageFragment.this)
							.params("token", SPUtils.getString(getContext(), "token", ""))
							.params("icon", new File(outfile))
							.execute(new StringCallback() {
								@Override
								public void onSuccess(String s, Call call, Response response) {
									try {
										AvatorBean resultData = new Gson().fromJson(s, AvatorBean.class);
										if (resultData.getCode() == 1) {
											ToastUtil.showShort(getContext(), getResources().getString(R.string.upload_image_success));
											Glide.with(getActivity())
													.load(outfile)
													.into(mAvatar);
											// The stored URL is the server's copy of the icon,
											// while the avatar view shows the local compressed
											// file.
											SPUtils.putString(getActivity(), "resume_avator", resultData.getData().getIconURL());
										}
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
									} catch (Resources.NotFoundException e) {
										e.printStackTrace();
									} finally {
										mDialog.dismiss();
									}
								}

								@Override
								public void onError(Call call, Response response, Exception e) {
									mDialog.dismiss();
									ToastUtil.showShort(getContext(), getResources().getString(R.string.upload_image_fail));
								}
							});
				} else {
					mDialog.dismiss();
					ToastUtil.showShort(getContext(), getResources().getString(R.string.compress_failed));
				}
			}
		});
	}

	@Override
	public void update(Observable observable, Object o) {
		// RefreshCompletedEvent turns the spinner on before reloading, so the finally block in
		// loadData is what turns it off again.
		if(observable instanceof RefreshCompletedEvent){
		    mSwipeRefreshLayout.setRefreshing(true);
			loadData();
		}
		// VisitorRefreshEvent reloads without showing the spinner, and neither event checks login
		// first, unlike the pull-to-refresh listener.
		if(observable instanceof VisitorRefreshEvent){
			loadData();
		}
	}
}
