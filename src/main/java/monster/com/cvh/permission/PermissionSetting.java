/*
 * Shows a dialog that lists permissions the user has turned off for good and offers to open the
 * app's settings page so they can be granted there. One instance holds the Context; each
 * showSetting call builds a new dialog from the permission strings.
 */
package monster.com.cvh.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 权限被永久拒绝后，引导用户到设置界面打开
 */
public class PermissionSetting {
    /**
     * Used both to build the dialog and to open the settings page, so it must be able to host a
     * dialog, as an Activity does.
     */
    private final Context mContext;

    public PermissionSetting(Context context) {
        mContext = context;
    }

    public void showSetting(List<String> permissions) {
        // Turns raw permission strings into readable names for the message, one per line.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("温馨提醒")
                .setMessage("请在设置中打开以下权限：\n" + TextUtils.join("\n", permissionNames))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings page for this app; the dialog shows no result
                        // when the user returns.
                        AndPermission.permissionSetting(mContext).execute();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
