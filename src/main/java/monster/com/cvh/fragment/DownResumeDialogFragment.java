/*
 * Shows a centered, full-width dialog offering to email or download a resume. The template id
 * travels in the fragment arguments, is read in onCreate, and is forwarded with the typed file
 * name to DownAndSendResumeActivity when download is tapped. The email choice goes to the listener
 * set through setOnShowEmailListener. Views are looked up and wired in onActivityCreated, after
 * onCreateView has inflated them.
 */
package monster.com.cvh.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import monster.com.cvh.R;
import monster.com.cvh.activity.DownAndSendResumeActivity;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.listener.EmailDialogListener;

public class DownResumeDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "DownResumeDialogFragmen";
    private View view;
    private ImageView mIvClose;
    private EditText mEdtFileName;
    private TextView mTvEmail;
    private TextView mTvDownload;
    private EmailDialogListener mListener;
    /**
     * Used as is when the fragment has no arguments.
     */
    private int mTemplateId = 1;

    /**
     * 设置回调监听
     * @param listener
     */
    public void setOnShowEmailListener(EmailDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * 创建实例，传递简历模板ID
     * @param templateId
     * @return
     */
    public DownResumeDialogFragment newInstance(int templateId) {
        Bundle bundle = new Bundle();
        bundle.putInt("template_id", templateId);
        DownResumeDialogFragment dialogFragment = new DownResumeDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist but lack the key, getInt yields 0, not the default 1.
            mTemplateId = bundle.getInt("template_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        //去掉Dialog的title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.down_resume_dialog_fragment);

        Window dialogWindow = dialog.getWindow();
        // MATCH_PARENT width makes the dialog span the screen width instead of wrapping its
        // content.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //设置Dialog内部View的摆放位置
        params.gravity = Gravity.CENTER;
        //设置填充父空间
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView searches this inflated view, not the dialog's content view, because
        // onActivityCreated passes the stored field.
        view = inflater.inflate(R.layout.down_resume_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initEvent dereferences the fields it fills.
        initView(view);
        initEvent(view);
    }

    private void initEvent(View view) {
        mIvClose.setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
        mTvDownload.setOnClickListener(this);

    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_dialog_fragment_down_resume_close);
        mEdtFileName = view.findViewById(R.id.edt_dialog_fragment_down_resume_file_name);
        mTvEmail = view.findViewById(R.id.tv_dialog_fragment_down_resume_email);
        mTvDownload = view.findViewById(R.id.tv_dialog_fragment_down_resume_downlaod);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_fragment_down_resume_close:
                // 关闭
                dismiss();
                break;
            case R.id.tv_dialog_fragment_down_resume_email:
                // 显示邮件地址对话框
                mListener.onShowEmailDialog();
                dismiss();
                break;
            case R.id.tv_dialog_fragment_down_resume_downlaod:
                // The text is read before dismiss; an empty field gives an empty file name.
                String fileName = mEdtFileName.getText().toString();
                dismiss();
                // 跳转下载界面
                Intent intent = new Intent(getContext(), DownAndSendResumeActivity.class);
                intent.putExtra("template_id", mTemplateId);
                intent.putExtra("file_name", fileName);
                // The value 0 marks the request as a download; the template id and file name go
                // under the same keys that DownResumeFragment.newInstance uses.
                intent.putExtra(Constans.DOWN_RESUME, Constans.DOWN_LOAD_RESUME);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
