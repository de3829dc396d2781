/*
 * Serializable, read-only task record with business and work item ids, a type, a title, a date and
 * the current step. No constructor or setter in the class assigns these String fields, so a plain
 * new instance returns null from each getter.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

/**
 * 待办/阅件/已办列表中的一项任务
 */
public class ModelTaskBase implements Serializable {
    private String businessId;
    private String workItemId;
    private String taskType;
    private String title;
    private String date;
    private String currentStep;

    public String getBusinessId() {
        return businessId;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCurrentStep() {
        return currentStep;
    }
}
