package com.pelmeto.liao.constant;

/**
 * 环信的key及tag
 */
public class HXConstant {
}
