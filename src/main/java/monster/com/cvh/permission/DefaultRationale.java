/*
 * Shows a non-cancelable dialog listing the requested permissions in readable form, then lets the
 * user continue or drop the request. The continue button calls executor.execute to ask again; the
 * cancel button calls executor.cancel.
 */
package monster.com.cvh.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 申请权限被拒绝过后，再次申请前向用户说明原因
 */
public class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Turns raw permission strings into display names, each placed on its own line in the
        // message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user must choose one of the two buttons, which call execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提醒")
                .setMessage("需要以下权限才能继续：\n" + TextUtils.join("\n", permissionNames))
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the paused permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the paused permission request.
                        executor.cancel();
                    }
                })
                .show();
    }
}
