/*
 * Two boolean queries, asking whether pulling down and pulling up are allowed.
 */
package com.zenvobex.nx.commonlibrary.pulltorefresh;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
