// 替身: EasyPopup (com.zyyoona7.lib) 1.0.x —— 包着一个内容布局的 PopupWindow, 显示在锚点 View 旁边
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow around a view inflated by setContentView, which must precede createPopup and
 * showAtAnchorView; showing measures that view to place the popup beside the anchor.
 */
public class EasyPopup {
    private final Context mContext;
    private final PopupWindow mPopup;
    private View mContentView;

    public EasyPopup(Context context) {
        mContext = context;
        mPopup = new PopupWindow(context);
    }

    public EasyPopup setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mPopup.setFocusable(enable);
        mPopup.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup createPopup() {
        mPopup.setContentView(mContentView);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View getView(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * vertGravity: 1 锚点上方, 2 锚点下方, 其他与锚点垂直居中; horizGravity: 0 水平居中, 其他与锚点左对齐
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int xOff = horizGravity == 0 ? (anchor.getWidth() - width) / 2 : 0;
        int yOff = vertGravity == 2 ? 0 : vertGravity == 1 ? -(anchor.getHeight() + height) : -(anchor.getHeight() + height) / 2;
        mPopup.showAsDropDown(anchor, xOff + x, yOff + y);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
