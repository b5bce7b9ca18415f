/*
 * Binds community group items to list rows, using each item's own fields and the chat SDK's local
 * group object for its easemob code. If that object is missing or reports a member count of -1,
 * the row is blanked and a background thread loads the group from the server and stores it
 * locally. It then returns to the UI thread and either requests member profiles or redraws. Member
 * avatars come from the profile list held by App. Up to five missing profiles are fetched per
 * POST, and their ids go into mRequestedIds so later binds skip them until a request fails. On
 * success the profiles are passed to App.getInstance().addUserList and the list redraws, so
 * getView runs again with them.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.SubmitInfoActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GroupItemAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;

    private User user;//当前用户
    private ArrayList<CommunityGroupItem> mGroupList;
    private List<EMGroup> mHXGrouplist;
    private List<SimpleUserData> mUserDataList;
    /**
     * Lowercased member ids already sent in a profile request. getRequestUserData leaves them out,
     * and forgetRequested takes them back out when the request fails or errors.
     */
    private HashSet<String> mRequestedIds = new HashSet<>();

    /**
     * The current user and the shared profile cache are read once here. Later additions to the
     * cache through App.getInstance().addUserList are seen only if getUserList hands back that
     * same list.
     */
    public GroupItemAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        App app = (App) context.getApplication();
        user = app.user;
        mUserDataList = App.getInstance().getUserList();
        MyLog.i("new adapter  -------------");
    }

    @Override
    public int getCount() {
        // A null list counts as empty until changeDataSource or addData sets one.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public CommunityGroupItem getItem(int position) {
        return mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group, null);
            vh = new ViewHolder();
            vh.groupImageIv = (ImageView) convertView.findViewById(R.id.item_group_image_iv);
            vh.joinBtn = (TextView) convertView.findViewById(R.id.item_join_group_btn);
            vh.groupNameTv = (TextView) convertView.findViewById(R.id.item_group_name_tv);
            vh.peopleTv = (TextView) convertView.findViewById(R.id.item_group_people_tv);
            vh.groupIntroTv = (TextView) convertView.findViewById(R.id.item_group_intro_tv);
            vh.groupKnowTv = (TextView) convertView.findViewById(R.id.item_group_know_tv);
            vh.groupMembersLinear = (LinearLayout) convertView.findViewById(R.id.item_group_members_linear);
            // The holder is stored as the view's tag, so a recycled row skips the findViewById
            // lookups and is only refilled below.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final CommunityGroupItem groupItem = mGroupList.get(position);
        ImageLoader.getInstance().displayImage(groupItem.getPhoto(), vh.groupImageIv);
        vh.groupNameTv.setText(groupItem.getName());
        vh.groupIntroTv.setText(groupItem.getDescr());
        vh.groupKnowTv.setText(groupItem.getCondition());

        final EMGroup hxGroup = EMGroupManager.getInstance().getGroup(groupItem.getEasemob_code());
        // A count of -1 is handled the same as no local group. The row shows only the item's own
        // fields until a later notifyDataSetChanged rebinds it.
        if (hxGroup == null || hxGroup.getAffiliationsCount() == -1) {
            vh.peopleTv.setText("");
            vh.joinBtn.setVisibility(View.GONE);
            // Avatars are hidden so a recycled row does not keep faces from the group it showed
            // before.
            for (int i = 0; i < vh.groupMembersLinear.getChildCount(); i++) {
                vh.groupMembersLinear.getChildAt(i).setVisibility(View.GONE);
            }
            loadHxGroupFromServer(groupItem);
            return convertView;
        }

        vh.peopleTv.setText("本群共 " + hxGroup.getAffiliationsCount() + "人");

        // At most five cached profiles, in member order, and these are what the avatar strip
        // draws.
        ArrayList<SimpleUserData> localData = getLocalUserData(hxGroup.getMembers());
        if (isMemberOfGroup(hxGroup)) {
            // The flag is written on the list's own item object, so it stays with the data after
            // the row is recycled.
            groupItem.setGroupMember(true);
            vh.joinBtn.setVisibility(View.GONE);
        } else {
            vh.joinBtn.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, replacing the one left from the row's previous
            // position.
            vh.joinBtn.setOnClickListener(new JoinGroupOnClick(groupItem));
        }

        // A request is made only when some members lack cached profiles and fewer than five were
        // found. For example, 8 members with 3 cached asks for up to five of the other 5. With 5
        // cached, nothing is asked, since five is the most getLocalUserData returns.
        if (localData.size() != hxGroup.getMembers().size() && localData.size() < 5) {
            ArrayList<String> requestIds = getRequestUserData(hxGroup.getMembers(), localData);
            initMemberImageData(requestIds);
        }

        // Every child of groupMembersLinear is cast to ImageView. Child i shows profile i while
        // one exists, and the rest are hidden.
        for (int i = 0; i < vh.groupMembersLinear.getChildCount(); i++) {
            ImageView imageView = (ImageView) vh.groupMembersLinear.getChildAt(i);
            if (i < localData.size()) {
                imageView.setVisibility(View.VISIBLE);
                SimpleUserData memberData = localData.get(i);
                ImageLoader.getInstance().displayImage(memberData.getPhoto(), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns the member ids that have no cached profile and were not requested before. Cached
     * codes and member ids are both lowercased before the lookup.
     */
    private ArrayList<String> getRequestUserData(List<String> memberIdList, ArrayList<SimpleUserData> localDataList) {
        ArrayList<String> localIds = new ArrayList<>();
        for (SimpleUserData userData : localDataList) {
            localIds.add(userData.getUser_code().toLowerCase());
        }

        ArrayList<String> requestIds = new ArrayList<>();
        for (String memberId : memberIdList) {
            // Both lookups ignore case, but the id is added in its original form because it is
            // sent to the server as-is.
            if (!localIds.contains(memberId.toLowerCase()) && !mRequestedIds.contains(memberId.toLowerCase())) {
                requestIds.add(memberId);
            }
        }
        return requestIds;
    }

    /**
     * For each member id in order, this scans the whole cached profile list for the first code
     * equal to it ignoring case. It returns as soon as five matches are collected. Members with no
     * cached profile are simply skipped.
     */
    private ArrayList<SimpleUserData> getLocalUserData(List<String> userIds) {
        ArrayList<SimpleUserData> userList = new ArrayList<>();
        for (String userId : userIds) {
            for (SimpleUserData userData : mUserDataList) {
                if (userList.size() < 5) {
                    if (userId.equalsIgnoreCase(userData.getUser_code())) {
                        userList.add(userData);
                        break;
                    }
                } else return userList;
            }
        }
        return userList;
    }


    /**
     * 从服务器加载环信群实例
     *
     * @param group 本地群实例
     */
    private void loadHxGroupFromServer(final CommunityGroupItem group) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, which is why this runs on its own thread. Only
                    // EaseMobException is caught; it is printed and the row stays blank.
                    final EMGroup hxGroup = EMGroupManager.getInstance().getGroupFromServer(group.getEasemob_code());
                    EMGroupManager.getInstance().createOrUpdateLocalGroup(hxGroup);//对内存进行更新一下

                    // Adapter state and notifyDataSetChanged are touched only on the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SimpleUserData> localData = getLocalUserData(hxGroup.getMembers());
                            if (localData.size() != hxGroup.getMembers().size() && localData.size() < 5) {
                                ArrayList<String> requestIds = getRequestUserData(hxGroup.getMembers(), localData);
                                initMemberImageData(requestIds);
                                // If every missing id is already pending, no request is sent, so
                                // the row is redrawn here. Otherwise the request's success handler
                                // redraws it. The else branch covers fully cached groups and
                                // groups with five profiles found.
                                if (requestIds.isEmpty()) notifyDataSetChanged();
                            } else notifyDataSetChanged();
                        }
                    });

                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes the first five ids, joins them with commas and marks each as requested before sending.
     * For example, ["a","B","c"] becomes "a,B,c", and "a", "b", "c" go into mRequestedIds. An
     * empty list builds an empty string and sends nothing.
     */
    private void initMemberImageData(List<String> userIds) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userIds.size(); i++) {
            if (i < 5) {
                String member = userIds.get(i);
                sb.append(member).append(",");
                mRequestedIds.add(member.toLowerCase());
            } else {
                break;
            }
        }
        // Drops the trailing comma left by the loop.
        int index = sb.lastIndexOf(",");
        if (index >= 0) {
            sb.deleteCharAt(index);
        }
        MyLog.i("load member image  ---  " + sb.toString());
        if (sb.length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_codes", sb.toString());
            VolleyHttpClient client = new VolleyHttpClient(mContext);
            client.post(NetInterface.GET_USERINFOLIST_URL, params, null, new RequestListener() {
                @Override
                public void onPreRequest() {
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity response) {
                    Gson gson = new Gson();
                    // The response's infos field is read as a JSON array of SimpleUserData.
                    ArrayList<SimpleUserData> userList = gson.fromJson(response.getInfos(), new TypeToken<ArrayList<SimpleUserData>>() {
                    }.getType());
                    App.getInstance().addUserList(userList);
                    notifyDataSetChanged();
                }

                @Override
                public void onRequestFail(int statusCode, String statusInfo) {
                    // The whole list is passed back. Ids past the fifth were never added, so
                    // removing them changes nothing.
                    forgetRequested(userIds);
                }

                @Override
                public void onRequestError(int errorCode, String errorInfo) {
                    forgetRequested(userIds);
                }
            });
        }
    }

    /**
     * A failed request may be sent again on a later bind.
     */
    private void forgetRequested(List<String> userIds) {
        for (String member : userIds) {
            mRequestedIds.remove(member.toLowerCase());
        }
    }

    public void updateHXGroup() {
        mHXGrouplist = EMGroupManager.getInstance().getAllGroups();
    }

    /**
     * 判断当前登录用户是否是该群成员
     */
    private boolean isMemberOfGroup(EMGroup hxGroup) {
        // Compared against the code of the user read in the constructor, ignoring case.
        for (String memberId : hxGroup.getMembers()) {
            boolean isEqual = memberId.equalsIgnoreCase(user.getUserCode());
            if (isEqual) return true;
        }
        return false;
    }

    public void changeDataSource(ArrayList<CommunityGroupItem> groupList) {
        // The caller's list itself is kept, so later changes to it show on the next redraw.
        mGroupList = groupList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CommunityGroupItem> groupList) {
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        }
        mGroupList.addAll(groupList);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView groupImageIv;
        TextView joinBtn;
        TextView groupNameTv;
        TextView peopleTv;
        TextView groupIntroTv;
        TextView groupKnowTv;
        LinearLayout groupMembersLinear;
    }

    private class JoinGroupOnClick implements View.OnClickListener {
        private CommunityGroupItem mGroup;

        public JoinGroupOnClick(CommunityGroupItem group) {
            mGroup = group;
        }

        @Override
        public void onClick(View v) {
            MyLog.i(mGroup + "   ------------- group  detail");
            // Opens SubmitInfoActivity with a title, a prompt label, a hint and the group item
            // under "data" for the join request.
            Intent intent = new Intent(mContext, SubmitInfoActivity.class);
            intent.putExtra("title", "申请验证");
            intent.putExtra("info", "加群理由");
            intent.putExtra("hint", "请确保自己符合加群条件，再说说加群理由..");
            intent.putExtra("data", mGroup);
            mContext.startActivity(intent);
        }
    }
}
