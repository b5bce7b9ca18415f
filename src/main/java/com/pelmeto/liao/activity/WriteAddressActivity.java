/*
 * Lets the user pick a region and type a detailed address, then returns both to the caller. The
 * region comes from one of three sources: the "addr1" extra, a location lookup through
 * app.getLocation, or the AreaSelectDialog. The ok button checks that both parts are filled in. It
 * then sets RESULT_OK with "addr1" (the shown region text) and "addr2" (the trimmed detail) and
 * finishes.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.ui.AreaSelectDialog;

/**
 * 
 * <p>
 * Title: WriteAddressActivity
 * </p>
 * <p>
 * Description: 写地址
 * </p>
 */
public class WriteAddressActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout addr_ll;
	TextView addr_tv;
	EditText addr_more_et;
	Button ok_btn;
	String addr1;
	String addr2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, and initView later uses them to prefill the
		// fields; either may be null when the caller sent nothing.
		addr1 = getIntent().getStringExtra("addr1");
		addr2 = getIntent().getStringExtra("addr2");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("联系地址");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				// Leaves without calling setResult, so the caller receives RESULT_CANCELED and
				// keeps its previous address.
				WriteAddressActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_write_address);
		addr_ll = (LinearLayout) findViewById(R.id.addr_ll);
		addr_ll.setOnClickListener(this);
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		addr_more_et = (EditText) findViewById(R.id.addr_more_et);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		// A region passed in takes priority; only when it is empty or null is the current location
		// requested to fill the region text.
		if (!TextUtils.isEmpty(addr1))
			addr_tv.setText(addr1);
		else {
			// 获取用户地址
			app.getLocation(new App.LocationListner() {

				@Override
				public void getLocation(BDLocation location) {
					LLog.i("WriteAddressActivity ", "定位成功!");
					// The location answer arrives later, so the text is only set while the screen
					// is still open; province, city and district are joined with no separator.
					if (!WriteAddressActivity.this.isFinishing()) {
						String p = location.getProvince();
						String c = location.getCity();
						String d = location.getDistrict();
						addr_tv.setText(p + c + d);
					}
				}
			});
		}

		if (!TextUtils.isEmpty(addr2))
			addr_more_et.setText(addr2);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == addr_ll.getId()) {// 选择城市
			showAreaSelectDialog();
		} else if (id == ok_btn.getId()) {// 确定
			// The region is checked before the detail, so only the first missing part is reported;
			// the detail is trimmed, so input made only of spaces counts as empty.
			String area = addr_tv.getText().toString();
			if (TextUtils.isEmpty(area)) {
				showToast("请选择城市地区");
			} else {
				String addrDetail = addr_more_et.getText().toString().trim();
				if (TextUtils.isEmpty(addrDetail)) {
					showToast("请填写详细地址");
				} else {
					Intent data = new Intent();
					data.putExtra("addr1", addr_tv.getText().toString());
					data.putExtra("addr2", addr_more_et.getText().toString().trim());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	private void showAreaSelectDialog() {
		AreaSelectDialog msd = new AreaSelectDialog(this);
		msd.setOnAreaSelectDoneListener(new AreaSelectDialog.OnAreaSelectDoneListener() {

			@Override
			public void selectArea(String provinces, String citys, String areas) {
				// The three parts chosen in the dialog are joined with no separator and replace
				// any region set earlier, including one from the location lookup.
				addr_tv.setText(provinces + citys + areas);
			}
		});
		msd.show();
	}

}
