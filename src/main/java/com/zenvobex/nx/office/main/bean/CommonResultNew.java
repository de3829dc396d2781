/*
 * Subclass of CommonResult that adds no members and behaves exactly like it.
 */
package com.zenvobex.nx.office.main.bean;

import com.zenvobex.mobile.network.response.CommonResult;

public class CommonResultNew extends CommonResult {
}
