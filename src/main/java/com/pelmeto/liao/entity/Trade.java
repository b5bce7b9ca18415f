/*
 * Holds the data of one order. Prices, counts and times are kept as strings, and payment type,
 * order status and expiry state as int codes described beside their fields. isSelect defaults to
 * false, and every other field starts null or 0 until its setter is called. Serializable lets a
 * whole Trade be written with Java serialization.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

public class Trade implements Serializable{

	/**
	 * Fixing the id at 1 stops Java serialization from rejecting stored or passed instances only
	 * because a computed default id would change after the class is edited.
	 */
	private static final long serialVersionUID = 1L;
	 private String trade_id; // 交易ID ,
	    private String total_price;// 总价 (旺币) ,
	    private String rmb_price;// 总价 (人名币) ,
	    private String trade_num;// 交易单号
	    private String consume_time;// 消费时间 ,
	    private String pay_time;// 支付时间
	    private String place_order_time;// 下单时间
	    /**
	     * Defaults to 0, which is neither listed code, so an unfilled Trade has no valid payment
	     * type.
	     */
	    private int pay_type;// 支付类型 1：旺币支付 2：人名币支付
	    private String product_count;// 商品数量 ,
	    private String price;// 单价 ,
	    private String return_apply_time;// 退货申请时间 ,
	    private String return_time;// 退货时间
	    private String shop_name;// 商店名
	    /**
	     * Also defaults to 0, outside the 1/2 range listed here.
	     */
	    private int trade_limit_status; //交易是否过期 （1：未过期，2：已过期）
	    /**
	     * The default 0 equals the 'ordered, unpaid' code, so this field alone cannot tell an
	     * unset Trade from a real unpaid order.
	     */
	    private int trade_status;// 订单状态 0：已下单，未支付 1：已支付,还未消费 2：申请退单，等待卖方处理 3：卖方同意退货，待退货，退货地址：xx
	    // 4：买方撤销取消退货 ，继续消费 5：卖方拒绝退货 6：买方不同意卖方拒绝，继续申请 7：已消费 8：已退货 问题件
	    private String trade_title;// 交易标题
	    private String product_main_pic;// 商品主图
	    private String pay_check_code;// 支付校验码

	    /**
	     * Selection state for continuing payment; it starts false for each new Trade and changes
	     * only through setIsSelect.
	     */
	    private boolean isSelect = false; //是否选择要继续付款

	    public String getTrade_id() {
	        return trade_id;
	    }

	    public void setTrade_id(String trade_id) {
	        this.trade_id = trade_id;
	    }

	    public String getTotal_price() {
	        return total_price;
	    }

	    public void setTotal_price(String total_price) {
	        this.total_price = total_price;
	    }

	    public String getRmb_price() {
	        return rmb_price;
	    }

	    public void setRmb_price(String rmb_price) {
	        this.rmb_price = rmb_price;
	    }

	    public String getTrade_num() {
	        return trade_num;
	    }

	    public void setTrade_num(String trade_num) {
	        this.trade_num = trade_num;
	    }

	    public String getConsume_time() {
	        return consume_time;
	    }

	    public void setConsume_time(String consume_time) {
	        this.consume_time = consume_time;
	    }

	    public String getPay_time() {
	        return pay_time;
	    }

	    public void setPay_time(String pay_time) {
	        this.pay_time = pay_time;
	    }

	    public String getPlace_order_time() {
	        return place_order_time;
	    }

	    public void setPlace_order_time(String place_order_time) {
	        this.place_order_time = place_order_time;
	    }

	    /**
	     * Returns the code as stored; nothing here checks that it is 1 or 2.
	     */
	    public int getPay_type() {
	        return pay_type;
	    }

	    public void setPay_type(int pay_type) {
	        this.pay_type = pay_type;
	    }

	    public String getProduct_count() {
	        return product_count;
	    }

	    public void setProduct_count(String product_count) {
	        this.product_count = product_count;
	    }

	    public String getPrice() {
	        return price;
	    }

	    public void setPrice(String price) {
	        this.price = price;
	    }

	    public String getReturn_apply_time() {
	        return return_apply_time;
	    }

	    public void setReturn_apply_time(String return_apply_time) {
	        this.return_apply_time = return_apply_time;
	    }

	    public String getReturn_time() {
	        return return_time;
	    }

	    public void setReturn_time(String return_time) {
	        this.return_time = return_time;
	    }

	    public String getShop_name() {
	        return shop_name;
	    }

	    public void setShop_name(String shop_name) {
	        this.shop_name = shop_name;
	    }

	    /**
	     * Returns the raw status code, and callers map it to the 0–8 meanings listed on the field.
	     */
	    public int getTrade_status() {
	        return trade_status;
	    }

	    public void setTrade_status(int trade_status) {
	        this.trade_status = trade_status;
	    }

	    public String getTrade_title() {
	        return trade_title;
	    }

	    public void setTrade_title(String trade_title) {
	        this.trade_title = trade_title;
	    }

	    public String getProduct_main_pic() {
	        return product_main_pic;
	    }

	    public void setProduct_main_pic(String product_main_pic) {
	        this.product_main_pic = product_main_pic;
	    }

	    public String getPay_check_code() {
	        return pay_check_code;
	    }

	    public void setPay_check_code(String pay_check_code) {
	        this.pay_check_code = pay_check_code;
	    }

	    /**
	     * Pairs with setIsSelect rather than following the get/set naming used by the other
	     * accessors.
	     */
	    public boolean isSelect() {
	        return isSelect;
	    }

	    public void setIsSelect(boolean isSelect) {
	        this.isSelect = isSelect;
	    }

	    /**
	     * Returns 1 or 2 as set, or 0 if never set.
	     */
	    public int getTrade_limit_status() {
	        return trade_limit_status;
	    }

	    public void setTrade_limit_status(int trade_limit_status) {
	        this.trade_limit_status = trade_limit_status;
	    }
}
