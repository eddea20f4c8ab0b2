/*
 * Shows the app's version name on the about screen and sets up the shared top bar, hiding its save
 * button and making the back arrow close the screen.
 */
package monster.com.cvh.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends PermissionActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        try {
            // Flags 0 asks for no extra package details. If the app's own package is not found,
            // the version text keeps its layout default and only a stack trace is printed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_activity_about_version)).setText(getString(R.string.activity_about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_about_title);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
