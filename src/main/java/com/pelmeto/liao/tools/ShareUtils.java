package com.pelmeto.liao.tools;

import android.content.Context;

/**
 * The older screens' name for com.pelmeto.liao.utils.ShareUtils: setPlatform, initShare and
 * startShare are inherited.
 */
public class ShareUtils extends com.pelmeto.liao.utils.ShareUtils {
	public ShareUtils(Context context) {
		super(context);
	}
}
