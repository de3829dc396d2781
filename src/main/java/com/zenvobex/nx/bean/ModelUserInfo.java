/*
 * Declares no members of its own and only subtypes ModelUserBase.
 */
package com.zenvobex.nx.bean;

import com.zenvobex.mobile.bean.ModelUserBase;

public class ModelUserInfo extends ModelUserBase {
}
