/*
 * Vertical layout of a month calendar, a week row that is built but hidden, and a RecyclerView
 * that fills the remaining height. Both calendars share one selected date. Every tap goes through
 * select, which sets the date on the month and week views and then passes it to the listener.
 * Today is selected in the constructor, before any listener can be set, so that first selection
 * reaches no listener.
 */
package com.zenvobex.nx.commonlibrary.calendar.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvobex.nx.commonlibrary.calendar.OnCalendarClickListener;
import com.zenvobex.nx.commonlibrary.calendar.month.MonthCalendarView;
import com.zenvobex.nx.commonlibrary.calendar.month.OnMonthClickListener;
import com.zenvobex.nx.commonlibrary.calendar.week.OnWeekClickListener;
import com.zenvobex.nx.commonlibrary.calendar.week.WeekCalendarView;

import java.util.Calendar;

/**
 * The month calendar (the week row is kept but not shown) above the list of the selected day's items. Today is
 * selected first; every later selection, a change of month too, goes to the OnCalendarClickListener (month 0-11).
 */
public class ScheduleLayout extends LinearLayout implements OnMonthClickListener, OnWeekClickListener {
    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;
    private final RecyclerView recyclerView;
    private OnCalendarClickListener listener;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendar = new MonthCalendarView(context);
        // The layout itself receives the month view's taps.
        monthCalendar.getCurrentMonthView().setOnMonthClickListener(this);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekCalendar = new WeekCalendarView(context);
        weekCalendar.getCurrentWeekView().setOnWeekClickListener(this);
        // GONE keeps the week row out of layout and drawing, but it still follows every selection.
        weekCalendar.setVisibility(View.GONE);
        addView(weekCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        // Height 0 with weight 1 makes the list take whatever height the calendars leave.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Calendar today = Calendar.getInstance();
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public RecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    private void select(int year, int month, int day) {
        // Setting the date redraws both grids. The month grid moves to the tapped month if that
        // month lies outside the one shown.
        monthCalendar.getCurrentMonthView().setSelectedDate(year, month, day);
        weekCalendar.getCurrentWeekView().setSelectedDate(year, month, day);
        // With no listener set, a selection only updates the views.
        if (listener != null)
            listener.onClickDate(year, month, day);
    }

    @Override
    public void onClickThisMonth(int year, int month, int day) {
        select(year, month, day);
    }

    /**
     * All four callbacks treat a tap the same way. A tap in the previous or next month only
     * changes which month the grid shows, and setSelectedDate already handles that.
     */
    @Override
    public void onClickLastMonth(int year, int month, int day) {
        select(year, month, day);
    }

    @Override
    public void onClickNextMonth(int year, int month, int day) {
        select(year, month, day);
    }

    @Override
    public void onClickDate(int year, int month, int day) {
        // Taps from the week row arrive here.
        select(year, month, day);
    }
}
