/*
 * Builds the home screen's three tabbed pages. Each tab is a NewsFragment given a "type" argument
 * of 1, 2 or 3 in tab order. The pages are held in mFragments and served to a ViewPager that a
 * SlidingTabLayout follows. The page fragments are kept in fields, so when the view is recreated,
 * initData rebuilds the list and adapter around the same instances.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

import monster.com.cvh.R;

public class HomeFragment extends Fragment {
    private View view;
    /**
     * Tab titles are matched to mFragments by index, so their order must follow the order in which
     * fragments are added in initData.
     */
    private String[] mTitles = {"攻略","干货","活动"};

    private ArrayList<NewsFragment> mFragments;
    private NewsFragment strategyFragment;
    private NewsFragment ganHuoFragment;
    private NewsFragment activityFragment;

    @BindView(R.id.tv_title_bar)
    TextView tvTitleBar;
    @BindView(R.id.tb_fragment_home)
    SlidingTabLayout tbFragmentHome;
    @BindView(R.id.vp_fragment_home)
    ViewPager vpFragmentHome;

    Unbinder unbinder;

    private MyViewPagerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is bound with ButterKnife here and unbound in onDestroyView.
        view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, so mFragments is rebuilt each time while the three
        // fragment fields persist.
        initData();
    }

    private void initData() {
        mFragments = new ArrayList<>();

        // Both branches give the same outcome: the fragment, new or reused, receives a fresh
        // bundle with type 1 and is added as the first page. The next two blocks do the same with
        // types 2 and 3.
        if (strategyFragment == null) {
            strategyFragment = new NewsFragment();
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            strategyFragment.setArguments(bundle);

            mFragments.add(strategyFragment);
        } else {
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            strategyFragment.setArguments(bundle);

            mFragments.add(strategyFragment);
        }


        if (ganHuoFragment == null) {
            ganHuoFragment = new NewsFragment();
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            ganHuoFragment.setArguments(bundle);

            mFragments.add(ganHuoFragment);
        } else {
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            ganHuoFragment.setArguments(bundle);

            mFragments.add(ganHuoFragment);
        }


        if (activityFragment == null) {
            activityFragment = new NewsFragment();
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",3);
            activityFragment.setArguments(bundle);

            mFragments.add(activityFragment);
        } else {
            //传参
            Bundle bundle = new Bundle();
            bundle.putInt("type",3);
            activityFragment.setArguments(bundle);

            mFragments.add(activityFragment);
        }

        // Uses the child fragment manager, since the pages are nested inside this fragment.
        mAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        vpFragmentHome.setAdapter(mAdapter);
        tbFragmentHome.setViewPager(vpFragmentHome);
        // ViewPager treats a limit below 1 as its default of 1.
        vpFragmentHome.setOffscreenPageLimit(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that position instead of creating one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is 攻略 with type 1, position 1 is 干货 with type 2, and position 2 is 活动
            // with type 3.
            return mTitles[position];
        }
    }
}
