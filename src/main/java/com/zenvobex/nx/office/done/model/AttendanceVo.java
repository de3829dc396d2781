/*
 * Holds one status code string for a day, with a getter only.
 */
package com.zenvobex.nx.office.done.model;

/**
 * 一天的考勤状态代码（见OfficeConstants）
 */
public class AttendanceVo {
    private String code;

    public String getCode() {
        return code;
    }
}
