/*
 * One-row grid showing the Sunday-to-Saturday week that holds the selected day. A tap selects the
 * tapped day and passes it to the listener.
 */
package com.zenvobex.nx.commonlibrary.calendar.week;

import android.content.Context;

import com.zenvobex.nx.commonlibrary.calendar.DayGridView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The week of the selected day.
 */
public class WeekView extends DayGridView {
    private OnWeekClickListener listener;

    public WeekView(Context context) {
        super(context, 1);
    }

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Calendar firstDay() {
        Calendar c = new GregorianCalendar(year, month, day);
        // For a Thursday (DAY_OF_WEEK 5), the start moves back 1 - 5 = -4 days to the Sunday.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    protected void onDayClick(int y, int m, int d) {
        setSelectedDate(y, m, d);
        if (listener != null)
            listener.onClickDate(y, m, d);
    }
}
