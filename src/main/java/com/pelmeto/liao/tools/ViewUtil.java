package com.pelmeto.liao.tools;

/**
 * The older screens' name for com.pelmeto.liao.utils.ViewUtil; its static members are inherited.
 */
public class ViewUtil extends com.pelmeto.liao.utils.ViewUtil {
}
