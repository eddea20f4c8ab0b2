/*
 * A bottom dialog whose view is inflated from dialog_edit_text; this class binds no views itself.
 */
package monster.com.cvh.util;

import android.view.View;

import me.shaohui.bottomdialog.BaseBottomDialog;
import monster.com.cvh.R;

/**
 * 底部弹出的评论输入框，布局中的控件由调用者在 BottomDialog.ViewListener 中绑定
 */
public class EditTextDialog extends BaseBottomDialog {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public void bindView(View v) {
    }
}
