/*
 * Read-only pair of String name and value; a plain new instance returns null for both.
 */
package com.zenvobex.nx.office.bean;

/**
 * 详情表格中的一列：名称和值
 */
public class ModelValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
