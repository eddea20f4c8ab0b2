/*
 * Base class for the app's screens. onCreate sets the layout from getContentViewResId, binds
 * Butter Knife views, then calls initData and initEvent in that order, so subclasses can use views
 * in both and rely on initData having run first. It also provides a login check based on the
 * stored token, status bar helpers, and runtime permission requests through AndPermission with a
 * shared rationale.
 */
package monster.com.cvh.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import butterknife.ButterKnife;
import monster.com.cvh.R;
import monster.com.cvh.permission.DefaultRationale;
import monster.com.cvh.permission.PermissionSetting;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;

/**
 * 所有Activity的基类：加载布局、绑定控件、申请权限
 */
public abstract class PermissionActivity extends AppCompatActivity {
    /** 申请动态权限前的提示语 */
    private Rationale mRationale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any subclass hook runs, so requestPermission always has a rationale to
        // pass.
        mRationale = new DefaultRationale();
        setContentView(getContentViewResId());
        // Binding comes after setContentView so the views exist, and before initData so bound
        // fields are ready there.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    /** 布局id */
    protected abstract int getContentViewResId();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化事件 */
    protected abstract void initEvent();

    /** 是否已登录（保存了token） */
    protected boolean isLogined() {
        // Logged in means a non-empty "token" is stored; SettingActivity removes it on logout.
        return !SPUtils.getString(this, "token", "").isEmpty();
    }

    /** 全屏，隐藏状态栏，在setContentView之前调用 */
    protected void hiddenStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 设置状态栏颜色，状态栏文字为深色 */
    protected void changeStatusBarColorDark(Activity activity, @ColorRes int color) {
        StatusBarUtil.setStatusBarLightMode(activity, ContextCompat.getColor(activity, color));
    }

    /**
     * 权限申请
     *
     * @param sucessAction 成功以后回调的方法
     * @param failedAction 拒绝以后回调的方法，为null时提示并引导去设置
     * @param permissions  申请的权限
     */
    public void requestPermission(Action sucessAction, Action failedAction, String... permissions) {
        // A null failedAction is replaced with a default: a long toast, then the settings dialog
        // only if a permission was denied permanently.
        if (null == failedAction) {
            failedAction = new Action() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    ToastUtil.showLong(PermissionActivity.this, getString(R.string.failure));
                    if (AndPermission.hasAlwaysDeniedPermission(PermissionActivity.this, permissions)) {
                        new PermissionSetting(PermissionActivity.this).showSetting(permissions);
                    }
                }
            };
        }
        // The rationale is shown before asking again; onGranted and onDenied receive the lists of
        // granted and denied permissions.
        AndPermission.with(this)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(sucessAction)
                .onDenied(failedAction)
                .start();
    }
}
