/*
 * Hosts a MeetingFujianFragment for an article's downloadable material and, separately, fetches a
 * service phone number that the toolbar's right icon can dial. The article id arrives in the
 * "KEY_ID" intent extra and reaches the fragment as the "article_id" argument. The phone number
 * arrives later through bindBOMService and is stored in telNumber, which the click handler checks
 * before placing a call.
 */
package com.pelmeto.liao.module.meeting.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IBOMView;
import com.pelmeto.liao.module.home.view.MeetingFujianFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FujianDownloadActivity extends BaseActivity implements IBOMView{

    private SquareDemandPresenter squareDemandPresenter;
    private String telNumber;
    HashMap<String,Object> params;

    @Override protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("资料下载");
        setRightIvResId(R.drawable.icon_big_kefu);
        setContentResId(R.layout.activity_fujian_download);
    }

    @Override protected void initView() {
        // If the container already holds a fragment, as after the activity is recreated and the
        // fragment manager restores it, adding another one would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) != null) {
            return;
        }
        MeetingFujianFragment fragment=new MeetingFujianFragment();
        // If KEY_ID is missing, concatenating with "" turns null into the text "null", so the
        // fragment receives that string rather than null.
        Bundle bundle=new Bundle();
        //activity里面接受intent，将intent的键值取出，放到bundle,再将bundle中的内容放入fragment当中
        bundle.putString("article_id",""+getIntent().getStringExtra("KEY_ID"));
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl,fragment);
        transaction.commit();
    }

    @Override protected void initData() {
        // The request runs once per creation of the activity; until its answer reaches
        // bindBOMService, telNumber stays null.
        squareDemandPresenter = new SquareDemandPresenter(this, this);
        params = new HashMap<>();
        params.put("type",7);
        squareDemandPresenter.getBOMService(params);
    }

    @Override protected void initEvent() {

    }

    @Override protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.rightIv:
                // A tap before the number has arrived, or after an empty one, only shows the
                // failure toast.
                if(!TextUtils.isEmpty(telNumber)){
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // ACTION_CALL needs the CALL_PHONE permission at runtime. Without it, the
                        // permission is requested with request code 1 and no call is placed on
                        // this tap.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        // ACTION_CALL places the call directly instead of only opening the dialer
                        // with the number filled in.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + telNumber);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }
                }else {
                    showToast("电话号码获取失败");
                }
                break;
        }
    }

    @Override public void bindMyBOM(ArrayList<MyBOMBean> myBOMBeans) {

    }

    @Override public void bindBOMService(BOMServiceBean bomServiceBean, int id) {
        // Keeps only the phone number from the reply, for later taps on the right icon.
        telNumber = bomServiceBean.getTel();
    }
}
