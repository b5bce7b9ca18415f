/*
 * Binds attachment rows whose buttons depend on template_type: a free download that turns into an
 * open action once the file exists locally, or buy and VIP buttons. Bind time, openFile and
 * downloadFile all use the same public folder and file-name derivation, so a finished download
 * followed by notifyDataSetChanged flips the label to 查看. Buying chains three calls: buyFujian
 * builds a type-10 order, makeOrder posts it and shows a pay-method sheet, and getPayObj fetches
 * the pay object for PayUtil. The network calls cast mContext to LifecycleProvider, so the host
 * must be one.
 */
package com.pelmeto.liao.module.home.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.DownloadFileCallBack;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.presenter.FilePresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.OderParams;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.modle.ScoreMallApi;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.FileUtils;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.ActionSheetPayDialog;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveMeetingFujianAdapter extends BaseDelegateAdapter<LiveMeetingFujianBean.ListAttachBean> {


    private final int REQUEST_STROAGE_PERMISSION = 12;

    /**
     * Built without a layout helper; every row uses view type 0 and the item_file layout, see the
     * overrides at the end.
     */
    public LiveMeetingFujianAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final LiveMeetingFujianBean.ListAttachBean fileBean, final int position) {

        // Holders are kept out of recycling, so state set only in some template branches, such as
        // the disabled tv_beVip of template 3 or hidden buttons, never reaches another row.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_tag, fileBean.getFile_ext())
                .setText(R.id.tv_title, fileBean.getFile_name());
        BigDecimal bigDecimal = new BigDecimal(1024);
        // Size in MB is bytes divided by 1024 twice, which always terminates because 1024 is a
        // power of two, then rounded up to two decimals (rounding mode 0 is ROUND_UP): 1,000,000
        // bytes gives 0.95367431640625, shown as 大小：0.96MB.
        holder.setText(R.id.tv_size, "大小：" + new BigDecimal(fileBean.getFile_size()).divide(bigDecimal).divide(bigDecimal).setScale(2, 0).toString() + "MB");
        // Template 0 is a free attachment: only tv_download is visible, labelled btn1_title, or 下载
        // when that is empty.
        if (fileBean.getTemplate_type() == 0) {
            holder.getView(R.id.tv_beVip).setVisibility(View.GONE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.GONE);
            holder.getView(R.id.tv_download).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_download, TextUtils.isEmpty(fileBean.getBtn1_title()) ? "下载" : fileBean.getBtn1_title());
            // The local path is built from file_path the same way downloadFile names the file, so
            // a file already at that path switches the label to 查看.
            String fileNaem = FileUtils.getLiveMeetingFujianNameFromUrl(fileBean.getFile_path());
            File dir = Environment.getExternalStoragePublicDirectory(DIR_PATH);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            String path = dir.getAbsolutePath() + File.separator + fileNaem;
            File file = new File(path);
            if (file.exists()) {
                holder.setText(R.id.tv_download, "查看");
            }
            holder.getView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TextView tvDown = (TextView) view;
                    // The action is chosen from the label text at tap time, not from a stored
                    // flag: 查看 opens the local file and any other label downloads it; both paths
                    // first request read and write storage permission and only show a toast when
                    // it is denied.
                    if ("查看".equals(tvDown.getText().toString())) {
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {

                                        File dir = Environment.getExternalStoragePublicDirectory(DIR_PATH);
                                        // The path is derived again on tap so it matches the one
                                        // checked during bind.
                                        openFile(dir.getPath() + "/" + FileUtils.getLiveMeetingFujianNameFromUrl(fileBean.getFile_path()));
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtil.showShort(mContext, "需要 存储 权限，请在手机设置中打开！");
                                    }
                                })
                                .start();

                    } else {
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {

                                        downloadFile(fileBean);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        ToastUtil.showShort(mContext, "需要 存储 权限，请在手机设置中打开！");
                                    }
                                })
                                .start();


                    }

                }
            });


        } else if (fileBean.getTemplate_type() == 1) {
            // Template 1 shows both buttons: the price button orders the attachment directly,
            // while the VIP button opens VipBuyActivity only after checkLogin passes.
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_buyPrice, fileBean.getBtn1_title());
            holder.setText(R.id.tv_beVip, fileBean.getBtn2_title());
            holder.getView(R.id.tv_buyPrice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyFujian(fileBean.getId());
                }
            });
            holder.getView(R.id.tv_beVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                    }
                }
            });
        } else if (fileBean.getTemplate_type() == 2) {
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_beVip, fileBean.getBtn1_title());
            holder.getView(R.id.tv_beVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                    }

                }
            });
        } else if (fileBean.getTemplate_type() == 3) {
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_beVip, fileBean.getBtn1_title());
            holder.setText(R.id.tv_buyPrice, fileBean.getBtn2_title());

            holder.getView(R.id.tv_beVip).setEnabled(false);
            holder.getView(R.id.tv_buyPrice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        buyFujian(fileBean.getId());
                    }
                }
            });

        } else if (fileBean.getTemplate_type() == 4) {
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_beVip, fileBean.getBtn1_title());
            holder.getView(R.id.tv_beVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.cmf_vip_introduce)));
                    }


                }
            });
        }
    }


    /**
     * Name of the public external-storage folder shared by the bind-time existence check, openFile
     * and downloadFile.
     */
    public static final String DIR_PATH = "XuncaiWenliao_group";
    public static final String SPERATOR = "==";


    /**
     * Opens the file with an app that handles ACTION_VIEW for its MIME type; the content URI comes
     * from FileProvider, whose authority string must match the provider declared for this app, and
     * the read grant flag lets the viewer read it. NEW_TASK is set because mContext need not be an
     * Activity. A missing file only shows a toast.
     */
    private void openFile(String path) {
        File file = new File(path);

        if (file.exists()) {
            Intent intent = new Intent();
//跳到新的activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
//设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
//获取文件file的MIME类型
            String type = FileUtils.getMIMEType(file);
//设置intent的data和Type属性。
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", file), type);
//跳转
            mContext.startActivity(intent);
        } else {
            ToastUtil.showShort(mContext, "无法读取下载的文件！");
        }
    }

    private void showPayDialog(String title, String desc) {
    }

    /**
     * Builds, but does not show, a centered full-width success dialog that ignores outside
     * touches; the close icon only dismisses it, while the image dismisses it and, for a logged-in
     * user, shares with channel invite to WeChat Moments.
     */
    private Dialog createSuccessDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = inflate.findViewById(R.id.closeIv);


        Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    HashMap<String, Object> para = new HashMap<>();
                    para.put("channel", "invite");
                    ShareUtils.getInstance().shareToPlatform(mContext, para, WechatMoments.NAME);
                }
            }
        });
        return dialog;
    }

    /**
     * Downloads file_path appended to a fixed host into the public folder, under the name derived
     * at bind time. On success notifyDataSetChanged rebinds the rows so this row's label becomes
     * 查看, and then the file is opened; on failure nothing happens and the label stays as it was.
     */
    private void downloadFile(LiveMeetingFujianBean.ListAttachBean fileBean) {
        File dir = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        FilePresenter presenter = new FilePresenter();

        final String fileNaem = FileUtils.getLiveMeetingFujianNameFromUrl(fileBean.getFile_path());
        final String url = "http://www.downloads.example" + fileBean.getFile_path();
        presenter.downLoadFile(url, fileNaem, new DownloadFileCallBack() {
            @Override
            public void downLoadSuccess(String path) {
                notifyDataSetChanged();
                openFile(path);
            }

            @Override
            public void downLoadFailur(String path) {
            }
        });

    }

    private void buyFujian(int fujianId) {
        // Wraps the attachment id as the single good of a single order, so id 42 gives one order
        // holding one good with id 42; the request is marked type 10 and sent as JSON under the
        // obj key.
        ArrayList<ProductCarBean.CarOrder> orderList = new ArrayList<>();
        // CarOrder and OderGood are inner classes, so each needs an enclosing ProductCarBean
        // instance.
        ProductCarBean.CarOrder carOrder = new ProductCarBean().new CarOrder();
        ArrayList<ProductCarBean.OderGood> goodsList = new ArrayList<>();
        ProductCarBean.OderGood oderGood = new ProductCarBean().new OderGood();
        oderGood.setId(fujianId);
        goodsList.add(oderGood);
        carOrder.setGoodsList(goodsList);
        orderList.add(carOrder);

        OderParams oderParams = new OderParams();
        oderParams.setType(10);
        oderParams.setOrderList(orderList);

        HashMap<String, Object> para = new HashMap<>();
        para.put("obj", new Gson().toJson(oderParams));
        makeOrder(para);
    }

    /**
     * Posts the order through HttpRxServer, bound to the host's lifecycle; mContext must implement
     * LifecycleProvider or the cast throws ClassCastException. When the response has data, a
     * pay-method sheet opens, and the chosen position goes to getPayObj as pay_type together with
     * the returned order_id; errors and empty data do nothing.
     */
    public void makeOrder(HashMap<String, Object> para) {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class)
                .makeOrderNew(para), (LifecycleProvider) mContext, new HttpRxCallback<OrderBean>(mContext) {
            @Override
            public void onReqSuccess(final Response<OrderBean> response) {
                if (response.getData() != null) {

                    new ActionSheetPayDialog(mContext)
                            .builder()
                            .setTitle("请选择支付方式")
                            .setOnItemClickListener(new ActionSheetPayDialog.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(int pos) {
                                    HashMap<String, Object> para = new HashMap<>();
                                    para.put("order_id", response.getData().getOrder_id());
                                    para.put("pay_type", pos);
                                    getPayObj(para);
                                }
                            }).show();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    public void getPayObj(HashMap<String, Object> para) {
        // pay_type is unboxed from the map before the request, so the map must hold an Integer
        // under that key, as makeOrder puts it; a missing key throws NullPointerException.
        final int payType = (int) para.get("pay_type");
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class)
                .getPayObj(para), (LifecycleProvider) mContext, new HttpRxCallback<PayObjBean>(mContext) {
            @Override
            public void onReqSuccess(final Response<PayObjBean> response) {
                if (response.getData() != null) {
                    // The result callback is registered before pay starts with the chosen pay
                    // type; code 0 means success and broadcasts PaySuccessEvent(2) on RxBus, and
                    // any other code shows the returned message.
                    PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code == 0) {
                                //支付成功，发送通知
                                RxBus.getDefault().post(new PaySuccessEvent(2));
                                ToastUtil.showShort(mContext, "支付成功");
                            } else {
                                ToastUtil.showShort(mContext, msg);
                            }
                        }
                    }).pay(payType, response.getData());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    /**
     * Fetches the user's addresses and, for each one marked is_default 1, posts a type-10 order
     * carrying that address through makeOrder; with no default address nothing is ordered, and
     * errors are ignored.
     */
    public void loadAddress() {
        HttpRxServer.addRequest(RetrofitFactory.create(ScoreMallApi.class)
                .getAddressList(), (LifecycleProvider) mContext, new HttpRxCallback<ArrayList<MineLocationBean>>(mContext) {
            @Override
            public void onReqSuccess(final Response<ArrayList<MineLocationBean>> response) {

                if (response.getData() != null) {
                    ArrayList<MineLocationBean> locationBeans = response.getData();
                    if (locationBeans != null && locationBeans.size() > 0) {
                        for (MineLocationBean mineLocationBean : locationBeans) {
                            if (mineLocationBean.getIs_default() == 1) {

                                HashMap<String, Object> params = new HashMap<>();
                                OderParams oderParams = new OderParams();
                                oderParams.setAcceptInfo(mineLocationBean);
                                oderParams.setType(10);
                                params.put("obj", new Gson().toJson(oderParams));
                                makeOrder(params);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    /**
     * Every attachment row shares view type 0 and the item_file layout.
     */
    @Override
    public int getItemViewType(LiveMeetingFujianBean.ListAttachBean bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_file;
    }


}
