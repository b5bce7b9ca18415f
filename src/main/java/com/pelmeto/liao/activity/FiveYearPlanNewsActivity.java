/*
 * Lists the news items carried by the ExhibitionCategory passed in the intent, with no network
 * fetch, and opens a tapped item's detail page in a web view. initTitle reads the category from
 * the "data" extra and uses its title; initView then builds the list from the same field, so it
 * depends on initTitle having run first.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.NewsListAdapter;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.net.NetInterface;

public class FiveYearPlanNewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ExhibitionCategory mCategory;
	private NewsListAdapter mAdapter;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// This extra is required: if it is absent, the getTitle call below throws.
		mCategory = (ExhibitionCategory) getIntent().getSerializableExtra(
				"data");

		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText(mCategory.getTitle());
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
				FiveYearPlanNewsActivity.this.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_news_list);

		ListView listView = (ListView) findViewById(R.id.news_listview);
		// The items come straight from the category passed in, not from the server.
		mAdapter = new NewsListAdapter(this, mCategory.getNewsList());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InformationItem informationItem = (InformationItem) mAdapter
				.getItem(position);
		// Guards against a null item before its id is used.
		if (informationItem != null) {
			// Detail URL is the fixed base followed by the item id; the id is also passed
			// separately as "id".
			String url = NetInterface.INFORMATION_DETAIL_WEB_URL
					+ informationItem.getId();

			Intent intent = new Intent(this, CommentWebViewActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("url", url);
			intent.putExtra("id", informationItem.getId());
			intent.putExtra("share_type", "21");
			startActivity(intent);
		}
	}

}
