/*
 * Previews a resume template's cover image and, when the user chooses to use it, downloads the
 * cover into app storage, records it in the local GreenDAO table and returns to MainActivity
 * asking it to refresh the resume. The template arrives as a serializable ResumeShopBean.DataBean
 * extra. The request is tagged with the activity, so onDestroy can cancel a download that is still
 * running.
 */
package monster.com.cvh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.bean.ResumeShopBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.gen.ResumeInfoBeanDao;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 简历模板大图预览，使用模板时下载封面保存到本地数据库并回到主界面刷新简历
 */
public class PhotoActivity extends PermissionActivity implements View.OnClickListener {

    private ResumeShopBean.DataBean mBean;
    private TextView mTvUse;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initData() {
        // Must be set before initEvent runs, because initEvent loads its cover URL straight away.
        mBean = (ResumeShopBean.DataBean) getIntent().getSerializableExtra(Constans.RESUME_INFO_BEAN);
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_photo_title);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(this);
        mTvUse = findViewById(R.id.tv_activity_photo_use);
        mTvUse.setOnClickListener(this);
        Glide.with(this).load(mBean.getCover_image_url()).into((ImageView) findViewById(R.id.iv_activity_photo));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_top_bar_back:
                finish();
                break;
            case R.id.tv_activity_photo_use:
                useTemplate();
                break;
        }
    }

    /**
     * 下载模板封面，保存模板信息（最后一条为当前模板）后回到主界面
     */
    private void useTemplate() {
        // Disabled so a second download cannot start while one is running. It is re-enabled only
        // on error, because success leaves the screen.
        mTvUse.setEnabled(false);
        OkGo.get(mBean.getCover_image_url()).tag(this)
                .execute(new FileCallback(getFilesDir().getAbsolutePath() + File.separator + "template", "cover_" + mBean.getId()) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        ResumeInfoBeanDao resumeInfoBeanDao = GreenDAOManager.getInstance().getmDaoSession().getResumeInfoBeanDao();
                        // 同一模板只保留一条
                        resumeInfoBeanDao.deleteInTx(resumeInfoBeanDao.queryBuilder()
                                .where(ResumeInfoBeanDao.Properties.ResumeId.eq(mBean.getId())).list());
                        // A null key lets GreenDAO assign the row id. The row stores the template
                        // id, locked flag and local cover path. Inserting after the delete makes
                        // it the newest row.
                        resumeInfoBeanDao.insert(new ResumeInfoBean(null, mBean.getId(), mBean.isIs_locked(), file.getAbsolutePath()));
                        Intent intent = new Intent(PhotoActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes
                        // screens above it, so the refresh extra arrives through onNewIntent
                        // instead of a new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra(Constans.PHOTOACTIVITY_REFRESH_RESUME, true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTvUse.setEnabled(true);
                        ToastUtil.showShort(PhotoActivity.this, getString(R.string.net_load_failed));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged download so no callback touches the finished activity.
        OkGo.getInstance().cancelTag(this);
    }
}
