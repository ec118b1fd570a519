/*
 * Callbacks from a comment dialog: sending with its input and label views, choosing item types,
 * and dismissal.
 */
package com.dornenex.guangjiegou_b.listener;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

public interface CommentDialogListener {

    void onSend(Dialog dialog, EditText etInput,TextView tvGroupName);
    void onItemsSelected(int[] type);
    void onDismiss();
}
