/*
 * Adapts a wrapped ResponseBus to the common response interface. Success means the bus exists and
 * has at least one row, the single-object view is the first row, and the list view is the row list
 * itself. The Class arguments are not used.
 */
package com.zenvobex.mobile.network.response;

import com.zenvobex.mobile.utils.CollectionUtils;

import java.util.List;

public class CommonData<T>  implements ResponseInterface {
    private ResponseBus<T> response;

    @Override
    public Object getObject(Class classOfT) {
        return (response != null && !CollectionUtils.isEmpty(response.getRows())) ? response.getRows().get(0) : null;
    }

    @Override
    public List getList(Class classOfT) {
        return response != null ? response.getRows() : null;
    }

    @Override
    public String getMsg() {
        return response != null ? response.getMessage() : null;
    }


    @Override
    public boolean processSuccess() {
        return response != null && !CollectionUtils.isEmpty(response.getRows());
    }

    public ResponseBus getResponse() {
        return response;
    }

    public void setResponse(ResponseBus response) {
        this.response = response;
    }
}
