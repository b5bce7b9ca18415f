/*
 * Lets the user pick a city and hands it back to the caller as the "city" extra with RESULT_OK,
 * then finishes. Cities come from a bundled JSON asset, are flattened and sorted once, and feed
 * both an A–Z sectioned list (ContactAdapter plus AZIndexer, driven by the LetterView side bar)
 * and a substring search list (SearchAdapter over searchCityList). The search button's tag (1 or
 * 2) records whether the screen is browsing or showing results, and the text watcher and button
 * clicks flip the three views between these modes. Other exits return the located city, an empty
 * string for all areas, or a tapped header label.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.letterview.AZIndexer;
import com.talvalia.ui.letterview.LetterView;
import com.talvalia.ui.letterview.PinyinComparator;
import com.talvalia.until.StreamTool;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.City;
import com.pelmeto.liao.tools.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;

public class AreaSearchCityChooseActivity extends BaseActivity implements View.OnClickListener, LetterView.OnChangeListener{
	String tag=AreaSearchCityChooseActivity.class.getSimpleName();
	TextView city_name;
	LinearLayout relocate_btn;
	RelativeLayout show_address_lay;
	EditText input_search_value;
	TextView search_btn;
	ListView country_lv,lv_search;
	TextView letterTip;
	LetterView letterView;
	AZIndexer indexer;
	ContactAdapter adapter;
	SearchAdapter searchAdapter;
	String returnData;
	Context context=this;
	/**
	 * Filled only by initCityList and shared by ContactAdapter, the AZIndexer and the search loop;
	 * row positions from the indexer refer to this sorted order.
	 */
	ArrayList<City> cityList=new ArrayList<City>();
	ArrayList<City> searchCityList = new ArrayList<City>();
	//字母索引的集合
	private String sortIndex = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView)LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("材料选择城市搜索");//标题
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);//左侧添加一个默认的返回图标
		TextView rigthView=new TextView(this);
		rigthView.setText("全部地区");
		rigthView.setGravity(Gravity.CENTER_VERTICAL);
		rigthView.setTextColor(getResources().getColor(R.color.app_brown_color));
		titleBar.setRightView(rigthView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				AreaSearchCityChooseActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) { //所有地区的点击事件
				Intent data = new Intent();
				// An empty string is how the caller is told that no city filter applies.
				data.putExtra("city","");
				setResult(RESULT_OK, data);
				finish();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_city_choose);
		input_search_value = (EditText)findViewById(R.id.input_search_value);
		search_btn = (TextView)findViewById(R.id.search_btn);
		// Tag 1 means the button runs a search; tag 2 means results are shown and the button
		// clears them. The boxed Integer is compared with equals(1) in onClick.
		search_btn.setTag(1);
		search_btn.setOnClickListener(this);
		relocate_btn = (LinearLayout) findViewById(R.id.relocate_btn);
		relocate_btn.setOnClickListener(this);
		city_name = (TextView) findViewById(R.id.city_name);
		city_name.setText(App.areaName);
		city_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果定位成功，定位到当前城市
				returnData=App.areaName;
				// If no area name is known, the tap does nothing and the screen stays open;
				// otherwise every "市" character is removed before returning.
				if(!StringUtil.isBlank(returnData)) {
					returnData = returnData.replace("市", "");
					Intent data=new Intent();
					data.putExtra("city", returnData);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		country_lv =(ListView) findViewById(R.id.country_lv);
		lv_search = (ListView)findViewById(R.id.lv_search);
		show_address_lay = (RelativeLayout) findViewById(R.id.show_address_lay);
		letterView = (LetterView) findViewById(R.id.letterView);
		letterTip = (TextView) findViewById(R.id.letterTip);
		letterView.setOnChangeListener(this);
		adapter = new ContactAdapter();
		searchAdapter = new SearchAdapter();
		// Must run before the AZIndexer is built, because the indexer computes its sections from
		// the list as it stands then.
		initCityList();
		indexer = new AZIndexer(cityList, sortIndex);
		adapter.setIndexer(indexer);
		LayoutInflater inflater = getLayoutInflater();
		View view = LayoutInflater.from(context).inflate(R.layout.city_choose_hearview,null);
		//将头布局向ListView中添加一个头布局		
		country_lv.addHeaderView(view, null,false);
		country_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lv_search.setAdapter(searchAdapter);
		//EditText文本变化监听事件
		input_search_value.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				

				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only fully emptied text restores browse mode; typing does not search until the
				// button is pressed.
				if(TextUtils.isEmpty(s)){
					
					country_lv.setVisibility(View.VISIBLE);
					letterView.setVisibility(View.VISIBLE);
					lv_search.setVisibility(View.GONE);
					search_btn.setTag(1);
					search_btn.setText("搜索");
				}
			}
		});
		
		
	}

	private void initCityList() {
		try{
			// On IOException the list just stays empty and the screen shows no cities.
			InputStream in = getAssets().open("add_json.data");
			byte[] buff = StreamTool.read(in);
			String cityJsonStr = new String(buff,Charset.forName("UTF-8"));
			Gson gson = new Gson();
			// The asset is a province → city tree: the cities are the provinces' ones, sorted by initial.
			for (City province : gson.<ArrayList<City>>fromJson(cityJsonStr, new TypeToken<ArrayList<City>>(){}.getType())) {
				cityList.addAll(province.getCityList());
			}
			Collections.sort(cityList, new PinyinComparator(sortIndex));
		}catch(IOException e){
			e.printStackTrace();
		}
	}


	
	@Override
	public void onChange(String alpha, int selection) {
		letterTip.setText(alpha);
		letterTip.setVisibility(View.VISIBLE);
		// Maps the side-bar section to the first cityList position of that letter and scrolls the
		// list there; onDone hides the tip again.
		int position = indexer.getPositionForSection(selection);
		country_lv.setSelection(position);
	}

	@Override
	public void onDone() {
		letterTip.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == search_btn.getId()){
			if(search_btn.getTag().equals(1)){
				// Empty input leaves tag 1 in place. Input of only spaces passes this check but
				// trims to "", and contains("") matches every city, so all cities are listed.
				if(!TextUtils.isEmpty(input_search_value.getText())){
					String searchValue = input_search_value.getText().toString().trim();
					searchCityList.clear();
				for(City city:cityList){		//遍历城市列表
						// Plain case-sensitive substring match on the name, so "州" matches any
						// name containing that character.
						if(city.getName().contains(searchValue)){
							searchCityList.add(city);
						}
					}
				country_lv.setVisibility(View.GONE);	
				letterView.setVisibility(View.GONE);	
				lv_search.setVisibility(View.VISIBLE);
				searchAdapter.notifyDataSetChanged();
				search_btn.setTag(2);		
				search_btn.setText("清除");
				}
				
			}else{
				country_lv.setVisibility(View.VISIBLE);
				letterView.setVisibility(View.VISIBLE);		//侧边字母
				lv_search.setVisibility(View.GONE);
				// Clearing the field also fires afterTextChanged, which applies the same
				// browse-mode reset.
				input_search_value.setText("");										//输入框
				search_btn.setTag(1);		
				search_btn.setText("搜索");
			}
			
		}else if(id == relocate_btn.getId()){
			city_name.setText("定位中...");
			// The placeholder shows until the callback arrives; the callback only updates the
			// label and returnData and does not finish the screen.
			app.getLocation(new App.LocationListner() {		

				@Override
				public void getLocation(BDLocation location) {
					String locationCity=location.getCity();
					city_name.setText(locationCity);
					returnData=locationCity;
					
				}
			});
		}
	}

	public void OnCityChoose(View view){
		// Appends "市" to the tapped label, so "X" is returned as "X市", unlike the list picks,
		// which return the name unchanged.
		returnData = ((TextView) view).getText().toString()+"市";
		Intent intent = new Intent();
		intent.putExtra("city",returnData);
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * Rows for the sorted cityList; a letter header is shown only on the first row of each
	 * section.
	 */
	class ContactAdapter extends BaseAdapter{
		private SectionIndexer mIndexer;

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City city = (City) getItem(position);
			LinearLayout layout = null;
			if(convertView == null){
				layout = (LinearLayout) LayoutInflater.from(AreaSearchCityChooseActivity.this).inflate(R.layout.pick_car_lv_item, null);
			}else{
				layout = (LinearLayout) convertView;
			}
			TextView brand = (TextView) layout.findViewById(R.id.brand);
			// The row position is stored on the view so the one shared clickListener can look up
			// the City; it is reset on every bind because rows are recycled.
			brand.setTag(position);
			brand.setOnClickListener(clickListener);
			TextView sortKey = (TextView) layout.findViewById(R.id.sort_key);
			LinearLayout sortLetter = (LinearLayout) layout.findViewById(R.id.sort_letter);
			brand.setText(city.getName());
			int section = mIndexer.getSectionForPosition(position);
			// Example: if rows 5 and 6 both fall in section B and B's first position is 5, row 5
			// shows the "B" header and row 6 hides it.
			if(position == mIndexer.getPositionForSection(section)){
				sortKey.setText(getSortKey(city.getSortKey()));
				sortLetter.setVisibility(View.VISIBLE);
			}else{
				sortLetter.setVisibility(View.GONE);
			}
			return layout;
		}

		private View.OnClickListener clickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				City pickCity = cityList.get(position);
				returnData = pickCity.getName();
				Intent intent = new Intent();
				intent.putExtra("city",returnData);
				setResult(RESULT_OK,intent);
				finish();
			}
		};

		public void setIndexer(SectionIndexer indexer){
			mIndexer = indexer;
		}

		public SectionIndexer getIndexer(){
			return mIndexer;
		}

		private String getSortKey(String sortKeyString){
			// Takes the first character of the sort key in upper case; anything outside A–Z, such
			// as a digit, is shown as ".".
			String key = sortKeyString.substring(0, 1).toUpperCase();
			if(key.matches("[A-Z]")){
				return key;
			}
			return ".";
		}
	}
	/**
	 * Rows for searchCityList, rebuilt by the search button before notifyDataSetChanged.
	 */
	class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return searchCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City city = (City) getItem(position);
			LinearLayout layout = null;
			if(convertView == null){
				layout = (LinearLayout) LayoutInflater.from(AreaSearchCityChooseActivity.this).inflate(R.layout.pick_car_lv_item, null);
			}else{
				layout = (LinearLayout) convertView;
			}
			TextView brand = (TextView) layout.findViewById(R.id.brand);
			brand.setTag(position);
			brand.setText(city.getName());
			brand.setOnClickListener(clickListener);
		return layout;	
		}
		private View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns the row's displayed text directly rather than looking the City up by
				// position.
				returnData = ((TextView) v).getText().toString();
				Intent intent = new Intent();
				intent.putExtra("city",returnData);
				setResult(RESULT_OK,intent);
				finish();

			}
		};
	}

}
