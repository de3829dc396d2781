/*
 * FrameLayout wrapping a single MonthView that is created in the constructor.
 */
package com.zenvobex.nx.commonlibrary.calendar.month;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the month grid.
 */
public class MonthCalendarView extends FrameLayout {
    private final MonthView monthView;

    public MonthCalendarView(Context context) {
        super(context);
        monthView = new MonthView(context);
        addView(monthView);
    }

    /**
     * Always returns that same view.
     */
    public MonthView getCurrentMonthView() {
        return monthView;
    }
}
