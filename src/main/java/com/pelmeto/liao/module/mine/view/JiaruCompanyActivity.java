/*
 * Lets the user join a company passed in through the intent under KEY_BEAN. A single picked image
 * is uploaded through CompanySelfPresenter. The returned path is shown, kept for submission and
 * sent to scanNamecard, whose result fills the name and zhiwei fields. Tapping rightTv submits the
 * company id and name, the image path and both field values through joinCompany, and joinSuccess
 * opens CreateCompanySuccessActivity. Of the callbacks from the two view interfaces, only those
 * for upload, scan and join do anything here.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.entity.LicenseCardBean;
import com.pelmeto.liao.module.mine.entity.SubmitCompanyBean;
import com.pelmeto.liao.module.mine.presenter.CompanySelfPresenter;
import com.pelmeto.liao.module.mine.view.iface.ICompanyCreateView;
import com.pelmeto.liao.module.mine.view.iface.IJoinView;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class JiaruCompanyActivity extends BaseActivity implements ICompanyCreateView,IJoinView {

    private CompanySelfPresenter companySelfPresenter;
    /**
     * Server path of the uploaded image; it stays at its initial value until an upload succeeds
     * and is sent as business_card_positive either way.
     */
    private String img_namecard = "";
    /**
     * Company read from the intent; when it is null the name stays unset and submitting does
     * nothing.
     */
    private CompanySelfBean companySelfBean;
    private SquareImageView nameCardIv;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_join);
    }

    @Override
    protected void initView() {
        setTitleText("加入公司");
        setRightTvText("提交", Color.parseColor("#FC5459"));
        AppApplication.getInstance().getTempPages().add(this);
        nameCardIv = (SquareImageView) findViewById(R.id.nameCardIv);
    }

    @Override
    protected void initEvent() {
        // Image taps reach onClickEvent through the activity's own click listener.
        nameCardIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // One presenter serves both interfaces: upload, scan and join results all come back to
        // this activity.
        companySelfPresenter = new CompanySelfPresenter(this, this);

        companySelfBean = (CompanySelfBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if(companySelfBean!=null){
            ((TextView)findViewById(R.id.companyNameTv)).setText(companySelfBean.getCompany_name());
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.nameCardIv:
                selectPic();
                break;

            case R.id.rightTv:
                // Without a company from the intent there is nothing to join, so the tap is
                // ignored.
                if(companySelfBean==null){
                    return;
                }
                HashMap<String,Object> params  = new HashMap<>();
                params.put("company_id",companySelfBean.getCompany_id());
                params.put("company_name",companySelfBean.getCompany_name());
                params.put("business_card_positive",img_namecard);
                // Field values are read when submitting, so edits made after the scan filled the
                // fields are kept.
                params.put("real_name",((EditText)findViewById(R.id.userNameEt)).getText().toString());
                params.put("zhiwei",((EditText)findViewById(R.id.zhiweiEt)).getText().toString());
                companySelfPresenter.joinCompany(params);
                break;
        }
    }

    private void selectPic() {
        Album.image(mContext)
                .singleChoice()
                .camera(true)
                .columnCount(2)
                .widget(
                        Widget.newDarkBuilder(mContext)
                                .title("选择图片")
                                .statusBarColor(Color.parseColor("#06be6a"))
                                .navigationBarColor(Color.parseColor("#06be6a"))
                                .toolBarColor(Color.parseColor("#06be6a")).build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // singleChoice yields one file, so only the first result is used.
                        final String path = result.get(0).getPath();
                        File file = new File(path);
                        // The 0 comes back as bindImgSuccess's index, which this screen does not
                        // read.
                        companySelfPresenter.upLoadImage(0, file);
                    }
                })
                .start();
    }

    @Override
    public void bindImgSuccess(int index, FileBean data) {
        img_namecard = data.getPath();
        // A new signature on each load makes Glide miss its cache, so a later upload is reloaded
        // even if it has the same path.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(img_namecard))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);

        // The scan result arrives in notifyCardMessage and overwrites whatever the user typed in
        // both fields.
        companySelfPresenter.scanNamecard(data.getPath());
    }

    @Override
    public void notifyCardMessage(CardBean data) {
        ((EditText)findViewById(R.id.userNameEt)).setText(data.getReal_name());
        ((EditText)findViewById(R.id.zhiweiEt)).setText(data.getZhiwei());
    }

    @Override
    public void createCompanySuccess(String msg) {

    }

    @Override
    public void notifyLicenseMessage(LicenseCardBean data) {

    }

    @Override
    public void bindMineCompany(SubmitCompanyBean data) {

    }

    @Override
    public void bindPcInfo(PCInfoBean data) {

    }

    @Override
    public void joinSuccess(String msg) {
        // The msg text is not shown; only the success screen is opened.
        startActivity(new Intent(mContext,CreateCompanySuccessActivity.class));
    }
}
