/*
 * Shows a two-page screen of message and notice fragments under a sliding tab strip, with a back
 * icon that finishes the activity. initData builds the fragment list, hands it to a state-saving
 * pager adapter and links the tab strip to the pager. The pager takes its titles from mTitles by
 * position. On resume, an intent extra "id" of 2 moves the pager to the second page.
 */
package monster.com.cvh.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.fragment.MessageFragment;
import monster.com.cvh.fragment.NoticeFragment;
import monster.com.cvh.util.StatusBarUtil;

public class MessageNoticeActivity extends PermissionActivity {
    @BindView(R.id.iv_activity_message_notice_back)
    ImageView mIvActivityMessageNoticeBack;
    @BindView(R.id.tb_activity_message_notice)
    SlidingTabLayout mTbActivityMessageNotice;
    @BindView(R.id.vp_activity_message_notice)
    ViewPager mVpActivityMessageNotice;

    /**
     * Indexed in step with mFragments, so both arrays must keep the same order and length; a
     * missing title would throw in getPageTitle.
     */
    private String[] mTitles = {"消息", "通知"};
    /**
     * Filled once in initData. The adapter reads it live, so its size is the page count.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private MyViewPagerAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_message_notice;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);
        mFragments.add(new MessageFragment());
        mFragments.add(new NoticeFragment());
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mVpActivityMessageNotice.setAdapter(adapter);
        // Linked after the adapter is set, because the tab strip builds its tabs from the pager's
        // adapter count and titles.
        mTbActivityMessageNotice.setViewPager(mVpActivityMessageNotice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back with the same intent jumps to the notice page
        // again. Any other value, including the default 0, leaves the current page unchanged.
        int extra = getIntent().getIntExtra("id", 0);
        if (extra == 2) {
            mVpActivityMessageNotice.setCurrentItem(1);
        }
    }

    @OnClick(R.id.iv_activity_message_notice_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and save their state. Here,
     * getItem hands back the prebuilt instances from mFragments instead of creating new ones.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}
