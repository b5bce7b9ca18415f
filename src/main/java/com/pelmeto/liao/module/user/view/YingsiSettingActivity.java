/*
 * Screen that lists the user's privacy settings and lets each one be switched between public and
 * not public. initData asks the presenter for the list, and getUserPrivacyInfo loads it into the
 * adapter. Tapping an item opens an action sheet that sets the bean's status to 1 or 0 and sends
 * its type and status. The revise callback then fetches the whole list again, so the adapter shows
 * what the server returns.
 */
package com.pelmeto.liao.module.user.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.user.adapter.YingsiAdapter;
import com.pelmeto.liao.module.user.entity.UserPrivacyInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserPrivacyInfoView;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class YingsiSettingActivity extends BaseActivity implements IUserPrivacyInfoView {
    private UserInfoPresenter userInfoPresenter;
    private YingsiAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.item_order_mine_ziliaoku);
    }

    @Override
    protected void initView() {
        setTitleText("隐私信息设置");
        RecyclerView mRecv = findViewById(R.id.recyclerView);
        mRecv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap under every row, letting the background show through as a
                // divider.
                outRect.bottom = 2;
            }
        });
        mAdapter = new YingsiAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<UserPrivacyInfoBean>() {
            @Override
            public void onItemClick(View view, UserPrivacyInfoBean bean) {
                // The bean is changed in place before the request is sent; the displayed row is
                // replaced when the list is fetched again after the revise response.
                new ActionSheetDialog(mContext).builder()
                        .setTitle("是否愿意公开信息")
                        .addSheetItem("愿意公开", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bean.setStatus(1);
                                        editYingsi(bean);
                                    }
                                })
                        .addSheetItem("不愿意公开", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        bean.setStatus(0);
                                        editYingsi(bean);
                                    }
                                }).create().show();
            }
        });
        mRecv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        userInfoPresenter=new UserInfoPresenter(this,this);
        // The first load of the list; rows appear only after getUserPrivacyInfo is called back.
        userInfoPresenter.getUserPrivacySettingInfo();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Sends one setting at a time as type plus status (1 public, 0 not public).
     */
    private void editYingsi(UserPrivacyInfoBean bean) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", bean.getType());
        hashMap.put("status", bean.getStatus());
        userInfoPresenter.reviseUserPrivacySetting(hashMap);
    }

    @Override
    public void getUserPrivacyInfo(ArrayList<UserPrivacyInfoBean> mData) {
        // Hands the fetched list to the adapter as its new data.
        mAdapter.changeData(mData);
    }

    @Override
    public void reviseUserPrivacyInfo(ArrayList<UserPrivacyInfoBean> mData) {
        // The returned list is ignored and the settings are requested again, so the adapter
        // reloads from a fresh fetch.
        userInfoPresenter.getUserPrivacySettingInfo();
    }
}
