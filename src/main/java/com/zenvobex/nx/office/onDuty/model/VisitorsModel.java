/*
 * Holds one visitor entry as a serializable bean of an id and six String fields for unit, reason,
 * receiver, time, result and remark. Apart from the key, which is called id here but visitorsId
 * there, the names match the visitor group of DutyRecordsSonModel. No field is validated or
 * converted, and each stays null until its setter is called.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.io.Serializable;

public class VisitorsModel  implements Serializable{
    /**
     * Fixed serialization id, kept stable so that instances written before a field is added can
     * still be read, with the new field left null.
     */
    private static final long serialVersionUID = -6940971132262532029L;
    private String id;
    private String visitorsUnit;//单位
    private String visitorsContent;//事由
    private String visitorsReceive;//签收人
    private String visitorsTime;//时间
    private String visitorsResult;//处理结果
    private String visitorsRemark;//备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
