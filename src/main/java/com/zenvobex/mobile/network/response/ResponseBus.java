/*
 * Typed list of rows plus a message, exposed read-only through getters.
 */
package com.zenvobex.mobile.network.response;

import java.util.List;

public class ResponseBus<T> {
    private List<T> rows;
    private String message;

    public List<T> getRows() {
        return rows;
    }

    public String getMessage() {
        return message;
    }
}
