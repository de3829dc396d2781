/*
 * Serializable holder for a string key with a string value, an int value and true/false flags,
 * each read and written through plain accessors. The constructor sets all fields except the
 * half-day flag and the visibility flag, which start as true and false.
 */
package com.zenvobex.nx.office.holiday.model;

import java.io.Serializable;

public class KVModel implements Serializable {
    private String Key;
    private String stringValue;
    private int intValue;
    private boolean isNeedClick;
    private boolean isInVis;
    private boolean checkAM = true;//TRUE指的是AM，false的时候指的是PM

    /**
     * checkAM is not a constructor argument, so every new instance starts on the morning half
     * until setCheckAM is called.
     */
    public KVModel(String key, String stringValue, int intValue, boolean isNeedClick) {
        Key = key;
        this.stringValue = stringValue;
        this.intValue = intValue;
        this.isNeedClick = isNeedClick;
    }

    public boolean isCheckAM() {
        return checkAM;
    }

    public void setCheckAM(boolean checkAM) {
        this.checkAM = checkAM;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public boolean isNeedClick() {
        return isNeedClick;
    }

    public void setNeedClick(boolean needClick) {
        isNeedClick = needClick;
    }
}
