// Stands in for Android-PickerView's TimePickerView (com.bigkoo:pickerview), which Maven Central
// does not serve.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with an hour wheel and a minute wheel, opened by show on the time given to setTime;
 * its confirm button reports the chosen time (on the day of that time) to the
 * OnTimeSelectListener and closes it.
 */
public class TimePickerView {

    public enum Type {
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final TextView title;
    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    /**
     * The type is ignored and the wheels are always hours and minutes, whereas the library's
     * TimePickerView builds the wheels that the given Type names.
     */
    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        hours = wheel(context, 23);
        minutes = wheel(context, 59);
        wheels.addView(hours);
        wheels.addView(minutes);
        root.addView(wheels);
        // Only a confirm button is built; the library's picker also has a cancel button.
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time.set(Calendar.HOUR_OF_DAY, hours.getValue());
                time.set(Calendar.MINUTE, minutes.getValue());
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(time.getTime());
                }
            }
        });
        root.addView(confirm);
        dialog.setContentView(root);
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        return wheel;
    }

    public void setTime(Date date) {
        time.setTime(date);
        hours.setValue(time.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(time.get(Calendar.MINUTE));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Whether a wheel runs on from its last value back to its first.
     */
    public void setCyclic(boolean cyclic) {
        hours.setWrapSelectorWheel(cyclic);
        minutes.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
