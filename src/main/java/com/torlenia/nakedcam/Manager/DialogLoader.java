/*
 * Builds and shows a two-button AlertDialog from a message, two labels, a positive-click listener
 * and an activity supplied through setters. getBuilder reads these fields when called, so the
 * setters must run first. The negative button only dismisses the dialog.
 */
package com.torlenia.nakedcam.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogLoader {

    private Context mContext;
    private Activity mActivity;
    private AlertDialog.Builder mBuilder;

    private String mDialogMessages;
    private String mDialogPositive;
    private String mDialogNegative;
    private DialogInterface.OnClickListener mDialogClick;

    public void setupDialog(String message, String positive, String negative) {
        mDialogMessages     = message;
        mDialogPositive     = positive;
        mDialogNegative     = negative;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    public void setDialogClick(DialogInterface.OnClickListener click) {
        mDialogClick = click;
    }

    /**
     * Each call builds a fresh builder and shows a new dialog, so calling it twice shows two
     * dialogs.
     */
    public AlertDialog.Builder getBuilder() {
        mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setMessage(mDialogMessages);
        mBuilder.setPositiveButton(mDialogPositive, mDialogClick);
        mBuilder.setNegativeButton(mDialogNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The dialog is shown here, so callers need not show it; the returned builder has already
        // been used.
        mBuilder.create().show();

        return mBuilder;
    }
}
