/*
 * Hosts the login screen by placing a LoginFragment into cfl_content with a slide animation. The
 * integer extra "visitor" read in initData picks the fragment: any value other than the default -1
 * goes to LoginFragment.newIntance, and otherwise a plain LoginFragment is used. Activity results
 * are also passed to UMShareAPI so that social-login flows started from here receive their
 * callbacks.
 */
package monster.com.cvh.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.umeng.socialize.UMShareAPI;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.fragment.LoginFragment;

public class LoginActivity extends PermissionActivity {


    /**
     * -1 means no "visitor" extra was supplied, which selects the plain LoginFragment.
     */
    private int mVisitorCode = -1;
    private static final String TAG = "LoginActivity";

    @Override
    protected int getContentViewResId() {
        hiddenStatusBar();
        return R.layout.activity_login;
    }

    @Override
    protected void initEvent() {
        // initFragment reads mVisitorCode, so initData must have run before this.
        initFragment();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mVisitorCode = intent.getIntExtra("visitor", -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the social SDK, which needs it to finish authorisations started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        LoginFragment fragment;
        if (mVisitorCode != -1) {
            fragment = LoginFragment.newIntance(mVisitorCode);
            Log.e(TAG, "游客调用了: ");
        } else {
            fragment = new LoginFragment();
            Log.e(TAG, "正常调用了: ");
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        // replace swaps out whatever fragment is currently in cfl_content.
        transaction.replace(R.id.cfl_content, fragment);
        transaction.commit();
    }
}
