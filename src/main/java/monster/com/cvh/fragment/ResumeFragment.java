/*
 * Hosts two pages in a ViewPager kept in step with a SegmentControl: a user-info page and a resume
 * page. The download icon is visible only while the resume page is showing. Between onCreate and
 * onDestroy the fragment observes the RefreshResumeTempleIdEvent singleton. An Integer argument
 * becomes the template id and is pushed to the resume page; a Boolean records whether the template
 * is locked. Tapping download sends a guest to login. Otherwise it opens a download dialog or
 * DownAndSendResumeActivity, based on the stored unlock flag and the lock state. The dialog calls
 * back onShowEmailDialog, which opens the email dialog with the same template id.
 */
package monster.com.cvh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import monster.com.cvh.R;
import monster.com.cvh.activity.DownAndSendResumeActivity;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.event.RefreshResumeTempleIdEvent;
import monster.com.cvh.fragment.base.BaseFragment;
import monster.com.cvh.listener.EmailDialogListener;
import monster.com.cvh.util.CheckNetUtils;
import monster.com.cvh.util.SPUtils;

public class ResumeFragment extends BaseFragment implements Observer, EmailDialogListener {

    private static final String TAG = "ResumeFragment";

    /**
     * Passed to WXAPIFactory in onActivityCreated to build mIWXApi.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台的APP_ID
    private IWXAPI mIWXApi;//微信openApi

    @BindView(R.id.segment_control)
    SegmentControl mSegmentControl;

    @BindView(R.id.viewpager_resume_fragment)
    ViewPager mViewPager;

    @BindView(R.id.iv_resume_fragment_download)
    ImageView mIvDownload;
    private FragmentPagerAdapter mAdapter;
    /**
     * Order is fixed by initData: index 0 is UserMessageFragment and index 1 is
     * UserResumeFragment; onPageSelected and update cast entries by that position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    //模板Id
    private int mTemplateId = 1;//默认是模板1
    /**
     * Set only by Boolean template events; it stays false until one arrives.
     */
    private boolean mHasLock = false;//是否有付费墙
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //监听模板Id变化
        RefreshResumeTempleIdEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deregisters from the singleton so it stops holding and calling this fragment once it is
        // destroyed.
        RefreshResumeTempleIdEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化微信API
        mIWXApi = WXAPIFactory.createWXAPI(getContext(),APP_ID,true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_resume;
    }

    @Override
    protected void initData() {
        // The list is a field, so clearing it first keeps a second initData run from growing it to
        // four pages.
        mFragments.clear();
        mFragments.add(new UserMessageFragment());
        mFragments.add(new UserResumeFragment());
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            //界面重建时管理器返回的是已有的页面，记下它们，后面的调用才作用在显示的页面上
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem hands back the fragment already attached to the child
                // manager when one exists, and calls getItem only otherwise.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //当滑动到UserResumeFragment时，刷新UserResumeFragment的URL
                if (position == 1){
                    // The cast relies on page 1 being UserResumeFragment.
                    UserResumeFragment fragment = (UserResumeFragment) mFragments.get(position);
                    // When offline, a dialog is shown, but the button is still revealed and the
                    // page still refreshed.
                    if (!CheckNetUtils.checkState_21()){
                        InfoUnCompeledDialogFragment dialog=InfoUnCompeledDialogFragment.getInstance(getString(R.string.net_offline));
                        dialog.show(getFragmentManager(),"net_offline");
                    }
                    //显示下载按钮
                    mIvDownload.setVisibility(View.VISIBLE);
                    fragment.refreshWebView();
                    //显示发送简历或下载简历的弹窗
                    fragment.setDialog();
                } else if( position == 0){
                    mIvDownload.setVisibility(View.GONE);
                }

                // Keeps the segment in step with swipes; a segment tap moves the pager, which
                // lands here again and sets the same index.
                mSegmentControl.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvent() {
        mSegmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The true argument makes the pager scroll to the page with animation instead of
                // jumping.
                mViewPager.setCurrentItem(index,true);
            }
        });
    }

    @OnClick( R.id.iv_resume_fragment_download)
    public void onViewClicked(View view) {
        //判断是否登录
        switch (view.getId()) {
            case R.id.iv_resume_fragment_download:
                // A guest is sent to LoginActivity for a result, with the request code
                // LOGIN_WITHOUT_OPTION.
                if (!isLogined()){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra(Constans.VISITOR,Constans.LOGIN_WITHOUT_OPTION);
                    startActivityForResult(intent,Constans.LOGIN_WITHOUT_OPTION);
                }else {
                    //选择模板后下载简历
                    DownResumeDialogFragment downResumeDialogFragment = new DownResumeDialogFragment().newInstance(mTemplateId);
                    // The dialog is built before deciding whether to show it: unlock flag true
                    // shows it; flag false with mHasLock true opens the activity instead; flag
                    // false with mHasLock false shows it.
                    downResumeDialogFragment.setOnShowEmailListener(this);
                    //是否解锁
                    if (SPUtils.getBoolean(getContext(),"sp_unlock_resume",false)){
                        //直接弹窗显示发送和下载简历
                        downResumeDialogFragment.show(getFragmentManager(),"DownResumeDialogFragment");
                    }else {
                        //当模板有加锁，但是解锁的标志是false时
                        if (mHasLock){
                            //跳转到下载和发送简历的界面
                            Intent intent = new Intent(getContext(),DownAndSendResumeActivity.class);
                            // The activity receives the extra down_resume set to 1.
                            intent.putExtra("down_resume",1);
                            startActivity(intent);
                        }else {
                            //直接弹窗显示发送和下载简历
                            downResumeDialogFragment.show(getFragmentManager(),"DownResumeDialogFragment");
                        }
                    }

                }
                break;
        }
    }



    //监听RefreshResumeTempleIdEvent的变化
    @Override
    public void update(Observable o, Object arg) {
        // Events from any other Observable are ignored.
        if (o instanceof RefreshResumeTempleIdEvent){
            // An Integer is a new template id and a Boolean is the lock state; any other argument
            // type changes nothing.
            if (arg instanceof Integer){
                mTemplateId = (int) arg;
                // Takes the last page as the resume page, which relies on initData having filled
                // the list.
                UserResumeFragment fragment = (UserResumeFragment) mFragments.get(mFragments.size()-1);
                //立即刷新，重新生成
                fragment.setResumeId(mTemplateId);
            }else if (arg instanceof Boolean){
                //是否有付费墙
                mHasLock = (boolean) arg;
            }

        }
    }

    @Override
    public void onShowEmailDialog() {
        // Uses the same template id as the download dialog that triggered this callback.
        SendResumeDialogFragment dialogFragment = SendResumeDialogFragment.getInstance(mTemplateId);
        dialogFragment.show(getFragmentManager(),"send_resume");
    }
}
