/*
 * Holds one day's duty roster: the date, weekday, shift code, leader, monitor and a list of group
 * names. Each value is exposed only through a getter.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.util.List;

/**
 * 一天的值班人员
 */
public class DutyPersonModel {
    private String date;
    private String week;
    private String dateStatu; // 1 白班 2 夜班
    private String leader;
    private String moniter;
    /**
     * The getter returns this same list instance, which may be null.
     */
    private List<String> groups;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDateStatu() {
        return dateStatu;
    }

    public String getLeader() {
        return leader;
    }

    public String getMoniter() {
        return moniter;
    }

    public List<String> getGroups() {
        return groups;
    }
}
