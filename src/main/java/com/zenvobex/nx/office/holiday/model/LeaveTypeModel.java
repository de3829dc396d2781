/*
 * Read-only leave category: an id and a display name, both Strings.
 */
package com.zenvobex.nx.office.holiday.model;

/**
 * 请假类别
 */
public class LeaveTypeModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
