package com.classroomsdk.viewUi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/** Stand-in for the whiteboard SDK's TimerChronometer (not served): the answer card's elapsed-time clock, a Chronometer. */
public class TimerChronometer extends Chronometer {

    public TimerChronometer(Context context) {
        super(context);
    }

    public TimerChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
