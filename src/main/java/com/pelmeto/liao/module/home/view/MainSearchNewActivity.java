/*
 * Entry screen for a global search, with a text box and seven category chips. Opening it focuses
 * the box and asks for the soft keyboard. Each chip turns every chip gray through initState,
 * highlights itself, changes the hint and sets type, then calls search. search, which also runs on
 * Enter, starts FullStackSearchActivity with the category code and the trimmed text, but only when
 * the text is non-empty.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;

public class MainSearchNewActivity extends BaseActivity {

    protected EditText searchEt;

    private TextView tvSearchRen;
    private TextView tvSearchCompany;
    private TextView tvSearchDemand;
    private TextView tvSearchMaterial;
    private TextView tvSearchMeeting;
    private TextView tvSearchContact;
    private TextView tvSearchCMF;
    /**
     * Category code passed as KEY_FROM_TYPE. Until a chip is tapped it keeps the int default of 0,
     * the same code the "找需求" chip sets.
     */
    private int type;
    @Override
    protected void init() {
        this.setToolBarResId(BaseActivity.LAYOUT_INVISIBLE, R.color.white);
        this.setContentResId(R.layout.activity_main_search_new);
    }

    @Override
    protected void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        // Focuses the box and forces the keyboard visible, so the user can type right away.
        searchEt.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initEvent() {
        // The chip fields are assigned here, not in initView, and initState and onClickEvent
        // depend on this having run.
        tvSearchRen = (TextView) findViewById(R.id.tvSearchRen);
        tvSearchCompany = (TextView) findViewById(R.id.tvSearchCompany);
        tvSearchDemand = (TextView) findViewById(R.id.tvSearchDemand);
        tvSearchMaterial = (TextView) findViewById(R.id.tvSearchMaterial);
        tvSearchMeeting = (TextView) findViewById(R.id.tvSearchMeeting);
        tvSearchContact = (TextView) findViewById(R.id.tvSearchContact);
        tvSearchCMF = (TextView) findViewById(R.id.tvSearchCMF);
        this.findViewById(R.id.rlBack).setOnClickListener(this);
        this.findViewById(R.id.tvCancel).setOnClickListener(this);
        tvSearchRen.setOnClickListener(this);
        tvSearchCompany.setOnClickListener(this);
        tvSearchDemand.setOnClickListener(this);
        tvSearchMaterial.setOnClickListener(this);
        tvSearchMeeting.setOnClickListener(this);
        tvSearchContact.setOnClickListener(this);
        tvSearchCMF.setOnClickListener(this);

        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // Searches on key release (ACTION_UP). Returning false leaves the event to other
                 // handlers.
                 if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                     search();
                 }
                 return false;
            }
        });
    }


    /**
     * Blank or whitespace-only text does nothing, so tapping a chip before typing only changes the
     * selection and hint.
     */
    private void search() {
        if(!TextUtils.isEmpty(searchEt.getText().toString().trim())){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of the focused view before opening the
            // results screen.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            startActivity(new Intent(mContext, FullStackSearchActivity.class)
                             .putExtra("KEY_FROM_TYPE", type)
                             .putExtra(KeyConstant.KEY_CONTENT, searchEt.getText().toString().trim())
            );
        }
    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        // Back and cancel are checked in their own if. The chip ids below are different, so at
        // most one branch ever runs.
        if (id == R.id.rlBack || id == R.id.tvCancel) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }if(id == R.id.tvSearchRen){
            initState();
            tvSearchRen.setTextColor(Color.parseColor("#F1565A"));
            tvSearchRen.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找人");
            type = 4;
            search();
        }else if(id == R.id.tvSearchCompany){
            initState();
            tvSearchCompany.setTextColor(Color.parseColor("#F1565A"));
            tvSearchCompany.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找公司");
            type = 5;
            search();
        }else if(id == R.id.tvSearchDemand){
            initState();
            tvSearchDemand.setTextColor(Color.parseColor("#F1565A"));
            tvSearchDemand.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找需求");
            type = 0;
            search();
        }else if(id == R.id.tvSearchMaterial){
            initState();
            tvSearchMaterial.setTextColor(Color.parseColor("#F1565A"));
            tvSearchMaterial.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找材料");
            type = 1;
            search();
        }else if(id == R.id.tvSearchMeeting){
            initState();
            tvSearchMeeting.setTextColor(Color.parseColor("#F1565A"));
            tvSearchMeeting.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找会议");
            type = 3;
            search();
        }else if(id == R.id.tvSearchContact){
            initState();
            tvSearchContact.setTextColor(Color.parseColor("#F1565A"));
            tvSearchContact.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找通讯录");
            type = 6;
            search();
        }else if(id == R.id.tvSearchCMF){
            initState();
            tvSearchCMF.setTextColor(Color.parseColor("#F1565A"));
            tvSearchCMF.setBackgroundResource(R.drawable.bg_round_red_stroke_2);
            searchEt.setHint("找CMF");
            type = 2;
            search();
        }
    }

    /**
     * Returns all seven chips to gray text on a gray outline, so at most one chip stays
     * highlighted after a selection.
     */
    private void initState(){
        tvSearchRen.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchRen.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchCompany.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchCompany.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchDemand.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchDemand.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchMaterial.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchMaterial.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchMeeting.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchMeeting.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchContact.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchContact.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
        tvSearchCMF.setTextColor(getResources().getColor(R.color.dark_gray));
        tvSearchCMF.setBackgroundResource(R.drawable.bg_round_gray_stroken_2);
    }

    @Override
    protected void initData() {

    }

}
