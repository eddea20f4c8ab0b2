/*
 * Bottom-anchored comment input dialog. newInstance stores three strings as fragment arguments,
 * and onCreateView reads them back, inflates the input layout and slides it up from below. After a
 * short delay it focuses the text field and toggles the soft keyboard. onStart sizes the window to
 * full width at the bottom with a transparent background. Cancel slides the view back down and
 * dismisses only when that animation ends, and setPublishListener stores a publish callback.
 */
package monster.com.cvh.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import monster.com.cvh.R;
import monster.com.cvh.listener.OnPublishListener;

public class DetailCommentDialog extends DialogFragment {
    private Button mBtnCancel;
    private Button mBtnPulish;
    private String mType;
    private String mTypeKey;
    private String mTypeValue;
    private OnPublishListener mPublishListener;

    /**
     * The values travel in the argument Bundle, which Android keeps across fragment recreation,
     * rather than in fields.
     */
    public static DetailCommentDialog newInstance(String typeKey,String type,String typeValue){
        DetailCommentDialog detailCommentDialog = new DetailCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("typeKey",typeKey);
        bundle.putString("typeValue",typeValue);
        Log.e("CommentDialog", "type: "+type+";typeKey:"+typeKey+":typeValue:"+typeValue );
        detailCommentDialog.setArguments(bundle);
        return detailCommentDialog;
    }
    /*
    * 封装的接口
    * */
    public void setPublishListener(OnPublishListener onPublishListener){
        this.mPublishListener = onPublishListener;
    }

    @Override
    public void onStart() {
        // Window settings go here because the dialog and its window exist by onStart. Height 400
        // is in pixels, so its physical size depends on screen density.
        super.onStart();
        //配置dialog的位置、宽高
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams  layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = 400;
        window.setAttributes(layoutParams);
        //设置背景透明
        int color = ContextCompat.getColor(getActivity(),android.R.color.transparent);
        // A transparent drawable removes the default dialog frame, so only the inflated layout is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 接收传递过来的参数
         */
        Bundle bundle = getArguments();
        mType = bundle.getString("type");
        mTypeKey = bundle.getString("typeKey");
        mTypeValue = bundle.getString("typeValue");
        Log.e("CommentDialog", "type: "+mType+";typeKey:"+mTypeKey+":typeValue:"+mTypeValue );
        //去除标题栏，为纯自定义布局
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.dialog_forum_comment,container,false);
         mBtnPulish =(Button)view.findViewById(R.id.btn_forum_publish);
         mBtnCancel = (Button)view.findViewById(R.id.btn_forum_cancel);
        //获取焦点，弹出自定EditText软键盘
        final EditText edtComment =(EditText)view.findViewById(R.id.edt_comment);

        // The Runnable runs 200 ms later on the main thread, after the view has been returned and
        // the dialog shown. toggleSoftInput shows the keyboard if it is hidden and hides it if it
        // is already visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edtComment.setFocusable(true);
                edtComment.setFocusableInTouchMode(true);
                edtComment.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },200);//延迟200ms执行

        startUpAnimation(view);//从底部向上弹

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; startDownAnimation dismisses it once the slide
                // finishes.
                startDownAnimation(view);//从上往底部
            }
        });

        mBtnPulish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CommentDialog", "onClick: "+edtComment.getText().toString() );
            }
        });
        return view;
    }

    /*
    * 动画效果，从下往上
    * */
    private void startUpAnimation(View view){
        // With RELATIVE_TO_SELF, a Y value of 1 means one full view height: a 400 px tall view
        // starts 400 px below its place and rises to 0 over 400 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1,
                Animation.RELATIVE_TO_SELF,0
        );
        translateAnimation.setDuration(400);
        // fillAfter keeps the end position after the animation stops, so the view does not jump
        // back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.startAnimation(translateAnimation);
    }
    /*
    * 动画效果，从上往下
    * */
    private void startDownAnimation(View view){
        // Moves from the view's own place to one full height below it, the reverse of
        // startUpAnimation.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1
        );
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Dismissing any earlier would remove the window while the view is still sliding down.
            @Override
            public void onAnimationEnd(Animation animation) {
                /*
                * 动画结束之后才去关闭dialog
                * */
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

}
