/*
 * Screen listing the state of the location, camera, album and microphone permissions. The labels
 * are refreshed on every resume, so changes made in the system permission page show up when the
 * user returns. The four set rows all open that permission page. The four info rows open a web
 * view with a matching title, and one more row opens the account deletion screen
 * (ZhuxiaoActivity).
 */
package com.pelmeto.liao.module.mine.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.utils.AppPermissionUtil;

public class SettingPermissionActivity extends BaseActivity {

    /**
     * Status labels, rewritten in onResume each time the screen comes to the front.
     */
    private TextView tipLocationTv,tipCameraTv,tipAlbmTv,tipMicTv;
    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_setting_permission);
    }

    @Override
    protected void initView() {
        setTitleText("隐私权限设置");
        tipLocationTv=(TextView)findViewById(R.id.tipLocationTv);
        tipCameraTv=(TextView)findViewById(R.id.tipCameraTv);
        tipAlbmTv=(TextView)findViewById(R.id.tipAlbmTv);
        tipMicTv=(TextView)findViewById(R.id.tipMicTv);


    }

    @Override
    protected void initEvent() {
        findViewById(R.id.setLocationRl).setOnClickListener(this);
        findViewById(R.id.setCameraRl).setOnClickListener(this);
        findViewById(R.id.setAlbmRl).setOnClickListener(this);
        findViewById(R.id.setMicRl).setOnClickListener(this);
        findViewById(R.id.zhuxiaoRl).setOnClickListener(this);

        findViewById(R.id.locationLl).setOnClickListener(this);
        findViewById(R.id.cameraLl).setOnClickListener(this);
        findViewById(R.id.albmLl).setOnClickListener(this);
        findViewById(R.id.micLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each check calls Context.checkSelfPermission on the activity, which returns
        // PERMISSION_GRANTED or PERMISSION_DENIED.
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            tipLocationTv.setText("已开启");
        }else{
            tipLocationTv.setText("去设置");
        }
        // The album label follows the CAMERA permission too, so both labels always show the same
        // state.
        if(checkSelfPermission(Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
            tipCameraTv.setText("已开启");
            tipAlbmTv.setText("已开启");
        }else{
            tipCameraTv.setText("去设置");
            tipAlbmTv.setText("去设置");
        }
        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED){
            tipMicTv.setText("已开启");
        }else{
            tipMicTv.setText("去设置");
        }

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // The four set rows fall through to the same call: all of them open one system
            // permission page rather than a page per permission.
            case R.id.setLocationRl:
            case R.id.setCameraRl:
            case R.id.setAlbmRl:
            case R.id.setMicRl:
                AppPermissionUtil.getInstance(mContext).goToPermissionPage();
                break;
            case R.id.locationLl:
                // Each info row opens the shared web view, telling the pages apart only by the
                // KEY_TITLE string.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", "定位权限"));
                break;
            case R.id.cameraLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", "相机权限"));
                break;
            case R.id.albmLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", "相册权限"));
                break;
            case R.id.micLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", "麦克风权限"));
                break;
            case R.id.zhuxiaoRl:
                startActivity(new Intent(mContext, ZhuxiaoActivity.class));
                break;
        }
    }
}
