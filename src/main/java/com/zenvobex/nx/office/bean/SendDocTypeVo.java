/*
 * Read-only document category holding a display name, a separate real name and a document number,
 * all Strings.
 */
package com.zenvobex.nx.office.bean;

/**
 * 发文类别及其下一个文号
 */
public class SendDocTypeVo {
    private String showName;
    private String realName;
    private String docNumber;

    public String getShowName() {
        return showName;
    }

    public String getRealName() {
        return realName;
    }

    public String getDocNumber() {
        return docNumber;
    }
}
