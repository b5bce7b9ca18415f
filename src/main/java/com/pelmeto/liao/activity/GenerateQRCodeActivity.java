/*
 * Shows the signed-in user's avatar, nickname and a personal QR code built on the spot from their
 * user id. initView fills the avatar and name from app.user and then calls generateQRCode, which
 * renders a square bitmap into the layout's image view. The title bar's share icon opens
 * CaptureActivity.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.GenerateQRCodeUtils;
import com.pelmeto.liao.tools.ScreenUtils;

import org.json.JSONObject;

public class GenerateQRCodeActivity extends BaseActivity implements View.OnClickListener {

    /***
     * 生成个人二维码并显示
     */
    private void generateQRCode() {
        try {
            String userId = app.user.getId();
            Bitmap bitmap = null;
            // The code is drawn as a square whose side is 260 dp converted to pixels for this
            // screen.
            int wh = ScreenUtils.dpToPxInt(this, 260);
            JSONObject userIdJson = new JSONObject();
            // Integer.valueOf makes the id a JSON number. A non-numeric id throws, is caught below
            // and leaves the image empty.
            userIdJson.put("user_id", Integer.valueOf(userId));
            // For an id of "42" the payload is PERSONAL_QRCODE_URL followed by
            // {"person":{"user_id":42}}.
            String qrcodeInfo = NetInterface.PERSONAL_QRCODE_URL + "{\"person\":" + userIdJson.toString() + "}";
            bitmap = GenerateQRCodeUtils.createQRCode(qrcodeInfo, wh);
            ImageView mycodeIv = (ImageView) findViewById(R.id.qrcode_mycode_iv);
            mycodeIv.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);
        TextView title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
        title_tv.setText("个人二维码");
        RelativeLayout left_area = (RelativeLayout) mod_title_bar
                .findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        ImageView share_btn = (ImageView) mod_title_bar
                .findViewById(R.id.share_btn);
        // The title layout's share button is reused with a different icon; its tap goes to
        // onClick, which opens CaptureActivity.
        share_btn.setImageResource(R.drawable.icon_sysg_brown);
        share_btn.setOnClickListener(this);
        int dp2 = ScreenUtils.dpToPxInt(this, 2);
        share_btn.setPadding(0, dp2, 0, dp2);
        ImageView like_btn = (ImageView) mod_title_bar
                .findViewById(R.id.like_btn);
        // Only the share button is used on this screen, so the like button is hidden.
        like_btn.setVisibility(View.GONE);

        titleBar.setContentView(mod_title_bar);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_generate_qrcode);
        User user = app.user;
        ImageView userIv = (ImageView) findViewById(R.id.qr_user_iv);
        ImageLoader.getInstance().displayImage(user.getHeadShow(), userIv);
        TextView usernameTv = (TextView) findViewById(R.id.qr_username_tv);
        usernameTv.setText(user.getNickName());

        // Must run after setMyContentView, because generateQRCode looks up qrcode_mycode_iv in the
        // inflated layout.
        generateQRCode();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }
}
