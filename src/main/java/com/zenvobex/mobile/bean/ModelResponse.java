/*
 * Holds a typed list of entries, exposed read-only through its getter.
 */
package com.zenvobex.mobile.bean;

import java.util.List;

public class ModelResponse<T> {
    private List<T> entries;

    public List<T> getEntries() {
        return entries;
    }
}
