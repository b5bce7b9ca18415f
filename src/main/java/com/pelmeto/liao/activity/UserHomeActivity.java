/*
 * Shows the home page of the user held in app.user: it first fills the header from the cached
 * app.user fields, then requests the full profile from the server and overwrites those views with
 * the returned JSON. The fetched JSON object is kept in infos. Both the avatar click, which opens
 * the photo in LargeImageActivity, and the edit button, which hands the object to
 * WriteUserInfoActivity, read it. A successful return from that editor, matched by request code
 * 9998, calls getUserInfo again so the page reloads. tabClick switches between the home and
 * product tabs by swapping label colours, indicator icons and the visible content block.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页
 */
public class UserHomeActivity extends BaseActivity {


    /**
     * These views are looked up in initView, and the listeners and tabClick assume that lookup has
     * already run.
     */
    CircleImageView head_show;
    TextView name;
    TextView company_offer;

    TextView user_chan_ping_tip;

    TextView product_txt;
    TextView zi_xun_txt;
    TextView hao_ping_txt;

    RelativeLayout zhu_ye;

    TextView zhu_ye_txt;

    ImageView zhu_ye_tip;

    RelativeLayout chan_pin;

    TextView chan_pin_txt;

    ImageView chan_pin_tip;

    LinearLayout user_zhu_ye_ll;
    //主题部分
    TextView see_count;

    TextView addr;

    TextView you_shi;

    TextView ren_zheng_tv;

    TextView phone_call;

    LinearLayout yi_jian_bo_da_rl;


    LinearLayout edit_ll;

    /**
     * Profile object from the last status-1 response; it stays null until the first such response
     * arrives.
     */
    JSONObject infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The layout brings its own title bar (mod_title_bar), so the base one is hidden to avoid
        // two bars.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_user_home);// 设置你自己定义的主体内容

        // Only the back area of the custom title bar is active; share and like are hidden on this
        // page.
        RelativeLayout mod_title_bar = (RelativeLayout) findViewById(R.id.mod_title_bar);
        RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
        share_btn.setVisibility(View.GONE);
        ImageView like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
        like_btn.setVisibility(View.GONE);

        head_show = (CircleImageView) findViewById(R.id.head_show);
        // Shows cached values first so the header is not blank while getUserInfo is in flight; the
        // response later replaces the avatar and company line.
        app.IMAGE_LOADER.displayImage(app.user.getHeadShow(), head_show, app.avatorDisplayImageOptions);
        name = (TextView) findViewById(R.id.name);
        name.setText(app.user.getNickName());

        company_offer = (TextView) findViewById(R.id.company_offer);
        company_offer.setText(app.user.getOffice());

        product_txt = (TextView) findViewById(R.id.product_txt);
        zi_xun_txt = (TextView) findViewById(R.id.zi_xun_txt);
        hao_ping_txt = (TextView) findViewById(R.id.hao_ping_txt);

        zhu_ye = (RelativeLayout) findViewById(R.id.zhu_ye);

        zhu_ye_txt = (TextView) findViewById(R.id.zhu_ye_txt);

        zhu_ye_tip = (ImageView) findViewById(R.id.zhu_ye_tip);
        zhu_ye.setOnClickListener(tabClick);

        chan_pin = (RelativeLayout) findViewById(R.id.chan_pin);

        chan_pin_txt = (TextView) findViewById(R.id.chan_pin_txt);

        chan_pin_tip = (ImageView) findViewById(R.id.chan_pin_tip);
        chan_pin.setOnClickListener(tabClick);

        user_zhu_ye_ll = (LinearLayout) findViewById(R.id.user_zhu_ye_ll);

        see_count = (TextView) findViewById(R.id.see_count);

        addr = (TextView) findViewById(R.id.addr);

        you_shi = (TextView) findViewById(R.id.you_shi);

        ren_zheng_tv = (TextView) findViewById(R.id.ren_zheng_tv);

        phone_call = (TextView) findViewById(R.id.phone_call);

        yi_jian_bo_da_rl = (LinearLayout) findViewById(R.id.yi_jian_bo_da_rl);
        yi_jian_bo_da_rl.setVisibility(
                View.VISIBLE);

        edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
        edit_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before a status-1 response there is no profile to pass, so the click is ignored.
                if (infos != null) {
                    Intent intent = new Intent(UserHomeActivity.this, WriteUserInfoActivity.class);
                    intent.putExtra("user_info", infos.toString());
                    // 9998 is the same code onActivityResult checks before reloading.
                    UserHomeActivity.this.startActivityForResult(intent, 9998);
                }
            }
        });

        user_chan_ping_tip = (TextView) findViewById(R.id.user_chan_ping_tip);


        // Sets the initial tab state by calling the listener directly; this must come after every
        // view it touches is found, including user_chan_ping_tip just above, or it would hit null
        // fields.
        tabClick.onClick(zhu_ye);
        getUserInfo();
    }

    /**
     * Posts user_id and sessionid to the getInfosByApp action. The callback fills the page on
     * status 1 and otherwise shows the server's desc text in a tip dialog. A toast appears if the
     * task itself fails.
     */
    private void getUserInfo() {

        doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "appUser_getInfosByApp.action", new String[]
                {
                        "user_id", "sessionid"
                }, new String[]
                {
                        app.user.getId(), app.user.getSessionId()
                }, new NetWorkTask.OnTaskDoneCallBack()

        {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                try {
                    JSONObject jo = new JSONObject(rawRes);
                    if (jo.getInt("status") == 1) {
                        UserHomeActivity.this.infos = jo.getJSONObject("infos");


                        // Writes to the app-wide user object, so other readers of app.user see the
                        // new avatar; an empty photo string is replaced by a fixed drawable URI.
                        app.user.setHeadShow(infos.getString("photo").length() == 0 ? "drawable://2130837665" : infos.getString("photo"));
                        app.IMAGE_LOADER.displayImage(app.user.getHeadShow(), head_show);
                        // Set again on each successful load, replacing the earlier listener. It
                        // reads infos when tapped, so it sends the latest raw photo value, which
                        // is empty rather than the fallback when the user has none.
                        head_show.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(UserHomeActivity.this, LargeImageActivity.class);

                                try {
                                    intent.putExtra("image", infos.getString("photo"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                UserHomeActivity.this.startActivity(intent);

                            }
                        });
                        // The name still comes from app.user, not from infos, so it only changes
                        // if app.user was updated elsewhere.
                        name.setText(app.user.getNickName());

                        // Example: company_name "ABC" and company_position "Manager" give "ABC
                        // Manager", joined by two spaces.
                        company_offer.setText(infos.getString("company_name") + "  " + infos.getString("company_position"));

                        // Counts are shown as returned, inside the brackets: product_counts "3"
                        // becomes 产品(3).
                        product_txt.setText("产品(" + infos.getString("product_counts") + ")");
                        zi_xun_txt.setText("咨询量(" + infos.getString("conversation_counts") + ")");
                        hao_ping_txt.setText("好评率(" + infos.getString("good_comments") + ")");

                        // Example: invent_num "12" gives 12人看过.
                        see_count.setText(infos.getString("invent_num") + "人看过");

                        addr.setText(infos.getString("contact_address"));

                        you_shi.setText(infos.getString("company_position"));

                        ren_zheng_tv.setText("无");

                        phone_call.setText(infos.getString("user_phone"));
                    } else {
                        showTipDialog(jo.getString("desc"), -1);

                    }
                } catch (JSONException e) {
                    // getString throws on a missing key, so one absent field stops the remaining
                    // updates, while views already set keep their new text.
                    e.printStackTrace();
                }


            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }


    /**
     * Created with the activity instance, so it exists before initView calls it. Tabs are told
     * apart by view id, and any other id is ignored.
     */
    private View.OnClickListener tabClick = new View.OnClickListener()

    {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Home tab: highlight its label and indicator, grey the product tab, show the home
                // content block and hide the product tip.
                case R.id.zhu_ye:
                    zhu_ye_txt.setTextColor(getResources().

                            getColor(R.color.text_brown)

                    );

                    zhu_ye_tip.setVisibility(View.VISIBLE);

                    chan_pin_txt.setTextColor(getResources().

                            getColor(R.color.text_gray)

                    );

                    chan_pin_tip.setVisibility(View.INVISIBLE);

                    user_zhu_ye_ll.setVisibility(View.VISIBLE);
                    user_chan_ping_tip.setVisibility(View.INVISIBLE);
                    break;
                // Mirrors the home case. INVISIBLE keeps the hidden block's layout space, so
                // switching tabs does not shift the page.
                case R.id.chan_pin:
                    zhu_ye_txt.setTextColor(getResources().

                            getColor(R.color.text_gray)

                    );

                    zhu_ye_tip.setVisibility(View.INVISIBLE);

                    chan_pin_txt.setTextColor(getResources().

                            getColor(R.color.text_brown)

                    );

                    chan_pin_tip.setVisibility(View.VISIBLE);
                    user_zhu_ye_ll.setVisibility(View.INVISIBLE);
                    user_chan_ping_tip.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the editor started with 9998 reloads the profile; a
        // cancelled edit leaves the page unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == 9998) {
                getUserInfo();
            }
        }
    }
}
