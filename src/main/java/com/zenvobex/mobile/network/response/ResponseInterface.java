package com.zenvobex.mobile.network.response;

import java.util.List;

/**
 * Contract for response bodies: a success check, a message, and decoding of the data as one object
 * or as a list.
 */
public interface ResponseInterface {
    Object getObject(Class classOfT);

    List getList(Class classOfT);

    String getMsg();

    boolean processSuccess();
}
