/*
 * FrameLayout wrapping a single WeekView created in the constructor; getCurrentWeekView always
 * returns that same view.
 */
package com.zenvobex.nx.commonlibrary.calendar.week;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the week row.
 */
public class WeekCalendarView extends FrameLayout {
    private final WeekView weekView;

    public WeekCalendarView(Context context) {
        super(context);
        weekView = new WeekView(context);
        addView(weekView);
    }

    public WeekView getCurrentWeekView() {
        return weekView;
    }
}
