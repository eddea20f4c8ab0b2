package monster.com.cvh.listener;

/**
 * 显示邮件对话框的回调接口
 */
public interface EmailDialogListener {
    /**
     * 显示邮件对话框
     */
    public void onShowEmailDialog();
}
