/*
 * Drives the publishing forms under Robolectric against SERVER, whose replies are queued per
 * action with add and whose posted parameters are read back with posted. Each test builds a form
 * activity and fills its views. Screens the form would start (text editor, tag picker, album,
 * category picker) are answered either with receiveResult or through the album's static callback.
 * The test then clicks submit and checks the last request's fields and where the form goes next.
 * SERVER is cleared before and after every test, so queued replies and recorded posts never carry
 * over between tests.
 */
package com.pelmeto.liao.module.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.edit.view.EditContentActivity;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;
import com.pelmeto.liao.module.edit.view.EditProductActivity;
import com.pelmeto.liao.module.edit.view.SelectProductCategoryActivity;
import com.pelmeto.liao.module.mine.view.MineFabuActivity;
import com.pelmeto.liao.wiget.wheelview.WheelView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publishing forms (material / CMF entry, demand, product) and their tag picker and text editor. */
@Config(qualifiers = "w360dp-h3000dp")
public class EditTest extends AppTest {

    /** Each test starts, and leaves, the stand-in without records. */
    @Before
    @After
    public void freshBackend() {
        SERVER.clear();
    }

    @Test
    public void cmfEntryIsPostedWithItsFieldsAndOpensMyEntries() {
        // The signed-in profile is given as key/value pairs; here the publisher's id is 2501 and
        // its real_name is "Publisher".
        signInAs("id", 2501, "real_name", "Publisher");
        // KEY_TYPE 1 selects the entry type; the same number comes back as mat_category "1" in the
        // post and as KEY_TYPE on the screen opened afterwards.
        Activity form = Robolectric.buildActivity(EditCMFActivity.class, new Intent().putExtra("KEY_TYPE", 1)).setup().get();
        ((EditText) form.findViewById(R.id.titleEt)).setText("Entry title A");
        // Tapping the "简介" label must start EditContentActivity. Its answer is delivered straight
        // back with receiveResult instead of running that screen, and the KEY_CONTENT text becomes
        // the posted "description".
        tap(shown(form, "简介"));
        Intent editor = shadowOf(form).getNextStartedActivity();
        assertEquals(EditContentActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(form).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra(KeyConstant.KEY_CONTENT, "Entry intro B"));
        tap(shown(form, "材质"));
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(CommonSelectActivity.class.getName(), picker.getComponent().getClassName());
        // One picked SortItem with id 2502 is returned under KEY_LIST; the form posts its id as
        // the string "2502" in "material".
        ArrayList<SortItem> picked = new ArrayList<>(Collections.singletonList(new SortItem(2502, "Glass C")));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(KeyConstant.KEY_LIST, picked));

        form.findViewById(R.id.rightTv).performClick();
        // Posting is asynchronous, so the test waits until the form has queued the next activity
        // rather than checking right after the click.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MineFabuActivity.class.getName(), next.getComponent().getClassName());
        // After a successful post the form opens the user's entry list on the same type (1) and
        // finishes itself.
        assertEquals(1, next.getIntExtra("KEY_TYPE", -1));
        assertTrue(form.isFinishing());
        Map<String, String> sent = last(SERVER.posted("edit_cmf"));
        assertEquals("Entry title A", sent.get("title"));
        assertEquals("Entry intro B", sent.get("description"));
        assertEquals("2502", sent.get("material"));
        assertEquals("1", sent.get("mat_category"));
    }

    @Test
    public void cmfEntryWithoutAnIntroIsNotSent() {
        // The count of earlier edit_cmf posts is taken first, so the check below proves that this
        // click added none.
        int before = SERVER.posted("edit_cmf").size();
        Activity form = Robolectric.buildActivity(EditCMFActivity.class, new Intent().putExtra("KEY_TYPE", 0)).setup().get();
        ((EditText) form.findViewById(R.id.titleEt)).setText("Entry without intro");
        form.findViewById(R.id.rightTv).performClick();

        // The toast is read right after the click; validation runs before any request, so the form
        // stays open and nothing is posted.
        assertEquals("简介不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, SERVER.posted("edit_cmf").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void demandIsLoadedForEditingAndPostedWithItsId() {
        // The saved demand refers to stage 2602 only by id. The form must resolve it to "Stage E"
        // through the get_demand_jieduan list, so the wait covers both the name field and the
        // stage text.
        SERVER.add("get_my_demand_detail", record("demand_id", 2601, "demand_title", "Old demand D", "jieduan", 2602,
                "expire_time", "2030-05-01 10:00", "desc_pics", ""));
        SERVER.add("get_demand_jieduan", record("id", 2602, "tag", "Stage E", "title", "Stage E"));
        Activity form = Robolectric.buildActivity(EditDemandActivity.class, new Intent().putExtra("KEY_ID", 2601)).setup().get();
        waitFor(() -> "Old demand D".contentEquals(((EditText) form.findViewById(R.id.nameEt)).getText())
                && "Stage E".contentEquals(((TextView) form.findViewById(R.id.jieduanTv)).getText()));

        ((EditText) form.findViewById(R.id.nameEt)).setText("New demand F");
        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("add_or_update_demand"));
        // The loaded demand_id 2601 is carried into the post together with the edited title and
        // the unchanged stage id.
        assertEquals("2601", sent.get("demand_id"));
        assertEquals("New demand F", sent.get("demand_title"));
        assertEquals("2602", sent.get("jieduan"));
    }

    @Test
    public void anExpiryTimeMovedToAShorterMonthIsSentOnThatMonthsLastDay() {
        SERVER.add("get_my_demand_detail", record("demand_id", 2621, "demand_title", "Demand with a deadline R",
                "expire_time", "2030-01-31 10:00", "desc_pics", ""));
        Activity form = Robolectric.buildActivity(EditDemandActivity.class, new Intent().putExtra("KEY_ID", 2621)).setup().get();
        waitFor(() -> "Demand with a deadline R".contentEquals(((EditText) form.findViewById(R.id.nameEt)).getText()));
        form.findViewById(R.id.timeTv).performClick();
        // The date dialog holds its wheels in pickerContainer. Moving the second wheel to item 1
        // changes January to February, as the expected value shows. Day 31 does not exist in
        // February 2030, a non-leap year, so the sent date must fall back to 28.
        ViewGroup wheels = ShadowDialog.getLatestDialog().findViewById(R.id.pickerContainer);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirmTv).performClick();

        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);
        assertEquals("2030-02-28 10:00", last(SERVER.posted("add_or_update_demand")).get("expire_time"));
    }

    @Test
    public void aPictureAddedToAnEditedDemandKeepsItsSavedPicture() throws IOException {
        SERVER.add("get_my_demand_detail", record("demand_id", 2611, "demand_title", "Demand with a picture P",
                "expire_time", "2030-05-01 10:00", "desc_pics", "/pics/saved-p.png"));
        Activity form = Robolectric.buildActivity(EditDemandActivity.class, new Intent().putExtra("KEY_ID", 2611)).setup().get();
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        // One saved picture plus the tile after it gives two grid children; clicking child 1 must
        // open the album screen.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // A real 1 KiB file is written to the cache directory so the picked picture has content to
        // upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "added-q.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        AlbumFile picture = new AlbumFile();
        picture.setPath(file.getPath());
        // The album's result is delivered through AlbumActivity.sResult as if the user had
        // confirmed this one file.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picture)));

        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);
        // desc_pics is a comma-separated list: the saved path first (endsWith allows a host
        // prefix), then the newly uploaded picture, whose path contains "/upload/".
        String[] pics = last(SERVER.posted("add_or_update_demand")).get("desc_pics").split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[0], pics[0].endsWith("/pics/saved-p.png"));
        assertTrue(pics[1], pics[1].contains("/upload/"));
    }

    @Test
    public void aPictureAddedToAnEditedCmfEntryKeepsItsSavedCoverAndPicture() throws IOException {
        // The cover image is also the first album image, and every tag field is an empty string.
        // This lets the form load an entry with no tags picked.
        SERVER.add("get_user_cmf_detail", record("cmf_id", 2901, "title", "Entry with a cover S", "description", "Intro T",
                "cover_img", "/pics/cover-s.png", "img_ablum", "/pics/cover-s.png", "m_type", "1", "maturity", "", "industry", "",
                "material", "", "function", "", "scenes", "", "process", "", "forming_method", "", "surface_treatment", "",
                "design_guide", "", "interval_cost", ""));
        // Passing KEY_ID with KEY_TYPE makes the form load entry 2901 for editing instead of
        // starting blank.
        Activity form = Robolectric.buildActivity(EditCMFActivity.class, new Intent().putExtra("KEY_TYPE", 1).putExtra("KEY_ID", 2901)).setup().get();
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "added-u.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        AlbumFile picture = new AlbumFile();
        picture.setPath(file.getPath());
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picture)));

        form.findViewById(R.id.rightTv).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("edit_cmf"));
        assertEquals("2901", sent.get("cmf_id"));
        // Adding a picture must not replace the saved cover; cover_img still ends with the saved
        // path, and 2901 is sent back as cmf_id.
        assertTrue(sent.get("cover_img"), sent.get("cover_img").endsWith("/pics/cover-s.png"));
        String[] pics = sent.get("img_ablum").split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[0], pics[0].endsWith("/pics/cover-s.png"));
        assertTrue(pics[1], pics[1].contains("/upload/"));
    }

    @Test
    public void aSavedPictureRemovedFromAnEditFormIsNotSentAgain() {
        SERVER.add("get_my_demand_detail", record("demand_id", 2631, "demand_title", "Demand with pictures V",
                "expire_time", "2030-05-01 10:00", "desc_pics", "/pics/gone-v.png,/pics/kept-v.png"));
        Activity demand = Robolectric.buildActivity(EditDemandActivity.class, new Intent().putExtra("KEY_ID", 2631)).setup().get();
        removeFirstSavedPicture(demand);
        demand.findViewById(R.id.submitBtn).performClick();
        waitFor(demand::isFinishing);
        // The sent list is matched against a pattern that starts with "http" and ends with the
        // kept picture's path.
        assertTrue(last(SERVER.posted("add_or_update_demand")).get("desc_pics").matches("http\\S*/pics/kept-v.png"));

        // The same removal is repeated on the product form, whose pictures travel in product_pics.
        SERVER.add("get_my_product_detail", record("product_id", 2632, "product_name", "Product with pictures W", "price", "5", "unit_name", "kg", "three_cate_id", 2634,
                "product_pics", "/pics/gone-w.png,/pics/kept-w.png"));
        Activity product = Robolectric.buildActivity(EditProductActivity.class, new Intent().putExtra("KEY_ID", 2632)).setup().get();
        removeFirstSavedPicture(product);
        product.findViewById(R.id.submitBtn).performClick();
        waitFor(product::isFinishing);
        assertTrue(last(SERVER.posted("add_or_update_product")).get("product_pics").matches("http\\S*/pics/kept-w.png"));

        // The CMF entry's pictures travel in img_ablum; its cover is the picture that is kept.
        SERVER.add("get_user_cmf_detail", record("cmf_id", 2633, "title", "Entry with pictures X", "description", "Intro X",
                "cover_img", "/pics/kept-x.png", "img_ablum", "/pics/gone-x.png,/pics/kept-x.png", "m_type", "1", "maturity", "",
                "industry", "", "material", "", "function", "", "scenes", "", "process", "", "forming_method", "",
                "surface_treatment", "", "design_guide", "", "interval_cost", ""));
        Activity cmf = Robolectric.buildActivity(EditCMFActivity.class, new Intent().putExtra("KEY_TYPE", 1).putExtra("KEY_ID", 2633)).setup().get();
        removeFirstSavedPicture(cmf);
        cmf.findViewById(R.id.rightTv).performClick();
        waitFor(cmf::isFinishing);
        assertTrue(last(SERVER.posted("edit_cmf")).get("img_ablum").matches("http\\S*/pics/kept-x.png"));
    }

    /**
     * Expects exactly two saved pictures, so the grid has three children including the tile after
     * them. It removes the first through its cancleIv button and waits until two children remain.
     */
    private static void removeFirstSavedPicture(Activity form) {
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.cancleIv).performClick();
        waitFor(() -> grid.getChildCount() == 2);
    }

    @Test
    public void productIsPostedWithThePickedCategoryAndUnit() {
        // Replies are queued for the unit list, the first-level categories, and a second level
        // whose children hold the third-level category 2703.
        SERVER.add("get_product_unit", record("title", "Kilogram G", "value", "kg"));
        SERVER.add("get_product_cate_first", record("cate_id", 2701, "cate_name", "Plastics H"));
        SERVER.add("get_product_cate_second_three", record("cate_id", 2702, "cate_name", "Film I",
                "children", Collections.singletonList(record("cate_id", 2703, "cate_name", "PET film J"))));
        Activity form = Robolectric.buildActivity(EditProductActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.nameEt)).setText("Product K");
        ((EditText) form.findViewById(R.id.priceEt)).setText("12");
        // The unit options load asynchronously. After the first unit request is seen, tapping the
        // label is retried until the latest dialog lists "Kilogram G".
        waitFor(() -> !SERVER.posted("get_product_unit").isEmpty());
        waitFor(() -> {
            tap(shown(form, "价格单位"));
            return inLatestDialog("Kilogram G");
        });
        // The dialog shows the unit's title, but the form posts its value, so "kg" is expected as
        // unit_name.
        clickInDialog("Kilogram G");

        tap(shown(form, "分类"));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectProductCategoryActivity.class.getName(), pick.getComponent().getClassName());
        // The category picker is run for real on the intent the form started. Choosing "Plastics
        // H" loads its subcategories, from which "PET film J" is then chosen.
        ActivityController<SelectProductCategoryActivity> pickerScreen = Robolectric.buildActivity(SelectProductCategoryActivity.class, pick).setup();
        Activity picker = pickerScreen.get();
        waitFor(() -> find(picker, "Plastics H") != null);
        clickItem(find(picker, "Plastics H"));
        waitFor(() -> find(picker, "PET film J") != null);
        clickItem(find(picker, "PET film J"));
        picker.findViewById(R.id.rightTv).performClick();
        // The picker is shut down before its result intent is handed back to the form, which then
        // shows the third-level name.
        pickerScreen.pause().stop().destroy();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("PET film J", ((TextView) form.findViewById(R.id.categoryTv)).getText().toString());

        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("add_or_update_product"));
        assertEquals("Product K", sent.get("product_name"));
        assertEquals("12", sent.get("price"));
        assertEquals("kg", sent.get("unit_name"));
        // Only the third-level id 2703 is posted, not the first- or second-level ids.
        assertEquals("2703", sent.get("three_cate_id"));
    }

    @Test
    public void tagPickerShowsTheTagsOfItsTypeAndReturnsTheCheckedOne() {
        SERVER.add("get_article_tags_first", record("id", 2801, "title", "Steel L", "children", new ArrayList<>()));
        SERVER.add("get_article_tags_first", record("id", 2802, "title", "Wood M", "children", new ArrayList<>()));
        // KEY_CONTENT "2801" names a tag already chosen, and SINGLE_SINGLE is the selection mode
        // under test.
        Activity picker = Robolectric.buildActivity(CommonSelectActivity.class, new Intent()
                .putExtra("KEY_TITLE", "选择材质")
                .putExtra("KEY_TYPE", TagType.CAIZHI.getType())
                .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_SINGLE)
                .putExtra(KeyConstant.KEY_CONTENT, "2801")).setup().get();
        waitFor(() -> find(picker, "Wood M") != null);
        // TagType.CAIZHI is sent to the server as type "2".
        assertEquals("2", last(SERVER.posted("get_article_tags_first")).get("type"));
        // The already-chosen tag "Steel L" is shown disabled, so only "Wood M" can be checked.
        assertFalse(find(picker, "Steel L").isEnabled());

        clickItem(find(picker, "Wood M"));
        picker.findViewById(R.id.rightTv).performClick();
        // The picker returns its choice as an ArrayList of SortItem under KEY_LIST; with one tag
        // checked the list holds just id 2802.
        ArrayList<SortItem> chosen = (ArrayList<SortItem>) shadowOf(picker).getResultIntent().getSerializableExtra(KeyConstant.KEY_LIST);
        assertEquals(1, chosen.size());
        assertEquals(2802, chosen.get(0).getId());
    }

    @Test
    public void textEditorShowsTheFieldAndReturnsTheTrimmedText() {
        // The editor takes its title, hint and starting text from the intent extras.
        Activity editor = Robolectric.buildActivity(EditContentActivity.class, new Intent()
                .putExtra("KEY_TITLE", "简介")
                .putExtra(KeyConstant.KEY_HINT, "Write the intro")
                .putExtra(KeyConstant.KEY_CONTENT, "Old text N")).setup().get();
        EditText content = editor.findViewById(R.id.contentEt);
        assertEquals("Old text N", content.getText().toString());
        assertEquals("Write the intro", content.getHint().toString());

        // Leading and trailing spaces are typed on purpose; the result must carry "New text O"
        // trimmed, with RESULT_OK, and the editor finishes.
        content.setText("  New text O  ");
        editor.findViewById(R.id.submitBtn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("New text O", shadowOf(editor).getResultIntent().getStringExtra(KeyConstant.KEY_CONTENT));
    }
}
