/*
 * Drives the community screens under Robolectric, from forum sections and their posts to groups,
 * group members and the group space with its activities and posts. Most tests sign a user in first
 * and register the answers SERVER should give, keyed by action name. They then start each screen
 * from the intent the previous screen built and wait for its asynchronous loads. Each test checks
 * both the views and the request fields SERVER recorded for the action. Chat groups and contacts
 * go through the easemob managers, whose membership the tests read back directly. The helpers at
 * the end build answer records and read list rows as texts joined by "|".
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.talvalia.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area G of the older screens: forum sections and posts, groups and the group space. */
public class CommunityTest extends OlderTest {

    /**
     * Walks from the two-level category chooser into one section. Picking a first-level row loads
     * the second level with that row's id as parent_id. The second-level row's id and channel_id
     * then travel in the intent to the section screen, where the section is followed and a post is
     * opened.
     */
    @Test
    public void aForumSectionIsChosenFromAllPartsAndFollowed() {
        String me = signIn(user("13700003101", "abc12345"));
        // One first-level category; its id must come back as parent_id in the second-level request
        // that is checked below.
        SERVER.add("articleCategory_getFirstCategoryList", record("id", "1", "title", "Plastics"));
        SERVER.add("articleCategory_getSecondCategoryList", record("id", "11", "title", "PP talk",
                "content", "All about PP", "img_url", "/upload/pp.png", "channel_id", "4"));
        AllPartChoseActivity parts = start(AllPartChoseActivity.class, new Intent());
        ListView top = parts.findViewById(R.id.top_level_cat_lv);
        // Both category lists fill asynchronously, so each adapter count is awaited before a row
        // is clicked.
        waitFor(() -> top.getAdapter().getCount() == 1);
        clickRow(top, 0);
        ListView second = parts.findViewById(R.id.second_level_cat_lv);
        waitFor(() -> second.getAdapter().getCount() == 1);
        assertEquals("1", SERVER.posted("articleCategory_getSecondCategoryList").get(0).get("parent_id"));
        assertTrue(texts(row(second, 0)).contains("All about PP"));
        clickRow(second, 0);
        Intent toSection = next(parts);
        assertEquals(CommunityPartDetailActivity.class.getName(), name(toSection));
        assertEquals("11", toSection.getStringExtra("id"));
        assertEquals("4", toSection.getStringExtra("channel_id"));

        // Section details with col_id 0; the header is then expected to offer "+关注" (follow)
        // before the click below.
        SERVER.add("articleCategory_getInfosById", record("id", "11", "title", "PP talk", "img_url", "",
                "content", "All about PP", "total_article_counts", "5", "jh_article_counts", "1",
                "curdate_article_counts", "2", "col_id", 0));
        SERVER.add("article_getListByParentId", post("31", "Which PP grade?"));
        CommunityPartDetailActivity section = start(CommunityPartDetailActivity.class, toSection);
        ListView posts = section.findViewById(R.id.part_posts_prlv);
        // Row 0 of the posts list is the section header, so the one queued post sits at row 1 and
        // the adapter counts 2.
        View header = row(posts, 0);
        TextView follow = header.findViewById(R.id.guang_zhu_btn);
        waitFor(() -> "+关注".contentEquals(follow.getText()) && posts.getAdapter().getCount() == 2);
        assertEquals("All about PP", ((TextView) header.findViewById(R.id.desc_tv)).getText().toString());
        assertTrue(texts(row(posts, 1)).contains("Which PP grade?"));
        follow.performClick();
        // The follow answer shows up only as a toast, so its text is polled rather than read at
        // once.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = SERVER.posted("aCollectSheQu_collectOrNo").get(0);
        assertEquals("11", sent.get("shequ_id"));
        assertEquals("1", sent.get("type"));
        assertEquals(me, sent.get("self_user_id"));

        // The post is opened with startActivityForResult, so its intent is read from the
        // for-result queue of the shadow.
        clickRow(posts, 1);
        Intent toPost = shadowOf(section).getNextStartedActivityForResult().intent;
        assertEquals(CommunityPostsDetailActivity.class.getName(), name(toPost));
        assertEquals("31", toPost.getStringExtra("id"));
    }

    /**
     * Writes a post from a section. The right slot of the title bar opens the editor for a result,
     * and the editor sends article_toPublish with the section's channel and category ids.
     * Returning RESULT_OK to the section then makes it ask for the posts again from page 1.
     */
    @Test
    public void aNewPostIsWrittenInTheSection() {
        String me = signIn(user("13700003102", "abc12345"));
        // The extras match what the category chooser passes, plus part_name, which the editor
        // shows as the selected section.
        CommunityPartDetailActivity section = start(CommunityPartDetailActivity.class,
                new Intent().putExtra("id", "11").putExtra("part_name", "PP talk").putExtra("channel_id", "4"));
        rightOfTitle(section).performClick();
        ShadowActivity.IntentForResult toWrite = shadowOf(section).getNextStartedActivityForResult();
        assertEquals(CommunityCreateNewPostsActivity.class.getName(), name(toWrite.intent));

        // The editor starts from the very intent the section built, so the section name and ids
        // reach it exactly as the section passed them.
        CommunityCreateNewPostsActivity write = start(CommunityCreateNewPostsActivity.class, toWrite.intent);
        assertEquals("PP talk", text(write, R.id.cur_select_type_tv));
        // Submitting is expected to be disabled until a title and content are typed.
        assertFalse(write.findViewById(R.id.submit_btn).isEnabled());
        type(write, R.id.fabu_title_et, "Which PP grade?");
        type(write, R.id.fabu_content_et, "For thin-wall boxes");
        write.findViewById(R.id.submit_btn).performClick();
        // The editor finishes itself once publishing succeeds, so waiting for isFinishing waits
        // for the answer.
        waitFor(write::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("article_toPublish").get(0);
        assertEquals("4", sent.get("channel_id"));
        assertEquals("11", sent.get("category_id"));
        assertEquals("Which PP grade?", sent.get("title"));
        assertEquals("For thin-wall boxes", sent.get("content"));
        assertEquals(me, sent.get("user_id"));

        // Back in the section, the posts are asked for again from the first page.
        int asked = SERVER.posted("article_getListByParentId").size();
        // Delivering RESULT_OK for the editor's request is what triggers the reload. Because the
        // count was taken before, the new request sits at index asked.
        shadowOf(section).receiveResult(toWrite.intent, Activity.RESULT_OK, null);
        waitFor(() -> SERVER.posted("article_getListByParentId").size() == asked + 1);
        assertEquals("1", SERVER.posted("article_getListByParentId").get(asked).get("page"));
    }

    /**
     * Checks two guards. Writing a post while signed out shows the "please log in" toast and opens
     * LoginActivity. Sending an empty comment shows the "enter a comment" toast and posts no
     * articleComment_toComment.
     */
    @Test
    public void aSignedOutUserIsSentToLoginToWriteAPostAndAnEmptyCommentIsNotSent() {
        CommunityPartDetailActivity section = start(CommunityPartDetailActivity.class,
                new Intent().putExtra("id", "11").putExtra("part_name", "PP talk").putExtra("channel_id", "4"));
        rightOfTitle(section).performClick();
        assertEquals("您未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), name(next(section)));

        signIn(user("13700003103", "abc12345"));
        // Built through a controller rather than start, so the test keeps the handle it needs to
        // pause, stop and destroy the screen at the end.
        ActivityController<CommunityPostsDetailActivity> reading = Robolectric.buildActivity(CommunityPostsDetailActivity.class,
                new Intent().putExtra("id", "31").putExtra("channel_id", "4")).setup();
        CommunityPostsDetailActivity post = reading.get();
        post.findViewById(R.id.send_commint_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("articleComment_toComment").isEmpty());
        // Leaving the post cancels its loads, so none of them answers in the next test.
        reading.pause().stop().destroy();
    }

    /**
     * Reads a post, then comments on it, saves it to favourites and shares it. Every request is
     * checked through sentByMe, so late requests from screens of earlier tests do not count.
     */
    @Test
    public void aPostIsReadCommentedOnFavouredAndShared() {
        String me = signIn(user("13700003104", "abc12345"));
        // The update_time is given with dashes and is expected on screen with slashes instead.
        SERVER.add("article_getInfosById", record("id", "31", "title", "Which PP grade?", "photo", "",
                "nick_name", "Chen", "user_group_title", "Engineer", "update_time", "2016-05-03",
                "content", "<p>For thin-wall boxes</p>", "channel_id", "4", "img_url", ""));
        SERVER.add("articleComment_getListById", record("photo", "", "user_name", "Lee",
                "content", "Try PP-H", "add_time", "2016-05-04 09:00:00"));
        SERVER.add("aShare_toShareArticle", record("share_link", "http://share.example/31",
                "zhaiyao", "PP", "title", "Which PP grade?", "img_url", ""));
        CommunityPostsDetailActivity post = start(CommunityPostsDetailActivity.class,
                new Intent().putExtra("id", "31").putExtra("channel_id", "4"));
        LinearLayout comments = post.findViewById(R.id.posts_commit_ll);
        // The post details and its single comment load separately, so both are awaited in one
        // condition.
        waitFor(() -> "Which PP grade?".equals(text(post, R.id.posts_title_tv)) && comments.getChildCount() == 1);
        assertEquals("Chen", text(post, R.id.nick_name));
        assertEquals("2016/05/03", text(post, R.id.time));
        // texts ends each view text with "|", so the match covers a whole text and not a mere
        // prefix.
        assertTrue(texts(comments).contains("Lee|"));
        // The read is counted by a request of its own, which may arrive after the post shows.
        waitFor(() -> !sentByMe("article_signInvent").isEmpty());
        assertEquals("31", sentByMe("article_signInvent").get(0).get("id"));

        type(post, R.id.commit_content_et, "PP-R works too");
        post.findViewById(R.id.send_commint_btn).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment request is read only after the success toast, so it is sure to be recorded
        // by then.
        Map<String, String> comment = sentByMe("articleComment_toComment").get(0);
        assertEquals("31", comment.get("article_id"));
        assertEquals("4", comment.get("channel_id"));
        assertEquals("PP-R works too", comment.get("content"));
        assertEquals(me, comment.get("user_id"));
        // user_name is the nickname of the signed-in account, not anything typed on this screen.
        assertEquals("Nick3104", comment.get("user_name"));
        // A successful comment reloads the comments, which makes a second getListById request from
        // this session.
        waitFor(() -> sentByMe("articleComment_getListById").size() == 2);

        View like = post.findViewById(R.id.like_btn);
        like.performClick();
        // The like button turns selected only after the collect answer, so selection is the signal
        // awaited.
        waitFor(like::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", sentByMe("commonCollection_article").get(0).get("type"));
        assertEquals("31", sentByMe("commonCollection_article").get(0).get("aim_id"));

        post.findViewById(R.id.share_btn).performClick();
        // The share dialog's share_wechat entry asks the server for share data. The share itself
        // is expected to fail in this environment, as the "分享失败" toast shows.
        dialog().findViewById(R.id.share_wechat).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", sentByMe("aShare_toShareArticle").get(0).get("id"));
    }

    /**
     * Creates a group. Submitting without a picture is refused, then a picture is picked from the
     * album and uploaded. The group_create request must then carry the normalised tags, the
     * uploaded path and an easemob group id whose sole member is the creator.
     */
    @Test
    public void aGroupIsCreatedWithItsChatGroup() throws Exception {
        String me = signIn(user("13700003105", "abc12345"));
        CreateActivity create = start(CreateActivity.class, new Intent().putExtra("title", "创建群组")
                .putExtra("info", "选择群组头像").putExtra("hint", "填写群名称")
                .putExtra("hint2", "填写群标签 (多个标签以 , 分隔)").putExtra("hint3", "填写加群条件")
                .putExtra("button", "创建群组"));
        type(create, R.id.create_first_et, "PP buyers");
        // Tags are typed with a full-width semicolon and an enumeration comma. The request expects
        // them split on both and joined with plain commas, so "PP；注塑、薄壁" becomes "PP,注塑,薄壁".
        type(create, R.id.create_second_et, "PP；注塑、薄壁");
        type(create, R.id.create_third_et, "Buyers only");
        type(create, R.id.create_forth_et, "We buy PP");
        create.findViewById(R.id.submit_btn).performClick();
        // The picture is checked before anything is sent, so no group_create request exists yet.
        assertEquals("请上传群头像", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.create_image_iv).performClick();
        // The picture dialog's album entry starts a chooser for a result, which chooseFromAlbum
        // then answers.
        tapInDialog("从相册中选择");
        chooseFromAlbum(create);
        uploaded(1);
        create.findViewById(R.id.submit_btn).performClick();
        waitFor(create::isFinishing);
        assertEquals("群组创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Map<String, String> sent = SERVER.posted("group_create").get(0);
        assertEquals("PP buyers", sent.get("name"));
        assertEquals("PP,注塑,薄壁", sent.get("tag"));
        assertEquals("Buyers only", sent.get("condition"));
        assertEquals("We buy PP", sent.get("description"));
        assertEquals(me, sent.get("creator_id"));
        assertTrue(sent.get("photo").startsWith("/upload/"));
        // easemob_code names a chat group that must exist on the easemob side; it is looked up
        // there, not in any local copy.
        EMGroup chat = EMGroupManager.getInstance().getGroupFromServer(sent.get("easemob_code"));
        // The sole member is the creator's chat user id, the form the easemob side uses for this
        // account.
        assertEquals(Arrays.asList("u13700003105"), chat.getMembers());
    }

    /**
     * A visitor opens a group owned by another account. The detail screen fills from group_info
     * and the member lookup and hides the edit action. The group space stays closed to the
     * visitor, and applying to join goes through SubmitInfoActivity.
     */
    @Test
    public void aVisitorSeesAGroupAndAppliesToJoinIt() throws Exception {
        Map<String, Object> owner = user("13700003106", "abc12345");
        owner.put("user_nick", "Owner Wu");
        // The owner signs in only to create the chat group under its own chat account. The second
        // signIn then makes the visitor the current user.
        String ownerId = signIn(owner);
        EMGroup chat = EMGroupManager.getInstance().createPublicGroup("PP buyers", "We buy PP", null, true);
        signIn(user("13700003107", "abc12345"));
        // Empty article and activity arrays leave the detail screen showing its empty-activity
        // text, which is checked below.
        SERVER.add("group_info", record("id", "5", "tag", "PP,注塑", "create_time", "2016-05-01",
                "article", new Object[0], "activity", new Object[0]));
        SERVER.add("appUser_getUsers", member(ownerId, "u13700003106", "Owner Wu"));

        GroupDetailActivity detail = start(GroupDetailActivity.class,
                new Intent().putExtra("data", group("5", ownerId, chat.getId())));
        // The owner's name, member count and creation time come from separate loads, so all three
        // are awaited together.
        waitFor(() -> "Owner Wu".equals(text(detail, R.id.groupdetail_master_tv))
                && "本群成员   1".equals(text(detail, R.id.groupdetail_member_count_tv))
                && text(detail, R.id.groupdetail_time_tv).length() > 0);
        assertEquals("PP buyers", text(detail, R.id.groupdetail_name_tv));
        assertEquals("2016-05-01", text(detail, R.id.groupdetail_time_tv));
        assertTrue(texts(detail.findViewById(R.id.groupdetail_tag_linear)).contains("PP|注塑|"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.groupdetail_empty_activity_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.groupdetail_edit_tv).getVisibility());
        // The member strip holds one child more than the member count. Here 1 member gives 2
        // children, just as 2 members give 3 in the owner's test.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.groupdetail_member_list)).getChildCount() == 2);

        // The group space is for members only.
        tap(shown(detail, "群空间"));
        // The toast asks the visitor to join the group first, and no group space screen is
        // started.
        assertEquals("请先加入该群", ShadowToast.getTextOfLatestToast());
        tap(shown(detail, "申请加入"));
        Intent toApply = next(detail);
        assertEquals(SubmitInfoActivity.class.getName(), name(toApply));
        SubmitInfoActivity apply = start(SubmitInfoActivity.class, toApply);
        type(apply, R.id.submit_content_et, "We buy 20 t a month");
        apply.findViewById(R.id.submit_btn).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The owner manages the group. The member list shows the owner and members under headings. An
     * easemob contact who is not yet a member is invited, and a member is removed after a
     * confirmation. Finally the group is edited, and the edit request must carry the normalised
     * tags and the same chat group id.
     */
    @Test
    public void theOwnerAddsAndRemovesMembersAndEditsTheGroup() throws Exception {
        String me = signIn(user("13700003108", "abc12345"));
        // The chat group starts with one member besides the owner, which gives the member count of
        // 2.
        EMGroup chat = EMGroupManager.getInstance().createPublicGroup("PP buyers", "We buy PP",
                new String[]{"u13700003109"}, true);
        // A contact outside the group gives the invite screen a friend who can still be added.
        EMContactManager.getInstance().addContact("u13700003110", "");
        SERVER.add("group_info", record("id", "5", "tag", "PP", "create_time", "2016-05-01",
                "article", new Object[0], "activity", new Object[0]));
        // Two member lookups, one for the owner and one for the other member, make up the list
        // checked below.
        SERVER.add("appUser_getUsers", member(me, "u13700003108", "Nick3108"));
        SERVER.add("appUser_getUsers", member("9109", "u13700003109", "Fang"));

        GroupDetailActivity detail = start(GroupDetailActivity.class,
                new Intent().putExtra("data", group("5", me, chat.getId())));
        waitFor(() -> "本群成员   2".equals(text(detail, R.id.groupdetail_member_count_tv))
                && ((ViewGroup) detail.findViewById(R.id.groupdetail_member_list)).getChildCount() == 3);
        tap(shown(detail, "本群成员   2"));
        ShadowActivity.IntentForResult toMembers = shadowOf(detail).getNextStartedActivityForResult();
        GroupMemberActivity members = start(GroupMemberActivity.class, toMembers.intent);
        ListView list = members.findViewById(R.id.listview);
        // Rows read as the "群主" (owner) heading, the owner, the "群成员" (members) heading, and then
        // each member.
        assertEquals("群主|Nick3108|群成员|Fang|", rowTexts(list));

        // A friend who is no member yet is invited from the friend list.
        SERVER.add("appUser_getUsers", member("9110", "u13700003110", "Gao"));
        ((ViewGroup) rightOfTitle(members)).getChildAt(0).performClick();
        // The add screen is started for a result, which is handed back to the member list below.
        ShadowActivity.IntentForResult toAdd = shadowOf(members).getNextStartedActivityForResult();
        AddGroupMemberActivity add = start(AddGroupMemberActivity.class, toAdd.intent);
        ListView friends = add.findViewById(R.id.listview);
        waitFor(() -> friends.getAdapter().getCount() == 3);
        // rowWith matches a whole row text, so the invited friend's row is found wherever it sits
        // among the three rows.
        clickRow(friends, rowWith(friends, "Gao"));
        ((ViewGroup) rightOfTitle(add)).getChildAt(0).performClick();
        waitFor(add::isFinishing);
        assertEquals("成功邀请好友加入群组", ShadowToast.getTextOfLatestToast());
        // The invite must reach the easemob chat group before the list is even told.
        assertTrue(chat.getMembers().contains("u13700003110"));
        // The list is checked straight after the result arrives, with no wait, so it must update
        // from the returned intent itself.
        shadowOf(members).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("群主|Nick3108|群成员|Fang|Gao|", rowTexts(list));

        // The owner removes a member after confirming.
        row(list, 3).findViewById(R.id.item_member_remove_btn).performClick();
        // Removal runs only after "确定" (confirm) in the dialog.
        tapInDialog("确定");
        // Removal is awaited in the chat group first and then in the list, which may update later.
        waitFor(() -> !chat.getMembers().contains("u13700003109"));
        waitFor(() -> rowTexts(list).equals("群主|Nick3108|群成员|Gao|"));

        // The edit action is shown to the owner; the visitor's test checks that it is gone.
        detail.findViewById(R.id.groupdetail_edit_tv).performClick();
        Intent toEdit = next(detail);
        ChangeGroupInfoActivity edit = start(ChangeGroupInfoActivity.class, toEdit);
        assertEquals("PP buyers", text(edit, R.id.create_first_et));
        type(edit, R.id.create_first_et, "PP and PE buyers");
        // "PP、PE" is expected to be sent as "PP,PE", split the same way as at creation.
        type(edit, R.id.create_second_et, "PP、PE");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("群组资料修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("group_edit").get(0);
        assertEquals("5", sent.get("group_id"));
        assertEquals("PP and PE buyers", sent.get("name"));
        assertEquals("PP,PE", sent.get("tag"));
        // Editing keeps the chat group id the group was opened with.
        assertEquals(chat.getId(), sent.get("easemob_code"));
    }

    /**
     * Calls the screen's upload-failure callback directly, before any picture is chosen. The edit
     * must still submit and keep the photo path of the group it was given.
     */
    @Test
    public void aFailedPhotoUploadKeepsTheGroupsPhoto() {
        String me = signIn(user("13700003113", "abc12345"));
        ChangeGroupInfoActivity edit = start(ChangeGroupInfoActivity.class,
                new Intent().putExtra("title", "编辑群组资料").putExtra("data", group("5", me, "hx5")));
        edit.OnUploadImageFail(null, -1, "");
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("/upload/g5.png", SERVER.posted("group_edit").get(0).get("photo"));
    }

    /**
     * For a chat group id the easemob side does not know, the member screen must close its loading
     * dialog and show the "加载失败" (load failed) toast.
     */
    @Test
    public void membersThatCannotBeLoadedStopTheLoadingAndSaySo() {
        String me = signIn(user("13700003114", "abc12345"));
        // This screen reads the group from the data2 extra, unlike the detail screen's data.
        start(GroupMemberActivity.class, new Intent().putExtra("data2", group("6", me, "hx-unknown-6")));
        waitFor(() -> !dialog().isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A member opens the group space, signs up for one of its activities and then posts in the
     * space's article list.
     */
    @Test
    public void aMemberSignsUpForAGroupActivityAndPostsInTheGroupSpace() {
        String me = signIn(user("13700003111", "abc12345"));
        Map<String, Object> party = record("id", "61", "title", "Factory visit", "address", "Ningbo",
                "time", "2016-06-01 09:00:00", "total", "3", "content", "See the moulding line");
        // One answer carries the activity count, one activity and one article, and the group space
        // fills from all three.
        SERVER.add("group_space", record("activity_count", "1", "activity", new Object[]{party},
                "article", new Object[]{record("title", "Welcome", "content", "Hello all", "photo", "",
                        "create_time", "2016-05-02 10:00:00")}));
        CommunityGroupItem group = group("5", "900", "hx5");
        GroupZoneActivity zone = start(GroupZoneActivity.class, new Intent().putExtra("data", group));
        // The count text "共1项活动" comes from activity_count and is the signal that the answer has
        // been applied.
        waitFor(() -> "共1项活动".equals(text(zone, R.id.groupzone_activity_count_tv)));
        ViewGroup parties = zone.findViewById(R.id.groupzone_party_item_linear);
        assertTrue(texts(parties).contains("Factory visit|"));
        // The address is shown with a "地址：" prefix.
        assertTrue(texts(parties).contains("地址：Ningbo|"));
        assertTrue(texts(zone.findViewById(R.id.groupzone_post_linear)).contains("Welcome|"));

        parties.getChildAt(0).performClick();
        Intent toParty = next(zone);
        assertEquals(GroupPartyDetailActivity.class.getName(), name(toParty));
        GroupPartyDetailActivity detail = start(GroupPartyDetailActivity.class, toParty);
        // Only the date part of the activity's time is expected on the detail screen.
        assertEquals("2016-06-01", text(detail, R.id.detail_time_tv));
        assertEquals("See the moulding line", text(detail, R.id.detail_content_tv));
        detail.findViewById(R.id.detail_signup_btn).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> applied = SERVER.posted("activityApply_apply").get(0);
        assertEquals("61", applied.get("activity_id"));
        assertEquals("5", applied.get("group_id"));
        assertEquals(me, applied.get("member_id"));
        // After signing up, the button is expected to stop taking clicks.
        assertFalse(detail.findViewById(R.id.detail_signup_btn).isClickable());

        SERVER.add("groupArticle_list", record("id", "71", "title", "Welcome", "content", "Hello all",
                "photo", "", "create_time", "2016-05-02 10:00:00"));
        zone.findViewById(R.id.groupzone_more_post_tv).performClick();
        // The post list is started from the intent the "more" link built, so it carries the group.
        GroupPostListActivity posts = start(GroupPostListActivity.class, next(zone));
        ListView list = posts.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("Welcome|"));
        clickRow(list, 0);
        assertEquals(GroupPostDetailActivity.class.getName(), name(next(posts)));
        ((ViewGroup) rightOfTitle(posts)).getChildAt(0).performClick();
        Intent toPublish = next(posts);
        assertEquals(PublicInfoActivity.class.getName(), name(toPublish));
        PublicInfoActivity publish = start(PublicInfoActivity.class, toPublish);
        type(publish, R.id.public_title_et, "Resin prices");
        type(publish, R.id.public_content_et, "Up 3% this week");
        publish.findViewById(R.id.submit_btn).performClick();
        waitFor(publish::isFinishing);
        assertEquals("帖子发布成功", ShadowToast.getTextOfLatestToast());
        // The group id comes from the group passed down through the screens, and creator_id from
        // the signed-in user.
        Map<String, String> sent = SERVER.posted("groupArticle_publish").get(0);
        assertEquals("Resin prices", sent.get("title"));
        assertEquals("5", sent.get("group_id"));
        assertEquals(me, sent.get("creator_id"));
    }

    /**
     * Publishes a group activity. The address comes back from a picker in two parts, and the
     * deadline is chosen in a date dialog. The request's time is the picked day at 23:59:59, and
     * the list's header count goes up by one.
     */
    @Test
    public void aMemberPublishesAGroupActivityWithItsDeadline() {
        String me = signIn(user("13700003112", "abc12345"));
        SERVER.add("activity_list", record("id", "61", "title", "Factory visit", "address", "Ningbo",
                "time", "2016-06-01 23:59:59", "total", "3"));
        SERVER.add("activity_list", record("id", "62", "title", "Resin forum", "address", "Hangzhou",
                "time", "2016-07-01 23:59:59", "total", "5"));
        GroupPartyActivity parties = start(GroupPartyActivity.class, new Intent().putExtra("data", group("5", "900", "hx5")));
        // shown is used to check that the header reflects both queued activities.
        shown(parties, "群组活动  ( 2 )");
        find(parties, "创建活动").performClick();
        Intent toPublish = next(parties);
        PublicInfoActivity publish = start(PublicInfoActivity.class, toPublish);
        type(publish, R.id.public_title_et, "Moulding day");
        type(publish, R.id.public_content_et, "Bring samples");
        publish.findViewById(R.id.public_address_linear).performClick();
        // The address screen is never started; its answer is handed back as addr1 and addr2 in a
        // result intent.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("addr1", "浙江省宁波市").putExtra("addr2", "北仑区1号"));
        // The deadline picker opens on today; a week later is picked.
        publish.findViewById(R.id.public_time_linear).performClick();
        // The time row opens a date dialog, which is read back as a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        assertTrue(picker.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so no conversion is
        // needed here.
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's listener write the date text before it is read.
        ShadowLooper.idleMainLooper();
        // Adds 1 to the zero-based month and pads neither part. A month index of 0 and a day of 5
        // give "-1-5" after the year.
        String deadline = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(deadline, text(publish, R.id.public_date_tv));
        publish.findViewById(R.id.submit_btn).performClick();
        waitFor(publish::isFinishing);
        Map<String, String> sent = SERVER.posted("activity_publish").get(0);
        // Only the date is picked, so the request fills in the end of that day.
        assertEquals(deadline + " 23:59:59", sent.get("time"));
        assertEquals("5", sent.get("group_id"));
        assertEquals(me, sent.get("creator_id"));
        // The list screen gets the publish screen's own result code and intent, and must then
        // count three activities without waiting.
        shadowOf(parties).receiveResult(toPublish, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        assertTrue(shows(parties, "群组活动  ( 3 )"));
    }

    /**
     * What the signed-in user's screens posted to the action (the requests that carry its session): a request that a
     * screen of an earlier test sent late reaches the stand-in too.
     */
    static List<Map<String, String>> sentByMe(String action) {
        // Requests are matched on their sessionid field. A request without that field is left out,
        // because equals(null) is false.
        String session = App.getInstance().user.getSessionId();
        return SERVER.posted(action).stream().filter(sent -> session.equals(sent.get("sessionid"))).collect(Collectors.toList());
    }

    /** The right-hand slot of an older screen's title bar. */
    static View rightOfTitle(BaseActivity screen) {
        // Child 2 of the title bar. The member, add-member and post-list screens put a group of
        // views there whose first child carries the action.
        return screen.titleBar.getChildAt(2);
    }

    /** The texts of every row the list's adapter makes (headers too), joined by "|". */
    static String rowTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        // Every adapter row, headers included, is built and read, so the result follows adapter
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(texts(row(list, i)));
        }
        return all.toString();
    }

    /**
     * Returns the index of the first row that shows the text. It matches the text followed by "|",
     * so a longer text that only starts with it does not match. It throws instead of returning a
     * sentinel, so the failure names the missing text.
     */
    static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(row(list, i)).contains(text + "|")) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Hands the album's answer (a picture file) to the screen that asked for one. */
    static void chooseFromAlbum(Activity screen) throws Exception {
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(chooser);
        // A temporary file is used so the album's answer can be a file URI.
        File file = File.createTempFile("picture", ".png");
        // A real 32 by 32 PNG is written so code that decodes the picked image gets valid data.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * One post record for the section's post list. is_red and is_hot stay numbers while the other
     * fields are strings.
     */
    private static Map<String, Object> post(String id, String title) {
        return record("id", id, "title", title, "zhaiyao", "For thin-wall boxes", "nick_name", "Chen",
                "update_time_range", "2小时前", "click", "12", "comment_counts", "1", "img_url", "",
                "channel_id", "4", "is_red", 0, "is_hot", 1);
    }

    /**
     * One member record. user_code holds the member account's chat user id, the form the easemob
     * group lists.
     */
    private static Map<String, Object> member(String id, String code, String nick) {
        return record("id", id, "user_code", code, "nick_name", nick, "photo", "", "phone", "");
    }

    /**
     * Builds the group by turning a record into JSON and back with Gson. Its fields are set by
     * their JSON names, without calling constructors or setters. The photo path here is the one
     * the failed-upload test expects to be kept.
     */
    private static CommunityGroupItem group(String id, String creator, String chatId) {
        return new Gson().fromJson(new Gson().toJson(record("id", id, "name", "PP buyers", "photo", "/upload/g5.png",
                "creator_id", creator, "descr", "We buy PP", "condition", "Buyers only", "easemob_code", chatId,
                "tag", "PP")), CommunityGroupItem.class);
    }
}
