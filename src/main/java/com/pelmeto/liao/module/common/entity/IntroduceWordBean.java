package com.pelmeto.liao.module.common.entity;

/**
 * Introduction text delivered to IIntroductionWenziView. No caller reads its fields.
 */
public class IntroduceWordBean {
}
