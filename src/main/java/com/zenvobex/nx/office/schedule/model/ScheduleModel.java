/*
 * Plain serializable data holder for one schedule entry: a no-argument bean whose private fields
 * are read and written only through matching getters and setters, with no validation or derived
 * values. Times are kept as long values, and participant and owner ids are kept as single strings.
 * Because it implements Serializable, a whole instance can travel as one object, as the detail
 * screen does when it receives an entry through an Intent extra and later turns the same instance
 * into JSON for saving.
 */
package com.zenvobex.nx.office.schedule.model;

import java.io.Serializable;

public class ScheduleModel implements Serializable{
    private String scheduleId;// --日程id
    private long currentDayTime;
    private String possessorId;//--所有者id
    private String possessor;  //--所有者
    /**
     * Comma-joined ids that run parallel to participant, for example "a,b"; the detail screen
     * splits this string back into a list to preselect people.
     */
    private String participantId;//--参与者id
    private String scheduleStaffId;
    private String cycleScheduleId;//--循环日程id
    /**
     * When false, the detail screen disables every editable row, the checkboxes and the bottom
     * buttons.
     */
    private boolean modify;//--是否可修改
    private String creatorId;//--创建者id
    /**
     * Value 2 makes the detail screen show the owner row and require an owner before saving.
     */
    private int scheduleType;//--日程类型 个人 1 领导 2
    private String content;//--日程内容
    private String remindWay;//--提醒方式
    private String creatorName;
    private String color;
    private int cycle;//--重复方式
    /**
     * Epoch milliseconds, wrapped in java.util.Date by the detail screen; saving is refused when
     * it is after endDate.
     */
    private long beginDate;//--日程开始时间
    private long endDate;//--日程结束日期
    /**
     * Written as 1 when its checkbox is ticked and 0 otherwise; only 1 counts as ticked when the
     * entry is shown again.
     */
    private int remindSms;
    private int remindMsg;
    /**
     * On display, 2 shows the important label and every other value shows the ordinary one.
     */
    private int importance;//--日程重要性 一般 1 重要 2
    /**
     * On display, 0 and 1 both show the ordinary label; values outside 0 to 4 show no label.
     */
    private int emergency;//--紧急程度 一般 1 加急 2 特急 3 紧急 4
    /**
     * On display, any value other than 1 is shown as completed.
     */
    private int hasDid;//--是否完成 未完成 1 完成 2
    private int remindEmail;
    private long remindTime;
    /**
     * Display names joined with commas, in the same order as participantId.
     */
    private String participant;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPossessorId() {
        return possessorId;
    }

    public void setPossessorId(String possessorId) {
        this.possessorId = possessorId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }


    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }


    public String getCycleScheduleId() {
        return cycleScheduleId;
    }

    public void setCycleScheduleId(String cycleScheduleId) {
        this.cycleScheduleId = cycleScheduleId;
    }

    public String getScheduleStaffId() {
        return scheduleStaffId;
    }

    public void setScheduleStaffId(String scheduleStaffId) {
        this.scheduleStaffId = scheduleStaffId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }


    public int getRemindEmail() {
        return remindEmail;
    }

    public void setRemindEmail(int remindEmail) {
        this.remindEmail = remindEmail;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }


    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public String getPossessor() {
        return possessor;
    }

    public void setPossessor(String possessor) {
        this.possessor = possessor;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }


    public int getHasDid() {
        return hasDid;
    }

    public void setHasDid(int hasDid) {
        this.hasDid = hasDid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRemindWay() {
        return remindWay;
    }

    public void setRemindWay(String remindWay) {
        this.remindWay = remindWay;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public int getEmergency() {
        return emergency;
    }

    public void setEmergency(int emergency) {
        this.emergency = emergency;
    }

    public int getRemindSms() {
        return remindSms;
    }

    public void setRemindSms(int remindSms) {
        this.remindSms = remindSms;
    }

    public int getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(int remindMsg) {
        this.remindMsg = remindMsg;
    }

    public long getCurrentDayTime() {
        return currentDayTime;
    }

    public void setCurrentDayTime(long currentDayTime) {
        this.currentDayTime = currentDayTime;
    }
}
