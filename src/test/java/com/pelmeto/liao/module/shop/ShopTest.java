/*
 * Exercises the report and data mall through Robolectric: the category screen, the search screen
 * and CarDetailActivity, where an order is placed and paid. Every test starts from a SERVER
 * cleared and loaded with one category and one good, opens screens through Screen.open and closes
 * them all afterwards. The order tests queue pre-order, address, order and payment answers. They
 * then read back the JSON each request carried in its "obj" field, using the helper last. Payment
 * is checked through the posted forms, the toast, and an RxBus subscription for PaySuccessEvent.
 */
package com.pelmeto.liao.module.shop;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.shop.view.CarDetailActivity;
import com.pelmeto.liao.module.shop.view.ZiliaoKuMallCategoryActivity;
import com.pelmeto.liao.module.shop.view.ZiliaoKuMallSearchActivity;

import cn.bramemex.mvp.rx.util.RxBus;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pelmeto.liao.module.cldaxue.Screen.closeAll;
import static com.pelmeto.liao.module.cldaxue.Screen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report and data mall: browsing, searching, and buying a good, report or course. */
@Config(qualifiers = "w360dp-h2000dp")
public class ShopTest extends AppTest {

    /** A fresh stand-in with a mall category and a good. */
    @Before
    public void goods() {
        // Clearing first keeps one test's queued answers and recorded posts from reaching the
        // next. The category has id 11 and the good has id 81 at a price of "199".
        SERVER.clear();
        SERVER.add("get_mall_category", record("id", 11, "title", "Industry reports"));
        SERVER.add("get_mall_product_list", record("id", 81, "title", "Steel market report", "price", "199"));
    }

    @After
    public void close() {
        // Screens opened through open are closed after every test, including a failed one.
        closeAll();
    }

    /**
     * Returns the most recent form posted for the action. If the action was never posted, get(-1)
     * throws, so the helper is called only after waiting for the post.
     */
    private static Map<String, String> last(String action) {
        List<Map<String, String>> posted = SERVER.posted(action);
        return posted.get(posted.size() - 1);
    }

    /**
     * Each good's title and its buy button sit in the same row. The row is reached as the title's
     * parent, so this only works while that layout holds.
     */
    private static View parentOf(View view) {
        return (View) view.getParent();
    }

    @Test
    public void mallShowsItsCategoriesAndGoodsAndOpensTheOrder() {
        ZiliaoKuMallCategoryActivity mall = open(ZiliaoKuMallCategoryActivity.class);
        waitFor(() -> texts(mall).contains("Steel market report"));
        TabLayout tabs = mall.findViewById(R.id.tabLayout);
        // A fixed "最新研报" tab comes first, so the first server category lands at tab index 1.
        assertEquals("最新研报", tabs.getTabAt(0).getText().toString());
        assertEquals("Industry reports", tabs.getTabAt(1).getText().toString());
        // The mall asks for its categories with a c_type of "3".
        assertEquals("3", last("get_mall_category").get("c_type"));

        // Buying from the mall opens CarDetailActivity with the good's id as KEY_ID (81) and a
        // KEY_TYPE of 6.
        parentOf(find(mall, "Steel market report")).findViewById(R.id.buyBtnTv).performClick();
        Intent order = shadowOf(mall).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(81, order.getIntExtra("KEY_ID", 0));
        assertEquals(6, order.getIntExtra("KEY_TYPE", 0));

        mall.findViewById(R.id.searchTv).performClick();
        assertEquals(ZiliaoKuMallSearchActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchSendsTheKeywordAndBuysAFoundGood() {
        ZiliaoKuMallSearchActivity search = open(ZiliaoKuMallSearchActivity.class);
        waitFor(() -> texts(search).contains("Steel market report"));
        // The count is taken first, because the screen already listed the goods once when it
        // opened. Only a post beyond that count shows that the keyword search ran.
        int before = SERVER.posted("get_mall_product_list").size();
        EditText searchEt = search.findViewById(R.id.searchEt);
        searchEt.setText("steel");
        // The search runs from the keyboard's send action, without any button press.
        searchEt.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> SERVER.posted("get_mall_product_list").size() > before);
        assertEquals("steel", last("get_mall_product_list").get("keyword"));
        // The same queued good is answered again, so the result list still shows it after the
        // search.
        waitFor(() -> texts(search).contains("Steel market report"));

        parentOf(find(search, "Steel market report")).findViewById(R.id.buyBtnTv).performClick();
        Intent order = shadowOf(search).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(6, order.getIntExtra("KEY_TYPE", 0));
    }

    @Test
    public void aCourseOrderIsPlacedAndItsPaymentAnswersUnpaid() {
        // The email given here is the one later sent in the order's orderList.
        signInAs("id", 7, "email", "li@example.com");
        // The pre-order quote has type 8 and a total of "99.00", one delivery option and one good.
        // The address is the default one, and pay_order returns WeChat payment fields for order
        // 9001.
        SERVER.add("GetPreOrderInfo", record("type", 8, "totalAmount", "99.00", "orderList", list(record(
                "id", "1", "can_use_point", 0, "reduction_per_invite", "0", "usable_coupon_count", 0,
                "expressList", list(record("id", "e1", "title", "Online delivery")),
                "goodsList", list(record("id", 501, "title", "Fracture mechanics", "price", "99.00", "quantity", 1))))));
        SERVER.add("GetMyAcceptInfo", record("id", 3, "accept_name", "Li Lei", "mobile", "13800000000", "address", "1 Steel Rd", "is_default", 1));
        SERVER.add("unified_order_v2", record("order_id", 9001, "totalAmount", "99.00"));
        SERVER.add("pay_order", record("order_id", 9001, "appid", "wx-app", "prepayid", "p-1"));
        List<Object> paid = new ArrayList<>();
        // Every PaySuccessEvent posted on RxBus is collected in paid, so the test can show that
        // none was sent. The subscription is disposed at the end.
        Disposable paidEvents = RxBus.getDefault().register(PaySuccessEvent.class, paid::add);

        CarDetailActivity order = open(CarDetailActivity.class, new Intent().putExtra("KEY_ID", 501).putExtra("KEY_TYPE", 8));
        // The total "99.00" is shown as "￥99.00". The test waits for both the quote and the
        // address, which arrive on separate requests.
        waitFor(() -> "￥99.00".contentEquals(((TextView) order.findViewById(R.id.tv_money)).getText())
                && "Li Lei".contentEquals(((TextView) order.findViewById(R.id.tv_userName)).getText()));
        // The quote request carries its body as a JSON string in the "obj" field. That body holds
        // the order type and the ids of the goods from KEY_TYPE and KEY_ID.
        JsonObject quote = JsonParser.parseString(last("GetPreOrderInfo").get("obj")).getAsJsonObject();
        assertEquals(8, quote.get("type").getAsInt());
        assertEquals(501, quote.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonArray("goodsList")
                .get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(texts(order).contains("Fracture mechanics"));

        tap(shown(order, "提交订单"));
        // Submitting the order leads to a dialog for choosing a payment method. The wait holds
        // until that dialog shows its WeChat entry.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_method_weixin) != null);
        // The placed order carries the type, the chosen address and the user's email, again as
        // JSON in "obj".
        JsonObject placed = JsonParser.parseString(last("unified_order_v2").get("obj")).getAsJsonObject();
        assertEquals(8, placed.get("type").getAsInt());
        assertEquals("Li Lei", placed.getAsJsonObject("acceptInfo").get("accept_name").getAsString());
        assertEquals("li@example.com", placed.getAsJsonArray("orderList").get(0).getAsJsonObject().get("email").getAsString());

        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付"));
        waitFor(() -> !SERVER.posted("pay_order").isEmpty());
        assertEquals("9001", last("pay_order").get("order_id"));
        // Choosing WeChat pay posts pay_order for order 9001 with a pay_type of "5".
        assertEquals("5", last("pay_order").get("pay_type"));
        // Without a usable WeChat client, the payment ends in a toast. No PaySuccessEvent is sent,
        // the order screen stays open and nothing else starts.
        waitFor(() -> "当前微信版本不支付支付功能".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(paid.isEmpty());
        assertFalse(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
        paidEvents.dispose();
    }

    @Test
    public void anOrderWithNoDefaultAddressGoesToTheFirstSavedAddress() {
        signInAs("id", 7);
        SERVER.add("GetPreOrderInfo", record("type", 8, "totalAmount", "99.00", "orderList", list(record(
                "id", "1", "goodsList", list(record("id", 501, "title", "Fracture mechanics", "price", "99.00", "quantity", 1))))));
        // Neither address has is_default set, and they are queued in the order Li Lei then Han
        // Mei.
        SERVER.add("GetMyAcceptInfo", record("id", 3, "accept_name", "Li Lei", "mobile", "13800000000", "address", "1 Steel Rd", "is_default", 0));
        SERVER.add("GetMyAcceptInfo", record("id", 4, "accept_name", "Han Mei", "mobile", "13900000000", "address", "2 Iron Rd", "is_default", 0));
        SERVER.add("unified_order_v2", record("order_id", 9002, "totalAmount", "99.00"));

        CarDetailActivity order = open(CarDetailActivity.class, new Intent().putExtra("KEY_ID", 501).putExtra("KEY_TYPE", 8));
        waitFor(() -> "Li Lei".contentEquals(((TextView) order.findViewById(R.id.tv_userName)).getText()));
        tap(shown(order, "提交订单"));
        waitFor(() -> !SERVER.posted("unified_order_v2").isEmpty());
        JsonObject placed = JsonParser.parseString(last("unified_order_v2").get("obj")).getAsJsonObject();
        // With no default, the order goes to the first saved address, "1 Steel Rd".
        assertEquals("1 Steel Rd", placed.getAsJsonObject("acceptInfo").get("address").getAsString());
    }

    @Test
    public void pointsTurnedOffStayOffWhenTheNewTotalArrives() {
        signInAs("id", 7);
        // The quote allows points, 500 of them, worth "5".
        SERVER.add("GetPreOrderInfo", record("type", 8, "totalAmount", "99.00", "orderList", list(record(
                "id", "1", "can_use_point", 1, "point", 500, "point_money", "5", "reduction_per_invite", "0", "usable_coupon_count", 0,
                "expressList", list(record("id", "e1", "title", "Online delivery")),
                "goodsList", list(record("id", 501, "title", "Fracture mechanics", "price", "99.00", "quantity", 1))))));
        CarDetailActivity order = open(CarDetailActivity.class, new Intent().putExtra("KEY_ID", 501).putExtra("KEY_TYPE", 8));
        CompoundButton points = order.findViewById(R.id.sb_score);
        // Points start switched on, and the screen asks for a second quote with them applied.
        // SERVER.quiet(300) makes the test read the count only once requests have stopped.
        waitFor(() -> points.isChecked() && SERVER.posted("GetPreOrderInfo").size() == 2 && SERVER.quiet(300));

        points.performClick();
        // Turning points off must cause exactly one more quote, with use_point 0. The switch must
        // then stay off after the new total arrives.
        waitFor(() -> SERVER.posted("GetPreOrderInfo").size() >= 3 && SERVER.quiet(300));
        assertFalse(points.isChecked());
        assertEquals(3, SERVER.posted("GetPreOrderInfo").size());
        JsonObject quote = JsonParser.parseString(last("GetPreOrderInfo").get("obj")).getAsJsonObject();
        assertEquals(0, quote.getAsJsonArray("orderList").get(0).getAsJsonObject().get("use_point").getAsInt());
    }
}
