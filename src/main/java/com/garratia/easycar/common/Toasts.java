/*
 * Login holds a view id taken from the imported R class.
 */
package com.garratia.easycar.common;

import com.baidu.navisdk.R;

public interface Toasts {
	int Login = R.id.bnav_rg_tv_item_name;
}
