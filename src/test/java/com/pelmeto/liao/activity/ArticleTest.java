/*
 * Walks the older article, topic, industry, news, solution, property-sheet and design screens
 * through the helpers this class inherits. Each test seeds the fake SERVER with records keyed by
 * endpoint name and starts a screen from an intent. It then waits for the asynchronous loads to
 * show and taps rows or buttons. Two things are checked: the intent the screen fires next, which
 * becomes the next screen's start intent, and the form fields the screen posted. Share taps are
 * checked only by waiting for a fixed toast and reading the id posted to the share endpoint. bean
 * builds entity extras from plain maps, and fragment finds a pager page once pending work has run.
 */
package com.pelmeto.liao.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.InformationDetail;
import com.pelmeto.liao.entity.InnovativeDetail;
import com.pelmeto.liao.entity.SolutionDetail;
import com.pelmeto.liao.fragment.NewsAndCompanyHomePageFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.pelmeto.liao.activity.CommunityTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Areas H and I of the older screens: web articles, topic pages, industry, news, solutions, property sheets, design. */
public class ArticleTest extends OlderTest {

    @Test
    public void anArticleShowsItsAttachmentsAndTakesComments() {
        // signIn returns the value the screens later post as user_id, which is compared against
        // the sent comment.
        String me = signIn(user("13700003201", "abc12345"));
        SERVER.add("article_getAttach", record("file_name", "PP datasheet", "file_ext", "pdf",
                "file_size", "12288", "file_path", "/upload/pp.pdf"));
        SERVER.add("articleComment_getListById", record("user_id", "77", "nick_name", "Lee",
                "content", "Useful", "add_time", "2016-05-04 09:00:00", "photo", ""));
        // The web view must load exactly this address: the post-detail base followed by the
        // article id 31.
        String url = NetInterface.POST_DETAIL_WEB_URL + "31";
        CommentWebViewActivity article = start(CommentWebViewActivity.class, new Intent().putExtra("title", "帖子详情")
                .putExtra("url", url).putExtra("id", "31").putExtra("share_url", NetInterface.POST_SHARE_URL));
        assertEquals(url, shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("帖子详情", text(article, R.id.title_tv));
        FrameLayout frame = article.findViewById(R.id.webview_frame);
        // The attachment button is added as the frame's last child, an ImageView, only after the
        // article_getAttach reply; waiting on it proves that request has completed.
        waitFor(() -> frame.getChildAt(frame.getChildCount() - 1) instanceof ImageView);
        assertEquals("31", SERVER.posted("article_getAttach").get(0).get("id"));
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        // The attachment list is started from the intent the article fired, rather than by a real
        // screen transition.
        AttachFileListActivity files = start(AttachFileListActivity.class, next(article));
        assertTrue(texts(files.findViewById(R.id.listview)).contains("PP datasheet|"));

        article.findViewById(R.id.write_comment_tv).performClick();
        Intent toComments = next(article);
        // Tapping the write-comment text opens the comment screen with edit_mode set.
        assertTrue(toComments.getBooleanExtra("edit_mode", false));
        CommentActivity comments = start(CommentActivity.class, toComments);
        ListView list = comments.findViewById(R.id.comment_listview);
        // The comment list starts with the one seeded record.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("Lee|"));
        type(comments, R.id.commit_content_et, "Thanks for the sheet");
        comments.findViewById(R.id.send_commint_btn).performClick();
        // After sending, the count goes from 1 to 2, so the new comment is shown without reseeding
        // the server.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("articleComment_comment").get(0);
        assertEquals("31", sent.get("article_id"));
        assertEquals(me, sent.get("user_id"));
        assertEquals("Thanks for the sheet", sent.get("content"));
        // Tapping a commenter's row opens that commenter, identified by the seeded user_id 77.
        clickRow(list, rowWith(list, "Lee"));
        assertEquals("77", next(comments).getStringExtra("id"));

        // Seeded only now, because the share request is sent only when a share target is picked.
        SERVER.add("aShare_toShareArticle", record("share_link", "http://share.example/31", "title", "PP",
                "zhaiyao", "PP", "img_url", ""));
        article.findViewById(R.id.share_btn).performClick();
        dialog().findViewById(R.id.share_qq).performClick();
        // The share request is asynchronous, so the test polls for the toast instead of asserting
        // at once.
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", SERVER.posted("aShare_toShareArticle").get(0).get("id"));
    }

    @Test
    public void aTopicPageShowsItsHomePageAndNews() {
        SERVER.add("articleCategory_getCategoryList", record("id", "81", "title", "Graphene",
                "img_url", "", "is_hot", "1", "product_category_id", "801"));
        NewsAndCompanyCategoryActivity topics = start(NewsAndCompanyCategoryActivity.class,
                new Intent().putExtra("id", "20").putExtra("title", "新材料"));
        AdapterView<?> grid = topics.findViewById(R.id.news_company_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The channel_id posted for the category list comes from the intent's id extra, 20.
        assertEquals("20", SERVER.posted("articleCategory_getCategoryList").get(0).get("channel_id"));
        clickRow(grid, 0);
        Intent toTopic = next(topics);
        assertEquals(NewsAndCompanyActivity.class.getName(), name(toTopic));
        // The clicked cell passes its own category id, 81, to the topic screen.
        assertEquals("81", toTopic.getStringExtra("id"));

        SERVER.add("articleCategory_getContent", record("values", "<p>Graphene this year</p>"));
        SERVER.add("ziXun_list", record("id", "91", "title", "Graphene film plant opens", "img_url", "",
                "zhaiyao", "Ningbo", "update_time", "2016-05-01"));
        NewsAndCompanyActivity topic = start(NewsAndCompanyActivity.class, toTopic);
        // The title bar shows the category's title followed by a fixed suffix.
        assertEquals("Graphene专题", text(topic, R.id.title_tv));
        NewsAndCompanyHomePageFragment home = fragment(topic, NewsAndCompanyHomePageFragment.class);
        // The home page fragment's view is itself a WebView, filled through loadDataWithBaseURL
        // with the values field of articleCategory_getContent.
        waitFor(() -> shadowOf((WebView) home.getView()).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Graphene this year</p>", shadowOf((WebView) home.getView()).getLastLoadDataWithBaseURL().data);
        assertEquals("81", SERVER.posted("articleCategory_getContent").get(0).get("category_id"));

        topic.findViewById(R.id.newscompany_news_btn).performClick();
        ListView news = ((PullToRefreshAutoLoadListView) topic.findViewById(R.id.listview)).getRefreshableView();
        // The news list is requested only after the news tab is pressed, so the test waits for
        // both the request and the row.
        waitFor(() -> !SERVER.posted("ziXun_list").isEmpty() && CommunityTest.rowTexts(news).contains("Graphene film plant opens|"));
        clickRow(news, rowWith(news, "Graphene film plant opens"));
        Intent toArticle = next(topic);
        assertEquals(CommentWebViewActivity.class.getName(), name(toArticle));
        // The article address is the information-detail base plus news id 91.
        assertEquals(NetInterface.INFORMATION_DETAIL_WEB_URL + "91", toArticle.getStringExtra("url"));
    }

    @Test
    public void manufacturersAndTheirIndustryNewsAreBrowsedByCategory() {
        SERVER.add("articleCategory_getOneCategoryList", record("id", "19", "title", "Automotive", "img_url", ""));
        IndustryCategoryActivity categories = start(IndustryCategoryActivity.class,
                new Intent().putExtra("id", "19").putExtra("title", "制造企业"));
        AdapterView<?> grid = categories.findViewById(R.id.industry_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        clickRow(grid, 0);
        Intent toIndustry = next(categories);
        // The industry screen receives the picked category as the category extra, not id.
        assertEquals("19", toIndustry.getStringExtra("category"));

        SERVER.add("articleCategory_getCategoryList", record("id", "191", "title", "Interiors", "img_url", ""));
        SERVER.add("zhiZaoQiYe_list", record("id", "301", "title", "Acme Auto Parts", "img_url", "", "zhaiyao", "Dashboards"));
        SERVER.add("zzqyzixun_categoryList", record("id", "401", "title", "New dashboard line", "img_url", "",
                "update_time", "2016-05-01 10:00:00"));
        IndustryFragmentActivity industry = start(IndustryFragmentActivity.class, toIndustry);
        ListView companies = industry.findViewById(R.id.industry_listview);
        // Companies for the top category 19 load first, before any tag is picked.
        waitFor(() -> companies.getAdapter().getCount() > 0 && CommunityTest.rowTexts(companies).contains("Acme Auto Parts|"));
        ViewGroup tags = industry.findViewById(R.id.industry_tag_topbar);
        // The tag bar gets one child per sub-category returned by articleCategory_getCategoryList.
        waitFor(() -> tags.getChildCount() == 1);
        withText(tags, "Interiors").performClick();
        waitFor(() -> SERVER.posted("zhiZaoQiYe_list").size() == 2);
        // Picking a tag sends a second company-list request carrying the sub-category id 191 in
        // place of 19.
        assertEquals("191", SERVER.posted("zhiZaoQiYe_list").get(1).get("category_id"));
        waitFor(() -> CommunityTest.rowTexts(companies).contains("Acme Auto Parts|"));
        clickRow(companies, rowWith(companies, "Acme Auto Parts"));
        assertEquals(NetInterface.MANUFACTURE_DETAIL_URL + "301", next(industry).getStringExtra("url"));

        // Industry news is not fetched until its tab is pressed.
        assertTrue(SERVER.posted("zzqyzixun_categoryList").isEmpty());
        industry.findViewById(R.id.industry_news_btn).performClick();
        ListView news = ((PullToRefreshAutoLoadListView) industry.findViewById(R.id.industry_news_listview)).getRefreshableView();
        waitFor(() -> CommunityTest.rowTexts(news).contains("New dashboard line|"));
        // The news request uses the top category 19, not the tag picked earlier.
        assertEquals("19", SERVER.posted("zzqyzixun_categoryList").get(0).get("category_id"));
        clickRow(news, rowWith(news, "New dashboard line"));
        assertEquals(NetInterface.INDUSTRY_NEWS_DETAIL_URL + "401", next(industry).getStringExtra("url"));

        // The plain company list opens a company's profile from its detail answer.
        SERVER.add("zhiZaoQiYe_get", record("values", record("id", "301", "title", "Acme Auto Parts", "content", "<p>Since 1998</p>")));
        IndustryActivity list = start(IndustryActivity.class, new Intent().putExtra("category", "19").putExtra("title", "Automotive"));
        ListView plain = list.findViewById(R.id.listview);
        waitFor(() -> plain.getAdapter().getCount() == 1);
        clickRow(plain, 0);
        // The profile starts only after the detail reply arrives, so the test polls with peek
        // before popping the intent.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent toProfile = next(list);
        assertEquals(InformationDetailActivity.class.getName(), name(toProfile));
        assertEquals("Acme Auto Parts", ((InformationDetail) toProfile.getSerializableExtra("data")).getTitle());
        assertEquals("301", SERVER.posted("zhiZaoQiYe_get").get(0).get("id"));
    }

    @Test
    public void twoCategoriesPickedInTurnLeaveNoLoadingDialog() {
        // Two sub-categories, so the bar shows two tags.
        SERVER.add("articleCategory_getCategoryList", record("id", "191", "title", "Interiors", "img_url", ""));
        SERVER.add("articleCategory_getCategoryList", record("id", "193", "title", "Seats", "img_url", ""));
        IndustryFragmentActivity industry = start(IndustryFragmentActivity.class,
                new Intent().putExtra("category", "19").putExtra("title", "Automotive"));
        ViewGroup tags = industry.findViewById(R.id.industry_tag_topbar);
        waitFor(() -> tags.getChildCount() == 2);
        withText(tags, "Interiors").performClick();
        withText(tags, "Seats").performClick();
        // Each pick shows its loading dialog; both go once their replies have come.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        // Three company requests: the first load for category 19, then one for each tag. Every
        // shown dialog must be closed once these replies are handled.
        waitFor(() -> SERVER.posted("zhiZaoQiYe_list").size() == 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void theOneCategoryThatDoesNotFitIsShownWhenTheBarExpands() {
        // A 400-character run of 'W', far wider than the tag bar, so this tag cannot fit beside
        // the first.
        String wide = new String(new char[400]).replace('\0', 'W');
        SERVER.add("articleCategory_getCategoryList", record("id", "191", "title", "Interiors", "img_url", ""));
        SERVER.add("articleCategory_getCategoryList", record("id", "192", "title", wide, "img_url", ""));
        IndustryFragmentActivity industry = start(IndustryFragmentActivity.class,
                new Intent().putExtra("category", "19").putExtra("title", "Automotive"));
        ViewGroup tags = industry.findViewById(R.id.industry_tag_topbar);
        // Waits for layout: the first tag has a width, while the wide one got none and so sits in
        // the overflow.
        waitFor(() -> tags.getChildCount() == 2 && tags.getChildAt(1).getWidth() == 0 && tags.getChildAt(0).getWidth() > 0);
        // The overflow row starts shown and empty here: the first tap folds it, the second expands it.
        industry.findViewById(R.id.pulldown_tag_btn).performClick();
        industry.findViewById(R.id.pulldown_tag_btn).performClick();
        ViewGroup more = industry.findViewById(R.id.industry_tag_flow);
        // After the second tap the overflow row is visible.
        assertEquals(View.VISIBLE, more.getVisibility());
        // The wide tag is reachable in the overflow row, and picking it requests companies for
        // 192.
        withText(more, wide).performClick();
        waitFor(() -> SERVER.posted("zhiZaoQiYe_list").size() == 2);
        assertEquals("192", SERVER.posted("zhiZaoQiYe_list").get(1).get("category_id"));
    }

    @Test
    public void aNewsPortalArticleIsReadCommentedOnAndShared() {
        String me = signIn(user("13700003204", "abc12345"));
        // news_detail and getcomment replies wrap their records in a ds array.
        SERVER.add("news_detail", record("ds", new Object[]{record("title", "PET prices rise", "content", "<p>Up 5%</p>")}));
        SERVER.add("getcomment", record("ds", new Object[]{record("user_name", "Lee", "content", "Expected",
                "add_time", "2016-05-04")}));
        SERVER.add("aShare_tocltt", record("share_link", "http://share.example/n3"));
        // The id is an int extra, and it is posted as the string "3".
        NewsPostsDetailActivity news = start(NewsPostsDetailActivity.class,
                new Intent().putExtra("id", 3).putExtra("zhaiYao", "PET"));
        ViewGroup comments = news.findViewById(R.id.posts_commit_ll);
        waitFor(() -> "PET prices rise".equals(text(news, R.id.posts_title_tv)) && comments.getChildCount() == 1);
        // The title bar takes the article's title from the reply as well.
        assertEquals("PET prices rise", text(news, R.id.title_tv));
        assertTrue(texts(comments).contains("Lee|Expected|"));
        assertEquals("3", SERVER.posted("news_detail").get(0).get("id"));

        type(news, R.id.commit_content_et, "Will it last?");
        news.findViewById(R.id.send_commint_btn).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = SERVER.posted("articleComment_toComment").get(0);
        assertEquals("3", sent.get("article_id"));
        assertEquals(me, sent.get("user_id"));
        assertEquals("Will it last?", sent.get("content"));
        // After a comment is sent, the comments are fetched again, giving a second getcomment
        // request.
        waitFor(() -> SERVER.posted("getcomment").size() == 2);

        news.findViewById(R.id.share_btn).performClick();
        dialog().findViewById(R.id.share_sina).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The share request carries the news id from the intent.
        assertEquals("3", SERVER.posted("aShare_tocltt").get(0).get("id"));
    }

    @Test
    public void aSolutionOpensARelatedOneAndInnovativeDesignsTakeComments() {
        String me = signIn(user("13700003205", "abc12345"));
        // The solution is passed in as a ready entity; redVec becomes its related solutions, shown
        // as rows below.
        SolutionDetail solution = bean(SolutionDetail.class, record("id", "51", "channel_id", "17", "title", "Light doors",
                "img_url", "", "content", "<p>PP-LGF doors</p>", "user_name", "Acme", "update_time", "2016-05-01",
                "redVec", new Object[]{record("id", "52", "title", "Light seats", "img_url", "", "zhaiyao", "Seats", "hangye", "Auto")}));
        // The related solution's full detail is fetched by id when its row is tapped.
        SERVER.add("caiLiaoGuan_getJjfaById", record("values", record("id", "52", "channel_id", "17", "title", "Light seats",
                "img_url", "", "content", "<p>Seats</p>", "user_name", "Acme", "update_time", "2016-05-02")));
        SolutionDetailActivity detail = start(SolutionDetailActivity.class, new Intent().putExtra("data", solution));
        assertEquals("Acme", text(detail, R.id.nick_name));
        ViewGroup related = detail.findViewById(R.id.solutiondetail_list_linear);
        // Each related row shows its title, summary and industry.
        assertTrue(texts(related).contains("Light seats|Seats|Auto|"));
        related.getChildAt(0).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("Light seats", ((SolutionDetail) next(detail).getSerializableExtra("data")).getTitle());
        assertEquals("52", SERVER.posted("caiLiaoGuan_getJjfaById").get(0).get("id"));
        type(detail, R.id.commit_content_et, "Which resin?");
        detail.findViewById(R.id.send_commint_btn).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = SERVER.posted("articleComment_toComment").get(0);
        // A solution comment posts the solution's own id and channel_id, taken from the entity and
        // not from the server.
        assertEquals("51", sent.get("article_id"));
        assertEquals("17", sent.get("channel_id"));
        assertEquals(me, sent.get("user_id"));

        // hangye is a comma-separated list that the screen splits into separate tags.
        InnovativeDetail design = bean(InnovativeDetail.class, record("id", "61", "channel_id", "16", "title", "Folding crate",
                "img_url", "", "zhaiyao", "Saves space", "hangye", "Logistics,Packaging",
                "cxsj_gsjj", "<p>Acme</p>", "cxsj_cpxq", "<p>Crate</p>"));
        InnovativeSolutionDetailActivity innovative = start(InnovativeSolutionDetailActivity.class, new Intent().putExtra("data", design));
        assertEquals("Folding crate", text(innovative, R.id.innovative_title_tv));
        assertEquals("Logistics|Packaging|", texts(innovative.findViewById(R.id.innovative_tags_container)));
        type(innovative, R.id.commit_content_et, "Nice");
        innovative.findViewById(R.id.send_commint_btn).performClick();
        // The design's comment is the second toComment request in this test.
        waitFor(() -> SERVER.posted("articleComment_toComment").size() == 2);
        assertEquals("61", SERVER.posted("articleComment_toComment").get(1).get("article_id"));
        SERVER.add("aShare_toShare", record("share_link", "http://share.example/61", "title", "Folding crate",
                "img_url", "", "zhaiyao", "Saves space"));
        innovative.findViewById(R.id.share_btn).performClick();
        dialog().findViewById(R.id.share_wechat_circle).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The share type posted is the design's channel_id, 16.
        assertEquals("16", SERVER.posted("aShare_toShare").get(0).get("type"));
    }

    @Test
    public void propertySheetsAreSearchedAndOpened() {
        // The screen needs no extras; the property-sheet entry is found by its shown text.
        MaterialInfoActivity info = start(MaterialInfoActivity.class, new Intent());
        tap(shown(info, "材料特性"));
        Intent toSheets = next(info);
        SERVER.add("wuXing_list", record("id", "71", "title", "PA6 GF30", "company_name", "Acme", "remark", "Stiff"));
        SERVER.add("wuXing_list", record("id", "72", "title", "PP T20", "company_name", "Bolt", "remark", "Cheap"));
        MaterialFeatureActivity sheets = start(MaterialFeatureActivity.class, toSheets);
        ListView list = sheets.findViewById(R.id.material_feature_listview);
        // The count label is built from the number of returned records, here 2.
        waitFor(() -> "物性表（共2个）".equals(text(sheets, R.id.feature_count_tv)));
        assertTrue(CommunityTest.rowTexts(list).contains("PA6 GF30|生产企业：Acme|特性备注：Stiff|"));
        type(sheets, R.id.search_et, "PA6");
        sheets.findViewById(R.id.search_btn).performClick();
        waitFor(() -> SERVER.posted("wuXing_list").size() == 2);
        // The search is the second wuXing_list request; it posts the box's keywords and restarts
        // at page 1.
        Map<String, String> search = SERVER.posted("wuXing_list").get(1);
        assertEquals("PA6", search.get("keywords"));
        assertEquals("1", search.get("page"));
        clickRow(list, rowWith(list, "PA6 GF30"));
        Intent toSheet = next(sheets);
        // The sheet's address is the material-feature base plus record id 71.
        assertEquals(NetInterface.MATERIAL_FEATURE_DETAIL_URL + "71", toSheet.getStringExtra("url"));

        CommentWebViewActivity sheet = start(CommentWebViewActivity.class, toSheet);
        assertEquals("PA6 GF30", text(sheet, R.id.title_tv));
        // Opened with a property-sheet address, the same web screen gets no bottom bar.
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.bottombar_frame)).getChildCount());
        shadowOf(sheet.getMainLooper()).idle();
        // After the looper runs out, no attachment request has been sent, unlike the post article
        // at the top.
        assertTrue(SERVER.posted("article_getAttach").isEmpty());
    }

    @Test
    public void moreMaterialNewsBringsTheNextPage() {
        // Thirteen records. The test expects the first page to reach News 12 and the next page to
        // bring News 13.
        for (int i = 1; i <= 13; i++) {
            SERVER.add("clgzixun_list", record("id", "" + i, "title", "News " + i, "img_url", "", "update_time", "2024-05-01"));
        }
        MaterialHouseNewsActivity news = start(MaterialHouseNewsActivity.class, new Intent());
        ListView list = ((PullToRefreshAutoLoadListView) news.findViewById(R.id.material_news_listview)).getRefreshableView();
        waitFor(() -> CommunityTest.rowTexts(list).contains("News 12|"));
        news.loadMore();
        waitFor(() -> CommunityTest.rowTexts(list).contains("News 13|"));
        // The second request asks for page 2.
        assertEquals("2", SERVER.posted("clgzixun_list").get(1).get("page"));
        // Header and footer views are subtracted so only data rows are counted: all 13 are present
        // after loading more.
        assertEquals(13, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aDesignAgencyShowsItsIntroductionAndWorks() {
        // The list reply has new for the recent strip and values for the agencies. Row 0 holds the
        // strip, so the adapter counts 1 + 2 = 3.
        SERVER.add("sheJiJiGou_list", record("new", new Object[]{record("id", "41", "title", "Studio North", "img_url", "")},
                "values", new Object[]{record("id", "41", "title", "Studio North", "img_url", ""),
                        record("id", "42", "title", "Form Lab", "img_url", "")}));
        SERVER.add("sheJiJiGou_get", record("values", record("id", "42", "title", "Form Lab", "img_url", "",
                "content", "<p>Product design since 2001</p>")));
        SERVER.add("caiLiaoGuan_getCxsjList", record("id", "62", "title", "Bamboo chair", "img_url", "",
                "zhaiyao", "Chair", "hangye", "Furniture"));
        DesignAgencyActivity agencies = start(DesignAgencyActivity.class, new Intent());
        ListView list = agencies.findViewById(R.id.design_listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        AdapterView<?> recent = row(list, 0).findViewById(R.id.header_horizontallv);
        assertEquals(1, recent.getAdapter().getCount());
        // Tapping an agency fetches its detail by id before the detail screen is started.
        clickRow(list, rowWith(list, "Form Lab"));
        waitFor(() -> shadowOf(agencies).peekNextStartedActivity() != null);
        Intent toAgency = next(agencies);
        assertEquals("42", SERVER.posted("sheJiJiGou_get").get(0).get("id"));

        DesignAgencyDetailActivity agency = start(DesignAgencyDetailActivity.class, toAgency);
        // The introduction page is a WebViewFragment filled with the detail's content.
        WebView intro = (WebView) fragment(agency, com.pelmeto.liao.fragment.WebViewFragment.class).getView();
        assertEquals("<p>Product design since 2001</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);
        agency.findViewById(R.id.detail_creature_btn).performClick();
        ListView works = agency.findViewById(R.id.innovative_listview);
        waitFor(() -> CommunityTest.rowTexts(works).contains("Bamboo chair|"));
        // The works request filters by the agency's title, posted as jigou_name.
        assertEquals("Form Lab", SERVER.posted("caiLiaoGuan_getCxsjList").get(0).get("jigou_name"));
        clickRow(works, rowWith(works, "Bamboo chair"));
        // Tapping a work opens the innovative-design web page for id 62.
        assertEquals(NetInterface.INNOVATIVE_DETAIL_WEB_URL + "62", next(agency).getStringExtra("url"));
    }

    /**
     * Builds an entity by round-tripping the map through JSON with Gson, so keys fill fields by
     * Gson's naming and nested maps and arrays become nested objects.
     */
    static <T> T bean(Class<T> type, Map<String, Object> fields) {
        return new Gson().fromJson(new Gson().toJson(fields), type);
    }

    /** The screen's fragment of that class (the pages of its view pager). */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Runs pending main-thread work first, so fragments added by the view pager are attached
        // before the manager is read.
        shadowOf(screen.getMainLooper()).idle();
        // Returns the first fragment of the wanted class in the manager's order.
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
        }
        // Fails the test when no such fragment was added.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
