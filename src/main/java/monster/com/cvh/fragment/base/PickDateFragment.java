/*
 * Adds keyboard hiding to the permission fragment base by forwarding the listener callback to the
 * inherited hiddenSoftInput.
 */
package monster.com.cvh.fragment.base;

import monster.com.cvh.listener.OnHideKeyBoardListener;

/**
 * 带有隐藏软键盘交互的权限碎片基类
 */
public abstract class PickDateFragment extends PermissionFragment implements OnHideKeyBoardListener {

    /**
     * 监听回调，隐藏软键盘
     */
    @Override
    public void onHideKeyBoard() {
        hiddenSoftInput();
    }
}
