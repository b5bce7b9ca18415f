/*
 * Lets the user set a name card image and then move on to SaleTobeSecondActivity with its path.
 * The image starts from the stored user info, and a new one is picked through the Album library or
 * comes from a crop request. Either way the new image is sent to SaleTobePresenter.upLoadNameCard.
 * The presenter answers in notifyNameCard, which stores the returned path in nameCardImg and shows
 * it; submit proceeds only once nameCardImg is non-empty.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.mine.presenter.SaleTobePresenter;
import com.pelmeto.liao.module.mine.view.iface.ISaleTobeView;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;

/**
 * 销售认证
 */
public class SaleTobeActivity extends BaseActivity implements ISaleTobeView {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_sale_tobe);
    }

    @Override
    protected void initView() {
        setTitleText("销售认证");
        // Adds this activity to the app-wide list returned by getTempPages.
        AppApplication.getInstance().getTempPages().add(this);

        nameCardIv = (RoundedImageView) findViewById(R.id.nameCardIv);
        changeCardTv = (TextView) findViewById(R.id.changeCardTv);
        nameCardImg = AppApplication.getInstance().getUserInfoBean()
                .getBusiness_card_positive();
        // With no stored card, the preview and its re-upload link are hidden, leaving only
        // nameCardLl to start a selection. Otherwise the stored path is loaded with a prefix added
        // if needed, and default_avator is shown if loading fails.
        if (StringUtil.isEmpty(nameCardImg)) {
            nameCardIv.setVisibility(View.GONE);
            changeCardTv.setVisibility(View.GONE);
        } else {
            nameCardIv.setVisibility(View.VISIBLE);
            changeCardTv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                    .error(R.drawable.default_avator).into(nameCardIv);
        }
    }

    @Override
    protected void initEvent() {
        nameCardIv.setOnClickListener(this);
        changeCardTv.setOnClickListener(this);
        findViewById(R.id.nameCardLl).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        saleTobePresenter = new SaleTobePresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nameCardIv:
                ArrayList<String> imgList = new ArrayList<>();
                // The preview receives a one-element list holding the full URL of the current
                // card.
                imgList.add(StringUtil.addPrexUrlIfNeed(nameCardImg));
                startActivity(new Intent(mContext, PreviewImageActivity.class)
                        .putExtra(KeyConstant.KEY_IMG_LIST,
                                imgList));
                ((Activity) mContext).overridePendingTransition(
                        R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.changeCardTv:
            case R.id.nameCardLl:
                selectNameCard();
                break;
            case R.id.submitBtn:
                // The raw stored path, not the prefixed URL, is passed on as KEY_IMG_URL.
                if (!StringUtil.isEmpty(nameCardImg)) {
                    startActivity(new Intent(mContext, SaleTobeSecondActivity.class).putExtra("KEY_IMG_URL", nameCardImg));
                } else {
                    showToast("请上传名片");
                }

                break;
        }
    }

    private SaleTobePresenter saleTobePresenter;
    private Uri tempNameCardUri;

    private void selectNameCard() {
        // Single choice with a camera entry in a two-column grid; the status bar, navigation bar
        // and toolbar share one fixed color.
        Album.image(mContext).singleChoice()
                .camera(true)
                .columnCount(2)
                .widget(Widget.newDarkBuilder(mContext)
                        .title("选择图片")
                        .statusBarColor(Color.parseColor("#06be6a"))
                        .navigationBarColor(Color.parseColor("#06be6a"))
                        .toolBarColor(Color.parseColor("#06be6a"))
                        .build()).onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                // Single choice means only the first entry is read, and its local file is uploaded
                // directly without cropping.
                File file = new File(result.get(0)
                        .getPath());
                saleTobePresenter.upLoadNameCard(file);
            }
        }).start();
    }

    /**
     * 裁剪名片图片
     */
    public void clipNameCard(Uri data) {
        // Builds a system crop intent with a 9:16 aspect ratio that writes a JPEG to a fixed
        // user_namecard.jpg path in external storage. That path is kept in tempNameCardUri so
        // onActivityResult can upload the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the crop app is granted read access to the source URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", false);

        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 16);
        intent.putExtra("scale", "true");

        tempNameCardUri = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + File.separator + "user_namecard" + ".jpg");
        intent.putExtra("output", tempNameCardUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CUT_NAMECARD);
    }

    private RoundedImageView nameCardIv;//名片图片
    private TextView changeCardTv;//重新上传
    private String nameCardImg;

    /**
     * Request code that ties the crop result from clipNameCard back to onActivityResult.
     */
    private final int REQUEST_CUT_NAMECARD = 11;//裁剪名片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed crops are ignored; a successful one uploads the file at
        // tempNameCardUri.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CUT_NAMECARD) {//名片按钮
                saleTobePresenter.upLoadNameCard(new File(tempNameCardUri.getPath()));
            }
        }
    }


    @Override
    public void notifyNameCard(FileBean bean) {
        // Replacing nameCardImg here is what lets submit proceed. It also shows the preview and
        // re-upload link even if they started hidden.
        nameCardImg = bean.getPath();
        nameCardIv.setVisibility(View.VISIBLE);
        changeCardTv.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .error(R.drawable.default_avator).into(nameCardIv);
    }
}
