/*
 * Pair of ints, img and status, fixed at construction and read back through getters.
 */
package com.zenvobex.nx.office.main.bean;

/**
 * 考勤图例：图标和说明
 */
public class StatusType {
    private int img;
    private int status;

    public StatusType(int img, int status) {
        this.img = img;
        this.status = status;
    }

    public int getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }
}
