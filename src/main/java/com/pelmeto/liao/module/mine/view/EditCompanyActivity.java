/*
 * Lets the user fill in or edit a company profile (business-license image, logo, name,
 * registration code, industry, address and description) and submits it as a map through
 * EnterpriseCreatePresenter. A nonzero KEY_ID extra makes the presenter fetch existing details,
 * which come back in bindCompanyDetail to prefill the form. A picked license file is uploaded
 * directly. A picked logo first goes to a system crop activity, and the cropped file at
 * tempImageUri is uploaded in onActivityResult. Upload callbacks store the returned paths in
 * licenseImg and logoImg, which the submit map reads. A license upload also starts scanLicense,
 * whose result overwrites four text fields.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.edit.entity.EnterpriseDetailBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.presenter.EnterpriseCreatePresenter;
import com.pelmeto.liao.module.mine.view.iface.IEnterpriseCreateView;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EditCompanyActivity extends BaseActivity implements IEnterpriseCreateView{
    private RoundedImageView licenseIv;
    private TextView changeCardTv;
    private ImageView logoIv;
    private EditText companyNameEt;
    private EditText liceseNumberEt;
    private EditText companyTypeEt;
    private EditText addressEt;
    private EditText profileEt;
    /**
     * Hold the image paths returned by upload or by the detail load, not local files. They start
     * as "" so submit sends "" when no image was chosen, and bindCompanyDetail resets them to ""
     * when the loaded value is empty.
     */
    private String licenseImg = "";
    private String logoImg = "";
    /**
     * Company id from the KEY_ID extra: 0 means creating, and any other value loads the existing
     * details and adds company_id on submit.
     */
    private int mId;
    private EnterpriseCreatePresenter enterpriseCreatePresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_enterprise_create);
    }

    @Override
    protected void initView() {
        // KEY_TYPE 1 hides headerLl and uses the creation title; any other value, including 0 when
        // the extra is missing, keeps the header and uses the certification title.
        final int type = getIntent().getIntExtra("KEY_TYPE",0);
        if (type==1){
            setTitleText("创建企业");
            findViewById(R.id.headerLl).setVisibility(View.GONE);
        }else{
            setTitleText("企业认证");
        }
        licenseIv = findViewById(R.id.nameCardIv);
        changeCardTv = findViewById(R.id.changeCardTv);
        companyNameEt = findViewById(R.id.companyNameEt);
        liceseNumberEt = findViewById(R.id.liceseNumberEt);
        companyTypeEt = findViewById(R.id.companyTypeEt);
        addressEt = findViewById(R.id.addressEt);
        profileEt = findViewById(R.id.profileEt);
        logoIv = findViewById(R.id.logoIv);
    }

    @Override
    protected void initEvent() {
        // Both the nameCardLl row and changeCardTv open the license picker, while tapping
        // licenseIv itself opens a full-screen preview.
        findViewById(R.id.nameCardLl).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        licenseIv.setOnClickListener(this);
        changeCardTv.setOnClickListener(this);
        logoIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter must be built before the getCompanyDetail call just below.
        enterpriseCreatePresenter = new EnterpriseCreatePresenter(this,this);
        mId = getIntent().getIntExtra("KEY_ID",0);
        if (mId!=0){
            enterpriseCreatePresenter.getCompanyDetail(mId);
        }
    }

    @Override
    public void bindCompanyDetail(EnterpriseDetailBean bean) {
        licenseIv = findViewById(R.id.nameCardIv);
        changeCardTv = findViewById(R.id.changeCardTv);
        companyNameEt = findViewById(R.id.companyNameEt);
        liceseNumberEt = findViewById(R.id.liceseNumberEt);
        companyTypeEt = findViewById(R.id.companyTypeEt);
        addressEt = findViewById(R.id.addressEt);
        profileEt = findViewById(R.id.profileEt);
        logoIv = findViewById(R.id.logoIv);
        // When a license path is present, the image and the change link are made visible.
        // Otherwise their visibility is left as the layout sets it, and any value
        // StringUtil.isEmpty accepts is replaced by "".
        licenseImg = bean.getBusiness_license();
        if (!StringUtil.isEmpty(licenseImg)){
            licenseIv.setVisibility(View.VISIBLE);
            changeCardTv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(licenseImg)).error(R.drawable.default_avator).into(licenseIv);
        }else{
            licenseImg = "";
        }
        companyNameEt.setText(bean.getCompany_name());
        liceseNumberEt.setText(bean.getRegister_code());
        // Unlike the license, the logo load has no error drawable, so a failed load keeps whatever
        // logoIv already shows.
        logoImg = bean.getMain_pic();
        if (!StringUtil.isEmpty(logoImg)){
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(logoImg)).into(logoIv);
        }else{
            logoImg = "";
        }
        companyTypeEt.setText(bean.getHangye());
        addressEt.setText(bean.getAddress());
        profileEt.setText(bean.getDec());
    }

    /**
     * These request codes let onActivityResult tell the crop results apart, so the two values must
     * differ.
     */
    private final int REQUEST_CUT_LOGO = 12;
    private final int REQUEST_CUT_LICENSE = 11;

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.changeCardTv:
            case R.id.nameCardLl:
                selectLicense();
                break;
            case R.id.logoIv:
                selectLogo();
                break;
            case R.id.nameCardIv:
                // The preview receives a one-element list holding the stored path turned into a
                // full URL by addPrexUrlIfNeed.
                ArrayList<String> list = new ArrayList<>();
                list.add(StringUtil.addPrexUrlIfNeed(licenseImg));
                startActivity(new Intent(mContext,PreviewImageActivity.class).putExtra(KeyConstant.KEY_IMG_LIST,list));
                ((Activity)mContext).overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                break;
            case R.id.submitBtn:
                // Text fields are trimmed and sent even when empty, and the image fields carry the
                // stored server paths.
                HashMap<String,Object> map = new HashMap<>();
                map.put("business_license",licenseImg);
                map.put("main_pic",logoImg);
                map.put("company_name",companyNameEt.getText().toString().trim());
                map.put("register_code",liceseNumberEt.getText().toString().trim());
                map.put("hangye",companyTypeEt.getText().toString().trim());
                map.put("address",addressEt.getText().toString().trim());
                map.put("dec",profileEt.getText().toString().trim());
                // company_id is added only when editing, that is when mId is nonzero.
                if (mId!=0){
                    map.put("company_id",mId);
                }
                enterpriseCreatePresenter.createEnterprise(map);
                break;
        }
    }

    private void selectLogo() {
        Widget widget = Widget.newDarkBuilder(mContext)
                .title("选择图片")
                .statusBarColor(Color.parseColor("#06be6a")) // StatusBar color.
                .navigationBarColor(Color.parseColor("#06be6a")) // Virtual NavigationBar color.
                .toolBarColor(Color.parseColor("#06be6a")) // Toolbar color.
                .build();

        Album.image(mContext) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        String path = result.get(0).getPath();
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(
                                    mContext, getPackageName() +
                                            ".fileprovider", new File(path));
                        } else {
                            uri = Uri.fromFile(new File(path));
                        }
                        clipLogo(uri);
                    }
                })
                .start();
    }

    private void selectLicense(){
        Widget widget = Widget.newDarkBuilder(mContext)
                .title("选择图片")
                .statusBarColor(Color.parseColor("#06be6a")) // StatusBar color.
                .navigationBarColor(Color.parseColor("#06be6a")) // Virtual NavigationBar color.
                .toolBarColor(Color.parseColor("#06be6a")) // Toolbar color.
                .build();

        Album.image(mContext) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        String path = result.get(0).getPath();
                        // The license skips cropping: the picked file is uploaded as it is, and
                        // the result comes back through notifyLicense.
                        enterpriseCreatePresenter.upLoadLicense(new File(path));
                    }
                })
                .start();
    }

    private void  clipLogo(Uri uri){
        // The crop asks for a 1:1 square and JPEG output written to tempImageUri. On API 24+ the
        // read-permission flag lets the crop app open the FileProvider URI. Its result returns to
        // onActivityResult under REQUEST_CUT_LOGO.
        Intent clipIntent = new Intent("com.android.camera.action.CROP");
        clipIntent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            clipIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //允许裁剪
        clipIntent.putExtra("crop", "true");
        clipIntent.putExtra("circleCrop", false);
        clipIntent.putExtra("aspectX", 1);
        clipIntent.putExtra("aspectY", 1);
        //将裁剪完的图片保持1:1的比例，否则可能被剪切
        clipIntent.putExtra("scale", "true");
        // The output file is set on the shared field before launch so onActivityResult can find
        // it. Each crop overwrites the same file name.
        tempImageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + File.separator + "user_namecard.jpg");

        clipIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        clipIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(clipIntent, REQUEST_CUT_LOGO);
    }

    /**
     * Stays null until a crop has been launched, and is read back in onActivityResult.
     */
    private Uri tempImageUri;

    public void clipLicense(Uri uri) {
        Intent clipIntent = new Intent("com.android.camera.action.CROP");
        clipIntent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            clipIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //允许裁剪
        clipIntent.putExtra("crop", "true");
        clipIntent.putExtra("circleCrop", false);
        clipIntent.putExtra("aspectX", 9);
        clipIntent.putExtra("aspectY", 16);
        clipIntent.putExtra("scale", "true");
        tempImageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + File.separator + "user_namecard.jpg");

        clipIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        clipIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(clipIntent, REQUEST_CUT_LICENSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled crop leaves the current logo and license
        // unchanged. The cropped file is located through tempImageUri.getPath().
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CUT_LICENSE:
                    enterpriseCreatePresenter.upLoadLicense(new File(tempImageUri.getPath()));
                    break;
                case REQUEST_CUT_LOGO:
                    enterpriseCreatePresenter.upLoadLogo(new File(tempImageUri.getPath()));
                    break;
            }
        }
    }

    @Override
    public void notifyLogo(FileBean bean) {
        // The returned path is stored for submit, while the display uses the prefixed URL.
        logoImg = bean.getPath();
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(logoImg)).error(R.drawable.default_avator).into(logoIv);
    }

    @Override
    public void notifyLicense(FileBean bean) {
        // After the license upload succeeds, the image and the change link are shown and the
        // uploaded path is sent for scanning. The scan result arrives in notifyCardMessage.
        licenseImg = bean.getPath();
        licenseIv.setVisibility(View.VISIBLE);
        changeCardTv.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(licenseImg)).error(R.drawable.default_avator).into(licenseIv);
        enterpriseCreatePresenter.scanLicense(licenseImg);
    }

    @Override
    public void notifyCardMessage(LicenseCardBean bean) {
        // Scanned values overwrite whatever the user typed in these four fields. The description
        // and both images are left untouched.
        companyNameEt.setText(bean.getCompany_name());
        companyTypeEt.setText(bean.getHangye());
        liceseNumberEt.setText(bean.getRegister_code());
        addressEt.setText(bean.getAddress());
    }

}
