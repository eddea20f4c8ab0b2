/*
 * Hosts a ResumeShopFragment in a frame under the shared top bar, whose save button is hidden and
 * whose back arrow closes the screen.
 */
package monster.com.cvh.activity;

import android.view.View;
import android.widget.TextView;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.fragment.ResumeShopFragment;

/**
 * 简历模板商店，显示全部类型的模板
 */
public class ResumeTemplateShopActivity extends PermissionActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_resume_template_shop;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_resume_template_shop_title);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace removes any fragment already in the container, such as one restored after
        // recreation, before the new one is added.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_activity_resume_template_shop, ResumeShopFragment.newInstance(""))
                .commit();
    }
}
