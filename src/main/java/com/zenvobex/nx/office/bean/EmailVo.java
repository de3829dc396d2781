/*
 * Carries the editable parts of a mail as plain strings: title, content, emergency degree,
 * importance, creation time and attachment. Each field has a getter and a setter, and none of them
 * validates its value.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

/**
 * email vo
 *
 */
public class EmailVo implements Serializable{
    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes; changing it makes those earlier forms fail to deserialize.
     */
    private static final long serialVersionUID = 2221205646084305862L;

    private String  title;

    private String  content;

    private String  emergencyDegree;

    private String  importance;

    /**
     * The creation time is held as text, so no date format is enforced here.
     */
    private String  createrTime;

    private String  attachment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmergencyDegree() {
        return emergencyDegree;
    }

    public void setEmergencyDegree(String emergencyDegree) {
        this.emergencyDegree = emergencyDegree;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getCreaterTime() {
        return createrTime;
    }

    public void setCreaterTime(String createrTime) {
        this.createrTime = createrTime;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

}
