/*
 * Carries app constants purely by inheriting ConstantBase, adding none.
 */
package com.zenvobex.nx.constant;

import com.zenvobex.mobile.constant.ConstantBase;

public class Constant extends ConstantBase {
}
