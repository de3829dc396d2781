/*
 * Six-row grid starting on the Sunday on or before the 1st of the selected month. A tap selects
 * the date and tells the listener which month it fell in.
 */
package com.zenvobex.nx.commonlibrary.calendar.month;

import android.content.Context;

import com.zenvobex.nx.commonlibrary.calendar.DayGridView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Six weeks around the selected month. A tap on a greyed day of the previous or next month switches to that month.
 */
public class MonthView extends DayGridView {
    private OnMonthClickListener listener;

    public MonthView(Context context) {
        super(context, 6);
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Calendar firstDay() {
        Calendar c = new GregorianCalendar(year, month, 1);
        // If the 1st is a Wednesday (DAY_OF_WEEK 4), adding 1 - 4 = -3 days lands on the Sunday
        // before.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    protected void onDayClick(int y, int m, int d) {
        // Months are counted as year*12+month so the change across a year compares correctly:
        // December of year 10 is 131 and the following January is 132.
        int shown = year * 12 + month, tapped = y * 12 + m;
        // The shown month is read before this call, because this call can switch the grid to the
        // tapped month.
        setSelectedDate(y, m, d);
        if (listener == null)
            return;
        if (tapped == shown)
            listener.onClickThisMonth(y, m, d);
        else if (tapped < shown)
            listener.onClickLastMonth(y, m, d);
        else
            listener.onClickNextMonth(y, m, d);
    }
}
