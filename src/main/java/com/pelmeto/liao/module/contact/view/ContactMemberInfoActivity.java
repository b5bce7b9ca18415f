/*
 * Loads a group member's card by the id and type passed in the intent, fills the editable fields
 * and the list of extra fields, and sends everything back through ContactPresenter when the user
 * confirms. Submitting needs the loaded bean, because it supplies the record id. The avatar is
 * picked with Album and uploaded through CommonPresenter, and its server path is kept in mImgUrl.
 * The industry is picked in CommonSelectActivity and returned through onActivityResult as a
 * comma-joined text.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.iface.IUpLoadImageView;
import com.pelmeto.liao.module.contact.adapter.ContactCardItemAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactMemberDetailView;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetAreaDialog;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactMemberInfoActivity extends BaseActivity implements IUpLoadImageView, IContactMemberDetailView {
    private ContactPresenter mContactPresenter;
    /**
     * Comma-joined values from the last industry selection, passed back to the selector as its
     * current content. It stays null until the user picks an industry at least once.
     */
    private String str_hangye;
    /**
     * The image path sent as img_url. It is first set from the loaded card's real image URL and
     * later replaced by the uploaded file's path.
     */
    private String mImgUrl = "";
    private TextView tv_hangye;
    private TextView tv_city;
    private RecyclerView recyclerView;
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_company;
    private EditText et_zhiwei;
    private EditText et_email;
    private EditText et_weixin;
    private RoundedImageView iv_avatar;
    private ContactCardItemAdapter adapter;
    private int REQUEST_USER_HANGYE = 100;
    /**
     * Stays null until getContactInfo receives a card; the confirm handler skips submitting while
     * it is null.
     */
    private GroupMemberDetailBean bean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_card_wansan);
    }

    @Override
    protected void initView() {
        setTitleText("完善我的名片");
        setRightTvText("确定");
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_company = (EditText) findViewById(R.id.et_company);
        et_zhiwei = (EditText) findViewById(R.id.et_zhiwei);
        et_email = (EditText) findViewById(R.id.et_email);
        et_weixin = (EditText) findViewById(R.id.et_weixin);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_hangye = (TextView) findViewById(R.id.tv_hangye);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.white));

        adapter = new ContactCardItemAdapter(this,true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
        findViewById(R.id.rl_hangye).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("KEY_ID"));
        // Type defaults to 0 when the intent has no KEY_TYPE.
        map.put("type", getIntent().getIntExtra("KEY_TYPE", 0));
        mContactPresenter.getContactInfo(map);
    }

    @Override
    public void getContactInfo(GroupMemberDetailBean bean) {
        // A null response leaves the form empty and bean null, so confirming does nothing.
        if (bean != null) {
            this.bean = bean;
            // The avatar is shown from getImg_url with any needed URL prefix added, but
            // getRealImg_Url is what is stored for submission.
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                    .into(iv_avatar);
            et_name.setText(bean.getName());
            et_mobile.setText(bean.getMobile());
            et_company.setText(bean.getCompany());
            et_zhiwei.setText(bean.getZhiwei());
            et_email.setText(bean.getEmail());
            et_weixin.setText(bean.getWeixin());
            tv_city.setText(bean.getCity());
            tv_hangye.setText(bean.getHangye());
            mImgUrl = bean.getRealImg_Url();
            adapter.addData(bean.getFields());
        }
    }

    /**
     * Sends the trimmed text of every field under fixed keys, then each extra field under its own
     * name. An extra field named like a fixed key, such as "city", overwrites that key because it
     * is put later.
     */
    private void upDateContactInfo() {
        HashMap<String, Object> map = new HashMap<>();
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String company = et_company.getText().toString().trim();
        String zhiwei = et_zhiwei.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String weixin = et_weixin.getText().toString().trim();
        String city = tv_city.getText().toString().trim();
        String hangye = tv_hangye.getText().toString().trim();
        map.put("id", bean.getId());
        map.put("img_url", mImgUrl);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("company", company);
        map.put("zhiwei", zhiwei);
        map.put("email", email);
        map.put("weixin", weixin);
        map.put("city", city);
        map.put("hangye", hangye);
        for (SortItem item : adapter.getDatas()) {
            map.put(item.getName(), item.getValue());
        }
        mContactPresenter.upDateGroupMemberInfo(map);
    }

    @Override
    public void upDateContactInfo(String message) {
        // On success the message is shown, RESULT_OK is returned to the caller and the screen
        // closes.
        showToast(message);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
            case R.id.tv_comfirm:
                if (bean != null) {
                    upDateContactInfo();
                }
                break;
            case R.id.rl_city:
                new ActionSheetAreaDialog(this)
                        .builder()
                        .setComfirmListener(new ActionSheetAreaDialog.ComfirmListener() {
                            @Override
                            public void result(String province, String city, String area) {
                                // Only the city is kept; the province and area from the dialog are
                                // not used.
                                tv_city.setText(city);
                            }
                        }).show();
                break;
            case R.id.rl_hangye:
                // The current selection is passed in so the selector can show it, and the result
                // comes back in onActivityResult under REQUEST_USER_HANGYE.
                startActivityForResult(new Intent(mContext, CommonSelectActivity.class)
                                .putExtra("KEY_TITLE", "选择行业")
                                .putExtra("KEY_TYPE", TagType.USER_HANGYE.getType())
                                .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                                .putExtra(KeyConstant.KEY_CONTENT, str_hangye),
                        REQUEST_USER_HANGYE);
                break;
            case R.id.iv_avatar:
                // singleChoice makes result.get(0) the picked file. Its upload result is delivered
                // to notifyUpLoadImage.
                Album.album(mContext)
                        .singleChoice()
                        .camera(true)
                        .columnCount(2)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {
                                new CommonPresenter(ContactMemberInfoActivity.this, ContactMemberInfoActivity.this).upLoadImage(result.get(0).getPath());
                            }
                        })
                        .start();
                break;
        }
    }

    @Override
    public void notifyUpLoadImage(FileBean fileBean) {
        // A null upload result leaves both the shown avatar and mImgUrl unchanged.
        if (fileBean != null) {
            mImgUrl = fileBean.getPath();
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(mImgUrl))
                    .into(iv_avatar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned data is read. Example: selected values "A" and
        // "B" build "A,B," and the trailing comma is cut to give "A,B". An empty or missing list
        // leaves the previous industry in place.
        if (requestCode == REQUEST_USER_HANGYE && data != null) {
            //行业
            ArrayList<SortItem> listHangye = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
            if (listHangye != null && listHangye.size() > 0) {
                str_hangye = "";
                for (SortItem item : listHangye) {
                    str_hangye += item.getValue() + ",";
                }
                if (str_hangye.endsWith(",")) {
                    str_hangye = str_hangye.substring(0, str_hangye.length() - 1);
                }
                tv_hangye.setText(str_hangye);
            }
        }
        // Called after the handling so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
