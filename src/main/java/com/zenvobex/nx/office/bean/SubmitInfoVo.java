/*
 * Gathers the inputs of one submit action as strings: user and business ids, a type, a work item
 * id, the next step and next executers, content, a save type, readLeader, assistants, two document
 * type fields and the current task name. All fields start as null, and each accessor reads or
 * writes its field directly, so callers must check for null themselves.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping a member changes that value and stops earlier serialized
 * instances from being read.
 */
public class SubmitInfoVo implements Serializable {
    /**
     * fileIds, nextExecuters and assistants have plural names, but each is a single String.
     * Nothing here splits them or enforces a separator, so their format is whatever the caller
     * stores.
     */
    private String fileIds;

    private String userId;

    private String businessId;

    private String type;

    private String workItemId;

    private String nextExecuters;

    private String nextStep;

    private String content;

    private String saveType;

    private String readLeader;

    private String assistants;

    private String sendDocType; // 发文单位

    private String sendDocTypeNum; // 发文单位名称

    /**
     * currentTaskName is independent of nextStep; setting one leaves the other unchanged.
     */
    private String currentTaskName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNextExecuters() {
        return nextExecuters;
    }

    public void setNextExecuters(String nextExecuters) {
        this.nextExecuters = nextExecuters;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public void setWorkItemId(String workItemId) {
        this.workItemId = workItemId;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getReadLeader() {
        return readLeader;
    }

    public void setReadLeader(String readLeader) {
        this.readLeader = readLeader;
    }

    public String getAssistants() {
        return assistants;
    }

    public void setAssistants(String assistants) {
        this.assistants = assistants;
    }

    public String getSendDocType() {
        return sendDocType;
    }

    public void setSendDocType(String sendDocType) {
        this.sendDocType = sendDocType;
    }

    public String getSendDocTypeNum() {
        return sendDocTypeNum;
    }

    public void setSendDocTypeNum(String sendDocTypeNum) {
        this.sendDocTypeNum = sendDocTypeNum;
    }

    public String getCurrentTaskName() {
        return currentTaskName;
    }

    public void setCurrentTaskName(String currentTaskName) {
        this.currentTaskName = currentTaskName;
    }

}
