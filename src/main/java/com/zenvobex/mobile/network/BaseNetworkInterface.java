/*
 * Callbacks a view implements for one request: loading starts, loading ends, success and error.
 */
package com.zenvobex.mobile.network;

public interface BaseNetworkInterface {
    void loadding();

    void loaddingFinish();

    void requestSuccess(Object object);

    void requestError(String msg);
}
