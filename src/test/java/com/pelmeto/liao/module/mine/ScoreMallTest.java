/*
 * Covers the points mall: browsing categories and products, adding to the cart, checking out
 * against a saved address, editing and choosing addresses, paying a submitted order from its
 * result page, and the exchange records tabs. Several tests count the posts to an endpoint before
 * a tap and use that count as the index of the post the tap makes, so requests made while loading
 * are not mixed in. Checkout and the exchange records both end on the web order detail titled with
 * R.string.order_detail.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.mine.view.CarScoreDetailActivity;
import com.pelmeto.liao.module.mine.view.EditAddressActivity;
import com.pelmeto.liao.module.mine.view.ManagerAddressActivity;
import com.pelmeto.liao.module.mine.view.MineScoreMallOrderActivity;
import com.pelmeto.liao.module.mine.view.OrderResultActivity;
import com.pelmeto.liao.module.mine.view.ProductAllCategoryScoreActivity;
import com.pelmeto.liao.module.mine.view.ProductScoreListActivity;
import com.pelmeto.liao.module.mine.view.ShoppingScoreCartActivity;
import com.pelmeto.liao.module.mine.view.ShoppingScoreMallActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M4-M7: the points mall, its cart and checkout, delivery addresses, exchange records. */
public class ScoreMallTest extends MineTest {

    @Test
    public void browseTheMallAddAProductToTheCartAndOpenACategory() {
        signIn("13800000004");
        SERVER.add("get_mall_category", record("id", 41, "title", "M4 Cups"));
        SERVER.add("get_mall_product_list", record("id", 401, "title", "M4 Mug", "price", "50.00"));
        Activity mall = start(ShoppingScoreMallActivity.class);
        // Category and product show on the mall itself, and the price "50.00" is expected as 50,
        // with the fraction dropped, followed by the quoted unit.
        shown(mall, "M4 Cups");
        TextView mug = shown(mall, "M4 Mug");
        shown(mall, "50 积分");

        // adds is the number of AddToCart posts so far, so as the index given to posted it picks
        // the one this click makes; with none before, that is index 0.
        int adds = SERVER.posted("AddToCart").size();
        ((View) mug.getParent()).findViewById(R.id.iv_car).performClick();
        Map<String, String> added = posted("AddToCart", adds);
        assertEquals("401", added.get("id"));
        assertEquals("1", added.get("quantity"));
        // The cart badge tv_pop is expected to read 1, and the wait lets it update after the
        // reply.
        waitFor(() -> "1".contentEquals(((TextView) mall.findViewById(R.id.tv_pop)).getText()));

        tap(shown(mall, "M4 Cups"));
        Intent list = next(mall, ProductScoreListActivity.class);
        // The category list takes the category id 41 as an int KEY_ID and posts it back as
        // category_id.
        assertEquals(41, list.getIntExtra("KEY_ID", 0));
        // lists marks where this screen's own request lands among the earlier product-list posts.
        int lists = SERVER.posted("get_mall_product_list").size();
        shown(start(list), "M4 Mug");
        assertEquals("41", posted("get_mall_product_list", lists).get("category_id"));

        // The all-categories screen opens the same list for the same id.
        Activity all = start(ProductAllCategoryScoreActivity.class);
        tap(shown(all, "M4 Cups"));
        assertEquals(41, next(all, ProductScoreListActivity.class).getIntExtra("KEY_ID", 0));
    }

    @Test
    public void checkOutTheCartWithPointsToTheDefaultAddress() {
        // signIn returns the user's id, which is reused as user_id on the saved address.
        int me = signIn("13800000005");
        // The cart, the pre-order answer and the address all name the same cart item m5-c1 and
        // order m5-order, so the screens' requests line up.
        SERVER.add("MyShoppingCart", record("type", 2, "orderList", list(record("id", "m5-order",
                "goodsList", list(record("cart_item_id", "m5-c1", "id", 501, "title", "M5 Tea set", "price", "150", "quantity", 1))))));
        SERVER.add("GetPreOrderInfo", record("type", 2, "totalAmount", "150", "orderList", list(record("id", "m5-order",
                "expressList", list(record("id", "m5-e", "title", "M5 Express")),
                "goodsList", list(record("cart_item_id", "m5-c1", "id", 501, "title", "M5 Tea set", "price", "150", "quantity", 1))))));
        SERVER.add("GetMyAcceptInfo", record("id", 5001, "user_id", me, "accept_name", "M5 Zhang", "mobile", "13800000005",
                "address", "M5 Road 1", "is_default", 1));
        SERVER.add("unified_order_v2", record("order_id", 5001));
        SERVER.add("pay_order", record("order_id", 5001));
        Activity cart = start(ShoppingScoreCartActivity.class);
        shown(cart, "M5 Tea set");
        // The row shows the price too: the total is there once the pre-order has answered.
        waitFor(() -> "150 积分".contentEquals(((TextView) cart.findViewById(R.id.tv_money)).getText()));
        // The pre-order request's obj field carries the cart item id m5-c1.
        assertTrue(last(SERVER.posted("GetPreOrderInfo")).get("obj").contains("m5-c1"));

        cart.findViewById(R.id.tv_jieshuan).performClick();
        Intent confirm = next(cart, CarScoreDetailActivity.class);
        // The confirm screen is titled with the quoted label.
        assertEquals("购物车购买", confirm.getStringExtra("KEY_TITLE"));
        Activity order = start(confirm);
        shown(order, "M5 Express");
        shown(order, "M5 Zhang");
        ((EditText) order.findViewById(R.id.et_remark)).setText("M5 leave at door");
        // pays counts the earlier pay_order posts so that the submit's own post is the one read.
        int pays = SERVER.posted("pay_order").size();
        tap(shown(order, "提交订单"));

        Map<String, String> pay = posted("pay_order", pays);
        // pay_type is expected as 7, the same value the result-page test checks.
        assertEquals("7", pay.get("pay_type"));
        String sent = last(SERVER.posted("unified_order_v2")).get("obj");
        // The order payload carries the default address, the express id m5-e and the typed remark.
        assertTrue(sent.contains("M5 Road 1") && sent.contains("m5-e") && sent.contains("M5 leave at door"));
        Intent detail = next(order, CommonWebViewActivity.class);
        assertEquals(order.getString(R.string.order_detail), detail.getStringExtra("KEY_TITLE"));
        // The detail gets the paid order's id as an int, and String.valueOf lets it be compared
        // with the posted String field.
        assertEquals(pay.get("order_id"), String.valueOf(detail.getIntExtra("KEY_ID", 0)));
    }

    @Test
    public void thePointsOrderShowsTheFirstSavedAddressWhenNoneIsTheDefault() {
        signIn("13800000007");
        // Neither address is marked default, since both have is_default 0.
        SERVER.add("GetMyAcceptInfo", record("id", 7001, "accept_name", "M7 Wu", "mobile", "13800000007", "address", "M7 Road 1", "is_default", 0));
        SERVER.add("GetMyAcceptInfo", record("id", 7002, "accept_name", "M7 Qian", "mobile", "13800000008", "address", "M7 Road 2", "is_default", 0));
        Activity order = start(CarScoreDetailActivity.class);
        shown(order, "M7 Wu");
        // The first saved address, 7001, is the one shown, after its label prefix.
        assertEquals("收件地址：M7 Road 1", ((TextView) order.findViewById(R.id.tv_shoujiandizhi)).getText().toString());
    }

    @Test
    public void editAnAddressAndPickTheDefaultOne() {
        signIn("13800000006");
        SERVER.add("GetMyAcceptInfo", record("id", 6001, "accept_name", "M6 Li", "mobile", "13800000006", "address", "M6 Old Street", "is_default", 0));
        Activity manager = start(ManagerAddressActivity.class);
        TextView name = shown(manager, "M6 Li");

        ((View) name.getParent()).findViewById(R.id.tv_edit).performClick();
        // The row's edit button opens the form prefilled with the saved address.
        Intent edit = next(manager, EditAddressActivity.class);
        Activity form = start(edit);
        EditText address = form.findViewById(R.id.et_address);
        assertEquals("M6 Old Street", address.getText().toString());
        address.setText("M6 New Street");
        int saves = SERVER.posted("EditAcceptInfo").size();
        form.findViewById(R.id.rightTv).performClick();
        // The save posts id 6001, the new address and the unchanged is_default 0, and then the
        // form finishes.
        Map<String, String> saved = posted("EditAcceptInfo", saves);
        assertEquals("6001", saved.get("id"));
        assertEquals("M6 New Street", saved.get("address"));
        assertEquals("0", saved.get("is_default"));
        waitFor(form::isFinishing);

        // Tapping the row's name picks that address as the default: SetDefaultAcceptInfo is posted
        // with its id and the manager closes.
        tap(name);
        assertEquals("6001", posted("SetDefaultAcceptInfo", 0).get("id"));
        waitFor(manager::isFinishing);
    }

    @Test
    public void aSubmittedOrderIsExchangedFromItsResultPage() {
        signIn("13800000052");
        SERVER.add("pay_order", record("order_id", 5002));
        // The result page is opened with a String KEY_ID and the amount text, which it shows after
        // its label.
        Activity result = start(OrderResultActivity.class, screen(OrderResultActivity.class)
                .putExtra("KEY_ID", "5002").putExtra(KeyConstant.KEY_CONTENT, "120积分"));
        shown(result, "订单号：5002");
        shown(result, "需支付：120积分");
        int pays = SERVER.posted("pay_order").size();
        tap(shown(result, "立即支付"));
        Map<String, String> pay = posted("pay_order", pays);
        assertEquals("5002", pay.get("order_id"));
        assertEquals("7", pay.get("pay_type"));
        // Paying opens the web detail with the order id as an int, 5002.
        assertEquals(5002, next(result, CommonWebViewActivity.class).getIntExtra("KEY_ID", 0));
    }

    @Test
    public void exchangeRecordsListTheOrdersToShipAndOpenTheirDetail() {
        int me = signIn("13800000007");
        // The seeded order carries the signed-in user's id returned by signIn.
        SERVER.add("GetOrderList", record("user_id", me, "orderList", list(record("id", "m7-o", "total", "120",
                "goodsList", list(record("id", 701, "title", "M7 Lamp", "price", "120", "quantity", 1))))));
        Activity records = start(MineScoreMallOrderActivity.class);
        // The shown tab's title is checked first, so the rows found below are known to belong to
        // it.
        shown(records, "待发货");
        // The tabs load in parallel: the page of the shown tab (the fragment the adapter made for it), and its
        // request told by what it asks.
        ViewPager pages = records.findViewById(R.id.viewPager);
        assertEquals("待发货", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        Fragment toShip = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        // The shown tab's fragment carries list_type 2, and the GetOrderList check below ties it
        // to a request with that value and this user's id.
        assertEquals(2, toShip.requireArguments().getInt("list_type"));
        waitFor(() -> find(toShip.requireView(), "M7 Lamp") != null);
        TextView lamp = find(toShip.requireView(), "M7 Lamp");
        assertTrue(SERVER.posted("GetOrderList").stream()
                .anyMatch(f -> String.valueOf(me).equals(f.get("user_id")) && "2".equals(f.get("list_type"))));

        // findViewById searches a view and its descendants, so climbing parents from the title
        // stops at the first ancestor holding tv_detail, the order's row.
        View row = lamp;
        while (row.findViewById(R.id.tv_detail) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_detail).performClick();
        Intent detail = next(records, CommonWebViewActivity.class);
        assertEquals(records.getString(R.string.order_detail), detail.getStringExtra("KEY_TITLE"));
        // The detail gets the order id m7-o as a String, under the shared order-detail title.
        assertEquals("m7-o", detail.getStringExtra("KEY_ID"));
    }
}
