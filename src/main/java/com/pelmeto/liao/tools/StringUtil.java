package com.pelmeto.liao.tools;

/**
 * The older screens' name for com.pelmeto.liao.utils.StringUtil; its static members are
 * inherited.
 */
public class StringUtil extends com.pelmeto.liao.utils.StringUtil {
}
