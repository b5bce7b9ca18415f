/*
 * Drives the directory management screens end to end under Robolectric. Each test signs in, queues
 * server records, starts a screen and taps through it, then checks the next screen's intent and
 * the fields the app posted back. The manager helper is the shared entry point. It seeds a
 * directory's detail and a one-member list, so the member, admin, rename, export and settings
 * flows all begin from the same rendered management screen. Records must be queued before the
 * screen that requests them is started. Each child screen is started from the intent its parent
 * launched, so its extras arrive as the app set them.
 */
package com.pelmeto.liao.module.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.view.ContactCreateActivity;
import com.pelmeto.liao.module.contact.view.ContactCreateTypeActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupManagerNewActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupOptionFillActivity;
import com.pelmeto.liao.module.contact.view.ContactOptionActivity;
import com.pelmeto.liao.module.contact.view.ContactSettingActivity;
import com.pelmeto.liao.module.contact.view.GroupBarcodeActivity;
import com.pelmeto.liao.module.contact.view.GroupContactAddMemberActivity;
import com.pelmeto.liao.module.contact.view.ImportExcleActivity;
import com.pelmeto.liao.module.contact.view.ManagerAddActivity;
import com.pelmeto.liao.module.contact.view.ManagerManagerActivity;
import com.pelmeto.liao.module.contact.view.ManagerMemberActivity;
import com.pelmeto.liao.module.contact.view.UpdateGroupNameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A directory's owner: create or edit it, manage members and admins, name and QR code, Excel, delete or quit. */
public class ContactGroupAdminTest extends ContactTest {

    /** Opens the management screen of a directory that the signed-in user owns (or not). */
    private static Activity manager(String id, String title, int owner, int admin) {
        // is_owner and is_admin come from the owner and admin arguments, so a caller picks owner
        // (1, 0), admin (0, 1) or plain member (0, 0); the qrcode path is built from the id and
        // checked later by the QR-code test.
        SERVER.add("GetGroupDetail", record("id", id, "title", title, "is_owner", owner, "is_admin", admin, "join_status", 1,
                "notice", "", "qrcode", "/qr/" + id + ".png"));
        // The single member's id is the directory id plus "-m" and its name is the title plus "
        // Member Li"; the member tests tap that name and expect that id in what is posted, e.g.
        // "c6-g" gives "c6-g-m".
        SERVER.add("GetMemberList", record("group_id", id, "ds", Arrays.asList(member("id", id + "-m", "name", title + " Member Li"))));
        Activity manager = start(ContactGroupManagerNewActivity.class,
                screen(ContactGroupManagerNewActivity.class).putExtra("KEY_GROUP_ID", id));
        // Waiting for the title ensures the detail request has been answered and rendered before
        // any test taps a row of the manager.
        shown(manager, title);
        return manager;
    }

    @Test
    public void createADirectory() {
        signIn("13900000201");
        // A directory made before.
        SERVER.add("AddGroup", record("group_id", "41"));
        // The type screen is opened with KEY_TYPE 0, yet the create form must receive 2, so the
        // type handed on is chosen by the type screen, not copied from its own extra.
        Activity type = start(ContactCreateTypeActivity.class, screen(ContactCreateTypeActivity.class).putExtra("KEY_TYPE", 0));
        tap(shown(type, "创建"));
        Intent create = next(type, ContactCreateActivity.class);
        assertEquals(2, create.getIntExtra("KEY_TYPE", 0));

        Activity form = start(create);
        ((EditText) form.findViewById(R.id.et_title)).setText("C5 New Directory");
        // Opening the review option and picking "入群不审核" in its dialog is what yields check_type 1
        // in the posted object below.
        tap(shown(form, "入群审核"));
        clickInDialog("入群不审核");
        form.findViewById(R.id.tv_comfirm).performClick();

        Intent fill = next(form, ContactGroupOptionFillActivity.class);
        assertEquals("42", fill.getStringExtra("KEY_ID"));
        // AddGroup sends the whole directory as one JSON string in its "obj" field, so it is
        // parsed before title, type and check_type are compared.
        JsonObject sent = JsonParser.parseString(last(SERVER.posted("AddGroup")).get("obj")).getAsJsonObject();
        assertEquals("C5 New Directory", sent.get("title").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals(1, sent.get("check_type").getAsInt());
        // The form finishes itself once it has launched the option-fill screen.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aJoinFormFieldIsAddedInItsDialog() {
        signIn("13900000208");
        SERVER.add("AddGroupField", record("name", "field_9"));
        // Only KEY_TYPE is given and no directory id, so the field belongs to a directory not yet
        // created and goes out with group_id "0".
        Activity form = start(ContactCreateActivity.class, screen(ContactCreateActivity.class).putExtra("KEY_TYPE", 2));
        form.findViewById(R.id.tv_option).performClick();
        Activity options = start(next(form, ContactOptionActivity.class));
        options.findViewById(R.id.tv_addMore).performClick();

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_option)).setText("Factory size");
        clickInDialog("确定");
        // The field is listed on the option screen once the AddGroupField request has been
        // answered.
        shown(options, "Factory size");
        Map<String, String> sent = last(SERVER.posted("AddGroupField"));
        assertEquals("Factory size", sent.get("title"));
        assertEquals("0", sent.get("group_id"));
    }

    @Test
    public void manageMembersAndAdmins() {
        signIn("13900000202");
        Activity manager = manager("c6-g", "C6 Group", 1, 0);

        tap(shown(manager, "成员管理"));
        Activity members = start(next(manager, ManagerMemberActivity.class));
        tap(shown(members, "C6 Group Member Li"));
        // Removal goes through the member row's dialog; the row disappears only after RemoveMember
        // is answered, hence the wait.
        clickInDialog("删除群成员");
        waitFor(() -> !shows(members, "C6 Group Member Li"));
        assertEquals("c6-g-m", last(SERVER.posted("RemoveMember")).get("id"));

        tap(shown(manager, "管理员设置"));
        Activity admins = start(next(manager, ManagerManagerActivity.class));
        tap(shown(admins, "添加管理员"));
        Intent add = next(admins, ManagerAddActivity.class);
        // The admin picker receives the directory id as a string KEY_ID.
        assertEquals("c6-g", add.getStringExtra("KEY_ID"));
        Activity choose = start(add);
        tap(shown(choose, "C6 Group Member Li"));
        tap(shown(choose, "确定"));
        waitFor(choose::isFinishing);
        Map<String, String> sent = last(SERVER.posted("SetGroupManager"));
        // The ids are sent with a comma after each one, so a single pick gives "c6-g-m," with a
        // trailing comma; is_admin "1" sets the picked members as admins.
        assertEquals("c6-g-m,", sent.get("ids"));
        assertEquals("1", sent.get("is_admin"));
        // The picker finishes with RESULT_OK for the admin list that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
    }

    @Test
    public void aMembersViewingRightIsPickedInTheDialog() {
        signIn("13900000209");
        Activity manager = manager("c6-p", "C6 Rights Group", 1, 0);
        // Clicking the row by its id leads to the same member screen that the previous test
        // reaches by tapping its label.
        manager.findViewById(R.id.rl_chengyuanguanli).performClick();
        Activity members = start(next(manager, ManagerMemberActivity.class));
        tap(shown(members, "C6 Rights Group Member Li"));
        clickInDialog("修改查看权限");

        // The viewing-right choice sits in a second, later dialog, so it is looked up in the
        // latest dialog's decor view.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启查看特权"));
        waitFor(() -> !SERVER.posted("EditViewAuthority").isEmpty());
        Map<String, String> sent = last(SERVER.posted("EditViewAuthority"));
        assertEquals("c6-p-m", sent.get("member_id"));
        // Picking "开启查看特权" sends view_authority "2" for the tapped member's id.
        assertEquals("2", sent.get("view_authority"));
    }

    @Test
    public void friendsArePickedFromTheirListAndAdded() {
        signIn("13900000210");
        // The friend record is queued before the manager opens so it is waiting when the add
        // screen asks for friends.
        SERVER.add("GetMyFriendsUser", member("id", "f1", "name", "Friend Wang"));
        Activity manager = manager("c6-a", "C6 Add Group", 1, 0);
        // The plus cell follows the members.
        View member = row(shown(manager, "C6 Add Group Member Li"));
        // The add cell has no label of its own, so it is reached as the grid child right after the
        // only member's cell.
        ViewGroup grid = (ViewGroup) member.getParent();
        grid.getChildAt(grid.indexOfChild(member) + 1).performClick();
        Activity add = start(next(manager, GroupContactAddMemberActivity.class));

        tap(shown(add, "Friend Wang"));
        add.findViewById(R.id.rightTv).performClick();
        // Confirming with rightTv posts the picked friend ids and closes the screen.
        waitFor(add::isFinishing);
        Map<String, String> sent = last(SERVER.posted("AddFriendsToGroup"));
        assertEquals("c6-a", sent.get("group_id"));
        assertEquals("f1", sent.get("ids"));
        // The friend list was requested with the directory id in not_in_group.
        assertEquals("c6-a", last(SERVER.posted("GetMyFriendsUser")).get("not_in_group"));
    }

    @Test
    public void theFriendSearchIsClearedBeforeTheFriendsArrive() {
        signIn("13900000211");
        SERVER.add("GetMyFriendsUser", member("id", "f2", "name", "Friend Zhou"));
        Activity add;
        // The stand-in answers no request while the test holds it, so the list is still on its way.
        synchronized (SERVER) {
            add = start(GroupContactAddMemberActivity.class,
                    screen(GroupContactAddMemberActivity.class).putExtra("KEY_GROUP_ID", "c6-s"));
            EditText search = add.findViewById(R.id.et_search);
            search.setText("Zhou");
            search.setText("");
        }
        shown(add, "Friend Zhou");
    }

    @Test
    public void renameADirectoryAndShowItsQrCode() {
        signIn("13900000203");
        Activity manager = manager("c7-g", "C7 Group", 1, 0);

        tap(shown(manager, "通讯录名称"));
        Intent rename = next(manager, UpdateGroupNameActivity.class);
        Activity name = start(rename);
        ((EditText) name.findViewById(R.id.et_name)).setText("C7 Renamed");
        name.findViewById(R.id.rightTv).performClick();
        waitFor(name::isFinishing);
        // Renaming reuses AddGroup, sending the existing id with the new title in the same "obj"
        // JSON.
        JsonObject sent = JsonParser.parseString(last(SERVER.posted("AddGroup")).get("obj")).getAsJsonObject();
        assertEquals("c7-g", sent.get("id").getAsString());
        assertEquals("C7 Renamed", sent.get("title").getAsString());
        // Robolectric does not hand a finished screen's result back to its caller, so the rename
        // result is delivered to the manager by hand before its name label is checked.
        shadowOf(manager).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("C7 Renamed", ((TextView) manager.findViewById(R.id.tv_groupName)).getText().toString());

        tap(shown(manager, "二维码"));
        Intent qr = next(manager, GroupBarcodeActivity.class);
        // The QR screen gets the qrcode path from the directory detail under KEY_URL.
        assertEquals("/qr/c7-g.png", qr.getStringExtra(KeyConstant.KEY_URL));
        // It shows the new title rather than the one in the queued detail.
        shown(start(qr), "C7 Renamed");
    }

    @Test
    public void exportTheMembersToExcelAndHandOutTheImportLink() {
        signIn("13900000204");
        // Storage permissions are granted up front so the export goes on to save the file without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SERVER.add("GetExportDownUrl", record("id", "c8-g", "url", "http://files.example/c8-g.xlsx"));
        SERVER.add("GetAddUrl", record("id", "c8-g", "url", "http://m.example/group/add/c8-g"));
        Activity manager = manager("c8-g", "C8 Group", 1, 0);

        tap(shown(manager, "导出成员"));
        clickInDialog("导出文件");
        // The file is fetched before a viewer is started, so the test waits until an intent has
        // been started.
        waitFor(() -> shadowOf(manager).peekNextStartedActivity() != null);
        Intent view = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The saved file's name is built from the directory id, here ending in
        // "materials-c8-g.xlsx".
        assertTrue(view.getData().getPath().endsWith("materials-c8-g.xlsx"));

        manager.findViewById(R.id.rl_member_import).performClick();
        clickInDialog("电脑Excel批量导入");
        // Choosing the computer import opens the screen that shows the link from GetAddUrl.
        Intent link = next(manager, ImportExcleActivity.class);
        Activity excel = start(link);
        shown(excel, "http://m.example/group/add/c8-g");
        // rightTv copies the shown link to the clipboard and confirms with a toast.
        excel.findViewById(R.id.rightTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) excel.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.example/group/add/c8-g", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerDeletesADirectory() {
        signIn("13900000205");
        Activity manager = manager("c9-g", "C9 Group", 1, 0);
        tap(shown(manager, "通讯录设置"));
        Activity settings = start(next(manager, ContactSettingActivity.class));
        // An owner's settings offer deletion.
        shown(settings, "删除通讯录");

        tap(shown(settings, "删除通讯录"));
        clickInDialog("删除");
        waitFor(settings::isFinishing);
        assertEquals("c9-g", last(SERVER.posted("DelGroup")).get("id"));
        // The settings screen finishes with RESULT_OK after DelGroup is posted.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void anAdminQuitsADirectoryThatAPlainMemberCannotManage() {
        signIn("13900000206");
        Activity member = manager("c9-m", "C9 Member Group", 0, 0);
        // With is_owner and is_admin both 0, the settings and member-management rows are hidden.
        assertEquals(View.GONE, member.findViewById(R.id.rl_tongxulusetting).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.rl_chengyuanguanli).getVisibility());

        // An admin who is not the owner can open settings, and they offer quitting the directory.
        Activity manager = manager("c9-q", "C9 Quit Group", 0, 1);
        tap(shown(manager, "通讯录设置"));
        Activity quit = start(next(manager, ContactSettingActivity.class));
        shown(quit, "退出通讯录");
        tap(shown(quit, "退出通讯录"));
        clickInDialog("退出");
        waitFor(quit::isFinishing);
        assertEquals("c9-q", last(SERVER.posted("QuitGroup")).get("id"));
    }

    @Test
    public void editADirectoryFromItsSettings() {
        signIn("13900000207");
        Activity manager = manager("c5-e", "C5 Edit Group", 1, 0);
        tap(shown(manager, "通讯录设置"));
        Activity settings = start(next(manager, ContactSettingActivity.class));
        tap(shown(settings, "设置"));
        Activity edit = start(next(settings, ContactCreateActivity.class));
        // The edit form is prefilled with the directory's current title passed on from settings.
        assertEquals("C5 Edit Group", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_title)).setText("C5 Edited");
        edit.findViewById(R.id.tv_comfirm).performClick();
        waitFor(edit::isFinishing);
        // Like a rename, the edit posts AddGroup with the existing id, and the form then returns
        // RESULT_OK.
        JsonObject sent = JsonParser.parseString(last(SERVER.posted("AddGroup")).get("obj")).getAsJsonObject();
        assertEquals("c5-e", sent.get("id").getAsString());
        assertEquals("C5 Edited", sent.get("title").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
