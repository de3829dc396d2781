/*
 * Attendance table of day columns and per-person rows; the getters return the stored lists
 * themselves, not copies.
 */
package com.zenvobex.nx.office.done.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤表：日期表头和每人每天的状态
 */
public class DailyAttendanceVo {
    private ArrayList<CalendarVo> calendarList;
    private ArrayList<DailyListVo> dailyList;

    public List<CalendarVo> getCalendarList() {
        return calendarList;
    }

    public List<DailyListVo> getDailyList() {
        return dailyList;
    }
}
