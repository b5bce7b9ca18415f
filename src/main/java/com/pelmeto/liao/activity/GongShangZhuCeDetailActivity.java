/*
 * Shows a company's business registration details, passed in as a JSON string under the
 * company_info extra. onCreate parses the extra into company_info before the base class setup, and
 * initView binds each view and copies the matching JSON field into it. Three certificate images
 * are loaded from URLs in the record. Tapping any of them opens LargeImageActivity with that
 * image's URL under the image extra, and the title bar offers only a back button.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GongShangZhuCeDetailActivity extends BaseActivity {

    TextView gong_shang_name, qi_ye_type, zhu_ce_addr, zhu_ce_zi_jin, ying_ye_qi_xian, cheng_li_time, fa_ren;
    TextView deng_ji_ji_guan, jin_yin_fan_wei, nian_jian_time, zhu_ce_hao;
    ImageView yin_ye_iv, zu_zhi_iv, shui_wu_iv;
    /**
     * The parsed company record. It stays null when the extra cannot be parsed, and initView then
     * leaves every view at its layout default.
     */
    JSONObject company_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Parsed before super.onCreate so the record is ready if the base class sets up the
            // views during that call.
            company_info = new JSONObject(getIntent().getStringExtra("company_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title_c = (TextView) LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title_c.setText("工商注册信息");
        title_c.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title_c);
        // left
        View back = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // Goes straight to the superclass's back handling. The right-click callback below
                // does nothing, since this method sets no right view.
                GongShangZhuCeDetailActivity.super.onBackPressed();

            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_gong_shang_zhu_ce_detail);
        gong_shang_name = (TextView) findViewById(R.id.gong_shang_name);
        qi_ye_type = (TextView) findViewById(R.id.qi_ye_type);
        zhu_ce_addr = (TextView) findViewById(R.id.zhu_ce_addr);
        zhu_ce_zi_jin = (TextView) findViewById(R.id.zhu_ce_zi_jin);
        ying_ye_qi_xian = (TextView) findViewById(R.id.ying_ye_qi_xian);
        cheng_li_time = (TextView) findViewById(R.id.cheng_li_time);
        deng_ji_ji_guan = (TextView) findViewById(R.id.deng_ji_ji_guan);
        jin_yin_fan_wei = (TextView) findViewById(R.id.jin_yin_fan_wei);
        nian_jian_time = (TextView) findViewById(R.id.nian_jian_time);
        zhu_ce_hao = (TextView) findViewById(R.id.zhu_ce_hao);
        fa_ren = (TextView) findViewById(R.id.fa_ren);

        yin_ye_iv = (ImageView) findViewById(R.id.yin_ye_img);
        zu_zhi_iv = (ImageView) findViewById(R.id.zu_zhi_img);
        shui_wu_iv = (ImageView) findViewById(R.id.shui_wu_img);

        // Without a record, the text views and images keep their layout contents and no image taps
        // are wired.
        if (company_info != null) {
            try {
                // Every field is read with getString, which throws on a missing key. The throw
                // jumps to the outer catch, so every field and image handler after the missing key
                // is skipped.
                gong_shang_name.setText(company_info.getString("company_name"));
                qi_ye_type.setText(company_info.getString("hangye"));
                zhu_ce_addr.setText(company_info.getString("address_detail"));
                zhu_ce_zi_jin.setText(company_info.getString("ziben"));
                // The validity period joins start and end with 至; for example, start A and end B
                // show as "A至B".
                ying_ye_qi_xian.setText(company_info.getString("valid_start_time") + "至" + company_info.getString("valid_end_time"));
                cheng_li_time.setText(company_info.getString("set_time"));
                deng_ji_ji_guan.setText(company_info.getString("register_org"));
                jin_yin_fan_wei.setText(company_info.getString("manage_range"));
                nian_jian_time.setText(company_info.getString("year_check"));
                zhu_ce_hao.setText(company_info.getString("register_code"));
                fa_ren.setText(company_info.getString("faren"));

                // Each certificate image is loaded from its URL field, and tapping it reads the
                // same key again to open the full-size viewer.
                app.IMAGE_LOADER.displayImage(company_info.getString("business_license"), yin_ye_iv);
                yin_ye_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The key is read again at tap time, outside the enclosing try block, so
                        // the click needs its own catch.
                        try {
                            Intent intent = new Intent(GongShangZhuCeDetailActivity.this,
                                    LargeImageActivity.class);
                            intent.putExtra("image", company_info.getString("business_license"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The same load-and-tap pattern, here for the organ_card image.
                app.IMAGE_LOADER.displayImage(company_info.getString("organ_card"), zu_zhi_iv);
                zu_zhi_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            Intent intent = new Intent(GongShangZhuCeDetailActivity.this,
                                    LargeImageActivity.class);
                            intent.putExtra("image", company_info.getString("organ_card"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The same pattern again for the certificate_reg_card image, the last field read
                // from the record.
                app.IMAGE_LOADER.displayImage(company_info.getString("certificate_reg_card"), shui_wu_iv);
                shui_wu_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            Intent intent = new Intent(GongShangZhuCeDetailActivity.this,
                                    LargeImageActivity.class);
                            intent.putExtra("image", company_info.getString("certificate_reg_card"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (JSONException e) {
                // Reached when a key is missing; views filled before that key keep their values.
                e.printStackTrace();
            }

        }
    }

}
