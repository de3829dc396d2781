/*
 * Holds one mail record seen from both a sender and a receiver. It pairs message fields such as
 * title, importance and attachment with a state string for each side and a read flag. The long
 * constructor fills most fields at once, but content, createrTime and owner are not among its
 * parameters and stay null until their setters run. Every accessor reads or writes its field
 * directly, with no checks or conversion, so null and empty strings pass through unchanged.
 */
package com.zenvobex.nx.office.bean;

import java.util.Date;

/**
 * 邮件状态 vo
 * 
 *
 */
public class EmailStateVo {
    private String  title;
    
    private String  content;
    
    private String  emergencyDegree;
    
    private String  importance;
    
    /**
     * createrTime is a Date here but a String in EmailVo, so moving a value between the two
     * classes needs an explicit conversion.
     */
    private Date createrTime;
    
    private String  attachment;
    
    private Date lastChangeTimeStamp;
    
    private String  id;
    
    private String emailId;
    
    private String owner;
    
    private String  senderStaffId;
    
    private String  receiverStaffId;
    
    private String  senderName;
    
    private String  receiverName;
    
    private String  senderEmailState;
    
    private String  receiverEmailState;
    
    private String  isRead;
    
    /**
     * receiverStaffId1 and receiverName1 are separate from receiverStaffId and receiverName, and
     * nothing here links one pair to the other or copies between them.
     */
    private String receiverStaffId1;
    
    private String receiverName1;
    
    private String statuType;
    
    public EmailStateVo() {
    }

    /**
     * The 17 parameters do not follow field order: id, attachment, receiverStaffId1, receiverName1
     * and statuType come last. All of them except lastChangeTimeStamp are Strings, so swapping two
     * arguments at a call site still compiles and stores the values in the wrong fields.
     */
    public EmailStateVo(String title, String emergencyDegree, String importance,
            Date lastChangeTimeStamp, String emailId,
            String senderStaffId, String receiverStaffId, String senderName, String receiverName,
            String senderEmailState, String receiverEmailState, String isRead,String id,String attachment,String receiverStaffId1,String receiverName1,String statuType) {
        super();
        this.title = title;
        this.emergencyDegree = emergencyDegree;
        this.importance = importance;
        this.attachment = attachment;
        this.lastChangeTimeStamp = lastChangeTimeStamp;
        this.id = id;
        this.emailId = emailId;
        this.senderStaffId = senderStaffId;
        this.receiverStaffId = receiverStaffId;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.senderEmailState = senderEmailState;
        this.receiverEmailState = receiverEmailState;
        this.isRead = isRead;
        this.receiverStaffId1=receiverStaffId1;
        this.receiverName1=receiverName1;
        this.statuType=statuType;
    }
    
    /**
     * statuType is the last constructor argument and, like the other state strings, is stored
     * exactly as given.
     */
    public String getStatuType() {
        return statuType;
    }

    public void setStatuType(String statuType) {
        this.statuType = statuType;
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
    
    /**
     * The getter returns the stored Date instance itself, and the setter keeps the caller's
     * instance, so a caller that mutates that Date also changes this object.
     */
    public Date getCreaterTime() {
        return createrTime;
    }
    
    public void setCreaterTime(Date createrTime) {
        this.createrTime = createrTime;
    }
    
    public String getAttachment() {
        return attachment;
    }
    
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * The same instance sharing applies to lastChangeTimeStamp; no copy is made in either
     * direction.
     */
    public Date getLastChangeTimeStamp() {
        return lastChangeTimeStamp;
    }

    public void setLastChangeTimeStamp(Date lastChangeTimeStamp) {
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

    /**
     * owner has no constructor parameter, so it can only be set through this setter.
     */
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
     * isRead is text, not a boolean, and any string is accepted without being checked against a
     * set of values.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    
}
