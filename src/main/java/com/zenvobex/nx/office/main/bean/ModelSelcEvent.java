/*
 * Drop-down choice pairing a display name with a code, both set only by the constructor and read
 * through getters.
 */
package com.zenvobex.nx.office.main.bean;

/**
 * 下拉选择项
 */
public class ModelSelcEvent {
    private String eventName;
    private String enentCode;

    public ModelSelcEvent(String eventName, String enentCode) {
        this.eventName = eventName;
        this.enentCode = enentCode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEnentCode() {
        return enentCode;
    }
}
