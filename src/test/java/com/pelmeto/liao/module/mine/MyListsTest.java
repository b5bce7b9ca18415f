/*
 * Checks the lists in the user's own area: orders, downloaded files, signed-up events and their
 * divider, favourite companies, followed people, published materials, products and demands. Most
 * tests sign in with a distinct number, queue SERVER records for the list's endpoint and start the
 * screen. They then tap a row or one of its buttons and check the intent it starts, plus the
 * my_type or type field the list posted. The download test instead writes a real file into public
 * external storage for the screen to find.
 */
package com.pelmeto.liao.module.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;
import com.pelmeto.liao.module.edit.view.EditProductActivity;
import com.pelmeto.liao.module.mine.view.MineDemandActivity;
import com.pelmeto.liao.module.mine.view.MineFabuActivity;
import com.pelmeto.liao.module.mine.view.MineGuanzhuActivity;
import com.pelmeto.liao.module.mine.view.MineProductActivity;
import com.pelmeto.liao.module.mine.view.MineShouchangActivity;
import com.pelmeto.liao.module.mine.view.MineXuqiuActivity;
import com.pelmeto.liao.module.mine.view.MyDownloadActivity;
import com.pelmeto.liao.module.mine.view.MyMeetingActivity;
import com.pelmeto.liao.module.mine.view.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M18-M25: my orders, downloads, events, favourites, follows, published materials, products, demands. */
public class MyListsTest extends MineTest {

    @Test
    public void myOrdersListTheirGoodsAndOpenTheOrderDetail() {
        signIn("13800000018");
        // There are two orders with one item each, and both are expected to show, the second below
        // the first.
        SERVER.add("GetOrderList", record("orderList", list(record("id", "m18-o",
                "goodsList", list(record("id", 1801, "title", "M18 Report", "price", "30", "quantity", 2))),
                record("id", "m18-p", "goodsList", list(record("id", 1802, "title", "M18 Atlas", "price", "45", "quantity", 1))))));
        Activity orders = start(MyOrderActivity.class);
        // The first item's price of 30 is expected with the currency sign.
        shown(orders, "￥30");
        // Each order takes the room of its goods: the next one shows below it.
        shown(orders, "M18 Atlas");
        tap(shown(orders, "M18 Report"));
        // The order list is asked with type 1.
        assertEquals("1", last(SERVER.posted("GetOrderList")).get("type"));
        Intent detail = next(orders, CommonWebViewActivity.class);
        // Tapping an item opens its order's web detail with the order id m18-o as a String, not
        // the goods id 1801.
        assertEquals("m18-o", detail.getStringExtra("KEY_ID"));
        assertEquals(orders.getString(R.string.order_detail), detail.getStringExtra("KEY_TITLE"));
    }

    @Test
    public void myDownloadsListTheSavedFilesAndOpenOne() throws IOException {
        // Storage permissions are granted first so the screen may read the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = Environment.getExternalStoragePublicDirectory("CMF_group");
        // The folder may already exist from an earlier test, and either way it must be a directory
        // afterwards.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        File saved = new File(folder, "m19-sheet.pdf");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // The content is 64 zero bytes; only the file's name is checked on screen.
            out.write(new byte[64]);
        }
        Activity downloads = start(MyDownloadActivity.class);
        tap(shown(downloads, "m19-sheet.pdf"));
        Intent open = next(downloads, null);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened through the app's FileProvider, with a content URI holding the
        // provider authority and the path under external storage rather than a file path.
        assertEquals("content://com.pelmeto.liao.fileprovider/external/CMF_group/m19-sheet.pdf", open.getData().toString());
    }

    @Test
    public void myEventsListTheEventsISignedUpFor() {
        signIn("13800000020");
        SERVER.add("get_activity_list2", record("id", 2001, "title", "M20 Expo", "location", "M20 Hall", "canhui_price", 0));
        Activity events = start(MyMeetingActivity.class);
        shown(events, "M20 Expo");
        // The location is expected after a label prefix.
        shown(events, "地点: M20 Hall");
        // The events list asks with my_type 1.
        assertEquals("1", last(SERVER.posted("get_activity_list2")).get("my_type"));
    }

    @Test
    public void myEventsAreSeparatedByALineAcrossTheList() {
        signIn("13800000026");
        SERVER.add("get_activity_list2", record("id", 2601, "title", "M26 Expo", "location", "M26 Hall", "canhui_price", 0));
        SERVER.add("get_activity_list2", record("id", 2602, "title", "M26 Forum", "location", "M26 Room", "canhui_price", 0));
        Activity events = start(MyMeetingActivity.class);
        shown(events, "M26 Forum");
        RecyclerView list = events.findViewById(R.id.recyclerView);
        // bg_main is the divider colour the recorder looks for, and rectangles of any other colour
        // are ignored.
        int line = events.getResources().getColor(R.color.bg_main);
        List<RectF> drawn = new ArrayList<>();
        // The list is drawn into a bitmap of its own size through a Canvas whose drawRect records
        // each rectangle in that colour and still draws it.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == line) {
                    drawn.add(new RectF(left, top, right, bottom));
                }
                super.drawRect(left, top, right, bottom, paint);
            }
        });
        // The first recorded rectangle must span the full width, from 0 to the list's width, and
        // fill exactly the gap between the first row's bottom and the second row's top.
        RectF first = drawn.get(0);
        assertEquals(0f, first.left, 0f);
        assertEquals(list.getWidth(), first.right, 0f);
        assertEquals(list.getChildAt(0).getBottom(), first.top, 0f);
        assertEquals(list.getChildAt(1).getTop(), first.bottom, 0f);
    }

    @Test
    public void myFavouriteCompaniesOpenTheirPage() {
        signIn("13800000021");
        SERVER.add("get_company_list", record("company_id", 2101, "company_name", "M21 Fav Co", "company_type", "M21 Films"));
        Activity favourites = start(MineShouchangActivity.class);
        tap(shown(favourites, "M21 Fav Co"));
        // Favourite companies are asked with my_type 2 in the first request recorded.
        assertEquals("2", SERVER.posted("get_company_list").get(0).get("my_type"));
        // The company page receives company_id 2101 as an int KEY_ID.
        assertEquals(2101, next(favourites, EnterpriseDetailActivity.class).getIntExtra("KEY_ID", 0));
    }

    @Test
    public void peopleIFollowOpenTheirHomePage() {
        signIn("13800000022");
        SERVER.add("get_sales_list", record("id", 2201, "real_name", "M22 Liu", "company_name", "M22 Co"));
        Activity follows = start(MineGuanzhuActivity.class);
        tap(shown(follows, "M22 Liu"));
        // A followed person's page gets the seeded id 2201 as a String.
        assertEquals("2201", next(follows, GroupMemberDetailNewActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void myPublishedMaterialIsDeletedAndANewOneStarted() {
        signIn("13800000023");
        SERVER.add("get_clg_materials_list", record("id", 2301, "title", "M23 PP sheet", "check_status", 1));
        Activity published = start(MineFabuActivity.class);
        // editTv on the row opens a dialog, and the quoted entry is tapped next.
        row(shown(published, "M23 PP sheet")).findViewById(R.id.editTv).performClick();
        tapInDialog("删除");
        // Deleting posts the material's id 2301 as cmf_id, and the list is asked again with
        // my_type 1.
        assertEquals("2301", posted("user_delete_cmf", 0).get("cmf_id"));
        assertEquals("1", last(SERVER.posted("get_clg_materials_list")).get("my_type"));

        published.findViewById(R.id.rightTv).performClick();
        // rightTv starts a new material with KEY_TYPE 0; the -1 default would reveal a missing
        // extra.
        assertEquals(0, next(published, EditCMFActivity.class).getIntExtra("KEY_TYPE", -1));
    }

    @Test
    public void myProductsOpenTheEditor() {
        signIn("13800000024");
        SERVER.add("get_product_list", record("product_id", 2401, "product_name", "M24 ABS pellets", "company_name", "M24 Co"));
        Activity products = start(MineProductActivity.class);
        // The product row's edit button opens the editor with product_id 2401.
        row(shown(products, "M24 ABS pellets")).findViewById(R.id.editBtn).performClick();
        assertEquals(2401, next(products, EditProductActivity.class).getIntExtra("KEY_ID", 0));
        assertEquals("1", last(SERVER.posted("get_product_list")).get("my_type"));
    }

    @Test
    public void myTakenDemandsAndMyPublishedDemandsAreListed() {
        signIn("13800000025");
        SERVER.add("get_company_demand_list", record("id", 2501, "company_name", "M25 Buyer Co", "zhaiyao", "M25 Need PC"));
        SERVER.add("get_demand_list", record("demand_id", 2502, "demand_title", "M25 Want PA66", "user", record("real_name", "M25 Me")));
        Activity taken = start(MineDemandActivity.class);
        tap(shown(taken, "M25 Need PC"));
        // A taken demand opens a web page with its id 2501, not the demand editor.
        assertEquals(2501, next(taken, CommonWebViewActivity.class).getIntExtra("KEY_ID", 0));
        assertEquals("1", SERVER.posted("get_company_demand_list").get(0).get("my_type"));

        Activity demands = start(MineXuqiuActivity.class);
        row(shown(demands, "M25 Want PA66")).findViewById(R.id.editTv).performClick();
        assertEquals(2502, next(demands, EditDemandActivity.class).getIntExtra("KEY_ID", 0));
        // rightTv starts a new demand, and only the editor being started is checked.
        demands.findViewById(R.id.rightTv).performClick();
        next(demands, EditDemandActivity.class);
    }
}
