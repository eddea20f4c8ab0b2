/*
 * A countdown timer bound to a TextView that disables it and shows the remaining seconds, then
 * restores its text and enables it when time runs out. The caller must call start().
 */
package monster.com.cvh.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时，倒计时期间不可点击
 */
public class ResgisterButton extends CountDownTimer {
    private TextView mTextView;

    public ResgisterButton(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabling on every tick keeps the view unclickable for the whole countdown.
        mTextView.setEnabled(false);
        // Integer division floors: 59,990 ms left shows "59秒后重新获取".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}
