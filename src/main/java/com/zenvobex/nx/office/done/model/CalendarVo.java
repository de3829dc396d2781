/*
 * One calendar column: a weekday label and a date string, both read-only.
 */
package com.zenvobex.nx.office.done.model;

/**
 * 考勤表头的一天，date为yyyy-MM-dd
 */
public class CalendarVo {
    private String week;
    private String date;

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }
}
