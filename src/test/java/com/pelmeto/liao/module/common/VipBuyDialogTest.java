/*
 * Drives the VIP purchase pop-up against replies registered on SERVER: the plan list, a privilege,
 * the order and the pay request. The test opens the pop-up at position 5 and waits for the plan
 * and privilege rows. It then taps the plan's buy button and follows the order into the pay call.
 * Finally it checks that the failed pay step leaves the user's VIP state, the purchase event and
 * the pop-up untouched. fresh empties SERVER before each test, so replies and recorded posts
 * cannot leak between tests.
 */
package com.pelmeto.liao.module.common;

import android.content.Intent;
import android.widget.TextView;

import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.utils.PayUtil;

import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The VIP pop-up: plans and benefits, then an order paid by WeChat, which this machine lacks. */
@Config(qualifiers = "w360dp-h3000dp")
public class VipBuyDialogTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    @Test
    public void vipPlanIsOrderedButStaysUnpaid() {
        // The user signs in with is_vip 0, the value the last assertion expects to be unchanged.
        signIn("13800000501", "is_vip", 0);
        SERVER.add("get_vip_pop_info", record(
                "title_info", record("description_part_one", "开通VIP会员", "vip_jieshao", "查看全部人脉",
                        "description_part_two", "立享特权"),
                "vip_list", Arrays.asList(record("id", 3, "title", "年度VIP", "price", "199",
                        "origin_price", "399", "tips", "限时特惠"))));
        SERVER.add("get_vip_privilege", record("id", 1, "title", "专属客服", "link", "/app_views/vip/kefu.aspx"));
        SERVER.add("unified_order", record("order_id", 9001, "totalAmount", "199"));
        SERVER.add("pay_order", record("order_id", 9001, "appid", "wx-app", "prepayid", "prepay-9001"));
        AtomicBoolean bought = new AtomicBoolean();
        // The subscription records whether a VipBuySuccessEvent is ever posted; it is disposed at
        // the end so it does not outlive the test.
        Disposable paid = RxBus.getDefault().register(VipBuySuccessEvent.class, event -> bought.set(true));

        VipBuyDialogActivity dialog = Robolectric.buildActivity(VipBuyDialogActivity.class,
                new Intent().putExtra(KeyConstant.KEY_POSITION, 5)).setup().get();
        waitFor(() -> find(dialog, "年度VIP") != null && find(dialog, "专属客服") != null);
        assertEquals("开通VIP会员", ((TextView) dialog.findViewById(R.id.titlePartOneTv)).getText().toString());
        // The position extra 5 reaches the server as the string field vip_pop_place.
        assertEquals("5", lastPosted("get_vip_pop_info").get("vip_pop_place"));

        // Counting get_user_info posts before the tap lets the later check prove no user reload
        // followed the refused payment.
        int userLoads = SERVER.posted("get_user_info").size();
        row(dialog, "年度VIP").findViewById(R.id.buyBtnTv).performClick();
        // The pay call must carry order_id 9001 from the unified_order reply, which shows the
        // order reply feeds the pay request.
        waitFor(() -> lastPosted("pay_order") != null
                && "9001".equals(lastPosted("pay_order").get("order_id")));
        Map<String, String> order = lastPosted("unified_order");
        // pid is the plan's id 3 from vip_list, sent as a string.
        assertEquals("3", order.get("pid"));
        assertEquals("1", order.get("product_type"));
        assertEquals(String.valueOf(PayUtil.WXPAY), lastPosted("pay_order").get("pay_type"));

        // WeChat is not installed: the pay call refuses, nothing is marked paid, the pop-up stays.
        waitFor(() -> "当前微信版本不支付支付功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(userLoads, SERVER.posted("get_user_info").size());
        assertFalse(bought.get());
        assertFalse(dialog.isFinishing());
        assertEquals(0, AppApplication.getInstance().getUserInfoBean().getIs_vip());
        paid.dispose();
    }
}
