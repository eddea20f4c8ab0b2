// 替身: BottomDialog 库 (me.shaohui.bottomdialog) 的 BottomDialog —— 用链式设置的布局与 ViewListener 建底部对话框
package me.shaohui.bottomdialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Chained setters only store fields, which the base class reads when the view is built; show()
 * uses the manager passed to create.
 */
public class BottomDialog extends BaseBottomDialog {
    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    private ViewListener mViewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mFragmentTag = tag;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(View v) {
        if (mViewListener != null) {
            mViewListener.bindView(v);
        }
    }

    public BaseBottomDialog show() {
        show(mFragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
