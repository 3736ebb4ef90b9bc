/*
 * Bottom popup with a date picker for choosing a birthday. onCreate wires the cancel and OK
 * buttons. When a non-empty date string was passed in, it parses that string through
 * DateFormat.dayString2Date and preselects its year, month and day. OK formats the picker's
 * selection as year-month-day with a two-digit month and day, passes it to the listener if there
 * is one, and closes the popup; cancel closes without a callback.
 */
package com.online.course.pupup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.online.course.R;
import com.online.course.util.DateFormat;
import com.zyyoona7.picker.DatePickerView;

import java.util.Calendar;
import java.util.Date;

public class PopupBirthday extends BottomPopupView implements View.OnClickListener{

    private Context context;
    private DatePickerView datePicker;
    /**
     * Initial date text; when it is null or empty, the picker stays at its own default.
     */
    private String date;

    private onListener mListener;

    public PopupBirthday(Context context, String date, onListener listener) {
        super(context);
        this.context = context;
        this.date = date;
        this.mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.pb_cancel).setOnClickListener(this);
        findViewById(R.id.pb_ok).setOnClickListener(this);
        datePicker = (DatePickerView)findViewById(R.id.pb_date_picker);
        datePicker.setTextSize(20f, true);

        if (!TextUtils.isEmpty(date)) {
            Date d = DateFormat.dayString2Date(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so one is added for the picker. The OK path reads the
            // month back without subtracting, which means the picker works with 1 to 12.
            int month = calendar.get(Calendar.MONTH)+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.setSelectedDay(day);
            datePicker.setSelectedMonth(month);
            datePicker.setSelectedYear(year);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_birthday;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_cancel:
                dismiss();
                break;
            case R.id.pb_ok: {
                int year = datePicker.getSelectedYear();
                int month = datePicker.getSelectedMonth();
                int day = datePicker.getSelectedDay();
                String sMonth = "";
                // For example, year 2001, month 3 and day 7 give "2001-03-07", while month 11 and
                // day 25 stay as "11" and "25"; the year is never padded.
                if (month < 10) {
                    sMonth = "0" + month;
                }else {
                    sMonth += month;
                }

                String sDay = "";
                if (day < 10) {
                    sDay = "0" + day;
                }else {
                    sDay += day;
                }

                if (mListener != null)
                    mListener.onItemClick(year + "-" + sMonth + "-" + sDay);
                dismiss();
                break;
            }
        }
    }

    public interface onListener{
        void onItemClick(String date);
    }
}
