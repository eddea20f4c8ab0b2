/*
 * Hosts the app's three bottom tabs and syncs push and template-unlock state with the backend.
 * initEvent shows the second tab and registers this activity for EventBus events. initData sends
 * the stored push id when a token exists and then calls checkUnlock, whose reply sets the lock
 * flag on every stored ResumeInfoBean row and in a preference. Tab switching keeps each fragment
 * once it is created and hides the others instead of replacing them, so the three fragment fields
 * also record what has been added. The back key asks for confirmation, and new intents and login
 * results trigger refresh events.
 */
package monster.com.cvh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.bean.PushBean;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.event.RefreshResumePreviewEvent;
import monster.com.cvh.event.VisitorRefreshEvent;
import monster.com.cvh.fragment.HomeFragment;
import monster.com.cvh.fragment.MyFragment;
import monster.com.cvh.fragment.ResumeFragment;
import monster.com.cvh.gen.ResumeInfoBeanDao;
import monster.com.cvh.util.SPUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PermissionActivity {
    /**
     * Log tag, used only by the EventBus handler.
     */
    private static final String TAG = "MainActivity";
    @BindView(R.id.iv_main_bottom_home)
    ImageView mIvBottomHome;
    @BindView(R.id.tv_main_bottom_home)
    TextView mTvBottomHome;
    @BindView(R.id.ll_main_botttom_home)
    LinearLayout mLlBottomHome;
    @BindView(R.id.iv_main_bottom_resume)
    ImageView mIvBottomResume;
    @BindView(R.id.tv_main_bottom_resume)
    TextView mTvBottomResume;
    @BindView(R.id.ll_main_botttom_resume)
    LinearLayout mLlBottomResume;
    @BindView(R.id.iv_main_bottom_user)
    ImageView mIvBottomUser;
    @BindView(R.id.tv_main_bottom_user)
    TextView mTvBottomUser;
    @BindView(R.id.ll_main_botttom_user)
    LinearLayout mLlBottomUser;

    /**
     * Each tab fragment stays null until its tab is first selected; after that, this class shows
     * and hides the same instance and never recreates it.
     */
    private Fragment mHomeFragment;
    private Fragment mResumeFragment;
    private Fragment mUserFragment;
    private long mExitTime = 0;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEvent() {
        // 默认设置为第二个pager
        setSelect(1);
        //EventBus注册
        EventBus.getDefault().register(this);
    }
    /**
     * Runs on the main thread whatever thread posted the event, so finish() is called on the UI
     * thread. Only the "finshMain" message has an effect; any other message is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.i(TAG, "Event: " + messageEvent.getMessage());
        switch (messageEvent.getMessage()) {
            case "finshMain":
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        // A non-empty stored token sends the push id. A missing or empty token (default "") sends
        // nothing, but checkUnlock below still runs.
        if (!SPUtils.getString(this, "token", "").equals("")) {
            // Sends the token, the stored push id and the OS type as request params; the response
            // is only parsed and logged.
            OkGo.put("https://api.backend.example/modify_push_id")
                    .params("token", SPUtils.getString(this, "token", ""))
                    .params("push_id", SPUtils.getString(this, "pushId", ""))
                    .params("os_type","android")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            PushBean bean = null;
                            try {
                                bean = gson.fromJson(s, PushBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // An empty body (Gson returns null) or a non-JSON one leaves bean null and
                            // nothing is read. getCode() is numeric, so String.valueOf never yields an
                            // empty string and the second check always passes.
                            if (bean != null && !String.valueOf(bean.getCode()).equals("")) {
                                // Codes -1002, -1003, -155, -154 and -1004 only log the server
                                // message; code 1 logs the push id returned in data. Any other
                                // code does nothing.
                                switch (bean.getCode()) {
                                    case -1002:
                                        Log.i("devlog", "onSuccess: " + bean.getMsg());
                                        break;
                                    case -1003:
                                        Log.i("devlog", "onSuccess: " + bean.getMsg());
                                        break;
                                    case -155:
                                        Log.i("devlog", "onSuccess: " + bean.getMsg());
                                        break;

                                    case -154:
                                        Log.i("devlog", "onSuccess: " + bean.getMsg());
                                        break;

                                    case -1004:
                                        Log.i("devlog", "onSuccess: " + bean.getMsg());

                                        break;
                                    case 1:
                                        Log.i("devlog", "onSuccess: " + bean.getData().getPush_id());
                                        break;

                                }

                            }
                        }
                    });

        } else {
            Log.i("devlog", "initData: 我是游客");
        }
        // Runs for visitors and token holders alike; checkUnlock itself decides whether to call
        // the server.
        checkUnlock();
    }

    private void checkUnlock() {
        if (isLogined()) {
            // The request is tagged with this activity, and its reply sets the lock state of every
            // locally stored template.
            OkGo.post("https://api.backend.example/unlock_resume_template")
                    .tag(this)
                    .params("token", SPUtils.getString(this, "token", ""))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("MainActivity", "解锁模板: " + s);
                            try {
                                ResultBean bean = new Gson().fromJson(s, ResultBean.class);
                                if (bean != null) {
                                    // Templates are locked by default. Any code other than 1 locks
                                    // them all; for example, code 0 sets isLock true on each row
                                    // and stores false in "sp_unlock_resume".
                                    boolean isLock = true;
                                    if (bean.getCode() == 1) {
                                        //成功
                                        isLock = false;
                                    }
                                    // update is called once per row. An empty table leaves the
                                    // database untouched, but the preference below is still
                                    // written.
                                    ResumeInfoBeanDao resumeInfoBeanDao = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
                                    List<ResumeInfoBean> resumeInfoBeans = resumeInfoBeanDao.queryBuilder().list();
                                    for (ResumeInfoBean resumeInfoBean : resumeInfoBeans) {
                                        resumeInfoBean.setIsLock(isLock);
                                        resumeInfoBeanDao.update(resumeInfoBean);
                                    }
                                    // The preference stores the inverse of isLock, so true means
                                    // unlocked.
                                    SPUtils.putBoolean(MainActivity.this, "sp_unlock_resume", !isLock);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * One handler serves all three bottom bars, mapping home, resume and user to tab indexes 0, 1
     * and 2.
     */
    @OnClick({R.id.ll_main_botttom_home, R.id.ll_main_botttom_resume, R.id.ll_main_botttom_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main_botttom_home:
                setSelect(0);
                break;
            case R.id.ll_main_botttom_resume:
                setSelect(1);
                break;
            case R.id.ll_main_botttom_user:
                setSelect(2);
                break;
        }
    }

    /**
     * 设置选中对应的Tab显示的内容
     */
    private void setSelect(int i) {
        // Hides every fragment created so far, then adds the chosen one on first use or shows it,
        // so only that one stays visible. An index outside 0 to 2 just hides all of them and
        // commits.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.id_content, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                // Each switch sets the icon and text colour of all three tabs, so the previous
                // selection never keeps its highlight.
                mIvBottomHome.setImageResource(R.mipmap.tab_home_blue);
                mIvBottomResume.setImageResource(R.mipmap.tab_resume_black);
                mIvBottomUser.setImageResource(R.mipmap.tab_mine_black);

                mTvBottomHome.setTextColor(Color.rgb(62, 200, 209));
                mTvBottomResume.setTextColor(Color.parseColor("#888888"));
                mTvBottomUser.setTextColor(Color.parseColor("#888888"));
                changeStatusBarColorDark(this, R.color.white);
                break;
            case 1:
                if (mResumeFragment == null) {
                    mResumeFragment = new ResumeFragment();
                    transaction.add(R.id.id_content, mResumeFragment);
                } else {
                    transaction.show(mResumeFragment);
                }
                mIvBottomResume.setImageResource(R.mipmap.tab_resume_blue);
                mIvBottomUser.setImageResource(R.mipmap.tab_mine_black);
                mIvBottomHome.setImageResource(R.mipmap.tab_home_black);

                mTvBottomResume.setTextColor(Color.rgb(62, 200, 209));
                mTvBottomUser.setTextColor(Color.parseColor("#888888"));
                mTvBottomHome.setTextColor(Color.parseColor("#888888"));
                changeStatusBarColorDark(this, R.color.white);
                break;
            case 2:
                if (mUserFragment == null) {
                    mUserFragment = new MyFragment();
                    transaction.add(R.id.id_content, mUserFragment);
                } else {
                    transaction.show(mUserFragment);
                }
                mIvBottomUser.setImageResource(R.mipmap.tab_mine_blue);
                mTvBottomUser.setTextColor(Color.rgb(62, 200, 209));
                mIvBottomResume.setImageResource(R.mipmap.tab_resume_black);
                mIvBottomHome.setImageResource(R.mipmap.tab_home_black);
                mTvBottomHome.setTextColor(Color.parseColor("#888888"));
                mTvBottomResume.setTextColor(Color.parseColor("#888888"));
                // The user tab sets the status bar to the primary colour, while the other two tabs
                // set it to white.
                changeStatusBarColorDark(this, R.color.colorPrimary);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw; in exchange, this transaction can be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }


    /**
     * FragmentTransaction需要进行的隐藏所有Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks skip tabs that were never opened, because those fragments were never
        // added to the fragment manager.
        if (mResumeFragment != null) {
            transaction.hide(mResumeFragment);
        }
        if (mUserFragment != null) {
            transaction.hide(mUserFragment);
        }
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //EventBus解注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed. Only the positive button finishes the activity;
        // cancelling leaves everything as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提醒")
                    .setMessage("确定要退出应用吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            // Returning true marks the key as handled, so the default back behaviour does not also
            // run.
            result = true;

        } else {
            result = super.onKeyUp(keyCode, event);

        }
        return result;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to true, so an intent without it still refreshes the resume preview;
        // only an explicit false skips it. The visitor refresh below runs in every case.
        boolean isRefreshResume = intent.getBooleanExtra("photoactivity_refresh_resume", true);
        if (isRefreshResume) {
            //刷新简历预览
            RefreshResumePreviewEvent.getInstance().onRefreshResumePreview();
        }
        //刷新游客登录
        VisitorRefreshEvent.getInstance().onVisitorLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the login request code as either the request or the result code, so a child
        // screen can signal this by either value.
        if (resultCode == Constans.LOGIN_WITHOUT_OPTION || requestCode == Constans.LOGIN_WITHOUT_OPTION) {
            //刷新游客登录
            VisitorRefreshEvent.getInstance().onVisitorLogin();
        }
    }
}
