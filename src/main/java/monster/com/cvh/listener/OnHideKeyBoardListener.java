package monster.com.cvh.listener;

/**
 * 一个通用的隐藏软键盘的事件 回调接口
 */
public interface OnHideKeyBoardListener {
    /**
     *  只做简单的接口声明，作为一个事件监听方案
     */
    public void onHideKeyBoard();
}
