/*
 * Builds one list from two sections of phone contacts: registered users who can be added as chat
 * contacts, and contacts who can only be invited by SMS. Each section starts with a header row, so
 * positions are mapped by arithmetic on the size of the user list. User rows look up a display
 * name in the full contact list and read friend status from the chat SDK helper's contact map.
 * Invite rows open a messaging app with a prepared text. Sending a contact request runs on a
 * worker thread and reports back on the owning Activity's UI thread.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.exceptions.EaseMobException;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.PhoneContract;
import com.pelmeto.liao.entity.SimpleUserData;

import java.util.ArrayList;

public class InvitePhoneContractAdapter extends BaseAdapter {
    /**
     * These are view type ids returned by getItemViewType. They must stay within 0 to
     * getViewTypeCount() - 1, so 0 and 1 match the count of 2.
     */
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_ITEM = 1;
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Users shown in the first section. When null, the whole adapter reports no rows.
     */
    private ArrayList<SimpleUserData> userData;
    /**
     * Contacts shown in the second section, one invite row each.
     */
    private ArrayList<PhoneContract> inviteList;
    /**
     * Every phone contact, used only to find a local name for a registered user by matching phone
     * numbers.
     */
    private ArrayList<PhoneContract> allContractList;

    public InvitePhoneContractAdapter(Activity context, ArrayList<PhoneContract> allContract,
                                      ArrayList<SimpleUserData> userdata, ArrayList<PhoneContract> invitePhoneContractList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        userData = userdata;
        inviteList = invitePhoneContractList;
        allContractList = allContract;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The extra 2 rows are the two section headers. For example, 3 users and 5 invitees give 3
        // + 5 + 2 = 10 rows. Only userData is checked for null, so inviteList must be non-null
        // whenever userData is set.
        return userData == null ? 0 : userData.size() + inviteList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0 and at userData.size() + 1. With 3 users, rows 0 and 4 are headers, 1
        // to 3 are users, and 5 onward are invitees.
        if (position == 0 || position == userData.size() + 1) {
            return TYPE_CATEGORY;
        }
        return TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks the layout. The widget only hands back a convertView created for the same
        // type, so the tag casts below match the holder made for that type.
        int type = getItemViewType(position);
        if (type == TYPE_CATEGORY) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_friend_category, null);
                CategoryViewHolder categoryVH = new CategoryViewHolder();
                categoryVH.categoryTv = (TextView) convertView.findViewById(R.id.item_friend_category);
                categoryVH.categoryTv.setClickable(false);
                convertView.setTag(categoryVH);
            }
            CategoryViewHolder categoryVH = (CategoryViewHolder) convertView.getTag();
            // Header 0 shows how many users are waiting to be added. The second header shows how
            // many contacts can be invited.
            categoryVH.categoryTv.setText(position == 0 ? "你有" + userData.size() + "个好友待添加" : "" + inviteList.size()
                    + "个好友可邀请");
        } else if (type == TYPE_ITEM) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_invite_contract, null);
                ItemViewHolder itemVH = new ItemViewHolder();
                itemVH.imageIv = (ImageView) convertView.findViewById(R.id.item_member_image_iv);
                itemVH.titleTv = (TextView) convertView.findViewById(R.id.item_member_name_tv);
                itemVH.inviteBtn = (TextView) convertView.findViewById(R.id.item_invite_btn);

                convertView.setTag(itemVH);
            }
            ItemViewHolder itemVH = (ItemViewHolder) convertView.getTag();
            // Rows 1 to userData.size() are users, shifted by one for the first header.
            if (position > 0 && position < userData.size() + 1) {
                SimpleUserData user = userData.get(position - 1);
                initUserNameText(user, itemVH.titleTv);
                initContractState(user, itemVH.inviteBtn);
            } else {
                // Invite rows skip the users and both headers: with 3 users, position 5 maps to
                // invitee index 5 - 3 - 2 = 0. User rows and invite rows share a view type, so the
                // button's background, colour, text and listener are all reset here.
                final PhoneContract contract = inviteList.get(position - userData.size() - 2);
                itemVH.titleTv.setText(contract.getName());
                itemVH.inviteBtn.setBackgroundResource(R.drawable.shape_corn_yellow);
                itemVH.inviteBtn.setTextColor(Color.WHITE);
                itemVH.inviteBtn.setText("邀请");
                itemVH.inviteBtn.setOnClickListener(new InviteBtnClickListener(contract));
            }
        }
        return convertView;
    }

    private void initUserNameText(SimpleUserData user, TextView titleTv) {
        // Stops at the first contact whose phone matches, ignoring case. If none matches, the
        // user's nickname is shown instead.
        for (PhoneContract contract : allContractList) {
            if (user.getPhone().equalsIgnoreCase(contract.getPhone())) {
                titleTv.setText(contract.getName());
                return;
            }
        }
        titleTv.setText(user.getNick_name());
    }

    /**
     * Friend status comes from the chat SDK helper's contact map, keyed by the lower-cased user
     * code. A match shows a static label with the listener cleared, because the recycled view may
     * still carry one from another user. Otherwise the row gets an add button with its own
     * listener.
     */
    private void initContractState(SimpleUserData user, final TextView inviteBtn) {
        // 在线聊天中的联系人列表
        boolean isFriend = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList()
                .containsKey(user.getUser_code().toLowerCase());
        if (isFriend) {
            inviteBtn.setBackgroundColor(Color.WHITE);
            inviteBtn.setTextColor(0xff797979);
            inviteBtn.setText("已添加");
            inviteBtn.setOnClickListener(null);
        } else {
            inviteBtn.setBackgroundResource(R.drawable.shape_corn_blue);
            inviteBtn.setTextColor(Color.WHITE);
            inviteBtn.setText("添加");
            inviteBtn.setOnClickListener(new AddContractBtnClickListener(user));
        }
    }

    private class AddContractBtnClickListener implements OnClickListener {
        private SimpleUserData mUserData;

        public AddContractBtnClickListener(SimpleUserData userData) {
            this.mUserData = userData;
        }

        @Override
        public void onClick(final View v) {
            // The request call can block, so it runs on a new thread, and the view is touched
            // again only through runOnUiThread. On EaseMobException the stack trace is printed and
            // the button keeps its add state.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The second argument is the request message, built from the nickname of
                        // the user being added.
                        EMContactManager.getInstance().addContact(mUserData.getUser_code(), mUserData.getNick_name() + "请求添加你为好友");
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The clicked view is the row's button TextView, hence the cast.
                                // It takes the same colours as the already-added state, with a
                                // waiting label.
                                TextView addBtn = (TextView) v;
                                addBtn.setBackgroundColor(Color.WHITE);
                                addBtn.setTextColor(0xff797979);
                                addBtn.setText("等待通过");
                                Toast.makeText(mContext.getApplicationContext(), "成功发送好友请求", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private class InviteBtnClickListener implements OnClickListener {
        private PhoneContract mPhoneContract;

        public InviteBtnClickListener(PhoneContract phoneContract) {
            this.mPhoneContract = phoneContract;
        }

        @Override
        public void onClick(View v) {
            // A smsto: URI opens a messaging app addressed to the contact's number, and the
            // sms_body extra pre-fills the invitation text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mPhoneContract.getPhone()));
            intent.putExtra("sms_body", "找材料上寻材问料，材料界与制造业的链接平台。   链接地址:http://a.app.qq.com/o/simple.jsp?pkgname=com.pelmeto.liao");
            mContext.startActivity(intent);
        }

    }

    /**
     * Holder for both user and invite rows, which share one layout and one view type.
     */
    static final class ItemViewHolder {
        ImageView imageIv;
        TextView titleTv;
        TextView inviteBtn;
    }

    static final class CategoryViewHolder {
        TextView categoryTv;
    }
}
