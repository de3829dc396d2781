/*
 * Stand-in for SmartRefreshLayout 1.0.x's api.RefreshLayout (not the library, which no registry
 * serves), written for this app's callers: they only receive it in the refresh callbacks and call
 * nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
