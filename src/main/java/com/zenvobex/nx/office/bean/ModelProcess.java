/*
 * Read-only record of one processing opinion: node, time, author, remark, readLead and one
 * attachment's name and id. No constructor or setter in the class assigns the fields, so a plain
 * new instance returns null from every getter.
 */
package com.zenvobex.nx.office.bean;

/**
 * 一条流程处理意见
 */
public class ModelProcess {
    private String node;
    private String time;
    private String author;
    private String remark;
    private String readLead;
    private String fileName;
    private String fileId;

    public String getNode() {
        return node;
    }

    public String getTime() {
        return time;
    }

    public String getAuthor() {
        return author;
    }

    public String getRemark() {
        return remark;
    }

    public String getReadLead() {
        return readLead;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileId() {
        return fileId;
    }
}
