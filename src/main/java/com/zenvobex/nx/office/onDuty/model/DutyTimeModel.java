/*
 * Holds one day of the duty table's left column: weekday, date and shift. The values are set once
 * in the constructor and are only read after that.
 */
package com.zenvobex.nx.office.onDuty.model;

/**
 * 值班表左侧一天：星期、日期、班次
 */
public class DutyTimeModel {
    private String week;
    private String date;
    private String dateStatu;

    /**
     * The parameters come weekday first, then date, then shift code.
     */
    public DutyTimeModel(String week, String date, String dateStatu) {
        this.week = week;
        this.date = date;
        this.dateStatu = dateStatu;
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    public String getDateStatu() {
        return dateStatu;
    }
}
