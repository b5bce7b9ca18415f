/*
 * Fetches purchasing-contact details through SquareDemandPresenter with two requests, type 5 and
 * type 6, and offers them to the user. Each response returns through bindBOMService, which fills
 * the QR image path and contact number for type 5, or the phone number for type 6, and stops the
 * pull-to-refresh indicator. Taps then read those fields: one places a direct call, and one opens
 * a dialog with the QR code, a copy button and a long-press save. An introduction web view is
 * hosted as a child fragment above them.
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

public class CaigouServiceFragment extends BaseFragment implements IBOMView {

    private CommonWebViewFragment fragmentWebview;

    private FragmentTransaction fragmentTransaction;

    private SmartRefreshLayout smartRefreshLayout;

    private SquareDemandPresenter squareDemandPresenter;

    /**
     * These are null until the matching response is bound: wxPic and wxNumber come from type 5,
     * and telNumber comes from type 6. The click handlers test for emptiness before using them.
     */
    private String wxPic, telNumber, wxNumber;

    private Dialog dialog;

    /**
     * The request maps are kept as fields so that the refresh listener resends the same maps, and
     * putting the type again only rewrites the same value.
     */
    HashMap<String, Object> params2;
    HashMap<String, Object> params3;

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // After the fragment is recreated, the child fragment manager restores the web view on its
        // own, so a new one is added only when none is found and no second copy stacks in
        // flWebview.
        fragmentWebview = (CommonWebViewFragment) getChildFragmentManager().findFragmentById(R.id.flWebview);
        if (fragmentWebview == null) {
            fragmentWebview = CommonWebViewFragment.create(getString(R.string.caigou_guanjia_introduce), 0);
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
        // type为5时返回微信二维码和号码
        params2 = new HashMap<>();
        params2.put("type", 5);
        // The presenter gets this fragment as its view, and both requests share it. Results may
        // arrive in either order, which is why bindBOMService is told the type.
        squareDemandPresenter = new SquareDemandPresenter(this, this);
        squareDemandPresenter.getBOMService(params2);
        // type为6时返回电话号码
        params3 = new HashMap<>();
        params3.put("type", 6);
        squareDemandPresenter.getBOMService(params3);
        // A refresh resends both requests. Because every bound response calls finishRefresh, the
        // indicator stops on whichever response is bound first.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                params2.put("type", 5);
                squareDemandPresenter.getBOMService(params2);
                params3.put("type", 6);
                squareDemandPresenter.getBOMService(params3);
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        // This handles clicks from the fragment's own rows and also from the QR dialog, because
        // showDilaog registers this fragment on tvCopy and imgClose.
        switch (view.getId()) {
            case R.id.rlTelContact:
                if (TextUtils.isEmpty(telNumber)) {
                    showToast("电话号码获取失败");
                    return;
                }
                // Without CALL_PHONE, this branch only asks for it with request code 1 and places
                // no call itself. The cast requires mContext to be an Activity.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE},
                            1);
                } else {
                    // ACTION_CALL starts the call at once instead of opening the dialer, and it
                    // needs the permission checked above.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL);
                    intentPhone.setData(Uri.parse("tel:" + telNumber));
                    mContext.startActivity(intentPhone);
                }
                break;
            case R.id.rlWxContact:
                showDilaog();//显示二维码的弹框
                break;
            case R.id.imgClose:
                // imgClose exists only inside the dialog, so the field has been set by showDilaog
                // before this click can happen.
                dialog.dismiss();
                break;
            case R.id.tvCopy:
                if (TextUtils.isEmpty(wxNumber)) {
                    showToast("暂无相关信息！");
                    return;
                }
                ClipboardManager cm;
                cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                //然后将得到的文字，复制到剪贴板
                cm.setPrimaryClip(ClipData.newPlainText(null, wxNumber));
                showToast("已复制到粘贴板！");
                break;
        }
    }

    /**
     * Each call inflates and shows a new Dialog and overwrites the field, so the close button
     * always dismisses the most recent one.
     */
    private void showDilaog() {
        //1.先找布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weixin_zixun, null);
        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(view);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvCopy = (TextView) view.findViewById(R.id.tvCopy);

        ImageView imgWx = (ImageView) view.findViewById(R.id.imgWx);
        // A long press on the QR image asks for confirmation and then downloads wxPic. Returning
        // true consumes the press so that no ordinary click follows.
        imgWx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("保存图片到本地");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onDownLoad(wxPic);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // This local dialog shadows the field, so the field still holds the QR dialog that
                // imgClose dismisses.
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });

        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        tvCopy.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(wxPic)).into(imgWx);
        // When no number is available yet, the text shows a placeholder word instead of null.
        tvContent.setText("咨询电话/微信：" + (TextUtils.isEmpty(wxNumber) ? "暂无" : wxNumber) + "");
        dialog.show();
    }

    /**
     * The download runs on a new thread. Its callbacks only post message codes to handler (1 for
     * saved, 0 for failed) and do not touch the UI themselves.
     */
    private void onDownLoad(String path) {
        DownLoadImageService downLoadImageService = new DownLoadImageService(mContext, path, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onDownLoadFailed() {
                handler.sendEmptyMessage(0);
            }
        });
        new Thread(downLoadImageService).start();
    }

    /**
     * Built with no Looper argument, the handler is bound to the looper of the thread that
     * constructs the fragment, so the toasts run there rather than on the download thread.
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
    protected int getContentResId() {
        return R.layout.fragment_bom_service;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void bindMyBOM(ArrayList<MyBOMBean> results) {

    }

    @Override
    public void bindBOMService(BOMServiceBean result, int type) {
        // Any type other than 5 or 6 changes no field but still stops the refresh indicator.
        if (type == 5) {
            wxPic = result.getWeixin_qrcode();
            wxNumber = result.getTel();
            Log.i("TAG", "---------pic--------" + wxPic +
                    ",wx number:" + wxNumber);
        } else if (type == 6) {
            telNumber = result.getTel();
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending save-result messages are dropped so that no toast fires after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
