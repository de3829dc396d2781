/*
 * Serializable user record that BaseApplication writes to a file and reads back. There is no
 * explicit serialVersionUID, so changing the fields makes older saved files fail to load, and
 * getCurrUser then falls back to an empty user.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

public class ModelUserBase implements Serializable {
    private String id;
    private String sessionId;
    private String name;
    private String userName;
    private String password;

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
