/*
 * Drives the second step of sales certification. It shows the business card image passed in by the
 * previous screen, asks the presenter to scan it, and fills the name, phone, company and position
 * fields from the scan. The presenter answers through the view interface: notifyNameCard after an
 * upload, notifyCardMessage after a scan, and joinEnterprise or createEnterprise after a company
 * lookup. Picking a new card, from the album picker or from the crop intent, uploads the file, and
 * the returned path replaces nameCardImg and triggers a new scan. The page adds itself to the
 * application's temp page list and calls clearTempPage before finishing after a successful save.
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

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.presenter.SaleTobeTwoPresenter;
import com.pelmeto.liao.module.mine.view.iface.ISaleTobeTwoView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;

public class SaleTobeSecondActivity extends BaseActivity implements ISaleTobeTwoView {
  private RoundedImageView nameCardIv;
  /**
   * Server path of the card image. It starts as the KEY_IMG_URL extra and is replaced by each
   * uploaded file's path, and it is the value submitted as the card front.
   */
  private String nameCardImg;
  private EditText userNameEt;
  private EditText mobileEt;
  private EditText companyNameEt, zhiweiEt;
  private SaleTobeTwoPresenter saleTobeTwoPresenter;
  /**
   * Request code that onActivityResult matches to recognise the crop result.
   */
  private final int REQUEST_CUT_NAMECARD = 11;
  /**
   * File URI the crop activity writes to. It is set just before the crop is launched and read back
   * when the crop returns.
   */
  private Uri tempNameCardUri;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setContentResId(R.layout.activity_sale_tobe_second);
  }

  @Override
  protected void initView() {
    setTitleText("销售认证");
    // Registering here lets upDateUserInfoSuccess clear this page through the shared list.
    AppApplication.getInstance().getTempPages().add(this);
    nameCardIv = findViewById(R.id.nameCardIv);
    userNameEt = findViewById(R.id.userNameEt);
    mobileEt = findViewById(R.id.mobileEt);
    companyNameEt = findViewById(R.id.companyNameEt);
    zhiweiEt = findViewById(R.id.zhiweiEt);
    nameCardImg = getIntent().getStringExtra("KEY_IMG_URL");
    // addPrexUrlIfNeed builds the loadable URL, while nameCardImg keeps the raw path that is
    // submitted.
    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(nameCardImg)).into(nameCardIv);
  }

  @Override
  protected void initEvent() {
    nameCardIv.setOnClickListener(this);
    findViewById(R.id.changeCardTv).setOnClickListener(this);
    findViewById(R.id.submitBtn).setOnClickListener(this);
  }

  @Override
  protected void initData() {
    saleTobeTwoPresenter = new SaleTobeTwoPresenter(this, this);
    // Scans the card received from the previous step, so the form starts pre-filled through
    // notifyCardMessage.
    saleTobeTwoPresenter.scanNamecard(nameCardImg);
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.changeCardTv:
        selectNameCard();
        break;
      case R.id.nameCardIv:
        ArrayList<String> imgList = new ArrayList<>();
        // The preview gets a one-element list holding the full URL of the current card.
        imgList.add(StringUtil.addPrexUrlIfNeed(nameCardImg));
        startActivity(
                new Intent(mContext, PreviewImageActivity.class).putExtra(KeyConstant.KEY_IMG_LIST, imgList)
        );
        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        break;
      case R.id.submitBtn: //提交名片
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        // Status 2 or 3 saves the form straight to the user profile. Any other status first looks
        // up the typed company name, and the presenter answers with joinEnterprise or
        // createEnterprise.
        if (userInfoBean.getCompany_relate_status() == 2 || userInfoBean.getCompany_relate_status() == 3) {
          upDateUserInfo();
        } else {
          saleTobeTwoPresenter.getEnterprise(companyNameEt.getText().toString().trim());
        }
        break;
    }
  }

  /**
   * Writes the trimmed form values and the current card path into the application's shared
   * UserInfoBean in place, then passes that same object to the presenter to save.
   */
  private void upDateUserInfo() {
    UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
    userInfoBean.setAction_type(1);//1销售认证
    userInfoBean.setBusiness_card_positive(nameCardImg);
    userInfoBean.setReal_name(userNameEt.getText().toString().trim());
    userInfoBean.setTelphone(mobileEt.getText().toString().trim());
    userInfoBean.setCompany_name(companyNameEt.getText().toString().trim());
    userInfoBean.setZhiwei(zhiweiEt.getText().toString().trim());
    saleTobeTwoPresenter.saveUserInfo(userInfoBean);
  }

  //选择名片正面
  private void selectNameCard() {
    // With single choice the result carries one file, which is taken at index 0 and uploaded
    // directly without cropping.
    Album.image(mContext) // 选择图片。
            .singleChoice() // 单选。
            .camera(true) // 支持拍照。
            .columnCount(2) // 列数。
            .widget(
                    Widget.newDarkBuilder(mContext)
                            .title("选择图片") // 标题。
                            .statusBarColor(Color.parseColor("#06be6a")) // StatusBar 颜色。
                            .navigationBarColor(Color.parseColor("#06be6a"))
                            .toolBarColor(Color.parseColor("#06be6a"))
                            .build()
            )
            .onResult(new Action<ArrayList<AlbumFile>>() {
              @Override
              public void onAction(ArrayList<AlbumFile> result) {
                String path = result.get(0).getPath();
                saleTobeTwoPresenter.upLoadNameCard(new File(path));
              }
            })
            .start();
  }

  /**
   * Opens the system crop activity on the given image and asks it to write a JPEG to a fixed file
   * on external storage. onActivityResult then uploads that file.
   */
  public void clipNameCard(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // From Android N on, the crop app needs read permission granted on the source URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    intent.putExtra("crop", "true");
    intent.putExtra("circleCrop", false);
    intent.putExtra("scale", "true");
    // Kept in a field because onActivityResult reads the crop output from here after the crop
    // activity returns.
    tempNameCardUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + File.separator + "user_namecard.jpg");
    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempNameCardUri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    startActivityForResult(intent, REQUEST_CUT_NAMECARD);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed crop returns without uploading, so the shown card stays unchanged.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_CUT_NAMECARD:
        // Uploads the cropped file from the fixed path, and notifyNameCard follows when the upload
        // succeeds.
        saleTobeTwoPresenter.upLoadNameCard(new File(tempNameCardUri.getPath()));
        break;
    }
  }


  @Override
  public void notifyNameCard(FileBean fileBean) {
    // The uploaded path replaces the old one, so both the preview and the submit use the new card.
    // The card is then scanned again to refresh the fields.
    nameCardImg = fileBean.getPath();
    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(nameCardImg)).into(nameCardIv);
    saleTobeTwoPresenter.scanNamecard(nameCardImg);
  }

  @Override
  public void notifyCardMessage(CardBean cardBean) {
    // Overwrites anything already typed in the four fields with the scanned values.
    userNameEt.setText(cardBean.getReal_name());
    mobileEt.setText(cardBean.getTelphone());
    companyNameEt.setText(cardBean.getCompany_name());
    zhiweiEt.setText(cardBean.getZhiwei());
  }

  @Override
  public void upDateUserInfoSuccess() {
    // Clears the temp page list that this activity and SaleTobeThreeActivity added themselves to,
    // then closes this page.
    AppApplication.getInstance().clearTempPage();
    finish();
  }

  @Override
  public void joinEnterprise(EnterpriseBean enterpriseBean) { //跳转到加入企业
    startActivity(
            new Intent(mContext, SaleTobeThreeActivity.class)
                    .putExtra(KeyConstant.KEY_BEAN, enterpriseBean)
    );
  }

  @Override
  public void createEnterprise() { //新建企业
    startActivity(
            new Intent(mContext, EditCompanyActivity.class)
    );
  }
}
