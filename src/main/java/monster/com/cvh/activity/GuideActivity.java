/*
 * Runs the first-launch guide: a ViewPager pages through three inflated layouts, while a row of
 * dots tracks the current page. On the last page the dots are hidden and the enjoy text is shown
 * instead. Tapping that text requests WRITE_EXTERNAL_STORAGE, and once the permission is granted
 * the screen records IS_FIRST_IN as false and moves on to LoginActivity. On later launches the
 * flag is already false, so initEvent jumps straight to that permission request. initEvent uses
 * mViewList and mDotList, which initData builds, so initData must have run before it.
 */
package monster.com.cvh.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.util.SPUtils;

public class GuideActivity extends PermissionActivity {


    @BindView(R.id.vp_activity_welcome_guide)
    ViewPager mViewPager;
    @BindView(R.id.ll_dots_layout)
    LinearLayout mLlDotsWrappert;
    private List<View> mViewList;
    /**
     * One dot per page, taken from the dots layout; only the dot of the current page is enabled.
     */
    private ImageView[] mDotList;
    /**
     * The index of the page whose dot is enabled, so that dot can be switched off when the page
     * changes.
     */
    private int mLastPostion;
    private MyViewPagerAdapter mAdapter;
    @BindView(R.id.tv_guide_emjoy)
    TextView mTvEmjoy;

    @Override
    protected int getContentViewResId() {
        // requestWindowFeature only takes effect before content is added, so this method must be
        // called before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hiddenStatusBar();
        return R.layout.activity_guide;
    }

    @Override
    public void initEvent() {
        mAdapter = new MyViewPagerAdapter(mViewList, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentDotPosition(position);
                // With three pages the last index is 2: pages 0 and 1 show the dots, and page 2
                // swaps them for the enjoy text.
                if (position != mDotList.length - 1) {
                    mTvEmjoy.setVisibility(View.GONE);
                    mLlDotsWrappert.setVisibility(View.VISIBLE);
                } else {
                    mLlDotsWrappert.setVisibility(View.GONE);
                    mTvEmjoy.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager starts on page 0, so its dot is enabled by hand, because onPageSelected does
        // not fire for the initial page.
        mLastPostion = 0;
        mDotList[0].setEnabled(true);
        // The default true means a first launch shows the guide; once goLoginActivity has stored
        // false, the guide is skipped and the permission request follows at once.
        if (!SPUtils.getBoolean(this, "IS_FIRST_IN", true)) {
            onViewClicked();
        }
    }

    @Override
    public void initData() {
        mViewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        mViewList.add(inflater.inflate(R.layout.guide_one_layout, null));
        mViewList.add(inflater.inflate(R.layout.guide_two_layout, null));
        mViewList.add(inflater.inflate(R.layout.guide_three_layout, null));
        // The array has one slot per page, so its length, 3, is the page count that onPageSelected
        // compares against.
        mDotList = new ImageView[mViewList.size()];
        for (int i = 0; i < mViewList.size(); i++) {
            // This assumes the dots layout holds at least three ImageView children in page order;
            // with fewer, getChildAt returns null and setEnabled throws.
            mDotList[i] = (ImageView) mLlDotsWrappert.getChildAt(i);
            mDotList[i].setEnabled(false);
        }
    }

    /**
     * Moving from page 0 to page 1 enables dot 1, disables dot 0 and stores 1 as the last
     * position.
     */
    private void setCurrentDotPosition(int position) {
        mDotList[position].setEnabled(true);
        mDotList[mLastPostion].setEnabled(false);
        mLastPostion = position;
    }

    private void goLoginActivity() {
        // The flag is written before leaving, so the next launch skips the guide.
        SPUtils.putBoolean(this, "IS_FIRST_IN", false);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.tv_guide_emjoy)
    public void onViewClicked() {
        // goLoginActivity runs only from the granted action, so the user stays on this screen
        // until WRITE_EXTERNAL_STORAGE is granted.
        requestPermission(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                goLoginActivity();
            }
        }, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * ViewPager适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mViewList = null;
        private Context mContext;

        public MyViewPagerAdapter(List<View> list, Context context) {
            // Holds the activity's own list, so pages are the very views inflated in initData.
            this.mViewList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is added to the container and returned as the page key, which
            // isViewFromObject then matches by identity.
            if (mViewList != null && mViewList.size() > 0) {
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mViewList != null && mViewList.size() > 0) {
                // Removes the same view instance, so it can be added again when the user pages
                // back.
                container.removeView(mViewList.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
