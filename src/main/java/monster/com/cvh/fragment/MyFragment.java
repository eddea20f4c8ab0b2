/*
 * Shows the user's profile page: name, avatar, ID, summary, a notification switch and entries that
 * lead to other screens. initData shows a progress dialog and starts two GET requests, one for the
 * user info and one for the notification state. Their OkGo string callbacks parse the reply with
 * Gson and update the views, returning early once the fragment is no longer added. The token read
 * from preferences when the view is created decides whether each entry click opens its screen or
 * sends the user to login. checkNetWork and the user-info callbacks both dismiss mDialog, so they
 * rely on initData having created it first.
 */
package monster.com.cvh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import monster.com.cvh.R;
import monster.com.cvh.activity.AboutActivity;
import monster.com.cvh.activity.CollectionActivity;
import monster.com.cvh.activity.FeedBackActivity;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.LookedActivity;
import monster.com.cvh.activity.MessageNoticeActivity;
import monster.com.cvh.activity.SettingActivity;
import monster.com.cvh.activity.UserInfoActivity;
import monster.com.cvh.bean.GetNotifyStatusBean;
import monster.com.cvh.bean.GetUserInfoBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.NetworkUtil;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The fields below are filled by Butter Knife from the fragment_my layout, which getLayoutResId
 * supplies to the base class.
 */
public class MyFragment extends PermissionFragment {
    @BindView(R.id.tv_user_fragment_name)
    TextView mTvUserFragmentName;
    @BindView(R.id.iv_user_fragment_avatar)
    CircleImageView mIvUserFragmentAvatar;
    @BindView(R.id.tv_fragment_my_id)
    TextView mTvFragmentMyId;
    @BindView(R.id.tv_fragment_copy)
    TextView mTvFragmentCopy;
    @BindView(R.id.rl_fragment_my_see)
    RelativeLayout mRlFragmentMySee;
    @BindView(R.id.rl_fragment_my_collection)
    RelativeLayout mRlFragmentMyCollection;
    @BindView(R.id.rl_fragment_my_feedback)
    RelativeLayout mRlFragmentMyFeedback;
    @BindView(R.id.rl_fragment_my_about)
    RelativeLayout mRlFragmentMyAbout;
    @BindView(R.id.rl_fragment_my_setting)
    RelativeLayout mRlFragmentMySetting;
    @BindView(R.id.rl_fragment_my_message_notice)
    RelativeLayout rlmRlFragmentMyMessageNotice;
    @BindView(R.id.smartRefreshLayout_fragment_my)
    SmartRefreshLayout mSmartRefreshLayoutFragmentMy;
    @BindView(R.id.tv_fragment_my_login)
    TextView tvFragmentMyLogin;
    @BindView(R.id.rl_fragment_my_user_info)
    RelativeLayout rlFragmentMyUserInfo;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.sc_fragment_my)
    SwitchCompat scFragmentMy;
    Unbinder unbinder;
    /**
     * Created in initData and shared by checkNetWork and every path of getUserInfo, which all call
     * dismiss on it.
     */
    private ProgressDialog mDialog;

    /**
     * Read once when the view is created; an empty string means logged out. The click handlers
     * test this copy, while the requests and the switch listener read preferences again.
     */
    private String token;
    /**
     * Request code passed to UserInfoActivity and matched in onActivityResult to tell that result
     * apart from others.
     */
    private static final int INFO_CODE = 0x4B1;

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing entry yields "", which every check in this class treats the same as a null
        // token.
        token = SPUtils.getString(getActivity(), "token", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well, so returning from the system settings screen checks the
        // connection again.
        checkNetWork();
    }

    @Override
    public void onStart() {
        checkNetWork();
        super.onStart();
    }

    private void checkNetWork() {
        //检测网络状态
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showSetNetworkUI(getActivity());
            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
            mDialog.dismiss();
            mRlFragmentMySee.setClickable(false);
            mIvUserFragmentAvatar.setClickable(false);
            mRlFragmentMyCollection.setClickable(false);
            mTvFragmentCopy.setVisibility(View.INVISIBLE);
            mRlFragmentMyFeedback.setClickable(false);
            rlmRlFragmentMyMessageNotice.setClickable(false);
            mRlFragmentMySetting.setClickable(false);
        } else {
            Log.e("devuser", "onStart: 网络可用");
        }
    }

    //无网络时，弹出"无网络"的提示，并在OK之后，直接跳到网络设置页面
    public void showSetNetworkUI(final Context context) {
        // Positive button opens the system network settings; negative only closes the dialog.
        new AlertDialog.Builder(context).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").
                setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        //判断手机系统的版本  即API大于10 就是3.0或以上版本
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        // Started from the context passed in, which checkNetWork supplies as the
                        // host activity.
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    //获取用户信息
    private void getUserInfo() {
        // The token is read from preferences per request, so a request without a stored token
        // sends an empty value and gets one of the error codes below.
        OkGo.get("https://api.service.example/get_user_info")
                .params("token", SPUtils.getString(getActivity(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // getString and getActivity need an attached fragment, and getString
                        // throws otherwise, so late replies after the fragment is detached are
                        // dropped.
                        if (!isAdded()) return;
                        try {
                            Gson gson = new Gson();
                            GetUserInfoBean getUserInfoBean = gson.fromJson(s, GetUserInfoBean.class);
                            // Code 1 fills the profile; -1002, -1003 and -1004 show the login
                            // prompt; any other code changes no view, and only the finally block
                            // dismisses the dialog.
                            switch (getUserInfoBean.getCode()) {
                                case 1:
                                    if (rlFragmentMyUserInfo != null) {
                                        rlFragmentMyUserInfo.setVisibility(View.VISIBLE);
                                    }
                                    tvFragmentMyLogin.setVisibility(View.GONE);
                                    mRlFragmentMySee.setClickable(true);
                                    mIvUserFragmentAvatar.setClickable(true);
                                    mRlFragmentMyCollection.setClickable(true);
                                    mTvFragmentCopy.setVisibility(View.VISIBLE);
                                    mRlFragmentMyFeedback.setClickable(true);
                                    rlmRlFragmentMyMessageNotice.setClickable(true);
                                    mRlFragmentMySetting.setClickable(true);
                                    // Decided by the token captured in onViewCreated, not by the
                                    // reply: with no saved token the placeholder avatar and login
                                    // text are shown even on success.
                                    if (token == null || token.equals("")) {
                                        Glide.with(getActivity()).load(R.mipmap.mine_head_portrait).into(mIvUserFragmentAvatar);
                                        tvFragmentMyLogin.setText(R.string.fragment_my_login);
                                    } else {
                                        Glide.with(getActivity()).load(getUserInfoBean.getData().getIcon_file()).into(mIvUserFragmentAvatar);
                                        mTvUserFragmentName.setText(getUserInfoBean.getData().getName());
                                        // The ID shown comes from the stored displayId, not from
                                        // the reply, and is the same value the copy button puts on
                                        // the clipboard.
                                        mTvFragmentMyId.setText("ID:" + SPUtils.getString(getActivity(), "displayId", ""));
                                        tvSummary.setText("简介：" + getUserInfoBean.getData().getSelf_intro());
                                    }
                                    mDialog.dismiss();
                                    break;
                                case -1002:
                                    ToastUtil.showLong(getActivity(), "请登录后操作");
                                    rlFragmentMyUserInfo.setVisibility(View.GONE);
                                    tvFragmentMyLogin.setVisibility(View.VISIBLE);
                                    tvFragmentMyLogin.setText("请登录");
                                    mDialog.dismiss();
                                    break;
                                case -1003:
                                    ToastUtil.showLong(getActivity(), "请登录后操作");
                                    rlFragmentMyUserInfo.setVisibility(View.GONE);
                                    tvFragmentMyLogin.setVisibility(View.VISIBLE);
                                    tvFragmentMyLogin.setText("请登录");
                                    mDialog.dismiss();
                                    break;
                                case -1004:
                                    rlFragmentMyUserInfo.setVisibility(View.GONE);
                                    tvFragmentMyLogin.setVisibility(View.VISIBLE);
                                    ToastUtil.showLong(getActivity(), "请登录后操作");
                                    tvFragmentMyLogin.setText("请登录");
                                    // setChecked fires the switch listener from initEvent when the
                                    // state changes; with no stored token that listener forces the
                                    // switch on again and returns without a request.
                                    scFragmentMy.setChecked(true);
                                    mDialog.dismiss();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        } finally {
                            // Runs after every branch and after the catch, so the dialog is closed
                            // even for unknown codes.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same guard as onSuccess, checked after the base handler so the base
                        // class still sees the error.
                        if (!isAdded()) return;
                        mDialog.dismiss();
                        ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                    }
                });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }


    @Override
    protected void initData() {
        //禁止点击外面弹框消失
        mDialog = new ProgressDialog(getContext());
        // Message text comes from the wait string resource.
        mDialog.setMessage(getResources().getString(R.string.wait));
        // Returning false consumes no key, so the back key keeps its default handling and can
        // still cancel the dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Only touches outside are blocked; the dialog stays cancelable by the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The two requests run independently and in either order; only the user-info reply closes
        // the dialog.
        getUserInfo();
        //获取通知的状态
        getNotifyStutas();
    }

    //获取通知的状态
    private void getNotifyStutas() {
        OkGo.get("https://api.service.example/get_notify")
                .params("token", SPUtils.getString(getActivity(), "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!isAdded()) return;
                        try {
                            Gson gson = new Gson();
                            GetNotifyStatusBean getNotifyStatusBean = gson.fromJson(s, GetNotifyStatusBean.class);
                            switch (getNotifyStatusBean.getCode()) {
                                case 1:
                                    // 0 turns the switch off and any other value turns it on; for
                                    // example is_notify 2 shows as on. A change of state fires the
                                    // switch listener, which sends the same value straight back
                                    // through modifyNotify.
                                    int is_notify = getNotifyStatusBean.getData().getIs_notify();
                                    if (is_notify == 0) {
                                        scFragmentMy.setChecked(false);
                                    } else {
                                        scFragmentMy.setChecked(true);
                                    }
                                    break;
                                // The same code that getUserInfo treats as not logged in; the
                                // switch is forced on, matching the listener's logged-out
                                // behaviour.
                                case -1004:
                                    scFragmentMy.setChecked(true);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates the header from the returned extras "name", "intro" and "iconUrl" without
        // refetching the user info.
        if (requestCode == INFO_CODE && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            String intro = data.getStringExtra("intro");
            String url = data.getStringExtra("iconUrl");
            mTvUserFragmentName.setText(name);
            tvSummary.setText(intro);
            Glide.with(getActivity()).load(url).into(mIvUserFragmentAvatar);
        }
    }

    @Override
    protected void initEvent() {
        scFragmentMy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the token from preferences rather than the field. A logged-out user cannot
                // turn notifications off: the switch is forced back on, and the listener call that
                // this triggers sees the same empty token and returns again.
                if (SPUtils.getString(getActivity(), "token", "").equals("")) {
                    scFragmentMy.setChecked(true);
                    return;
                }
                // Checked sends 1 and unchecked sends 0, the same values get_notify reports.
                if (isChecked) {
                    modifyNotify(1);
                } else {
                    modifyNotify(0);
                }
            }
        });
        mSmartRefreshLayoutFragmentMy.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both requests are started, but finishRefresh is called at once, so the refresh
                // indicator closes before either reply arrives.
                getNotifyStutas();
                getUserInfo();
                refreshlayout.finishRefresh();
            }
        });
        // Only pull-to-refresh is used; loading more is turned off.
        mSmartRefreshLayoutFragmentMy.setEnableLoadmore(false);
    }

    /**
     * Sends the new switch state as a PUT; the switch itself is not reverted if the server rejects
     * it, and only a toast is shown.
     */
    private void modifyNotify(int is_notify) {
        OkGo.put("https://api.service.example/modify_notify")
                .params("token", SPUtils.getString(getActivity(), "token", ""))
                .params("is_notify", is_notify)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!isAdded()) return;
                        try {
                            Gson gson = new Gson();
                            PostBean postBean = gson.fromJson(s, PostBean.class);
                            // Gson returns null for an empty body, so an empty reply is reported
                            // as a failure just like a code other than 1.
                            if (postBean == null || postBean.getCode() != 1) {
                                ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getContext(), getString(R.string.net_load_failed));
                        }
                    }
                });
    }


    @OnClick(R.id.rl_fragment_my_message_notice)
    public void onRlmRlFragmentMyMessageNoticeClicked() {
        // Uses the token captured in onViewCreated, like the other entry handlers below.
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            startActivity(new Intent(getActivity(), MessageNoticeActivity.class));
        }
    }

    private void getLogin() {
        // Finishes the host activity after launching login, so backing out of login does not
        // return to this page.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();

    }

    @OnClick(R.id.rl_fragment_my_collection)
    public void onMRlFragmentMyCollectionClicked() {
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            startActivity(new Intent(getActivity(), CollectionActivity.class));
        }

    }

    /**
     * The only entry that opens its screen without checking for a token.
     */
    @OnClick(R.id.rl_fragment_my_about)
    public void onMRlFragmentMyAboutClicked() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.rl_fragment_my_setting)
    public void onMRlFragmentMySettingClicked() {
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    @OnClick(R.id.rl_fragment_my_see)
    public void onMRlFragmentMySeeClicked() {
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            startActivity(new Intent(getActivity(), LookedActivity.class));
        }
    }

    @OnClick(R.id.rl_fragment_my_feedback)
    public void onMRlFragmentMyFeedbackClicked() {
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
        }
    }

    @OnClick(R.id.iv_user_fragment_avatar)
    public void onMIvUserFragmentAvatarClicked() {
        if (token == null || token.equals("")) {
            getLogin();
        } else {
            Intent intentInfo = new Intent(getActivity(), UserInfoActivity.class);
            // Started for a result so that onActivityResult can update the header with the edited
            // name, intro and avatar.
            startActivityForResult(intentInfo, INFO_CODE);
        }
    }

    @OnClick(R.id.tv_fragment_copy)
    public void onMTvFragmentCopyClicked() {
        //复制ID到剪贴板
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the stored displayId, or an empty string if none is stored, as plain text.
        cm.setText(SPUtils.getString(getActivity(), "displayId", ""));
        ToastUtil.showLong(getActivity(), "复制成功!");
    }
}
