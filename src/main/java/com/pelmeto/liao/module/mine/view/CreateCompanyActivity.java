/*
 * Collects a company profile in one form, either blank for a new company (KEY_TYPE 1, with the
 * name taken from KEY_TITLE) or pre-filled for editing (KEY_TYPE 2, loaded by getSubmitCompany and
 * delivered to bindMineCompany). Picked photos are uploaded by CompanySelfPresenter and come back
 * through bindImgSuccess, which keeps the returned server path, shows the image and sends two of
 * the three pictures on to a scan call; notifyLicenseMessage and notifyCardMessage write scanned
 * text into the form. Text and choice fields are edited in child screens whose results arrive in
 * onActivityResult. The submit button gathers fields and paths into one map for createCompany, and
 * success opens CreateCompanySuccessActivity.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.edit.view.EditContentActivity;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.entity.SubmitCompanyBean;
import com.pelmeto.liao.module.mine.presenter.CompanySelfPresenter;
import com.pelmeto.liao.module.mine.view.iface.ICompanyCreateView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CreateCompanyActivity extends BaseActivity implements ICompanyCreateView {

    private SquareImageView yingyezhizhaoIv;
    private SquareImageView logoIv;
    private SquareImageView nameCardIv;
    private TextView tvWebsiteUrl,tvCopy;
    private LinearLayout pcInfoLl;

    /**
     * Server paths of the pictures, empty until an upload or a loaded company supplies them; they
     * are sent as they stand on submit, so an untouched picture goes out as an empty string in
     * create mode.
     */
    private String img_yingyezhizhao = "", img_logo = "", img_namecard = "";
    /**
     * Values of the fields edited outside this screen, kept here so they can be passed back into
     * the editors and sent on submit; str_hangye holds the comma-joined industry values.
     */
    private String str_jianjie = "", str_zhuying = "", str_guimo = "", str_hangye = "";
    /**
     * Link delivered by bindPcInfo and copied by tvCopy; null until that callback has run.
     */
    private String pcUrl;
    /**
     * 1 creates a company and 2 edits the current one; read from KEY_TYPE and sent as the form's
     * type.
     */
    private int mType = 1;
    /**
     * Upload kinds passed to upLoadImage and handed back to bindImgSuccess; they share the values
     * 1 to 3 with the request codes below without clashing, because the two sets travel through
     * different callbacks.
     */
    private final int IMG_YINGYEZHIZHAO = 1, IMG_LOGO = 2, IMG_NAMECARD = 3;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int REQUEST_JIANJIE = 1, REQUEST_ZHUYING = 2, REQUEST_USER_HANGYE = 3;

    private CompanySelfPresenter companySelfPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_create);
    }

    @Override
    protected void initView() {
        // Registers this screen in the application's temp page list; CreateCompanySuccessActivity
        // calls clearTempPage on the same application object when its confirm button is tapped.
        AppApplication.getInstance().getTempPages().add(this);
        mType = getIntent().getIntExtra("KEY_TYPE", 1);
        // Only create mode pre-fills the company name from the caller's KEY_TITLE; edit mode fills
        // it later in bindMineCompany.
        if (mType == 1) {
            setTitleText("创建公司");
            ((TextView) findViewById(R.id.companyNameTv)).setText(getIntent().getStringExtra("KEY_TITLE"));
        } else {
            setTitleText("编辑公司");
        }
        setRightTvText("提交", Color.parseColor("#FC5459"));

        pcInfoLl = (LinearLayout) findViewById(R.id.pcInfoLl);
        yingyezhizhaoIv = (SquareImageView) findViewById(R.id.yingyezhizhaoIv);
        logoIv = (SquareImageView) findViewById(R.id.logoIv);
        nameCardIv = (SquareImageView) findViewById(R.id.nameCardIv);
        tvWebsiteUrl = (TextView) findViewById(R.id.tvWebsiteUrl);
        tvCopy = (TextView) findViewById(R.id.tvCopy);
    }

    @Override
    protected void initEvent() {
        yingyezhizhaoIv.setOnClickListener(this);
        logoIv.setOnClickListener(this);
        nameCardIv.setOnClickListener(this);
        tvCopy.setOnClickListener(this);

        findViewById(R.id.jianjieRl).setOnClickListener(this);
        findViewById(R.id.zhuyingRl).setOnClickListener(this);
        findViewById(R.id.guimoRl).setOnClickListener(this);
        findViewById(R.id.hangyeRl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is built here, so any click or upload handler that uses it relies on
        // initData having run first.
        companySelfPresenter = new CompanySelfPresenter(this, this);
        // Only edit mode loads the existing company; its data arrives in bindMineCompany.
        if (mType == 2) {
            companySelfPresenter.getSubmitCompany();
        }

        HashMap<String, Object> formMap = new HashMap<>();
        // The link request always uses type 2, whatever mType is; its result arrives in
        // bindPcInfo.
        formMap.put("type", 2);
        companySelfPresenter.getPCUrl(formMap);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.yingyezhizhaoIv://营业执照照片
                selectPic(IMG_YINGYEZHIZHAO);
                break;
            case R.id.logoIv:
                selectPic(IMG_LOGO);
                break;
            case R.id.nameCardIv:
                selectPic(IMG_NAMECARD);
                break;
            case R.id.jianjieRl:
                // Passes the current text so the editor opens with it; the edited text comes back
                // under KEY_CONTENT with REQUEST_JIANJIE.
                startActivityForResult(new Intent(mContext, EditContentActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.edit_jianjie))
                                .putExtra(KeyConstant.KEY_HINT, getString(R.string.hint_jianjie))
                                .putExtra(KeyConstant.KEY_CONTENT, str_jianjie)
                        , REQUEST_JIANJIE);
                break;
            case R.id.zhuyingRl:
                startActivityForResult(new Intent(mContext, EditContentActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.edit_zhuying))
                                .putExtra(KeyConstant.KEY_HINT, getString(R.string.hint_zhuying))
                                .putExtra(KeyConstant.KEY_CONTENT, str_zhuying)
                        , REQUEST_ZHUYING);
                break;
            case R.id.guimoRl:
                // Each sheet item stores its own label as str_guimo and mirrors it in guimoTv;
                // nothing is sent until submit.
                new ActionSheetDialog(mContext)
                        .builder()
                        .addSheetItem("50人以下", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        str_guimo = "50人以下";
                                        ((TextView) findViewById(R.id.guimoTv)).setText(str_guimo);
                                    }
                                })
                        .addSheetItem("50-100人", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        str_guimo = "50-100人";
                                        ((TextView) findViewById(R.id.guimoTv)).setText(str_guimo);
                                    }
                                })
                        .addSheetItem("100-500人", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        str_guimo = "100-500人";
                                        ((TextView) findViewById(R.id.guimoTv)).setText(str_guimo);
                                    }
                                })
                        .addSheetItem("500人以上", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        str_guimo = "500人以上";
                                        ((TextView) findViewById(R.id.guimoTv)).setText(str_guimo);
                                    }
                                })
                        .create()
                        .show();
                break;
            case R.id.hangyeRl:
                // Passes the current comma-joined str_hangye as KEY_CONTENT; the chosen items come
                // back as a SortItem list under KEY_LIST with REQUEST_USER_HANGYE.
                startActivityForResult(new Intent(mContext, CommonSelectActivity.class)
                                .putExtra("KEY_TITLE", "选择行业")
                                .putExtra("KEY_TYPE", TagType.USER_HANGYE.getType())
                                .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                                .putExtra(KeyConstant.KEY_CONTENT, str_hangye)
                        , REQUEST_USER_HANGYE);
                break;
            case R.id.rightTv:
                // Typed fields are read from their views at submit time, while pictures and
                // child-screen fields come from the kept strings, so a picture still uploading
                // when submit is tapped is not included.
                HashMap<String, Object> formMap = new HashMap<>();
                formMap.put("type", mType);
                formMap.put("company_name", ((TextView) findViewById(R.id.companyNameTv)).getText().toString());
                formMap.put("business_license", img_yingyezhizhao);
                formMap.put("register_code", ((TextView) findViewById(R.id.licenseTv)).getText().toString());
                formMap.put("main_pic", img_logo);
                formMap.put("business_card_positive", img_namecard);
                formMap.put("dec", str_jianjie);
                formMap.put("product", str_zhuying);
                formMap.put("company_guimo", str_guimo);
                formMap.put("address", ((EditText) findViewById(R.id.companyAddressEt)).getText().toString());
                formMap.put("company_tel", ((EditText) findViewById(R.id.companyTelEt)).getText().toString());
                formMap.put("real_name", ((EditText) findViewById(R.id.userNameEt)).getText().toString());
                formMap.put("zhiwei", ((EditText) findViewById(R.id.zhiweiEt)).getText().toString());
                formMap.put("hangye", str_hangye);
                // company_id is added only after bindMineCompany has stored a company, so create
                // mode never sends it.
                if (submitCompanyBean != null) {
                    formMap.put("company_id", submitCompanyBean.getCompany_id());
                }
                companySelfPresenter.createCompany(formMap);
                break;
            case R.id.tvCopy:
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies pcUrl as plain text; "text" is only the clip's label.
                cmb.setPrimaryClip(ClipData.newPlainText("text", pcUrl));
                showToast("复制成功!");
                break;
        }
    }

    /**
     * Opens the album picker for a single image with a camera option; the chosen file is uploaded
     * at once with the given type, and that type decides in bindImgSuccess which field and view
     * receive the result.
     */
    private void selectPic(int type) {
        Album.image(mContext)
                .singleChoice()
                .camera(true)//有拍照功能
                .columnCount(2)
                .widget(
                        Widget.newDarkBuilder(mContext)
                                .title("选择图片")
                                .statusBarColor(Color.parseColor("#06be6a"))
                                .navigationBarColor(Color.parseColor("#06be6a"))
                                .toolBarColor(Color.parseColor("#06be6a"))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // With single choice the first entry is the picked file.
                        String path = result.get(0).getPath();
                        companySelfPresenter.upLoadImage(type, new File(path));
                    }
                })
                .start();
    }

    @Override
    public void bindImgSuccess(int type, FileBean fileBean) {
        if (type == IMG_YINGYEZHIZHAO) {
            // Keeps the path returned by the upload rather than the local file, so submit sends
            // the server's path.
            img_yingyezhizhao = fileBean.getPath();
            // A signature built from the current time gives each load a new cache key, so a
            // replaced image at the same path is fetched again instead of shown from cache.
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_yingyezhizhao))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(yingyezhizhaoIv);

            // This picture and the one in nameCardIv are passed to a scan call; the logo is only
            // stored and shown.
            companySelfPresenter.scanLicense(img_yingyezhizhao);

        } else if (type == IMG_LOGO) {
            img_logo = fileBean.getPath();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_logo))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(logoIv);
        } else if (type == IMG_NAMECARD) {
            img_namecard = fileBean.getPath();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_namecard))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(nameCardIv);

            companySelfPresenter.scanNamecard(img_namecard);
        }
    }

    /**
     * Overwrites whatever the user typed in name, position and phone with the scanned card values.
     */
    @Override
    public void notifyCardMessage(CardBean cardBean) {
        ((EditText) findViewById(R.id.userNameEt)).setText(cardBean.getReal_name());
        ((EditText) findViewById(R.id.zhiweiEt)).setText(cardBean.getZhiwei());
        ((EditText) findViewById(R.id.companyTelEt)).setText(cardBean.getTelphone());

    }

    /**
     * Overwrites company name, register code and address with the scanned values, even in edit
     * mode.
     */
    @Override
    public void notifyLicenseMessage(LicenseCardBean licenseCardBean) {
        ((TextView) findViewById(R.id.companyNameTv)).setText(licenseCardBean.getCompany_name());
        ((TextView) findViewById(R.id.licenseTv)).setText(licenseCardBean.getRegister_code());
        ((EditText) findViewById(R.id.companyAddressEt)).setText(licenseCardBean.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves every kept value and view unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JIANJIE:
                    if (data != null) {
                        str_jianjie = data.getStringExtra(KeyConstant.KEY_CONTENT);
                        ((TextView) findViewById(R.id.jianjieTv)).setText(str_jianjie);
                    }
                    break;
                case REQUEST_ZHUYING:
                    if (data != null) {
                        str_zhuying = data.getStringExtra(KeyConstant.KEY_CONTENT);
                        ((TextView) findViewById(R.id.zhuyingTv)).setText(str_zhuying);
                    }
                    break;
                case REQUEST_USER_HANGYE:
                    if (data != null) {
                        // A missing or empty list leaves the previous industry unchanged;
                        // otherwise values A and B build "A,B," and the trailing comma is cut to
                        // give "A,B".
                        ArrayList<SortItem> sortItemList = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (sortItemList != null && sortItemList.size() > 0) {
                            str_hangye = "";
                            for (SortItem sortItem : sortItemList) {
                                str_hangye += sortItem.getValue() + ",";
                            }

                            if (str_hangye.endsWith(",")) {
                                str_hangye = str_hangye.substring(0, str_hangye.length() - 1);
                            }
                            ((TextView) findViewById(R.id.hangyeTv)).setText(str_hangye);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void createCompanySuccess(String tips) {
        // Opens the success page without finishing this one; the tips text is not shown here.
        startActivity(new Intent(mContext, CreateCompanySuccessActivity.class));
    }

    /**
     * Company loaded in edit mode; it stays null in create mode, which keeps company_id out of the
     * submit map.
     */
    private SubmitCompanyBean submitCompanyBean;

    @Override
    public void bindMineCompany(SubmitCompanyBean submitCompanyBean) {
        // A null result leaves the form as it was.
        if (submitCompanyBean != null) {
            this.submitCompanyBean = submitCompanyBean;
            ((TextView) findViewById(R.id.companyNameTv)).setText(submitCompanyBean.getCompany_name());

            // Each kept value is replaced together with its view, so a later submit resends the
            // loaded values unless the user changes them.
            img_yingyezhizhao = submitCompanyBean.getBusiness_license();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_yingyezhizhao))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(yingyezhizhaoIv);
            ((TextView) findViewById(R.id.licenseTv)).setText(submitCompanyBean.getRegister_code());

            img_logo = submitCompanyBean.getMain_pic();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_logo))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(logoIv);

            img_namecard = submitCompanyBean.getBusiness_card_positive();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(img_namecard))
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.bg_defalut_select_img)
                    .into(nameCardIv);

            str_jianjie = submitCompanyBean.getDec();
            ((TextView) findViewById(R.id.jianjieTv)).setText(str_jianjie);

            str_zhuying = submitCompanyBean.getProduct();
            ((TextView) findViewById(R.id.zhuyingTv)).setText(str_zhuying);

            str_guimo = submitCompanyBean.getCompany_guimo();
            ((TextView) findViewById(R.id.guimoTv)).setText(str_guimo);

            ((EditText) findViewById(R.id.companyAddressEt)).setText(submitCompanyBean.getAddress());
            ((EditText) findViewById(R.id.companyTelEt)).setText(submitCompanyBean.getCompany_tel());
            ((EditText) findViewById(R.id.userNameEt)).setText(submitCompanyBean.getReal_name());
            ((EditText) findViewById(R.id.zhiweiEt)).setText(submitCompanyBean.getZhiwei());

            str_hangye = submitCompanyBean.getHangye();
            ((TextView) findViewById(R.id.hangyeTv)).setText(str_hangye);
        }
    }

    @Override
    public void bindPcInfo(PCInfoBean pcInfoBean) {
        pcUrl = pcInfoBean.getLink_url();
        // A null or empty link hides the whole row; otherwise the row shows the link.
        if (TextUtils.isEmpty(pcUrl)) {
            pcInfoLl.setVisibility(View.GONE);
        }else{
            pcInfoLl.setVisibility(View.VISIBLE);
            tvWebsiteUrl.setText(pcUrl);
        }
    }



}
