/*
 * Drives the message centre, chat, contacts and friend screens under Robolectric. Each test signs
 * in and registers server answers per action. It then builds its screens through activity
 * controllers and checks views, recorded requests and the easemob chat and contact state. Contact
 * pages are reached through the pager's adapter. AddressBook serves a two-person address book to
 * the phone-contacts screen under the contacts authority. rowWith is taken from DemandTest and
 * used as a search that gives a non-negative index once a text shows.
 */
package com.pelmeto.liao.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.fragment.ChatAllHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static com.pelmeto.liao.activity.DemandTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area F of the older screens: the message centre, chat, contacts, adding friends and friend requests. */
public class MessageAndContactTest extends OlderTest {

    /**
     * Opens a friend from the contacts list in chat and sends a text, which must land in the
     * easemob conversation. The message centre's consultation tab must then list that conversation
     * under the friend's nickname and reopen it.
     */
    @Test
    public void aFriendFromTheContactsIsChattedWithAndTheChatShowsInTheMessageCentre() {
        signIn(user("13700000401", "abc12345"));
        // easemob_code is given in upper case, and the chat intent is expected to carry it in
        // lower case.
        SERVER.add("friends_list", record("user_id", "902", "nick_name", "Friend Ma", "easemob_code", "U13700000499", "photo", ""));
        ContractActivity contacts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        ListView friends = page(contacts, 0).getView().findViewById(R.id.fragment_friend_listview);
        waitFor(() -> rowWith(friends, "Friend Ma") >= 0);
        clickRow(friends, rowWith(friends, "Friend Ma"));
        Intent toChat = next(contacts);
        assertEquals(ChatActivity.class.getName(), name(toChat));
        assertEquals("u13700000499", toChat.getStringExtra("userId"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        type(chat, R.id.et_sendmessage, "Do you have PP in stock?");
        chat.findViewById(R.id.btn_send).performClick();
        // Idling the main looper lets the send and the message-list refresh run before they are
        // checked.
        shadowOf(chat.getMainLooper()).idle();
        ListView messages = chat.findViewById(R.id.list);
        assertTrue(rowWith(messages, "Do you have PP in stock?") >= 0);
        // A sent message also clears the input box.
        assertEquals("", text(chat, R.id.et_sendmessage));
        // The conversation is keyed by the lower-cased chat user id the intent carried.
        EMMessage sent = EMChatManager.getInstance().getAllConversations().get("u13700000499").getLastMessage();
        assertEquals("Do you have PP in stock?", ((TextMessageBody) sent.getBody()).getMessage());

        // The consultation tab of the message centre lists the chat under the friend's name.
        SERVER.add("appUser_getUserInfosListByCode", record("user_code", "u13700000499", "user_nick", "Friend Ma", "photo", ""));
        MessageFragmentActivity centre = Robolectric.buildActivity(MessageFragmentActivity.class).setup().get();
        ChatAllHistoryFragment consultations = null;
        // The consultation fragment is found among the centre's fragments by type; if several
        // match, the last one wins.
        for (Fragment shown : centre.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ChatAllHistoryFragment) {
                consultations = (ChatAllHistoryFragment) shown;
            }
        }
        ListView chats = consultations.getView().findViewById(R.id.conversation_lv);
        waitFor(() -> rowWith(chats, "Friend Ma") >= 0);
        assertTrue(rowWith(chats, "Do you have PP in stock?") >= 0);
        clickRow(chats, rowWith(chats, "Friend Ma"));
        Intent again = next(centre);
        assertEquals("u13700000499", again.getStringExtra("userId"));
        // The reopening intent carries the friend as a serialised User as well as the chat id.
        assertEquals("Friend Ma", ((User) again.getSerializableExtra("to_user")).getNickName());
    }

    /**
     * A friend with an empty photo must show the default_user drawable. One pixel is compared,
     * because the two bitmaps are separate objects.
     */
    @Test
    public void aFriendWithoutAPhotoShowsTheDefaultAvatar() {
        signIn(user("13700000408", "abc12345"));
        SERVER.add("friends_list", record("user_id", "903", "nick_name", "Friend Lu", "easemob_code", "U13700000498", "photo", ""));
        ContractActivity contacts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        ListView friends = page(contacts, 0).getView().findViewById(R.id.fragment_friend_listview);
        waitFor(() -> rowWith(friends, "Friend Lu") >= 0);
        ImageView avatar = row(friends, rowWith(friends, "Friend Lu")).findViewById(R.id.contract_avatar_iv);
        // The avatar is set asynchronously, so a bitmap drawable is awaited before it is read.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        Bitmap standard = BitmapFactory.decodeResource(contacts.getResources(), R.drawable.default_user);
        assertEquals(standard.getPixel(12, 12), shown.getPixel(12, 12));
    }

    /**
     * chatType 2 with a groupId opens a group chat, and the sent text must land in a group
     * conversation keyed by that id.
     */
    @Test
    public void aTextSentInAGroupChatGoesToTheGroup() {
        signIn(user("13700000407", "abc12345"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("chatType", 2).putExtra("groupId", "g407")).setup().get();
        type(chat, R.id.et_sendmessage, "Who has PP?");
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(chat.getMainLooper()).idle();
        EMMessage sent = EMChatManager.getInstance().getAllConversations().get("g407").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
    }

    /**
     * Refuses an order request in my messages, which sends the recommendation id with
     * access_status 2. A system notice is then opened, and deleted by long press after a
     * confirmation.
     */
    @Test
    public void myMessagesAnswerAnOrderRequestAndDeleteASystemNotice() {
        signIn(user("13700000402", "abc12345"));
        Map<String, Object> request = DemandTest.demand("46", "Need nylon");
        // recom_id is the field the refusal is expected to send back.
        request.put("recom_id", "78");
        SERVER.add("aDemand_getListByApp", request);
        SERVER.add("messagePush_getListByApp", record("id", "81", "msg_title", "Your demand was taken", "create_date", "2024-05-03 08:00:00"));
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView requests = centre.findViewById(R.id.xu_qiu_lv);
        waitFor(() -> rowWith(requests, "Need nylon") >= 0);
        row(requests, 0).findViewById(R.id.refuse_btn).performClick();
        waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("78", SERVER.posted("aDemandRecomCompany_accessOrDenyByApp").get(0).get("recom_id"));
        assertEquals("2", SERVER.posted("aDemandRecomCompany_accessOrDenyByApp").get(0).get("access_status"));

        // select3 switches to the notices tab, whose container must become visible.
        centre.findViewById(R.id.select3).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.xi_tong_ll).getVisibility());
        ListView notices = centre.findViewById(R.id.message_lv);
        waitFor(() -> rowWith(notices, "Your demand was taken") >= 0);
        int row = rowWith(notices, "Your demand was taken");
        clickRow(notices, row);
        Intent toDetail = next(centre);
        assertEquals(MessageDetailActivity.class.getName(), name(toDetail));
        // The detail intent carries the notice as a message string that includes its title.
        assertTrue(toDetail.getStringExtra("message").contains("Your demand was taken"));

        View rowView = row(notices, row);
        // The long-press listener is called directly, with the row's view and its index as both
        // position and id.
        notices.getOnItemLongClickListener().onItemLongClick(notices, rowView, row, row);
        assertEquals("确定删除该消息?", dialogMessage());
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("81", SERVER.posted("messagePush_deleteById").get(0).get("id"));
    }

    /**
     * The jump_my extra opens the centre on select1, my published demands. Moving to the notices
     * must not ask for the incoming demands at all.
     */
    @Test
    public void theMessageScreenOpensOnMyPublishedDemandsOrOnTheNotices() {
        signIn(user("13700000403", "abc12345"));
        SERVER.add("aDemand_getOwnerListByApp", DemandTest.demand("47", "Need PET film"));
        SERVER.add("messagePush_getListByApp", record("id", "82", "msg_title", "Welcome", "create_date", "2024-05-03 08:00:00"));
        MessageFragmentActivity centre = Robolectric.buildActivity(MessageFragmentActivity.class,
                new Intent().putExtra("jump_my", true)).setup().get();
        assertTrue(centre.findViewById(R.id.select1).isSelected());
        ListView published = centre.findViewById(R.id.fa_bu_lv);
        waitFor(() -> rowWith(published, "Need PET film") >= 0);
        assertEquals(View.VISIBLE, published.getVisibility());

        centre.findViewById(R.id.select3).performClick();
        shadowOf(centre.getMainLooper()).idle();
        ListView notices = centre.findViewById(R.id.message_lv);
        waitFor(() -> rowWith(notices, "Welcome") >= 0);
        // Neither opening nor switching tabs may have asked for the incoming demands list.
        assertTrue(SERVER.posted("aDemand_getListByApp").isEmpty());
    }

    /**
     * Leaving the customer-service chat without writing must not clear the notices list when the
     * centre resumes.
     */
    @Test
    public void theServiceChatLeftWithoutWritingKeepsTheNoticesWhenTheCentreComesBack() {
        signIn(user("13700000404", "abc12345"));
        SERVER.add("messagePush_getListByApp", record("id", "83", "msg_title", "Service hours", "create_date", "2024-05-03 08:00:00"));
        ActivityController<MessageFragmentActivity> opened = Robolectric.buildActivity(MessageFragmentActivity.class).setup();
        MessageFragmentActivity centre = opened.get();
        centre.findViewById(R.id.select3).performClick();
        shadowOf(centre.getMainLooper()).idle();
        ListView notices = centre.findViewById(R.id.message_lv);
        waitFor(() -> rowWith(notices, "Service hours") >= 0);

        // The service row of the header opens its chat, which the user leaves without a message.
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.kefu_ll).performClick();
        Intent toChat = next(centre);
        assertEquals(KefuChatActivity.class.getName(), name(toChat));
        // The chat goes through its whole lifecycle without a message being typed.
        Robolectric.buildActivity(KefuChatActivity.class, toChat).setup().pause().stop().destroy();
        // Pausing and resuming the centre stands for coming back to it from the chat.
        opened.pause().resume();
        // Checked right after resuming, with no wait, so the notices must still be there.
        assertTrue(rowWith(notices, "Service hours") >= 0);
    }

    /**
     * The groups tab lists chat groups by passing their easemob ids to group_list, and opens a
     * group chat. The follow-and-fans tab is an expandable list with two groups, the second
     * holding the fans, and a fan opens that user's profile.
     */
    @Test
    public void theContactsShowMyGroupsAndWhomIFollowAndMyFans() throws Exception {
        String me = signIn(user("13700000404", "abc12345"));
        // The chat group is created first so that its id is known and can be passed on as
        // group_ids.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("Resin buyers", "", null, false);
        SERVER.add("group_list", record("id", "31", "easemob_code", group.getId(), "name", "Resin buyers", "descr", "Weekly deals",
                "photo", "", "creator_id", me));
        SERVER.add("commonCollection_attention", record("user_id", "903", "user_nick", "Followed Zhu", "photo", ""));
        SERVER.add("commonCollection_fans", record("user_id", "904", "user_nick", "Fan Qian", "photo", ""));
        ContractActivity contacts = Robolectric.buildActivity(ContractActivity.class).setup().get();

        contacts.findViewById(R.id.contract_group_btn).performClick();
        shadowOf(contacts.getMainLooper()).idle();
        ListView groups = page(contacts, 1).getView().findViewById(R.id.fragment_friend_listview);
        waitFor(() -> rowWith(groups, "Resin buyers") >= 0);
        // With one chat group, group_ids is just that id.
        assertEquals(group.getId(), SERVER.posted("group_list").get(0).get("group_ids"));
        clickRow(groups, rowWith(groups, "Resin buyers"));
        Intent groupChat = next(contacts);
        assertEquals(ChatActivity.class.getName(), name(groupChat));
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        assertEquals(group.getId(), groupChat.getStringExtra("groupId"));

        contacts.findViewById(R.id.contract_focusfans_btn).performClick();
        shadowOf(contacts.getMainLooper()).idle();
        ExpandableListView people = (ExpandableListView) page(contacts, 2).getView();
        // Waits for both groups and the one fan in group 1, which the fans request fills.
        waitFor(() -> people.getExpandableListAdapter().getGroupCount() == 2
                && people.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(me, SERVER.posted("commonCollection_fans").get(0).get("member_id"));
        // The group is expanded so that its child gets a flat list position.
        people.expandGroup(1);
        // Converts the packed child position into the flat position the click needs.
        int fan = people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        // Clicks with a freshly built child view, its flat position and an id of 0.
        people.performItemClick(people.getExpandableListAdapter().getChildView(1, 0, true, null, people), fan, 0);
        Intent profile = next(contacts);
        assertEquals(UserInfoActivity.class.getName(), name(profile));
        assertEquals("904", profile.getStringExtra("id"));
    }

    /**
     * Finds friends in two ways. A recommended user opens a profile. In the phone's address book,
     * an app member gets a friend request and anyone else an SMS invitation.
     */
    @Test
    public void friendsAreFoundAmongRecommendationsAndPhoneContacts() {
        signIn(user("13700000405", "abc12345"));
        SERVER.add("appUser_recommend", record("user_id", "905", "user_nick", "Maker Sun", "photo", ""));
        ContractActivity contacts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        ListView friends = page(contacts, 0).getView().findViewById(R.id.fragment_friend_listview);
        // Row 0 of the friends list is a header holding the add-friend entry.
        row(friends, 0).findViewById(R.id.header_add_friend).performClick();
        Intent toAdd = next(contacts);
        assertEquals(AddContractActivity.class.getName(), name(toAdd));

        AddContractActivity add = Robolectric.buildActivity(AddContractActivity.class, toAdd).setup().get();
        ListView recommended = add.findViewById(R.id.listview);
        waitFor(() -> rowWith(recommended, "Maker Sun") >= 0);
        clickRow(recommended, rowWith(recommended, "Maker Sun"));
        assertEquals("905", next(add).getStringExtra("id"));
        // Row 0 of the recommendations is likewise a header, holding the address-book entry.
        row(recommended, 0).findViewById(R.id.add_from_contractlist).performClick();
        Intent toPhone = next(add);
        assertEquals(PhoneContractActivity.class.getName(), name(toPhone));

        // The phone's address book: one member of the app, one to invite.
        ProviderInfo book = new ProviderInfo();
        book.authority = ContactsContract.AUTHORITY;
        // Registers AddressBook under the contacts authority, so the screen's ContactsContract
        // queries reach it.
        Robolectric.buildContentProvider(AddressBook.class).create(book);
        // One address-book number belongs to an app member, whose user_code the add button uses.
        SERVER.add("friends_contacts", Collections.singletonMap("friends", Collections.singletonList(
                record("phone", "13700000611", "nick_name", "Member Zhou", "user_code", "u13700000611", "photo", ""))));
        PhoneContractActivity phone = Robolectric.buildActivity(PhoneContractActivity.class, toPhone).setup().get();
        ListView people = phone.findViewById(R.id.listview);
        waitFor(() -> people.getAdapter() != null);
        // The numbers reach the server without the spaces and dashes the address book stores, in
        // address-book order and joined by commas.
        assertEquals("13700000611,13700000622", SERVER.posted("friends_contacts").get(0).get("phone"));
        int member = rowWith(people, "Zhou Mobile");
        int stranger = rowWith(people, "Wang Mobile");
        // The app member's row is expected before the stranger's.
        assertTrue(member >= 0 && stranger > member);

        // "添加" (add) on the member's row sends a friend request; "邀请" (invite) on the stranger's
        // row opens an SMS.
        withText(row(people, member), "添加").performClick();
        waitFor(() -> "成功发送好友请求".equals(ShadowToast.getTextOfLatestToast()));
        withText(row(people, stranger), "邀请").performClick();
        Intent sms = next(phone);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS target is the cleaned number of the stranger.
        assertEquals("smsto:13700000622", sms.getDataString());
    }

    /**
     * A stored friend request shows on the new-friends screen with its reason. Agreeing must make
     * the sender an easemob contact and mark the row as agreed. Handing the result back to the
     * contacts must then ask for the friends again.
     */
    @Test
    public void aFriendRequestIsAgreedToAndTheFriendsAreLoadedAgain() throws Exception {
        signIn(user("13700000406", "abc12345"));
        InviteMessage asked = new InviteMessage();
        asked.setFrom("u13700000698");
        asked.setReason("Let us trade resin");
        asked.setTime(System.currentTimeMillis());
        // Saved through the invite DAO, so the requests screen has one pending request to show.
        new InviteMessgeDao(RuntimeEnvironment.getApplication()).saveMessage(asked);
        SERVER.add("appUser_getUsers", record("user_code", "u13700000698", "nick_name", "Trader Hu", "photo", ""));

        ContractActivity contacts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        Fragment friendsPage = page(contacts, 0);
        ListView friends = friendsPage.getView().findViewById(R.id.fragment_friend_listview);
        // The notification entry sits in the header row of the friends list.
        row(friends, 0).findViewById(R.id.notification_relative).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toRequests = shadowOf(contacts).getNextStartedActivityForResult();
        assertEquals(NewFriendsMsgActivity.class.getName(), name(toRequests.intent));

        NewFriendsMsgActivity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class, toRequests.intent).setup().get();
        ListView list = requests.findViewById(R.id.list);
        waitFor(() -> rowWith(list, "Trader Hu") >= 0);
        assertTrue(rowWith(list, "Let us trade resin") >= 0);
        withText(row(list, 0), "同意").performClick();
        // getContactUserNames can throw, so an exception counts as not done yet and the polling
        // goes on.
        waitFor(() -> {
            try {
                return EMContactManager.getInstance().getContactUserNames().contains("u13700000698")
                        && rowWith(list, "已同意") >= 0;
            } catch (Exception e) {
                return false;
            }
        });

        // The friends were asked for at the login and on the friends page; the answer asks again.
        waitFor(() -> SERVER.posted("friends_list").size() >= 2);
        // Counted only after both earlier requests are recorded, so the next request is the one
        // that the result triggers.
        int asks = SERVER.posted("friends_list").size();
        // The contacts screen gets the requests screen's own result code.
        shadowOf(contacts).receiveResult(toRequests.intent, shadowOf(requests).getResultCode(), null);
        waitFor(() -> SERVER.posted("friends_list").size() == asks + 1);
    }

    /** The fragment of the contacts page at the position. */
    private static Fragment page(ContractActivity contacts, int position) {
        ViewPager pager = contacts.findViewById(R.id.contract_viewpager);
        shadowOf(contacts.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The phone's address book as the contacts provider answers it: two people with a number each. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers the Contacts list with two people who both have a number. Any other query is
         * treated as a phone lookup and answered from the selection. A selection ending in "1"
         * gives the first person's number, and anything else the second's.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                people.addRow(new Object[]{1, "Zhou Mobile", 1});
                people.addRow(new Object[]{2, "Wang Mobile", 1});
                return people;
            }
            MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The numbers are stored with spaces and dashes, which the screen has to strip before
            // sending.
            numbers.addRow(new Object[]{selection.endsWith("1") ? "137 0000 0611" : "137-0000-0622"});
            return numbers;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
