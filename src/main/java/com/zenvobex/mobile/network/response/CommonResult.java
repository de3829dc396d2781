/*
 * Response body with a string code, a message and raw JSON data. The data is decoded only on
 * request, and success means the code equals the string "200".
 */
package com.zenvobex.mobile.network.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用返回：{"code":"200","message":"...","data":...}
 */
public class CommonResult implements ResponseInterface {
    private static final Gson gson = new Gson();
    private String code;
    private String message;
    private JsonElement data;

    @Override
    public Object getObject(Class classOfT) {
        // Absent data or JSON null gives null without calling Gson.
        return data == null || data.isJsonNull() ? null : gson.fromJson(data, classOfT);
    }

    @Override
    public List getList(Class classOfT) {
        // Anything other than a JSON array, an object for example, gives a new empty list.
        if (data == null || !data.isJsonArray())
            return new ArrayList();
        // The parameterized type makes Gson build elements of classOfT rather than generic maps.
        return gson.fromJson(data, TypeToken.getParameterized(ArrayList.class, classOfT).getType());
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean processSuccess() {
        return "200".equals(code);
    }
}
