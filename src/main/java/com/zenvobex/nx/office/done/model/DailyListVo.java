/*
 * One person's attendance row: a name and a list of daily statuses, stored as the constructor
 * receives them and returned without copying.
 */
package com.zenvobex.nx.office.done.model;

import java.util.List;

/**
 * 一个人的考勤，每天一个状态
 */
public class DailyListVo {
    private String name;
    private List<AttendanceVo> status;

    public DailyListVo(String name, List<AttendanceVo> status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public List<AttendanceVo> getStatus() {
        return status;
    }
}
