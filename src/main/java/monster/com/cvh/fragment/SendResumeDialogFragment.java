/*
 * Shows a title-less dialog that collects an e-mail address and asks the server to send the chosen
 * resume template to it. getInstance stores the template id in the arguments, onCreate reads it
 * back, onCreateView wires the send and cancel views to onClick, and a valid address leads to
 * sendResume. The send view stays disabled while a request is pending and is re-enabled on any
 * failure. Requests are tagged with the fragment so onDestroy can cancel them.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import monster.com.cvh.R;
import monster.com.cvh.bean.ResultBean;
import monster.com.cvh.util.RegexUtils;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 输入邮箱地址，由服务器把所选模板的简历发送到该邮箱
 */
public class SendResumeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Initial 1 is replaced in onCreate; that read assumes arguments were set through getInstance,
     * since getArguments() returns null otherwise.
     */
    private int mTemplateId = 1;
    private EditText mEdtEmail;
    private TextView mTvSend;

    /**
     * Passing the id through arguments lets it survive the system recreating the fragment, which a
     * plain field would not.
     */
    public static SendResumeDialogFragment getInstance(int templateId) {
        Bundle bundle = new Bundle();
        bundle.putInt("template_id", templateId);
        SendResumeDialogFragment dialogFragment = new SendResumeDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
        mTemplateId = getArguments().getInt("template_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_send_resume, container, false);
        mEdtEmail = view.findViewById(R.id.edt_dialog_fragment_send_resume_email);
        mTvSend = view.findViewById(R.id.tv_dialog_fragment_send_resume_send);
        mTvSend.setOnClickListener(this);
        // Cancel is not kept in a field because only its click matters.
        view.findViewById(R.id.tv_dialog_fragment_send_resume_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_fragment_send_resume_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_fragment_send_resume_send:
                // Trimmed first, so surrounding spaces do not make a valid address fail the regex
                // check.
                String email = mEdtEmail.getText().toString().trim();
                // Empty input is rejected before RegexUtils is consulted; either failure shows the
                // same error toast and sends nothing.
                if (email.isEmpty() || !RegexUtils.isEmail(email)) {
                    ToastUtil.showShort(getContext(), getString(R.string.dialog_fragment_send_resume_email_error));
                } else {
                    sendResume(email);
                }
                break;
        }
    }

    private void sendResume(String email) {
        // Disabled to stop duplicate sends; every failure path below re-enables it, success
        // dismisses instead.
        mTvSend.setEnabled(false);
        // tag(this) pairs with cancelTag in onDestroy; the token falls back to an empty string
        // when none is stored.
        OkGo.post("https://api.resume-app.example/send_resume_email")
                .tag(this)
                .params("token", SPUtils.getString(getContext(), "token", ""))
                .params("template_id", mTemplateId)
                .params("email", email)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ResultBean bean = new Gson().fromJson(s, ResultBean.class);
                            // Only code 1 counts as success; a body such as {"code":0}, a null
                            // parse result or malformed JSON all fall through to the failure path
                            // below.
                            if (bean != null && bean.getCode() == 1) {
                                ToastUtil.showShort(getContext(), getString(R.string.dialog_fragment_send_resume_success));
                                dismiss();
                                // Returns early so the button is not re-enabled on a dialog that
                                // is being dismissed.
                                return;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Reached for a non-1 code, a null bean or a caught parse error.
                        mTvSend.setEnabled(true);
                        ToastUtil.showShort(getContext(), getString(R.string.dialog_fragment_send_resume_failed));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport or HTTP errors are handled like a rejected response: button
                        // back on, failure toast.
                        mTvSend.setEnabled(true);
                        ToastUtil.showShort(getContext(), getString(R.string.dialog_fragment_send_resume_failed));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged in sendResume.
        OkGo.getInstance().cancelTag(this);
    }
}
