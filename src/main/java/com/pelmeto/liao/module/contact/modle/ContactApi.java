/*
 * Declares the Retrofit service used for contacts, friends, groups, group members, tags, Excel
 * import/export links and related user data. Every method is a form POST to one of three server
 * scripts (api.ashx, groupApi.ashx, newsApi.ashx), with the operation chosen by the action query
 * parameter. Each method returns an Observable of the library's Response wrapper holding the typed
 * data, and with the usual RxJava call adapter the request only runs when something subscribes.
 * Several actions are reachable through more than one method, and those methods differ only in
 * their return type or in the fields the caller puts in the map.
 */
package com.pelmeto.liao.module.contact.modle;

import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.ContactMemberDetailBean;
import com.pelmeto.liao.module.contact.entity.ContactNickName;
import com.pelmeto.liao.module.contact.entity.GroupCreateBean;
import com.pelmeto.liao.module.contact.entity.GroupJiluBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.entity.GroupSimpleBean;
import com.pelmeto.liao.module.contact.entity.MemberMultiBean;
import com.pelmeto.liao.module.contact.entity.OptionBean;
import com.pelmeto.liao.module.contact.entity.UrlBean;
import com.pelmeto.liao.module.contact.entity.UserData;
import com.pelmeto.liao.module.contact.entity.UserIconNickBean;
import com.pelmeto.liao.module.mine.entity.MessageBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations. The paths start with "/", so they
 * resolve from the host root of the base URL and any path in the base URL is ignored.
 */
public interface ContactApi {
    
    @POST("/service/api.ashx?action=GetInfoByUids")
    @FormUrlEncoded
    Observable<Response<ArrayList<UserIconNickBean>>> loadUserDetail(@Field("ids") String ids);

    @POST("/service/groupApi.ashx?action=GetHxGroupInfo")
    @FormUrlEncoded
    Observable<Response<ArrayList<GroupSimpleBean>>> loadGroups(@Field("ids") String ids);

    @POST("/service/groupApi.ashx?action=GetGroupList")
    @FormUrlEncoded
    Observable<Response<ArrayList<ContactGroupBean>>> getContactList(@FieldMap HashMap<String, Object> mHashMap);
    
    @POST("/service/groupApi.ashx?action=GetPhoneContactFromCache")
    Observable<Response<ArrayList<GroupMemberBean>>> getContactData();

    @POST("/service/groupApi.ashx?action=get_join_group_log")
    Observable<Response<ArrayList<GroupJiluBean>>> getRuqunjilu();

    @POST("/service/api.ashx?action=GetUserData")
    Observable<Response<UserData>> getUserData();

    @POST("/service/api.ashx?action=get_user_hangye_list")
    Observable<Response<ArrayList<SortItem>>> getHangye();

    /**
     * The data is typed as Object, so callers look only at the wrapper's outcome, not at a bean.
     */
    @POST("/service/groupApi.ashx?action=UploadPhoneContact")
    @FormUrlEncoded
    Observable<Response<Object>> upLoadContact(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetMyFriendsUser")
    @FormUrlEncoded
    Observable<Response<ArrayList<GroupMemberBean>>> getFriendList(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * The type value is the only form field and picks what the server lists. ChooseChatActivity
     * passes its KEY_TYPE intent extra here through its presenter.
     */
    @POST("/service/groupApi.ashx?action=GetFriendOrGroupList")
    @FormUrlEncoded
    Observable<Response<ArrayList<MemberMultiBean>>> getContactData(@Field("type") int type);
    
    @POST("/service/api.ashx?action=get_group_daka_list")
    @FormUrlEncoded
    Observable<Response<ArrayList<GroupMemberBean>>> getDakaList(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Calls the same action as getGroupFriendForSearch, but this one binds the data to
     * GroupMemberBean items.
     */
    @POST("/service/groupApi.ashx?action=GetAllGroupMembersUser")
    @FormUrlEncoded
    Observable<Response<ArrayList<GroupMemberBean>>> getGroupFriend(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Calls the same action as getMemberListForSearch; this variant parses the data into
     * GroupMemberListBean.
     */
    @POST("/service/groupApi.ashx?action=GetMemberList")
    @FormUrlEncoded
    Observable<Response<GroupMemberListBean>> getMemberList(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetApplyFields")
    @FormUrlEncoded
    Observable<Response<ArrayList<OptionBean>>> getGroupOption(@Field("id") String id);

    /**
     * updateGroupName also posts AddGroup. Whether a group is created or renamed depends only on
     * the fields in the map.
     */
    @POST("/service/groupApi.ashx?action=AddGroup")
    @FormUrlEncoded
    Observable<Response<GroupCreateBean>> createGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/api.ashx?action=GetUserHomeInfo")
    @FormUrlEncoded
    Observable<Response<ContactMemberDetailBean>> getGroupMemberDetail(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetSwitchApply")
    @FormUrlEncoded
    Observable<Response<ArrayList<GroupMemberBean>>> getNewFriend(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * refuseAddFriend posts the same action. Accepting or refusing is told apart only by the
     * values in the map, so callers must set the status field themselves.
     */
    @POST("/service/groupApi.ashx?action=SetSwitchApplyStatusByUser")
    @FormUrlEncoded
    Observable<Response<Object>> agreeAddFriend(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=SetSwitchApplyStatusByUser")
    @FormUrlEncoded
    Observable<Response<Object>> refuseAddFriend(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * exchangeCard posts the same AddFriend action and returns the same AddStatusBean type.
     */
    @POST("/service/groupApi.ashx?action=AddFriend")
    @FormUrlEncoded
    Observable<Response<AddStatusBean>> addFriend(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetInviteSMSContent")
    @FormUrlEncoded
    Observable<Response<MessageBean>> getMessageBody(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=JoinGroup")
    @FormUrlEncoded
    Observable<Response<Object>> joinGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/api.ashx?action=GetInfoByUid")
    @FormUrlEncoded
    Observable<Response<ContactNickName>> getContactNickName(@Field("id") String id);

    @POST("/service/newsApi.ashx?action=add_article_tag")
    @FormUrlEncoded
    Observable<Response<SortItem>> addTag(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/newsApi.ashx?action=get_my_hangye_tag")
    @FormUrlEncoded
    Observable<Response<ArrayList<SortItem>>> getTag(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/newsApi.ashx?action=del_hangye_tag")
    @FormUrlEncoded
    Observable<Response<Object>> deleteTag(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetAddUrl")
    @FormUrlEncoded
    Observable<Response<UrlBean>> getExcelUrl(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=AddFriendsToGroup")
    @FormUrlEncoded
    Observable<Response<Object>> addFriendToGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=RemoveMemberList")
    @FormUrlEncoded
    Observable<Response<Object>> removeFriendToGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=QuitGroup")
    @FormUrlEncoded
    Observable<Response<Object>> quitGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetGroupFields")
    @FormUrlEncoded
    Observable<Response<ArrayList<OptionBean>>> getCreateOption(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=AddGroupField")
    @FormUrlEncoded
    Observable<Response<OptionBean>> addNewOption(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=RemoveMember")
    @FormUrlEncoded
    Observable<Response<Object>> deleteGroupMember(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=EditMemberDetail")
    @FormUrlEncoded
    Observable<Response<Object>> upDateGroupMemberInfo(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=SetGroupManager")
    @FormUrlEncoded
    Observable<Response<Object>> deleteManager(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=EditInfoProtectType")
    @FormUrlEncoded
    Observable<Response<Object>> modifyGroupPermission(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=AddGroup")
    @FormUrlEncoded
    Observable<Response<Object>> updateGroupName(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=DelGroup")
    @FormUrlEncoded
    Observable<Response<Object>> deleteGroup(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetMemberDetail")
    @FormUrlEncoded
    Observable<Response<GroupMemberDetailBean>> getContactInfo(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/api.ashx?action=set_remark_name")
    @FormUrlEncoded
    Observable<Response<Object>> setBeizhu(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Same action as getDakaList, but the data is declared as Object, so no list bean is bound.
     */
    @POST("/service/api.ashx?action=get_group_daka_list")
    @FormUrlEncoded
    Observable<Response<Object>> getDakaLimitList(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/api.ashx?action=LogLiveNumber")
    @FormUrlEncoded
    Observable<Response<Object>> reportCount(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Search variant of getGroupFriend that leaves the data as Object instead of a typed list.
     */
    @POST("/service/groupApi.ashx?action=GetAllGroupMembersUser")
    @FormUrlEncoded
    Observable<Response<Object>> getGroupFriendForSearch(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=GetMemberList")
    @FormUrlEncoded
    Observable<Response<Object>> getMemberListForSearch(@FieldMap HashMap<String, Object> mHashMap);

    @POST("/service/groupApi.ashx?action=EditViewAuthority")
    @FormUrlEncoded
    Observable<Response<Object>> modifyMemberPermission(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Uses SetSwitchApplyStatus, a different action from the SetSwitchApplyStatusByUser one used
     * by agreeAddFriend and refuseAddFriend.
     */
    @POST("/service/groupApi.ashx?action=SetSwitchApplyStatus")
    @FormUrlEncoded
    Observable<Response<Object>> shenghe(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Sends a single id field; the server's reply is parsed into ContactGroupDetailBean.
     */
    @POST("/service/groupApi.ashx?action=GetGroupDetail")
    @FormUrlEncoded
    Observable<Response<ContactGroupDetailBean>> getGroupDetail(@Field("id") String id);

    @POST("/service/groupApi.ashx?action=DelFriend")
    @FormUrlEncoded
    Observable<Response<Object>> deleteFriend(@Field("id") String id);
    
    @POST("/service/groupApi.ashx?action=AddFriend")
    @FormUrlEncoded
    Observable<Response<AddStatusBean>> exchangeCard(@FieldMap HashMap<String, Object> mHashMap);

    /**
     * Returns a UrlBean; the export file itself is downloaded from the URL it holds, not through
     * this call.
     */
    @POST("/service/groupApi.ashx?action=GetExportDownUrl")
    @FormUrlEncoded
    Observable<Response<UrlBean>> exportExcel(@FieldMap HashMap<String, Object> mHashMap);
    
}
