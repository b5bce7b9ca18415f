/*
 * Runs the meeting sign-up form: initData sends three presenter requests keyed by the "KEY_ID"
 * extra (meeting detail, phone number and company-type list), and the presenter answers through
 * the bind callbacks, which store the results in fields. The detail answer also decides which form
 * rows and which submit button are visible. Choices come from two action sheets (gongKaiStatus,
 * ruzhuStatus) and two child activities whose results are written back into labels. Submitting
 * copies every field into one parameter map for joinMeeting, and a successful join opens a dialog
 * whose buttons route onward by the "KEY_TYPE" extra. The presenter is created in initView, so
 * initView must run before initData.
 */
package com.pelmeto.liao.module.meeting.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.JoinMeetingBean;
import com.pelmeto.liao.module.meeting.entity.MeetingTelBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSignUpNewView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingSignUpNewActivity extends BaseActivity implements IMeetingSignUpNewView {
    /**
     * Set only by bindSignUpMeeting; while it is null, submit clicks do nothing.
     */
    private InvestmentMeeting mInvestmentMeeting;
    private MeetingHomePresenter meetingHomePresenter;
    private String meetingId;
    /**
     * Sent as "is_public"; it starts at 1 and the gongkai sheet sets it to 1 or 0.
     */
    private int gongKaiStatus = 1;
    /**
     * Company-type list from the presenter, passed unchanged to MeetingCompanyTypeActivity; it is
     * null if that response has not arrived yet.
     */
    private ArrayList<SortItem> mQiyeList;
    /**
     * The two request codes tell the child activities apart in onActivityResult.
     */
    private final int REQUEST_ZANZHU = 10;
    private final int REQUEST_QIEYTYPE = 11;
    /**
     * Filled by bindMeetingSignUpTelephone; until then the dial click only shows a toast.
     */
    private String tel;
    /**
     * Sent as "has_ruzhu"; it defaults to 0 until the ruzhu sheet sets it.
     */
    private int ruzhuStatus;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_sign_up_new);
        // Adds this screen to the application-wide list of temporary pages.
        AppApplication.getInstance().getTempPages().add(this);
    }

    @Override
    protected void initView() {
        setTitleText("会议报名");
        KeyboardUtils.initFloatLayout(this, findViewById(R.id.rootLl));
        // Pre-fills the form from the cached user; with no user, the fields keep their layout
        // content.
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            ((EditText) findViewById(R.id.userNameEt)).setText(userInfoBean.getReal_name());
            ((EditText) findViewById(R.id.mobileEt)).setText(userInfoBean.getMobile());
            ((EditText) findViewById(R.id.emailEt)).setText(userInfoBean.getEmail());
            ((EditText) findViewById(R.id.companyNameEt)).setText(userInfoBean.getCompany_name());
            ((EditText) findViewById(R.id.zhiweiEt)).setText(userInfoBean.getZhiwei());
            ((EditText) findViewById(R.id.productEt)).setText(userInfoBean.getProduct());
        }
        // The view callbacks of this presenter are the bind methods below.
        meetingHomePresenter = new MeetingHomePresenter(this, this);
    }

    @Override
    protected void initEvent() {
        // Every view registered here is handled by a case in onClickEvent, which switches on the
        // view id.
        findViewById(R.id.zanzhuRl).setOnClickListener(this);
        findViewById(R.id.qiyeTypeRl).setOnClickListener(this);
        findViewById(R.id.ruzhuRl).setOnClickListener(this);
        findViewById(R.id.gongkaiRl).setOnClickListener(this);
        findViewById(R.id.userBtnTv).setOnClickListener(this);
        findViewById(R.id.sysTelTv).setOnClickListener(this);
        findViewById(R.id.sysBtnTv).setOnClickListener(this);
        findViewById(R.id.baoMingXieyiTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves meetingId null, and it is put into every request map as it is.
        meetingId = getIntent().getStringExtra("KEY_ID");
        loadMeetingDetail();
        getTel(1);
        loadqiyeCategory();
    }

    /**
     * Its answer arrives in bindSignUpMeeting.
     */
    private void loadMeetingDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", meetingId);
        meetingHomePresenter.getSignUpMeeting(params);
    }

    /**
     * Needs mInvestmentMeeting to be set. When is_sys is 1, only the button row is swapped and the
     * other rows keep their layout visibility. Otherwise five optional rows and the system button
     * row are hidden, and the single user button is shown.
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.titleTv)).setText(mInvestmentMeeting.getTitle());
        ((TextView) findViewById(R.id.timeTv)).setText(mInvestmentMeeting.getTime());
        ((TextView) findViewById(R.id.addressTv)).setText(mInvestmentMeeting.getLocation());
        ((TextView) findViewById(R.id.priceTv)).setText(mInvestmentMeeting.getCanhui_price_str());
        if (mInvestmentMeeting.getIs_sys() == 1) {
            findViewById(R.id.sysBtnLl).setVisibility(View.VISIBLE);
            findViewById(R.id.userBtnTv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ruzhuRl).setVisibility(View.GONE);
            findViewById(R.id.zanzhuRl).setVisibility(View.GONE);
            findViewById(R.id.qiyeTypeRl).setVisibility(View.GONE);
            findViewById(R.id.zhuyingRl).setVisibility(View.GONE);
            findViewById(R.id.emailRl).setVisibility(View.GONE);
            findViewById(R.id.sysBtnLl).setVisibility(View.GONE);
            findViewById(R.id.userBtnTv).setVisibility(View.VISIBLE);
        }
    }

    private void loadqiyeCategory() {
        meetingHomePresenter.getMeetingSignUpQiyeType();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.baoMingXieyiTv:
                // Opens the shared web view with only a title taken from a string resource.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.xieyi_baoming)));
                break;
            case R.id.gongkaiRl:
                // Each sheet item writes the status and the label together, so the value that is
                // submitted matches what the user sees.
                new ActionSheetDialog(mContext).builder()
                        .setTitle("是否愿意公开报名信息")
                        .addSheetItem("愿意", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                gongKaiStatus = 1;
                                ((TextView) findViewById(R.id.gongkaiTv)).setText("愿意");
                            }
                        }).addSheetItem("不愿意", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        gongKaiStatus = 0;
                        ((TextView) findViewById(R.id.gongkaiTv)).setText("不愿意");
                    }
                }).create().show();
                break;
            case R.id.qiyeTypeRl:
                // Sends the cached list, single-choice mode and the label's current text, and
                // waits for the REQUEST_QIEYTYPE result.
                startActivityForResult(new Intent(this, MeetingCompanyTypeActivity.class)
                        .putExtra("KEY_TITLE", "选择企业类型")
                        .putExtra(KeyConstant.KEY_BEAN, mQiyeList)
                        .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_SINGLE)
                        .putExtra(KeyConstant.KEY_CONTENT, ((TextView) findViewById(R.id.qiyeTv)).getText().toString()), REQUEST_QIEYTYPE);
                break;
            case R.id.ruzhuRl:
                new ActionSheetDialog(mContext).builder()
                        .setTitle("是否已经入驻材料馆")
                        .addSheetItem("是", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ruzhuStatus = 1;
                                ((TextView) findViewById(R.id.ruzhuTv)).setText("是");
                            }
                        }).addSheetItem("否", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ruzhuStatus = 0;
                        ((TextView) findViewById(R.id.ruzhuTv)).setText("否");
                    }
                }).create().show();
                break;
            case R.id.sysBtnTv:
            case R.id.userBtnTv:
                // Both submit buttons take the same path: the agreement box must be checked, and
                // before the detail has loaded the click is ignored without any message.
                if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
                    if (mInvestmentMeeting != null) {
                        meetingSignUp();
                    }
                } else
                    showToast("请阅读并同意协议！");
                break;
            case R.id.sysTelTv:
                if (StringUtil.isEmpty(tel)) {
                    showToast("请稍后再试");
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.zanzhuRl:
                // Passes the label's current text, and the result comes back under REQUEST_ZANZHU.
                startActivityForResult(new Intent(mContext, ZanzhuActivity.class).putExtra(KeyConstant.KEY_CONTENT, ((TextView) findViewById(R.id.zanzahuTv)).getText().toString()), REQUEST_ZANZHU);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a back press, leaves the labels as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ZANZHU:
                    if (data != null) {
                        String content = data.getStringExtra(KeyConstant.KEY_CONTENT);
                        ((TextView) findViewById(R.id.zanzahuTv)).setText(content);
                    }
                    break;
                case REQUEST_QIEYTYPE:
                    if (data != null) {
                        // Only the first selected item is shown, which matches the single-choice
                        // mode requested.
                        ArrayList<SortItem> beans = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_BEAN);
                        if (beans != null && beans.size() > 0) {
                            ((TextView) findViewById(R.id.qiyeTv)).setText(beans.get(0).getItem());
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindSignUpMeeting(ArrayList<InvestmentMeeting> result) {
        // A null or empty list leaves both the field and the views unchanged.
        if (result != null && result.size() > 0) {
            mInvestmentMeeting = result.get(0);
            bindViews();
        }
    }

    @Override
    public void bindMeetingSignUpQiyeType(ArrayList<SortItem> beans) {
        // Only the reference is stored, so a null list is passed on as null on the next qiye
        // click.
        mQiyeList = beans;
    }

    @Override
    public void bindMeetingSignUpTelephone(MeetingTelBean telBean) {
        tel = telBean.getTel();
    }

    /**
     * Sends the given type together with meetingId, and the answer arrives in
     * bindMeetingSignUpTelephone.
     */
    public void getTel(int isMeeting) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", isMeeting);
        params.put("id", meetingId);
        meetingHomePresenter.getMeetingSignUpTelephone(params);
    }

    /**
     * Reads the current text of each widget when the click happens. The labels are sent with
     * whatever they show, including layout text if the user never made a choice.
     */
    private void meetingSignUp() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", meetingId);
        params.put("contact", ((EditText) findViewById(R.id.userNameEt)).getText().toString());
        params.put("mobile", ((EditText) findViewById(R.id.mobileEt)).getText().toString());
        params.put("email", ((EditText) findViewById(R.id.emailEt)).getText().toString());
        params.put("company_name", ((EditText) findViewById(R.id.companyNameEt)).getText().toString());
        params.put("zhiwei", ((EditText) findViewById(R.id.zhiweiEt)).getText().toString());
        params.put("product", ((EditText) findViewById(R.id.productEt)).getText().toString());
        params.put("company_type", ((TextView) findViewById(R.id.qiyeTv)).getText().toString());
        params.put("zanzhu_content", ((TextView) findViewById(R.id.zanzahuTv)).getText().toString());
        // Both statuses go into the map as ints, not strings.
        params.put("has_ruzhu", ruzhuStatus);
        params.put("is_public", gongKaiStatus);
        meetingHomePresenter.joinMeeting(params);
    }

    /**
     * The join result is not read; every successful join opens the follow-up dialog.
     */
    @Override
    public void bindJoinMeeting(JoinMeetingBean result) {
        showDiaochaDialog();
    }

    /**
     * Intentionally empty; this screen does nothing after a questionnaire submit.
     */
    @Override
    public void bindSubmitMeetingQuestionaire() {

    }

    /**
     * Builds a centered custom dialog after sign-up and offers two routes forward.
     */
    private void showDiaochaDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_diaocha, null);
        // The tip appears only for a positive reduction: a value of 20 shows "填写立减￥20". At 0 or
        // below, the tip keeps the visibility set by the layout.
        if (mInvestmentMeeting.getQuestionaire_reduction() > 0) {
            contentView.findViewById(R.id.shangjingTipTv).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.shangjingTipTv)).setText("填写立减￥" + mInvestmentMeeting.getQuestionaire_reduction());

        }
        // Confirm dismisses the dialog and opens MeetingXuqiuActivity without finishing this
        // screen. With KEY_TYPE 1, it forwards the incoming KEY_ID and KEY_BEAN plus KEY_TYPE 1;
        // otherwise it sends only meetingId.
        contentView.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getIntent().getIntExtra("KEY_TYPE", 0) == 1)
                    startActivity(new Intent(mContext, MeetingXuqiuActivity.class).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")).putExtra(KeyConstant.KEY_BEAN, getIntent().getSerializableExtra(KeyConstant.KEY_BEAN)).putExtra("KEY_TYPE", 1));
                else
                    startActivity(new Intent(mContext, MeetingXuqiuActivity.class).putExtra("KEY_ID", meetingId));
            }
        });
        // Cancel goes to the ticket order detail (KEY_TYPE 1) or to the feedback page, then
        // finishes this screen so that back does not return to the form.
        contentView.findViewById(R.id.cancleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
                    startActivity(new Intent(mContext, TicketOrderDetailNewActivity.class).putExtra(KeyConstant.KEY_BEAN, getIntent().getSerializableExtra(KeyConstant.KEY_BEAN)).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
                } else
                    startActivity(new Intent(mContext, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", meetingId));
                finish();
            }
        });
        dialog.setContentView(contentView);
        // Touches outside the dialog do not close it, so the user leaves it through one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is four fifths of the screen width: on a 1080 px screen, 1080 * 4 / 5 = 864
        // px. The height wraps the content.
        lp.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
