/*
 * Holds one patrol entry as a serializable bean: an id plus four String fields for time, person,
 * place and result. Apart from the key, which is called id here but patrolId there, the field
 * names match the patrol group of DutyRecordsSonModel. The person field is a single String, so any
 * list of names is held as one text value with whatever separator the caller chose.
 */
package com.zenvobex.nx.office.onDuty.model;

import java.io.Serializable;

public class PatrolMolel  implements Serializable{
    private static final long serialVersionUID = -8492773654764497478L;
    private String id;
    private String patrolTime;//签到时间
    private String patrolPerson;//巡查人列表
    private String patrolAddress;//地点
    private String patrolContent;//巡查结果

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
