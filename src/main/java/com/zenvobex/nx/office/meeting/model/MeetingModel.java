/*
 * Holds one meeting's details as plain strings so the object can be serialized and passed around
 * whole. Every shown field is read and written only through its getter and setter, and none of
 * them validates, parses or defaults its value, so any field reads null until it is set.
 */
package com.zenvobex.nx.office.meeting.model;

import java.io.Serializable;

/**
 * 会议
 */
public class MeetingModel implements Serializable {
    private String id; // 服务端记录id，编辑时原样带回
    private String meetingName;
    private String meetingAddress;
    /**
     * The start, end and remind times are kept as raw strings; nothing here parses them or checks
     * that the end comes after the start.
     */
    private String startTime;
    private String endTime;
    private String remindTime;
    private String digest;
    private String remark; // 附件 fileId:fileName
    /**
     * The reminder switch and its three channel settings are strings as well, with no default, so
     * each reads null until its setter is called.
     */
    private String isRemind;
    private String remindSms;
    private String remindEmail;
    private String remindMsg;
    /**
     * Participant names and ids are two separate strings, and nothing here keeps them in step, so
     * a setter call on one does not touch the other.
     */
    private String metStaff_staffName;
    private String metStaff_staffId;
    /**
     * The recorder's name and id form the same kind of pair, each set on its own.
     */
    private String recorderName;
    private String recorderId;

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getRemindSms() {
        return remindSms;
    }

    public void setRemindSms(String remindSms) {
        this.remindSms = remindSms;
    }

    public String getRemindEmail() {
        return remindEmail;
    }

    public void setRemindEmail(String remindEmail) {
        this.remindEmail = remindEmail;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public String getMetStaff_staffName() {
        return metStaff_staffName;
    }

    public void setMetStaff_staffName(String metStaff_staffName) {
        this.metStaff_staffName = metStaff_staffName;
    }

    public String getMetStaff_staffId() {
        return metStaff_staffId;
    }

    public void setMetStaff_staffId(String metStaff_staffId) {
        this.metStaff_staffId = metStaff_staffId;
    }

    public String getRecorderName() {
        return recorderName;
    }

    public void setRecorderName(String recorderName) {
        this.recorderName = recorderName;
    }

    public String getRecorderId() {
        return recorderId;
    }

    public void setRecorderId(String recorderId) {
        this.recorderId = recorderId;
    }
}
