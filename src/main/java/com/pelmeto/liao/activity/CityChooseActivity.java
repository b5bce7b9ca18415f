/*
 * Lets the user pick a city from an alphabetically indexed list or from a name search, storing the
 * choice in App.areaName and finishing with RESULT_OK. initView loads city names from a bundled
 * JSON asset and tags each with the first pinyin letter of its first character. It then sorts them
 * and builds an AZIndexer, which both ContactAdapter and the letter side bar use to turn letters
 * into list positions. The search button switches between search and clear modes through its tag,
 * swapping the full list and side bar for a filtered list backed by searchCityList. A relocate
 * button asks the app for the current location and shows the located city.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.letterview.AZIndexer;
import com.talvalia.ui.letterview.LetterView;
import com.talvalia.ui.letterview.PinyinComparator;
import com.talvalia.until.LLog;
import com.talvalia.until.StreamTool;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.City;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;

public class CityChooseActivity extends BaseActivity implements View.OnClickListener, LetterView.OnChangeListener {

    String tag = "CityChooseActivity";
    Context context = this;

    ListView country_lv;
    ListView lv_search;
    LetterView letterView;
    TextView letterTip;
    TextView search_btn;
    LinearLayout relocate_btn;
    TextView city_name;
    RelativeLayout show_address_lay;
    EditText input_search_value;

    ContactAdapter adapter;
    SearchAdapter searchAdapter;
    AZIndexer indexer;

    /**
     * Every city parsed from the asset, sorted by PinyinComparator in initView; ContactAdapter
     * positions and the indexer built from it both refer to this order.
     */
    ArrayList<City> cityList = new ArrayList<City>();

    /**
     * Results of the latest search, refilled by onClick and shown by SearchAdapter; clearing the
     * search only hides this list and does not empty it.
     */
    ArrayList<City> searchCityList = new ArrayList<City>(); 

    /**
     * Section alphabet passed to both PinyinComparator and AZIndexer so sorting and section lookup
     * use the same order, with '#' ahead of A to Z.
     */
    private String sortIndex = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    
	/**
	 * Top-level array parsed from the asset; each element carries a cityList array whose entries
	 * hold area_name.
	 */
	JSONArray add_DB = null;// 原始数据

	/**
	 * Pinyin output format, configured in initCityList before any conversion runs.
	 */
	HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Title bar with a centred "switch city" label and a back view on the left.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview,
                null);
        title.setText("切换城市");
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
                // Calls the superclass back handling directly from the anonymous listener.
                CityChooseActivity.super.onBackPressed();
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }
    

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_city_choose);

        input_search_value = (EditText) findViewById(R.id.input_search_value);

        search_btn = (TextView) findViewById(R.id.search_btn);
        // Tag 1 marks search mode; onClick switches it to 2 for clear mode, and both onClick and
        // the text watcher set it back to 1.
        search_btn.setTag(1);
        search_btn.setOnClickListener(this);

        relocate_btn = (LinearLayout) findViewById(R.id.relocate_btn);
        relocate_btn.setOnClickListener(this);

        city_name = (TextView) findViewById(R.id.city_name);
        // Shows the currently stored area; tapping it finishes with RESULT_OK and leaves
        // App.areaName unchanged, even if relocation has updated the text shown here.
        city_name.setText(App.areaName);
        city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        country_lv = (ListView) findViewById(R.id.country_lv);
        lv_search = (ListView) findViewById(R.id.lv_search);
        show_address_lay = (RelativeLayout) findViewById(R.id.show_address_lay);

        letterView = (LetterView) findViewById(R.id.letterView);
        letterTip = (TextView) findViewById(R.id.letterTip);
        letterView.setOnChangeListener(this);

        adapter = new ContactAdapter();
        searchAdapter = new SearchAdapter();
        // Fill, then sort, then build the indexer from the sorted cityList, so the positions it
        // reports match the order ContactAdapter shows.
        initCityList();
        
        //排序
        Collections.sort(cityList, new PinyinComparator(sortIndex));
        //创建数据分类
        indexer = new AZIndexer(cityList, sortIndex);
        adapter.setIndexer(indexer);

        getLayoutInflater();
        View view = LayoutInflater.from(context).inflate(R.layout.city_choose_hearview, null);
        // The header is not selectable and is not counted by the adapter, so ListView positions
        // run one ahead of adapter positions.
        country_lv.addHeaderView(view, null, false); 
        country_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_search.setAdapter(searchAdapter);

        input_search_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the text reacts here: an empty box restores the full list and side
                // bar and resets the button to search mode, while typing does not search until the
                // button is pressed.
                if (TextUtils.isEmpty(s)) {
                    country_lv.setVisibility(View.VISIBLE);
                    letterView.setVisibility(View.VISIBLE);
                    lv_search.setVisibility(View.GONE);
                    search_btn.setTag(1);
                    search_btn.setText("搜索");
                }
            }
        });
    }
    /**
     * Fills cityList from the add_json.data asset by reading it as UTF-8 and walking every
     * top-level entry's cityList array for each area_name. The sort key is the first letter of the
     * uppercase, toneless pinyin of the name's first character; for example, a name starting with
     * 北 gives BEI and key B. Names that are empty, or whose first character has no pinyin, are
     * logged and left out. Any IO, JSON or format exception stops parsing and keeps the cities
     * added so far.
     */
    private void initCityList() {
       
    	format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    	format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    	// These settings must be in place before toHanyuPinyinStringArray runs; uppercase output
    	// gives keys that line up with the A to Z section alphabet.
    	format.setVCharType(HanyuPinyinVCharType.WITH_V);
    	
    	String[] pinyin ;
    	try {
    	byte[] buff = StreamTool.read(getAssets().open("add_json.data"));
    	add_DB = new JSONArray(new String(buff, Charset.forName("UTF-8")));
    	for (int i = 0; i < add_DB.length(); i++) {
    	    JSONArray citysJA  = add_DB.getJSONObject(i).getJSONArray("cityList");
    	    for (int j = 0; j < citysJA.length(); j++) {
    		City city = new City();
    		city.setName(citysJA.getJSONObject(j).getString("area_name"));
    		char[] arr=city.getName().toCharArray();

    		if(arr.length>0){
        	// A character with several readings yields several strings and only the first is used;
        	// a character with no pinyin yields null.
        	pinyin =	PinyinHelper.toHanyuPinyinStringArray(arr[0],format);
        	if(pinyin!=null  && pinyin.length>0){
        	    city.setSortKey(pinyin[0].charAt(0)+"");
        	    
        	    cityList.add(city);
        	}else{
        	    LLog.w(tag, new String(arr)+"-->  转拼音失败");
        	}
    		}else{
    		    LLog.w(tag, "中文长度为0");
    		}
    	    
    }	
    	}
    	
    	} catch (IOException e) {
    	e.printStackTrace();
    	} catch (JSONException e) {
    	e.printStackTrace();
    	} catch (BadHanyuPinyinOutputFormatCombination e) {
    	    e.printStackTrace();
    	}
    }

    /**
     * Called by LetterView with the chosen letter and its section index; shows the letter in the
     * floating tip and jumps the list to the position the indexer gives for that section.
     */
    @Override
    public void onChange(String alpha, int selection) {
        letterTip.setText(alpha);
        letterTip.setVisibility(View.VISIBLE);
        int position = indexer.getPositionForSection(selection);
        country_lv.setSelection(position);
    }

    @Override
    public void onDone() {
        // Hides the letter tip when LetterView reports it is done.
        letterTip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == search_btn.getId()) { 
            // Tag 1 is search mode, which filters and switches to the results list; any other tag
            // is clear mode.
            if (search_btn.getTag().equals(1)) {
                if (!TextUtils.isEmpty(input_search_value.getText())) {
                    // The match is a plain, case-sensitive substring test on the trimmed text;
                    // input of only spaces trims to an empty string, which every name contains, so
                    // all cities are listed.
                    String searchValue = input_search_value.getText().toString().trim();
                    searchCityList.clear();
                    for (City city : cityList) {
                        if (city.getName().contains(searchValue)) {
                            searchCityList.add(city);
                        }
                    }
                    country_lv.setVisibility(View.GONE);
                    letterView.setVisibility(View.GONE);
                    lv_search.setVisibility(View.VISIBLE);
                    searchAdapter.notifyDataSetChanged();

                    // Switches to clear mode so the next press restores the full list.
                    search_btn.setTag(2);
                    search_btn.setText("清除");
                }
            } else {
                country_lv.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.VISIBLE);
                lv_search.setVisibility(View.GONE);
                // Emptying the box also fires the text watcher, which applies the same reset
                // again.
                input_search_value.setText("");
                search_btn.setTag(1);
                search_btn.setText("搜索");
            }
        } else if (id == relocate_btn.getId()) {
            city_name.setText("定位中...");
            // The callback replaces the placeholder text with the located city but does not store
            // it in App.areaName.
            app.getLocation(new App.LocationListner() {

                @Override
                public void getLocation(BDLocation location) {
                    city_name.setText(location.getCity());
                }
            });
        }
    }

    /**
     * Takes the tapped view, which must be a TextView, and stores its text with 市 appended, so 上海
     * becomes 上海市, then finishes with RESULT_OK.
     */
    public void OnCityChoose(View view) {
        App.areaName = ((TextView) view).getText().toString() + "市";
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adapter for the full sorted list; each row shows the city name and, on the first row of a
     * section, a letter header.
     */
    class ContactAdapter extends BaseAdapter {

        private SectionIndexer mIndexer;

        /**
         * One listener shared by all rows; it reads the adapter position from the tapped view's
         * tag, which getView rewrites on every bind so recycled rows report their current
         * position.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                City pickCity = cityList.get(position);
                App.areaName = pickCity.getName();
                setResult(RESULT_OK);
                finish();
            }
        };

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
            LinearLayout v;
            if (convertView == null) {
                v = (LinearLayout) LayoutInflater.from(CityChooseActivity.this).inflate(R.layout.pick_car_lv_item,
                        null);
            } else
                v = (LinearLayout) convertView;

            TextView brand = (TextView) v.findViewById(R.id.brand);
            brand.setTag(position);
            brand.setOnClickListener(clickListener);

            TextView sortKey = (TextView) v.findViewById(R.id.sort_key);
            LinearLayout sortLetter = (LinearLayout) v.findViewById(R.id.sort_letter);
            brand.setText(city.getName());
            // A row shows its letter header only when it is the first position of its section; if
            // positions 1 and 2 are both in section B, only position 1 equals that section's start
            // and shows B.
            int section = mIndexer.getSectionForPosition(position);
            if (position == mIndexer.getPositionForSection(section)) {
                sortKey.setText(getSortKey(city.getSortKey()));
                sortLetter.setVisibility(View.VISIBLE);
            } else {
                // Hiding is explicit because a recycled row may still show the header from the
                // position it held before.
                sortLetter.setVisibility(View.GONE);
            }
            return v;
        }

        /**
         * Must be called before the list is shown, since getView reads mIndexer without a null
         * check.
         */
        public void setIndexer(SectionIndexer indexer) {
            mIndexer = indexer;
        }

        public SectionIndexer getIndexer() {
            return mIndexer;
        }

        /**
         * Returns the first character upper-cased when it is A to Z and a dot otherwise, so "b"
         * gives "B" and "#" gives ".".
         */
        private String getSortKey(String sortKeyString) {
            String key = sortKeyString.substring(0, 1).toUpperCase();
            return key.matches("[A-Z]") ? key : ".";
        }
    }

    /**
     * Adapter over searchCityList; tapping a row stores the name shown on it as App.areaName,
     * without the 市 suffix that OnCityChoose adds.
     */
    class SearchAdapter extends BaseAdapter {

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.areaName = ((TextView) v).getText().toString();
                setResult(RESULT_OK);
                finish();
            }
        };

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
            LinearLayout v;
            if (convertView == null) {
                v = (LinearLayout) LayoutInflater.from(CityChooseActivity.this).inflate(R.layout.pick_car_lv_item,
                        null);
            } else
                v = (LinearLayout) convertView;

            TextView brand = (TextView) v.findViewById(R.id.brand);
            brand.setTag(position);
            brand.setText(city.getName());
            brand.setOnClickListener(clickListener);
            return v;
        }
    }
}
