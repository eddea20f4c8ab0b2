/*
 * Shows one of two resume screens in a single container, chosen by the "down_resume" integer in
 * the launching Intent. initData reads that mode together with a template id and a file name, and
 * initEvent uses them, so initEvent depends on initData having already run. Mode 0 shows a
 * DownResumeFragment built from the template id and file name, and mode 1 shows an
 * UnLockResumeFragment. Any other value leaves the container empty under the title bar.
 */
package monster.com.cvh.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.fragment.DownResumeFragment;
import monster.com.cvh.fragment.UnLockResumeFragment;

public class DownAndSendResumeActivity extends PermissionActivity {
    @BindView(R.id.tv_include_top_bar_title)
    TextView mTvTitle;
    @BindView(R.id.tv_include_top_bar_save)
    TextView mTvAction;
    private static final String TAG = "DownAndSendResumeActivi";
    /**
     * -1 means no mode was chosen. It stays -1 when the Intent lacks the extra, and then no
     * fragment is added.
     */
    private int mCode = -1;
    private boolean mIsDownResume = false;
    private DownResumeFragment mDownResumeFragment;
    private int mTemplateId;
    private String mFileName;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_down_and_resume;
    }

    @Override
    protected void initEvent() {
        changeStatusBarColorDark(this, R.color.white);
        // The top bar's save action is hidden on both screens.
        mTvAction.setVisibility(View.GONE);
        if (mCode == 0) {
            mIsDownResume = true;
            mTvTitle.setText(R.string.activity_down_and_send_resume_title);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            mDownResumeFragment = DownResumeFragment.newInstance(mTemplateId, mFileName);
            // replace removes whatever fragment the container already holds before adding this
            // one.
            beginTransaction.replace(R.id.cfl_content, mDownResumeFragment);
            beginTransaction.commit();
        } else if (mCode == 1) {
            mTvTitle.setText(R.string.activity_down_and_send_reseme_unlock_title);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.cfl_content, UnLockResumeFragment.newInstance());
            beginTransaction.commit();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With a null Intent the defaults above stay, so mode -1 shows nothing.
            mCode = intent.getIntExtra("down_resume", -1);
            // The template id falls back to 1 when the extra is missing.
            mTemplateId = intent.getIntExtra("template_id", 1);
            mFileName = intent.getStringExtra("file_name");
            // A missing or empty name is replaced by the default string resource, so the fragment
            // never receives null or an empty name.
            if (mFileName == null || mFileName.isEmpty()) {
                mFileName = getString(R.string.activity_down_and_send_resume_default_file_name);
            }
        }
    }

    @OnClick(R.id.iv_include_top_bar_back)
    public void onViewClicked() {
        // The back arrow closes the screen without any further step.
        finish();
    }
}
