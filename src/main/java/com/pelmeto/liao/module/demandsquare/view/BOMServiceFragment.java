/*
 * Shows the BOM service page: an introduction web page plus WeChat and phone contact entries. On
 * start it asks the presenter twice for BOM service data, type 2 for the WeChat QR image and
 * number and type 3 for the phone number, and bindBOMService stores each reply in fields chosen by
 * that type; pull-to-refresh repeats both requests. One click handler serves both the page rows
 * and the WeChat dialog's views. The dialog uses the stored fields to show the QR image, copy the
 * number, or start a background image download whose result returns through a Handler as a toast.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.ImageDownLoadCallBack;
import com.pelmeto.liao.module.clg.view.CommonWebViewFragment;
import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IBOMView;
import com.pelmeto.liao.service.DownLoadImageService;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BOMServiceFragment extends BaseFragment implements IBOMView {

    private SmartRefreshLayout smartRefreshLayout;
    private FragmentTransaction fragmentTransaction;
    private CommonWebViewFragment fragmentWebview;
    private Dialog dialog;
    private SquareDemandPresenter squareDemandPresenter;
    private String wxPic;
    private String wxNumber;
    private String telNumber;
    /**
     * Kept as fields so a refresh can resend the same maps; the presenter reads "type" back from
     * the map when the reply arrives, so each map must keep its own type.
     */
    HashMap<String, Object> params2;  //BOM微信二维码及号码
    HashMap<String, Object> params3;  //BOM联系电话

    /**
     * Created on the thread that builds the fragment, so messages from the download thread are
     * handled there: what 0 shows the failure toast and what 1 the saved toast. Returning false
     * also lets Handler's own handleMessage run, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showShort(mContext, "图片保存失败!");
            } else if (msg.what == 1) {
                ToastUtil.showLong(mContext, "图片已保存到\"寻材问料\"相册!");
            }
            return false;
        }
    });

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_bom_service;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // The web fragment is placed into R.id.flWebview through getChildFragmentManager().
        fragmentWebview = (CommonWebViewFragment) getChildFragmentManager().findFragmentById(R.id.flWebview);
        // The child manager may already hold the web fragment, for example after restoring state,
        // so a new one is added only when none is found in flWebview; otherwise two would stack in
        // the container.
        if (fragmentWebview == null) {
            fragmentWebview = CommonWebViewFragment.create(getString(R.string.bom_guanjia_introduce), 0);
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flWebview, fragmentWebview);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initEvent() {
        mView.findViewById(R.id.rlWxContact).setOnClickListener(this);
        mView.findViewById(R.id.rlTelContact).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        params2 = new HashMap<>();
        params2.put("type", 2);
        // The fragment serves as both view and lifecycle provider, so replies come back to
        // bindBOMService. The two requests run at once and may return in either order; each reply
        // fills only the fields for its own type.
        squareDemandPresenter = new SquareDemandPresenter(this, this);
        squareDemandPresenter.getBOMService(params2);

        params3 = new HashMap<>();
        params3.put("type", 3);
        squareDemandPresenter.getBOMService(params3);


        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Putting the same values again keeps each map's type fixed before the resend; the
                // spinner is stopped in bindBOMService when a reply is delivered.
                params2.put("type", 2);
                squareDemandPresenter.getBOMService(params2);
                params3.put("type", 3);
                squareDemandPresenter.getBOMService(params3);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // imgClose and tvCopy belong to the dialog, whose listeners are set to this fragment
            // in showDilaog, so dialog has been assigned whenever imgClose can be clicked.
            case R.id.imgClose:
                dialog.dismiss();
                break;
            case R.id.rlTelContact:
                //拨打电话
                if (!TextUtils.isEmpty(telNumber)) {
                    // Without CALL_PHONE the permission is requested with code 1 and no call is
                    // placed on this tap; a later tap places the call once permission is granted.
                    // The cast requires mContext to be an Activity.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        // ACTION_CALL dials directly instead of opening the dialer, which is why
                        // the permission check above comes first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + telNumber));
                        mContext.startActivity(intent);
                    }
                } else {
                    showToast("电话号码获取失败");
                }
                break;
            case R.id.rlWxContact:
                //微信联系
                showDilaog();
                break;
            case R.id.tvCopy:
                //复制微信号码
                if (!TextUtils.isEmpty(wxNumber)) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                    //创建一个新的文本clip对象
                    ClipData clipData = ClipData.newPlainText(null, wxNumber);
                    //把新的clip对象放在剪贴板上
                    cmb.setPrimaryClip(clipData);
                    showToast("已复制到粘贴板！");
                } else {
                    showToast("暂无相关信息！");
                }
                break;
        }
    }

    //微信咨询dailog
    private void showDilaog() {
        // Each call inflates a new dialog and overwrites the dialog field, so imgClose dismisses
        // the latest one. The content reflects whatever the type 2 reply has stored so far; before
        // it arrives wxNumber is null and the text shows 暂无.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weixin_zixun, null);
        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(dialogView);

        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);  //显示微信号码/联系电话
        TextView tvCopy = (TextView) dialogView.findViewById(R.id.tvCopy);
        ImageView imgWx = (ImageView) dialogView.findViewById(R.id.imgWx);
        imgWx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press asks for confirmation first, and only the positive button starts
                // the download; returning true consumes the long press so it is not also handled
                // as a click.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("保存图片到本地");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDownLoad(wxPic);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                return true;
            }
        });
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.imgClose);

        tvCopy.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(wxPic)).into(imgWx);
        tvContent.setText("咨询电话/微信：" + (TextUtils.isEmpty(wxNumber) ? "暂无" : wxNumber));
        dialog.show();
    }

    // 长按下载图片
    private void onDownLoad(String url) {
        // The service runs on a new plain thread, so its callbacks may run on that worker thread;
        // they only post a message code to handler. Only the Bitmap result counts as success, and
        // the File variant is ignored.
        DownLoadImageService service = new DownLoadImageService(mContext, url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadFailed() {
                        handler.sendEmptyMessage(0);
                    }
                });
        //启动图片下载线程
        new Thread(service).start();
    }

    @Override
    public void bindMyBOM(ArrayList<MyBOMBean> myBOMBeans) {

    }

    @Override
    public void bindBOMService(BOMServiceBean bomServiceBean, int type) {
        // Type 2 fills the WeChat fields, taking the number from getTel; type 3 fills only
        // telNumber; any other type changes no field.
        if (type == 2) {
            wxPic = bomServiceBean.getWeixin_qrcode();
            wxNumber = bomServiceBean.getTel();

            Log.i("TAG", "---------pic--------" + wxPic + ",wx number:" + wxNumber);
        } else if (type == 3) {
            telNumber = bomServiceBean.getTel();
        }
        // Runs on every delivered reply, so with two requests per refresh the first reply to
        // arrive stops the spinner.
        smartRefreshLayout.finishRefresh();  //勿删
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued download-result messages so their toasts do not run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
