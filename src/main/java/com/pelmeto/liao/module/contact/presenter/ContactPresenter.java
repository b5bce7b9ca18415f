/*
 * Turns contact, friend and group actions into server requests and passes each reply back to a
 * screen. Every public method follows the same path. It shows a loading indicator if a view is
 * attached. It then hands a ContactApi request, the current activity and an anonymous
 * HttpRxCallback to HttpRxServer.addRequest. In that callback it closes the indicator and forwards
 * the payload, the server message or the whole Response to a screen interface. The only shared
 * state is the view, context and activity inherited from BasePresenter, and each request is
 * independent of the others, so the methods can be called in any order.
 */
package com.pelmeto.liao.module.contact.presenter;

import cn.bramemex.mvp.rx.base.BasePresenter;
import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.HttpRxCallback;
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
import com.pelmeto.liao.module.contact.entity.UserData;
import com.pelmeto.liao.module.contact.entity.UserIconNickBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactAgreeAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactChatView;
import com.pelmeto.liao.module.contact.view.iface.IContactChooseView;
import com.pelmeto.liao.module.contact.view.iface.IContactDeleteView;
import com.pelmeto.liao.module.contact.view.iface.IContactGroupCreateView;
import com.pelmeto.liao.module.contact.view.iface.IContactHangyeView;
import com.pelmeto.liao.module.contact.view.iface.IContactJiluView;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IContactMemberDetailView;
import com.pelmeto.liao.module.contact.view.iface.IContactMessageView;
import com.pelmeto.liao.module.contact.view.iface.IContactMobileView;
import com.pelmeto.liao.module.contact.view.iface.IContactNewFriendView;
import com.pelmeto.liao.module.contact.view.iface.IContactNickInfoView;
import com.pelmeto.liao.module.contact.view.iface.IContactOptionView;
import com.pelmeto.liao.module.contact.view.iface.IContactShengheView;
import com.pelmeto.liao.module.contact.view.iface.IContactSyncView;
import com.pelmeto.liao.module.contact.view.iface.IContactTagView;
import com.pelmeto.liao.module.contact.view.iface.IContactUserDataView;
import com.pelmeto.liao.module.contact.view.iface.IDakaForVipLimitView;
import com.pelmeto.liao.module.contact.view.iface.IDakaView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.contact.view.iface.IGroupJoinView;
import com.pelmeto.liao.module.contact.view.iface.IGroupManagerView;
import com.pelmeto.liao.module.contact.view.iface.IGroupMemberDetailView;
import com.pelmeto.liao.module.contact.view.iface.IGroupOptionView;
import com.pelmeto.liao.module.contact.view.iface.IGroupRenameView;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.module.contact.view.iface.IMemberListViewForSearch;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendForSearchView;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendView;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no fields of its own, so no result is kept between calls. A screen that needs two
 * lists, as with loadGroupDetail and loadUserDetail, sends two calls and gets two separate
 * callbacks. To add an endpoint, copy the shape of an existing method, then pick the payload type,
 * the view interface, and whether getData, getMsg, getStatus or the whole Response is forwarded.
 */
public class ContactPresenter extends BasePresenter<IBaseView, LifecycleProvider> {
    /**
     * Passes both arguments straight to BasePresenter and does nothing else. Each method later
     * casts getView() to one screen interface, so the view given here must implement the interface
     * of every method called on this presenter. A missing interface shows up only as a
     * ClassCastException once that request's reply arrives with a view still attached.
     */
    public ContactPresenter(IBaseView iView, LifecycleProvider lifecycleProvider) {
        super(iView, lifecycleProvider);
    }

    /**
     * Loads one group's details by id string and hands the ContactGroupDetailBean from the reply
     * to IGroupDetailView.bindGroupDetail. This is a different request from loadGroupDetail, which
     * calls ContactApi.loadGroups and reports to IContactChatView.
     */
    public void getGroupDetail(String id) {
        // The request below is sent even when getView() is null at this point; only the indicator
        // is skipped.
        if (getView() != null) {
            getView().showLoading();
        }
        // addRequest receives the ContactApi call, the activity from getActivity() and the
        // callback. The callback's generic argument, here ContactGroupDetailBean, fixes the type
        // that response.getData() returns in onReqSuccess.
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupDetail(id),
                getActivity(), new HttpRxCallback<ContactGroupDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ContactGroupDetailBean> response) {
                        // getView() is read again when the reply arrives rather than captured at
                        // the start. For example, if getView() now returns null because the screen
                        // has gone, neither closeLoading nor bindGroupDetail runs and the reply is
                        // dropped.
                        if (getView() != null) {
                            // closeLoading runs before the bind call. The cast on the next line
                            // needs the constructor's view to implement IGroupDetailView.
                            getView().closeLoading();
                            ((IGroupDetailView) getView()).bindGroupDetail(response.getData());
                        }
                    }

                    // onError is the only failure hook overridden in this class. It closes the
                    // indicator opened at the start and shows msg as a toast, while the integer
                    // code is not used.
                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Passes the caller's map straight to ContactApi.getDakaList and gives the resulting ArrayList
     * of GroupMemberBean to IDakaView.bindDaka. What keys the map holds is decided entirely by the
     * caller.
     */
    public void getDakaList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getDakaList(params),
                getActivity(), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IDakaView) getView()).bindDaka(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.getDakaLimitList with the caller's map. Unlike getDakaList, the payload is
     * typed Object and the whole Response, not getData(), goes to IDakaForVipLimitView.bindDaka.
     * That view therefore reads the data, message and status itself and must cope with whatever
     * shape the data has.
     */
    public void getDakaVipLimitList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getDakaLimitList(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IDakaForVipLimitView) getView()).bindDaka(response);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Fetches the grouped contact list with the caller's map and gives the ArrayList of
     * ContactGroupBean to IContactListView.bindContactList. The list is forwarded exactly as
     * received, with no sorting or filtering here, and a null getData() reaches the view as null.
     */
    public void getContactList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getContactList(params),
                getActivity(), new HttpRxCallback<ArrayList<ContactGroupBean>>(mContext) {

                    @Override
                    public void onReqSuccess(Response<ArrayList<ContactGroupBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactListView) getView()).bindContactList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Takes no arguments, calls ContactApi.getRuqunjilu and passes the ArrayList of GroupJiluBean
     * to IContactJiluView.bindContactJiluList. Each call sends a fresh request, because earlier
     * results are not kept in this class.
     */
    public void loadRuqunJilu() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getRuqunjilu(),
                getActivity(), new HttpRxCallback<ArrayList<GroupJiluBean>>(mContext) {

                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupJiluBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactJiluView) getView()).bindContactJiluList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.getMemberList with the caller's map. It hands the single
     * GroupMemberListBean from the reply, not a list, to IMemberListView.bindMemberList.
     */
    public void getMemberList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMemberList(params),
                getActivity(), new HttpRxCallback<GroupMemberListBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<GroupMemberListBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMemberListView) getView()).bindMemberList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Works like getMemberList but serves a separate view. It calls getMemberListForSearch, types
     * the payload as Object and gives the whole Response to
     * IMemberListViewForSearch.bindMemberListForSearch, so that screen does not need to implement
     * IMemberListView.
     */
    public void getMemberListForSearch(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMemberListForSearch(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IMemberListViewForSearch) getView()).bindMemberListForSearch(response);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.getGroupOption with an id string and binds the ArrayList of OptionBean
     * through IGroupOptionView.bindOptionList. loadOption, by contrast, takes a map, calls
     * getCreateOption and reports to IContactOptionView.
     */
    public void loadOptions(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupOption(id),
                getActivity(), new HttpRxCallback<ArrayList<OptionBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<OptionBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupOptionView) getView()).bindOptionList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getGroupMemberDetail with the caller's map and gives the ContactMemberDetailBean to
     * IGroupMemberDetailView.bindGroupMemberDetail. submetBeizhu reports to the same interface, so
     * a screen using both must implement bindGroupMemberDetail and setBeizhuSuccess.
     */
    public void getGroupMemberDetail(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupMemberDetail(params),
                getActivity(), new HttpRxCallback<ContactMemberDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ContactMemberDetailBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupMemberDetailView) getView()).bindGroupMemberDetail(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Sends deleteFriend with an id string and forwards only response.getMsg() to
     * IContactDeleteView.deleteFriend. The Object payload is ignored, so the view learns of
     * success only through this callback and the message text.
     */
    public void deleteFriend(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteFriend(id),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactDeleteView) getView()).deleteFriend(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Posts the caller's map to ContactApi.setBeizhu and reports the server message through
     * IGroupMemberDetailView.setBeizhuSuccess. The changed value is not sent back through this
     * path; only the message text is.
     */
    public void submetBeizhu(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).setBeizhu(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupMemberDetailView) getView()).setBeizhuSuccess(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getContactInfo with the caller's map and passes the reply's GroupMemberDetailBean to
     * IContactMemberDetailView.getContactInfo. The types cross over here: this method yields a
     * GroupMemberDetailBean for a contact view, while getGroupMemberDetail yields a
     * ContactMemberDetailBean for a group-member view.
     */
    public void getContactInfo(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getContactInfo(params),
                getActivity(), new HttpRxCallback<GroupMemberDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<GroupMemberDetailBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactMemberDetailView) getView()).getContactInfo(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.exchangeCard but reports through IContactAddView.addFriend(AddStatusBean),
     * the same callback addFriend uses. The view cannot tell from the callback alone which of the
     * two requests produced the status, so a screen that sends both must track which one is
     * pending.
     */
    public void exchangeCard(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).exchangeCard(params),
                getActivity(), new HttpRxCallback<AddStatusBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<AddStatusBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactAddView) getView()).addFriend(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Posts the caller's map to agreeAddFriend and passes the server message to
     * IContactAgreeAddView.agreeAddFriend. It pairs with refuseAddFriend on the same interface,
     * and the two arrive on separate view methods, so the view knows which action succeeded.
     */
    public void agreeAddFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).agreeAddFriend(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactAgreeAddView) getView()).agreeAddFriend(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }
    /**
     * Mirrors agreeAddFriend but calls ContactApi.refuseAddFriend and reports through
     * IContactAgreeAddView.refuseAddFriend, again forwarding only the message text.
     */
    public void refuseAddFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).refuseAddFriend(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactAgreeAddView) getView()).refuseAddFriend(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Fetches a ContactNickName by id string through getContactNickName and binds it with
     * IContactNickInfoView.bindContactNick.
     */
    public void loadNickName(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getContactNickName(id),
                getActivity(), new HttpRxCallback<ContactNickName>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ContactNickName> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactNickInfoView) getView()).bindContactNick(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Takes an int id, unlike the string ids used elsewhere, and calls the one-argument
     * ContactApi.getContactData overload. The ArrayList of MemberMultiBean goes to
     * IContactChooseView.bindContactList. loadContactData calls the no-argument overload, which
     * returns GroupMemberBean items for a different view.
     */
    public void getContactData(int id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getContactData(id),
                getActivity(), new HttpRxCallback<ArrayList<MemberMultiBean>>(mContext) {

                    @Override
                    public void onReqSuccess(Response<ArrayList<MemberMultiBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactChooseView) getView()).bindContactList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls reportCount with the caller's map. On success it only closes the loading indicator, so
     * the caller is not told of success, while a failure still shows the server message as a
     * toast.
     */
    public void reportMemberCount(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).reportCount(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Closing the indicator is the whole of the success handling. With no cast
                        // here, this success path works with any IBaseView and cannot throw
                        // ClassCastException.
                        if (getView() != null) {
                            getView().closeLoading();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls createGroup with the caller's map and passes the GroupCreateBean to
     * IContactGroupCreateView.goupCreate, spelled as the interface declares it.
     */
    public void createGroup(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).createGroup(params),
                getActivity(), new HttpRxCallback<GroupCreateBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<GroupCreateBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactGroupCreateView) getView()).goupCreate(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.getCreateOption with a map and gives the ArrayList of OptionBean to
     * IContactOptionView.getCreateOption. addNewOption reports to the same interface, so one
     * screen handles both the list and single added items.
     */
    public void loadOption(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getCreateOption(params),
                getActivity(), new HttpRxCallback<ArrayList<OptionBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<OptionBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactOptionView) getView()).getCreateOption(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls addNewOption with the caller's map and returns the single OptionBean from the reply
     * through IContactOptionView.addCreateOption. The reply carries one item rather than a list,
     * so the list from loadOption is not sent again.
     */
    public void addNewOption(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).addNewOption(params),
                getActivity(), new HttpRxCallback<OptionBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OptionBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactOptionView) getView()).addCreateOption(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Sends deleteTag with the caller's map and forwards only the server message to
     * IContactTagView.deleteTag. Unlike addTag, no SortItem comes back, so the removed entry is
     * not named in the reply.
     */
    public void deleteTag(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteTag(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactTagView) getView()).deleteTag(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Loads an ArrayList of SortItem via ContactApi.getTag and binds it with
     * IContactTagView.getTag. getTag, addTag and deleteTag all report to IContactTagView, so one
     * screen implementing that interface can use all three on one presenter.
     */
    public void getTag(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getTag(params),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactTagView) getView()).getTag(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls addTag with the caller's map and returns the single SortItem from the reply through
     * IContactTagView.addTag.
     */
    public void addTag(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).addTag(params),
                getActivity(), new HttpRxCallback<SortItem>(mContext) {
                    @Override
                    public void onReqSuccess(Response<SortItem> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactTagView) getView()).addTag(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Takes no arguments and binds the ArrayList of SortItem from ContactApi.getHangye to
     * IContactHangyeView.getHangye. It uses the same item type as the tag methods but a separate
     * view interface.
     */
    public void getHangye() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getHangye(),
                getActivity(), new HttpRxCallback<ArrayList<SortItem>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SortItem>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactHangyeView) getView()).getHangye(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getMessageBody with the caller's map and hands the MessageBean, a type imported from
     * the mine module, to IContactMessageView.getMessageBody.
     */
    public void getMessageBody(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMessageBody(params),
                getActivity(), new HttpRxCallback<MessageBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<MessageBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactMessageView) getView()).getMessageBody(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Posts the caller's map to ContactApi.upLoadContact and forwards response.getData(), typed
     * Object, to IContactSyncView.getMessageBody. That view method shares its name with
     * IContactMessageView.getMessageBody but belongs to the sync interface, so only screens
     * implementing IContactSyncView receive the upload reply.
     */
    public void upLoadContact(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).upLoadContact(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactSyncView) getView()).getMessageBody(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls the no-argument getContactData overload and binds its ArrayList of GroupMemberBean
     * with IContactMobileView.getContactData. It is a separate request from getContactData(int).
     */
    public void loadContactData() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getContactData(),
                getActivity(), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactMobileView) getView()).getContactData(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.addFriend with the caller's map and reports the AddStatusBean through
     * IContactAddView.addFriend, the same callback exchangeCard uses.
     */
    public void addFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).addFriend(params),
                getActivity(), new HttpRxCallback<AddStatusBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<AddStatusBean> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactAddView) getView()).addFriend(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getGroupFriend with the caller's map and hands the ArrayList of GroupMemberBean to
     * IcontactFriendView.getGroupFriend.
     */
    public void loadGroupFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupFriend(params),
                getActivity(), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IcontactFriendView) getView()).getGroupFriend(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Works like loadGroupFriend but calls getGroupFriendForSearch and types the payload as
     * Object. It gives the whole Response to IcontactFriendForSearchView.getGroupFriend, a
     * separate interface with a method of the same name.
     */
    public void loadGroupFriendForSearch(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupFriendForSearch(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IcontactFriendForSearchView) getView()).getGroupFriend(response);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Takes no arguments, calls getUserData and binds the single UserData to
     * IContactUserDataView.getUserData.
     */
    public void loadUserData() {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getUserData(),
                getActivity(), new HttpRxCallback<UserData>(mContext) {
                    @Override
                    public void onReqSuccess(Response<UserData> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactUserDataView) getView()).getUserData(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }
    /**
     * Posts the caller's map to ContactApi.shenghe and forwards response.getData(), typed Object,
     * to IContactShengheView.shenghe. The view receives the raw data without the message, and a
     * null data reaches it as null.
     */
    public void shenghe(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).shenghe(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactShengheView) getView()).shenghe(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getNewFriend with the caller's map and gives the ArrayList of GroupMemberBean to
     * IContactNewFriendView.getNewFriend.
     */
    public void loadNewFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getNewFriend(params),
                getActivity(), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactNewFriendView) getView()).getNewFriend(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls ContactApi.loadGroups with an id string and passes the ArrayList of GroupSimpleBean to
     * IContactChatView.loadGroupList. The IGroupDetailView data comes from getGroupDetail, not
     * from here.
     */
    public void loadGroupDetail(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).loadGroups(id),
                getActivity(), new HttpRxCallback<ArrayList<GroupSimpleBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupSimpleBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactChatView) getView()).loadGroupList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls loadUserDetail with an id string and passes the ArrayList of UserIconNickBean to
     * IContactChatView.loadUserList. A chat screen that uses this together with loadGroupDetail
     * sends two independent requests. Each one opens the indicator and calls closeLoading when its
     * own reply or error arrives, whatever the state of the other.
     */
    public void loadUserDetail(String id) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).loadUserDetail(id),
                getActivity(), new HttpRxCallback<ArrayList<UserIconNickBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<UserIconNickBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactChatView) getView()).loadUserList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Calls getFriendList with the caller's map and binds the ArrayList of GroupMemberBean via
     * IGroupManagerView.getFriendList. addFriendToGroup and removeGroupFriend report to the same
     * interface.
     */
    public void getFriendList(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getFriendList(params),
                getActivity(), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupManagerView) getView()).getFriendList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Posts the caller's map to addFriendToGroup and forwards only the server message to
     * IGroupManagerView.addFriendToGroup. The updated membership is not returned, so getFriendList
     * is the way to load it again.
     */
    public void addFriendToGroup(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).addFriendToGroup(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupManagerView) getView()).addFriendToGroup(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * The presenter method is named removeGroupFriend, but both the ContactApi call and the
     * IGroupManagerView callback are named removeFriendToGroup. Only the server message is
     * forwarded.
     */
    public void removeGroupFriend(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).removeFriendToGroup(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupManagerView) getView()).removeFriendToGroup(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Posts the caller's map to updateGroupName and passes the server message to
     * IGroupRenameView.rename.
     */
    public void upDateGroupName(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).updateGroupName(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupRenameView) getView()).rename(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }

    /**
     * Sends joinGroup with the caller's map. Unlike the other methods, it forwards
     * response.getStatus() instead of data or message, so the view decides what to show from the
     * status value alone.
     */
    public void joinGroup(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).joinGroup(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupJoinView) getView()).joinGroup(response.getStatus());
                        }
                    }

                    // Overrides a second success hook of HttpRxCallback with the same body as
                    // onReqSuccess, so IGroupJoinView.joinGroup gets the status whichever of the
                    // two hooks runs. When each hook is invoked is decided inside HttpRxCallback.
                    @Override
                    public boolean onReqSuccessEx(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IGroupJoinView) getView()).joinGroup(response.getStatus());
                        }
                        // The boolean goes back to HttpRxCallback, and true is returned whether or
                        // not a view was attached.
                        return true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }
    /**
     * This calls the upDateGroupMemberInfo endpoint and reports the reply message through
     * IContactMemberDetailView.upDateContactInfo.
     */
    public void upDateGroupMemberInfo(HashMap<String, Object> params) {
        if (getView() != null) {
            getView().showLoading();
        }
        // upDateGroupMemberInfo and getContactInfo both report to IContactMemberDetailView, so one
        // detail screen can load the info and send the update on the same presenter.
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).upDateGroupMemberInfo(params),
                getActivity(), new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        // Only the server message reaches upDateContactInfo; the updated fields
                        // are not sent back, so getContactInfo is the way to reload them.
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactMemberDetailView) getView()).upDateContactInfo(response.getMsg());
                        }
                    }

                    // As in joinGroup, both success hooks report the reply, and this one always
                    // returns true.
                    @Override
                    public boolean onReqSuccessEx(Response<Object> response) {
                        if (getView() != null) {
                            getView().closeLoading();
                            ((IContactMemberDetailView) getView()).upDateContactInfo(response.getMsg());
                        }
                        return true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (getView() != null) {
                            getView().closeLoading();
                            getView().showToast(msg);
                        }

                    }
                });
    }
}
