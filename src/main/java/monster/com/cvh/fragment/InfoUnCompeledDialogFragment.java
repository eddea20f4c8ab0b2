/*
 * Shows a one-button alert whose text comes from the fragment arguments. getInstance stores the
 * message in a Bundle set as the arguments, which Android keeps when it recreates the fragment,
 * and onCreateDialog reads the message back from there.
 */
package monster.com.cvh.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import monster.com.cvh.R;

/**
 * 提示信息未填写完整（或网络不可用）的对话框
 */
public class InfoUnCompeledDialogFragment extends DialogFragment {

    private static final String MESSAGE = "message";

    public static InfoUnCompeledDialogFragment getInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        InfoUnCompeledDialogFragment dialogFragment = new InfoUnCompeledDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button means the tap just dismisses the dialog.
        // getArguments would be null if the fragment were built with new instead of getInstance.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(R.string.dialog_info_un_compeled_confirm, null)
                .create();
    }
}
