/*
 * Carries one row of a duty report that may describe a patrol, a visitor or an emergency, and
 * DutyDetailInfoModel keeps a separate list of these rows for each kind. The class declares all
 * three groups of fields side by side, each group with its own id. Every field is a String with a
 * plain getter and setter, and nothing links or checks the groups, so any mix of them may be set
 * on one object. toString is the only method that does more than store or return a field.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding,
 * removing or retyping a field therefore changes that id and makes rows serialized before the
 * change unreadable.
 */
public class DutyRecordsSonModel implements Serializable {

    //巡视情况

    private String patrolId;//巡视id
    /**
     * Together with patrolId above, these are the patrol group. Its time, person, address and
     * content fields share names with PatrolMolel, whose key is called plain id.
     */
    private String patrolTime;//巡视时间
    private String patrolPerson;//巡视人
    private String patrolAddress;//巡视地址
    private String patrolContent;//巡视内容


    //外来人处理

    private String visitorsId;//外来人id
    /**
     * Together with visitorsId above, these seven fields are the visitor group. They match
     * VisitorsModel by name, except that VisitorsModel calls its key id.
     */
    private String visitorsUnit;//单位
    private String visitorsContent;//事由
    private String visitorsReceive;//签收人
    private String visitorsTime;//时间
    private String visitorsResult;//处理结果
    private String visitorsRemark;//备注


    //突发事件

    private String emergencyId;//突发事件id
    /**
     * Together with emergencyId above, these nine fields are the emergency group. They match
     * EmergencyModel field for field, except that EmergencyModel calls its key id.
     */
    private String emergencyTime;//突发时间
    private String emergencyContent;//事件内容
    private String emergencyReportDetail;//报告单位
    private String emergencyDisposeTime;//处置开始时间
    private String emergencyDisposePerson;//经办人
    private String emergencyDisposeResult;//处置结果
    private String emergencyReceives;//签收人
    private String emergencyRecord;//交接记录

    /**
     * Builds one line listing all 21 fields in declaration order as name='value'. A field that was
     * never set prints as 'null' inside the quotes, because string concatenation turns a null
     * reference into the text null. An empty string prints as '', so the two cases can be told
     * apart in logs.
     */
    @Override
    public String toString() {
        return "DutyRecordsSonModel{" +
                "patrolId='" + patrolId + '\'' +
                ", patrolTime='" + patrolTime + '\'' +
                ", patrolPerson='" + patrolPerson + '\'' +
                ", patrolAddress='" + patrolAddress + '\'' +
                ", patrolContent='" + patrolContent + '\'' +
                ", visitorsId='" + visitorsId + '\'' +
                ", visitorsUnit='" + visitorsUnit + '\'' +
                ", visitorsContent='" + visitorsContent + '\'' +
                ", visitorsReceive='" + visitorsReceive + '\'' +
                ", visitorsTime='" + visitorsTime + '\'' +
                ", visitorsResult='" + visitorsResult + '\'' +
                ", visitorsRemark='" + visitorsRemark + '\'' +
                ", emergencyId='" + emergencyId + '\'' +
                ", emergencyTime='" + emergencyTime + '\'' +
                ", emergencyContent='" + emergencyContent + '\'' +
                ", emergencyReportDetail='" + emergencyReportDetail + '\'' +
                ", emergencyDisposeTime='" + emergencyDisposeTime + '\'' +
                ", emergencyDisposePerson='" + emergencyDisposePerson + '\'' +
                ", emergencyDisposeResult='" + emergencyDisposeResult + '\'' +
                ", emergencyReceives='" + emergencyReceives + '\'' +
                ", emergencyRecord='" + emergencyRecord + '\'' +
                '}';
    }

    /**
     * The three id accessors come before the rest. Each reads or writes only its own field and
     * leaves the other groups untouched, so setting patrolId does not clear visitor or emergency
     * values.
     */
    public String getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(String patrolId) {
        this.patrolId = patrolId;
    }

    public String getVisitorsId() {
        return visitorsId;
    }

    public void setVisitorsId(String visitorsId) {
        this.visitorsId = visitorsId;
    }

    public String getEmergencyId() {
        return emergencyId;
    }

    public void setEmergencyId(String emergencyId) {
        this.emergencyId = emergencyId;
    }


    public String getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getPatrolPerson() {
        return patrolPerson;
    }

    public void setPatrolPerson(String patrolPerson) {
        this.patrolPerson = patrolPerson;
    }

    public String getPatrolAddress() {
        return patrolAddress;
    }

    public void setPatrolAddress(String patrolAddress) {
        this.patrolAddress = patrolAddress;
    }

    public String getPatrolContent() {
        return patrolContent;
    }

    public void setPatrolContent(String patrolContent) {
        this.patrolContent = patrolContent;
    }

    public String getVisitorsUnit() {
        return visitorsUnit;
    }

    public void setVisitorsUnit(String visitorsUnit) {
        this.visitorsUnit = visitorsUnit;
    }

    public String getVisitorsContent() {
        return visitorsContent;
    }

    public void setVisitorsContent(String visitorsContent) {
        this.visitorsContent = visitorsContent;
    }

    public String getVisitorsReceive() {
        return visitorsReceive;
    }

    public void setVisitorsReceive(String visitorsReceive) {
        this.visitorsReceive = visitorsReceive;
    }

    public String getVisitorsTime() {
        return visitorsTime;
    }

    public void setVisitorsTime(String visitorsTime) {
        this.visitorsTime = visitorsTime;
    }

    public String getVisitorsResult() {
        return visitorsResult;
    }

    public void setVisitorsResult(String visitorsResult) {
        this.visitorsResult = visitorsResult;
    }

    public String getVisitorsRemark() {
        return visitorsRemark;
    }

    public void setVisitorsRemark(String visitorsRemark) {
        this.visitorsRemark = visitorsRemark;
    }

    public String getEmergencyTime() {
        return emergencyTime;
    }

    public void setEmergencyTime(String emergencyTime) {
        this.emergencyTime = emergencyTime;
    }

    public String getEmergencyContent() {
        return emergencyContent;
    }

    public void setEmergencyContent(String emergencyContent) {
        this.emergencyContent = emergencyContent;
    }

    public String getEmergencyReportDetail() {
        return emergencyReportDetail;
    }

    public void setEmergencyReportDetail(String emergencyReportDetail) {
        this.emergencyReportDetail = emergencyReportDetail;
    }

    public String getEmergencyDisposeTime() {
        return emergencyDisposeTime;
    }

    public void setEmergencyDisposeTime(String emergencyDisposeTime) {
        this.emergencyDisposeTime = emergencyDisposeTime;
    }

    public String getEmergencyDisposePerson() {
        return emergencyDisposePerson;
    }

    public void setEmergencyDisposePerson(String emergencyDisposePerson) {
        this.emergencyDisposePerson = emergencyDisposePerson;
    }

    public String getEmergencyDisposeResult() {
        return emergencyDisposeResult;
    }

    public void setEmergencyDisposeResult(String emergencyDisposeResult) {
        this.emergencyDisposeResult = emergencyDisposeResult;
    }

    public String getEmergencyReceives() {
        return emergencyReceives;
    }

    public void setEmergencyReceives(String emergencyReceives) {
        this.emergencyReceives = emergencyReceives;
    }

    public String getEmergencyRecord() {
        return emergencyRecord;
    }

    public void setEmergencyRecord(String emergencyRecord) {
        this.emergencyRecord = emergencyRecord;
    }
}
