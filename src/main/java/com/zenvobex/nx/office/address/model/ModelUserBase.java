/*
 * Serializable contact record with read-only fields and a copying clone.
 */
package com.zenvobex.nx.office.address.model;

import java.io.Serializable;

/**
 * 通讯录中的联系人
 */
public class ModelUserBase implements Serializable, Cloneable {
    private String id;
    private String name;
    private String department;
    private String role;
    private String tel;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getRole() {
        return role;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies each field reference; all fields are immutable Strings, so the
            // two copies cannot affect each other. Because the class is Cloneable, the catch never
            // runs.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
