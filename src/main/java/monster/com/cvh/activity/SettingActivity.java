/*
 * Settings screen whose only action is logout. The activity is the click listener for both the
 * back arrow and the logout entry, and onClick tells them apart by view id.
 */
package monster.com.cvh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.bean.MessageEvent;
import monster.com.cvh.util.SPUtils;

/**
 * 设置：退出登录
 */
public class SettingActivity extends PermissionActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_setting_title);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(this);
        findViewById(R.id.tv_activity_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_top_bar_back:
                finish();
                break;
            // Removing "token" makes PermissionActivity.isLogined return false from now on.
            // "userName" and "iconUrl" are also the keys UserInfoActivity writes after a profile
            // save.
            case R.id.tv_activity_setting_logout:
                // 清除登录时保存的用户信息，关闭主界面后回到登录界面
                SPUtils.removeBykey(this, "token");
                SPUtils.removeBykey(this, "id");
                SPUtils.removeBykey(this, "iconUrl");
                SPUtils.removeBykey(this, "userName");
                SPUtils.removeBykey(this, "displayId");
                // Posts a MessageEvent carrying "finshMain" on the default EventBus before the
                // login screen starts and this screen finishes.
                EventBus.getDefault().post(new MessageEvent("finshMain"));
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }
}
