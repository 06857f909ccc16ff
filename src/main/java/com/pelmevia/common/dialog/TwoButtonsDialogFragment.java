/*
 * Shows a two-button alert dialog and passes the button presses to its hosting context. onAttach
 * takes the listener from the context and throws if the context does not implement
 * OnClickExtendListener. onCreateDialog sends the positive button to onConfirmClick and the
 * negative button to onCancelClick. onDestroy drops the listener, so the null checks ignore any
 * click that arrives afterwards.
 */
package com.pelmevia.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmevia.common.R;

/**
 * 继续操作弹窗Dialog<br />
 */

public class TwoButtonsDialogFragment extends DialogFragment {
    /**
     * Set only in onAttach and cleared in onDestroy; it refers to the host context, so clearing it
     * means the fragment stops holding that context.
     */
    private OnClickExtendListener onClickExtendListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated with no parent because the dialog supplies the container when
        // setView attaches it.
        View view = inflater.inflate(R.layout.dialog_two_buttons, null);
        builder.setView(view)
                .setPositiveButton(getResources().getString(R.string.continue_do), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (onClickExtendListener != null) {
                            onClickExtendListener.onConfirmClick();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.re_choose), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (onClickExtendListener != null) {
                            onClickExtendListener.onCancelClick();
                        }
                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClickExtendListener) {
            onClickExtendListener = (OnClickExtendListener) context;
        } else {
            // Throwing here makes a missing listener fail as soon as the fragment is attached,
            // before any dialog is shown.
            throw new RuntimeException(context.toString() + "must implement OnClickExtendListener");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClickExtendListener = null;
    }

    //弹窗按钮点击事件
    public interface OnClickExtendListener {
        void onCancelClick(); //取消

        void onConfirmClick(); //确认
    }
}
