package com.talvalia.until;

/**
 * The older screens' name for com.pelmeto.liao.utils.DataCleanManager (cache folder size and
 * clearing); its static members are inherited.
 */
public class DataCleanManager extends com.pelmeto.liao.utils.DataCleanManager {
}
