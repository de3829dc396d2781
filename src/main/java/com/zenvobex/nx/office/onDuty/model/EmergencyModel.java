/*
 * Holds one emergency entry as a serializable bean of an id plus eight String fields about the
 * event and how it was handled. The eight non-id fields have the same names as the emergency group
 * in DutyRecordsSonModel, with id here in place of emergencyId there, so values can be matched
 * getter to setter between the two types. Nothing is parsed or checked, so both the event time and
 * the handling start time are kept as caller-supplied text, and any field may be null.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.io.Serializable;

public class EmergencyModel implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks deserialization of instances written with the
     * current value, while adding fields under the same id keeps old data readable with the new
     * fields left null.
     */
    private static final long serialVersionUID = 493397013699435899L;
    private String id;//突发事件id
    private String emergencyTime;//突发时间
    private String emergencyContent;//事件内容
    private String emergencyReportDetail;//报告单位
    private String emergencyDisposeTime;//处置开始时间
    private String emergencyDisposePerson;//经办人
    private String emergencyDisposeResult;//处置结果
    private String emergencyReceives;//签收人
    private String emergencyRecord;//交接记录

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
