/*
 * Activity for completing the user's profile. The presenter loads the current profile into
 * bindUserInfo, which fills the name, company, position, industry, main-business and business-card
 * views. Industry and main business are edited on separate screens whose results come back through
 * onActivityResult. A business-card image picked from the album is uploaded, shown through
 * notifyNameCard, then sent for scanning. Confirm sends every field as one map, and the
 * presenter's wanshanUserInfo callback broadcasts an UpdatePageEvent and closes the screen.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.edit.view.EditContentActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserInfoView;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人信息完善
 */
public class SquareDemandPersonInfoWanshanActivity extends BaseActivity implements IUserInfoView {

    private EditText userNameEt, companyEt, zhiweiEt;
    private TextView zhuyingTv, hangyeTv;
    private UserInfoPresenter userInfoPresenter;
    private ImageView nameCardIv;
    /**
     * Server path of the business card, taken from the loaded profile or the latest upload, and
     * submitted as business_card_positive; it stays null until one of those callbacks runs.
     */
    private String nameCardImg;
    /**
     * Current industry and main-business values, handed to the child screens as KEY_CONTENT so
     * they open with the existing choice or text; both start empty so a child screen never gets
     * null before the profile loads.
     */
    private String str_hangye = "", str_zhuying = "";
    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private final int REQUEST_USER_HANGYE = 12, REQUEST_ZHUYING = 13, REQUEST_CUT_NAMECARD = 11;
    private Uri tempNameCardUri;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_wanshan_person_info);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        setTitleText("完善个人信息");

        userNameEt = findViewById(R.id.userNameEt);
        companyEt = findViewById(R.id.companyEt);
        zhiweiEt = findViewById(R.id.zhiweiEt);
        zhuyingTv = findViewById(R.id.productTv);
        hangyeTv = findViewById(R.id.hangyeTv);
        nameCardIv = findViewById(R.id.nameCardIv);

        findViewById(R.id.btnConfirm).setOnClickListener(this);
        findViewById(R.id.hangyeRl).setOnClickListener(this);
        findViewById(R.id.zhuyingRl).setOnClickListener(this);
        findViewById(R.id.nameCardIv).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenter(this, this);
        // The loaded profile comes back asynchronously through bindUserInfo.
        userInfoPresenter.getUserInfo(false);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.hangyeRl:
                // The select screen is opened in SINGLE_MULTI mode with the current comma-joined
                // industries, and returns its picks as a SortItem list under KEY_LIST.
                startActivityForResult(new Intent(mContext, CommonSelectActivity.class)
                        .putExtra("KEY_TITLE", "选择行业")
                        .putExtra("KEY_TYPE", TagType.USER_HANGYE.getType())
                        .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT, str_hangye), REQUEST_USER_HANGYE);

                break;
            case R.id.zhuyingRl:
                // The edit screen returns the new main-business text under KEY_CONTENT.
                startActivityForResult(new Intent(mContext, EditContentActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.edit_zhuying))
                        .putExtra(KeyConstant.KEY_HINT, getString(R.string.hint_zhuying))
                        .putExtra(KeyConstant.KEY_CONTENT, str_zhuying), REQUEST_ZHUYING);
                break;
            case R.id.nameCardIv:
                selectNameCard();
                break;
            case R.id.btnConfirm:
                AppApplication.getInstance().getUserInfoBean();
                // Submitted values are read from the views, so industry and main business come
                // from the TextViews that bindUserInfo and onActivityResult keep equal to
                // str_hangye and str_zhuying.
                HashMap<String, Object> map = new HashMap<>();
                map.put("real_name", userNameEt.getText().toString());
                map.put("company_name", companyEt.getText().toString());
                map.put("zhiwei", zhiweiEt.getText().toString());
                map.put("hangye", hangyeTv.getText().toString());
                map.put("product", zhuyingTv.getText().toString());
                // May be null when neither the profile load nor an upload has set a card path yet.
                map.put("business_card_positive", nameCardImg);
                userInfoPresenter.wanshanUserInfo(map);
                break;
        }
    }

    private void selectNameCard() {
        Album.image(mContext)
                .singleChoice()
                .camera(true)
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
                        // singleChoice means the result holds the one chosen image, so index 0 is
                        // its local file; the presenter answers the upload through notifyNameCard.
                        String imageFile = result.get(0).getPath();
                        userInfoPresenter.upLoadNameCard(new File(imageFile));
                    }
                })
                .start();
    }

    @Override
    public void bindUserInfo(UserInfoBean userInfoBean) {
        // Stored so that submitting without picking a new card resends the existing card path.
        nameCardImg = userInfoBean.getBusiness_card_positive();
        str_hangye = userInfoBean.getHangye();
        str_zhuying = userInfoBean.getProduct();
        zhuyingTv.setText(str_zhuying);
        hangyeTv.setText(str_hangye);

        userNameEt.setText(userInfoBean.getReal_name());
        companyEt.setText(userInfoBean.getCompany_name());
        zhiweiEt.setText(userInfoBean.getZhiwei());

        userInfoBean.getCompany_relate_status();

        // A signature built from the current time gives Glide a new cache key on every load, so a
        // card replaced under the same path is fetched again rather than served from cache.
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);
    }

    @Override
    public void notifyNameCard(FileBean result) {
        // The uploaded file's server path replaces the previous card, so the next submit sends the
        // new image.
        nameCardImg = result.getPath();

        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);

        // Scanning runs only after a successful upload, on the server path rather than the local
        // file; its result arrives in notifyCardMessage.
        userInfoPresenter.scanNamecard(nameCardImg);
    }

    @Override
    public void notifyCardMessage(CardBean cardBean) {
    }

    @Override
    public void notifyAvatar(FileBean result) {

    }

    @Override
    public void wanshanUserInfo(String result) {
        // Posted before finishing so that RxBus subscribers can refresh with the updated profile.
        RxBus.getDefault().post(new UpdatePageEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave all current values untouched.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CUT_NAMECARD://截取名片
                // Uploads the file at tempNameCardUri's path, with the result arriving through
                // notifyNameCard just like an album pick.
                userInfoPresenter.upLoadNameCard(new File(tempNameCardUri.getPath()));
                break;
            case REQUEST_USER_HANGYE:
                if (data != null) {
                    ArrayList<SortItem> list = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                    if (list != null && list.size() > 0) {
                        // Cleared only when a non-empty list came back, so a null or empty result
                        // keeps the previous industries.
                        str_hangye = "";
                        for (SortItem sortItem : list) {
                            // Each value is followed by a comma; for values A and B this builds
                            // "A,B,".
                            str_hangye += sortItem.getValue() + ",";
                        }

                        // Removes the trailing comma, turning "A,B," into "A,B".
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
                    // Replaces the main business with whatever text the edit screen returned.
                    str_zhuying = data.getStringExtra(KeyConstant.KEY_CONTENT);
                    TextView tv = findViewById(R.id.productTv);
                    tv.setText(str_zhuying);
                }
                break;
        }
    }

}
