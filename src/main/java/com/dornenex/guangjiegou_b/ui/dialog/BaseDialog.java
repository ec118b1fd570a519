package com.dornenex.guangjiegou_b.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt dialog with an optional title, a message and a row of buttons. The buttons are
 * TextViews the caller makes and listens to; the dialog only lays them out.
 */
public class BaseDialog {
    private Activity mActivity;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMsgView;
    private LinearLayout mButtonLayout;

    public BaseDialog(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        // A window feature must be requested before setContentView, or the dialog throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels. The bottom padding is half of it, so the button row sits nearer the
        // edge.
        int padding = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        mTitleView = new TextView(activity);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(mTitleView);

        mMsgView = new TextView(activity);
        mMsgView.setTextColor(0xFF333333);
        mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMsgView.setPadding(0, padding, 0, padding);
        root.addView(mMsgView);

        mButtonLayout = new LinearLayout(activity);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mButtonLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The title, message and button row stack in that order; the title shows until
        // hasTitle(false) is called.
        mDialog.setContentView(root);
    }

    private static int dp(Activity activity, int value) {
        // Converts dp to pixels, rounded. 16 dp gives 32 px at density 2.0 and 24 px at density
        // 1.5.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Shows or hides the title line.
     */
    public void hasTitle(boolean hasTitle) {
        // GONE, not INVISIBLE, so a hidden title takes no space and the message moves up.
        mTitleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setMsgText(String msg) {
        mMsgView.setText(msg);
    }

    /**
     * Replaces the button row with the given views, left to right, sharing the width equally. A
     * view that still sits in another parent (a reused button) is taken out of it first.
     */
    public void setChooseDialog(TextView[] textViews) {
        // Cleared first, so a second call replaces the row rather than adding to it.
        mButtonLayout.removeAllViews();
        for (TextView textView : textViews) {
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            // The style is set on the caller's own views, overriding any gravity, color, size or
            // padding they had.
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF2A7BD6);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = dp(mActivity, 12);
            textView.setPadding(0, padding, 0, padding);
            // Width 0 with weight 1 splits the row equally: with three buttons each gets a third.
            mButtonLayout.addView(textView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
