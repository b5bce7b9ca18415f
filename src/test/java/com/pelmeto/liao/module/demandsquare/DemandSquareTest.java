/*
 * Exercises the demand square module on a tall screen: browsing the square and its partitions,
 * publishing demands and supplies, editing and deleting from my lists, the two steward screens and
 * the personal-info form. Every test starts with no records and queues what its screens will
 * request. It builds each activity directly with Robolectric, then waits on shown text or posted
 * requests, because every screen loads its data asynchronously. Navigation is checked from the
 * intent a screen started. A follow-on screen is built from that same intent, so its extras arrive
 * exactly as sent.
 */
package com.pelmeto.liao.module.demandsquare;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.view.BOMGuangjiaActivity;
import com.pelmeto.liao.module.demandsquare.view.CaigouGuangjiaActivity;
import com.pelmeto.liao.module.demandsquare.view.GongyingFabuSuccessActivity;
import com.pelmeto.liao.module.demandsquare.view.GongyingWriteActivity;
import com.pelmeto.liao.module.demandsquare.view.MeetingDemandSquareActivity;
import com.pelmeto.liao.module.demandsquare.view.MyFabuGongyingActivity;
import com.pelmeto.liao.module.demandsquare.view.MySubcribeDemandActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandFabuSuccessActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandPersonInfoWanshanActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandWriteActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandZhuanquActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareMyFabuDemandActivity;
import com.pelmeto.liao.module.user.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demand square: browsing, publishing demands and supplies, my lists, the stewards, personal info. */
@Config(qualifiers = "w360dp-h3000dp")
public class DemandSquareTest extends AppTest {

    /** Each test starts, and leaves, the stand-in without records. */
    @Before
    @After
    public void freshBackend() {
        // Running both before and after each test keeps records queued by one test from answering
        // requests in the next.
        SERVER.clear();
    }

    @Test
    public void squareShowsDemandsAndPartitionsAndOpensAPartition() {
        SERVER.add("get_demand_list_v2", record("demand_id", 3101, "demand_title", "Square demand A", "company_name", "Buyer Co"));
        SERVER.add("get_demand_partition", record("id", 3102, "title", "Partition B"));
        Activity square = Robolectric.buildActivity(SquareDemandActivity.class).setup().get();
        // The demand list and the partition list arrive by separate requests, so the test waits
        // for both rows.
        waitFor(() -> find(square, "Square demand A") != null && find(square, "Partition B") != null);

        clickItem(find(square, "Square demand A"));
        // A demand row opens its detail with the demand id as a string KEY_ID.
        assertEquals("3101", shadowOf(square).getNextStartedActivity().getStringExtra("KEY_ID"));
        clickItem(find(square, "Partition B"));
        Intent zone = shadowOf(square).getNextStartedActivity();
        assertEquals(SquareDemandZhuanquActivity.class.getName(), zone.getComponent().getClassName());
        // The partition screen is built from the started intent so it receives the partition's
        // extras.
        Activity partition = Robolectric.buildActivity(SquareDemandZhuanquActivity.class, zone).setup().get();
        waitFor(() -> find(partition, "Square demand A") != null);
        // The partition screen asks for get_demand_list_v2 filtered by partition_id, here "3102".
        assertEquals("3102", last(SERVER.posted("get_demand_list_v2")).get("partition_id"));

        square.findViewById(R.id.imgBack).performClick();
        waitFor(square::isFinishing);
    }

    @Test
    public void meetingDemandSquareShowsTheDemands() {
        SERVER.add("get_demand_list_v2", record("demand_id", 3103, "demand_title", "Meeting demand C"));
        Activity square = Robolectric.buildActivity(MeetingDemandSquareActivity.class).setup().get();
        waitFor(() -> find(square, "Meeting demand C") != null);
        clickItem(find(square, "Meeting demand C"));
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demandOfAPickedTypeIsPublishedFromTheSquare() {
        // Publishing needs a signed-in user; the next test shows what happens without one.
        signInAs("id", 3201, "real_name", "Demand publisher");
        SERVER.add("get_category_tags", record("id", 3202, "tag", "Coating D", "title", "Coating D"));
        Activity square = Robolectric.buildActivity(SquareDemandActivity.class).setup().get();
        waitFor(() -> !SERVER.posted("get_category_tags").isEmpty());
        // Tags load after the square opens, so publish is pressed again on each try until the type
        // dialog lists "Coating D".
        waitFor(() -> {
            square.findViewById(R.id.btnPublish).performClick();
            return inLatestDialog("Coating D");
        });
        clickItem(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Coating D"));
        Intent write = shadowOf(square).getNextStartedActivity();
        assertEquals(SquareDemandWriteActivity.class.getName(), write.getComponent().getClassName());
        // The picked tag's id goes to the write form as an int KEY_ID and is later posted as
        // leibie "3202".
        assertEquals(3202, write.getIntExtra("KEY_ID", 0));

        Activity form = Robolectric.buildActivity(SquareDemandWriteActivity.class, write).setup().get();
        ((EditText) form.findViewById(R.id.etDemandName)).setText("Wanted coating E");
        ((EditText) form.findViewById(R.id.etMobile)).setText("13900003201");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(SquareDemandFabuSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // A successful submit opens the success screen and finishes the form.
        assertTrue(form.isFinishing());
        Map<String, String> sent = last(SERVER.posted("add_or_update_demand_v2"));
        assertEquals("3202", sent.get("leibie"));
        assertEquals("Wanted coating E", sent.get("demand_title"));
        assertEquals("13900003201", sent.get("mobile"));
        // No demand was being edited, so demand_id goes out as "0".
        assertEquals("0", sent.get("demand_id"));
    }

    @Test
    public void publishingInTheSquareAsksASignedOutUserToLogIn() {
        // Without signIn, publish opens the login screen instead of the type dialog.
        Activity square = Robolectric.buildActivity(SquareDemandActivity.class).setup().get();
        square.findViewById(R.id.btnPublish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myDemandUnderReviewOpensForEditingAndAnotherIsDeleted() {
        SERVER.add("get_demand_list_v2", record("demand_id", 3301, "demand_title", "Demand in review F", "handle_status", 1));
        SERVER.add("get_demand_list_v2", record("demand_id", 3302, "demand_title", "Demand to delete G", "handle_status", 13));
        SERVER.add("get_my_demand_detail_v2", record("demand_id", 3301, "demand_title", "Demand in review F", "leibie", 3303, "leibie_str", "Paint"));
        // KEY_ID 1 is passed on to the list request as my_type "1".
        Activity mine = Robolectric.buildActivity(SquareMyFabuDemandActivity.class, new Intent().putExtra("KEY_ID", 1)).setup().get();
        waitFor(() -> find(mine, "Demand in review F") != null && find(mine, "Demand to delete G") != null);
        assertEquals("1", last(SERVER.posted("get_demand_list_v2")).get("my_type"));

        // A demand under review (handle_status 1) can still be edited from its row's edit button,
        // which fetches its detail and passes it on as a bean.
        row(find(mine, "Demand in review F")).findViewById(R.id.tvEdit).performClick();
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(SquareDemandWriteActivity.class.getName(), edit.getComponent().getClassName());
        // The bean's id, 3301, comes from the get_my_demand_detail_v2 record.
        assertEquals(3301, ((SquareDemandDetailBean) edit.getSerializableExtra(KeyConstant.KEY_BEAN)).getDemand_id());

        // The handle_status 13 row is deleted only after the confirm dialog is accepted.
        row(find(mine, "Demand to delete G")).findViewById(R.id.tvDelete).performClick();
        clickInDialog("确定");
        waitFor(() -> !SERVER.posted("delete_demand").isEmpty());
        assertEquals("3302", last(SERVER.posted("delete_demand")).get("demand_id"));
    }

    @Test
    public void myDemandUnderReviewDoesNotOpen() {
        SERVER.add("get_demand_list_v2", record("demand_id", 3304, "demand_title", "Demand in review H", "handle_status", 1));
        Activity mine = Robolectric.buildActivity(SquareMyFabuDemandActivity.class, new Intent().putExtra("KEY_ID", 1)).setup().get();
        waitFor(() -> find(mine, "Demand in review H") != null);
        // Tapping the body of a row under review shows the review toast instead of opening
        // anything.
        clickItem(find(mine, "Demand in review H"));
        assertEquals("该需求正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void subscribedDemandsAreListed() {
        SERVER.add("get_demand_list_v2", record("demand_id", 3401, "demand_title", "Subscribed demand I"));
        Activity subscribed = Robolectric.buildActivity(MySubcribeDemandActivity.class).setup().get();
        waitFor(() -> find(subscribed, "Subscribed demand I") != null);
        // The subscribed list asks for list_type "1".
        assertEquals("1", last(SERVER.posted("get_demand_list_v2")).get("list_type"));
        clickItem(find(subscribed, "Subscribed demand I"));
        assertEquals("3401", shadowOf(subscribed).getNextStartedActivity().getStringExtra("KEY_ID"));
    }

    @Test
    public void supplyOfAPickedTypeIsPublished() {
        SERVER.add("get_category_tags", record("id", 3501, "tag", "Machining J", "title", "Machining J"));
        Activity form = Robolectric.buildActivity(GongyingWriteActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.etGongyingTitle)).setText("Supply K");
        ((EditText) form.findViewById(R.id.etGongyingDetailDes)).setText("CNC parts");
        // The type tags load asynchronously, so the picker is reopened until it lists "Machining
        // J".
        waitFor(() -> {
            form.findViewById(R.id.tvSelectGongyingType).performClick();
            return inLatestDialog("Machining J");
        });
        clickInDialog("Machining J");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        assertEquals(GongyingFabuSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> sent = last(SERVER.posted("add_supply"));
        // The picked tag's id is posted as type, with the title and description taken from the
        // form.
        assertEquals("3501", sent.get("type"));
        assertEquals("Supply K", sent.get("title"));
        assertEquals("CNC parts", sent.get("content"));
    }

    @Test
    public void mySuppliesAreEditedAndDeleted() {
        SERVER.add("get_supply_list", record("id", 3601, "title", "My supply L"));
        SERVER.add("get_supply_list", record("id", 3603, "title", "My supply N"));
        SERVER.add("get_supply_detail", record("id", 3601, "title", "My supply L", "type", 3602, "type_str", "Moulds"));
        Activity mine = Robolectric.buildActivity(MyFabuGongyingActivity.class).setup().get();
        waitFor(() -> find(mine, "My supply L") != null);

        row(find(mine, "My supply L")).findViewById(R.id.tvEdit).performClick();
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(GongyingWriteActivity.class.getName(), edit.getComponent().getClassName());
        // The bean's type, 3602, comes from get_supply_detail, which the list rows do not carry.
        assertEquals(3602, ((GongyingDetailBean) edit.getSerializableExtra(KeyConstant.KEY_BEAN)).getType());

        // The request count is taken before deleting, so the wait below needs a fresh list request
        // and not the one made on opening.
        int lists = SERVER.posted("get_supply_list").size();
        row(find(mine, "My supply L")).findViewById(R.id.tvDelete).performClick();
        clickInDialog("确定");
        waitFor(() -> SERVER.posted("get_supply_list").size() > lists && find(mine, "My supply L") == null);
        assertEquals("3601", last(SERVER.posted("delete_my_supply")).get("id"));
        // The other supply is still shown after the deleted one is gone.
        assertNotNull(find(mine, "My supply N"));
    }

    @Test
    public void bomStewardShowsItsContactAndMyBomLists() {
        SERVER.add("get_tel", record("tel", "0755-0000001", "weixin_qrcode", "/qr/bom.png"));
        SERVER.add("get_bom_list", record("title", "BOM list M", "add_time_str", "2020-03-04", "attach_url", "/files/bom-m.xlsx"));
        Activity bom = Robolectric.buildActivity(BOMGuangjiaActivity.class).setup().get();
        // The screen is given time for at least two get_tel requests before the WeChat dialog is
        // opened.
        waitFor(() -> SERVER.posted("get_tel").size() >= 2);
        waitFor(() -> {
            tap(shown(bom, "微信联系"));
            // The dialog text carries the tel from the get_tel record, so taps are retried until
            // it has arrived.
            return inLatestDialog("咨询电话/微信：0755-0000001");
        });

        ((ViewPager) bom.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> find(bom, "BOM list M") != null && find(bom, "下载查看") != null);
        assertEquals("0", last(SERVER.posted("get_bom_list")).get("type"));
    }

    @Test
    public void bomStewardShowsItsIntroductionOnceAfterARotation() {
        ActivityController<BOMGuangjiaActivity> screen = Robolectric.buildActivity(BOMGuangjiaActivity.class).setup();
        // recreate mimics a rotation, and the introduction container must then hold exactly one
        // child, so the re-created screen does not add a second introduction.
        screen.recreate();
        ViewGroup introduction = screen.get().findViewById(R.id.flWebview);
        waitFor(() -> introduction.getChildCount() > 0);
        assertEquals(1, introduction.getChildCount());
    }

    @Test
    public void purchasingStewardCallsTheServiceAndListsFeedback() {
        SERVER.add("get_tel", record("tel", "0755-0000001", "weixin_qrcode", "/qr/bom.png"));
        SERVER.add("get_bom_list", record("title", "Feedback N", "add_time_str", "2020-03-05", "attach_url", "/files/feedback-n.pdf"));
        // CALL_PHONE is granted so dialing starts an ACTION_CALL intent directly instead of asking
        // for the permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity steward = Robolectric.buildActivity(CaigouGuangjiaActivity.class).setup().get();
        // This steward requests get_tel with type "6".
        waitFor(() -> SERVER.posted("get_tel").stream().anyMatch(f -> "6".equals(f.get("type"))));
        waitFor(() -> {
            tap(shown(steward, "拨打电话"));
            return shadowOf(steward).peekNextStartedActivity() != null;
        });
        Intent call = shadowOf(steward).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI is built from the tel in the record.
        assertEquals("tel:0755-0000001", call.getDataString());

        ((ViewPager) steward.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> find(steward, "Feedback N") != null);
        // The feedback list requests type "1", where the BOM steward's list used "0".
        assertEquals("1", last(SERVER.posted("get_bom_list")).get("type"));
    }

    @Test
    public void personalInfoIsShownAndCompleted() {
        // The profile pairs given to signIn are what the form shows for the signed-in user.
        signIn("13900003701", "real_name", "Info user O", "company_name", "Old Co",
                "business_card_positive", "");
        Activity form = Robolectric.buildActivity(SquareDemandPersonInfoWanshanActivity.class).setup().get();
        // The form fills from the profile after it opens, so the test waits for the name first.
        waitFor(() -> "Info user O".contentEquals(((EditText) form.findViewById(R.id.userNameEt)).getText()));

        ((EditText) form.findViewById(R.id.companyEt)).setText("New Co P");
        ((EditText) form.findViewById(R.id.zhiweiEt)).setText("Buyer");
        tap(shown(form, "确定"));
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("improve_user_info"));
        // The unchanged name is posted together with the edited company_name and zhiwei.
        assertEquals("Info user O", sent.get("real_name"));
        assertEquals("New Co P", sent.get("company_name"));
        assertEquals("Buyer", sent.get("zhiwei"));
    }
}
