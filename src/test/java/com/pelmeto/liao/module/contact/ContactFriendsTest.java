/*
 * Exercises the friend side of the contact module: the friends list, incoming requests, adding
 * people from the interest list or the phone's address book, choosing a chat target and picking
 * industries. Each test signs in, registers replies by call name and starts one screen. It then
 * taps a shown row or its button and checks the started intent, the activity result or the fields
 * sent to the server. The address-book test also installs AddressBook as the contacts provider and
 * grants contact and SMS permissions. The screen then reads one fixed contact, uploads it and
 * builds an SMS invite from the server's text.
 */
package com.pelmeto.liao.module.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.entity.MemberMultiBean;
import com.pelmeto.liao.module.contact.view.ChooseChatActivity;
import com.pelmeto.liao.module.contact.view.ContactAddFriendActivity;
import com.pelmeto.liao.module.contact.view.ContactAddFriendCategoryActivity;
import com.pelmeto.liao.module.contact.view.ContactAddMobileActivity;
import com.pelmeto.liao.module.contact.view.ContactFriendsActivity;
import com.pelmeto.liao.module.contact.view.ContactNewFriendsActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.contact.view.HangyeCategoryActivity;
import com.pelmeto.liao.module.contact.view.TagAddActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends: my friends, friend requests, finding and adding people, the address book, choosing a contact, industries. */
public class ContactFriendsTest extends ContactTest {

    @Test
    public void myFriendsOpenTheirHomePages() {
        signIn("13900000401");
        SERVER.add("GetMyFriendsUser", member("id", "c12-u", "name", "C12 Friend Sun"));
        // as the Youliao tab opens "我的好友"
        Activity friends = start(ContactFriendsActivity.class, screen(ContactFriendsActivity.class));

        tap(shown(friends, "C12 Friend Sun"));

        Intent home = next(friends, GroupMemberDetailNewActivity.class);
        assertEquals("c12-u", home.getStringExtra("KEY_ID"));
        // KEY_FROM_TYPE must arrive as 1; the 0 default means a missing extra fails the check.
        assertEquals(1, home.getIntExtra("KEY_FROM_TYPE", 0));
    }

    @Test
    public void acceptAFriendRequest() {
        signIn("13900000402");
        SERVER.add("GetSwitchApply", member("id", "c13-a", "user_id", "c13-u", "name", "C13 Applicant", "content", "Hello from C13"));
        Activity friends = start(ContactFriendsActivity.class, screen(ContactFriendsActivity.class));
        friends.findViewById(R.id.ll_new_friend).performClick();
        Activity requests = start(next(friends, ContactNewFriendsActivity.class));
        TextView name = shown(requests, "C13 Applicant");
        // The load count taken before accepting lets the wait below detect the list reload that
        // follows the status change.
        int loads = SERVER.posted("GetSwitchApply").size();

        // Accepting sends SetSwitchApplyStatus with the request's id c13-a, not the applicant's
        // user_id, and status "1".
        row(name).findViewById(R.id.tv_recive).performClick();

        waitFor(() -> SERVER.posted("GetSwitchApply").size() > loads);
        Map<String, String> sent = last(SERVER.posted("SetSwitchApplyStatus"));
        assertEquals("c13-a", sent.get("id"));
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void addAPersonOfInterest() {
        signIn("13900000403");
        SERVER.add("GetAllGroupMembersUser", member("id", "c14-u", "name", "C14 Person Li"));
        SERVER.add("AddFriend", record("id", "c14-u", "success", 1));
        Activity category = start(ContactAddFriendCategoryActivity.class, screen(ContactAddFriendCategoryActivity.class));
        tap(shown(category, "感兴趣的人"));
        Intent people = next(category, ContactAddFriendActivity.class);
        assertEquals(1, people.getIntExtra("KEY_TYPE", 0));

        Activity add = start(people);
        TextView name = shown(add, "C14 Person Li");
        TextView button = row(name).findViewById(R.id.tv_add);
        button.performClick();

        // The wait watches for the button text 审核中, which follows an AddFriend reply with success
        // 1.
        waitFor(() -> "审核中".contentEquals(button.getText()));
        assertEquals("c14-u", last(SERVER.posted("AddFriend")).get("id"));
        // KEY_TYPE 1 from the interest category reaches the member list call as list_type "1".
        assertEquals("1", last(SERVER.posted("GetAllGroupMembersUser")).get("list_type"));
    }

    @Test
    public void anAddBeyondTheFreeLimitOffersVip() {
        signIn("13900000404");
        SERVER.add("GetAllGroupMembersUser", member("id", "c14-v", "name", "C14 Person Vip"));
        // A reply of success 0 with is_vip 0 makes the screen offer the VIP dialog instead of
        // marking the row.
        SERVER.add("AddFriend", record("id", "c14-v", "success", 0, "is_vip", 0));
        Activity add = start(ContactAddFriendActivity.class, screen(ContactAddFriendActivity.class).putExtra("KEY_TYPE", 1));
        TextView name = shown(add, "C14 Person Vip");
        row(name).findViewById(R.id.tv_add).performClick();

        // The wait ends only when the latest dialog carries kaitongTv; clicking that button must
        // start VipBuyActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.kaitongTv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.kaitongTv).performClick();
        next(add, VipBuyActivity.class);
    }

    @Test
    public void inviteAnAddressBookContactBySms() {
        signIn("13900000405");
        // READ_CONTACTS and SEND_SMS are granted up front, so the flow is not held up by
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // Registering AddressBook under the contacts authority makes every contacts query return
        // its one row.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // The row on screen takes its name from local_name in this reply, not from the address
        // book directly.
        SERVER.add("GetPhoneContactFromCache", member("id", "0", "local_name", "C15 Cousin", "mobile", "13911112222"));
        SERVER.add("GetInviteSMSContent", record("content", "Join me on the app"));
        // as ContactAddFriendCategoryActivity opens "手机联系人"
        Activity mobile = start(ContactAddMobileActivity.class, screen(ContactAddMobileActivity.class));
        TextView name = shown(mobile, "C15 Cousin");
        // The upload sends all contacts in a single obj field, so the number only has to appear
        // inside it.
        assertTrue(last(SERVER.posted("UploadPhoneContact")).get("obj").contains("13911112222"));

        row(name).findViewById(R.id.tv_add).performClick();

        // The SMS intent comes only after the invite text reply, so the wait watches for any
        // started activity before taking it.
        waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        Intent sms = shadowOf(mobile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911112222", sms.getData().toString());
        assertEquals("Join me on the app", sms.getStringExtra("sms_body"));
        // The invite text is requested with the contact's local name.
        assertEquals("C15 Cousin", last(SERVER.posted("GetInviteSMSContent")).get("name"));
    }

    @Test
    public void chooseAContactToSendTo() {
        signIn("13900000406");
        SERVER.add("GetFriendOrGroupList", record("title", "C17 Friend Zhou"));
        Activity choose = start(ChooseChatActivity.class, screen(ChooseChatActivity.class).putExtra("KEY_TYPE", 1));

        tap(shown(choose, "C17 Friend Zhou"));

        // One tap both finishes the chooser and returns the chosen MemberMultiBean under KEY_BEAN.
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        MemberMultiBean chosen = (MemberMultiBean) shadowOf(choose).getResultIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        assertEquals("C17 Friend Zhou", chosen.getTitle());
        // KEY_TYPE 1 is passed on as the type field of GetFriendOrGroupList.
        assertEquals("1", last(SERVER.posted("GetFriendOrGroupList")).get("type"));
    }

    @Test
    public void aContactWithoutATitleIsListedWithTheOthers() {
        signIn("13900000408");
        // A row with an empty title is the edge case: it must not stop the titled row after it
        // from being listed and chosen.
        SERVER.add("GetFriendOrGroupList", record("title", ""));
        SERVER.add("GetFriendOrGroupList", record("title", "C17 Friend Wu"));
        Activity choose = start(ChooseChatActivity.class, screen(ChooseChatActivity.class).putExtra("KEY_TYPE", 1));

        tap(shown(choose, "C17 Friend Wu"));

        MemberMultiBean chosen = (MemberMultiBean) shadowOf(choose).getResultIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        assertEquals("C17 Friend Wu", chosen.getTitle());
    }

    @Test
    public void aNewTagIsAddedUnderTheRowsIndustry() {
        signIn("13900000409");
        // The industry's id 16 is the category a new tag is filed under, passed on as the string
        // "16".
        SERVER.add("get_user_hangye_list", record("id", 16, "title", "C16 Rubber", "value", "c16r", "children", Arrays.asList(
                record("title", "C16 NBR", "value", "c16-nbr"))));
        Activity picker = start(HangyeCategoryActivity.class, screen(HangyeCategoryActivity.class)
                .putExtra(KeyConstant.KEY_COUNT, 2).putExtra(KeyConstant.KEY_POSITION, 3));

        // +添加标签 is reached from the C16 Rubber row, so the tag screen must receive that industry's
        // id.
        tap(shown(picker, "+添加标签"));

        assertEquals("16", next(picker, TagAddActivity.class).getStringExtra("KEY_CATEGORY"));
    }

    @Test
    public void pickIndustriesUpToTheLimit() {
        signIn("13900000407");
        SERVER.add("get_user_hangye_list", record("title", "C16 Plastics", "value", "c16", "children", Arrays.asList(
                record("title", "C16 PE", "value", "c16-pe"), record("title", "C16 PP", "value", "c16-pp"),
                record("title", "C16 PVC", "value", "c16-pvc"))));
        // KEY_COUNT 2 is the limit, c16-pe starts out chosen, and KEY_POSITION 3 must be handed
        // back unchanged in the result.
        Activity picker = start(HangyeCategoryActivity.class, screen(HangyeCategoryActivity.class)
                .putExtra(KeyConstant.KEY_COUNT, 2).putExtra(KeyConstant.KEY_CONTENT, "c16-pe").putExtra(KeyConstant.KEY_POSITION, 3));

        // With c16-pe already chosen, C16 PP makes two; C16 PVC would make three, so it is refused
        // with the limit toast and stays unchosen.
        tap(shown(picker, "C16 PP"));
        tap(shown(picker, "C16 PVC"));
        assertEquals("最多只能选择2个行业", ShadowToast.getTextOfLatestToast());
        tap(shown(picker, "确定"));

        Intent result = shadowOf(picker).getResultIntent();
        // The result joins the chosen values with commas, here c16-pe then c16-pp.
        assertEquals("c16-pe,c16-pp", result.getStringExtra(KeyConstant.KEY_CONTENT));
        assertEquals(3, result.getIntExtra(KeyConstant.KEY_POSITION, -1));
    }

    /** The phone's address book: one contact. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same single row whatever the uri or selection; MatrixCursor
         * requires the caller's projection to have exactly two columns, and the name fills the
         * first, the number the second.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"C15 Cousin", "13911112222"});
            return cursor;
        }

        /**
         * The provider only serves reads: the type is unknown and inserts, deletes and updates
         * change nothing.
         */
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
