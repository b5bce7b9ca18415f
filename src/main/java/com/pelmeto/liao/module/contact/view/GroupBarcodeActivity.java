/*
 * Shows a group's icon, title and QR code image, all taken from intent extras, and lets the user
 * save or share the code. Long-pressing the code opens an action sheet with a single item. That
 * item asks for storage permission at runtime and, once it is granted, saves the QR image under a
 * file named after the group id. The toolbar's right icon shares the group instead.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.ImageCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.utils.FileUtils;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

public class GroupBarcodeActivity extends BaseActivity {


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_qrcode);
    }

    @Override
    protected void initView() {
        setTitleText("群二维码");
        // Shows the right toolbar icon; a click on it reaches onClickEvent, which turns it into a
        // share.
        setRightIvShow(true);
    }


    @Override
    protected void initEvent() {
        findViewById(R.id.iv_barCode).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ActionSheetDialog(GroupBarcodeActivity.this).builder().setTitle("群二维码")
                        .addSheetItem("保存图片到本地", ActionSheetDialog.SheetItemColor.Black, new
                                ActionSheetDialog
                                        .OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        // Saving needs both read and write storage permission.
                                        // savePic runs only from onGranted, and a denial shows a
                                        // toast that points the user to the system settings.
                                        AndPermission.with(GroupBarcodeActivity.this)
                                                .runtime()
                                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                                .onGranted(new Action<List<String>>() {
                                                    @Override
                                                    public void onAction(List<String> permissions) {
                                                        savePic();
                                                    }
                                                }).onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                            }
                                        }).start();
                                    }
                                }).create().show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Downloads the QR image from the KEY_URL address, passed through addPrexUrlIfNeed, and saves
     * it as the KEY_ID value plus .jpg. For example, an id of "42" gives 42.jpg, and a missing id
     * gives null.jpg through string concatenation. ImageCallback reports back as a toast showing
     * either the saved path or the failure message.
     */
    private void savePic() {
        FileUtils.saveImageToSDcard(this, StringUtil.addPrexUrlIfNeed(getIntent().getStringExtra
                (KeyConstant.KEY_URL)), getIntent()
                .getStringExtra("KEY_ID") + ".jpg", new ImageCallback() {
            @Override
            public void saveSuccess(String url) {
                showToast("图片保存在" + url);
            }

            @Override
            public void saveFailur(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {

        // The KEY_CONTENT address is loaded into iv_groupIcon and the KEY_URL address into
        // iv_barCode; both pass through addPrexUrlIfNeed before Glide loads them.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(getIntent().getStringExtra
                (KeyConstant.KEY_CONTENT))).into(((ImageView) findViewById(R.id
                .iv_groupIcon)));
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(getIntent().getStringExtra
                (KeyConstant.KEY_URL))).into(((ImageView) findViewById(R.id
                .iv_barCode)));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("KEY_TITLE"));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightIv:
                HashMap<String, Object> objectHashMap = new HashMap<>();
                // Sends share type 25 together with the group id from KEY_ID; the map is passed to
                // ShareUtils as it is.
                objectHashMap.put("type", 25);
                objectHashMap.put("id", getIntent().getStringExtra("KEY_ID"));
                ShareUtils.getInstance().share(mContext, objectHashMap);
                break;
            default:
                break;
        }
    }
}
