/*
 * Wraps a list of SMSItemVo records as its single result field, set by the constructor or setter
 * and returned unchanged.
 */
package com.zenvobex.nx.office.message.model;

import java.util.ArrayList;

public class MsgDto {
    public MsgDto(ArrayList<SMSItemVo> vo) {
        this.result = vo;
    }

    private ArrayList<SMSItemVo> result;

    public ArrayList<SMSItemVo> getResult() {
        return result;
    }

    public void setResult(ArrayList<SMSItemVo> result) {
        this.result = result;
    }

}
