/*
 * Maps a code, message and data response onto the common interface. Success is exactly the string
 * code "200", both list views read entries from data, and the single-object view always returns
 * null.
 */
package com.zenvobex.mobile.network.response;

import com.zenvobex.mobile.bean.ModelResponse;

import java.util.List;

public class ResponseList<T> implements ResponseInterface {
    private String code;
    private String message;
    private ModelResponse<T> data;

    public List getList() {
        return data.getEntries();
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public Object getObject(Class classOfT) {
        return null;
    }

    @Override
    public List getList(Class classOfT) {
        return data.getEntries();
    }

    @Override
    public boolean processSuccess() {
        return "200".equals(code);
    }
}
