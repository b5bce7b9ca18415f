package com.pelmeto.liao.module.contact.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.contact.adapter.ContactAddMobileFriendAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.MobileContactBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactMessageView;
import com.pelmeto.liao.module.contact.view.iface.IContactMobileView;
import com.pelmeto.liao.module.contact.view.iface.IContactSyncView;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.SideBar;
import com.pelmeto.liao.wiget.StickyRecyclerHeaderViewDecoration;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 添加手机联系人
 */
public class ContactAddMobileActivity extends BaseActivity implements IContactAddView, IContactMobileView,IContactSyncView,IContactMessageView {


    private ContactPresenter mContactPresenter;
    private ContactAddMobileFriendAdapter mAdapter;
    private ArrayList<GroupMemberBean> mList;
    private ArrayList<MobileContactBean> contactList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SideBar sideBar;
    private TextView anno;
    /**
     * The sorted or filtered list shown in the adapter. It stays null until the first non-empty
     * contact list arrives.
     */
    private ArrayList<GroupMemberBean> changeList;
    private LinearLayoutManager mLayoutManager;
    /**
     * The row tapped last. It is read when the SMS body or the add-friend result returns.
     */
    private GroupMemberBean mGroupMemberBean;
    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 查询的列：名称、手机号
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER
    };
    // 手机号
    private static final int PHONES_NUMBER_INDEX = 1;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_add_mobile);
        setTitleText("添加手机联系人");
    }

    @Override
    protected void initView() {
        initRecyclerView();
        initSideBar();
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
    }

    @Override
    protected void initEvent() {
        // This button sits in the empty state. A grant loads contacts at once and hides emptyRl
        // without waiting for the next resume.
        findViewById(R.id.requeustQXLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndPermission.with(mContext).runtime().permission(Manifest.permission.READ_CONTACTS).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        getLocalContact();
                        findViewById(R.id.emptyRl).setVisibility(View.GONE);
                    }
                }).onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
                        showToast("需要 '联系人' 权限,请在系统设置中打开权限！");
                    }
                }).start();

            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        // Setting the maximum to 0 means rows of view type 0 are never kept in this pool, so each
        // such row is created fresh instead of being rebound from a recycled view.
        pool.setMaxRecycledViews(0, 0);
        mAdapter = new ContactAddMobileFriendAdapter(this);
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
            @Override
            public void onChildViewClick(View childView, GroupMemberBean bean, int childPosition) {
                // Stored in a field because the SMS body and the add-friend result arrive later
                // through getMessageBody and addFriend. A second tap before a reply arrives
                // replaces it.
                mGroupMemberBean = bean;
                if (childView.getId() == R.id.tv_add) {
                    // An id of "0" marks a phone contact with no account, so that row sends an SMS
                    // invite. Any other id sends a friend request.
                    if ("0".equals(bean.getId())) {
                        // 未注册用户，发送邀请短信
                        sendYaoqingMessage();
                    } else {
                        requestMessage(bean);
                    }
                }
            }
        });
        initHeaderView();
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        // Sticky headers take their sections from mAdapter, the same sections the side bar scrolls
        // to through getPositionForSection.
        StickyRecyclerHeaderViewDecoration headerDecoration = new StickyRecyclerHeaderViewDecoration(mAdapter);
        recyclerView.addItemDecoration(headerDecoration);
        recyclerView.setAdapter(mAdapter);
    }

    private void showDialog() {
        Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);
        // Html.fromHtml renders the <u> tag, so the share text appears underlined.
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 40);
                ShareUtils.getInstance().share(mContext, map);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same as showDialog but without the kaitongTv button to buy VIP, because it is shown only
     * when getIs_vip() is 1.
     */
    private void showVipDialog() {
        Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 40);
                ShareUtils.getInstance().share(mContext, map);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    private void sendYaoqingMessage() {
        // Both permissions are requested together. The invite text comes back through
        // getMessageBody(MessageBean).
        AndPermission.with(mContext).runtime().permission(new String[]{Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS}).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("name",mGroupMemberBean.getLocal_name());
                mContactPresenter.getMessageBody(map);
            }
        }).onDenied(new Action<List<String>>() {

            @Override
            public void onAction(List<String> data) {
                showToast("需要 '联系人/发送短信' 权限,请在系统设置中打开权限！");
            }
        }).start();
    }

    private void requestMessage(final GroupMemberBean bean) {

        // The friend request is sent only once SEND_SMS is granted.
        AndPermission.with(mContext).runtime().permission(Manifest.permission.SEND_SMS).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("from_type", 4);
                mContactPresenter.addFriend(map);
            }
        }).onDenied(new Action<List<String>>() {

            @Override
            public void onAction(List<String> data) {
                showToast("需要 '发送短信' 权限,请在系统设置中打开权限！");
            }
        }).start();

    }

    private void initHeaderView() {
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchContent = et_search.getText().toString();
                    filterData(searchContent);
                }
                // Returning false leaves the key to the EditText. Enter only adds hiding the
                // keyboard, since each text change already filters.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String searchContent = et_search.getText().toString();
                filterData(searchContent);
            }
        });

    }

    /**
     * Rebuilds the shown list from mList by case-sensitive substring match on name, local name or
     * mobile. An empty query shows all of mList. changeList is only created when a non-empty list
     * arrives, so searches before that are ignored.
     */
    private void filterData(String searchContent) {
        // 联系人数据尚未加载
        if (changeList == null || mList == null) {
            return;
        }

        changeList.clear();
        if (TextUtils.isEmpty(searchContent)) {
            changeList.addAll(mList);
        } else {
            for (GroupMemberBean bean : mList) {
                if ((bean.getName() != null && bean.getName().contains(searchContent))
                        || bean.getLocal_name() != null && bean.getLocal_name().contains(searchContent)
                         || (bean.getMobile() != null && bean.getMobile().contains(searchContent))) {
                    changeList.add(bean);
                }
            }
        }
        Collections.sort(changeList);
        mAdapter.clear();
        mAdapter.addData(changeList);

    }

    //初始化侧边栏
    private void initSideBar() {
        //初始化A-Z控件
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        anno.setVisibility(View.GONE);
        //绑定Z-A索引栏与TextView浮动的A-Z
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first letter is used. A result of -1 means no row belongs to that
                // section, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted in system settings takes effect on
        // return. Each pass reloads and re-uploads all contacts.
        boolean permission = AndPermission.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS});
        if (permission) {
            // 读取本地联系人
            getLocalContact();
            findViewById(R.id.emptyRl).setVisibility(View.GONE);
        } else {
            findViewById(R.id.emptyRl).setVisibility(View.VISIBLE);
        }
    }

    private void getLocalContact() {
        // Cleared first because this runs on every resume and after each grant. Without it the
        // list would collect duplicates.
        contactList.clear();
        // 获取手机联系人
        Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            // Column indexes follow the order of PHONES_PROJECTION, with name at 0 and number at
            // 1. Reordering the array means changing both constants.
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //加入联系人列表
                contactList.add(new MobileContactBean(contactName, phoneNumber));
            }
            phoneCursor.close();
        }

        // The upload still goes out when the cursor is null, as an empty JSON array. Its success
        // callback calls loadContactData, which refills the list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("obj", new Gson().toJson(contactList));
        mContactPresenter.upLoadContact(map);

    }

    @Override
    public void getMessageBody(MessageBean bean) {
        // ACTION_SENDTO with an smsto: URI opens the SMS app with the recipient and body filled
        // in. Nothing is sent without the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"+mGroupMemberBean.getMobile()));
        intent.putExtra("sms_body", bean.getContent());
        mContext.startActivity(intent);
    }

    @Override
    public void getMessageBody(Object data) {
        // 上传通讯录成功
        mContactPresenter.loadContactData();
    }

    @Override
    public void getContactData(ArrayList<GroupMemberBean> list) {
        this.mList = list;
        // A null or empty result leaves the adapter and changeList unchanged. The sorted copy is
        // shown, while mList keeps the order it arrived in.
        if (null != mList && mList.size() > 0) {
            changeList = new ArrayList<>();
            changeList.addAll(mList);
            Collections.sort(changeList);
            mAdapter.clear();
            mAdapter.addData(changeList);
        }
    }

    @Override
    public void addFriend(AddStatusBean bean) {
        // A getSuccess() of 0 means the add was refused, and a dialog offers sharing, plus buying
        // VIP for non-VIP users. Any other reply marks the tapped row with switch_status 1 and
        // redraws.
        if(bean != null && bean.getSuccess()==0){
            if(bean.getIs_vip()==1){
                showVipDialog();
            }
            else {
                showDialog();
            }
        }
        else {
            mGroupMemberBean.setSwitch_status(1);
            mAdapter.notifyDataSetChanged();
        }
    }
}
