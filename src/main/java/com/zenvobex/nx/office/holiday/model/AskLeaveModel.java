/*
 * Leave request built through setters and partly read back. The title can only be read; user id
 * and name, apply date, leave type, next step, next executers, instruction and return date can
 * only be written. Begin and end dates, both half-day markers, the day count, isLeaveBJ and
 * whereabouts have both getters and setters. The id field has neither.
 */
package com.zenvobex.nx.office.holiday.model;

/**
 * 请假申请
 */
public class AskLeaveModel {
    private String id; // 服务端记录id，销假时原样带回
    private String title;
    private String userId;
    private String userName;
    private String applyDate;
    private String beginDate;
    private String endDate;
    /**
     * Defaults to 0, which is neither morning nor afternoon, until setBeginHarfDay is called.
     */
    private int beginHarfDay; // 1 上午 2 下午
    private int endHarfDay;
    /**
     * Boxed Float, so it stays null until set, while the int fields default to 0.
     */
    private Float days;
    /**
     * Defaults to 0 until setIsLeaveBJ is called.
     */
    private int isLeaveBJ; // 是否离京 0/1
    private String whereabouts;
    private String leaveType;
    private String nextStep;
    private String nextExecuters;
    private String instruction;
    private String returnDate;

    public String getTitle() {
        return title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getBeginHarfDay() {
        return beginHarfDay;
    }

    public void setBeginHarfDay(int beginHarfDay) {
        this.beginHarfDay = beginHarfDay;
    }

    public int getEndHarfDay() {
        return endHarfDay;
    }

    public void setEndHarfDay(int endHarfDay) {
        this.endHarfDay = endHarfDay;
    }

    public Float getDays() {
        return days;
    }

    public void setDays(Float days) {
        this.days = days;
    }

    public int getIsLeaveBJ() {
        return isLeaveBJ;
    }

    public void setIsLeaveBJ(int isLeaveBJ) {
        this.isLeaveBJ = isLeaveBJ;
    }

    public String getWhereabouts() {
        return whereabouts;
    }

    public void setWhereabouts(String whereabouts) {
        this.whereabouts = whereabouts;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setNextExecuters(String nextExecuters) {
        this.nextExecuters = nextExecuters;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
