/*
 * Wraps one list of ModelValue column entries; the field stays null until set, and the setter
 * keeps the caller's list itself rather than a copy.
 */
package com.zenvobex.nx.office.bean;

import java.util.ArrayList;

/**
 * 展现每个模型具体内容
 * 
 *
 */
public class ModelDetailInfo {
    
    private ArrayList<ModelValue> columns;

    public ArrayList<ModelValue> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<ModelValue> columns) {
        this.columns = columns;
    }
    
}
