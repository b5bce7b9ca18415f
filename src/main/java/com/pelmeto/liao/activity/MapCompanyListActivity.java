/*
 * Shows a map centred on the cached device coordinates and places one labelled marker for each
 * company in the JSON passed as the "qiye" extra. initView starts the map SDK, adds a MapView to
 * the container, sets the location layer and zoom, then parses the rows; setMaker renders a label
 * view as each marker's icon and attaches the company Bundle. Tapping a marker reads that Bundle
 * back and opens the company detail screen. The lifecycle overrides pass onResume, onPause and
 * onDestroy on to the MapView.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图显示
 */
public class MapCompanyListActivity extends BaseActivity {

	MapView mMapView = null;
	BaiduMap mBaiduMap = null;

	LocationClient mLocationClient = null;
	
	String TAG="MapCompanyListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMapView is only created in initView, so these lifecycle calls assume initView has
		// already run.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("地图显示");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				MapCompanyListActivity.super.onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_map_company_list);
		// The map SDK must be initialised before the MapView below is constructed.
		SDKInitializer.initialize(getApplicationContext());
		RelativeLayout mapViewRL = (RelativeLayout) findViewById(R.id.map_view_container);
		mMapView = new MapView(MapCompanyListActivity.this);
		mapViewRL.addView(mMapView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mMapView.showZoomControls(false);
		mBaiduMap=mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// App.lat and App.lng are cached strings; a non-numeric value throws NumberFormatException
		// here, which is not caught. LatLng takes latitude first.
		LatLng cur_loc = new LatLng(Double.parseDouble(App.lat),
				Double.parseDouble(App.lng));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 构造定位数据  
		MyLocationData locData = new MyLocationData.Builder()
		.latitude(cur_loc.latitude)
		.longitude(cur_loc.longitude)
		.build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		
		// Zoom level 8 shows a wide regional view around the device position rather than street
		// level.
		MapStatus  animate2point= new MapStatus.Builder().target(cur_loc).zoom(8).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(animate2point));
		
		// Markers are drawn only when the extra is present, parses and reports status 1; otherwise
		// the map shows just the device location.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("qiye"))) {
			try {
				JSONObject  jo=new JSONObject(getIntent().getStringExtra("qiye"));
				int status=jo.getInt("status");
				if (status == 1) {
					JSONArray rows = jo.getJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						String lng = rows.getJSONObject(i).getString(
								"jd");
						String lat = rows.getJSONObject(i).getString(
								"wd");
						rows.getJSONObject(i).getString("company_name");
						// Rows with an empty jd or wd are skipped and get no marker; jd is
						// longitude and wd latitude.
						if (!TextUtils.isEmpty(lng)
								&& !TextUtils.isEmpty(lat)) {
							Double jd = Double.parseDouble(lng);
							Double wd = Double.parseDouble(lat);
							Bundle info = new Bundle();
							info.putString(
									"company_id",
									rows.getJSONObject(i).getString(
											"company_id"));
							info.putString(
									"company_name",
									rows.getJSONObject(i).getString(
											"company_name"));

							// wd goes first because setMaker expects latitude, then longitude.
							setMaker(wd, jd, info);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				LLog.e(TAG,"onMarkerClick~~~~~");
				Bundle info=marker.getExtraInfo();
				Intent intent=new Intent(MapCompanyListActivity.this,CompanyDetailActivity.class);
				intent.putExtra("data", info.getString("company_id"));
				startActivity(intent);
				// Returning false means the map does not treat the click as consumed, while the
				// detail screen has already been started.
				return false;
			}
		});

		

	}

	/**
	 * 地点点标点定点
	 */
	private void setMaker(Double latitude, Double longitude, Bundle data) {
		// 定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);
		
		
		// The inflated label view is never attached to a window; fromView renders it to a bitmap
		// that becomes the marker icon, so each marker shows the company name.
		View view	=getLayoutInflater().inflate(R.layout.place_name_window, null);
		
		TextView tv_placeName=(TextView) view.findViewById(R.id.tv_placeName);
		tv_placeName.setText(data.getString("company_name"));
		
		BitmapDescriptor BDesc = BitmapDescriptorFactory.fromView(view);
		
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().extraInfo(data).position(point)
				.icon(BDesc);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

}
