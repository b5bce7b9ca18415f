/*
 * Activity for filling in the user's profile details: a business-card image, name, company,
 * position, industry, product and whether the info is public. Picking a card image uploads it
 * through the presenter. notifyNameCard then stores the returned path, shows the image and asks
 * the presenter to scan it, and notifyCardMessage fills the name, company and position fields from
 * the result. Industry comes back from CommonSelectActivity through onActivityResult. Confirm
 * packs every field into one map for wanshanUserInfo, and the success callback clears the temp
 * pages and finishes. Destroying the activity posts a UserEvent.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.graphics.Color;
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
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.entity.CardBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserInfoView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

//完善个人信息
public class WansanInfoActivity extends BaseActivity implements IUserInfoView {
    private ImageView nameCardIv;
    private TextView gongkaiStatusTv;
    UserInfoPresenter userInfoPresenter;
    /**
     * -1 means nothing chosen yet; confirm is refused until the action sheet sets it to 1 (public)
     * or 0 (not public).
     */
    private int gongkai_status=-1;
    /**
     * Comma-joined industry values; it is sent as is on confirm and also handed back to the
     * selector as its current content.
     */
    private String str_hangye="";

    /**
     * Request code for the industry selector, matched in onActivityResult.
     */
    private final int REQUEST_USER_HANGYE = 0x01;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_wansan);
    }

    @Override
    protected void initView() {
        setTitleText("完善个人信息");
        // Adds this activity to the application's temp page list; clearTempPage is called on skip
        // and after a successful submit.
        AppApplication.getInstance().getTempPages().add(this);
        nameCardIv=findViewById(R.id.nameCardIv);
        gongkaiStatusTv=findViewById(R.id.gongkaiStatusTv);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.comfirmTv).setOnClickListener(this);
        findViewById(R.id.nameCardIv).setOnClickListener(this);
        findViewById(R.id.hangyeRl).setOnClickListener(this);
        findViewById(R.id.rl_gongkaiInfo).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here and used by the confirm, card upload and scan paths, so
        // those depend on initData having run.
        userInfoPresenter=new UserInfoPresenter(this,this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rightTv://跳过
                AppApplication.getInstance().clearTempPage();
                break;
            case R.id.comfirmTv://确定
                // Only 0 and 1 pass; for example, the initial -1 shows the toast and sends
                // nothing.
                if(gongkai_status!=0&&gongkai_status!=1){
                    showToast("请选择是否公开信息");
                    break;
                }
                HashMap<String,Object> hashMap=new HashMap<>();
                // Stays "" until notifyNameCard receives an upload result, so submitting without a
                // card sends an empty string.
                hashMap.put("business_card_positive",nameCardImg);
                hashMap.put("real_name",((EditText)findViewById(R.id.userNameEt)).getText().toString().trim());
                hashMap.put("company_name",((EditText)findViewById(R.id.companyNameEt)).getText().toString().trim());
                hashMap.put("zhiwei",((EditText)findViewById(R.id.zhiweiEt)).getText().toString().trim());
                hashMap.put("hangye",str_hangye);
                hashMap.put("product",((EditText)findViewById(R.id.productEt)).getText().toString().trim());
                hashMap.put("privacy_status",gongkai_status);
                userInfoPresenter.wanshanUserInfo(hashMap);
                break;
            case R.id.nameCardIv://上传名片
                selectNameCard();
                break;
            case R.id.hangyeRl://所属行业

                // Single or multi selection of the user industry tag type, with the current joined
                // string as content.
                Intent intent = new Intent(mContext, CommonSelectActivity.class)
                        .putExtra("KEY_TITLE", "选择行业")
                        .putExtra("KEY_TYPE", TagType.USER_HANGYE.getType())
                        .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT, str_hangye);
                startActivityForResult(intent, REQUEST_USER_HANGYE);
                break;
            case R.id.rl_gongkaiInfo://是否公开信息
                new ActionSheetDialog(mContext).builder()
                        .setTitle("是否愿意公开信息")
                        .addSheetItem("愿意公开", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gongkai_status=1;
                                        gongkaiStatusTv.setText("愿意公开");

                                    }
                                })
                        .addSheetItem("不愿意公开", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gongkai_status=0;
                                        gongkaiStatusTv.setText("不愿意公开");

                                    }
                                }).create().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USER_HANGYE:
                    if (data != null) {
                        // The selector returns the chosen items as a serializable SortItem list; a
                        // null or empty list leaves the previous selection and label unchanged.
                        ArrayList<SortItem> list = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (list != null && list.size() > 0) {
                            str_hangye = "";
                            for (SortItem sortItem : list) {
                                // Values "A" and "B" build "A,B,", and the trailing comma is then
                                // cut to give "A,B".
                                str_hangye += sortItem.getValue() + ",";
                            }
                            if (str_hangye.endsWith(",")) {
                                str_hangye = str_hangye.substring(0, str_hangye.length() - 1);
                            }
                            ((TextView)findViewById(R.id.hangyeTv)).setText(str_hangye);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The super call runs for every result, including canceled ones and other request codes.
        super.onActivityResult(requestCode, resultCode, data);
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
                        // singleChoice means the result holds one file, so index 0 is the picked
                        // image, uploaded as a File.
                        String path = result.get(0).getPath();
                        userInfoPresenter.upLoadNameCard(new File(path));
                    }
                })
                .start();
    }
    /**
     * Server path of the uploaded card, set in notifyNameCard and sent as business_card_positive.
     */
    private String nameCardImg="";
    @Override
    public void notifyAvatar(FileBean fileBean) {

    }

    @Override
    public void bindUserInfo(UserInfoBean infoBean) {

    }
    //真实信息
    @Override
    public void notifyCardMessage(CardBean cardBean) {
        ((EditText)findViewById(R.id.userNameEt)).setText(cardBean.getReal_name());
        ((EditText)findViewById(R.id.companyNameEt)).setText(cardBean.getCompany_name());
        ((EditText)findViewById(R.id.zhiweiEt)).setText(cardBean.getZhiwei());
    }


    @Override
    public void wanshanUserInfo(String bean) {
        // Success clears the temp pages and closes this screen; the returned string is not used.
        AppApplication.getInstance().clearTempPage();
        finish();
    }
    //名片
    @Override
    public void notifyNameCard(FileBean fileBean) {
        // The returned path is kept for submission and shown with any needed URL prefix added.
        nameCardImg=fileBean.getPath();
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(nameCardImg))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .error(R.drawable.bg_defalut_select_img)
                .into(nameCardIv);
        // Scanning the uploaded card leads to notifyCardMessage, which fills the name, company and
        // position fields.
        userInfoPresenter.scanNamecard(nameCardImg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the user submitted, skipped or left, so listeners get
        // the event in each case.
        RxBus.getDefault().post(new UserEvent());
    }
}
