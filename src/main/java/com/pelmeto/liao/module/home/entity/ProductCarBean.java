/*
 * Data holder for a cart or checkout payload: an int type, a total amount kept as a String, and a
 * list of CarOrder entries, each carrying its goods (OderGood), delivery options (ExpressBean),
 * coupons, point and invoice fields. All three nested classes are inner, non-static classes, so
 * each instance holds a reference to a ProductCarBean, and serializing one also serializes that
 * outer object, which itself implements Serializable. Amounts are mostly Strings while
 * coupon_price is a double, so any arithmetic needs parsing first. OderGood and CarOrder also
 * carry checked and edit-mode flags that only their setters change.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCarBean implements Serializable {

    private int  type;
    /**
     * Kept as a String, so it must be parsed before use in any sum.
     */
    private String totalAmount;
    /**
     * Null until setOrderList is called; the getter hands back this same list, so edits to it
     * change the bean.
     */
    private ArrayList<CarOrder> orderList;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<CarOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<CarOrder> orderList) {
        this.orderList = orderList;
    }

    public class ExpressBean implements Serializable{
        private String id;
        private String title;
        /**
         * Plain flag defaulting to false; nothing here keeps only one ExpressBean in a list
         * checked, so a single choice means clearing the others by hand.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Element type of CarOrder's goodsList; cart_item_id is a String while id is an int, so the
     * two keys have different types.
     */
    public class OderGood implements Serializable {

        private String cart_item_id;
        /**
         * price and origin_price are Strings, so any arithmetic on them, such as with quantity,
         * needs parsing first; quantity has no lower bound here.
         */
        private String price;
        private String origin_price;
        private int quantity;
        private int id;
        private String title;
        private String img_url;
        /**
         * isChecked and isEditeMode default to false and are not printed by toString; their
         * setters are named setChecked and setEditeMode, without the is prefix.
         */
        private boolean isChecked;
        private boolean isEditeMode;


        public boolean isEditeMode() {
            return isEditeMode;
        }

        public void setEditeMode(boolean editeMode) {
            isEditeMode = editeMode;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getCart_item_id() {
            return cart_item_id;
        }

        public void setCart_item_id(String cart_item_id) {
            this.cart_item_id = cart_item_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        @Override
        public String toString() {
            // Wraps id in quotes although it is an int, so it prints as id='5'; the two flag
            // fields are left out.
            return "OderGood{" +
                    "cart_item_id='" + cart_item_id + '\'' +
                    ", id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", price='" + price + '\'' +
                    ", origin_price='" + origin_price + '\'' +
                    ", quantity=" + quantity +
                    '}';
        }
    }

    /**
     * One entry of orderList, holding its goods, express choices and coupons as lists plus money
     * fields and flags; like the other nested classes, it needs an outer ProductCarBean to be
     * created.
     */
    public class CarOrder implements Serializable{
        private String id;
        private int coupon_id;
        /**
         * The only money field held as a double; origin_total, total, point_money and the two
         * reduction fields are Strings, so mixing them needs a parse step.
         */
        private double coupon_price;
        /**
         * need_invoice and show_invoice_info are ints rather than booleans; invoiceInfo stays null
         * unless setInvoiceInfo is called.
         */
        private int need_invoice;
        private String origin_total;
        /**
         * Stored as a String, matching the type of ExpressBean.id, so the chosen ExpressBean's ID
         * can be assigned directly.
         */
        private String express_id;

        private String email;

        /**
         * point, can_use_point and use_point are raw ints; nothing here keeps use_point within
         * can_use_point or point.
         */
        private int point;
        private String point_money;
        private int can_use_point;
        private int use_point;
        private String reduction_per_invite;
        private String reduction_by_invite;


        private FapiaoBean invoiceInfo;
        private String remark;
        /**
         * Both flags default to false, are separate from each OderGood's own flags, and nothing
         * here keeps them in step.
         */
        private boolean isEditeMode;
        private boolean isChecked;
        private String total;
        private int show_invoice_info;//是否显示发票信息
        /**
         * These three lists stay null until their setters run, so a fresh CarOrder returns null
         * from getExpressList, getGoodsList and getCouponList rather than empty lists.
         */
        private ArrayList<ExpressBean> expressList;
        private ArrayList<OderGood> goodsList;
        private ArrayList<CouponBean> couponList;
        /**
         * A separate count, not derived from couponList's size, so the two can differ.
         */
        private int usable_coupon_count;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getUsable_coupon_count() {
            return usable_coupon_count;
        }

        public void setUsable_coupon_count(int usable_coupon_count) {
            this.usable_coupon_count = usable_coupon_count;
        }

        public String getReduction_per_invite() {
            return reduction_per_invite;
        }

        public void setReduction_per_invite(String reduction_per_invite) {
            this.reduction_per_invite = reduction_per_invite;
        }

        public String getReduction_by_invite() {
            return reduction_by_invite;
        }

        public void setReduction_by_invite(String reduction_by_invite) {
            this.reduction_by_invite = reduction_by_invite;
        }

        public int getUse_point() {
            return use_point;
        }

        public void setUse_point(int use_point) {
            this.use_point = use_point;
        }

        public int getCan_use_point() {
            return can_use_point;
        }

        public void setCan_use_point(int can_use_point) {
            this.can_use_point = can_use_point;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getPoint_money() {
            return point_money;
        }

        public void setPoint_money(String point_money) {
            this.point_money = point_money;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }

        public double getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(double coupon_price) {
            this.coupon_price = coupon_price;
        }

        public ArrayList<CouponBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(ArrayList<CouponBean> couponList) {
            this.couponList = couponList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrigin_total() {
            return origin_total;
        }

        public void setOrigin_total(String origin_total) {
            this.origin_total = origin_total;
        }

        public String getExpress_id() {
            return express_id;
        }

        public void setExpress_id(String express_id) {
            this.express_id = express_id;
        }

        public int getNeed_invoice() {
            return need_invoice;
        }

        public void setNeed_invoice(int need_invoice) {
            this.need_invoice = need_invoice;
        }

        public FapiaoBean getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(FapiaoBean invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isEditeMode() {
            return isEditeMode;
        }

        public void setEditeMode(boolean editeMode) {
            isEditeMode = editeMode;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getShow_invoice_info() {
            return show_invoice_info;
        }

        public void setShow_invoice_info(int show_invoice_info) {
            this.show_invoice_info = show_invoice_info;
        }

        public ArrayList<ExpressBean> getExpressList() {
            return expressList;
        }

        public void setExpressList(ArrayList<ExpressBean> expressList) {
            this.expressList = expressList;
        }

        public ArrayList<OderGood> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<OderGood> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
