/*
 * Shows one of two status panels from a server status request and drives the submit and withdraw
 * flows from them. The status result is kept in statusBean, which the confirm chain and the
 * privilege and refusal dialogs read later. Submitting needs the agreement box ticked, then a
 * confirm dialog, then a cancel_status check: 0 with privileges shows a privilege list to confirm
 * before the request, 0 without privileges sends it at once, and any other value shows a refusal
 * dialog that closes the screen. Withdrawing sends its request directly and, on success, shows a
 * dialog whose confirm switches the panels back. Every dialog uses the same centered, full-width,
 * wrap-height window with 20 dp padding.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.mine.adapter.PrivilegeAdapter;
import com.pelmeto.liao.module.mine.entity.ZhuxiaoResult;
import com.pelmeto.liao.module.mine.entity.ZhuxiaoStatusBean;
import com.pelmeto.liao.module.mine.modle.MineApi;

public class ZhuxiaoActivity extends BaseActivity {
    /**
     * The code paths show exactly one of these two panels at a time.
     */
    private LinearLayout statusWeitijiaoLl,statusYitijiaoLl;
    /**
     * Mirrors the agreement checkbox; false until the user ticks it.
     */
    private boolean checked;
    /**
     * Null until the status request returns data; later dialogs read it.
     */
    private ZhuxiaoStatusBean statusBean;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_zhuxiao);
    }

    @Override
    protected void initView() {
        setTitleText("注销账号");
        statusWeitijiaoLl = findViewById(R.id.statusWeitijiaoLl);
        statusYitijiaoLl = findViewById(R.id.statusYitijiaoLl);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.zhuxiaoBtnTv).setOnClickListener(this);
        findViewById(R.id.chexiaoBtnTv).setOnClickListener(this);
        findViewById(R.id.zhuxiaoXieyiTv).setOnClickListener(this);
        CheckBox agreeCb = findViewById(R.id.agreeCb);
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checked = b;
            }
        });
    }

    @Override
    protected void initData() {
        getZhuxiaoStatus();
    }

    private void getZhuxiaoStatus(){
        // The request is registered with this activity; onStart shows the loading indicator, and
        // onFinish or onError hides it.
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).getZhuxiaoStatus(), this, new HttpRxCallback<ZhuxiaoStatusBean>(mContext) {
            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void onFinish() {
                closeLoading();
            }

            @Override
            public void onReqSuccess(Response<ZhuxiaoStatusBean> response) {
                statusBean = response.getData();
                if(statusBean != null){
                    // page_status 0 shows the first panel; any other value shows the second.
                    if(statusBean.getPage_status() == 0){
                        statusWeitijiaoLl.setVisibility(View.VISIBLE);
                        statusYitijiaoLl.setVisibility(View.GONE);
                    }else{
                        statusWeitijiaoLl.setVisibility(View.GONE);
                        statusYitijiaoLl.setVisibility(View.VISIBLE);
                    }
                    // An optional server message is shown as a popup on load.
                    if(statusBean.getPop_obj() != null){
                        showPopDialog(statusBean.getPop_obj());
                    }

                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.zhuxiaoXieyiTv:
                //协议
                startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("KEY_TITLE","账号注销协议"));
                break;
            case R.id.zhuxiaoBtnTv:
                //注销
                if(checked){
                    showAganDialog();
                }else{
                    showToast("请查看并同意账号注销协议");
                }
                break;
            case R.id.chexiaoBtnTv:
                //撤销
                chexiao();
                break;
        }
    }

    private void showPopDialog(ZhuxiaoResult result){
        // A new dialog is built on each call, so nothing is reused between shows.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_zhuxiao_pop);
        dialog.findViewById(R.id.btnTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView titleTv = dialog.findViewById(R.id.titleTv);
        titleTv.setText(result.getTitle());
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        contentTv.setText(result.getContent());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPxInt(mContext,20);
        // Padding on the decor view with MATCH_PARENT width leaves a 20 dp gap on each side, e.g.
        // 40 px per side at density 2.
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
    }

    private void showAganDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_zhuxiao_agan);
        dialog.findViewById(R.id.cancleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                yesOrNotZhuxiao();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPxInt(mContext,20);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
    }
    private void yesOrNotZhuxiao(){
        // status request has not succeeded yet
        if(statusBean == null){
            return;
        }
        // cancel_status 0 means submission may proceed; any other value shows cancel_remark in a
        // refusal dialog.
        if(statusBean.getCancel_status()==0){
            //能：显示权益
            if(statusBean.getPrivilege_list() != null && statusBean.getPrivilege_list().size()>0){
                showPrivilegeDialog();
            }else{
                zhuxiao();
            }
        }else{
            //不能
            showCanotZhuxiaoDialog();
        }
    }
    private void zhuxiao(){
        // The loading indicator is shown here by hand and closed in both the success and error
        // callbacks.
        showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).zhuxiao(), this, new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                closeLoading();
                // Only status 1 switches to the second panel; any other status leaves the panels
                // as they are.
                if(response.getStatus()==1){
                    statusWeitijiaoLl.setVisibility(View.GONE);
                    statusYitijiaoLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
            }
        });
    }
    private void chexiao(){
        showLoading();
        HttpRxServer.addRequest(RetrofitFactory.create(MineApi.class).chexiao(), this, new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                closeLoading();
                // On success the panels are not switched yet; that waits until the user confirms
                // the dialog.
                if(response.getStatus()==1){
                    //显示撤销弹窗
                    showYiChexiaoDialog();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
            }
        });
    }
    private void showYiChexiaoDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_zhuxiao_chexiao);
        dialog.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reverses the panel switch made after a successful submit.
                statusWeitijiaoLl.setVisibility(View.VISIBLE);
                statusYitijiaoLl.setVisibility(View.GONE);
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPxInt(mContext,20);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
    }
    private void showPrivilegeDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_zhuxiao_privilege);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // statusBean is non-null here because this dialog is reached only through yesOrNotZhuxiao
        // after its null check and non-empty list check.
        recyclerView.setAdapter(new PrivilegeAdapter(mContext,statusBean.getPrivilege_list()));
        dialog.findViewById(R.id.cancleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming the privilege list is what actually sends the submit request.
                zhuxiao();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPxInt(mContext,20);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
    }
    private void showCanotZhuxiaoDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_zhuxiao_pop);
        dialog.findViewById(R.id.btnTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing this dialog also finishes the activity, so the user cannot retry from
                // this screen.
                finish();
            }
        });

        TextView titleTv = dialog.findViewById(R.id.titleTv);
        // The title is fixed text; only the body comes from the server's cancel_remark.
        titleTv.setText("账号无法注销");
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        contentTv.setText(statusBean.getCancel_remark());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPxInt(mContext,20);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.show();
    }
}
