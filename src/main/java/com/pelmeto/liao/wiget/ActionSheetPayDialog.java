/*
 * Bottom-anchored dialog for choosing one of two payment methods; tapping a row dismisses the
 * dialog and passes PayUtil.ALIPAY or PayUtil.WXPAY to the OnItemClickListener. builder() must be
 * called first: it inflates the layout, hides the Alipay row when the application reports it
 * disabled, registers this object as the click handler for both rows, and creates the full-width
 * dialog that setTitle, show, dismiss and the cancel setters use.
 */
package com.pelmeto.liao.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.utils.PayUtil;

/**
 * 支付方式选择窗口
 */
public class ActionSheetPayDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * May be null; a tap still dismisses the dialog.
     */
    private OnItemClickListener onItemClickListener;
    //标题
    private TextView titleTv;

    public ActionSheetPayDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetPayDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_pay, null);
        // 获取控件 标题
        titleTv = (TextView) view.findViewById(R.id.titleTv);

        // The hidden row keeps its click listener, but a GONE view cannot be tapped, so only the
        // WeChat row stays selectable.
        if (!AppApplication.getInstance().isEnableAliPay()){
            //隐藏支付宝支付
            view.findViewById(R.id.ll_method_alibaba).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ll_method_weixin).setOnClickListener(this);
        view.findViewById(R.id.ll_method_alibaba).setOnClickListener(this);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets and the screen-width minimum pins the sheet along
        // the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * titleTv is only assigned in builder(), so this must be called after it.
     */
    public ActionSheetPayDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public ActionSheetPayDialog setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ActionSheetPayDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     *
     * @param cancel 是否在触摸窗口外取消
     */
    public ActionSheetPayDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the two method rows are handled; any other view id does nothing.
        switch (v.getId()){
            case R.id.ll_method_alibaba:
                // The dialog is closed before the listener runs.
                dismiss();
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClickListener(PayUtil.ALIPAY);
                }
                break;
            case R.id.ll_method_weixin:
                dismiss();
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClickListener(PayUtil.WXPAY);
                }
                break;
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener{
        /**
         * Receives PayUtil.ALIPAY or PayUtil.WXPAY depending on the row tapped.
         */
        void onItemClickListener(int method);
    }
}
