/*
 * Carries one message record whose fields are read only through getters, so after the object is
 * filled only the read state can change, through setStatus.
 */
package com.zenvobex.nx.office.message.model;

import java.io.Serializable;

/**
 * 一条短信/消息记录（发送或接收），status为0表示未读
 */
public class SMSItemVo implements Serializable {
    private String smsId;
    private String personName;
    private String receivePhones;
    private String content;
    private String time;
    /**
     * As a primitive int, status reads 0 (unread, by the class comment) until it is set.
     */
    private int status;

    public String getSmsId() {
        return smsId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getReceivePhones() {
        return receivePhones;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
