package com.pelmeto.liao.constant;

/**
 * UI Demo Model的value
 */
public class DemoModel {

}
