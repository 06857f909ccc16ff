/*
 * Shows either a date (year, month, day) or a time (hour, minute) on NumberPicker wheels from
 * pickerview_time, and turns the wheels' values into a Date. The constructor fixes each wheel's
 * range, shows the wheels for the chosen Type and loads the current moment with setTime. Only
 * after that does it attach one shared change listener. Every wheel change first refits the day
 * wheel to the chosen month through updateDays and then reports getDate to the item listener.
 * onSubmit reports the same value to the time listener.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.pelmevia.customer.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：按 Type 显示年月日或时分的滚轮。滚动时把当前选中的时间报给 OnItemSelectListener，
 * 点确定把选中的时间报给 OnTimeSelectListener。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnItemSelectListener {
        void onItemSelect(Date date);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker min;
    /**
     * Applied again by setRange and updateDays, because a NumberPicker recomputes its wrap flag
     * whenever its min or max changes.
     */
    private boolean cyclic = true;
    private OnTimeSelectListener timeSelectListener;
    private OnItemSelectListener itemSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        year = (NumberPicker) findViewById(R.id.pickerview_year);
        month = (NumberPicker) findViewById(R.id.pickerview_month);
        day = (NumberPicker) findViewById(R.id.pickerview_day);
        hour = (NumberPicker) findViewById(R.id.pickerview_hour);
        min = (NumberPicker) findViewById(R.id.pickerview_min);
        setRange(1900, 2100);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        min.setMinValue(0);
        min.setMaxValue(59);
        // Hidden wheels keep the date or time given by setTime.
        boolean date = type == Type.YEAR_MONTH_DAY;
        year.setVisibility(date ? View.VISIBLE : View.GONE);
        month.setVisibility(date ? View.VISIBLE : View.GONE);
        day.setVisibility(date ? View.VISIBLE : View.GONE);
        hour.setVisibility(date ? View.GONE : View.VISIBLE);
        min.setVisibility(date ? View.GONE : View.VISIBLE);
        // Runs before the change listener is attached, so filling in the current moment reports
        // nothing.
        setTime(new Date());
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Runs for every wheel, not only year and month. When the month gets shorter,
                // setMaxValue pulls a too-large day down, so day 31 becomes 30 on a move to a
                // 30-day month before getDate reads it.
                updateDays();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(getDate());
                }
            }
        };
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, min}) {
            picker.setOnValueChangedListener(changed);
        }
    }

    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        // setMinValue and setMaxValue reset the wrap flag, so the stored cyclic choice is put
        // back.
        setCyclic(cyclic);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // Year and month are set, and the day wheel refitted, before the day is set. Otherwise
        // setValue would clamp the day to the old maximum, turning 31 into 30 while the wheel
        // still ended at 30.
        updateDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        min.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, min}) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * The day wheel ends at the last day of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, leaving only year, month and day 1. Calendar months
        // count from 0, hence the minus one.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        // getActualMaximum gives the month's length: 31 for January, 29 for February in a leap
        // year and 28 otherwise.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(cyclic);
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Starting from a cleared calendar leaves seconds and milliseconds at zero, so the same
        // wheel values always give equal Dates.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), min.getValue());
        return calendar.getTime();
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getDate());
        }
    }
}
