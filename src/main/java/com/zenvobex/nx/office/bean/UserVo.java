/*
 * Handler person built from an id and a name; only the id can be read back.
 */
package com.zenvobex.nx.office.bean;

/**
 * 办理人员
 */
public class UserVo {
    private String userId;
    private String name;

    public UserVo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }
}
