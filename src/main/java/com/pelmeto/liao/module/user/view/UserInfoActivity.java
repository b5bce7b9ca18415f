/*
 * Edits the signed-in user's profile and sends it to the server when the toolbar's right "保存" text
 * is tapped. At start it asks UserInfoPresenter for the profile and JiaosePresenter for two option
 * lists. bindUserInfo fills the form, and bindJiaoseOne and bindJiaoseTwo each build a picker
 * dialog once. The avatar is picked from the album, cropped by the system crop activity, then
 * uploaded from the crop output file. The name card is uploaded as picked and then scanned, and
 * the scan fills name, company, position and address. Industry and product text come back from
 * other screens through onActivityResult. The save params are assembled from the fields and views
 * when it is tapped.
 */
package com.pelmeto.liao.module.user.view;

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
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.edit.view.EditContentActivity;
import com.pelmeto.liao.module.mine.view.CompanySelftActivity;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.JiaosePresenter;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IJiaoseView;
import com.pelmeto.liao.module.user.view.iface.IUserInfoView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetAreaDialog;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人信息编辑
 */
public class UserInfoActivity extends BaseActivity implements IUserInfoView, IJiaoseView {

    /**
     * 0 means 男 and 1 means 女, matching the sex dialog. It is loaded from the server profile and
     * changed through that dialog.
     */
    private int mSex = 0;
    /**
     * Industry values joined with commas, e.g. "a,b"; sent as "hangye" and passed back to the
     * selector as its current content.
     */
    private String str_hangye = "";
    /**
     * Product text from EditContentActivity or the profile; sent as "product".
     */
    private String str_zhuying = "";

    private RoundedImageView avatarIv;
    private ImageView nameCardIv;
    private TextView diquTv;
    private TextView roleTypeTv;
    private TextView userTypeTv;
    private TextView sexTv;
    private EditText userNameEt, companyNameEt, zhiweiEt, emailEt, addressEt;
    private TextView phoneEt;

    /**
     * These four codes tell the results apart in onActivityResult; the two crop codes are used by
     * clipAvatar and clipNameCard.
     */
    private final int REQUEST_CUT_AVATAR = 10;
    private final int REQUEST_CUT_NAMECARD = 11;
    private final int REQUEST_USER_HANGYE = 12;
    private final int REQUEST_ZHUYING = 13;
    /**
     * Each crop method sets its field right before starting the crop, and the matching result
     * reads it back as the file to upload.
     */
    private Uri tempAvatarUri, tempNameCardUri;

    private UserInfoPresenter userInfoPresenter;
    private JiaosePresenter jiaosePresenter;

    /**
     * Server path of the avatar, from the profile or the last upload; sent as "avatar".
     */
    private String userAvatar;
    private String nameCardImg;
    /**
     * Ids sent as role_type and user_type; loaded from the profile and replaced by the picker
     * dialogs.
     */
    private int roleType;
    private int userType;

    /**
     * Both dialogs stay null until their option list arrives, and the click handlers skip showing
     * them until then.
     */
    private ActionSheetDialog userTypeDialog;
    private ActionSheetDialog roleTypeDialog;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        // Joins the temp page list shared with RoleChooseActivity; onDestroy clears it.
        AppApplication.getInstance().getTempPages().add(this);

        setTitleText("个人信息");
        setRightTvText("保存", Color.parseColor("#EB2F35"));

        avatarIv = findViewById(R.id.avatarIv);
        nameCardIv = findViewById(R.id.nameCardIv);
        diquTv = findViewById(R.id.diquTv);
        roleTypeTv = findViewById(R.id.roleTypeTv);
        userTypeTv = findViewById(R.id.userTypeTv);
        sexTv = findViewById(R.id.sexTv);
        userNameEt = findViewById(R.id.userNameEt);
        companyNameEt = findViewById(R.id.companyNameEt);
        zhiweiEt = findViewById(R.id.zhiweiEt);
        emailEt = findViewById(R.id.emailEt);
        addressEt = findViewById(R.id.addressEt);
        phoneEt = findViewById(R.id.phoneEt);

    }

    @Override
    protected void initEvent() {
        avatarIv.setOnClickListener(this);
        nameCardIv.setOnClickListener(this);
        roleTypeTv.setOnClickListener(this);
        userTypeTv.setOnClickListener(this);
        diquTv.setOnClickListener(this);

        findViewById(R.id.sexRl).setOnClickListener(this);
        findViewById(R.id.editCompanyTv).setOnClickListener(this);
        findViewById(R.id.hangyeRl).setOnClickListener(this);
        findViewById(R.id.zhuyingRl).setOnClickListener(this);
        findViewById(R.id.rl_privacy_set).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenter(this, this);
        // The profile arrives in bindUserInfo, which overwrites every form field, the sex, the ids
        // and the image paths.
        userInfoPresenter.getUserInfo(false);

        jiaosePresenter = new JiaosePresenter(this, this);
        // Step one feeds bindJiaoseOne and so the role-type dialog.
        jiaosePresenter.getJiaoseStepOne();
        // Step two, called with 0, feeds bindJiaoseTwo and so the user-type dialog.
        jiaosePresenter.getJiaoseStepTwo(0);
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.avatarIv: {
                selectAvatar();
            }
            break;
            case R.id.nameCardIv: {
                selectNameCard();
            }
            break;
            case R.id.roleTypeTv: {
                // roleTypeDialog is assigned only in bindJiaoseOne, so it is null until that
                // response has arrived.
                if (roleTypeDialog != null) {
                    roleTypeDialog.show();
                }
            }
            break;

            case R.id.userTypeTv: {
                // userTypeDialog is assigned only in bindJiaoseTwo, so it is null until that
                // response has arrived.
                if (userTypeDialog != null) {
                    userTypeDialog.show();
                }

            }
            break;
            case R.id.diquTv: {
                ActionSheetAreaDialog actionSheetAreaDialog = new ActionSheetAreaDialog(this).builder();
                actionSheetAreaDialog.setComfirmListener(new ActionSheetAreaDialog.ComfirmListener() {
                    @Override
                    public void result(String province, String city, String area) {
                        // Joined with single spaces so the save handler can split it back into
                        // province, city and district.
                        diquTv.setText(province + " " + city + " " + area);
                    }
                }).show();
            }
            break;
            case R.id.rightTv: {
                AppApplication.getInstance().getUserInfoBean();

                // Every value comes from current fields and views at tap time, so the save holds
                // unsaved edits and the latest uploads.
                HashMap<String, Object> params = new HashMap<>();
                params.put("avatar", userAvatar);
                params.put("role_type", roleType);
                params.put("user_type", userType);
                params.put("sex", mSex);//默认男
                params.put("email", StringUtil.nullStrToEmpty(emailEt.getText().toString().trim()));

                String area = diquTv.getText().toString().trim();
                if (!StringUtil.isEmpty(area)) {
                    // The region text is split on spaces and mapped by position: "P C D" gives
                    // province P, city C and district D, while "P C" sends only province and city.
                    String[] codes = area.split(" ");
                    if (codes.length > 0) {
                        params.put("province", codes[0]);
                    }
                    if (codes.length > 1) {
                        params.put("city", codes[1]);
                    }
                    if (codes.length > 2) {
                        params.put("district", codes[2]);
                    }
                }

                // nameCardImg is the server path set by bindUserInfo or notifyNameCard, not a
                // local file.
                params.put("business_card_positive", nameCardImg);//名片
                params.put("real_name", userNameEt.getText().toString().trim());
                params.put("zhiwei", StringUtil.nullStrToEmpty(zhiweiEt.getText().toString().trim()));
                params.put("telphone", phoneEt.getText().toString().trim());
                params.put("company_name", companyNameEt.getText().toString().trim());
                params.put("address", StringUtil.nullStrToEmpty(addressEt.getText().toString().trim()));

                EditText etTel = findViewById(R.id.companyTelEt);
                params.put("company_tel", StringUtil.nullStrToEmpty(etTel.getText().toString().trim()));
                params.put("hangye", StringUtil.nullStrToEmpty(str_hangye));
                params.put("product", StringUtil.nullStrToEmpty(str_zhuying));
                // One HashMap carries all fields; the presenter handles the request and its reply.
                userInfoPresenter.saveUserInfo(params);

            }
            break;
            case R.id.sexRl: {
                new ActionSheetDialog(mContext).builder()
                        .setTitle("请选择性别")
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mSex = 0;
                                sexTv.setText("男");
                            }
                        })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mSex = 1;
                                sexTv.setText("女");
                            }
                        })
                        .create().show();
            }
            break;
            case R.id.editCompanyTv: {
                startActivity(new Intent(mContext, CompanySelftActivity.class));
            }
            break;

            case R.id.hangyeRl:
                // Passing str_hangye as KEY_CONTENT lets the selector show the current choices;
                // the picked list returns under REQUEST_USER_HANGYE.
                startActivityForResult(new Intent(mContext, CommonSelectActivity.class)
                                .putExtra("KEY_TITLE", "选择行业")
                                .putExtra("KEY_TYPE", TagType.USER_HANGYE.getType())
                                .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                                .putExtra(KeyConstant.KEY_CONTENT, str_hangye)
                        , REQUEST_USER_HANGYE);
                break;
            case R.id.zhuyingRl:  //经营产品
                // The edited text returns under KEY_CONTENT with REQUEST_ZHUYING.
                startActivityForResult(new Intent(mContext, EditContentActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.edit_zhuying))
                                .putExtra(KeyConstant.KEY_HINT, getString(R.string.hint_zhuying))
                                .putExtra(KeyConstant.KEY_CONTENT, str_zhuying)
                        , REQUEST_ZHUYING);
                break;
            case R.id.rl_privacy_set:
                startActivity(new Intent(mContext, YingsiSettingActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so fields and uploads keep their previous
        // values.
        if (RESULT_OK == resultCode) {

            switch (requestCode) {
                case REQUEST_CUT_AVATAR:
                    // The crop activity wrote its output to the path stored in tempAvatarUri by
                    // clipAvatar, and that file is uploaded.
                    userInfoPresenter.upLoadAvatar(new File(tempAvatarUri.getPath()));
                    break;
                case REQUEST_CUT_NAMECARD:
                    userInfoPresenter.upLoadNameCard(new File(tempNameCardUri.getPath()));
                    break;
                case REQUEST_USER_HANGYE:
                    if (data != null) {
                        // The selected SortItems come back as a serializable ArrayList under
                        // KEY_LIST.
                        ArrayList<SortItem> selected = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selected != null && selected.size() > 0) {
                            // Rebuilt only for a non-empty selection. Values "a" and "b" give
                            // "a,b," and the trailing comma is then cut, leaving "a,b". An empty
                            // or missing list keeps the old value.
                            str_hangye = "";
                            for (SortItem item : selected) {
                                str_hangye += item.getValue() + ",";
                            }
                            if (str_hangye.endsWith(",")) {
                                str_hangye = str_hangye.substring(0, str_hangye.length() - 1);
                            }

                            TextView tv = findViewById(R.id.hangyeTv);
                            tv.setText(str_hangye);
                        }
                    }
                    break;

                case REQUEST_ZHUYING:
                    if (data != null) {
                        // Taken as returned, so an empty string clears the product text.
                        str_zhuying = data.getStringExtra(KeyConstant.KEY_CONTENT);
                        TextView tv = findViewById(R.id.productTv);
                        tv.setText(str_zhuying);
                    }
                    break;
            }
        }
    }

    private void selectNameCard() {
        // Single-choice album picker with camera; the picked name card skips cropping and is
        // uploaded directly.
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .widget(
                        Widget.newDarkBuilder(mContext)
                                .title("选择图片")
                                .statusBarColor(Color.parseColor("#06be6a"))
                                .navigationBarColor(Color.parseColor("#06be6a"))
                                .toolBarColor(Color.parseColor("#06be6a")).build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {

                        // Only the first file is used, since singleChoice allows one pick.
                        String nameCardPath = result.get(0).getPath();
                        userInfoPresenter.upLoadNameCard(new File(nameCardPath));
                    }
                })
                .start();
    }

    private void selectAvatar() {
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Returns early when nothing was picked, so no crop starts.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        String avatarUrl = result.get(0).getPath();

                        Uri avatarUri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            avatarUri = FileProvider.getUriForFile(mContext,
                                    getPackageName() + ".fileprovider",
                                    new File(avatarUrl));
                        } else {
                            avatarUri = Uri.fromFile(new File(avatarUrl));
                        }
                        clipAvatar(avatarUri);
                    }
                })
                .start();
    }

    public void clipNameCard(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The system crop action gets the source image as its data with a generic image MIME type.
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop app open the content URI made by FileProvider on API 24 and
        // up.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("circleCrop", false);
        // A 9:16 frame, a portrait card shape, where the avatar crop uses 1:1.
        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 16);

        intent.putExtra("scale", "true");// 去黑边

        // Output goes to a fixed file on external storage, overwritten on each crop;
        // REQUEST_CUT_NAMECARD reads it back.
        tempNameCardUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath()
                + File.separator + "user_namecard.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempNameCardUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The result goes to onActivityResult, which uploads tempNameCardUri's file.
        startActivityForResult(intent, REQUEST_CUT_NAMECARD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared temp list whenever this screen is destroyed.
        AppApplication.getInstance().clearTempPage();
    }

    public void clipAvatar(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
        intent.putExtra("crop", "true");

        intent.putExtra("circleCrop", false);
        // Square 1:1 crop for the avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("scale", "true");// 去黑边

        // Fixed output file user_head.jpg, replaced on each crop and uploaded when
        // REQUEST_CUT_AVATAR returns OK.
        tempAvatarUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath()
                + File.separator + "user_head.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempAvatarUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The upload result returns through notifyAvatar.
        startActivityForResult(intent, REQUEST_CUT_AVATAR);
    }

    @Override
    public void bindUserInfo(UserInfoBean userInfo) {

        {
            // Loading these values here lets a later save resend them even if the user never opens
            // the industry, product or image pickers.
            str_hangye = userInfo.getHangye();
            str_zhuying = userInfo.getProduct();

            userAvatar = userInfo.getAvatar();
            nameCardImg = userInfo.getBusiness_card_positive();

            TextView tv = findViewById(R.id.hangyeTv);
            tv.setText(str_hangye);

            tv = findViewById(R.id.productTv);
            tv.setText(str_zhuying);
        }

        // Only 0 and 1 update sexTv and mSex. Any other value leaves them as they were.
        if (Integer.valueOf(userInfo.getSex()) == 0) {
            mSex = 0;
            sexTv.setText("男");
        } else if (Integer.valueOf(userInfo.getSex()) == 1) {
            mSex = 1;
            sexTv.setText("女");
        }

        // The numeric ids go into the save params, while the labels shown come from the matching
        // _str fields.
        roleType = userInfo.getRole_type();
        userType = userInfo.getUser_type();
        roleTypeTv.setText(userInfo.getRole_type_str());
        userTypeTv.setText(userInfo.getUser_type_str());
        // A signature from the current time gives each load a new cache key, so an image changed
        // on the server under the same path is fetched again.
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(userAvatar))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.icon_avatar_default)
                .into(avatarIv);
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);

        userNameEt.setText(userInfo.getReal_name());
        companyNameEt.setText(userInfo.getCompany_name());
        zhiweiEt.setText(userInfo.getZhiwei());
        emailEt.setText(userInfo.getEmail());
        // Space-joined to match what the region dialog writes and what the save handler splits.
        diquTv.setText(userInfo.getProvince() + " " + userInfo.getCity() + " " + userInfo.getDistrict());
        addressEt.setText(userInfo.getAddress_detail());
        phoneEt.setText(userInfo.getMobile());

        EditText et = findViewById(R.id.companyTelEt);
        et.setText(userInfo.getCompany_tel());
        et = findViewById(R.id.addressEt);
        et.setText(userInfo.getAddress());

        // Status 2 shows the company edit link and greys out company name, address, company phone,
        // industry and product, so here they keep the profile values. Any other status shows the
        // white background and hides the link.
        int companyRelateStatus = userInfo.getCompany_relate_status();
        if (companyRelateStatus == 2) {
            findViewById(R.id.editCompanyTv).setVisibility(View.VISIBLE);
            findViewById(R.id.companyLl).setBackgroundResource(R.drawable.bg_round_gray_4);
            companyNameEt.setEnabled(false);
            addressEt.setEnabled(false);
            et = findViewById(R.id.companyTelEt);
            et.setEnabled(false);
            findViewById(R.id.hangyeRl).setClickable(false);
            findViewById(R.id.zhuyingRl).setClickable(false);
        } else {
            findViewById(R.id.companyLl).setBackgroundResource(R.drawable.bg_round_white_5);
            findViewById(R.id.editCompanyTv).setVisibility(View.GONE);
        }
    }

    @Override
    public void wanshanUserInfo(String company_id) {
    }

    @Override
    public void notifyAvatar(FileBean file) {
        // The uploaded path replaces the old one and is what the next save sends as "avatar".
        userAvatar = file.getPath();
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(userAvatar))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.icon_avatar_default)
                .into(avatarIv);
    }

    @Override
    public void notifyNameCard(FileBean file) {
        nameCardImg = file.getPath();
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);
        // Scanning the uploaded card fills name, company, position and address through
        // notifyCardMessage.
        userInfoPresenter.scanNamecard(file.getPath());
    }

    @Override
    public void notifyCardMessage(CardBean bean) {
        // Overwrites whatever the user typed in these four fields.
        userNameEt.setText(bean.getReal_name());
        companyNameEt.setText(bean.getCompany_name());
        zhiweiEt.setText(bean.getZhiwei());
        addressEt.setText(bean.getAddress_detail());
    }


    @Override
    public void bindJiaoseOne(ArrayList<JiaoseOneBean> list) {

        // Built once; later responses are ignored while the dialog exists.
        if (roleTypeDialog == null) {
            ArrayList<SortItem> items = new ArrayList<>();
            {
                for (JiaoseOneBean bean : list) {
                    items.add(new SortItem(bean.getId(), bean.getTitle()));
                }
            }

            roleTypeDialog = new ActionSheetDialog(mContext).builder()
                    .setTitle("请选择企业类型")
                    .addSheetItems(items, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which is taken as 1-based, so which 1 maps to items.get(0); the
                            // label is shown and the id becomes roleType.
                            roleTypeTv.setText(items.get(which - 1).getTag());
                            roleType = items.get(which - 1).getId();
                        }
                    })
                    .create();
        }

    }

    @Override
    public void bindJiaoseTwo(ArrayList<JiaoseOneBean> list) {

        // Built once, like the role-type dialog.
        if (userTypeDialog == null) {
            ArrayList<SortItem> items = new ArrayList<>();
            {
                for (JiaoseOneBean bean : list) {
                    items.add(new SortItem(bean.getId(), bean.getTitle()));
                }
            }

            userTypeDialog = new ActionSheetDialog(mContext).builder()
                    .setTitle("请选择角色")
                    .addSheetItems(items, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Same 1-based mapping: which 1 picks items.get(0), whose id becomes
                            // userType.
                            userTypeTv.setText(items.get(which - 1).getTag());
                            userType = items.get(which - 1).getId();
                        }
                    })
                    .create();
        }

    }


}
