/*
 * Holds one mail record as plain String fields with getters and setters that do no checks, so any
 * value, including null, is stored as given. EmailPresenter parses list replies into these objects
 * through CommonResult.getList and detail replies through getObject, so the same class carries
 * both a list row and a single mail's details. It implements Serializable, so instances can be
 * written with Java serialization.
 */
package com.zenvobex.nx.office.email.model;

import java.io.Serializable;

/**
 * 邮件列表
 */
public class EmailStateVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible changes to
     * the fields. Without it, Java derives the id from the shape of the class, and most changes to
     * the class would make old data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;// ID
    private String title;// 主题
    private String content;// 内容
    private String emailId;// 邮件ID
    private String owner;// 所有人
    private String senderStaffId;// 发送人
    private String receiverStaffId;// 接收人
    private String senderName;// 发送人名称
    private String receiverName;// 接受人名称
    private String senderEmailState;// 发送人邮件状态ID
    private String receiverEmailState;// 接受人邮件状态ID
    private String emergencyDegree;// 紧急程度ID
    private String importance;// 重要程度ID
    /**
     * The send time, like both timestamps below, is kept as raw text; nothing in this class
     * parses, compares or orders it.
     */
    private String createrTime;// 发送时间
    private String attachment;// 附件
    private String lastChangeTimeStamp;// 最后修改时间戳
    private String timeStamp;// 时间戳
    /**
     * The read state is a String rather than a boolean, so callers compare its text.
     */
    private String isRead;//是否已读
    private String statuType;
    private String receiverName1;
    private String receiverStaffId1;
    /**
     * EmailPresenter's reply and forward methods take an emailStateId argument of the same name.
     */
    private String emailStateId;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Static accessor for the serialization id constant; it is not an instance property, and
     * calling it has no effect on serialization.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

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

    public String getLastChangeTimeStamp() {
        return lastChangeTimeStamp;
    }

    public void setLastChangeTimeStamp(String lastChangeTimeStamp) {
        this.lastChangeTimeStamp = lastChangeTimeStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSenderStaffId() {
        return senderStaffId;
    }

    public void setSenderStaffId(String senderStaffId) {
        this.senderStaffId = senderStaffId;
    }

    public String getReceiverStaffId() {
        return receiverStaffId;
    }

    public void setReceiverStaffId(String receiverStaffId) {
        this.receiverStaffId = receiverStaffId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderEmailState() {
        return senderEmailState;
    }

    public void setSenderEmailState(String senderEmailState) {
        this.senderEmailState = senderEmailState;
    }

    public String getReceiverEmailState() {
        return receiverEmailState;
    }

    public void setReceiverEmailState(String receiverEmailState) {
        this.receiverEmailState = receiverEmailState;
    }

    /**
     * Returns the read flag exactly as it was set; null means no value was set.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getReceiverStaffId1() {
        return receiverStaffId1;
    }

    public void setReceiverStaffId1(String receiverStaffId1) {
        this.receiverStaffId1 = receiverStaffId1;
    }

    public String getReceiverName1() {
        return receiverName1;
    }

    public void setReceiverName1(String receiverName1) {
        this.receiverName1 = receiverName1;
    }

    public String getStatuType() {
        return statuType;
    }

    public void setStatuType(String statuType) {
        this.statuType = statuType;
    }

    public String getEmailStateId() {
        return emailStateId;
    }

    public void setEmailStateId(String emailStateId) {
        this.emailStateId = emailStateId;
    }
}
