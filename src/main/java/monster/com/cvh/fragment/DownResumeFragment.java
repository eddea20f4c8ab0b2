/*
 * Downloads the resume PDF for a template into download/CVLink on external storage, shows its
 * progress, then lets the user open the file. initEvent starts the request once the views are
 * ready; the download callbacks update the ring progress and tip text and record the saved path in
 * mFilePath. Tapping done requests the storage permission, then iniX5 opens the file in
 * FileDisplayActivity once the X5 core can load, first waiting for pre-initialisation or a core
 * install if needed. onDestroyView cancels the request and drops the TBS listener, so no callback
 * reaches a closed screen.
 */
package monster.com.cvh.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.FileDisplayActivity;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;
import monster.com.cvh.view.RoundProgressBarWithProgress;

import okhttp3.Call;
import okhttp3.Response;

public class DownResumeFragment extends PermissionFragment {


    private static final String TAG = "DownResumeFragment";
    @BindView(R.id.round_progress_bar_fragment_down_resume)
    RoundProgressBarWithProgress mProgress;
    @BindView(R.id.iv_fragment_down_resume_loading)
    ImageView mIvLoading;
    @BindView(R.id.iv_fragment_down_resume_loaded)
    ImageView mIvLoaded;
    @BindView(R.id.tv_activity_down_resume_tips)
    TextView mTvTips;
    @BindView(R.id.tv_fragment_down_resume_done)
    TextView mTvDone;
    /**
     * Both come from the arguments written by newInstance.
     */
    private int mTemplateId;
    private String mFileName;
    private AnimationDrawable mLoadingAnim;
    /**
     * Prefix for the progress text; for example, it becomes this prefix followed by "(42%)".
     */
    private String mDownStr;
    /**
     * Absolute path of the downloaded file, set in onSuccess and read when the file is opened.
     */
    private String mFilePath;
    //腾讯X5
    private ProgressDialog mDialog;

    public static DownResumeFragment newInstance(int templateId, String fileName) {
        Bundle args = new Bundle();
        args.putInt("template_id", templateId);
        args.putString("file_name", fileName);
        DownResumeFragment fragment = new DownResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTemplateId = bundle.getInt("template_id");
            mFileName = bundle.getString("file_name");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_down_resume;
    }

    @Override
    protected void initData() {
        mDownStr = getResources().getString(R.string.activity_down_and_send_resume_downloading);
    }

    @Override
    protected void initEvent() {

        // Without mounted external storage the method returns before starting the animation, the
        // request or the progress dialog.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showShort(getContext(), "找不到SD卡");
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator + "CVLink" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            // Also creates any missing parent folders; FileCallback writes into this path.
            file.mkdirs();
        }

        //设置动画（加载开始）
        mLoadingAnim = (AnimationDrawable) mIvLoading.getBackground();
        mLoadingAnim.start();

        // Tagging the request with this fragment lets onDestroyView cancel it, and a missing token
        // is sent as an empty string. The file name is the given name plus the current
        // milliseconds: "resume" and 1234 give "resume1234.pdf", and a null name gives
        // "null1234.pdf".
        OkGo.get("https://api.resume-app.example/get_resume_pdf").tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .params("template_id", mTemplateId).execute(new FileCallback(path, mFileName + System.currentTimeMillis() + ".pdf") { //拼接一个当前时间，防止重复
            @Override
            public void onSuccess(File file, Call call, Response response) {
                String contentType = response.header("Content-Type");
                // Any Content-Type other than exactly application/pdf, including a missing header
                // or one with parameters, counts as a failed download, and the saved file is
                // deleted.
                if (!"application/pdf".equals(contentType)) {
                    //下载失败
                    mIvLoaded.setVisibility(View.VISIBLE);
                    mIvLoading.setVisibility(View.INVISIBLE);
                    mTvTips.setText(R.string.activity_down_and_send_resume_downloading_file_error);
                    // 删除下载的文件
                    file.delete();
                } else {
                    //下载成功
                    mTvDone.setVisibility(View.VISIBLE);
                    mIvLoaded.setVisibility(View.VISIBLE);
                    mIvLoading.setVisibility(View.INVISIBLE);
                    mTvTips.setText(R.string.activity_down_and_send_resume_finished);
                    // On success the ring is set to full, whatever progress was last reported.
                    mProgress.setProgress(100);
                }
                //关闭动画（加载结束）
                if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
                    mLoadingAnim.stop();

                }
                // iniX5 and the TBS listener read this path when opening the file.
                mFilePath = file.getAbsolutePath();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                // progress is a fraction from 0 to 1; for example, 0.427 becomes 42 because the
                // cast truncates.
                int pro = (int) (progress * 100);
                mTvTips.setText(mDownStr + "(" + pro + "%)");
                mProgress.setProgress(pro);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mIvLoaded.setVisibility(View.VISIBLE);
                mIvLoading.setVisibility(View.INVISIBLE);
                mTvTips.setText(R.string.activity_down_and_send_resume_downloading_file_error);
                ToastUtil.showShort(getContext(), getString(R.string.activity_down_and_send_resume_downloading_file_error));
            }
        });
        // Built here but shown only by iniX5 while the X5 core is still being prepared.
        mDialog = new ProgressDialog(getContext());
        mDialog.setMessage(getResources().getString(R.string.fragment_user_reseume_download_init_pdf_plugin));
        mDialog.setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.tv_fragment_down_resume_done)
    public void onViewClicked() {
        // The action passed first calls iniX5; null is passed as the second argument.
        requestPermission(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // 初始化x5环境
                iniX5();
            }
        }, null, "android.permission.WRITE_EXTERNAL_STORAGE");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadingAnim != null) {
            mLoadingAnim.stop();  //关闭动画
            mLoadingAnim = null;
        }
        // 取消所有请求
        OkGo.getInstance().cancelTag(this);
        // 注销TBS内核安装回调，界面关闭后不再打开文件
        QbSdk.setTbsListener(null);
    }


    private void iniX5() {
        // If the X5 core is already loadable, the file opens at once and no dialog is shown.
        if (QbSdk.canLoadX5(getContext())) {
            FileDisplayActivity.show(getContext(), mFilePath);
        } else {
            mDialog.show();  //显示加载对话框
            QbSdk.initX5Environment(getContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                /*
                 * 预初始化结束
                 * @param b 是否使用X5内核
                 */
                @Override
                public void onViewInitFinished(boolean b) {
                    // b tells whether the X5 core will be used; when it is false, the file opens
                    // only after mTbsListener reports a finished core install.
                    if (b) {
                        //预加载X5完成
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }
                        FileDisplayActivity.show(getContext(), mFilePath);
                    } else {
                        //预加载X5失败
                        QbSdk.setTbsListener(mTbsListener);
                    }

                }
            });
        }

    }

    // TBS内核安装回调
    private TbsListener mTbsListener = new TbsListener() {
        /*
         * tbs内核下载完成回调
         */
        @Override
        public void onDownloadFinish(int i) {
            Log.e(TAG, "tbs内核下载完成回调: " + i);
        }

        /*
         * 内核安装完成回调，
         * @param i 来源事件的code指
         */
        @Override
        public void onInstallFinish(int i) {
            Log.e(TAG, "内核安装完成回调: " + i);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog.cancel();
            }
            // Opens the file after the core install, the same outcome as the successful pre-init
            // branch.
            FileDisplayActivity.show(getContext(), mFilePath);

        }

        /*
         * 内核下载进度监听,内核未进行下载时无回调
         * @param i 当前内核加载的进度
         */
        @Override
        public void onDownloadProgress(int i) {
            Log.e(TAG, "下载进度监听: " + i);
        }
    };

}
