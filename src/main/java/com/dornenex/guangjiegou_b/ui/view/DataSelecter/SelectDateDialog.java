package com.dornenex.guangjiegou_b.ui.view.DataSelecter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog. The type given at construction comes back with the picked date, so one
 * listener can serve several date fields.
 */
public class SelectDateDialog {
    private Activity mActivity;
    private int mType;
    private OnClickListener mListener;

    public SelectDateDialog(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Opens the dialog on the given date; month is 1 to 12.
     */
    public void show(int year, int month, int day) {
        final DatePicker picker = new DatePicker(mActivity);
        // DatePicker months run 0 to 11, hence the minus one here and the plus one in the
        // callback.
        picker.init(year, month - 1, day, null);
        new AlertDialog.Builder(mActivity)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is pressed, so one set after show()
                        // still gets the result.
                        if (mListener != null) {
                            Calendar calendar = Calendar.getInstance();
                            // clear() zeroes the time fields, so timeInMillis is midnight of the
                            // picked day and not the current time of day.
                            calendar.clear();
                            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                            mListener.onDateSelected(picker.getYear(), picker.getMonth() + 1,
                                    picker.getDayOfMonth(), calendar.getTimeInMillis(), mType);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .show();
    }

    public interface OnClickListener {
        boolean onCancel();

        /**
         * month is 1 to 12; timeInMillis is the start of that day in the default time zone;
         * type is the one the dialog was made with.
         */
        boolean onDateSelected(int year, int month, int day, long timeInMillis, int type);
    }
}
