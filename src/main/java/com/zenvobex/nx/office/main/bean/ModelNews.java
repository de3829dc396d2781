/*
 * Read-only news or file entry: a title, a date and one attachment reference, all Strings.
 */
package com.zenvobex.nx.office.main.bean;

/**
 * 通知公告、接收文件、局发文件
 */
public class ModelNews {
    private String title;
    private String date;
    private String attchment; // fileId:fileName

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getAttchment() {
        return attchment;
    }
}
