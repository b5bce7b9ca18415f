/*
 * Builds and submits one of many publishing or editing forms on a single screen, chosen by the
 * integer "item" extra. initView fills the contact block from the logged-in user and inflates the
 * matching form layout into ll_content. When the intent carries an existing entity, initView
 * pre-fills the form from it, and it may ask the presenter for the tips text shown under the form.
 * Selection rows open ItemListActivity for a result, and onActivityResult writes the chosen text
 * back while remembering the chosen indices in arrPosition or the two item lists, so the picker
 * can reopen on them. Request values collect in the shared params map; in this file the meeting
 * form is the one submitted, through publicLunTan and the presenter, whose callbacks bind the tips
 * and close the screen.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.Picker;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.DingYueHaoBean;
import com.pelmeto.liao.module.meeting.entity.FactoryBean;
import com.pelmeto.liao.module.meeting.entity.GongxuBeanDetail;
import com.pelmeto.liao.module.meeting.entity.IndustryParkDetail;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.InvestorDetail;
import com.pelmeto.liao.module.meeting.entity.MyZhuanTiItemBean;
import com.pelmeto.liao.module.meeting.entity.NameCardDetail;
import com.pelmeto.liao.module.meeting.entity.NewsDetail;
import com.pelmeto.liao.module.meeting.entity.ProductDetail;
import com.pelmeto.liao.module.meeting.entity.ProjectDetail;
import com.pelmeto.liao.module.meeting.entity.ShebeiOrXuqiuBean;
import com.pelmeto.liao.module.meeting.entity.SuperManDetail;
import com.pelmeto.liao.module.meeting.entity.TalentInfoDetail;
import com.pelmeto.liao.module.meeting.entity.TechnologyDemandDetail;
import com.pelmeto.liao.module.meeting.entity.TechnologySolutionDetail;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.entity.ZhiliXuqiuBean;
import com.pelmeto.liao.module.meeting.entity.ZhuanTiCateGoryBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialogWeel;
import com.pelmeto.liao.wiget.ActionSheetPicker;
import com.pelmeto.liao.wiget.ActionSheetTimeDialog;
import com.pelmeto.liao.wiget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布页面
 */
public class FabuActivity extends PickImgActivity {

    /**
     * Submit row at the bottom of the screen. initEvent attaches the submit handler to it, and the
     * report-request branch rewrites the text of its first child, so that child is expected to be
     * a TextView.
     */
    private RelativeLayout rl_fabu;
    /**
     * Container that receives the form layout inflated in initView. Each branch adds its own
     * inflated view here, so at most one form is shown per activity instance.
     */
    private LinearLayout ll_content;
    private EditText et_title;
    /**
     * Filled by bindWinxinTishi from the presenter's tips response. mailTv is also looked up again
     * by id and overwritten in two branches of initView before any tips arrive.
     */
    private TextView tipsTv, telTv, mailTv, weixinTv;
    /**
     * Contact block showing the logged-in user's name, phone, mail and company. publicLunTan reads
     * these views back as the contact parameters, so what is displayed here is what gets sent.
     */
    private TextView tv_name, tv_tel, tv_mail, tv_company;
    private EditText et_content, et_content1;
    /**
     * iv_pic is the form's main image and is registered under key 0 in initEvent when the inflated
     * layout contains one. iv_sponsor_logo exists only in the meeting form and sits under key 1.
     * publicLunTan reads getUrlMap with the same keys, 0 for img_url and 1 for Sponsor_logo.
     */
    private ImageView iv_pic, iv_sponsor_logo;
    /**
     * Created in init. initView's branches call getWengxintishi, which goes through this
     * presenter, so it must exist before initView runs; publicLunTan also submits through it.
     */
    private MeetingHomePresenter meetingHomePresenter;
    /**
     * 标题
     */
    private TextView tv_biaoti;
    /**
     * Form widgets shared across the branches of initView. Each branch binds only the widgets its
     * own layout contains, so in any given type most of these stay null and may be touched only by
     * code that belongs to that type.
     */
    private TextView tv_fenlei, tv_leixing, tv_time, tv_time_end;
    /**
     * timePicker is created the first time the time row of the test-requirement form is clicked
     * and is reused on later clicks.
     */
    private ActionSheetPicker timePicker, areaPicker;
    private TextView tv_diqu, tv_provice;
    private EditText et_orgName, et_guimo, et_orgWeb, et_address, et_time, et_percent, et_product, et_diqu, et_web;
    private EditText et_jihua, et_xingzhi, et_xueyuan, et_shiqu, et_weixin, et_sponsor, et_sponsor_tel, et_sponsor_content, et_jishuys;
    private EditText et_target, et_qingkuang, et_zhinan, et_price, et_weibo, et_zhiwei, et_jingli, et_zhuanye, et_xueli, et_jianjie, et_qq, et_salary, et_renshu;
    private EditText et_startTime, et_endTime;
    /**
     * Request parameters for the submit call. initView seeds the contact fields, branches add edit
     * ids such as txtid or id, the test-requirement switch writes is_renzheng, and publicLunTan
     * fills in the rest before handing the map to the presenter.
     */
    private HashMap<String, Object> params;
    private UserToken userToken;
    private UserInfoBean userInfo;
    /**
     * Value of the "item" extra. It selects the layout in initView and gates submission in
     * initEvent, where it is compared against one fixed value.
     */
    private int type;
    /**
     * Live switch of the meeting form. Its listener keeps live_type in step with the checked
     * state.
     */
    private SwitchButton sb_zibo;
    private CheckBox cb_protocol;
    /**
     * Reused by each picker case in onClickEvent to build the ItemListActivity request. initView
     * declares a local variable with the same name that shadows this field.
     */
    private Intent intent;
    /**
     * Entity objects read from the intent in their own branches to pre-fill the subscription,
     * topic and topic-news forms.
     */
    private DingYueHaoBean mDingYueHaoData;
    private MyZhuanTiItemBean zhuanTi;
    private TextView tv_protocol, lingyu, anli, edu, jieduan, fangshi, tv_zlzt;
    private TextView zhouqi, status, tv_type;
    private TextView danbi;
    private ZhuanTiCateGoryBean zhuanTiBean;
    /**
     * Two toggle pairs: the financing and merger options of the project form, and the part-time
     * and full-time options of the two talent forms. Which option is chosen is shown by which
     * TextView of a pair is enabled.
     */
    private LinearLayout ll_type_rongzi, ll_type_binggou, ll_type_jianzhi, ll_type_quanzhi;
    private TextView tv_jingyan, tv_xueli, tv_status, tv_type_rongzi, tv_type_binggou, tv_type_jianzhi, tv_type_quanzhi;
    /**
     * Sent as live_type by publicLunTan: 1 while the meeting form's live switch is checked, 0
     * otherwise and by default.
     */
    private int live_type = 0;
    /**
     * Number field of the technology solution and technology demand forms. Both layouts give it
     * the id et_biaohao.
     */
    private EditText bianhao;
    private EditText xiangshu;
    /**
     * Root view inflated by the five test, factory and demand branches. onActivityResult later
     * reads it to show the category chosen under request code 123.
     */
    private View view;
    /**
     * Maps an image slot key to the ImageView that shows it. Key 1 is added in the meeting branch
     * of initView, and key 0 is added in initEvent; the map is then passed to setImageViews.
     */
    Map<Integer, ImageView> imgMap = new HashMap<>();

    /**
     * Sets the toolbar style and the screen layout, then creates the presenter with this activity.
     */
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_fabu);
        meetingHomePresenter = new MeetingHomePresenter(this, this);
    }

    /**
     * Builds the form for the requested type. It loads the user's contact data, inflates the
     * type's layout into ll_content, binds its widgets, registers click targets, pre-fills from an
     * entity extra when present, and in several branches requests tips. The branches are mutually
     * exclusive; a type that none of them matches, including the default 0 when the extra is
     * missing, leaves ll_content empty and shows only the contact block.
     */
    @Override
    protected void initView() {

        // Created before any branch runs, because branches and switch listeners write txtid, id or
        // is_renzheng into it.
        params = new HashMap<String, Object>();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tipsTv = (TextView) findViewById(R.id.tipsTv);
        telTv = (TextView) findViewById(R.id.telTv);
        mailTv = (TextView) findViewById(R.id.mailTv);
        weixinTv = (TextView) findViewById(R.id.weixinTv);
        rl_fabu = (RelativeLayout) findViewById(R.id.rl_fabu);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        // Both values are read from the application object and dereferenced without a check, so
        // this screen assumes a user's info and token are already present there.
        userInfo = AppApplication.getInstance().getUserInfoBean();
        userToken = AppApplication.getInstance().getUserToken();

        tv_name.setText(userInfo.getReal_name());
        tv_tel.setText(userInfo.getMobile());
        tv_mail.setText(userInfo.getEmail());
        tv_company.setText(userInfo.getCompany_name());

        // Seeds the contact parameters. publicLunTan overwrites the same keys with the text of the
        // contact views before submitting.
        params.put("contact", userInfo.getReal_name());
        params.put("mobile", userInfo.getMobile());
        params.put("email", userInfo.getEmail());
        params.put("company_name", userInfo.getCompany_name());

        //获取发布项目的类型
        Intent intent = getIntent();
        // Missing extras fall back to 0, which matches no branch below.
        type = intent.getIntExtra("item", 0);
        if (160526002 == type) {
            setTitleText("新闻投稿");
            // Inflating with a null parent discards the root's layout_ attributes, so addView
            // applies ll_content's default layout params to the form instead.
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_news, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            // hintColor is a field initializer declared near the end of the class; Java runs field
            // initializers at construction, so it is already set when initView uses it.
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            // Edit mode: when a news entity was passed, its fields pre-fill the form. Stored text
            // uses HTML line breaks, which are turned into newlines for editing, so "a<br />b"
            // appears as two lines "a" and "b".
            NewsDetail newsDetail = (NewsDetail) getIntent().getSerializableExtra("news");
            if (newsDetail != null) {
                et_title.setText(newsDetail.getTitle());
                et_content.setText(newsDetail.getContent().replace("<br />", "\n"));
                // Slot 0 of getUrlMap keeps the stored relative path, while the preview loads that
                // path appended to the site host.
                getUrlMap().put(0, newsDetail.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + newsDetail.getImg_url()).into(iv_pic);
                // txtid identifies the existing record being edited. It is only added when an
                // entity was passed, so a new submission carries no txtid.
                params.put("txtid", newsDetail.getId());
            }
        } else if (16081801 == type) {
            // The screen title comes from the KEY_TITLE extra, defaulting to "申请报道" when the extra
            // is empty.
            String title = getIntent().getStringExtra("KEY_TITLE");
            if (StringUtil.isEmpty(title)) title = "申请报道";
            setTitleText(title);
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_baodao, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            ((TextView) rl_fabu.getChildAt(0)).setText("立即申请");
            // The tips type depends on the title: when the title equals the same literal used as
            // the news-submission screen title, tips type 15 is requested, and any other title
            // requests 16.
            if ("新闻投稿".equals(title)) {
                getWengxintishi(15);
            } else {
                getWengxintishi(16);
            }
        } else if (2201 == type) {
            //是投资人修改
            setTitleText("投资人发布");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_investor, null);
            et_orgName = (EditText) content.findViewById(R.id.et_orgName);
            tv_provice = (TextView) content.findViewById(R.id.tv_provice);
            tv_diqu = (TextView) content.findViewById(R.id.tv_diqu);
            et_guimo = (EditText) content.findViewById(R.id.et_jigou);
            et_orgWeb = (EditText) content.findViewById(R.id.et_orgWeb);
            lingyu = (TextView) content.findViewById(R.id.tv_lingyu);
            jieduan = (TextView) content.findViewById(R.id.tv_jieduan);
            danbi = (TextView) content.findViewById(R.id.tv_danbi);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content1 = (EditText) content.findViewById(R.id.et_content1);

            et_orgName.setHintTextColor(Color.parseColor(hintColor));
            et_guimo.setHintTextColor(Color.parseColor(hintColor));
            tv_provice.setHintTextColor(Color.parseColor(hintColor));
            tv_diqu.setHintTextColor(Color.parseColor(hintColor));
            et_orgWeb.setHintTextColor(Color.parseColor(hintColor));
            lingyu.setHintTextColor(Color.parseColor(hintColor));
            jieduan.setHintTextColor(Color.parseColor(hintColor));
            danbi.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            et_content1.setHintTextColor(Color.parseColor(hintColor));

            // Each of these rows is dispatched through onClickEvent: the province row opens the
            // address wheel, and the field, stage and amount rows open ItemListActivity with
            // request codes 118, 119 and 120. The shiqu row has no matching case there.
            content.findViewById(R.id.rl_investor_provice).setOnClickListener(this);
            content.findViewById(R.id.rl_investor_shiqu).setOnClickListener(this);
            content.findViewById(R.id.rl_investor_lingyu).setOnClickListener(this);
            content.findViewById(R.id.rl_investor_jieduan).setOnClickListener(this);
            content.findViewById(R.id.rl_investor_danbiketou).setOnClickListener(this);

            // Under the "bean" key this branch expects an InvestorDetail; other branches read the
            // same key as a different type.
            InvestorDetail investorDetail = (InvestorDetail) getIntent().getSerializableExtra("bean");
            if (investorDetail != null) {
                et_orgName.setText(investorDetail.getTitle());
                // Province and city are joined with a single space, the same format that
                // showAddressDialog writes into this view.
                tv_provice.setText(investorDetail.getProvince() + " " + investorDetail.getShiqu());
                et_orgWeb.setText(investorDetail.getZhiwei());
                lingyu.setText(investorDetail.getGuanzhu_tags());
                jieduan.setText(investorDetail.getTouzijieduan());
                danbi.setText(investorDetail.getDanbiketou());
                et_content.setText(investorDetail.getTouzianli());
                et_content1.setText(investorDetail.getChuangyejingli());
            }
            ll_content.addView(content);
            ((TextView) findViewById(R.id.mailTv)).setText("contact@mail.example");
            getWengxintishi(6);
        } else if (160527011 == type) {
            setTitleText("投资机构发布");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_financing, null);
            et_orgName = (EditText) content.findViewById(R.id.et_orgName);
            et_time = (EditText) content.findViewById(R.id.et_time);
            et_diqu = (EditText) content.findViewById(R.id.et_diqu);
            et_orgWeb = (EditText) content.findViewById(R.id.et_orgWeb);
            et_content = (EditText) content.findViewById(R.id.et_content);

            et_orgName.setHintTextColor(Color.parseColor(hintColor));
            et_time.setHintTextColor(Color.parseColor(hintColor));
            et_diqu.setHintTextColor(Color.parseColor(hintColor));
            et_orgWeb.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            ((TextView) findViewById(R.id.mailTv)).setText("contact@mail.example");
        } else if (160527010 == type) {
            setTitleText("发布项目");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_project, null);
            et_orgName = (EditText) content.findViewById(R.id.et_orgName);
            et_target = (EditText) content.findViewById(R.id.et_target);
            et_percent = (EditText) content.findViewById(R.id.et_percent);
            et_qingkuang = (EditText) content.findViewById(R.id.et_qingkuang);
            et_jihua = (EditText) content.findViewById(R.id.et_jihua);

            et_orgName.setHintTextColor(Color.parseColor(hintColor));
            et_target.setHintTextColor(Color.parseColor(hintColor));
            et_percent.setHintTextColor(Color.parseColor(hintColor));
            et_qingkuang.setHintTextColor(Color.parseColor(hintColor));
            et_jihua.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);

            // Financing and merger act as a two-option choice. onClickEvent enables the clicked
            // option and disables the other one.
            ll_type_rongzi = (LinearLayout) content.findViewById(R.id.ll_type_rongzi);
            ll_type_binggou = (LinearLayout) content.findViewById(R.id.ll_type_binggou);
            tv_type_rongzi = (TextView) content.findViewById(R.id.tv_type_rongzi);
            tv_type_binggou = (TextView) content.findViewById(R.id.tv_type_binggou);

            ll_type_rongzi.setClickable(true);
            ll_type_binggou.setClickable(true);
            ll_type_rongzi.setOnClickListener(this);
            ll_type_binggou.setOnClickListener(this);

            ll_content.addView(content);
            // Edit mode for a project. The numeric target and share values are turned into text by
            // concatenating them with an empty string, so 50 becomes "50".
            ProjectDetail projectDetail = (ProjectDetail) getIntent().getSerializableExtra("projectDetail");
            if (projectDetail != null) {
                et_orgName.setText(projectDetail.getTitle());
                et_target.setText("" + projectDetail.getRzmubiao());
                et_percent.setText("" + projectDetail.getChuranggufen());
                et_qingkuang.setText(projectDetail.getXiangmu_qingkang().replace("<br />", "\n"));
                et_jihua.setText(projectDetail.getShangye_jihua().replace("<br />", "\n"));
                // An exact match of the service type against the financing literal selects that
                // option; any other value, including null, selects the merger option.
                if ("融资项目".equals(projectDetail.getFuwu_type())) {
                    tv_type_rongzi.setEnabled(true);
                    tv_type_binggou.setEnabled(false);
                } else {
                    tv_type_rongzi.setEnabled(false);
                    tv_type_binggou.setEnabled(true);
                }
                getUrlMap().put(0, projectDetail.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + projectDetail.getImg_url()).into(iv_pic);
                params.put("txtid", projectDetail.getId());
            }
            getWengxintishi(4);
        } else if (160527012 == type) {
            setTitleText("发布会议");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_luntan, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            tv_fenlei = (TextView) content.findViewById(R.id.tv_fenlei);
            tv_leixing = (TextView) content.findViewById(R.id.tv_leixing);
            sb_zibo = (SwitchButton) content.findViewById(R.id.sb_zibo);

            content.findViewById(R.id.rl_fenlei).setOnClickListener(this);
            content.findViewById(R.id.rl_huiyileixing).setOnClickListener(this);
            content.findViewById(R.id.rl_time).setOnClickListener(this);
            content.findViewById(R.id.rl_time_end).setOnClickListener(this);
            // Mirrors the switch into live_type, which publicLunTan later sends. Without a toggle
            // event the field keeps its initial 0.
            sb_zibo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        live_type = 1;
                    } else {
                        live_type = 0;
                    }
                }
            });
            et_address = (EditText) content.findViewById(R.id.et_address);
            tv_time = (TextView) content.findViewById(R.id.tv_time);
            tv_time_end = (TextView) content.findViewById(R.id.tv_time_end);
            et_price = (EditText) content.findViewById(R.id.et_price);
            et_jianjie = (EditText) content.findViewById(R.id.et_jianjie);
            et_sponsor = (EditText) content.findViewById(R.id.et_sponsor);
            et_sponsor_tel = (EditText) content.findViewById(R.id.et_sponsor_tel);
            et_sponsor_content = (EditText) content.findViewById(R.id.et_sponsor_content);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_sponsor.setHintTextColor(Color.parseColor(hintColor));
            et_sponsor_tel.setHintTextColor(Color.parseColor(hintColor));
            et_sponsor_content.setHintTextColor(Color.parseColor(hintColor));
            tv_fenlei.setHintTextColor(Color.parseColor(hintColor));
            tv_leixing.setHintTextColor(Color.parseColor(hintColor));
            et_address.setHintTextColor(Color.parseColor(hintColor));
            tv_time.setHintTextColor(Color.parseColor(hintColor));
            tv_time_end.setHintTextColor(Color.parseColor(hintColor));
            et_price.setHintTextColor(Color.parseColor(hintColor));
            et_jianjie.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            iv_sponsor_logo = (ImageView) content.findViewById(R.id.iv_sponsor_logo);
            // Registers the sponsor logo under key 1 so its picked path is stored in getUrlMap
            // slot 1, which publicLunTan sends as Sponsor_logo.
            imgMap.put(1, iv_sponsor_logo);
            ll_content.addView(content);

            // Edit mode for a meeting. publicLunTan reads this extra again to add txtid, so it is
            // not stored here.
            InvestmentMeeting meetingBean = (InvestmentMeeting) getIntent().getSerializableExtra("meetingBean");
            if (meetingBean != null) {
                et_title.setText(meetingBean.getTitle());
                et_address.setText(meetingBean.getLocation());
                et_jianjie.setText(meetingBean.getZhaiyao());
                // The path kept for submission comes from getActrulImg_url, while the preview
                // loads getImg_url.
                getUrlMap().put(0, meetingBean.getActrulImg_url());
                Glide.with(mContext).load("http://www.site.example" + meetingBean.getImg_url()).into(iv_pic);
            }
            getWengxintishi(10);
        } else if (160527013 == type) {
            setTitleText("发布技术方案");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_fangan, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            // Pre-fills the number field from the solution's getNumber. The click rows below map
            // to request codes 102 to 106, 111 and 116 in onClickEvent.
            bianhao = (EditText) content.findViewById(R.id.et_biaohao);
            lingyu = (TextView) content.findViewById(R.id.tv_lingyu_value);
            anli = (TextView) content.findViewById(R.id.tv_anli_value);
            edu = (TextView) content.findViewById(R.id.tv_edu_value);
            jieduan = (TextView) content.findViewById(R.id.tv_jianduan_value);
            fangshi = (TextView) content.findViewById(R.id.tv_fangshi_value);
            et_qingkuang = (EditText) content.findViewById(R.id.et_qingkuang);
            tv_diqu = (TextView) content.findViewById(R.id.tv_diqu);
            tv_zlzt = (TextView) content.findViewById(R.id.tv_zlzt);
            et_jishuys = (EditText) content.findViewById(R.id.et_jishuys);
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            bianhao.setHintTextColor(Color.parseColor(hintColor));
            et_qingkuang.setHintTextColor(Color.parseColor(hintColor));

            // Each row opens ItemListActivity with its own request code and passes the last chosen
            // index from arrPosition, so the list can reopen on the previous selection.
            content.findViewById(R.id.rl_lingyu).setOnClickListener(this);
            content.findViewById(R.id.rl_anli).setOnClickListener(this);
            content.findViewById(R.id.rl_touzhie).setOnClickListener(this);
            content.findViewById(R.id.rl_jishujieduan).setOnClickListener(this);
            content.findViewById(R.id.rl_hezhuofangshi).setOnClickListener(this);
            content.findViewById(R.id.rl_mdiqu).setOnClickListener(this);
            content.findViewById(R.id.rl_zlzt).setOnClickListener(this);

            ll_content.addView(content);

            // Edit mode for a technology solution; the description text has its HTML line breaks
            // turned into newlines.
            TechnologySolutionDetail technologyDetail = (TechnologySolutionDetail) getIntent().getSerializableExtra("detail");
            if (technologyDetail != null) {
                et_title.setText(technologyDetail.getTitle());
                bianhao.setText(technologyDetail.getNumber());
                lingyu.setText(technologyDetail.getLingyu());
                anli.setText(technologyDetail.getSyal());
                edu.setText(technologyDetail.getFeiyong());
                jieduan.setText(technologyDetail.getJishujieduan());
                fangshi.setText(technologyDetail.getHzfs());
                et_qingkuang.setText(technologyDetail.getContent().replace("<br />", "\n"));
                tv_diqu.setText(technologyDetail.getProvince());
                tv_zlzt.setText(technologyDetail.getZhuanli_status());
                et_jishuys.setText(technologyDetail.getJishuyoushi());
                getUrlMap().put(0, technologyDetail.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + technologyDetail.getImg_url()).into(iv_pic);
                params.put("txtid", technologyDetail.getId());
            }
            getWengxintishi(11);
        } else if (160527014 == type) {
            //是技术需求发布
            setTitleText("发布技术需求");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_xuqiu, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            bianhao = (EditText) content.findViewById(R.id.et_biaohao);
            zhouqi = (TextView) content.findViewById(R.id.tv_zhouqi_value);
            tv_type = (TextView) content.findViewById(R.id.tv_type_value);
            fangshi = (TextView) content.findViewById(R.id.tv_fangshi_value);
            lingyu = (TextView) content.findViewById(R.id.tv_lingyu_value);
            tv_diqu = (TextView) content.findViewById(R.id.tv_diqu_value);
            edu = (TextView) content.findViewById(R.id.tv_edu_value);
            status = (TextView) content.findViewById(R.id.tv_status_value);
            et_qingkuang = (EditText) content.findViewById(R.id.et_qingkuang);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_qingkuang.setHintTextColor(Color.parseColor(hintColor));
            bianhao.setHintTextColor(Color.parseColor(hintColor));

            // These rows map to request codes 107 to 113. Several of them share arrPosition slots
            // with the solution form's rows, which works because only one form is built per
            // activity.
            content.findViewById(R.id.rl_zhouqi).setOnClickListener(this);
            content.findViewById(R.id.rl_leixing).setOnClickListener(this);
            content.findViewById(R.id.rl_fangshi).setOnClickListener(this);
            content.findViewById(R.id.rl_mlingyu).setOnClickListener(this);
            content.findViewById(R.id.rl_mdiqu).setOnClickListener(this);
            content.findViewById(R.id.rl_mtouzi).setOnClickListener(this);
            content.findViewById(R.id.rl_mzhuangtai).setOnClickListener(this);

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);

            // Edit mode for a technology demand, pre-filling the selection views with their stored
            // text but leaving arrPosition at -1.
            TechnologyDemandDetail technologyDetail = (TechnologyDemandDetail) getIntent().getSerializableExtra("detail");
            if (technologyDetail != null) {
                et_title.setText(technologyDetail.getTitle());
                bianhao.setText(technologyDetail.getNumber());
                zhouqi.setText(technologyDetail.getZhouqi());
                tv_type.setText(technologyDetail.getLeixing());
                fangshi.setText(technologyDetail.getHzfs());
                lingyu.setText(technologyDetail.getLingyu());
                tv_diqu.setText(technologyDetail.getProvince());
                edu.setText(technologyDetail.getFeiyong());
                status.setText(technologyDetail.getXq_status());
                et_qingkuang.setText(technologyDetail.getContent().replace("<br />", "\n"));
                getUrlMap().put(0, technologyDetail.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + technologyDetail.getImg_url()).into(iv_pic);
                params.put("txtid", technologyDetail.getId());
            }
            getWengxintishi(13);
        } else if (160527015 == type) {
            //是产业园项目
            setTitleText("发布产业园");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_industy, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_product = (EditText) content.findViewById(R.id.et_product);
            et_web = (EditText) content.findViewById(R.id.et_web);
            et_address = (EditText) content.findViewById(R.id.et_address);
            et_content = (EditText) content.findViewById(R.id.et_content);

            et_zhinan = (EditText) content.findViewById(R.id.et_zhinan);
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_product.setHintTextColor(Color.parseColor(hintColor));
            et_web.setHintTextColor(Color.parseColor(hintColor));
            et_address.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            et_zhinan.setHintTextColor(Color.parseColor(hintColor));

            ll_content.addView(content);
            IndustryParkDetail industryPark = (IndustryParkDetail) getIntent().getSerializableExtra("industry");
            if (industryPark != null) {
                et_title.setText(industryPark.getTitle());
                et_product.setText(industryPark.getChanpin());
                et_web.setText(industryPark.getWangzhi());
                et_address.setText(industryPark.getDizhi());
                et_content.setText(industryPark.getYuanqujieshao().replace("<br />", "\n"));
                et_zhinan.setText(industryPark.getTouzizhinan().replace("<br />", "\n"));
                // The park's image comes from the first entry of its list. The guard skips the
                // preview and slot 0 when the list is null or empty.
                if (industryPark.getList() != null && industryPark.getList().size() > 0) {
                    getUrlMap().put(0, industryPark.getList().get(0).getOriginal_path());
                    // Unlike most branches, this path is loaded as is, without the site host in
                    // front of it.
                    Glide.with(mContext).load(industryPark.getList().get(0).getOriginal_path()).into(iv_pic);
                }
                params.put("txtid", industryPark.getId());
            }
        } else if (160527016 == type) {
            //是名片发布
            setTitleText("名片发布");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_mingpian, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_address = (EditText) content.findViewById(R.id.et_address);
            et_web = (EditText) content.findViewById(R.id.et_web);
            et_weixin = (EditText) content.findViewById(R.id.et_weixin);
            et_qq = (EditText) content.findViewById(R.id.et_qq);
            et_weibo = (EditText) content.findViewById(R.id.et_weibo);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_address.setHintTextColor(Color.parseColor(hintColor));
            et_web.setHintTextColor(Color.parseColor(hintColor));
            et_weixin.setHintTextColor(Color.parseColor(hintColor));
            et_qq.setHintTextColor(Color.parseColor(hintColor));
            et_weibo.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            // Edit mode for a name card; the personal introduction has its HTML line breaks turned
            // into newlines.
            NameCardDetail nameCard = (NameCardDetail) getIntent().getSerializableExtra("nameCard");
            if (nameCard != null) {
                et_title.setText(nameCard.getTitle());
                et_address.setText(nameCard.getDizhi());
                et_web.setText(nameCard.getWangzhi());
                et_weixin.setText(nameCard.getWeixin());
                et_qq.setText(nameCard.getQq());
                et_weibo.setText(nameCard.getSina_weibo());
                et_content.setText(nameCard.getGerenjieshao().replace("<br />", "\n"));
                getUrlMap().put(0, nameCard.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + nameCard.getImg_url()).into(iv_pic);
                params.put("txtid", nameCard.getId());
            }
        } else if (160527017 == type) {
            //是新品发布
            setTitleText("新品发布");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_product, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            // Edit mode for a product: title, content and image are pre-filled, and txtid is
            // added.
            ProductDetail productDetail = (ProductDetail) getIntent().getSerializableExtra("product");
            if (productDetail != null) {
                et_title.setText(productDetail.getTitle());
                et_content.setText(productDetail.getContent().replace("<br />", "\n"));
                getUrlMap().put(0, productDetail.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + productDetail.getImg_url()).into(iv_pic);
                params.put("txtid", productDetail.getId());
            }
        } else if (160527018 == type) {
            setTitleText("发布招聘");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_rencai, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            tv_diqu = (TextView) content.findViewById(R.id.tv_diqu);
            et_renshu = (EditText) content.findViewById(R.id.et_renshu);
            et_guimo = (EditText) content.findViewById(R.id.et_guimo);
            et_salary = (EditText) content.findViewById(R.id.et_salary);
            et_address = (EditText) content.findViewById(R.id.et_address);
            et_xingzhi = (EditText) content.findViewById(R.id.et_xingzhi);
            et_zhuanye = (EditText) content.findViewById(R.id.et_zhuanye);
            tv_jingyan = (TextView) content.findViewById(R.id.tv_jingyan);
            tv_xueli = (TextView) content.findViewById(R.id.tv_xueli);
            et_qingkuang = (EditText) content.findViewById(R.id.et_qingkuang);

            et_salary.setHintTextColor(Color.parseColor(hintColor));
            et_address.setHintTextColor(Color.parseColor(hintColor));
            et_xingzhi.setHintTextColor(Color.parseColor(hintColor));
            et_zhuanye.setHintTextColor(Color.parseColor(hintColor));
            et_title.setHintTextColor(Color.parseColor(hintColor));
            tv_diqu.setHintTextColor(Color.parseColor(hintColor));
            et_renshu.setHintTextColor(Color.parseColor(hintColor));
            et_guimo.setHintTextColor(Color.parseColor(hintColor));
            tv_jingyan.setHintTextColor(Color.parseColor(hintColor));
            tv_xueli.setHintTextColor(Color.parseColor(hintColor));
            et_qingkuang.setHintTextColor(Color.parseColor(hintColor));

            // The experience row opens request 101, while the region and education views
            // themselves are click targets for requests 111 and 114.
            content.findViewById(R.id.rl_jingyan).setOnClickListener(this);
            //全职or兼职
            ll_type_jianzhi = (LinearLayout) content.findViewById(R.id.ll_type_jianzhi);
            ll_type_quanzhi = (LinearLayout) content.findViewById(R.id.ll_type_quanzhi);
            tv_type_jianzhi = (TextView) content.findViewById(R.id.tv_type_jianzhi);
            tv_type_quanzhi = (TextView) content.findViewById(R.id.tv_type_quanzhi);
            // tv_diqu shares its onClickEvent case with rl_mdiqu, so both open the same region
            // list under request 111.
            tv_diqu.setOnClickListener(this);
            tv_xueli.setOnClickListener(this);
            ll_type_jianzhi.setOnClickListener(this);
            ll_type_quanzhi.setOnClickListener(this);

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            TalentInfoDetail talentInfo = (TalentInfoDetail) getIntent().getSerializableExtra("talent");
            if (talentInfo != null) {
                et_title.setText(talentInfo.getTitle());
                // An exact match of the stored nature with the full-time literal enables the
                // full-time option; any other value enables part-time.
                if ("全职".equals(talentInfo.getXingzhi())) {
                    tv_type_quanzhi.setEnabled(true);
                    tv_type_jianzhi.setEnabled(false);
                } else {
                    tv_type_quanzhi.setEnabled(false);
                    tv_type_jianzhi.setEnabled(true);
                }
                tv_diqu.setText(talentInfo.getDiqu());
                et_renshu.setText(talentInfo.getRenshu());
                et_guimo.setText(talentInfo.getGuimo());
                tv_jingyan.setText(talentInfo.getJingyan());
                tv_xueli.setText(talentInfo.getXueli());
                et_qingkuang.setText(talentInfo.getGongzuozhize().replace("<br />", "\n"));
                getUrlMap().put(0, talentInfo.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + talentInfo.getImg_url()).into(iv_pic);
                params.put("txtid", talentInfo.getId());
            }
        } else if (160527019 == type) {
            //发布人才
            setTitleText("发布人才");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_qiuzhi, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            tv_diqu = (TextView) content.findViewById(R.id.tv_diqu);
            tv_jingyan = (TextView) content.findViewById(R.id.tv_jingyan);
            tv_xueli = (TextView) content.findViewById(R.id.tv_xueli);
            et_zhiwei = (EditText) content.findViewById(R.id.et_zhiwei);
            et_guimo = (EditText) content.findViewById(R.id.et_guimo);
            et_xueyuan = (EditText) content.findViewById(R.id.et_xueyuan);
            et_shiqu = (EditText) content.findViewById(R.id.et_shiqu);
            et_qingkuang = (EditText) content.findViewById(R.id.et_qingkuang);
            et_jingli = (EditText) content.findViewById(R.id.et_jingli);
            et_salary = (EditText) content.findViewById(R.id.et_salary);
            tv_status = (TextView) content.findViewById(R.id.tv_status);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            tv_diqu.setHintTextColor(Color.parseColor(hintColor));
            tv_jingyan.setHintTextColor(Color.parseColor(hintColor));
            tv_xueli.setHintTextColor(Color.parseColor(hintColor));
            et_zhiwei.setHintTextColor(Color.parseColor(hintColor));
            et_guimo.setHintTextColor(Color.parseColor(hintColor));
            et_xueyuan.setHintTextColor(Color.parseColor(hintColor));
            et_shiqu.setHintTextColor(Color.parseColor(hintColor));
            et_qingkuang.setHintTextColor(Color.parseColor(hintColor));
            et_jingli.setHintTextColor(Color.parseColor(hintColor));
            et_salary.setHintTextColor(Color.parseColor(hintColor));
            tv_status.setHintTextColor(Color.parseColor(hintColor));

            // Same pattern as the job form, plus tv_status, which opens request 115 for the job
            // status list.
            content.findViewById(R.id.rl_jingyan).setOnClickListener(this);
            ll_type_jianzhi = (LinearLayout) content.findViewById(R.id.ll_type_jianzhi);
            ll_type_quanzhi = (LinearLayout) content.findViewById(R.id.ll_type_quanzhi);
            tv_type_jianzhi = (TextView) content.findViewById(R.id.tv_type_jianzhi);
            tv_type_quanzhi = (TextView) content.findViewById(R.id.tv_type_quanzhi);
            tv_diqu.setOnClickListener(this);
            tv_xueli.setOnClickListener(this);
            tv_status.setOnClickListener(this);
            ll_type_jianzhi.setOnClickListener(this);
            ll_type_quanzhi.setOnClickListener(this);
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);
            // Edit mode for a talent entry. The major is shown in et_guimo, and both work and
            // education histories have their HTML line breaks turned into newlines.
            SuperManDetail superMany = (SuperManDetail) getIntent().getSerializableExtra("superMan");
            if (superMany != null) {
                et_title.setText(superMany.getTitle());
                tv_diqu.setText(superMany.getDiqu());
                tv_jingyan.setText(superMany.getJingyan());
                tv_xueli.setText(superMany.getXueli());
                et_zhiwei.setText(superMany.getZhiwei());
                et_guimo.setText(superMany.getMajor());
                et_xueyuan.setText(superMany.getCollege());
                et_shiqu.setText(superMany.getShiqu());
                et_salary.setText(superMany.getSalary());
                tv_status.setText(superMany.getJob_status());
                et_qingkuang.setText(superMany.getGongzuojingli().replace("<br />", "\n"));
                et_jingli.setText(superMany.getJiaoyujingli().replace("<br />", "\n"));
                if ("全职".equals(superMany.getXingzhi())) {
                    tv_type_quanzhi.setEnabled(true);
                    tv_type_jianzhi.setEnabled(false);
                } else {
                    tv_type_quanzhi.setEnabled(false);
                    tv_type_jianzhi.setEnabled(true);
                }
                getUrlMap().put(0, superMany.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + superMany.getImg_url()).into(iv_pic);
                params.put("txtid", superMany.getId());
            }
        }
        else if (type == 16062201) {
            // New topic column: only a title and an image, with no pre-fill and no tips request.
            setTitleText("专题栏目发布");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_zhuanti, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            ll_content.addView(content);

        } else if (type == 16062401) {
            setTitleText("修改专题栏目");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_zhuanti, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);

            et_title.setHintTextColor(Color.parseColor(hintColor));
            // Edit mode for a topic column. The entity is kept in the zhuanTi field, and only its
            // title and image are pre-filled.
            zhuanTi = (MyZhuanTiItemBean) getIntent().getSerializableExtra("zhuanTi");
            if (zhuanTi != null) {
                et_title.setText(zhuanTi.getTitle());
                getUrlMap().put(0, zhuanTi.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + zhuanTi.getImg_url()).into(iv_pic);
            }
            ll_content.addView(content);
        }
        else if (type == 16062402) {
            setTitleText("发布专题新闻");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_zhuanti_news, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);
            // Topic news reads a ZhuanTiCateGoryBean under the "bean" key and fills the content
            // field from its summary.
            zhuanTiBean = (ZhuanTiCateGoryBean) getIntent().getSerializableExtra("bean");
            if (zhuanTiBean != null) {
                et_title.setText(zhuanTiBean.getTitle());
                et_content.setText(zhuanTiBean.getZhaiyao().replace("<br />", "\n"));
                getUrlMap().put(0, zhuanTiBean.getImg_url());
                Glide.with(mContext).load("http://www.site.example" + zhuanTiBean.getImg_url()).into(iv_pic);
            }
            ll_content.addView(content);
        } else if (16062801 == type) {
            // The "title" extra is concatenated into the screen title, the heading, both field
            // labels and both hints, so all of them change together with it.
            String title = getIntent().getStringExtra("title");
            setTitleText("创建" + title);
            // This view lives in the activity layout rather than the inflated form and is only
            // made visible for this type.
            findViewById(R.id.create_public_account_tips).setVisibility(View.VISIBLE);
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_dingyue, null);

            tv_biaoti = (TextView) content.findViewById(R.id.tv_biaoti);
            tv_biaoti.setText("创建" + title);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            ((TextView) content.findViewById(R.id.tv_mingcheng)).setText(title + "名称");
            ((TextView) content.findViewById(R.id.tv_neirong)).setText(title + "简介");
            et_title.setHint("请填写" + title + "名称");
            et_content.setHint("请填写您" + title + "的简介");

            cb_protocol = (CheckBox) content.findViewById(R.id.cb_protocol);
            tv_protocol = (TextView) content.findViewById(R.id.tv_protocol);
            // The protocol text opens ProtolWebViewActivity; nothing else is passed to it.
            tv_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FabuActivity.this, ProtolWebViewActivity.class);
                    startActivity(intent);
                }
            });

            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));

            iv_pic = (ImageView) content.findViewById(R.id.iv_pic);

            ll_content.addView(content);
            mDingYueHaoData = (DingYueHaoBean) getIntent().getSerializableExtra("data");
            if (mDingYueHaoData != null) {
                et_title.setText(mDingYueHaoData.getTitle());
                et_content.setText(mDingYueHaoData.getContent());
                getUrlMap().put(0, mDingYueHaoData.getImg_url());
                // The subscription image path is loaded as is, without the site host in front of
                // it.
                Glide.with(mContext).load((mDingYueHaoData.getImg_url())).into(iv_pic);
            }
        } else if(16081701 == type){
            setTitleText("发布供应");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_gx_gongying, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            // Supply and demand forms both read a GongxuBeanDetail under the "gongxu" key and
            // pre-fill only the title and content.
            GongxuBeanDetail bean = (GongxuBeanDetail) getIntent().getSerializableExtra("gongxu");
            if (bean != null) {
                et_title.setText(bean.getTitle());
                et_content.setText(bean.getContent().replace("<br />", "\n"));
            }
        }else if(16081702 == type){
            setTitleText("发布需求");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_gx_xuqiu, null);
            et_title = (EditText) content.findViewById(R.id.et_title);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_title.setHintTextColor(Color.parseColor(hintColor));
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            GongxuBeanDetail bean = (GongxuBeanDetail) getIntent().getSerializableExtra("gongxu");
            if (bean != null) {
                et_title.setText(bean.getTitle());
                et_content.setText(bean.getContent().replace("<br />", "\n"));
            }
        }else if(16111201 == type){
            setTitleText("提交留言");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            // Message form without a tips request. The next four types reuse this same layout, and
            // three of them request tips.
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
        }else if(17011201 == type){
            setTitleText("提交留言");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            getWengxintishi(100);
        }else if(17011202 == type){
            setTitleText("提交留言");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            // The prompt is placed in the field as editable text rather than set as a hint.
            et_content.setText("请填写留言信息，需描述清楚项目信息!");
            ll_content.addView(content);
            getWengxintishi(100);
        }else if(17011203 == type){
            setTitleText("提交留言");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            getWengxintishi(12);
        }else if(17011204 == type){
            setTitleText("提交留言");
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
            getWengxintishi(14);
        } else if(18041701 == type){
            setTitleText("发布测试需求");
            view = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_test_xuqiu, null);
            // Certification defaults to 1 for a new request. The switch listener and the edit-mode
            // entity both overwrite this key.
            params.put("is_renzheng",1);
            SwitchButton sb = (SwitchButton) view.findViewById(R.id.sb_renzheng);
            // Keeps is_renzheng in params in step with the switch, sending 1 when checked and 0
            // when unchecked.
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
                        params.put("is_renzheng", 1);
                    } else {
                        params.put("is_renzheng", 0);
                    }
                }
            });
            // Declared final so the time row's click listener below can read it for the picker's
            // default value.
            final ShebeiOrXuqiuBean bean = (ShebeiOrXuqiuBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if(bean!=null){
                ((EditText) view.findViewById(R.id.et_title)).setText(bean.getTitle());
                ((EditText) view.findViewById(R.id.et_content)).setText(bean.getSpecial_demand());
                ((EditText) view.findViewById(R.id.et_remark)).setText(bean.getRemark());
                ((EditText) view.findViewById(R.id.et_position)).setText(bean.getCe_address());
                ((EditText) view.findViewById(R.id.et_time)).setText(bean.getCe_time());
                ((EditText) view.findViewById(R.id.et_price)).setText(bean.getPrice());
                ((TextView) view.findViewById(R.id.tv_category)).setText(bean.getCategory());
                // These test, factory and demand branches send the edited record's id under "id",
                // where the older forms use "txtid".
                params.put("id",bean.getId());
                params.put("is_renzheng",bean.getIs_renzheng());
                // A stored value of 0 unchecks the switch; any other value checks it.
                if(bean.getIs_renzheng()==0){
                    sb.setChecked(false);
                }else {
                    sb.setChecked(true);
                }
            }
            // The parameter named view is the clicked time row and shadows the view field. tv_time
            // is looked up inside it, so that TextView must be a descendant of rl_time.
            view.findViewById(R.id.rl_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The picker is built once and reused, so the confirm listener and the default
                    // value are set only on the first click.
                    if(timePicker == null){
                        timePicker = new ActionSheetPicker(mContext).builder()
                                .setPicker(new Picker(ActionSheetPicker.PickerType.DATEPICKER))
                                .setComfirmListener(new ActionSheetPicker.ComfirmListener() {
                                    @Override
                                    public void result(ArrayList<SortItem> items) {
                                        // Joins the picked parts with a dash after each one. For
                                        // the parts "Y", "M" and "D" the loop builds "Y-M-D-".
                                        String time = "";
                                        for (SortItem item : items) {
                                            time += item.getItem() + "-";
                                        }
                                        // Drops the trailing dash, so "Y-M-D-" becomes "Y-M-D".
                                        time = time.substring(0, time.length() - 1);
                                        ((TextView) view.findViewById(R.id.tv_time)).setText(time.trim());
                                    }
                                });
                        // The default date comes from the edited record's stored test time and is
                        // applied only when the picker is first created.
                        if(bean!=null){
                            timePicker.setDefaultDateTimePickItem(bean.getCe_time());
                        }
                    }
                    timePicker.show();
                }
            });
            // The category row opens the multi-select list under request 123, whose result is
            // written into this view's tv_category.
            view.findViewById(R.id.rl_category).setOnClickListener(this);
            ll_content.addView(view);
        }else if(18041702 == type){
            setTitleText("发布测试设备");
            view = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_test_shebei, null);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            ShebeiOrXuqiuBean bean = (ShebeiOrXuqiuBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if(bean!=null){
                ((EditText) view.findViewById(R.id.et_title)).setText(bean.getTitle());
                ((EditText) view.findViewById(R.id.et_content)).setText(bean.getSpecial_demand());
                ((EditText) view.findViewById(R.id.et_remark)).setText(bean.getRemark());
                ((EditText) view.findViewById(R.id.et_anli)).setText(bean.getAnli());
                ((EditText) view.findViewById(R.id.et_position)).setText(bean.getCe_address());
                ((EditText) view.findViewById(R.id.et_time)).setText(bean.getCe_time());
                ((EditText) view.findViewById(R.id.et_price)).setText(bean.getPrice());
                ((TextView) view.findViewById(R.id.tv_category)).setText(bean.getCategory());
                // The equipment image path is loaded as is, without the site host in front, and
                // stored in slot 0.
                Glide.with(mContext).load(bean.getImg_url()).into(iv_pic);
                getUrlMap().put(0, bean.getImg_url());
                params.put("id",bean.getId());
            }
            view.findViewById(R.id.rl_category).setOnClickListener(this);
            ll_content.addView(view);
        }else if(18041703 == type){
            setTitleText("发布闲置工厂");
            view = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_factory, null);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            // Factory edit mode reads a FactoryBean under KeyConstant.KEY_BEAN, which is the same
            // key the other test and factory branches use for their own bean types.
            FactoryBean bean = (FactoryBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if(bean!=null){
                ((EditText) view.findViewById(R.id.et_title)).setText(bean.getTitle());
                ((EditText) view.findViewById(R.id.et_position)).setText(bean.getLocation());
                ((EditText) view.findViewById(R.id.et_content)).setText(bean.getContent());
                Glide.with(mContext).load(bean.getImg_url()).into(iv_pic);
                getUrlMap().put(0,bean.getImg_url());
                params.put("id",bean.getId());
            }
            ll_content.addView(view);
        }else if(18041704 == type){
            setTitleText("发布加工需求");
            view = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_factory_xuqiu, null);
            // Processing and intellectual demand share include_factory_xuqiu and differ only in
            // the entity class they read from the intent.
            FactoryBean bean = (FactoryBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if(bean!=null){
                ((EditText) view.findViewById(R.id.et_title)).setText(bean.getTitle());
                ((EditText) view.findViewById(R.id.et_content)).setText(bean.getContent());
                params.put("id",bean.getId());
            }
            ll_content.addView(view);
        }else if(18041705 == type){
            setTitleText("发布智力需求");
            view = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_factory_xuqiu, null);
            ZhiliXuqiuBean bean = (ZhiliXuqiuBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if(bean!=null){
                ((EditText) view.findViewById(R.id.et_title)).setText(bean.getTitle());
                ((EditText) view.findViewById(R.id.et_content)).setText(bean.getContent());
                params.put("id",bean.getId());
            }
            ll_content.addView(view);
        } else if(18041706 == type){
            setTitleText("我要咨询");
            // Consultation form: the plain message layout without a tips request.
            View content = LayoutInflater.from(FabuActivity.this).inflate(R.layout.include_liuyan, null);
            et_content = (EditText) content.findViewById(R.id.et_content);
            et_content.setHintTextColor(Color.parseColor(hintColor));
            ll_content.addView(content);
        }
    }

    /**
     * Wires the submit row and registers the image views with the base class. It runs after
     * initView has chosen the form, because both the type check and iv_pic depend on that choice.
     */
    @Override
    protected void initEvent() {
        rl_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有发布会议在此处提交
                if (type == 160527012) {
                    publicLunTan();
                }
            }
        });
        // Only forms whose layout has an iv_pic get key 0. The meeting form's key 1 was already
        // added in initView, so its map holds both entries when passed on.
        if (iv_pic != null) {
            imgMap.put(0, iv_pic);
            setImageViews(imgMap);
        }
    }

    /**
     * Nothing is loaded here; tips requests start from the branches of initView.
     */
    @Override
    protected void initData() {
    }

    /**
     * Handles the clicks registered with this activity in initView, switching on the view id.
     * Picker cases start ItemListActivity for a result, toggle cases flip an enabled pair, and the
     * remaining cases open the local time and address dialogs.
     */
    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.rl_mzhuangtai:
                // Picker pattern: the request code is sent both as an extra and to
                // startActivityForResult, together with a list title and the last chosen index
                // from arrPosition, which is -1 before any choice. onActivityResult uses the same
                // code to decide which view receives the result.
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 113);
                intent.putExtra("title", "选择需求状态");
                intent.putExtra("position", arrPosition[6]);
                startActivityForResult(intent, 113);
                break;
            case R.id.rl_mtouzi:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 112);
                intent.putExtra("title", "选择投资额");
                intent.putExtra("position", arrPosition[5]);
                startActivityForResult(intent, 112);
                break;
            case R.id.rl_zhouqi:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 107);
                intent.putExtra("title", "选择研发周期");
                intent.putExtra("position", arrPosition[0]);
                startActivityForResult(intent, 107);
                break;
            case R.id.rl_leixing:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 108);
                intent.putExtra("title", "选择研发类型");
                intent.putExtra("position", arrPosition[1]);
                startActivityForResult(intent, 108);
                break;
            case R.id.rl_fangshi:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 109);
                intent.putExtra("title", "选择合作方式");
                intent.putExtra("position", arrPosition[2]);
                startActivityForResult(intent, 109);
                break;
            case R.id.rl_mlingyu:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 110);
                intent.putExtra("title", "选择领域");
                intent.putExtra("position", arrPosition[3]);
                startActivityForResult(intent, 110);
                break;
            case R.id.rl_lingyu:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 102);
                intent.putExtra("title", "选择领域");
                intent.putExtra("position", arrPosition[0]);
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_anli:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 103);
                intent.putExtra("title", "选择案例");
                intent.putExtra("position", arrPosition[1]);
                startActivityForResult(intent, 103);
                break;
            case R.id.rl_touzhie:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 104);
                intent.putExtra("title", "选择投资额");
                intent.putExtra("position", arrPosition[2]);
                startActivityForResult(intent, 104);
                break;
            case R.id.rl_jishujieduan:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 105);
                intent.putExtra("title", "选择技术阶段");
                intent.putExtra("position", arrPosition[3]);
                startActivityForResult(intent, 105);
                break;
            case R.id.rl_zlzt:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 116);
                intent.putExtra("title", "选择专利状态");
                intent.putExtra("position", arrPosition[5]);
                startActivityForResult(intent, 116);
                break;
            case R.id.rl_hezhuofangshi:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 106);
                intent.putExtra("title", "选择合作方式");
                intent.putExtra("position", arrPosition[4]);
                startActivityForResult(intent, 106);
                break;
            // Clicking tv_diqu itself and clicking the rl_mdiqu row both start request 111 with
            // slot 4 as the previous index.
            case R.id.tv_diqu:
            case R.id.rl_mdiqu:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 111);
                intent.putExtra("title", "选择地区");
                intent.putExtra("position", arrPosition[4]);
                startActivityForResult(intent, 111);
                break;
            case R.id.rl_jingyan:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 101);
                intent.putExtra("title", "选择经验");
                intent.putExtra("position", arrPosition[0]);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_xueli:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 114);
                intent.putExtra("title", "选择学历");
                intent.putExtra("position", arrPosition[7]);
                startActivityForResult(intent, 114);
                break;
            case R.id.tv_status:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 115);
                intent.putExtra("title", "选择工作状态");
                intent.putExtra("position", arrPosition[8]);
                startActivityForResult(intent, 115);
                break;
            // Enables the clicked option and disables its partner, so exactly one option of the
            // pair stays enabled after the click.
            case R.id.ll_type_rongzi:
                if (tv_type_binggou.isEnabled()) {
                    tv_type_binggou.setEnabled(false);
                }
                tv_type_rongzi.setEnabled(true);
                break;
            case R.id.ll_type_binggou:
                if (tv_type_rongzi.isEnabled()) {
                    tv_type_rongzi.setEnabled(false);
                }
                tv_type_binggou.setEnabled(true);
                break;
            case R.id.ll_type_jianzhi:
                if (tv_type_quanzhi.isEnabled()) {
                    tv_type_quanzhi.setEnabled(false);
                }
                tv_type_jianzhi.setEnabled(true);
                break;
            case R.id.ll_type_quanzhi:
                if (tv_type_jianzhi.isEnabled()) {
                    tv_type_jianzhi.setEnabled(false);
                }
                tv_type_quanzhi.setEnabled(true);
                break;
            case R.id.rl_fenlei:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 121);
                intent.putExtra("title", "选择分类");
                intent.putExtra("position", arrPosition[0]);
                // Forwards the category list received in the "bean" extra; publicLunTan later
                // searches that same list to turn the chosen text into an id.
                intent.putExtra("bean", getIntent().getSerializableExtra("bean"));
                startActivityForResult(intent, 121);
                break;
            case R.id.rl_huiyileixing:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 122);
                intent.putExtra("title", "选择类型");
                // Multi-select requests send the previously chosen indices as positionList and
                // type 1 instead of a single position.
                intent.putExtra("positionList", item_list1);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 122);
                break;
            case R.id.rl_time:
                // Start and end rows share one dialog helper, each passing the TextView to fill.
                showTimeSelectDialog(tv_time);
                break;
            case R.id.rl_time_end:
                showTimeSelectDialog(tv_time_end);
                break;
            case R.id.rl_investor_provice:
                // Opens the province and city wheel for the investor form.
                showAddressDialog();
                break;
            case R.id.rl_investor_lingyu:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 118);
                intent.putExtra("title", "选择领域");
                intent.putExtra("type", 1);
                intent.putExtra("positionList", item_list1);
                startActivityForResult(intent, 118);
                break;
            case R.id.rl_investor_jieduan:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 119);
                intent.putExtra("title", "选择阶段");
                intent.putExtra("type", 1);
                intent.putExtra("positionList", item_list2);
                startActivityForResult(intent, 119);
                break;
            case R.id.rl_investor_danbiketou:
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 120);
                intent.putExtra("title", "选择额度");
                intent.putExtra("position", arrPosition[0]);
                startActivityForResult(intent, 120);
                break;
            case R.id.rl_category://需求分类
                intent = new Intent(FabuActivity.this, ItemListActivity.class);
                intent.putExtra("requestCode", 123);
                intent.putExtra("title", "选择分类");
                intent.putExtra("positionList", item_list1);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 123);
                break;
        }
    }

    /**
     * Shows a fresh time dialog each call and writes the confirmed value into the given view.
     */
    private void showTimeSelectDialog(final TextView timeView) {
        new ActionSheetTimeDialog(this).builder().setComfirmListener(new ActionSheetTimeDialog.ComfirmListener() {
            @Override
            public void result(String y, String m, String d, String h, String min) {
                // The parts are joined as given, with no padding, so "5", "6", "7", "8" and "9"
                // give "5-6-7 8:9".
                timeView.setText(y + "-" + m + "-" + d + " " + h + ":" + min);
            }
        }).show();
    }

    /**
     * Shows a fresh province and city wheel each call and writes the confirmed pair into
     * tv_provice.
     */
    private void showAddressDialog() {
        new ActionSheetDialogWeel(this).builder().setComfirmListener(new ActionSheetDialogWeel.ComfirmListener() {
            @Override
            public void result(String provice, String shiqu) {
                // Joined with a single space, the same format the edit pre-fill in initView uses.
                tv_provice.setText(provice + " " + shiqu);
            }
        }).show();
    }

    /**
     * 提交会议
     */
    protected void publicLunTan() {
        // Reads the meeting form's fields, all trimmed. The views used here are bound only in the
        // meeting branch of initView, and initEvent calls this method only for that type.
        String title = et_title.getText().toString().trim();    //---标题
        String fenlei = tv_fenlei.getText().toString().trim();  //---分类
        String leixing = tv_leixing.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String time = tv_time.getText().toString().trim();
        String time_end = tv_time_end.getText().toString().trim();
        String price = et_price.getText().toString().trim();

        String jianjie = et_jianjie.getText().toString().trim();
        //类型id
        String category_id = "0";
        // Maps the chosen category text back to its id by exact match over the "bean" list. The
        // last match wins, and no list or no match leaves "0". For example, with entries "A" id 3
        // and "B" id 7, choosing "B" gives "7".
        ArrayList<SortItem> categories = (ArrayList<SortItem>) getIntent().getSerializableExtra("bean");
        if (categories != null) {
            for (SortItem item : categories) {
                if (item.getItem().equals(fenlei)) {
                    category_id = "" + item.getId();
                }
            }
        }
        // The token is read from the application object captured in initView.
        params.put("token", userToken.getToken());
        // Re-reads the contact views and overwrites the values seeded in initView.
        params.put("contact", tv_name.getText().toString().trim());
        params.put("mobile", tv_tel.getText().toString().trim());
        params.put("email", tv_mail.getText().toString().trim());
        params.put("company_name", tv_company.getText().toString().trim());
        // TextUtils.isEmpty treats both a missing slot and an empty string as empty, so img_url is
        // sent as "" rather than null.
        params.put("img_url", TextUtils.isEmpty((CharSequence) getUrlMap().get(0)) ? "" : getUrlMap().get(0));
        params.put("category_id", category_id);
        params.put("hyhy_leixing", leixing);
        params.put("title", title);
        params.put("location", address);
        params.put("time", time);
        params.put("end_time", time_end);
        // 0 or 1 depending on the live switch's last toggle event.
        params.put("live_type", live_type);
        params.put("canhui_price", price);
        params.put("sponsor", et_sponsor.getText().toString().trim());
        // Slot 1 of getUrlMap holds the sponsor logo path registered through imgMap key 1.
        params.put("Sponsor_logo", TextUtils.isEmpty((CharSequence) getUrlMap().get(1)) ? "" : getUrlMap().get(1));
        params.put("Sponsor_tel", et_sponsor_tel.getText().toString().trim());
        params.put("Sponsor_content", et_sponsor_content.getText().toString().trim());
        params.put("content", jianjie);
        // Adds txtid only when editing an existing meeting, the same way initView does for the
        // other types.
        InvestmentMeeting meetingBean = (InvestmentMeeting) getIntent().getSerializableExtra("meetingBean");
        if (meetingBean != null) {
            params.put("txtid", meetingBean.getId());
        }
        // The presenter reports back through bindSubmitMeeting.
        meetingHomePresenter.submitMeeting(params);
    }

    /**
     * Does nothing here; the meeting type shown in tv_leixing comes from the request 122 result
     * instead.
     */
    @Override
    public void getMeetingLeixing(ArrayList<SortItem> items) {
    }

    /**
     * Binds the presenter's tips response. An empty WeChat value hides the whole weixinLl row
     * instead of showing a blank line.
     */
    @Override
    public void bindWinxinTishi(TipsBean tipsBean) {
        tipsTv.setText(tipsBean.getInfo());
        telTv.setText(tipsBean.getTel());
        mailTv.setText(tipsBean.getEmail());
        // StringUtil.isEmpty decides whether the WeChat row is shown or filled.
        if (StringUtil.isEmpty(tipsBean.getWeixin())) {
            findViewById(R.id.weixinLl).setVisibility(View.GONE);
        } else {
            weixinTv.setText(tipsBean.getWeixin());
        }
    }

    /**
     * After a submit response, shows the message, sets RESULT_CANCELED as the result and closes
     * the screen.
     */
    @Override
    public void bindSubmitMeeting(String msg) {
        showToast("" + msg);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Requests tips of the given kind through the presenter, which answers via bindWinxinTishi.
     * The parameter shadows the type field, so only the argument is sent under the "type" key.
     */
    private void getWengxintishi(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        meetingHomePresenter.getWengxintishi(map);
    }

    /**
     * Last chosen index per single-select picker, with -1 meaning nothing chosen yet. A slot's
     * meaning depends on the form; slot 0, for example, is shared by requests 101, 102, 107, 117,
     * 120 and 121, which works because only one form is built per activity.
     */
    private int[] arrPosition = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Chosen indices for multi-select pickers. item_list1 is shared by requests 118, 122 and 123,
     * and item_list2 by request 119; each result replaces the whole list.
     */
    private ArrayList<Integer> item_list1 = new ArrayList<>();
    private ArrayList<Integer> item_list2 = new ArrayList<>();
    /**
     * Parsed with Color.parseColor throughout initView, which throws on a string that is not a
     * valid color, so this must stay in a form such as #RRGGBB.
     */
    private String hintColor = "#CCCCCC";

    /**
     * Routes ItemListActivity results by request code to the matching view and remembers the
     * chosen index or index list for the next opening. A null data intent, such as when the list
     * is left without a choice, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:   //经验
                if (data != null) {
                    // Single-select pattern: the returned position goes into the slot that
                    // onClickEvent sent for this code, and the displayed text defaults to "" when
                    // the value extra is absent. Picking index 2 under request 110, for instance,
                    // stores 2 in slot 3 and sends it as the position on the next opening.
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    tv_jingyan.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 102:   //领域
                if (data != null) {
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    lingyu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 103:   //案例
                if (data != null) {
                    arrPosition[1] = data.getExtras().getInt("position", -1);
                    anli.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 104:   //投资额
                if (data != null) {
                    arrPosition[2] = data.getExtras().getInt("position", -1);
                    edu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 105:   //技术阶段
                if (data != null) {
                    arrPosition[3] = data.getExtras().getInt("position", -1);
                    jieduan.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 106:   //合作方式
                if (data != null) {
                    arrPosition[4] = data.getExtras().getInt("position", -1);
                    fangshi.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 107:   //周期
                if (data != null) {
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    zhouqi.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 108:   //研发类型
                if (data != null) {
                    arrPosition[1] = data.getExtras().getInt("position", -1);
                    tv_type.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 109:   //合作方式
                if (data != null) {
                    arrPosition[2] = data.getExtras().getInt("position", -1);
                    fangshi.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 110:   //领域
                if (data != null) {
                    arrPosition[3] = data.getExtras().getInt("position", -1);
                    lingyu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 111:   //地区
                if (data != null) {
                    arrPosition[4] = data.getExtras().getInt("position", -1);
                    tv_diqu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 112:   //投资额
                if (data != null) {
                    arrPosition[5] = data.getExtras().getInt("position", -1);
                    edu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 113:   //需求状态
                if (data != null) {
                    arrPosition[6] = data.getExtras().getInt("position", -1);
                    status.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 114:   //学历
                if (data != null) {
                    arrPosition[7] = data.getExtras().getInt("position", -1);
                    tv_xueli.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 115:   //工作状态
                if (data != null) {
                    arrPosition[8] = data.getExtras().getInt("position", -1);
                    tv_status.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 116:   //专利状态
                if (data != null) {
                    arrPosition[5] = data.getExtras().getInt("position", -1);
                    tv_zlzt.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 117:
                if (data != null) {
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    tv_diqu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 118:
                if (data != null) {
                    // Multi-select pattern: the returned positionList replaces the stored list and
                    // the value text fills the view.
                    item_list1 = data.getExtras().getIntegerArrayList("positionList");
                    lingyu.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 119:
                if (data != null) {
                    item_list2 = data.getExtras().getIntegerArrayList("positionList");
                    jieduan.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 120:
                if (data != null) {
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    danbi.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 121: //--分类
                if (data != null) {
                    arrPosition[0] = data.getExtras().getInt("position", -1);
                    tv_fenlei.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 122: //--会议类型
                if (data != null) {
                    item_list1 = data.getExtras().getIntegerArrayList("positionList");
                    tv_leixing.setText(data.getExtras().getString("value", ""));
                }
                break;
            case 123:   //需求分类
                if (data != null) {
                    // The chosen category text goes into the tv_category of the form root kept in
                    // the view field.
                    item_list1 = data.getExtras().getIntegerArrayList("positionList");
                    ((TextView) view.findViewById(R.id.tv_category)).setText(data.getExtras().getString("value", ""));
                }
                break;
        }
        // Called for every request code, including those handled above, so the base class also
        // receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
