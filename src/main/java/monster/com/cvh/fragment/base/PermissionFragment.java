/*
 * Gives subclasses a single call that asks for runtime permissions through the AndPermission
 * library. The call is routed through one shared rationale prompt, which is created in onCreate. A
 * granted request runs the caller's success action. A denied request runs either the caller's own
 * failure action or a built-in fallback that shows a toast and offers the system settings page.
 */
package monster.com.cvh.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.permission.DefaultRationale;
import monster.com.cvh.permission.PermissionSetting;
import monster.com.cvh.util.ToastUtil;

/**
 * 所有继承该权限基类的Fragment使其拥有申请权限的功能
 */
public abstract class PermissionFragment extends BaseFragment {
    /** 申请动态权限前的提示语 */
    private Rationale mRationale;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rationale is created here, so requestPermission must not be called before onCreate
        // has run; otherwise a null rationale reaches the request builder.
        mRationale = new DefaultRationale();
    }

    /**
     * 权限申请，
     *
     * @param sucessAction 成功以后回调的方法
     * @param failedAction 拒绝以后回调的方法
     * @param permissions 剩余多个参数全部接收成permissions数组
     */
    public void requestPermission(Action sucessAction, Action failedAction, String... permissions) {
        // A null failure action picks the built-in denial handling; any non-null action fully
        // replaces it.
        if (null == failedAction) {
            AndPermission.with(this)
                    .permission(permissions)
                    .rationale(mRationale)
                    .onGranted(sucessAction)
                    .onDenied(new Action() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            ToastUtil.showLong(getActivity(), getString(R.string.failure));
                            // Only a permission the user has denied for good leads to the settings
                            // screen, since it can no longer be granted by asking again in the
                            // app.
                            if (AndPermission.hasAlwaysDeniedPermission(PermissionFragment.this, permissions)) {
                                new PermissionSetting(getContext()).showSetting(permissions);
                            }
                        }
                    }).start();
        } else {
            AndPermission.with(this)
                    .permission(permissions)
                    .rationale(mRationale)
                    .onGranted(sucessAction)
                    .onDenied(failedAction)
                    .start();
        }
    }
}
