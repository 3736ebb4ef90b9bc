package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/** Stand-in for the zyyoona7 date picker (not served): three wheels, year, month and day, the days kept to the month. */
public class DatePickerView extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        year = wheel(1900, today.get(Calendar.YEAR), today.get(Calendar.YEAR));
        month = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        day = wheel(1, 31, today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        fitDays();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Text size of the wheels, in sp when isSp, else in px. */
    public void setTextSize(float textSize, boolean isSp) {
        int unit = isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
        for (NumberPicker picker : new NumberPicker[]{year, month, day}) {
            for (int i = 0; i < picker.getChildCount(); i++) {
                View child = picker.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTextSize(unit, textSize);
                }
            }
        }
    }

    public void setSelectedYear(int selectedYear) {
        year.setValue(selectedYear);
        fitDays();
    }

    public void setSelectedMonth(int selectedMonth) {
        month.setValue(selectedMonth);
        fitDays();
    }

    /** The day may be set before its month: the month's length is applied when the month or year is set. */
    public void setSelectedDay(int selectedDay) {
        day.setMaxValue(31);
        day.setValue(selectedDay);
    }

    public int getSelectedYear() {
        return year.getValue();
    }

    public int getSelectedMonth() {
        return month.getValue();
    }

    public int getSelectedDay() {
        return day.getValue();
    }
}
