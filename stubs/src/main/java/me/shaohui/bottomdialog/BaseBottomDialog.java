// 替身: BottomDialog 库 (me.shaohui.bottomdialog) 的 BaseBottomDialog —— 从屏幕底部弹出、铺满宽度的 DialogFragment
package me.shaohui.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Subclasses give a layout id and a bindView hook, run in onCreateView on the inflated view;
 * onStart then sets the window to full width at the bottom, dimmed by mDimAmount.
 */
public abstract class BaseBottomDialog extends DialogFragment {
    protected float mDimAmount = 0.2f;
    protected boolean mCancelOutside = true;
    protected String mFragmentTag = "BaseBottomDialog";

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(mCancelOutside);
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = mDimAmount;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, mFragmentTag);
    }
}
