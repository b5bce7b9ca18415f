/*
 * Collects invoice details for a payment amount passed in the Intent and returns them to the
 * caller as a FapiaoBean with RESULT_OK. The form starts from a bean passed in the Intent. Failing
 * that, it uses the first saved bean fetched through MeetingTicketOrderPresenter, and with none it
 * falls back to the fp_putong tab and the enterprise choice. Two fields drive the form:
 * invoiceCategory (1, 2 or 3 from the three tabs) and invoiceType (0 from ll_personal, 1 from
 * ll_enterprise). changeLayoutStatu must run after either changes so the matching rows and the tax
 * lookup follow. For an enterprise, typing a title queries tax records through the presenter and
 * offers them in a drop-down that fills the title and tax number.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.meeting.adapter.SuiListAdapter;
import com.pelmeto.liao.module.meeting.entity.TaxBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingTicketOrderPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFaPiaoView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingIntroducelView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetAreaDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives presenter results through bindFaPiaoInfo, bindSuiInfo and bindIntroduce, the callbacks
 * of its two view interfaces.
 */
public class InvoiceNewActivity extends BaseActivity implements IMeetingFaPiaoView,IMeetingIntroducelView{
    /**
     * The category tab clicked last, null before the first click; chageTypeStatu uses it to
     * re-enable the previous tab when a new one is chosen.
     */
    private View clickView = null;
    private LinearLayout fp_dianzhi;
    private LinearLayout fp_putong;
    /**
     * 1 after fp_putong, 2 after fp_dianzhi, 3 after fp_zhuanyong, set in FapiaoTypeClick; it
     * picks both the visible rows in changeLayoutStatu and the required fields in forResult.
     */
    private int invoiceCategory;
    /**
     * 0 after ll_personal, 1 after ll_enterprise; changeLayoutStatu forces 1 whenever
     * invoiceCategory is 3.
     */
    private int invoiceType;
    private LinearLayout fp_zhuanyong;
    private MeetingTicketOrderPresenter meetingTicketOrderPresenter;
    private TextView pipeiStatuTv;
    private EditText titleEt;
    private ImageView iv_persional, iv_enterprise;
    /**
     * Gate for the title watcher's tax lookup; changeLayoutStatu sets it from invoiceType, so a
     * personal title starts no lookup.
     */
    boolean canPipeiCompany = true;//能否匹配公司

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_invoice_new);
    }

    /**
     * Needs the views assigned in initView, since both paths end in bindFapiaoView or initSelect,
     * which write to titleEt and click the tab views.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.priceTv)).setText(getIntent().getStringExtra(KeyConstant.KEY_INVOICE_MONEY));
        // A bean in the Intent skips the server request entirely.
        mFapiaoBean = (FapiaoBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (mFapiaoBean != null)
            bindFapiaoView();
        else
            //加载是否存在发票
            loadFapiaoMsg();

    }

    /**
     * Built on the first diquTv click and reused; its result is written as province, city and
     * district joined by single spaces, the format forResult splits again.
     */
    ActionSheetAreaDialog dialog = null;

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.diquTv:
                if (dialog == null) {
                    dialog = new ActionSheetAreaDialog(mContext).builder().
                            setComfirmListener(new ActionSheetAreaDialog.ComfirmListener() {
                                @Override
                                public void result(String provivce, String city, String district) {
                                    ((TextView) findViewById(R.id.diquTv)).setText(provivce + " " + city + " " + district);
                                }
                            });
                }
                dialog.show();
                break;
            // Only the icons and invoiceType change here; changeLayoutStatu then shows or hides
            // shuihaoLl and sets canPipeiCompany.
            case R.id.ll_enterprise:
                iv_persional.setImageResource(R.drawable.icon_gou_un);
                iv_enterprise.setImageResource(R.drawable.icon_gou_ren);
                invoiceType = 1;
                changeLayoutStatu();
                break;
            case R.id.ll_personal:
                iv_persional.setImageResource(R.drawable.icon_gou_ren);
                iv_enterprise.setImageResource(R.drawable.icon_gou_un);
                invoiceType = 0;
                changeLayoutStatu();
                break;
            case R.id.tv_comfirm:
                forResult();
                break;
        }
    }

    /**
     * Reads every field, including rows hidden for the current category, validates by
     * invoiceCategory and, if the check passes, returns the bean and closes; on a failed check it
     * shows a toast and stays open.
     */
    private void forResult() {
        FapiaoBean fapiaoBean = new FapiaoBean();
        fapiaoBean.setInvoice_category(invoiceCategory);
        fapiaoBean.setInvoice_type(invoiceType);
        fapiaoBean.setInvoice_title(titleEt.getText().toString());
        fapiaoBean.setTax_number(((EditText) findViewById(R.id.shuiHaoEt)).getText().toString());
        fapiaoBean.setBank(((EditText) findViewById(R.id.bankEt)).getText().toString());
        fapiaoBean.setBank_account(((EditText) findViewById(R.id.bankAccountEt)).getText().toString());
        fapiaoBean.setCompany_address(((EditText) findViewById(R.id.companyAddressEt)).getText().toString());
        fapiaoBean.setCompany_tel(((EditText) findViewById(R.id.companyTelEt)).getText().toString());
        fapiaoBean.setAccept_name(((EditText) findViewById(R.id.userNameEt)).getText().toString());
        fapiaoBean.setMobile(((EditText) findViewById(R.id.mobileEt)).getText().toString());
        // Example: "A B C" gives province A, city B, district C. An empty diquTv splits into one
        // empty element, so province is "" and categories 1 and 3 stop at the check below.
        String[] arr = ((TextView) findViewById(R.id.diquTv)).getText().toString().split(" ");
        if (arr.length > 0) {
            fapiaoBean.setProvince(arr[0]);
            if (arr.length > 1) {
                fapiaoBean.setCity(arr[1]);
                if (arr.length > 2)
                    fapiaoBean.setDistrict(arr[2]);
            }
        }

        fapiaoBean.setAddress(((EditText) findViewById(R.id.addressEt)).getText().toString());


        // Category 1 needs title, receiver name, mobile, province and address; category 2 only the
        // title; category 3 additionally needs tax number, bank, account, company address and
        // phone.
        if (invoiceCategory == 1) {
            if (StringUtil.isEmpty(fapiaoBean.getInvoice_title()) || StringUtil.isEmpty(fapiaoBean.getAccept_name()) || StringUtil.isEmpty(fapiaoBean.getMobile())
                    || StringUtil.isEmpty(fapiaoBean.getProvince()) || StringUtil.isEmpty(fapiaoBean.getAddress())) {
                showToast("请填写完整发票信息!");
                return;
            }


        } else if (invoiceCategory == 2) {
            if (StringUtil.isEmpty(fapiaoBean.getInvoice_title())) {
                showToast("请填写完整发票信息!");
                return;
            }
        } else if (invoiceCategory == 3) {
            if (StringUtil.isEmpty(fapiaoBean.getInvoice_title()) || StringUtil.isEmpty(fapiaoBean.getAccept_name()) || StringUtil.isEmpty(fapiaoBean.getTax_number())
                    || StringUtil.isEmpty(fapiaoBean.getBank()) || StringUtil.isEmpty(fapiaoBean.getBank_account()) || StringUtil.isEmpty(fapiaoBean.getCompany_address())
                    || StringUtil.isEmpty(fapiaoBean.getCompany_tel()) || StringUtil.isEmpty(fapiaoBean.getMobile())
                    || StringUtil.isEmpty(fapiaoBean.getProvince()) || StringUtil.isEmpty(fapiaoBean.getAddress())) {
                showToast("请填写完整发票信息!");
                return;
            }

        }


        // The caller reads the bean back under KEY_BEAN.
        setResult(RESULT_OK, new Intent().putExtra(KeyConstant.KEY_BEAN, fapiaoBean));
        finish();
    }

    /**
     * Called only when no bean came in the Intent; the answer arrives in bindFaPiaoInfo.
     */
    private void loadFapiaoMsg() {
        meetingTicketOrderPresenter.getMyFaPiaoInfo();
    }

    private FapiaoBean mFapiaoBean;

    /**
     * Only the first saved entry is used; a null list, an empty list or a null first entry all
     * fall back to initSelect.
     */
    @Override
    public void bindFaPiaoInfo(ArrayList<FapiaoBean> list) {
        if (list != null && list.size() > 0) {
            mFapiaoBean = list.get(0);
            if (mFapiaoBean != null) {
                bindFapiaoView();
            } else
                initSelect();
        } else
            initSelect();
    }

    /**
     * Copies mFapiaoBean into the form, then restores invoiceType and the category tab so the
     * layout matches the saved bean.
     */
    private void bindFapiaoView() {
        // Matching is switched off while the saved title is written into titleEt, so the
        // TextWatcher does not start a tax-number lookup for prefilled data. changeLayoutStatu,
        // reached through the tab click below, then sets the flag again from invoiceType.
        canPipeiCompany = false;
        titleEt.setText(mFapiaoBean.getInvoice_title());
        ((EditText) findViewById(R.id.shuiHaoEt)).setText(mFapiaoBean.getTax_number());
        ((EditText) findViewById(R.id.bankEt)).setText(mFapiaoBean.getBank());
        ((EditText) findViewById(R.id.bankAccountEt)).setText(mFapiaoBean.getBank_account());
        ((EditText) findViewById(R.id.companyAddressEt)).setText(mFapiaoBean.getCompany_address());
        ((EditText) findViewById(R.id.companyTelEt)).setText(mFapiaoBean.getCompany_tel());
        ((EditText) findViewById(R.id.userNameEt)).setText(mFapiaoBean.getAccept_name());
        ((EditText) findViewById(R.id.mobileEt)).setText(mFapiaoBean.getMobile());
        ((TextView) findViewById(R.id.diquTv)).setText((nullToEmpty(mFapiaoBean.getProvince()) + " " + nullToEmpty(mFapiaoBean.getCity()) + " " + nullToEmpty(mFapiaoBean.getDistrict())).trim());
        ((EditText) findViewById(R.id.addressEt)).setText(mFapiaoBean.getAddress());
        canPipeiCompany = true;
        // invoiceType is set before the tab click so that changeLayoutStatu, run by the click,
        // sees the saved type; a saved category 3 still overrides it to 1.
        invoiceType = mFapiaoBean.getInvoice_type();
        iv_persional.setImageResource(invoiceType == 0 ? R.drawable.icon_gou_ren : R.drawable.icon_gou_un);
        iv_enterprise.setImageResource(invoiceType == 0 ? R.drawable.icon_gou_un : R.drawable.icon_gou_ren);
        // Any category other than 2 or 3, including 0, selects fp_putong.
        int category = mFapiaoBean.getInvoice_category();
        if (category == 2)
            fp_dianzhi.performClick();
        else if (category == 3)
            fp_zhuanyong.performClick();
        else
            fp_putong.performClick();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Defaults for when no saved bean exists: the enterprise type, and the fp_putong click sets
     * invoiceCategory to 1 and marks that tab before changeLayoutStatu runs again.
     */
    private void initSelect() {
        invoiceCategory = 2;
        invoiceType = 1;//公司

        fp_putong.performClick();
        changeLayoutStatu();
    }


    /**
     * Created in showPopList on the first lookup result and reused afterwards.
     */
    private SuiListAdapter adapter;

    /**
     * These four views are handled by onClickEvent; the three category tabs use FapiaoTypeClick
     * instead, set in initView.
     */
    @Override
    protected void initEvent() {
        findViewById(R.id.ll_personal).setOnClickListener(this);
        findViewById(R.id.ll_enterprise).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
        findViewById(R.id.diquTv).setOnClickListener(this);

    }

    /**
     * The presenter is created here, so this must run before initData can call loadFapiaoMsg.
     */
    @Override
    protected void initView() {
        setTitleText("开具发票");
        meetingTicketOrderPresenter = new MeetingTicketOrderPresenter(this, this);
        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.rootLl));
        iv_persional = (ImageView) findViewById(R.id.iv_persional);
        iv_enterprise = (ImageView) findViewById(R.id.iv_enterprise);
        pipeiStatuTv = (TextView) findViewById(R.id.pipeiStatuTv);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        fp_dianzhi = ((LinearLayout) findViewById(R.id.fp_dianzhi));
        fp_putong = ((LinearLayout) findViewById(R.id.fp_putong));
        fp_zhuanyong = ((LinearLayout) findViewById(R.id.fp_zhuanyong));
        fp_dianzhi.setOnClickListener(new FapiaoTypeClick());
        fp_putong.setOnClickListener(new FapiaoTypeClick());
        fp_zhuanyong.setOnClickListener(new FapiaoTypeClick());
        titleEt = ((EditText) findViewById(R.id.titleEt));
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a suggestion is picked, its setText fires this watcher with the chosen
                // title, which equals mTaxBean's title, so no second lookup starts; any other edit
                // starts one per change while the gate is open.
                if (canPipeiCompany && (mTaxBean == null || (mTaxBean != null && !mTaxBean.getInvoice_title().equals(s.toString().trim())))) {
                    loadSuiMsg(s.toString().trim());
                }
            }
        });
        // The answer arrives in bindIntroduce.
        meetingTicketOrderPresenter.getIntroduce();

    }


    /**
     * One instance per tab; the order matters, since changeLayoutStatu reads the invoiceCategory
     * set just before it.
     */
    class FapiaoTypeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fp_dianzhi:
                    invoiceCategory = 2;
                    break;
                case R.id.fp_putong:
                    invoiceCategory = 1;
                    break;
                case R.id.fp_zhuanyong:
                    invoiceCategory = 3;
                    break;

            }
            chageTypeStatu(v);
            changeLayoutStatu();
        }
    }

    //修改布局状态
    private void changeLayoutStatu() {
        // Category 1 shows userNameLl, mobileLl, diquLl and addressLl but no company rows;
        // category 2 hides all of these; category 3 shows all of them and hides ll_personal so
        // only the enterprise choice remains.
        if (invoiceCategory == 1) {
            findViewById(R.id.fangshiTv).setVisibility(View.VISIBLE);
            findViewById(R.id.userNameLl).setVisibility(View.VISIBLE);
            findViewById(R.id.mobileLl).setVisibility(View.VISIBLE);
            findViewById(R.id.diquLl).setVisibility(View.VISIBLE);
            findViewById(R.id.addressLl).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_personal).setVisibility(View.VISIBLE);

            findViewById(R.id.companyTelLl).setVisibility(View.GONE);
            findViewById(R.id.companyAddressLl).setVisibility(View.GONE);
            findViewById(R.id.bankAccountLl).setVisibility(View.GONE);
            findViewById(R.id.bankLl).setVisibility(View.GONE);
        } else if (invoiceCategory == 2) {
            findViewById(R.id.fangshiTv).setVisibility(View.GONE);
            findViewById(R.id.ll_personal).setVisibility(View.VISIBLE);
            findViewById(R.id.userNameLl).setVisibility(View.GONE);
            findViewById(R.id.mobileLl).setVisibility(View.GONE);
            findViewById(R.id.diquLl).setVisibility(View.GONE);
            findViewById(R.id.addressLl).setVisibility(View.GONE);
            findViewById(R.id.companyTelLl).setVisibility(View.GONE);
            findViewById(R.id.companyAddressLl).setVisibility(View.GONE);
            findViewById(R.id.bankAccountLl).setVisibility(View.GONE);
            findViewById(R.id.bankLl).setVisibility(View.GONE);
        } else if (invoiceCategory == 3) {
            findViewById(R.id.fangshiTv).setVisibility(View.VISIBLE);
            findViewById(R.id.userNameLl).setVisibility(View.VISIBLE);
            findViewById(R.id.mobileLl).setVisibility(View.VISIBLE);
            findViewById(R.id.diquLl).setVisibility(View.VISIBLE);
            findViewById(R.id.addressLl).setVisibility(View.VISIBLE);

            findViewById(R.id.companyTelLl).setVisibility(View.VISIBLE);
            findViewById(R.id.companyAddressLl).setVisibility(View.VISIBLE);
            findViewById(R.id.bankAccountLl).setVisibility(View.VISIBLE);
            findViewById(R.id.bankLl).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_personal).setVisibility(View.GONE);
            //强制选中公司
            iv_enterprise.setImageResource(R.drawable.icon_gou_ren);
            iv_persional.setImageResource(R.drawable.icon_gou_un);
            invoiceType = 1;
        }
        // Runs after the category block so that the forced enterprise type of category 3 shows
        // shuihaoLl and opens the lookup; values other than 0 or 1 leave both untouched.
        if (invoiceType == 0) {
            canPipeiCompany = false;
            findViewById(R.id.shuihaoLl).setVisibility(View.GONE);
        } else if (invoiceType == 1) {
            canPipeiCompany = true;
            findViewById(R.id.shuihaoLl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * v must be a LinearLayout. Example: clicking fp_dianzhi after fp_putong disables fp_dianzhi
     * and its children, then re-enables fp_putong and its children.
     */
    private void chageTypeStatu(View v) {
        v.setEnabled(false);
        for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
            ((LinearLayout) v).getChildAt(i).setEnabled(false);
        }
        if (clickView != null) {
            clickView.setEnabled(true);
            for (int i = 0; i < ((LinearLayout) clickView).getChildCount(); i++) {
                ((LinearLayout) clickView).getChildAt(i).setEnabled(true);
            }
        }
        clickView = v;
    }

    /**
     * A null or empty result opens no popup.
     */
    @Override
    public void bindSuiInfo(ArrayList<TaxBean> list) {
        if (list != null && list.size() > 0) {
            showPopList(list);
        }
    }

    private PopupWindow pop = null;

    /**
     * The keyword is the trimmed title passed in by the watcher; results come back in bindSuiInfo.
     */
    private void loadSuiMsg(String title) {
        pipeiStatuTv.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", title);
        meetingTicketOrderPresenter.getSuiInfo(params);
    }

    /**
     * The suggestion picked last; the title watcher compares against its title to avoid repeating
     * a lookup.
     */
    private TaxBean mTaxBean;

    /**
     * Shows the tax records as a drop-down under titleEt.
     */
    private void showPopList(ArrayList<TaxBean> list) {
        if (pop == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_sui, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            adapter = new SuiListAdapter(mContext, list);
            adapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<TaxBean>() {
                @Override
                public void onItemClick(View v, TaxBean t) {
                    // mTaxBean is set before titleEt changes, so the watcher sees the matching
                    // title and stays quiet.
                    pop.dismiss();
                    mTaxBean = t;
                    titleEt.setText(t.getInvoice_title());
                    // Places the cursor at the end of the filled title.
                    titleEt.setSelection(t.getInvoice_title().length());
                    ((EditText) findViewById(R.id.shuiHaoEt)).setText(t.getTax_number());
                }
            });
            recyclerView.setAdapter(adapter);
            view.findViewById(R.id.popCloseTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            // The popup is built once, with its width taken from titleEt at the first show and
            // wrap-content height. Later results only swap the adapter data. The empty
            // background lets the focusable popup be dismissed by touches outside it.
            pop = new PopupWindow(view, titleEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable dw = new BitmapDrawable();
            pop.setBackgroundDrawable(dw);
        }

        // Runs on every call, including the first, so the popup always lists the latest result.
        adapter.changeData(list);
        pop.showAsDropDown(titleEt);
    }

    private TextView tvDescription;

    /**
     * Answers the getIntroduce request made in initView; the empty-string concatenation turns the
     * content into text whatever its type.
     */
    @Override
    public void bindIntroduce(TipBean t) {
        tvDescription.setText(""+t.getContent());
    }
}
