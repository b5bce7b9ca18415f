package com.pelmeto.liao.tools;

/**
 * The older screens' name for com.pelmeto.liao.utils.FileUtil; its static members are inherited.
 */
public class FileUtil extends com.pelmeto.liao.utils.FileUtil {
}
