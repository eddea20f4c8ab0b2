/*
 * Shows the confirmation screen after feedback is sent, with its title set in initEvent and a
 * white light-mode status bar set in initData. Its back arrow opens MainActivity and then finishes
 * this screen.
 */
package monster.com.cvh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.util.StatusBarUtil;

public class FeedBackSuccessActivity extends PermissionActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_news_details_title_back)
    ImageView ivNewsDetailsTitleBack;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_feed_back_success;
    }

    @Override
    protected void initEvent() {
        // The title reads "feedback succeeded".
        tvTitle.setText("反馈成功");

    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);

    }


    /**
     * Rather than simply finishing, the back arrow starts MainActivity and then finishes this
     * screen.
     */
    @OnClick(R.id.iv_news_details_title_back)
    public void onViewClicked() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
