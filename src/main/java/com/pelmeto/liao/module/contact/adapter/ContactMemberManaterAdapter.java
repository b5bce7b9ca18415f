/*
 * Binds group member rows and turns a row tap into an action sheet with four actions: open the
 * member's card screen, set the member's view_authority, set the member's info_protect_type, or
 * delete the member. Each row shows the avatar, the name, four labelled text fields and an owner
 * marker. Both setting actions open the same three-option dialog layout. The chosen value (1, 2 or
 * 3) is written into the bound bean, and the bean is then sent to ContactApi through HttpRxServer.
 * A successful update rebinds every row and toasts the server message. A successful delete removes
 * the bean from the adapter's data.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.module.contact.view.ContactMemberCardActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.HashMap;

public class ContactMemberManaterAdapter extends BaseAdapter<GroupMemberBean> {
    public ContactMemberManaterAdapter(Context mContext) {
        super(mContext);
    }


    /**
     * Every row reports view type 0, so getLayoutId is only ever asked for type 0 and all rows use
     * the single member-manager layout.
     */
    @Override
    public int getItemViewType(GroupMemberBean cdata, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {


        return R.layout.item_group_member_manager;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, int position) {


        // The bean's image path is passed through StringUtil.addPrexUrlIfNeed, and Glide loads the
        // result into this holder's avatar view.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into((ImageView) holder.getView(R.id.iv_avatar));
        // Each field is shown after a fixed label by string concatenation. A getter that returns
        // null therefore shows the label followed by the text "null" rather than failing.
        holder.setText(R.id.tv_name, bean.getName())
                .setText(R.id.tv_mobile, "手机：" + bean.getMobile())
                .setText(R.id.tv_company, "公司名称：" + bean.getCompany())
                .setText(R.id.tv_zhiwei, "部门职务：" + bean.getZhiwei())
                .setText(R.id.tv_hangye, "业务或专长：" + bean.getHangye());
        // Both branches set the marker's visibility because holders are recycled; a row that
        // showed the owner marker would otherwise keep it. INVISIBLE keeps the marker's space, so
        // the row's layout does not shift between owners and non-owners.
        if (bean.getIs_owner() == 1) {
            holder.getView(R.id.tv_ower).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_ower).setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every bind and captures this bind's bean. A recycled holder
        // therefore always acts on the member it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new action sheet is built on every tap. Its items appear in the order they are
                // added, and the delete item is drawn in red.
                new ActionSheetDialog(mContext)
                        .builder()
                        .setTitle("请选择操作")
                        .addSheetItem("查看名片", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // The member's id is passed under KEY_ID; the card screen
                                        // reads it from there.
                                        mContext.startActivity(new Intent(mContext, ContactMemberCardActivity.class).putExtra("KEY_ID", bean.getId()));
                                    }
                                })
                        .addSheetItem("修改查看权限", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The dialog is built fresh for each choice from
                                        // dialog_member_permission with the CustomAlertDialog
                                        // style. Tapping outside it does not close it, so it
                                        // closes when an option is picked or through the dialog's
                                        // normal cancel path.
                                        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
                                        View view = mInflater.inflate(R.layout.dialog_member_permission, null);
                                        dialog.setContentView(view);
                                        dialog.setCanceledOnTouchOutside(false);
                                        // The layout must give each rl_item a TextView label as
                                        // child 0 and a state view as child 1. The casts and
                                        // getChildAt calls below fail if that structure changes.
                                        final LinearLayout item1 = (LinearLayout) view.findViewById(R.id.rl_item1);
                                        final LinearLayout item2 = (LinearLayout) view.findViewById(R.id.rl_item2);
                                        final LinearLayout item3 = (LinearLayout) view.findViewById(R.id.rl_item3);
                                        ((TextView) item1.getChildAt(0)).setText("自动 ");
                                        ((TextView) item2.getChildAt(0)).setText("开启查看特权");
                                        ((TextView) item3.getChildAt(0)).setText("禁止查看");
                                        // The current choice is marked by disabling its state view
                                        // while the other two stay enabled. Value 1 marks item1,
                                        // value 2 marks item2, and any other value (3, 0 or
                                        // unexpected numbers) marks item3. For example,
                                        // view_authority 2 leaves item2 disabled and items 1 and 3
                                        // enabled.
                                        if (bean.getView_authority() == 1) {
                                            item1.getChildAt(1).setEnabled(false);
                                            item2.getChildAt(1).setEnabled(true);
                                            item3.getChildAt(1).setEnabled(true);
                                        } else if (bean.getView_authority() == 2) {
                                            item1.getChildAt(1).setEnabled(true);
                                            item2.getChildAt(1).setEnabled(false);
                                            item3.getChildAt(1).setEnabled(true);

                                        } else {
                                            item1.getChildAt(1).setEnabled(true);
                                            item2.getChildAt(1).setEnabled(true);
                                            item3.getChildAt(1).setEnabled(false);

                                        }
                                        // Each option mirrors the marking rule above, writes its
                                        // number into the bean and sends the request. The dialog
                                        // then closes at once, without waiting for the server's
                                        // answer.
                                        item1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                item1.getChildAt(1).setEnabled(false);
                                                item2.getChildAt(1).setEnabled(true);
                                                item3.getChildAt(1).setEnabled(true);
                                                // The bean is updated before the call because
                                                // modifyMemberPermision builds its request from the
                                                // bean's fields. The bean therefore holds the new
                                                // value even before the server answers.
                                                bean.setView_authority(1);
                                                modifyMemberPermision(bean);
                                                dialog.dismiss();

                                            }
                                        });
                                        item2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                item1.getChildAt(1).setEnabled(true);
                                                item2.getChildAt(1).setEnabled(false);
                                                item3.getChildAt(1).setEnabled(true);
                                                bean.setView_authority(2);

                                                modifyMemberPermision(bean);
                                                dialog.dismiss();
                                            }
                                        });
                                        item3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                item1.getChildAt(1).setEnabled(true);
                                                item2.getChildAt(1).setEnabled(true);
                                                item3.getChildAt(1).setEnabled(false);
                                                bean.setView_authority(3);

                                                modifyMemberPermision(bean);
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();

                                    }
                                })
                        .addSheetItem("成员信息保护", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This dialog reuses the permission layout with different labels.
                                // It drives info_protect_type and modifyInfoPermission instead of
                                // view_authority.
                                final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
                                View view = mInflater.inflate(R.layout.dialog_member_permission, null);
                                dialog.setContentView(view);
                                dialog.setCanceledOnTouchOutside(false);
                                final LinearLayout item1 = (LinearLayout) view.findViewById(R.id.rl_item1);
                                final LinearLayout item2 = (LinearLayout) view.findViewById(R.id.rl_item2);
                                final LinearLayout item3 = (LinearLayout) view.findViewById(R.id.rl_item3);
                                ((TextView) item1.getChildAt(0)).setText("自动");
                                ((TextView) item2.getChildAt(0)).setText("强制公开(不交换名片也显示)");
                                ((TextView) item3.getChildAt(0)).setText("完全保密");
                                // The marking rule is the same as for view_authority: 1 marks
                                // item1, 2 marks item2, and every other value marks item3.
                                if (bean.getInfo_protect_type() == 1) {
                                    item1.getChildAt(1).setEnabled(false);
                                    item2.getChildAt(1).setEnabled(true);
                                    item3.getChildAt(1).setEnabled(true);
                                } else if (bean.getInfo_protect_type() == 2) {
                                    item1.getChildAt(1).setEnabled(true);
                                    item2.getChildAt(1).setEnabled(false);
                                    item3.getChildAt(1).setEnabled(true);

                                } else {
                                    item1.getChildAt(1).setEnabled(true);
                                    item2.getChildAt(1).setEnabled(true);
                                    item3.getChildAt(1).setEnabled(false);

                                }
                                // As with the view-permission dialog, the new value goes into the
                                // bean before modifyInfoPermission reads it, and the dialog closes
                                // right away.
                                item1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        item1.getChildAt(1).setEnabled(false);
                                        item2.getChildAt(1).setEnabled(true);
                                        item3.getChildAt(1).setEnabled(true);
                                        bean.setInfo_protect_type(1);

                                        modifyInfoPermission(bean);
                                        dialog.dismiss();
                                    }
                                });
                                item2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        item1.getChildAt(1).setEnabled(true);
                                        item2.getChildAt(1).setEnabled(false);
                                        item3.getChildAt(1).setEnabled(true);
                                        bean.setInfo_protect_type(2);

                                        modifyInfoPermission(bean);
                                        dialog.dismiss();
                                    }
                                });
                                item3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        item1.getChildAt(1).setEnabled(true);
                                        item2.getChildAt(1).setEnabled(true);
                                        item3.getChildAt(1).setEnabled(false);
                                        bean.setInfo_protect_type(3);

                                        modifyInfoPermission(bean);
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        }).addSheetItem("删除群成员", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Choosing this item calls deleteMember directly, without a further
                        // confirmation step.
                        deleteMember(bean);
                    }
                }).create().show();
            }
        });
    }

    /**
     * The request carries only the member id, under the key "id". The local list changes only in
     * onReqSuccess.
     */
    private void deleteMember(final GroupMemberBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", bean.getId());
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteGroupMember(map), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> result) {
                // List.remove(Object) drops the first element equal to this bean.
                // notifyDataSetChanged then rebinds the whole list rather than animating a single
                // removal.
                getDatas().remove(bean);
                notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * The request sends the member id under "member_id" together with the bean's current
     * view_authority. On success every row is rebound and the server's message is shown as a short
     * toast.
     */
    private void modifyMemberPermision(GroupMemberBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", bean.getId());
        map.put("view_authority", bean.getView_authority());
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).modifyMemberPermission(map), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> result) {
                notifyDataSetChanged();
                ToastUtil.showShort(mContext, result.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * The request sends "member_id" and the bean's current info_protect_type to ContactApi's
     * modifyGroupPermission call. Success handling matches modifyMemberPermision: rebind all rows,
     * then toast result.getMsg().
     */
    private void modifyInfoPermission(GroupMemberBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", bean.getId());

        map.put("info_protect_type", bean.getInfo_protect_type());
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).modifyGroupPermission(map), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> result) {
                notifyDataSetChanged();
                ToastUtil.showShort(mContext, result.getMsg());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


}
