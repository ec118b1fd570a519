package com.dornenex.guangjiegou_b.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning progress dialog with a message, shown by the screens while a request runs.
 */
public class ProgressDialogF extends ProgressDialog {

    public ProgressDialogF(Context context) {
        super(context);
        // There is no total to show, so the spinner turns until the dialog is dismissed.
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
