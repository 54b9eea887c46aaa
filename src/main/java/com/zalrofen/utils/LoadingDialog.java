package com.zalrofen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** A modal "please wait" dialog shown while a request runs. */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses unless the screen that shows the dialog is already destroyed. */
    public void dismiss(Context context) {
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            dismiss();
        }
    }
}
