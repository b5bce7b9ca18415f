/*
 * Shows a group's members as a two-section list. Position 0 is the "群主" heading, 1 is the first
 * list entry, 2 is the "群成员" heading and 3 onward are the remaining entries. sortGroupMember moves
 * the member whose id equals the group's creator_id to the front, so position 1 shows the creator
 * when one is found. When built for the group master, every member row except position 1 gets a
 * remove button. After the dialog's "确定", that button removes the user through the chat SDK on a
 * background thread, then drops them from the list on the UI thread.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.views.AlertDialog;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_ITEM = 1;

    private Activity mContext;
    private LayoutInflater mInflater;

    private CommunityGroupItem mGroup;
    private boolean mIsGroupMaster;
    private ArrayList<SimpleUserData> mMemberList;

    public GroupMemberAdapter(Activity context, CommunityGroupItem group, boolean isGroupMaster, ArrayList<SimpleUserData> memberList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mGroup = group;
        mIsGroupMaster = isGroupMaster;
        mMemberList = memberList;

        sortGroupMember();
    }


    @Override
    public int getViewTypeCount() {
        // Headings and member rows use different layouts, so the list must recycle them
        // separately.
        return 2;
    }

    @Override
    public int getCount() {
        // (+2)是两个分类标题：群主、群成员
        return (mMemberList == null || mMemberList.isEmpty()) ? 0 : mMemberList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 2 are headings. Every other position maps into mMemberList.
        return (position == 0 || position == 2) ? TYPE_CATEGORY : TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return getItemAtMemberList(position);
    }

    /**
     * Returns null for headings. Position 1 maps to index 0 and position p≥3 to p-2, so with 4
     * members the last position, 5, gives index 3.
     */
    private SimpleUserData getItemAtMemberList(int position) {
        if (getItemViewType(position) == TYPE_CATEGORY) {
            return null;
        }

        if (position == 1) {
            return mMemberList.get(0);
        } else {
            return mMemberList.get(position - 2);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == TYPE_CATEGORY) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_friend_category, null);
                CategoryViewHolder categoryVH = new CategoryViewHolder();
                categoryVH.categoryTv = (TextView) convertView.findViewById(R.id.item_friend_category);
                convertView.setTag(categoryVH);
            }

            CategoryViewHolder categoryVH = (CategoryViewHolder) convertView.getTag();
            categoryVH.categoryTv.setText(position == 0 ? "群主" : "群成员");
        } else if (itemType == TYPE_ITEM) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_friend_contract, null);
                ItemViewHolder itemVH = new ItemViewHolder();
                itemVH.imageIv = (ImageView) convertView.findViewById(R.id.item_member_image_iv);
                itemVH.titleTv = (TextView) convertView.findViewById(R.id.item_member_name_tv);

                // removeBtn is looked up only for the master. For others it stays null, and every
                // use below is guarded by the same flag.
                if (mIsGroupMaster) {
                    itemVH.removeBtn = (ImageView) convertView.findViewById(R.id.item_member_remove_btn);
                    itemVH.removeBtn.setVisibility(View.VISIBLE);
                }

                convertView.setTag(itemVH);
            }

            ItemViewHolder itemVH = (ItemViewHolder) convertView.getTag();
            SimpleUserData userData = getUserData(position);
            itemVH.titleTv.setText(userData.getNick_name());
            ImageLoader.getInstance().displayImage(userData.getPhoto(), itemVH.imageIv);
            if (mIsGroupMaster) {
                // The owner row never offers removal. Other rows get a listener bound to the
                // member shown there now.
                if (position == 1) {
                    itemVH.removeBtn.setVisibility(View.GONE);
                } else {
                    itemVH.removeBtn.setVisibility(View.VISIBLE);
                    itemVH.removeBtn.setOnClickListener(new OnRemoveBtnClick(userData));
                }
            }
        }
        return convertView;
    }


    public void addData(ArrayList<SimpleUserData> memberList) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        // Appends without calling sortGroupMember, so the creator's place depends on the earlier
        // sort.
        mMemberList.addAll(memberList);
        notifyDataSetChanged();
    }

    public void changeDataSource(ArrayList<SimpleUserData> memberList) {
        // A null list is ignored and the current members stay shown.
        if (memberList != null) {
            mMemberList = memberList;
            sortGroupMember();
            notifyDataSetChanged();
        }
    }


    /**
     * 将群主从集合中提取出来，作为"成员集合"的第一个元素
     */
    private void sortGroupMember() {
        if (mMemberList != null) {
            SimpleUserData groupCreator = null;
            for (SimpleUserData member : mMemberList) {
                // Exact, case-sensitive match of creator_id to member id. The break right after
                // remove is needed, because continuing the for-each after removing would throw
                // ConcurrentModificationException.
                if (mGroup.getCreator_id().equals(member.getId())) {
                    groupCreator = member;
                    mMemberList.remove(member);
                    break;
                }
            }

            if (groupCreator != null) {
                // With no match the order is unchanged, and position 1 shows whichever member
                // comes first.
                mMemberList.add(0, groupCreator);
            }
        }
    }

    /**
     * Same mapping as getItemAtMemberList. Position 2 gives null but is a heading, so getView
     * never asks for it.
     */
    private SimpleUserData getUserData(int position) {
        if (position <= 1) {
            return mMemberList.get(0);
        } else if (position >= 3) {
            return mMemberList.get(position - 2);
        }
        return null;
    }

    public void removeMember(SimpleUserData member) {
        // Removes the first element equal to member, then redraws, so counts and positions shift
        // up.
        mMemberList.remove(member);
        notifyDataSetChanged();
    }

    public ArrayList<SimpleUserData> getGroupMembers() {
        // The live list is returned, not a copy.
        return mMemberList;
    }

    static final class ItemViewHolder {
        ImageView imageIv;
        TextView titleTv;
        ImageView removeBtn;
    }

    static final class CategoryViewHolder {
        TextView categoryTv;
    }


    private class OnRemoveBtnClick implements View.OnClickListener {
        private SimpleUserData mMember;

        public OnRemoveBtnClick(SimpleUserData member) {
            mMember = member;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog(mContext).builder()
                    .setTitle("温馨提示")
                    .setMsg("是否移除该用户")
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeUserFromGroup(mMember);
                        }
                    })
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }

        private void removeUserFromGroup(final SimpleUserData member) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking SDK call, kept off the UI thread. The list changes only after
                        // it succeeds. Any exception shows a toast with its message and leaves the
                        // list as it was.
                        EMGroupManager.getInstance().removeUserFromGroup(mGroup.getEasemob_code(), member.getUser_code());
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeMember(member);
                            }
                        });
                    } catch (final Exception e) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext.getApplicationContext(), "删除失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
