package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * A coupon of an order. No caller reads its fields.
 */
public class CouponBean implements Serializable {
}
