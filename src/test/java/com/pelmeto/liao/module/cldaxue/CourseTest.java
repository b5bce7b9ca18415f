/*
 * Robolectric tests drive the course screens: a course's detail and episode list, buying,
 * materials and their viewer, the review list, publishing a rating, a review's replies, and topic
 * comments. data() runs before each test and loads SERVER with replies keyed by action name. Each
 * test signs in, opens a screen through Screen.open with an intent carrying KEY_ID, and taps or
 * fills its views. It then checks the toast shown, the intent taken from
 * shadowOf(...).getNextStartedActivity(), or the parameters posted to SERVER, read through last().
 * waitFor holds each check until the asynchronous replies have reached the views, and close() runs
 * after each test.
 */
package com.pelmeto.liao.module.cldaxue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseCommentDetailActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailAllRemarksActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailFabuPingjiaActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueFujianActivity;
import com.pelmeto.liao.module.cldaxue.view.TopicArticleDetailActivity;
import com.pelmeto.liao.module.cldaxue.view.TopicCommentActivity;
import com.pelmeto.liao.module.shop.view.CarDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.pelmeto.liao.module.cldaxue.Screen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course: watching and buying it, its materials, its reviews, and topic discussions. */
@Config(qualifiers = "w360dp-h2000dp")
public class CourseTest extends AppTest {

    /** A fresh stand-in with course 501 (not bought, a free and a paid episode), course 502 (bought, with materials), reviews of 601, comments of topics. */
    @Before
    public void data() {
        // Emptying SERVER first means replies an earlier test added cannot reach this one; replies
        // added inside a test, such as GetCustomerService, come on top of these.
        SERVER.clear();
        // Course 501 is not bought (hasBuy 0) and priced 99, shown later as ¥99.0; episode 51 has
        // free_play 1 and episode 52 free_play 0, which is what separates the reported free lesson
        // from the paid one refused before buying.
        SERVER.add("GetCourseDetail", record("id", 501, "title", "Fracture mechanics", "price", 99, "hasBuy", 0,
                "latested_learn", record("id", 0, "title", ""),
                "course_video_list", list(
                        record("id", 51, "title", "Free intro", "duration", "05:00", "video_path", "/v/51.mp4", "free_play", 1),
                        record("id", 52, "title", "Paid lesson", "duration", "40:00", "video_path", "/v/52.mp4", "free_play", 0))));
        // Course 502 is bought (hasBuy 1) and carries an attach_list; its one file's path ends in
        // corrosion.pdf, which the materials test expects in the viewer intent.
        SERVER.add("GetCourseDetail", record("id", 502, "title", "Corrosion", "price", 20, "hasBuy", 1,
                "latested_learn", record("id", 53, "title", "Lesson one"),
                "course_video_list", list(record("id", 53, "title", "Lesson one", "video_path", "/v/53.mp4")),
                "attach_list", list(record("file_name", "Corrosion slides", "file_path", "/files/corrosion.pdf"))));
        // The totals praise 1, average 1, bad_review 0 back the 好评(1) count, and the two listed
        // reviews back 全部(2). Review 61 is by user_id 7, the id the tests sign in as, and holds
        // reply 63 "Agreed" that the review detail screen shows.
        SERVER.add("GetComment", record("id", 601,
                "comment_total", record("praise", 1, "average", 1, "bad_review", 0),
                "comment_list", list(
                        record("id", 61, "content", "Clear and useful", "score", 5, "like_count", 2,
                                "user", record("user_id", 7, "name", "Li Lei"),
                                "child_comment_list", list(record("id", 63, "content", "Agreed", "user", record("user_id", 9, "name", "Wang")))),
                        record("id", 62, "content", "Too fast", "score", 3, "user", record("user_id", 8, "name", "Han Mei")))));
        // Ids here are Strings, and thumbup_count 4 means one like must turn the shown count into
        // 5.
        SERVER.add("GetForumComment", record("id", "71", "content", "Which alloy did you test?", "thumbup_count", 4,
                "user", record("id", "9", "name", "Wang")));
    }

    @After
    public void close() {
        // Closes the screens opened through Screen after each test, so activities from one test do
        // not stay behind for the next.
        Screen.closeAll();
    }

    /**
     * Returns the parameters of the latest post of the action. With nothing posted, posted.get(-1)
     * throws IndexOutOfBoundsException, so callers either wait for the post first or read an
     * action already seen.
     */
    private static Map<String, String> last(String action) {
        List<Map<String, String>> posted = SERVER.posted(action);
        return posted.get(posted.size() - 1);
    }

    /** The reviews of course 601, as the course's discussion tab opens them. */
    private static CailiaoDaxueCourseDetailAllRemarksActivity reviews() {
        // KEY_ID goes in as the String "601", not as an int the way course(...) passes it, with
        // CATEGORY 0.
        return open(CailiaoDaxueCourseDetailAllRemarksActivity.class, new Intent().putExtra("KEY_ID", "601").putExtra(KeyConstant.CATEGORY, 0));
    }

    private static CailiaoDaxueCourseDetailActivity course(int id) {
        CailiaoDaxueCourseDetailActivity course = open(CailiaoDaxueCourseDetailActivity.class, new Intent().putExtra("KEY_ID", id));
        TextView title = course.findViewById(R.id.titleTv);
        // Callers read the views only after the GetCourseDetail reply has filled the title.
        waitFor(() -> title.getText().length() > 0);
        return course;
    }

    @Test
    public void aFreeEpisodeStartsInThePlayerAndBuyingOpensTheOrder() {
        signInAs("id", 7, "is_vip", 0);
        CailiaoDaxueCourseDetailActivity course = course(501);
        assertEquals("Fracture mechanics", ((TextView) course.findViewById(R.id.titleTv)).getText().toString());
        // The reply's price 99 is shown with one decimal place, as ¥99.0.
        assertEquals("¥99.0", ((TextView) course.findViewById(R.id.tvYouHuiPrice1)).getText().toString());

        // Counting reports before the tap lets the wait below see a new ReportOperationData post
        // rather than any earlier one.
        int reports = SERVER.posted("ReportOperationData").size();
        course.findViewById(R.id.videoplayer).performClick();
        // The tap shows this toast at once, yet a report still follows for video_id 51, the free
        // episode of course 501.
        assertEquals("当前暂无课程可播放", ShadowToast.getTextOfLatestToast());
        waitFor(() -> SERVER.posted("ReportOperationData").size() > reports);
        assertEquals("51", last("ReportOperationData").get("video_id"));

        ((View) course.findViewById(R.id.tvYouHuiPrice1).getParent()).findViewById(R.id.tvBuy).performClick();
        Intent order = shadowOf(course).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(501, order.getIntExtra("KEY_ID", 0));
        // The order screen gets the course id as an int together with KEY_TYPE 8.
        assertEquals(8, order.getIntExtra("KEY_TYPE", 0));
    }

    @Test
    public void theServiceDialogsCallOpensTheDialerWithoutThePhoneCallPermission() {
        // Added after data(), this reply exists only for this test; its mobile becomes the number
        // handed to the dialer.
        SERVER.add("GetCustomerService", record("mobile", "4005010501"));
        signInAs("id", 7, "is_vip", 0);
        CailiaoDaxueCourseDetailActivity course = course(501);
        course.findViewById(R.id.llBuyZixun).performClick();
        // The service dialog comes with the GetCustomerService reply, so the wait is for a dialog
        // that holds tvCall, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvCall) != null);

        // CALL_PHONE is not granted: dialing needs no permission, so the tap opens the dialer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCall).performClick();
        Intent dial = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the reply's mobile with tel: in front.
        assertEquals("tel:4005010501", dial.getDataString());
    }

    @Test
    public void beforeBuyingAPaidEpisodeAndTheMaterialsAreRefused() {
        signInAs("id", 7, "is_vip", 0);
        CailiaoDaxueCourseDetailActivity course = course(501);
        ((ViewPager) course.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Pager item 1 holds the episode list; the wait lets its rows bind before one is tapped.
        waitFor(() -> find(course, "Paid lesson") != null);

        ((View) find(course, "Paid lesson").getParent()).performClick();
        // Episode 52, with free_play 0, is refused in a course with hasBuy 0.
        assertEquals("购买后才可以播放", ShadowToast.getTextOfLatestToast());
        course.findViewById(R.id.llDownloadCourseData).performClick();
        // The materials button is refused with its own toast for the same unbought course.
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen from the course.
        assertEquals(null, shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void aBoughtCoursesMaterialsAreDownloadedAndOpened() {
        // This user is signed in without is_vip; course 502 is already bought, so its materials
        // open.
        signInAs("id", 7);
        CailiaoDaxueCourseDetailActivity course = course(502);
        ((ViewPager) course.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The download button on pager item 1 must exist before it is tapped.
        waitFor(() -> course.findViewById(R.id.llDownloadCourseData) != null);
        course.findViewById(R.id.llDownloadCourseData).performClick();
        // Taking the started intent lets the test open the materials screen with exactly those
        // extras.
        Intent materials = shadowOf(course).getNextStartedActivity();
        assertEquals(CailiaoDaxueFujianActivity.class.getName(), materials.getComponent().getClassName());

        // Storage read and write permissions are granted before the materials screen opens, so the
        // read step below runs with both held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CailiaoDaxueFujianActivity download = open(CailiaoDaxueFujianActivity.class, materials);
        waitFor(() -> find(download, "Corrosion slides") != null);
        ((View) find(download, "Corrosion slides").getParent()).findViewById(R.id.tvRead).performClick();
        // peekNextStartedActivity looks without taking, so the wait does not use up the intent
        // that the next line takes.
        waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent next = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getData().getPath().endsWith("corrosion.pdf"));
        // The viewer intent points at a path ending in corrosion.pdf, from the attach_list
        // file_path, and carries the PDF MIME type.
        assertEquals("application/pdf", next.getType());
    }

    @Test
    public void reviewsShowTheirCountsAndANewRatingIsPublished() {
        signInAs("id", 7);
        CailiaoDaxueCourseDetailAllRemarksActivity reviews = reviews();
        // "Too fast" is the second review, so its showing means the whole list has bound before
        // the counts are read.
        waitFor(() -> texts(reviews).contains("Too fast"));
        // 全部(2) matches the two listed reviews, and 好评(1) matches the praise total of 1.
        assertTrue(texts(reviews).contains("全部(2)") && texts(reviews).contains("好评(1)"));

        reviews.findViewById(R.id.tvPingjia).performClick();
        Intent rate = shadowOf(reviews).getNextStartedActivity();
        // tvPingjia leads to the publish screen; its intent is reused below to open that screen.
        assertEquals(CailiaoDaxueCourseDetailFabuPingjiaActivity.class.getName(), rate.getComponent().getClassName());
        CailiaoDaxueCourseDetailFabuPingjiaActivity publish = open(CailiaoDaxueCourseDetailFabuPingjiaActivity.class, rate);
        ((RatingBar) publish.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 shows the label 满意.
        assertEquals("满意", ((TextView) publish.findViewById(R.id.tvScore)).getText().toString());
        ((EditText) publish.findViewById(R.id.etRemark)).setText("Good examples");
        tap(shown(publish, "发布"));
        // The toast and result code are read only after publishing has closed the screen.
        waitFor(publish::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // CommentAdd carries the course id 601 from KEY_ID, the rating as the whole number "4"
        // rather than 4.0, and the remark under comment_content.
        Map<String, String> sent = last("CommentAdd");
        assertEquals("601", sent.get("id"));
        assertEquals("4", sent.get("score"));
        assertEquals("Good examples", sent.get("comment_content"));
    }

    @Test
    public void aRatingDraggedDownToNothingStaysAtOneStar() {
        signInAs("id", 7);
        // The publish screen is opened directly with KEY_ID "601", without going through the
        // review list.
        CailiaoDaxueCourseDetailFabuPingjiaActivity publish = open(CailiaoDaxueCourseDetailFabuPingjiaActivity.class, new Intent().putExtra("KEY_ID", "601"));
        RatingBar rating = publish.findViewById(R.id.ratingBar);
        // Raising the bar to 3 first makes the drop to 0 a real change that the bar reports,
        // whatever rating it opened with.
        rating.setRating(3);
        rating.setRating(0);
        // Zero is not kept: the bar ends at 1 and shows the lowest label, 非常差.
        assertEquals(1f, rating.getRating(), 0f);
        assertEquals("非常差", ((TextView) publish.findViewById(R.id.tvScore)).getText().toString());
    }

    @Test
    public void aCourseLeftOpenUnderAnotherStillTakesItsOwnReviews() {
        signInAs("id", 7);
        CailiaoDaxueCourseDetailActivity first = course(501);
        // Course 502 opened on top of 501 is the case under test: the earlier screen must still
        // post with its own id.
        course(502);
        ((ViewPager) first.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The wait lets tvPinglun be built on pager item 2, the discussion tab, before the tap.
        waitFor(() -> first.findViewById(R.id.tvPinglun) != null);
        first.findViewById(R.id.tvPinglun).performClick();
        Intent rate = shadowOf(first).getNextStartedActivity();
        assertEquals(CailiaoDaxueCourseDetailFabuPingjiaActivity.class.getName(), rate.getComponent().getClassName());
        // The id goes out as the String "501", though course(...) put it in as an int.
        assertEquals("501", rate.getStringExtra("KEY_ID"));
    }

    @Test
    public void aReviewOpensWithItsRepliesAndTakesAnAnswer() {
        signInAs("id", 7);
        CailiaoDaxueCourseDetailAllRemarksActivity reviews = reviews();
        waitFor(() -> find(reviews, "Clear and useful") != null);
        // Tapping the row that holds the review text opens that review's detail screen.
        row(reviews, "Clear and useful").performClick();
        Intent next = shadowOf(reviews).getNextStartedActivity();
        assertEquals(CailiaoDaxueCourseCommentDetailActivity.class.getName(), next.getComponent().getClassName());

        CailiaoDaxueCourseCommentDetailActivity detail = open(CailiaoDaxueCourseCommentDetailActivity.class, next);
        // "Agreed" is reply 63 under review 61, so its showing means the detail has loaded that
        // review's replies.
        waitFor(() -> texts(detail).contains("Agreed"));
        ((EditText) detail.findViewById(R.id.news_comment_et)).setText("Thanks");
        // The count taken before the submit is what the wait compares against.
        int before = SERVER.posted("CommentAdd").size();
        detail.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> SERVER.posted("CommentAdd").size() > before);
        Map<String, String> sent = last("CommentAdd");
        assertEquals("601", sent.get("id"));
        // A reply is posted as CommentAdd with the course id 601 and parent_id 61, the review that
        // was opened.
        assertEquals("61", sent.get("parent_id"));
        assertEquals("Thanks", sent.get("comment_content"));
    }

    @Test
    public void theAuthorDeletesTheirOwnReviewAndTheListReloads() {
        signInAs("id", 7);
        CailiaoDaxueCourseDetailAllRemarksActivity reviews = reviews();
        waitFor(() -> find(reviews, "Clear and useful") != null);
        // Counting GetComment loads before the delete lets the wait see the reload that follows
        // it.
        int loads = SERVER.posted("GetComment").size();
        row(reviews, "Clear and useful").performLongClick();
        // The long press raises a MaterialDialog; its positive button confirms the delete.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> SERVER.posted("DeleteComment").size() > 0 && SERVER.posted("GetComment").size() > loads);
        // The deleted id is review 61, written by user_id 7, the signed-in user.
        assertEquals("61", last("DeleteComment").get("id"));
    }

    @Test
    public void aTopicShowsItsCommentsAndTakesANewOne() {
        signInAs("id", 7);
        // Topic 701 is opened with a String KEY_ID, and its comment comes from the GetForumComment
        // reply.
        TopicArticleDetailActivity topic = open(TopicArticleDetailActivity.class, new Intent().putExtra("KEY_ID", "701"));
        waitFor(() -> texts(topic).contains("Which alloy did you test?"));

        ((EditText) topic.findViewById(R.id.news_comment_et)).setText("Ti-6Al-4V");
        int before = SERVER.posted("CommentAdd").size();
        // 发表 posts the comment; the count taken before lets the wait see the new post.
        tap(shown(topic, "发表"));
        waitFor(() -> SERVER.posted("CommentAdd").size() > before);
        assertEquals("701", last("CommentAdd").get("id"));
        // A topic comment goes out under content, not comment_content as course reviews use,
        // together with the topic id 701.
        assertEquals("Ti-6Al-4V", last("CommentAdd").get("content"));
        // The input is emptied after posting; this is waited for as well, since it follows the
        // reply.
        waitFor(() -> ((EditText) topic.findViewById(R.id.news_comment_et)).getText().length() == 0);
    }

    @Test
    public void aTopicCommentOpensAndTakesALikeButNoEmptyReply() {
        signInAs("id", 7);
        TopicArticleDetailActivity topic = open(TopicArticleDetailActivity.class, new Intent().putExtra("KEY_ID", "701"));
        waitFor(() -> find(topic, "Which alloy did you test?") != null);
        // Tapping the comment's row opens that comment's own screen.
        row(topic, "Which alloy did you test?").performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicCommentActivity.class.getName(), next.getComponent().getClassName());

        TopicCommentActivity comment = open(TopicCommentActivity.class, next);
        // The author name Wang comes from the comment's user record.
        assertEquals("Wang", ((TextView) comment.findViewById(R.id.tv_userName)).getText().toString());

        comment.findViewById(R.id.iv_dianzan).performClick();
        // One like raises thumbup_count 4 to 5 on screen; contentEquals compares directly against
        // the shown CharSequence.
        waitFor(() -> "5".contentEquals(((TextView) comment.findViewById(R.id.tv_zanCount)).getText()));
        assertEquals("71", last("SetCommentListStatus").get("id"));
        // The like posts SetCommentListStatus for comment 71 with status "1".
        assertEquals("1", last("SetCommentListStatus").get("status"));

        int before = SERVER.posted("CommentAdd").size();
        // Submitting with an empty input shows 请输入评论 and posts no CommentAdd, as the next two
        // lines check.
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.posted("CommentAdd").size() > before);
    }
}
