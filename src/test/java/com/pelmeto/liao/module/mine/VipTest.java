/*
 * Exercises the VIP purchase screen up to the payment call, then the member grade screen and a
 * benefit's detail. The purchase cases cover buying a plan for oneself with Alipay, giving a plan
 * to another phone number with WeChat, and the latest-buyer marquee. Orders are created through
 * unified_order and paid through pay_order. In both payment flows the attempt ends in a failure
 * toast, and the user does not become VIP.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.module.mine.view.VipBuyToUserActivity;
import com.pelmeto.liao.module.mine.view.VipGradeActivity;
import com.pelmeto.liao.module.mine.view.VipQuanyiDetailActivity;
import com.pelmeto.liao.utils.PayUtil;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M8-M10: buy VIP, give VIP to a friend (both up to the payment call, which answers unpaid), member grades. */
public class VipTest extends MineTest {

    @Test
    public void buyingVipByAlipayMakesTheOrderButStaysUnpaid() {
        signIn("13800000008", "is_vip", 0);
        // A plan with id 3 priced 199 is rendered with a ￥ prefix.
        SERVER.add("get_vip_pop_info", record("vip_list", list(record("id", 3, "title", "M8 Annual", "price", "199", "origin_price", "399"))));
        SERVER.add("unified_order", record("order_id", 8001));
        SERVER.add("pay_order", record("order_id", 8001, "orderString", "m8-alipay-order"));
        Activity vip = start(VipBuyActivity.class);
        View plan = row(shown(vip, "M8 Annual"));
        shown(vip, "￥199");

        // Counts profile fetches so the end can show that a failed payment does not reload the
        // user.
        int users = SERVER.posted("get_user_info").size();
        // The pay sheet shows Alipay once the main screen's config has opened it.
        AppApplication.getInstance().setEnableAliPay(true);
        plan.findViewById(R.id.buyBtnTv).performClick();
        // The pay method sheet is a dialog, so the Alipay option is looked up inside its window.
        tap(find(dialogWith("请选择支付方式").getWindow().getDecorView(), "支付宝支付"));
        Map<String, String> pay = posted("pay_order", 0);
        assertEquals("8001", pay.get("order_id"));
        // pay_order carries the order id from unified_order, 8001, and the Alipay pay type
        // constant.
        assertEquals(String.valueOf(PayUtil.ALIPAY), pay.get("pay_type"));
        Map<String, String> order = last(SERVER.posted("unified_order"));
        assertEquals("3", order.get("pid"));
        // Buying for oneself sends the plan id as pid with product_type 1.
        assertEquals("1", order.get("product_type"));

        waitForToast("支付失败!");
        assertEquals(users, SERVER.posted("get_user_info").size());
        // After the failure toast no new profile fetch was made, and the stored user is still not
        // VIP.
        assertEquals(0, AppApplication.getInstance().getUserInfoBean().getIs_vip());
    }

    @Test
    public void aSingleLatestBuyerIsShownInTheMarquee() {
        signIn("13800000011", "is_vip", 0);
        SERVER.add("get_latest_buyer", record("real_name", "M8 Buyer", "vip_title", "M8 Gold"));
        Activity vip = start(VipBuyActivity.class);
        // The marquee joins the buyer's name with a fixed phrase ending in a space, and the VIP
        // title appears as its own text.
        shown(vip, "M8 Buyer 刚刚购买了 ");
        shown(vip, "M8 Gold");
    }

    @Test
    public void givingVipToAFriendByWechatStaysUnpaid() {
        signIn("13800000009");
        SERVER.add("get_vip_pop_info", record("vip_list", list(record("id", 3, "title", "M9 Plan", "price", "199"))));
        SERVER.add("get_vip_info", record("id", 7, "title", "M9 Gift year", "price", "299"));
        SERVER.add("unified_order", record("order_id", 9002));
        SERVER.add("pay_order", record("order_id", 9002, "appid", "wx-m9"));
        Activity vip = start(VipBuyActivity.class);
        View plan = row(shown(vip, "M9 Plan"));
        ViewGroup list = (ViewGroup) plan.getParent();
        // The gift entry is the sibling right after the plan row, found by its index in the shared
        // parent.
        list.getChildAt(list.indexOfChild(plan) + 1).performClick();

        Activity gift = start(next(vip, VipBuyToUserActivity.class));
        shown(gift, "M9 Gift year");
        // The gift screen shows its own plan from get_vip_info, id 7 priced 299, rather than the
        // list plan.
        assertEquals("￥299", ((TextView) gift.findViewById(R.id.priceTv)).getText().toString());
        gift.findViewById(R.id.payBtnTv).performClick();
        assertEquals("请填写赠送的手机号码！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Paying with no phone number entered raises a toast asking for one and creates no order.
        assertTrue(SERVER.posted("unified_order").isEmpty());

        ((EditText) gift.findViewById(R.id.searchEt)).setText("13900009999");
        gift.findViewById(R.id.payBtnTv).performClick();
        Map<String, String> pay = posted("pay_order", 0);
        assertEquals(String.valueOf(PayUtil.WXPAY), pay.get("pay_type"));
        Map<String, String> order = last(SERVER.posted("unified_order"));
        assertEquals("7", order.get("pid"));
        // The gift order sends the gift plan's id 7 as pid and the entered number as gift_mobile.
        assertEquals("13900009999", order.get("gift_mobile"));
        // The WeChat pay reply carries only an appid, and the attempt ends in a toast saying the
        // WeChat version cannot pay.
        waitForToast("当前微信版本不支付支付功能");
    }

    @Test
    public void myGradeShowsItsBenefitsAndABenefitOpensItsDetail() {
        signIn("13800000010");
        SERVER.add("get_grade_info", record("grade_title", "M10 Silver", "exp", 320, "point", 45, "next_grade_remark", "M10 80 more",
                "bar_len_total", 400, "bar_len_has", 320,
                "list_grade", list(
                        record("grade", 1, "title", "M10 Bronze card", "list_privilege", list(record("id", 11, "title", "M10 Badge"))),
                        record("grade", 2, "title", "M10 Silver card", "list_privilege", list(record("id", 12, "title", "M10 Hotline")))),
                "list_remark", list(record("title", "M10 Rule", "content", "M10 Earn by posting"))));
        SERVER.add("get_grade_privilege_list", record("id", 11, "title", "M10 Badge", "content", "M10 a badge",
                "list_grade", list(record("title", "M10 Bronze and up"))));
        SERVER.add("get_grade_privilege_list", record("id", 12, "title", "M10 Hotline", "content", "M10 call us",
                "list_grade", list(record("title", "M10 Silver and up"))));
        // With KEY_ID 2 the grade screen shows the second grade's card title and its Hotline
        // benefit.
        Activity grade = start(VipGradeActivity.class, screen(VipGradeActivity.class).putExtra("KEY_ID", 2));
        shown(grade, "M10 Silver");
        shown(grade, "45积分");
        shown(grade, "M10 Silver card");
        tap(shown(grade, "M10 Hotline"));

        Intent detail = next(grade, VipQuanyiDetailActivity.class);
        // Tapping a benefit passes its id, 12, to the detail screen, which shows the content and
        // grade list of the id 12 privilege.
        assertEquals(12, detail.getIntExtra("KEY_ID", 0));
        Activity benefit = start(detail);
        shown(benefit, "M10 call us");
        shown(benefit, "M10 Silver and up");
    }
}
