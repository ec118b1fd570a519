/*
 * Builds the comment dialog in code as one horizontal row: an input field, a live character count
 * and a send button, in a dialog with no title, pinned to the bottom of the screen, with the
 * keyboard opened. Typing updates the count. Tapping send hands the dialog, the field and the
 * count to the listener, and any dismissal calls the listener's onDismiss.
 */
package com.dornenex.guangjiegou_b.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.listener.CommentDialogListener;

/**
 * The comment input dialog: a text field with a character count and a send button, shown at the
 * bottom of the screen. The listener decides what sending does and dismisses the dialog itself.
 */
public class CommentFun {

    /**
     * @param hint shown in the empty text field, e.g. whom the reply goes to
     */
    public static void showCommentDialog(Activity activity, String hint, final CommentDialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = AndroidUtil.dpToPx(activity, 8);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final EditText etInput = new EditText(activity);
        etInput.setHint(hint);
        // Zero width with weight 1 lets the field take all the width left after the count and the
        // button.
        root.addView(etInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Shows how many characters have been typed.
        final TextView tvNumber = new TextView(activity);
        tvNumber.setText("0");
        tvNumber.setPadding(padding, 0, padding, 0);
        root.addView(tvNumber);

        Button btnSend = new Button(activity);
        btnSend.setText("发送");
        root.addView(btnSend);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character in the field, spaces included.
                tvNumber.setText(String.valueOf(s.length()));
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be non-null. It reads
                // the text from etInput and closes the dialog itself.
                listener.onSend(dialog, etInput, tvNumber);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs whenever the dialog closes, whether through the listener's dismiss or
                // through a back press.
                listener.onDismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, so the row spans the screen instead of the default dialog width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to be shown as the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}
