package com.pelmeto.liao.tools;

/**
 * The older screens' name for com.pelmeto.liao.utils.AppUtils; its static members are inherited.
 */
public class AppUtils extends com.pelmeto.liao.utils.AppUtils {
}
