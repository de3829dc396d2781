/*
 * Holds one duty report as a serializable bean. It pairs single-valued details (report time, duty
 * type, the dutyZZ and dutyZY entries, absentees, a remark and three signature strings) with three
 * lists of DutyRecordsSonModel rows. Every value is a String or a List, and nothing is parsed or
 * validated, so times stay in whatever text form the caller supplies. Each field starts as null
 * and changes only through its setter; no method derives one field from another.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.io.Serializable;
import java.util.List;

public class DutyDetailInfoModel  implements Serializable{
    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -8460916558013234931L;

    private String id;
    private String reportTime;//上报时间
    private String dutyType;//值班类型
    private String dutyZZ;//值长
    private String dutyZY;//值员
    private String absents;//缺席
    private String remark;//备注
    private String signatureBZ;//班长签名
    private String signatureLD;//领导签名
    private String signatureGD;//值长签名

    /**
     * All three lists share the element type DutyRecordsSonModel, which declares patrol, visitor
     * and emergency fields together, so the type alone does not stop a patrol row from also
     * carrying visitor or emergency values.
     */
    private List<DutyRecordsSonModel> patrol;//巡视情况
    private List<DutyRecordsSonModel> visitors;//外来人情况
    private List<DutyRecordsSonModel> emergency;//突发情况

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public String getDutyZZ() {
        return dutyZZ;
    }

    public void setDutyZZ(String dutyZZ) {
        this.dutyZZ = dutyZZ;
    }

    public String getDutyZY() {
        return dutyZY;
    }

    public void setDutyZY(String dutyZY) {
        this.dutyZY = dutyZY;
    }

    public String getAbsents() {
        return absents;
    }

    public void setAbsents(String absents) {
        this.absents = absents;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignatureBZ() {
        return signatureBZ;
    }

    public void setSignatureBZ(String signatureBZ) {
        this.signatureBZ = signatureBZ;
    }

    public String getSignatureLD() {
        return signatureLD;
    }

    public void setSignatureLD(String signatureLD) {
        this.signatureLD = signatureLD;
    }

    public String getSignatureGD() {
        return signatureGD;
    }

    public void setSignatureGD(String signatureGD) {
        this.signatureGD = signatureGD;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this model;
     * it is null until setPatrol runs. The visitors and emergency accessors below behave the same
     * way.
     */
    public List<DutyRecordsSonModel> getPatrol() {
        return patrol;
    }

    public void setPatrol(List<DutyRecordsSonModel> patrol) {
        this.patrol = patrol;
    }

    public List<DutyRecordsSonModel> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<DutyRecordsSonModel> visitors) {
        this.visitors = visitors;
    }

    public List<DutyRecordsSonModel> getEmergency() {
        return emergency;
    }

    public void setEmergency(List<DutyRecordsSonModel> emergency) {
        this.emergency = emergency;
    }
}
