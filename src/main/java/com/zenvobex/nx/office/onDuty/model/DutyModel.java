/*
 * Groups a duty type and a time string with an ArrayList of DutyPersonModel entries. Unlike the
 * other models here, it does not implement Serializable.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.util.ArrayList;

public class DutyModel {

    private String dutyType;//值班类型
    private String time;//时间
    private ArrayList<DutyPersonModel> contentist;//值班人列表

    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Hands out and stores the list reference directly, so the caller and this model share one
     * mutable list.
     */
    public ArrayList<DutyPersonModel> getContentist() {
        return contentist;
    }

    public void setContentist(ArrayList<DutyPersonModel> contentist) {
        this.contentist = contentist;
    }
}
