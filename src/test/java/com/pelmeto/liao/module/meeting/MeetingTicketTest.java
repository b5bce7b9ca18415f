/*
 * Drives ticket buying for a meeting, from choosing a ticket through the order, the invoice and
 * the payment. All replies come from stubbed SERVER records. The checks cover both the shown
 * totals and the parameters of unified_order_v2 and pay_order. The payment ends with the unpaid
 * answer, and the order stays open. The remaining tests cover buying before sign-up and a meeting
 * with no tickets. They also cover the invoice form: filled from the saved invoice, reopened with
 * an earlier choice, and refused when it is incomplete.
 */
package com.pelmeto.liao.module.meeting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.meeting.view.InvoiceNewActivity;
import com.pelmeto.liao.module.meeting.view.MeetingSignUpNewActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderDetailNewActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.pelmeto.liao.module.meeting.MeetingUi.dialogWith;
import static com.pelmeto.liao.module.meeting.MeetingUi.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5 buy a meeting ticket: choose the ticket, confirm the order, invoice, pay (answers unpaid). */
public class MeetingTicketTest extends AppTest {

    /**
     * Clears stubs and recorded posts both before and after each test.
     */
    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    /**
     * Passes the meeting id as "KEY_ID". The ticket list asks get_activity_ticket for it.
     */
    private static TicketOrderNewActivity openTickets(String id) {
        // As Router 29, the sign-up confirmation and my meetings start it.
        return start(TicketOrderNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketOrderNewActivity.class).putExtra("KEY_ID", id));
    }

    /**
     * Stubs one meeting with a single ticket, "VIP Pass" with id 31, priced 100 with min_count 2.
     * hasBaoming decides where buying leads: 1 goes to the order, 0 to the sign-up form.
     */
    private static void addTickets(int meetingId, int hasBaoming) {
        SERVER.add("get_activity_ticket", record("id", meetingId, "title", "Ticket Forum", "hasBaoming", hasBaoming,
                "ds", Arrays.asList(record("id", 31, "title", "VIP Pass", "price", "100", "ticket_type", 1, "can_buy", 1, "min_count", 2))));
    }

    @Test
    public void ticketOrderRunsUpToThePaymentWhichStaysUnpaid() {
        addTickets(8401, 1);
        SERVER.add("get_activity_list2", record("id", 8400, "title", "Ticket Forum 8400"));
        SERVER.add("get_activity_list2", record("id", 8401, "title", "Ticket Forum 8401"));
        // The share reduction of 10 comes off the order total: 2 × 100 − 10 = 190.00, the figure
        // the order screen must show.
        SERVER.add("GetTicketShareRedection", record("id", "8401", "reduction_total", 10, "get_point", 5));
        SERVER.add("unified_order_v2", record("order_id", 77));
        SERVER.add("pay_order", record("order_id", 77, "appid", "wx-app"));
        MeetingUi.signIn();
        TicketOrderNewActivity tickets = openTickets("8401");
        waitFor(() -> find(tickets, "VIP Pass") != null);
        // The total starts at the minimum count: 2 × 100 = 200.00.
        assertEquals("总计 ￥200.00", ((TextView) tickets.findViewById(R.id.tv_total)).getText().toString());

        tap(shown(tickets, "立即购票"));
        TicketOrderDetailNewActivity order = start(next(tickets, TicketOrderDetailNewActivity.class));
        // The title and the reduced total come from different stubbed replies, so both are
        // awaited.
        waitFor(() -> find(order, "Ticket Forum 8401") != null && find(order, "￥190.00") != null);
        tap(shown(order, "发票"));
        // Tapping the invoice row only starts the invoice screen. The order is then submitted
        // without an invoice.
        next(order, InvoiceNewActivity.class);

        tap(shown(order, "提交订单"));
        waitFor(() -> dialogWith("请选择支付方式") != null);
        // unified_order_v2 sends the whole order as one JSON string under the "obj" parameter, so
        // it is parsed before the fields are checked.
        JsonObject sent = JsonParser.parseString(last(SERVER.posted("unified_order_v2")).get("obj")).getAsJsonObject();
        assertEquals(4, sent.get("type").getAsInt());
        JsonObject good = sent.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals(31, good.get("id").getAsInt());
        // A quantity of 2 is the ticket's min_count, which the list had preselected.
        assertEquals(2, good.get("quantity").getAsInt());

        // WeChat pay: the pay object is fetched, and the payment answers unpaid (no WeChat here).
        tap(find(dialogWith("请选择支付方式").getWindow().getDecorView(), "微信支付"));
        // Both the pay_order post and the toast that follows it are awaited.
        waitFor(() -> !SERVER.posted("pay_order").isEmpty() && ShadowToast.getLatestToast() != null);
        assertEquals("77", last(SERVER.posted("pay_order")).get("order_id"));
        // Choosing WeChat pay posts pay_type "5" for order 77 from the unified_order_v2 reply.
        assertEquals("5", last(SERVER.posted("pay_order")).get("pay_type"));
        assertEquals("当前微信版本不支付支付功能", ShadowToast.getTextOfLatestToast());
        // With the unpaid answer, no further screen starts and the order screen stays open.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
    }

    @Test
    public void aTicketBeforeSigningUpOpensTheSignUpForm() {
        // hasBaoming 0 means the user has not signed up, so buying opens the sign-up form instead
        // of the order.
        addTickets(8402, 0);
        MeetingUi.signIn();
        TicketOrderNewActivity tickets = openTickets("8402");
        waitFor(() -> find(tickets, "VIP Pass") != null);

        tap(shown(tickets, "立即购票"));
        Intent form = shadowOf(tickets).getNextStartedActivity();
        assertEquals(MeetingSignUpNewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("8402", form.getStringExtra("KEY_ID"));
        assertEquals(1, form.getIntExtra("KEY_TYPE", 0));
        // KEY_TYPE 1 and a KEY_BEAN go along with the id. The test checks only that they are
        // present.
        assertNotNull(form.getSerializableExtra(KeyConstant.KEY_BEAN));
    }

    @Test
    public void aMeetingTheServerDoesNotKnowHasNoTicketToBuy() {
        // Tickets are stubbed for 8404, but 8403 is opened. The stub answers "not found", and the
        // list stays empty.
        addTickets(8404, 1);
        MeetingUi.signIn();
        TicketOrderNewActivity tickets = openTickets("8403");
        waitFor(() -> "not found".equals(ShadowToast.getTextOfLatestToast()));

        tap(shown(tickets, "立即购票"));
        // With no ticket chosen, buying is refused with a toast, and nothing starts.
        assertEquals("请选择票种！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tickets).getNextStartedActivity());
    }

    /**
     * The amount is passed as a formatted string, and the form shows it unchanged in priceTv.
     */
    private static InvoiceNewActivity openInvoice() {
        // As the order screen starts it, for a result.
        return start(InvoiceNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceNewActivity.class)
                .putExtra(KeyConstant.KEY_INVOICE_MONEY, "190.00"));
    }

    @Test
    public void invoiceFormTakesTheSavedInvoiceAndReturnsIt() {
        SERVER.add("GetMyInvoice", record("invoice_title", "Meeting Co Ltd", "tax_number", "TX8403", "accept_name", "Meeting User",
                "mobile", "13800008001", "province", "Guangdong", "city", "Shenzhen", "district", "Nanshan", "address", "Road 1"));
        MeetingUi.signIn();
        InvoiceNewActivity invoice = openInvoice();
        EditText title = invoice.findViewById(R.id.titleEt);
        // The title arriving shows that the saved GetMyInvoice reply has been applied to the form.
        waitFor(() -> "Meeting Co Ltd".equals(title.getText().toString()));
        assertEquals("190.00", ((TextView) invoice.findViewById(R.id.priceTv)).getText().toString());

        tap(shown(invoice, "确定"));
        assertTrue(invoice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        // The chosen invoice comes back as a FapiaoBean under KEY_BEAN, with RESULT_OK. It carries
        // the saved fields down to the district.
        FapiaoBean chosen = (FapiaoBean) shadowOf(invoice).getResultIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        assertEquals("Meeting Co Ltd", chosen.getInvoice_title());
        assertEquals("TX8403", chosen.getTax_number());
        assertEquals("Nanshan", chosen.getDistrict());
    }

    @Test
    public void reopeningTheFormKeepsTheInvoiceKindChosenBefore() {
        FapiaoBean before = new FapiaoBean();
        before.setInvoice_category(2);
        before.setInvoice_type(0);
        // The earlier invoice carries category 2, type 0 and only a title. No GetMyInvoice record
        // is stubbed, and the category and type must still survive into the result.
        before.setInvoice_title("Meeting User");
        MeetingUi.signIn();
        // As the order screen reopens it, with the invoice that the form returned before.
        InvoiceNewActivity invoice = start(InvoiceNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceNewActivity.class)
                .putExtra(KeyConstant.KEY_INVOICE_MONEY, "190.00").putExtra(KeyConstant.KEY_BEAN, before));

        tap(shown(invoice, "确定"));
        assertTrue(invoice.isFinishing());
        FapiaoBean chosen = (FapiaoBean) shadowOf(invoice).getResultIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        assertEquals(2, chosen.getInvoice_category());
        assertEquals(0, chosen.getInvoice_type());
        // A province that nothing supplied comes back as an empty string, not null.
        assertEquals("", chosen.getProvince());
    }

    @Test
    public void invoiceTitleLooksUpTheTaxNumberAndAnIncompleteFormIsRefused() {
        SERVER.add("search_tax_info", record("invoice_title", "Acme Materials Ltd", "tax_number", "TX-ACME"));
        MeetingUi.signIn();
        InvoiceNewActivity invoice = openInvoice();
        // The saved-invoice reply (none here) selects the paper invoice.
        waitFor(() -> !invoice.findViewById(R.id.fp_putong).isEnabled());
        ((EditText) invoice.findViewById(R.id.titleEt)).setText("Acme");
        // Typing the title sends a search_tax_info lookup with the typed text as keyword, and its
        // matches show in a popup window.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("Acme", last(SERVER.posted("search_tax_info")).get("keyword"));

        PopupWindow matches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The matches are searched inside the popup's content view, because the popup is not part
        // of the activity's views.
        waitFor(() -> !findAll(matches.getContentView(), "Acme Materials Ltd").isEmpty());
        clickItem(findAll(matches.getContentView(), "Acme Materials Ltd").get(0));
        // Picking a match fills the tax number from that match's record.
        assertEquals("TX-ACME", ((EditText) invoice.findViewById(R.id.shuiHaoEt)).getText().toString());

        // A paper invoice also needs the receiver, the address and the region.
        tap(shown(invoice, "确定"));
        // Only the title and the tax number are filled, so the form refuses with a toast and stays
        // open.
        assertEquals("请填写完整发票信息!", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
    }
}
