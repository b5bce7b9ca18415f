/*
 * Hosts BusinessFragment in a plain frame layout, under a title bar with a back view and a
 * right-hand 发布 button. The button checks login state first. With an empty user id it shows a
 * toast and opens LoginActivity for a result with request code 9996; otherwise it opens
 * FaBuXuQiuActivity with isEdit set to false. initView adds the fragment only when the frame is
 * empty, so a recreated activity keeps its restored fragment instead of gaining a second one.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.fragment.BusinessFragment;
import com.pelmeto.liao.tools.ScreenUtils;

public class WoDeXuQiuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("我的需求");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                WoDeXuQiuActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The right button is built in code rather than inflated. It is 36dp wide, fills the bar's
        // height and has a 12dp right margin, and its colour is an opaque ARGB value.
        TextView createPartyTv = new TextView(this);
        createPartyTv.setText("发布");
        createPartyTv.setTextColor(0xFF79231F);
        createPartyTv.setTextSize(15);
        createPartyTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this, 36), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12), 0);
        createPartyTv.setLayoutParams(lp);
        titleBar.setRightView(createPartyTv);

        createPartyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null id counts as logged out, because TextUtils.isEmpty covers both
                // cases.
                if (TextUtils.isEmpty(app.user.getId())) {
                    showToast("您未登录,请先登录");
                    Intent intent = new Intent(WoDeXuQiuActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 9996);
                } else {
                    Intent intent = new Intent(WoDeXuQiuActivity.this, FaBuXuQiuActivity.class);
                    intent.putExtra("isEdit", false);
                    startActivity(intent);
                }
            }
        });

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_frame);

        // After a configuration change the fragment manager has already restored the fragment into
        // this container. Adding another one here would stack two BusinessFragments.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        // In that case the add may be lost when the activity is restored.
        ft.add(R.id.fragment_frame, new BusinessFragment()).commitAllowingStateLoss();
    }
}
