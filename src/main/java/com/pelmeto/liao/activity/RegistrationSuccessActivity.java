/*
 * Shows the screen after registration: the title bar gets a back view, the user's caibi count is
 * shown twice, and five role panels act as a single-choice group. Tapping a panel marks it
 * selected, clears the other four, enables select_btn and writes a role code into app.user's type.
 * select_btn then opens WriteServerInfoActivity when that code is "2" and WriteUserInfoActivity
 * for any other code, so it relies on a panel having been tapped first. go_into_btn closes
 * LoginActivity through BaseActivityManager and then closes this screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.BaseActivityManager;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

/**
 * 注册成功
 */
public class RegistrationSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Five role panels; after any tap handled by onClick, exactly one of them is selected and the
     * other four are cleared.
     */
    LinearLayout wo_shi_user;
    LinearLayout wo_shi_she_ji_shi;
    LinearLayout wo_shi_gong_cheng_shi;
    LinearLayout wo_shi_cai_gou;
    LinearLayout wo_shi_server;
    /**
     * Disabled at the end of initView and enabled only by a role tap, so in this code it can fire
     * only after app.user's type has been set by onClick.
     */
    Button select_btn;
    TextView reg_cai_bi;
    TextView song_cai_bi_tip;
    /**
     * Underlined text link that leaves the flow without choosing a role.
     */
    TextView go_into_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("注册成功");
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Calls BaseActivity's onBackPressed directly from the anonymous listener.
                RegistrationSuccessActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_registration_success);

        wo_shi_user = (LinearLayout) findViewById(R.id.wo_shi_user);
        wo_shi_she_ji_shi = (LinearLayout) findViewById(R.id.wo_shi_she_ji_shi);
        wo_shi_gong_cheng_shi = (LinearLayout) findViewById(R.id.wo_shi_gong_cheng_shi);
        wo_shi_cai_gou = (LinearLayout) findViewById(R.id.wo_shi_cai_gou);
        wo_shi_server = (LinearLayout) findViewById(R.id.wo_shi_server);
        wo_shi_user.setOnClickListener(this);
        wo_shi_server.setOnClickListener(this);
        wo_shi_she_ji_shi.setOnClickListener(this);
        wo_shi_gong_cheng_shi.setOnClickListener(this);
        wo_shi_cai_gou.setOnClickListener(this);
        select_btn = (Button) findViewById(R.id.select_btn);
        select_btn.setOnClickListener(this);
        reg_cai_bi = (TextView) findViewById(R.id.reg_cai_bi);
        song_cai_bi_tip = (TextView) findViewById(R.id.song_cai_bi_tip);
        go_into_btn = (TextView) findViewById(R.id.go_into_btn);
        go_into_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        go_into_btn.setOnClickListener(this);

        // Both the large count and the sentence below read the same getCaibiCount() value.
        reg_cai_bi.setText(app.user.getCaibiCount());
        // The count is wrapped in a font tag whose color attribute is built from the text_gold
        // resource, and Html.fromHtml turns that markup into styled text.
        song_cai_bi_tip.setText(Html.fromHtml("注册成功,送您<font color='"+getResources().getColor(R.color.text_gold)+"'>"+app.user.getCaibiCount()+"</font>财宝"));






        // Starts disabled so the next step cannot open before a role is chosen.
        select_btn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every role branch follows the same pattern; the codes written are 1 for wo_shi_user, 4
        // for wo_shi_she_ji_shi, 5 for wo_shi_gong_cheng_shi, 6 for wo_shi_cai_gou and 2 for
        // wo_shi_server.
        if(id==wo_shi_user.getId()){
            // The if guards only the setSelected(true) line; clearing the other panels, enabling
            // the button and setType run on every tap, including a repeated tap on the panel that
            // is already selected.
            if(!wo_shi_user.isSelected())
            wo_shi_user.setSelected(true);
            wo_shi_she_ji_shi.setSelected(false);
            wo_shi_gong_cheng_shi.setSelected(false);
            wo_shi_cai_gou.setSelected(false);
            wo_shi_server.setSelected(false);
            select_btn.setEnabled(true);
            app.user.setType("1");

        }else if(id==wo_shi_she_ji_shi.getId()){
            if(!wo_shi_she_ji_shi.isSelected())
            wo_shi_she_ji_shi.setSelected(true);
            wo_shi_user.setSelected(false);
            wo_shi_gong_cheng_shi.setSelected(false);
            wo_shi_cai_gou.setSelected(false);
            wo_shi_server.setSelected(false);

            select_btn.setEnabled(true);
            app.user.setType("4");

        }else if(id==wo_shi_gong_cheng_shi.getId()){
            if(!wo_shi_gong_cheng_shi.isSelected())
            wo_shi_gong_cheng_shi.setSelected(true);
            wo_shi_user.setSelected(false);
            wo_shi_she_ji_shi.setSelected(false);
            wo_shi_cai_gou.setSelected(false);
            wo_shi_server.setSelected(false);
            select_btn.setEnabled(true);
            app.user.setType("5");

        }else if(id==wo_shi_cai_gou.getId()){
            if(!wo_shi_cai_gou.isSelected())
            wo_shi_cai_gou.setSelected(true);
            wo_shi_user.setSelected(false);
            wo_shi_she_ji_shi.setSelected(false);
            wo_shi_gong_cheng_shi.setSelected(false);
            wo_shi_server.setSelected(false);
            select_btn.setEnabled(true);
            app.user.setType("6");

        }else if(id==wo_shi_server.getId()){
            if(!wo_shi_server.isSelected())
            wo_shi_server.setSelected(true);
            wo_shi_user.setSelected(false);
            wo_shi_she_ji_shi.setSelected(false);
            wo_shi_gong_cheng_shi.setSelected(false);
            wo_shi_cai_gou.setSelected(false);
            select_btn.setEnabled(true);
            app.user.setType("2");
        }else if(id==select_btn.getId()){
            // Only code 2 gets the server form; code 1 and every other code, such as 4, 5 or 6, go
            // to WriteUserInfoActivity.
            if(app.user.getType().equals("1")){
                Intent intent = new Intent(RegistrationSuccessActivity.this,WriteUserInfoActivity.class);
                startActivity(intent);
            }else if(app.user.getType().equals("2")){
                Intent intent = new Intent(RegistrationSuccessActivity.this,WriteServerInfoActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(RegistrationSuccessActivity.this,WriteUserInfoActivity.class);
                startActivity(intent);
            }
        }else if(id ==go_into_btn.getId()){
            // Closes the login screen tracked by BaseActivityManager as well as this one, so
            // neither screen stays behind it.
            BaseActivityManager.getAppManager().finishActivity(LoginActivity.class);
            finish();
        }
    }
}
