/*
 * Shows feedback images in a pager, one fragment per page. The FeedBackPicBean list comes from the
 * "feedBackPicBeans" parcelable extra, and its size sets the page count. Each page's fragment gets
 * its position and image URL in a bundle.
 */
package monster.com.cvh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.bean.FeedBackPicBean;
import monster.com.cvh.fragment.PicLookFragment;

/**
 * 反馈图片的大图浏览，每页一张
 */
public class PicLookActivity extends PermissionActivity {

    private List<FeedBackPicBean> mPicBeans;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pic_look;
    }

    @Override
    protected void initData() {
        mPicBeans = getIntent().getParcelableArrayListExtra("feedBackPicBeans");
    }

    @Override
    protected void initEvent() {
        ViewPager viewPager = findViewById(R.id.vp_activity_pic_look);
        // FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest,
        // so getItem can be called again for a position and must rebuild it from the list.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // Position and URL reach the fragment only through these bundle keys.
                bundle.putInt("pager_num", position);
                bundle.putString("urlPath1", mPicBeans.get(position).getUrlPath());
                return PicLookFragment.newInstance(bundle);
            }

            @Override
            public int getCount() {
                return mPicBeans.size();
            }
        });
    }
}
