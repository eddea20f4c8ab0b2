/*
 * Displays a local file inside the Tencent TBS reader view, with the file name as the title and
 * the full path shown below it. The path comes in through show as an intent extra. initData reads
 * it before initEvent builds the screen, which needs it. If the reader cannot be created, only the
 * name and path are shown. onDestroy stops the reader only when one was made.
 */
package monster.com.cvh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;

/**
 * 用腾讯TBS文件阅读器打开下载的简历
 */
public class FileDisplayActivity extends PermissionActivity implements TbsReaderView.ReaderCallback {

    /**
     * Extra key shared by show, which writes the path, and initData, which reads it.
     */
    private static final String FILE_PATH = "file_path";
    private TbsReaderView mTbsReaderView;
    private String mFilePath;

    public static void show(Context context, String filePath) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initData() {
        mFilePath = getIntent().getStringExtra(FILE_PATH);
    }

    @Override
    protected void initEvent() {
        String fileName = new File(mFilePath).getName();
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(fileName);
        ((TextView) findViewById(R.id.tv_activity_file_display_path)).setText(mFilePath);
        findViewById(R.id.tv_include_top_bar_save).setVisibility(View.GONE);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On failure mTbsReaderView stays null and nothing is added to the frame, which is why
        // onDestroy checks it for null.
        try {
            mTbsReaderView = new TbsReaderView(this, this);
        } catch (IllegalAccessError e) {
            // 当前TBS内核不提供文件阅读器时只显示文件路径
            return;
        }
        ((FrameLayout) findViewById(R.id.fl_activity_file_display)).addView(mTbsReaderView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, mFilePath);
        // The cache directory is handed to the reader as its temporary working folder.
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, getCacheDir().getAbsolutePath());
        // The extension is the text after the last dot, so "cv.docx" gives "docx". With no dot,
        // lastIndexOf returns -1 and the whole name is passed. openFile runs only when preOpen
        // accepts the type; otherwise the frame stays empty.
        if (mTbsReaderView.preOpen(fileName.substring(fileName.lastIndexOf('.') + 1), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * Reader callbacks need no handling here.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
