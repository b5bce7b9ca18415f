/*
 * Collects contact details for an application form, lets the user pick an award category and sends
 * the form through HaocailiaoPresenter. initView reads the category list, banner url, title and
 * optional message from the launching intent, and fills most fields from the stored user info. The
 * award picker sets currentItem, which submit later uses to choose the category id. When the
 * presenter reports back through commitComment, the message is shown and the screen closes.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoBaomingView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodCailiaoBaomingActivity extends BaseActivity implements IHaocailiaoBaomingView {

    private EditText et_name;
    private EditText et_company;
    private EditText et_org;
    private EditText et_phone;
    private EditText et_weixin;
    private EditText et_mail;
    private String title;
    private TextView tv_second_title;
    private TextView tv_tip;
    private ImageView img_banner;
    private HaocailiaoPresenter mHaocailiaoPresenter;
    private EditText et_award;
    /**
     * Award categories passed by the caller as a serializable extra; when it is null, tapping the
     * award field shows a toast instead of the picker.
     */
    private ArrayList<GoodCaiLiao> mCategoryList;
    /**
     * Index into mCategoryList of the picked award; -1 means none has been picked yet.
     */
    private int currentItem = -1;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_goodcailiao_baoming);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mCategoryList = (ArrayList<GoodCaiLiao>) intent.getSerializableExtra("bean");
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        img_banner = (ImageView) findViewById(R.id.img_banner);
        et_name = (EditText) findViewById(R.id.et_name);
        et_company = (EditText) findViewById(R.id.et_company);
        et_org = (EditText) findViewById(R.id.et_org);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_weixin = (EditText) findViewById(R.id.et_weixin);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_award = (EditText) findViewById(R.id.et_award);
        et_award.setHint("请选择奖项");
        et_award.setHintTextColor(Color.parseColor("#A8A49F"));
        // The award field cannot take focus, so it acts as a button that opens the picker rather
        // than accepting typed text.
        et_award.setFocusable(false);
        et_award.setFocusableInTouchMode(false);


        et_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryList != null) {
                    ActionSheetDialog dialog = new ActionSheetDialog(GoodCailiaoBaomingActivity.this).builder();
                    // The sheet gets one item per category, in list order, so sheet position
                    // matches list position.
                    for (GoodCaiLiao cailiao : mCategoryList) {
                        dialog.addSheetItem(cailiao.getTitle(), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The sheet index is treated as 1-based: tapping the first
                                        // item gives which 1, which maps to list index 0.
                                        currentItem = which - 1;
                                        et_award.setText(mCategoryList.get(currentItem).getTitle());
                                    }
                                });
                    }
                    dialog.create().show();
                } else {
                    showToast("加载奖项失败，请检查网络");
                }
            }
        });

        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(getIntent().getStringExtra("imgUrl"))).into(img_banner);
        // Prefills the form from the stored user profile, whose fields are read without a null
        // check; the weixin and award fields start empty.
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        et_name.setText(userInfoBean.getReal_name());
        et_company.setText(userInfoBean.getCompany_name());
        et_org.setText(userInfoBean.getZhiwei());
        et_phone.setText(userInfoBean.getMobile());
        et_mail.setText(userInfoBean.getEmail());
        title = intent.getStringExtra("title");
        if ("申请加入供应商".equals(title)) {
            setTitleText("申请加入");
            tv_second_title.setText("申请加入");
        } else {
            setTitleText("申请加入");
            tv_second_title.setText("申请加入");
        }
        // The tip keeps its layout text unless the caller passes a non-empty message.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("message"))) {
            tv_tip.setText(getIntent().getStringExtra("message"));
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here and used by submit, so submit relies on initData having
        // run.
        mHaocailiaoPresenter = new HaocailiaoPresenter((IHaocailiaoBaomingView) this, this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                submit();
                break;

        }
    }

    private void submit() {
        // Each field is trimmed of surrounding spaces before it goes into the request.
        String name = et_name.getText().toString().trim();
        String company = et_company.getText().toString().trim();
        String org = et_org.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String weixin = et_weixin.getText().toString().trim();
        String mail = et_mail.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("contact", name);
        params.put("mobile", phone);
        params.put("email", mail);
        params.put("company_name", company);
        // The picked award's id is sent. Without a pick the id extra is read with getStringExtra,
        // so the caller must pass id as a String. An int extra yields null here.
        params.put("category_id", currentItem >= 0 ? "" + mCategoryList.get(currentItem).getId() : getIntent().getStringExtra("id"));
        params.put("zhiwei", org);
        params.put("weixin", weixin);
        mHaocailiaoPresenter.commitBaoming(params);
    }

    @Override
    public void commitComment(String msg) {
        // The presenter's message is shown, then the screen closes and control returns to the
        // caller.
        showToast(msg);
        finish();
    }
}
