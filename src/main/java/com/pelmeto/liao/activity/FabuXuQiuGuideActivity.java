/*
 * Shows a guide picture for publishing a requirement and sends the user on to FaBuXuQiuActivity
 * when the publish button is tapped. The title hook builds a title bar with centered text and a
 * back button. The content hook decodes the picture at reduced size and wires the button. onClick
 * starts the publish screen and then closes this one.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

import java.io.InputStream;

public class FabuXuQiuGuideActivity extends BaseActivity implements View.OnClickListener{
    private ImageView guideIv;
    private LinearLayout faBuXuQiuBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("发布需求");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The qualified super call reaches BaseActivity's back handling from inside the
                // anonymous listener.
                FabuXuQiuGuideActivity.super.onBackPressed();
            }
            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_fabu_xu_qiu_guide);
        guideIv = (ImageView) findViewById(R.id.guide_iv);
        // The drawable is opened as a raw stream so it can be decoded with the custom options
        // below rather than through normal drawable loading.
        InputStream is = getResources().openRawResource(+R.drawable.pic_fabu_guide);
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. inSampleSize 2 halves each
        // side, so a 1080x1920 picture becomes 540x960, about 1 MB instead of about 8 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 2;
        Bitmap btp = BitmapFactory.decodeStream(is, null, options);
        guideIv.setImageBitmap(btp);

        faBuXuQiuBtn = (LinearLayout) findViewById(R.id.fa_bu_xu_qiu_btn);
        // The activity is the listener, and it is set on this button only, so onClick needs no id
        // check.
        faBuXuQiuBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this,FaBuXuQiuActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the publish screen skips
        // it.
        finish();
    }
}
