/*
 * Builds the form for creating a new contact group or editing an existing one, keeping every
 * choice in one ContactGroupDetailBean that is serialized to JSON and sent through
 * ContactPresenter.createGroup. initView picks the mode: a bean passed under KeyConstant.KEY_BEAN
 * means editing and fills the form, otherwise a new bean gets default settings and the type from
 * the KEY_TYPE extra. Action sheets, child screens answered in onActivityResult, and the image
 * picker with its CommonPresenter upload each write both a label and the matching bean field.
 * beginCreateGroup needs the presenter created in initData, and goupCreate closes the screen in a
 * way that depends on the mode.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.iface.IUpLoadImageView;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupCreateBean;
import com.pelmeto.liao.module.contact.entity.OptionBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactGroupCreateView;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the saved group through IContactGroupCreateView and the uploaded icon through
 * IUpLoadImageView; the form state lives in detailBean and img_url.
 */
public class ContactCreateActivity extends BaseActivity implements IContactGroupCreateView, IUpLoadImageView {
    /**
     * 0 for create, 1 for edit; set once in initView from whether a bean was passed, then read
     * when choosing the option-screen id and what to do after saving.
     */
    private int pageType = 0;// 0:创建,1:编辑
    /**
     * Holds every setting sent on submit; it is not null after initView, because create mode
     * builds a fresh one.
     */
    private ContactGroupDetailBean detailBean;
    private ContactPresenter mContactPresenter;
    private TextView tv_shenhe, tv_jiami, tv_card, tv_range, tv_hangye, tv_remark, tv_option;
    private final int GET_OPTION = 100;
    private final int GET_REMARK = 101;
    private final int REQUEST_USER_HANGYE = 102;
    /**
     * Comma-joined industry values from the last selection made in this screen, sent back to the
     * selector as its preselection; it starts empty even in edit mode.
     */
    private String str_hangye = "";
    private final int GET_HANEYE = 10;
    private RoundedImageView iv_icon;
    private EditText et_title;
    /**
     * Icon path that starts from the bean's real image URL and is replaced by the uploaded file's
     * path; it is copied into the bean only when submitting.
     */
    private String img_url;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_create);
    }

    @Override
    protected void initView() {
        et_title = findViewById(R.id.et_title);
        tv_option = findViewById(R.id.tv_option);
        tv_shenhe = findViewById(R.id.tv_shenhe);
        tv_jiami = findViewById(R.id.tv_jiami);
        tv_card = findViewById(R.id.tv_card);
        tv_range = findViewById(R.id.tv_range);
        tv_hangye = findViewById(R.id.tv_hangye);
        tv_remark = findViewById(R.id.tv_remark);
        iv_icon = findViewById(R.id.iv_icon);
        // A serialized bean under KEY_BEAN selects edit mode; no bean selects create mode.
        detailBean = (ContactGroupDetailBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (detailBean != null) {
            pageType = 1;
            setTitleText("修改通讯录");
            ((TextView) findViewById(R.id.tv_comfirm)).setText("确认修改");
            et_title.setText(detailBean.getTitle());
            tv_option.setText(detailBean.getFields_str());

            // The stored path may lack the server prefix, so addPrexUrlIfNeed runs before Glide
            // loads it.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(detailBean.getImg_url())).into(iv_icon);

            // Each code maps to a label in the same order as the action sheets below: codes 1 and
            // 2 get their own labels and any other value falls to the last label, and sort 0 is
            // join time with anything else shown as pinyin.
            if (detailBean.getCheck_type() == 1) {
                tv_shenhe.setText("不审核");
            } else if (detailBean.getCheck_type() == 2) {
                tv_shenhe.setText("需要我的审核");
            } else {
                tv_shenhe.setText("禁止加入");
            }
            if (detailBean.getMobile_safe_type() == 1) {
                tv_jiami.setText("完全公开");
            } else if (detailBean.getMobile_safe_type() == 2) {
                tv_jiami.setText("同群不加密");
            } else {
                tv_jiami.setText("后9位加密");
            }
            if (detailBean.getCard_switch_type() == 1) {
                tv_card.setText("自由交换");
            } else if (detailBean.getCard_switch_type() == 2) {
                tv_card.setText("禁止交换");
            } else {
                tv_card.setText("群主引荐");
            }
            if (detailBean.getSort_type() == 0) {
                tv_range.setText("加入时间排序");
            } else {
                tv_range.setText("拼音排序");
            }
            tv_hangye.setText(detailBean.getHangye());
            tv_remark.setText(detailBean.getRemark());
        } else {
            pageType = 0;
            setTitleText("创建通讯录");
            ((TextView) findViewById(R.id.tv_comfirm)).setText("确认发起");
            // Create-mode defaults: type from the KEY_TYPE extra (2 when absent), join needs my
            // review (2), phone not masked within the group (2), free card exchange (1), join-time
            // sort (0).
            detailBean = new ContactGroupDetailBean();
            detailBean.setType(getIntent().getIntExtra("KEY_TYPE", 2));
            detailBean.setCheck_type(2);
            detailBean.setMobile_safe_type(2);
            detailBean.setCard_switch_type(1);
            detailBean.setSort_type(0);
            // Copies whatever remark text the layout starts with, so the bean and the label agree
            // before any edit.
            detailBean.setRemark(tv_remark.getText().toString());
        }
        setRightTvText("完成");
        // In edit mode this keeps the existing icon if the user never picks a new one.
        img_url = detailBean.getRealImg_url();
    }

    @Override
    protected void initEvent() {
        // The activity itself is the listener, so all of these clicks reach onClickEvent.
        iv_icon.setOnClickListener(this);
        tv_option.setOnClickListener(this);
        findViewById(R.id.ll_remark).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
        findViewById(R.id.rl_shenghe).setOnClickListener(this);
        findViewById(R.id.rl_tel_entype).setOnClickListener(this);
        findViewById(R.id.rl_card).setOnClickListener(this);
        findViewById(R.id.rl_range).setOnClickListener(this);
        findViewById(R.id.rl_hangye).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // beginCreateGroup relies on this presenter being set before any submit.
        mContactPresenter = new ContactPresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                // Single-image picker with camera; the chosen file's local path is uploaded, and
                // the result arrives later in notifyUpLoadImage rather than here.
                Album.image(mContext)
                        .singleChoice()
                        .columnCount(2)
                        .camera(true)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {
                                // An empty result uploads nothing and leaves the icon as it was.
                                if (result != null && result.size() > 0) {
                                    // A new CommonPresenter for each pick, with this activity
                                    // passed as both arguments.
                                    new CommonPresenter(ContactCreateActivity.this, ContactCreateActivity.this).upLoadImage(result.get(0).getPath());
                                }
                            }
                        }).start();
                break;
            case R.id.tv_option:
                // A new group has no id yet, so "0" is sent; in edit mode the group's own id is
                // passed to the option screen.
                if (pageType == 0) {
                    startActivityForResult(new Intent(this, ContactOptionActivity.class).putExtra("KEY_ID", "0"), GET_OPTION);
                } else {
                    startActivityForResult(new Intent(this, ContactOptionActivity.class).putExtra("KEY_ID", detailBean.getId()), GET_OPTION);
                }
                break;
            case R.id.ll_remark:
                // The current label text is the starting content; the edited remark comes back
                // through the application value stack, not the Intent.
                startActivityForResult(new Intent(this, ContactRemarkEditActivity.class).putExtra(KeyConstant.KEY_CONTENT, tv_remark.getText().toString()), GET_REMARK);
                break;
            // The toolbar's right text, labelled in initView, and the confirm button both submit
            // the same way.
            case R.id.rightTv:
            case R.id.tv_comfirm:
                beginCreateGroup();
                break;
            case R.id.rl_shenghe:
                // Each action sheet sets the bean code and the label together so they stay in
                // step, and dismissing it changes neither; review codes are 1 no review, 2 my
                // review, 3 joining forbidden.
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("请选择入群审核方式")
                        .addSheetItem("入群不审核", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCheck_type(1);
                                        tv_shenhe.setText("入群不审核");
                                    }
                                })
                        .addSheetItem("入群需要我的审核", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCheck_type(2);
                                        tv_shenhe.setText("入群需要我的审核");
                                    }
                                })
                        .addSheetItem("禁止加入", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCheck_type(3);
                                        tv_shenhe.setText("禁止加入");
                                    }
                                })
                        .create().show();
                break;
            case R.id.rl_tel_entype:

                // Phone visibility codes: 1 fully public, 2 not masked within the same group, 3
                // last nine digits masked.
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("手机号加密方式选择")
                        .addSheetItem("完全公开", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setMobile_safe_type(1);
                                        tv_jiami.setText("完全公开");
                                    }
                                })
                        .addSheetItem("同群不加密", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setMobile_safe_type(2);
                                        tv_jiami.setText("同群不加密");
                                    }
                                })
                        .addSheetItem("后9位加密", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setMobile_safe_type(3);
                                        tv_jiami.setText("后9位加密");
                                    }
                                })
                        .create().show();
                break;
            case R.id.rl_card:
                // Card exchange codes: 1 free, 2 forbidden, 3 introduced by the group owner.
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("名片交换方式选择")
                        .addSheetItem("自由交换", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCard_switch_type(1);
                                        tv_card.setText("自由交换");
                                    }
                                })
                        .addSheetItem("禁止交换", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCard_switch_type(2);
                                        tv_card.setText("禁止交换");
                                    }
                                })
                        .addSheetItem("群主引荐", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setCard_switch_type(3);
                                        tv_card.setText("群主引荐");
                                    }
                                })
                        .create().show();
                break;
            case R.id.rl_range:
                // Sort codes: 0 by join time, 1 by pinyin.
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("排序方式选择")
                        .addSheetItem("加入时间排序", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setSort_type(0);
                                        tv_range.setText("加入时间排序");
                                    }
                                })
                        .addSheetItem("拼音排序", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        detailBean.setSort_type(1);
                                        tv_range.setText("拼音排序");
                                    }
                                })
                        .create().show();
                break;
            case R.id.rl_hangye:
                // Opens the shared selector for the user-industry tag type in SINGLE_MULTI mode
                // with str_hangye preselected; the chosen SortItem list comes back in the Intent
                // under KEY_LIST.
                startActivityForResult(new Intent(mContext, CommonSelectActivity.class).putExtra("KEY_TITLE", "选择行业").putExtra("KEY_TYPE", TagType.USER_HANGYE.getType()).putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI).putExtra(KeyConstant.KEY_CONTENT, str_hangye), REQUEST_USER_HANGYE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on request code only: the option and remark results are read from the
        // application value stack, while the industry result is read from the returned Intent.
        if (requestCode == GET_OPTION) {
            ArrayList<OptionBean> fields = (ArrayList<OptionBean>) AppApplication.getInstance().getValueStack().get(KeyConstant.KEY_BEAN);
            String option = "";
            // A missing list leaves the label and bean unchanged; titles are joined with the
            // trailing slash kept, so titles A and B show as "A/B/".
            if (fields != null) {
                for (OptionBean bean : fields) {
                    option += (bean.getTitle() + "/");
                }
                tv_option.setText(option);
                detailBean.setFields(fields);
            }
        } else if (requestCode == GET_REMARK) {
            // Whatever is stored under KEY_CONTENT, null included, is written to both the label
            // and the bean.
            String remark = (String) AppApplication.getInstance().getValueStack().get(KeyConstant.KEY_CONTENT);
            tv_remark.setText(remark);
            detailBean.setRemark(remark);
        } else if (requestCode == REQUEST_USER_HANGYE) {
            if (data != null) {
                ArrayList<SortItem> result_list = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                // A null or empty list keeps the previous industry value.
                if (result_list != null && result_list.size() > 0) {
                    str_hangye = "";
                    for (SortItem item : result_list) {
                        str_hangye += (item.getValue() + ",");
                    }
                    // Drops the trailing comma left by the loop: values X and Y build "X,Y,",
                    // which becomes "X,Y".
                    if (str_hangye.endsWith(",")) {
                        str_hangye = str_hangye.substring(0, str_hangye.length() - 1);
                    }
                    tv_hangye.setText(str_hangye);
                    detailBean.setHangye(str_hangye);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves both create and edit. The title is read fresh from the field and img_url is copied in
     * just before serializing. Every other setting was already written into the bean as it
     * changed. The whole bean travels as one JSON string under the "obj" key.
     */
    private void beginCreateGroup() {
        String title = ((TextView) findViewById(R.id.et_title)).getText().toString().trim();
        detailBean.setTitle(title);
        detailBean.setImg_url(img_url);
        HashMap<String, Object> map = new HashMap<>();
        map.put("obj", new Gson().toJson(detailBean));
        mContactPresenter.createGroup(map);
    }

    @Override
    public void goupCreate(GroupCreateBean bean) {
        if (pageType == 0) {
            startActivity(new Intent(this, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", bean.getGroup_id()));
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void notifyUpLoadImage(FileBean fileBean) {
        // A null result keeps the current icon and img_url. The raw path is stored and the prefix
        // is added only for display, the same way initView loads a stored path.
        if (fileBean != null) {
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(fileBean.getPath())).into(iv_icon);
            img_url = fileBean.getPath();
        }
    }
}
