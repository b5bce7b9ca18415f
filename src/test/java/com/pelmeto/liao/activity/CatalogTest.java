/*
 * Robolectric tests that drive the catalogue screens: picking a city, searching sellers, products
 * and companies, the company map, product detail, editing, deleting and publishing, seller and
 * user pages with reviews, and company pages with their messages. Each test registers canned rows
 * on SERVER under an action name, builds an activity with Robolectric, clicks its views, then
 * checks both the text shown and the parameters the screen posted under that action. When a screen
 * is started for a result, the test builds the next screen from the captured intent and hands its
 * result back with receiveResult, so the caller's result handling runs as it would on a device.
 * The private builders at the end return maps whose keys are the field names the screens read.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.db.HistoryDao;
import com.pelmeto.liao.entity.CompanyProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antistatic.spinnerwheel.WheelVerticalView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area C of the older screens: city, search, the company map, products, sellers and companies. */
public class CatalogTest extends OlderTest {

    /**
     * Runs the full city list and then the search path. Picking a city writes the static
     * App.areaName and finishes the screen with RESULT_OK.
     */
    @Test
    public void theCityIsChosenFromTheSortedListOrBySearch() {
        // App.areaName is static and shared by every test, so the old value is saved here and
        // restored in finally, whether or not an assertion fails.
        String before = App.areaName;
        try {
            // setup() takes the activity through create, start and resume, so its list adapter is
            // filled before the rows are read.
            CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
            ListView all = cities.findViewById(R.id.country_lv);
            // Sorted by the pinyin of the first character; the first city of a letter shows it.
            assertEquals(Arrays.asList("北京市", "广州市", "杭州市", "宁波市", "南京市"),
                    Arrays.asList(brand(all, 1), brand(all, 2), brand(all, 3), brand(all, 4), brand(all, 5)));
            // Both of the N cities share the letter, so only the first of them, row 4, shows the
            // header, and row 5 hides it.
            assertEquals("N", text(row(all, 4), R.id.sort_key));
            assertEquals(View.GONE, row(all, 5).findViewById(R.id.sort_letter).getVisibility());
            // Typing a single character and pressing search switches to the separate result list,
            // which holds every city whose name contains that character.
            type(cities, R.id.input_search_value, "州");
            cities.findViewById(R.id.search_btn).performClick();
            ListView found = cities.findViewById(R.id.lv_search);
            assertEquals(View.VISIBLE, found.getVisibility());
            assertEquals(Arrays.asList("广州市", "杭州市", "苏州市"), Arrays.asList(brand(found, 0), brand(found, 1), brand(found, 2)));
            // The click goes to the brand view inside the row, not to the row, because that view
            // carries the click handler the test relies on.
            row(found, 1).findViewById(R.id.brand).performClick();
            assertEquals("杭州市", App.areaName);
            assertTrue(cities.isFinishing());
            // The caller reads the choice from App.areaName rather than from a result intent,
            // which is why only the result code is checked.
            assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        } finally {
            App.areaName = before;
        }
    }

    /**
     * The area chooser is started for a result from the seller search (type 0). The chosen city
     * comes back and triggers a second seller search filtered by area.
     */
    @Test
    public void anAreaIsPickedFromTheLetteredCitiesAndSearched() {
        SearchResaultActivity results = Robolectric.buildActivity(SearchResaultActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The first search must be posted before the click, so that a count of two later on can
        // only mean the re-search caused by the new area.
        waitFor(() -> !SERVER.posted("appUser_searchSaleUserListByApp").isEmpty());
        results.findViewById(R.id.diqu).performClick();
        // The started-for-result intent is captured and used to build the chooser, so the request
        // code matches when the result is handed back.
        ShadowActivity.IntentForResult toCities = shadowOf(results).getNextStartedActivityForResult();
        AreaSearchCityChooseActivity cities = Robolectric.buildActivity(AreaSearchCityChooseActivity.class, toCities.intent).setup().get();
        ListView all = cities.findViewById(R.id.country_lv);
        // The cities of the asset's provinces, sorted by initial; the first city of a letter shows it.
        assertEquals(Arrays.asList("北京市", "广州市", "杭州市", "宁波市", "南京市", "上海市", "深圳市"),
                Arrays.asList(brand(all, 1), brand(all, 2), brand(all, 3), brand(all, 4), brand(all, 5), brand(all, 6), brand(all, 7)));
        // Row 6 is the first S city and shows the header; row 7, the next S city, hides its header
        // and is the one picked.
        assertEquals("S", text(row(all, 6), R.id.sort_key));
        assertEquals(View.GONE, row(all, 7).findViewById(R.id.sort_letter).getVisibility());
        row(all, 7).findViewById(R.id.brand).performClick();
        assertTrue(cities.isFinishing());
        // Handing back the chooser's own result code and intent runs the search screen's result
        // handling exactly as it would run on a device.
        shadowOf(results).receiveResult(toCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor(() -> SERVER.posted("appUser_searchSaleUserListByApp").size() == 2);
        // The row showed the name with its city suffix, yet the area is posted and shown without
        // it, so the screen drops the suffix before it searches.
        assertEquals("深圳", SERVER.posted("appUser_searchSaleUserListByApp").get(1).get("area"));
        assertEquals("深圳", text(results, R.id.diqu_tv));
    }

    /**
     * The relocate button puts a placeholder in the city name at once, and the name is only
     * replaced once the location listener answers.
     */
    @Test
    public void relocatingShowsWhatTheLocationSdkAnswers() {
        AreaSearchCityChooseActivity cities = Robolectric.buildActivity(AreaSearchCityChooseActivity.class).setup().get();
        cities.findViewById(R.id.relocate_btn).performClick();
        // The placeholder is set during the click itself, before the main looper has run any
        // posted callback.
        assertEquals("定位中...", text(cities, R.id.city_name));
        ShadowLooper.idleMainLooper();
        // The SDK answers through its listener; here it has no fix, so no city.
        assertEquals("", text(cities, R.id.city_name));
    }

    /**
     * Changing the sort must fetch page 1 again and replace the list, not add the new rows under
     * the old ones.
     */
    @Test
    public void aNewSortShowsTheFirstPageInItsOrder() {
        // The first page holds seller 501 and then seller 502, in that order.
        SERVER.add("appUser_searchSaleUserListByApp", salerRow("501", "Wang"));
        SERVER.add("appUser_searchSaleUserListByApp", salerRow("502", "Chen"));
        SearchResaultActivity results = Robolectric.buildActivity(SearchResaultActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        ListView sellers = results.findViewById(R.id.sale_lv);
        waitFor(() -> sellers.getAdapter().getCount() == 2);
        // The backend orders the same sellers the other way for the new sort.
        SERVER.clear();
        SERVER.add("appUser_searchSaleUserListByApp", salerRow("502", "Chen"));
        SERVER.add("appUser_searchSaleUserListByApp", salerRow("501", "Wang"));
        results.findViewById(R.id.sort).performClick();
        // Row 1 of the sort menu is the option that posts auto_sort "1".
        clickRow(results.findViewById(R.id.sort_select_lv), 1);
        // Waiting for the second seller to move to the top shows that the reply to the new sort
        // request has been bound to the list.
        waitFor(() -> texts(row(sellers, 0)).contains("Chen|"));
        Map<String, String> sent = SERVER.posted("appUser_searchSaleUserListByApp").get(0);
        assertEquals("1", sent.get("auto_sort"));
        assertEquals("1", sent.get("page"));
        // Two rows and not four: the new page replaced the old one instead of being appended to
        // it.
        assertEquals(2, sellers.getAdapter().getCount());
    }

    /**
     * Product search (type 1) opens the keyword screen for a result. The keyword is stored in
     * history, sent back, and used for a fresh page-1 search whose results replace the list.
     */
    @Test
    public void productsAreSearchedByAKeywordThatJoinsTheHistory() {
        SERVER.add("appProduct_searchListByApp", ProfileTest.product("301", "PP granules", "501"));
        // This row is what fills the hot-keyword grid on the keyword screen once it opens.
        SERVER.add("aSearchHot_getListByApp", Collections.singletonMap("key_word", "ABS"));
        SearchResaultActivity results = Robolectric.buildActivity(SearchResaultActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView products = results.findViewById(R.id.chanpin_lv);
        waitFor(() -> products.getAdapter().getCount() == 1);

        results.findViewById(R.id.search).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(results).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch.intent).setup().get();
        GridView hot = search.findViewById(R.id.hot_search_gv);
        waitFor(() -> hot.getAdapter().getCount() == 1);
        // The keyword screen labels itself after the category it was opened for, here products.
        assertEquals("产品", text(search, R.id.select_name));
        type(search, R.id.search_et, "PP");
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(search.isFinishing());
        // The history is read back from the database right after the search, so the keyword must
        // be stored before the screen finishes.
        assertEquals(Collections.singletonList("PP"), new HistoryDao(search).QuaryHis());

        shadowOf(results).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The second product request is the one caused by the returned keyword; the first came
        // from opening the screen.
        waitFor(() -> SERVER.posted("appProduct_searchListByApp").size() == 2);
        assertEquals("PP", SERVER.posted("appProduct_searchListByApp").get(1).get("search_text"));
        // A new keyword starts again at page 1: its results replace the list.
        assertEquals("1", SERVER.posted("appProduct_searchListByApp").get(1).get("page"));
        // Both requests get the same single registered row, so a count of one means the list was
        // replaced and not appended to.
        waitFor(() -> products.getAdapter().getCount() == 1);
        View product = row(products, 0);
        assertTrue(texts(product).contains("PP granules|"));
        product.performClick();
        // Tapping a product row opens the detail screen, carrying the product's id in the
        // "product_id" extra.
        Intent detail = next(results);
        assertEquals(ProductDetailActivity.class.getName(), name(detail));
        assertEquals("301", detail.getStringExtra("product_id"));
    }

    /**
     * When the seller search returns no rows, the screen shows the empty panel and hides the
     * result list.
     */
    @Test
    public void nothingFoundShowsTheEmptyPanel() {
        SearchResaultActivity results = Robolectric.buildActivity(SearchResaultActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The panel is only checked after the request has gone out, so it reflects the empty reply
        // and not the screen's first layout.
        waitFor(() -> !SERVER.posted("appUser_searchSaleUserListByApp").isEmpty());
        View none = results.findViewById(R.id.none_resault_ll);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.sale_lv).getVisibility());
    }

    /**
     * Company search (type 2) lists companies; a row opens the company page, and the filter's map
     * mode puts one marker per company whose tap opens the tabbed company page.
     */
    @Test
    public void foundCompaniesShowOnTheMapAndAMarkerOpensTheCompany() throws Exception {
        // The two trailing strings fill the jd and wd fields, the longitude and latitude each
        // marker is placed at.
        SERVER.add("appCompany_searchListByApp", company("71", "Acme Plastics", "113.93", "22.53"));
        SERVER.add("appCompany_searchListByApp", company("72", "Bright Metals", "120.15", "30.28"));
        SearchResaultActivity results = Robolectric.buildActivity(SearchResaultActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ListView companies = results.findViewById(R.id.qiye_lv);
        waitFor(() -> companies.getAdapter().getCount() == 2);
        clickRow(companies, 0);
        Intent company = next(results);
        assertEquals(QiyeDetailActivity.class.getName(), name(company));
        assertEquals("71", company.getStringExtra("company_id"));

        tap(shown(results, "筛选"));
        ListView filters = results.findViewById(R.id.type_select_lv);
        // The regex keeps only the trailing map-mode label, so the check passes whatever text
        // comes before it in row 3.
        assertEquals("地图模式|", texts(row(filters, 3)).replaceAll("^.*?(地图模式\\|)$", "$1"));
        clickRow(filters, 3);
        MapCompanyListActivity map = Robolectric.buildActivity(MapCompanyListActivity.class, next(results)).setup().get();
        // The map and its markers are private, so they are read by reflection: first the
        // activity's map field, then the map's own marker list.
        BaiduMap baiduMap = (BaiduMap) field(map, MapCompanyListActivity.class, "mBaiduMap");
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) field(baiduMap, BaiduMap.class, "markers");
        // Two companies were returned, so there are two markers, in the order the rows came.
        assertEquals(2, markers.size());
        Bundle second = markers.get(1).getExtraInfo();
        assertEquals("Bright Metals", second.getString("company_name"));
        // The user taps the second marker.
        ((BaiduMap.OnMarkerClickListener) field(baiduMap, BaiduMap.class, "onMarkerClickListener")).onMarkerClick(markers.get(1));
        Intent opened = next(map);
        assertEquals(CompanyDetailActivity.class.getName(), name(opened));
        // The tabbed company page receives the company id under "data", not "company_id".
        assertEquals("72", opened.getStringExtra("data"));
    }

    /**
     * A signed-in user who does not own the product sees it without the edit control, records a
     * visit, favourites it and opens a chat with the owner.
     */
    @Test
    public void aProductIsShownFavouritedAndItsSellerConsulted() {
        signIn(user("13700000301", "abc12345"));
        SERVER.add("appProduct_getInfosByIdForApp", detail("301", "PP granules", "501"));
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "301")).setup().get();
        waitFor(() -> text(product, R.id.product_title).length() > 0);
        assertEquals("PP granules", text(product, R.id.product_title));
        assertEquals("¥ 12", text(product, R.id.price));
        assertEquals("/kg", text(product, R.id.unit));
        // browse_num "35" from detail() becomes the view-count text.
        assertEquals("35人看过", text(product, R.id.see_count));
        assertEquals(View.GONE, product.findViewById(R.id.edit_tv).getVisibility());
        // Opening the page posts a visit record, and the test waits for it so the request does not
        // overlap with the favourite request.
        waitFor(() -> !SERVER.posted("appProduct_signInvent").isEmpty());

        product.findViewById(R.id.like_btn).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // detail() sets col_id "0", so the first press of the like button posts type "1".
        assertEquals("1", SERVER.posted("aCollectProduct_collectOrNo").get(0).get("type"));

        tap(shown(product, "咨询"));
        Intent chat = next(product);
        assertEquals(com.easemob.chatuidemo.activity.ChatActivity.class.getName(), name(chat));
        // The chat target is the owner's user_code, which detail() builds by joining a fixed
        // prefix to the owner id "501".
        assertEquals("u13700000501", chat.getStringExtra("userId"));
    }

    /**
     * Without a signed-in user, the like button opens the login screen, and no favourite request
     * is posted.
     */
    @Test
    public void aVisitorIsSentToLogInToFavouriteAProduct() {
        SERVER.add("appProduct_getInfosByIdForApp", detail("301", "PP granules", "501"));
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "301")).setup().get();
        product.findViewById(R.id.like_btn).performClick();
        assertEquals(LoginActivity.class.getName(), name(next(product)));
        assertTrue(SERVER.posted("aCollectProduct_collectOrNo").isEmpty());
    }

    /**
     * The owner opens the product with isEdit, chooses edit in the dialog, changes the price, and
     * submits. The detail page then shows the new price.
     */
    @Test
    public void theOwnerEditsAProductFromItsPage() {
        // signIn returns the user id, which is used as the product owner so that the page treats
        // this user as the owner.
        String id = signIn(user("13700000302", "abc12345"));
        Map<String, Object> mine = detail("301", "PP granules", id);
        SERVER.add("appProduct_getInfosByIdForApp", mine);
        Map<String, Object> listed = ProfileTest.product("301", "PP granules", id);
        // The edit screen loads the product from this second action, and the row has to carry the
        // third-level category it shows as the current category.
        listed.put("three_cate_name", "Granules");
        listed.put("three_cate_id", "9");
        SERVER.add("appProduct_getList", listed);
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("product_id", "301")).setup().get();
        waitFor(() -> text(product, R.id.product_title).length() > 0);
        product.findViewById(R.id.edit_tv).performClick();
        tapInDialog("编辑");
        ShadowActivity.IntentForResult toEdit = shadowOf(product).getNextStartedActivityForResult();
        CreateProductActivity edit = Robolectric.buildActivity(CreateProductActivity.class, toEdit.intent).setup().get();
        // The form is filled once the product has loaded; the price is only changed after that, so
        // the loaded value cannot overwrite the typed one.
        waitFor(() -> text(edit, R.id.product_name_et).length() > 0);
        assertEquals("12", text(edit, R.id.product_price_et));
        type(edit, R.id.product_price_et, "15");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改产品成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("appProduct_saveOrUpdate").get(0);
        assertEquals("301", sent.get("product_id"));
        assertEquals("15", sent.get("price"));
        // The picture was not touched, so its existing path is sent back unchanged.
        assertEquals("/upload/p301.png", sent.get("product_pics"));

        shadowOf(product).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The detail page shows the new price only after the edit screen's result has been handed
        // back to it.
        waitFor(() -> "¥ 15".equals(text(product, R.id.price)));
    }

    /**
     * The owner deletes the product from its page, confirms, dismisses the notice, and lands on
     * the home screen with the product tab requested, where no product row is shown.
     */
    @Test
    public void theOwnerDeletesAProductAndLandsOnTheHomePageWithoutIt() {
        String id = signIn(profile(user("13700000303", "abc12345"), "Acme"));
        SERVER.add("appProduct_getInfosByIdForApp", detail("301", "PP granules", id));
        SERVER.add("appProduct_getOwnerListByApp", ProfileTest.product("301", "PP granules", id));
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("product_id", "301")).setup().get();
        waitFor(() -> text(product, R.id.product_title).length() > 0);
        product.findViewById(R.id.edit_tv).performClick();
        tapInDialog("删除");
        // The first dialog asks for confirmation; only its OK button sends the delete request.
        dialog().findViewById(R.id.ok_btn).performClick();
        // A second dialog with the notice button appears once the delete has been answered.
        waitFor(() -> dialog().findViewById(R.id.zhi_dao_le) != null);
        assertEquals("301", SERVER.posted("appProduct_deleteById").get(0).get("product_id"));
        dialog().findViewById(R.id.zhi_dao_le).performClick();
        assertTrue(product.isFinishing());
        Intent home = next(product);
        assertEquals(ServerHomeActivity.class.getName(), name(home));
        // The jump_product extra tells the home screen to open on the owner's products.
        assertTrue(home.getBooleanExtra("jump_product", false));

        ServerHomeActivity mine = Robolectric.buildActivity(ServerHomeActivity.class, home).setup().get();
        waitFor(() -> SERVER.posted("appProduct_getOwnerListByApp").size() == 1);
        // Idling the main looper lets the posted rebuild of the product strip run before its
        // children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.self_product_ll).getVisibility());
        assertEquals(0, ((ViewGroup) mine.findViewById(R.id.can_ping_ll)).getChildCount());
    }

    /**
     * A seller opens publishing from an empty product list, fills name and price, picks a unit on
     * the wheel, a category path and a picture, and submits. The list then shows the new product.
     */
    @Test
    public void aSellerPublishesAProductWithUnitCategoryAndPicture() {
        String id = signIn(profile(user("13700000304", "abc12345"), "Acme"));
        SERVER.add("aProductUnit_getListByApp", Collections.singletonMap("unit_name", "kg"));
        SERVER.add("aProductUnit_getListByApp", Collections.singletonMap("unit_name", "t"));
        SERVER.add("aProductFirstCategory_getFirstCatByApp", category("1", "Plastics"));
        SERVER.add("aProductFirstCategory_getFirstCatByApp", category("2", "Metals"));
        // The second-level category carries its third-level ones in threeList, so one request
        // fills both levels of the picker.
        Map<String, Object> second = new HashMap<>();
        second.put("second_cate_id", "11");
        second.put("second_cate_name", "General plastics");
        Map<String, Object> third = new HashMap<>();
        third.put("three_cate_id", "111");
        third.put("three_cate_name", "PP");
        second.put("threeList", Collections.singletonList(third));
        SERVER.add("aProductFirstCategory_getSecondCatByApp", second);
        ArrayList<CompanyProduct> none = new ArrayList<>();
        CompanyProductActivity mine = Robolectric.buildActivity(CompanyProductActivity.class,
                new Intent().putExtra("data", none).putExtra("edit_mode", true)).setup().get();
        withText(mine.titleBar, "发布产品").performClick();
        ShadowActivity.IntentForResult toCreate = shadowOf(mine).getNextStartedActivityForResult();
        CreateProductActivity create = Robolectric.buildActivity(CreateProductActivity.class, toCreate.intent).setup().get();

        type(create, R.id.product_name_et, "PE film");
        type(create, R.id.product_price_et, "9");
        tap(shown(create, "单位"));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.wheel_selecter_1) != null);
        ((WheelVerticalView) dialog().findViewById(R.id.wheel_selecter_1)).setCurrentItem(1);
        dialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("t", text(create, R.id.product_dan_wei_tv));

        tap(shown(create, "分类"));
        ListView seconds = create.findViewById(R.id.cailiao_select2_lv);
        waitFor(() -> seconds.getAdapter().getCount() == 1);
        AdapterView<?> thirds = row(seconds, 0).findViewById(R.id.cai_liao_three_GVWS);
        clickRow(thirds, 0);
        // The chosen path is shown as the first-, second- and third-level names joined by hyphens.
        assertEquals("Plastics-General plastics-PP", text(create, R.id.cur_select_cat_tv));

        type(create, R.id.product_desc_et, "Blown film");
        GridView pictures = create.findViewById(R.id.add_pictures);
        // Row 0 of the picture grid is the add slot; once one picture has been picked and
        // uploaded, the grid holds two entries.
        row(pictures, 0).findViewById(R.id.image).performClick();
        pickPicture(create);
        uploaded(1);
        assertEquals(2, pictures.getAdapter().getCount());
        create.findViewById(R.id.submit_btn).performClick();
        waitFor(create::isFinishing);
        assertEquals("添加产品成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("appProduct_saveOrUpdate").get(0);
        assertEquals(id, sent.get("user_id"));
        assertEquals("PE film", sent.get("product_name"));
        assertEquals("t", sent.get("unit_name"));
        assertEquals("111", sent.get("three_cate_id"));
        // Only the prefix of the picture path is checked, because the uploaded file name is not
        // fixed.
        assertTrue(sent.get("product_pics").startsWith("/upload/"));

        // Back on the list, it shows the new product.
        shadowOf(mine).receiveResult(toCreate.intent, shadowOf(create).getResultCode(), null);
        ListView list = mine.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("PE film|"));
    }

    /**
     * Deleting from the owner's editable list asks for confirmation, posts the product id, and
     * removes that row while the other stays.
     */
    @Test
    public void aProductIsDeletedFromMyProductList() {
        signIn(user("13700000305", "abc12345"));
        SERVER.add("appProduct_getOwnerListByApp", ProfileTest.product("301", "PP granules", "1"));
        // The Gson round trip turns the product maps into CompanyProduct objects, because the list
        // screen reads typed objects from the "data" extra.
        ArrayList<CompanyProduct> products = new Gson().fromJson(new Gson().toJson(Arrays.asList(
                ProfileTest.product("301", "PP granules", "1"), ProfileTest.product("302", "ABS sheet", "1"))),
                new TypeToken<ArrayList<CompanyProduct>>() {
                }.getType());
        CompanyProductActivity mine = Robolectric.buildActivity(CompanyProductActivity.class,
                new Intent().putExtra("data", products).putExtra("edit_mode", true)).setup().get();
        ListView list = mine.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // The delete control is looked up by its text inside row 0, which is the first product,
        // 301.
        withText(row(list, 0), "删除").performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("301", SERVER.posted("appProduct_deleteById").get(0).get("product_id"));
        assertTrue(texts(row(list, 0)).contains("ABS sheet|"));
    }

    /**
     * A seller's page shows the name, products and latest review, records a visit, and can be
     * followed and favourited. The all-reviews screen asks for reviews again for the same seller.
     */
    @Test
    public void aSellersPageShowsProductsAndReviewsAndIsFollowedAndKept() {
        signIn(user("13700000306", "abc12345"));
        SERVER.add(USERS, seller());
        SERVER.add("appProduct_getOwnerListByApp", ProfileTest.product("301", "PP granules", "501"));
        SERVER.add("appEvaluation_getListForSaleByApp", review("Fast delivery"));
        SalerDetailActivity saler = Robolectric.buildActivity(SalerDetailActivity.class, new Intent().putExtra("id", "501")).setup().get();
        // The page is only checked once the review text is shown, because it arrives by its own
        // request.
        waitFor(() -> texts(saler.findViewById(R.id.ping_jia_ll)).contains("Fast delivery"));
        assertEquals("Name0501", text(saler, R.id.name));
        assertTrue(texts(saler.findViewById(R.id.can_ping_ll)).contains("PP granules|"));
        // The visit is posted with the viewed seller as aim_user_id.
        assertEquals("501", SERVER.posted("appUser_signInvent").get(0).get("aim_user_id"));

        tap(shown(saler, "关注"));
        waitFor(() -> saler.findViewById(R.id.guan_zhu_btn).isSelected());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        saler.findViewById(R.id.like_btn).performClick();
        waitFor(() -> saler.findViewById(R.id.like_btn).isSelected());
        assertEquals("1", SERVER.posted("aCollectUser_collectOrNo").get(0).get("type"));

        tap(shown(saler, "全部评价"));
        SalerAllCommitListActivity all = Robolectric.buildActivity(SalerAllCommitListActivity.class, next(saler)).setup().get();
        // Request 1, the second one, belongs to the all-reviews screen; request 0 was made by the
        // seller page itself.
        assertEquals("501", SERVER.posted("appEvaluation_getListForSaleByApp").get(1).get("user_id"));
        ListView reviews = firstList(all);
        waitFor(() -> reviews.getAdapter().getCount() == 1);
        assertTrue(texts(row(reviews, 0)).contains("Fast delivery|"));
    }

    /**
     * The user detail page shows the nickname, where the seller page shows the user name.
     */
    @Test
    public void aUsersDetailPageShowsThatUsersNickname() {
        signIn(user("13700000311", "abc12345"));
        SERVER.add(USERS, seller());
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("id", "501")).setup().get();
        waitFor(() -> "12人看过".equals(text(detail, R.id.see_count)));
        assertEquals("Nick0501", text(detail, R.id.name));
    }

    /**
     * A review whose user_nick is empty is shown with "**" as its author, on both the seller page
     * and the all-reviews list.
     */
    @Test
    public void aReviewByAUserWithoutANicknameShowsOnTheSellersPages() {
        signIn(user("13700000310", "abc12345"));
        SERVER.add(USERS, seller());
        Map<String, Object> review = review("Fast delivery");
        review.put("user_nick", "");
        SERVER.add("appEvaluation_getListForSaleByApp", review);
        SalerDetailActivity saler = Robolectric.buildActivity(SalerDetailActivity.class, new Intent().putExtra("id", "501")).setup().get();
        waitFor(() -> texts(saler.findViewById(R.id.ping_jia_ll)).contains("Fast delivery"));
        assertTrue(texts(saler.findViewById(R.id.ping_jia_ll)).contains("**|"));

        tap(shown(saler, "全部评价"));
        SalerAllCommitListActivity all = Robolectric.buildActivity(SalerAllCommitListActivity.class, next(saler)).setup().get();
        ListView reviews = firstList(all);
        waitFor(() -> reviews.getAdapter().getCount() == 1);
        assertTrue(texts(row(reviews, 0)).contains("**|"));
    }

    /**
     * Rating a seller: submit stays disabled until a star is chosen, and the post carries the star
     * count, the text and both user ids.
     */
    @Test
    public void aBuyerRatesASellerWithStarsAndWords() {
        String me = signIn(user("13700000307", "abc12345"));
        SERVER.add(USERS, seller());
        SalerDetailActivity saler = Robolectric.buildActivity(SalerDetailActivity.class, new Intent().putExtra("id", "501")).setup().get();
        waitFor(() -> text(saler, R.id.name).length() > 0);
        tap(shown(saler, "评价"));
        // The review screen starts after the click has been handled, so the test waits until a
        // started activity is recorded.
        waitFor(() -> shadowOf(saler).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toReview = shadowOf(saler).getNextStartedActivityForResult();
        SalerCommitSubmitActivity review = Robolectric.buildActivity(SalerCommitSubmitActivity.class, toReview.intent).setup().get();
        assertFalse(review.findViewById(R.id.submit_btn).isEnabled());
        ((ViewGroup) review.findViewById(R.id.evaluation_start_ll)).getChildAt(3).performClick();
        type(review, R.id.commit_content_et, "Good prices");
        review.findViewById(R.id.submit_btn).performClick();
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("appEvaluation_submitByApp").get(0);
        assertEquals("4", sent.get("eval_star"));
        assertEquals("Good prices", sent.get("eval_msg"));
        assertEquals("501", sent.get("aim_user_id"));
        assertEquals(me, sent.get("self_user_id"));
    }

    /**
     * The company page shows its profile, products, sellers and messages. A seller row opens the
     * seller page, the company can be favourited, and the registration screen shows the licence
     * data.
     */
    @Test
    public void aCompanyPageShowsItsProfileProductsSellersAndMessagesAndIsKept() {
        signIn(user("13700000308", "abc12345"));
        SERVER.add("appCompany_getInfosByApp", companyInfo());
        SERVER.add("appProduct_getCompanyListByApp", ProfileTest.product("301", "PP granules", "501"));
        SERVER.add("appUser_getCompanySaleUserListByApp", salerRow());
        SERVER.add("appCompanyMessage_getListForCompanyByApp", message("9", "Do you ship abroad?"));
        QiyeDetailActivity company = Robolectric.buildActivity(QiyeDetailActivity.class,
                new Intent().putExtra("company_id", "71")).setup().get();
        waitFor(() -> texts(company.findViewById(R.id.ping_jia_ll)).contains("Do you ship abroad?")
                && texts(company.findViewById(R.id.can_ping_ll)).contains("PP granules|"));
        assertEquals("Acme Plastics", text(company, R.id.name));
        // companyInfo sets check_result 2 and is_recommend 1, and the page shows one label for
        // each, joined by " | ".
        assertEquals("认证企业 | 推荐企业", text(company, R.id.ren_zheng_tv));
        ListView sellers = company.findViewById(R.id.saler_lv);
        waitFor(() -> sellers.getAdapter().getCount() == 1);
        clickRow(sellers, 0);
        Intent saler = next(company);
        assertEquals(SalerDetailActivity.class.getName(), name(saler));
        assertEquals("501", saler.getStringExtra("id"));

        company.findViewById(R.id.like_btn).performClick();
        waitFor(() -> company.findViewById(R.id.like_btn).isSelected());
        assertEquals("71", SERVER.posted("aCollectCompany_collectOrNo").get(0).get("company_id"));

        tap(shown(company, "工商注册信息"));
        GongShangZhuCeDetailActivity registration = Robolectric.buildActivity(GongShangZhuCeDetailActivity.class, next(company)).setup().get();
        assertEquals("91440300X", text(registration, R.id.zhu_ce_hao));
        // The validity is shown as the start and end dates joined by the separator character.
        assertEquals("2010-01-01至2030-01-01", text(registration, R.id.ying_ye_qi_xian));
    }

    /**
     * Leaving a message, reporting one from the full message list, and consulting a company
     * seller, which opens a chat and records a conversation.
     */
    @Test
    public void aCompanyGetsAMessageAnotherIsReportedAndItsSellerIsConsulted() {
        String me = signIn(user("13700000309", "abc12345"));
        SERVER.add("appCompany_getInfosByApp", companyInfo());
        SERVER.add("appCompanyMessage_getListForCompanyByApp", message("9", "Cheap copies!"));
        SERVER.add("appUser_getCompanySaleUserListByApp", salerRow());
        QiyeDetailActivity company = Robolectric.buildActivity(QiyeDetailActivity.class,
                new Intent().putExtra("company_id", "71")).setup().get();

        tap(shown(company, "留言"));
        QiYeLiuYanSubmitActivity leave = Robolectric.buildActivity(QiYeLiuYanSubmitActivity.class, next(company)).setup().get();
        type(leave, R.id.liu_yan_content_et, "Please send a price list");
        leave.findViewById(R.id.submit_btn).performClick();
        waitFor(leave::isFinishing);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("appCompanyMessage_submitByApp").get(0);
        assertEquals("71", sent.get("company_id"));
        // Only the value is checked, because the test does not depend on the key the message text
        // is posted under.
        assertTrue(sent.containsValue("Please send a price list"));

        tap(shown(company, "全部留言"));
        QiyeAllLiuYanListActivity messages = Robolectric.buildActivity(QiyeAllLiuYanListActivity.class, next(company)).setup().get();
        ListView list = messages.findViewById(R.id.liu_yan_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.ju_bao).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report carries the message id "9" given to message().
        assertTrue(SERVER.posted("appCompanyMessage_toReportByApp").get(0).containsValue("9"));

        tap(shown(company, "咨询"));
        QiYeZiXunListActivity consult = Robolectric.buildActivity(QiYeZiXunListActivity.class, next(company)).setup().get();
        ListView sellers = consult.findViewById(R.id.saler_lv);
        waitFor(() -> sellers.getAdapter().getCount() == 1);
        clickRow(sellers, 0);
        Intent chat = next(consult);
        assertEquals(com.easemob.chatuidemo.activity.ChatActivity.class.getName(), name(chat));
        assertEquals("u13700000501", chat.getStringExtra("userId"));
        // The conversation record is posted apart from opening the chat, so the test waits for it.
        waitFor(() -> !SERVER.posted("appUser_signConVersation").isEmpty());
        assertEquals(me, SERVER.posted("appUser_signConVersation").get(0).get("self_user_id"));
    }

    /**
     * The tabbed company page loads the company by the id in "data", and its products tab lists
     * products that open the detail screen.
     */
    @Test
    public void theTabbedCompanyPageShowsTheCompanyAndItsProducts() {
        SERVER.add("appCompany_getInfosByApp", companyInfo());
        SERVER.add("appProduct_getCompanyListByApp", ProfileTest.product("301", "PP granules", "501"));
        CompanyDetailActivity company = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("data", "71")).setup().get();
        waitFor(() -> "Acme Plastics".equals(text(company, R.id.company_name_tv)));
        assertEquals("71", SERVER.posted("appCompany_getInfosByApp").get(0).get("company_id"));
        company.findViewById(R.id.company_product_btn).performClick();
        // Idling lets the fragment transaction started by the tab button finish, so the products
        // fragment has a view to search.
        ShadowLooper.idleMainLooper();
        // Fragment 1 holds the products tab, and its first list view holds the products.
        ListView products = firstList(company.getSupportFragmentManager().getFragments().get(1).getView());
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
        clickRow(products, 0);
        Intent product = next(company);
        assertEquals(ProductDetailActivity.class.getName(), name(product));
        assertEquals("301", product.getStringExtra("product_id"));
    }

    @Test
    public void theCompanyPageClosedBeforeItsProductsArriveStaysQuiet() {
        SERVER.add("appCompany_getInfosByApp", companyInfo());
        SERVER.add("appProduct_getCompanyListByApp", ProfileTest.product("301", "PP granules", "501"));
        // The stand-in answers only once it is let go: the user leaves while the requests are on their way.
        synchronized (SERVER) {
            // The whole lifecycle, from setup to destroy, runs while SERVER's monitor is held, so
            // every reply comes after the screen is gone.
            Robolectric.buildActivity(CompanyDetailActivity.class, new Intent().putExtra("data", "71"))
                    .setup().pause().stop().destroy();
        }
        // The test goes on only after the product request has been posted and SERVER has been
        // quiet for 300 ms, so the late replies have had time to arrive.
        waitFor(() -> SERVER.posted("appProduct_getCompanyListByApp").size() == 1 && SERVER.quiet(300));
        // Running the main looper delivers any callback posted by a late reply; the test passes as
        // long as none of them throws.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the brand text of a list row, which holds a city's name.
     */
    private static String brand(ListView list, int position) {
        return text(row(list, position), R.id.brand);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the view has no such id.
     */
    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A signed-in-capable profile, with both "id" and "user_id" set to 501, so screens that read
     * either key resolve the same seller.
     */
    private static Map<String, Object> seller() {
        Map<String, Object> seller = profile(user("13700000501", "abc12345"), "Acme Plastics");
        seller.put("id", "501");
        seller.put("user_id", "501");
        return seller;
    }

    /**
     * The default seller row, id 501, used where only one seller is needed.
     */
    private static Map<String, Object> salerRow() {
        return salerRow("501", "Wang");
    }

    /**
     * Every row gets the same user_code whatever its id, so a click on any row opens the same chat
     * target.
     */
    private static Map<String, Object> salerRow(String id, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("user_id", id);
        row.put("user_name", name);
        row.put("user_code", "u13700000501");
        row.put("photo", "");
        row.put("company_position", "Sales");
        row.put("company_name", "Acme Plastics");
        row.put("product_names", "PP");
        row.put("distance", "2km");
        row.put("company_relate_status", 2);
        row.put("is_recommend", 0);
        return row;
    }

    /**
     * Extends a listed product with the owner fields the detail screen reads; user_code, user_nick
     * and user_name all end in the owner id, so owner "501" gives "Nick501" and "Name501".
     */
    private static Map<String, Object> detail(String id, String name, String owner) {
        Map<String, Object> product = ProfileTest.product(id, name, owner);
        product.put("user_code", "u13700000" + owner);
        product.put("user_nick", "Nick" + owner);
        product.put("user_name", "Name" + owner);
        product.put("browse_num", "35");
        product.put("col_id", "0");
        return product;
    }

    /**
     * A company search row; jd and wd hold the longitude and latitude as strings, and check_result
     * 1 with is_recommend 0 is the plain case.
     */
    private static Map<String, Object> company(String id, String name, String lng, String lat) {
        Map<String, Object> company = new HashMap<>();
        company.put("company_id", id);
        company.put("company_name", name);
        company.put("main_pic", "");
        company.put("hangye", "Plastics");
        company.put("sale_pcount", "3");
        company.put("product_count", "8");
        company.put("address", "Shenzhen");
        company.put("distance", "2km");
        company.put("check_result", 1);
        company.put("is_recommend", 0);
        company.put("jd", lng);
        company.put("wd", lat);
        return company;
    }

    /**
     * The full company profile for company 71; it raises check_result to 2 and is_recommend to 1,
     * which gives the two labels, and adds the registration fields shown on the licence screen.
     */
    private static Map<String, Object> companyInfo() {
        Map<String, Object> company = company("71", "Acme Plastics", "113.93", "22.53");
        company.put("check_result", 2);
        company.put("is_recommend", 1);
        company.put("dec", "Engineering plastics since 2010");
        company.put("zhaiyao", "Engineering plastics");
        company.put("tel", "0755-1234567");
        company.put("browse_num", "40");
        company.put("good_comment", "9");
        company.put("address_detail", "科技园1号");
        company.put("ziben", "500万");
        company.put("valid_start_time", "2010-01-01");
        company.put("valid_end_time", "2030-01-01");
        company.put("set_time", "2010-01-01");
        company.put("register_org", "Shenzhen AIC");
        company.put("manage_range", "Plastics");
        company.put("year_check", "2025");
        company.put("register_code", "91440300X");
        company.put("faren", "Chen");
        company.put("business_license", "/upload/licence.png");
        company.put("organ_card", "/upload/organ.png");
        company.put("certificate_reg_card", "/upload/tax.png");
        return company;
    }

    /**
     * A company message; its id is what a report posts.
     */
    private static Map<String, Object> message(String id, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("id", id);
        message.put("photo", "");
        message.put("user_nick", "Zhao");
        message.put("msg_content", text);
        message.put("create_date", "2026-12-01 10:00:00");
        message.put("msg_user_id", "u13700000777");
        message.put("is_report", 0);
        return message;
    }

    /**
     * A review with eval_star 4; the tests override user_nick to check how an author without a
     * nickname is shown.
     */
    private static Map<String, Object> review(String text) {
        Map<String, Object> review = new HashMap<>();
        review.put("photo", "");
        review.put("user_nick", "Zhao");
        review.put("eval_star", 4);
        review.put("eval_msg", text);
        review.put("last_update_date", "2026-11-02");
        return review;
    }

    /**
     * A first-level category row, as read by the publish screen's category picker.
     */
    private static Map<String, Object> category(String id, String name) {
        Map<String, Object> category = new HashMap<>();
        category.put("product_cate_id", id);
        category.put("cate_name", name);
        return category;
    }

    /** The first list view of the screen or view. */
    private static ListView firstList(Object where) {
        // Accepts either an Activity, whose whole window is searched, or a View; any other
        // argument fails the cast.
        View view = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Searches depth first in child order, so the list returned is the first one met in layout
        // order; null when the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * getDeclaredField only looks at the class it is called on, so the caller names the class that
     * declares the field and not a subclass.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
