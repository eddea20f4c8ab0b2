/*
 * Base for the fragments that edit parts of a resume, built on the permission-requesting fragment.
 * In onCreate it builds two dialogs that both depend on the subclass's change check and save
 * method. A progress dialog is shown while data is submitted, and its back key saves unsaved edits
 * instead of dismissing. An unsaved-changes dialog lets the user either quit without saving or
 * save. deepCopyList gives subclasses a serialization-based deep copy, so they can hold an
 * unedited snapshot of a list to compare against later.
 */
package monster.com.cvh.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.listener.OnHideKeyBoardListener;

/**
 * 简历各个模块碎片的父类
 */
public abstract class ResumeInfoBaseFragment extends PermissionFragment
        implements OnHideKeyBoardListener {

    private static final String TAG = "ResumeInfoBaseFragment";

    /**
     * 数据提交时的等待进度
     */
    protected ProgressDialog mDialog;

    /**
     * 当用户修改了内容，未进行保存，则弹出对话框
     */
    protected AlertDialog mAlertDialog;

    /**
     * 复制对象list
     * 使用序列化实现深克隆，其中涉及到的所有类都需要实现序列化接口
     *
     * @param src 目标对象
     * @param <T> 传进来是什么类型list返回就是什么
     * @return 返回复制后的list，复制失败时为null
     */
    protected <T> List<T> deepCopyList(List<T> src) {
        // Stays null unless the whole write and read round trip succeeds, so callers get null for
        // a null-safe failure signal.
        List<T> dest = null;
        try {
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // Every element and everything it references must be Serializable; any other object
            // throws an IOException here, and the method then returns null.
            out.writeObject(src);

            // 从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The unchecked cast holds because the stream contains exactly the list written above,
            // so the copy has the same runtime list type as the source.
            dest = (List<T>) in.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }

        return dest;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*实例化ProgressDialog，设置提示信息以及当用户按下返回键取消对话框时，
         * 若用户信息有修改，保存数据避免数据丢失*/
        mDialog = new ProgressDialog(getContext());
        mDialog.setMessage(getResources().getString(R.string.wait));
        // The key listener runs before the dialog's default back handling, so its return value
        // decides whether back cancels the progress dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOnKey = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With no unsaved edits the listener returns false, and back behaves as usual;
                    // with edits it saves and returns true, consuming the key so the dialog stays
                    // up.
                    if (!isDataUnchanged()) {
                        saveInfoData();
                        isOnKey = true;
                    }
                }
                return isOnKey;
            }
        });
        // A touch outside must not hide the progress dialog while a submit is still running.
        mDialog.setCanceledOnTouchOutside(false);

        /*当用户修改了内容，未进行保存，弹出对话框，
         * 选择取消，不保存关闭退出
         * 选择确定，保存数据*/
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.edt_info_un_save_tips)
                .setNegativeButton(R.string.edt_info_un_save_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The host activity is closed before the keyboard is hidden, so
                                // the edits are thrown away without being saved.
                                getActivity().finish();
                                hiddenSoftInput();
                            }
                        }).setPositiveButton(R.string.edt_info_un_save_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The confirm button only saves; closing the screen afterwards is
                                // left to the subclass's saveInfoData.
                                saveInfoData();
                            }
                        }).create();
        // Back or an outside touch just closes this dialog, leaving the user on the screen with
        // the edits still in place.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 监听回调，隐藏软键盘
     */
    @Override
    public void onHideKeyBoard() {
        hiddenSoftInput();
    }

    /**
     * Should return true when nothing has been edited; the progress dialog's back handling saves
     * only when this returns false.
     */
    public abstract boolean isDataUnchanged();

    /**
     * 退出时的调用的方法
     */
    public abstract void onExit();

    /**
     * 保存数据的方法
     */
    protected abstract void saveInfoData();
}
