/*
 * Reports whether any network the system knows of is connected, using the application context from
 * TinkerApplicationLike.
 */
package monster.com.cvh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import monster.com.cvh.application.TinkerApplicationLike;

/**
 * 检查网络是否连接（API 21 以上的写法）
 */
public class CheckNetUtils {

    public static boolean checkState_21() {
        ConnectivityManager manager = (ConnectivityManager) TinkerApplicationLike.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks every network rather than only the active one, and returns true at the first
        // connected one; it returns false when the list is empty.
        for (Network network : manager.getAllNetworks()) {
            NetworkInfo info = manager.getNetworkInfo(network);
            // getNetworkInfo can give null for a network that went away between the two calls, so
            // null is skipped.
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
