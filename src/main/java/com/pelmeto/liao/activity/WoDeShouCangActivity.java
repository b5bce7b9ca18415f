/*
 * Shows the signed-in user's saved items in six tabs, each backed by its own pull-to-refresh list
 * or grid, adapter and page counter. initView wires every view, hooks the six tab headers to
 * onClick and loads the first tab; onClick makes one body visible and fetches a tab's first page
 * only while that tab's data is still empty. Pull-down resets a tab's counter to 1 and pull-up
 * adds one before the matching request runs, and each success callback reads that counter to
 * choose between replacing and appending rows. Three tabs decode rows with Gson into typed beans
 * kept in activity lists shared with their adapters, while the other three keep raw JSONObject
 * rows inside their adapters and go through doHttpRequest with a NetWorkTask. Every request sends
 * the id and session id from app.user, so a signed-in user is expected to be set.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshGridView;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.DataUtil;
import com.talvalia.until.DensityUtil;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Company;
import com.pelmeto.liao.entity.ProductSaveListBean;
import com.pelmeto.liao.entity.SalerSaveListBean;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ImgLoader;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all six tab headers and as the refresh listener for the five
 * PullToRefreshListViews; the grid cannot use this class as its refresh listener because it needs
 * an OnRefreshListener2 typed for GridView, so it gets gvPulltoReflashListener instead.
 */
public class WoDeShouCangActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * These six refreshable views are the tab bodies; every branch of onClick sets one of them
	 * VISIBLE and the other five GONE.
	 */
	PullToRefreshListView collect_user_lv;
	PullToRefreshListView collect_product_lv;
	PullToRefreshListView collect_company_lv;
	private PullToRefreshListView collectBanKuaiLv;
	private PullToRefreshGridView collectMaterialGv;
	private PullToRefreshListView collect_post_lv;
	/**
	 * Header rows, labels and indicator images for tabs 1 to 6; the selected tab's label turns
	 * brown and its indicator VISIBLE, while the others turn gray and INVISIBLE, which keeps their
	 * space in the header.
	 */
	RelativeLayout top_tab_rl1, top_tab_rl2, top_tab_rl3;
	TextView top_tab_tv1, top_tab_tv2, top_tab_tv3;
	ImageView tab_tip1, tab_tip2, tab_tip3;
	RelativeLayout top_tab_rl4, top_tab_rl5, top_tab_rl6;
	TextView top_tab_tv4, top_tab_tv5, top_tab_tv6;
	ImageView tab_tip4, tab_tip5, tab_tip6;
	/**
	 * These three lists are the same instances handed to SaleAdapter, ProductAdapter and
	 * CompanyAdapter in initView, so clearing or adding here changes what those adapters show once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<ProductSaveListBean> ProductSaveList = new ArrayList<ProductSaveListBean>();
	private ArrayList<SalerSaveListBean> salerSaveList = new ArrayList<SalerSaveListBean>();
	private ArrayList<Company> companySaveList = new ArrayList<Company>();
	/**
	 * One page counter per tab, starting at 1. Pull-up increments it before the request, pull-down
	 * or a first visit sets it back to 1, and each success handler treats page 1 as a replace and
	 * any later page as an append.
	 */
	private int productPage = 1;
	private int salePage = 1;
	private int companyPage = 1;
	private int bankuaiPage = 1;
	private int materialPage = 1;
	private int postPage = 1;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Builds a centered title view and a back view from layouts and hands both to the title
		// bar; the back view's click goes straight to the inherited onBackPressed.
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("我的收藏");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			// No right-side view is set on the title bar, so this handler has nothing to do.
			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				WoDeShouCangActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout has to be in place before the lookups below, since every findViewById here
		// reads views from it.
		setMyContentView(R.layout.activity_wo_de_shou_cang);

		top_tab_rl1 = (RelativeLayout) findViewById(R.id.top_tab_rl1);
		top_tab_rl2 = (RelativeLayout) findViewById(R.id.top_tab_rl2);
		top_tab_rl3 = (RelativeLayout) findViewById(R.id.top_tab_rl3);
		top_tab_rl4 = (RelativeLayout) findViewById(R.id.top_tab_rl4);
		top_tab_rl5 = (RelativeLayout) findViewById(R.id.top_tab_rl5);
		top_tab_rl6 = (RelativeLayout) findViewById(R.id.top_tab_rl6);
		top_tab_tv1 = (TextView) findViewById(R.id.top_tab_tv1);
		top_tab_tv2 = (TextView) findViewById(R.id.top_tab_tv2);
		top_tab_tv3 = (TextView) findViewById(R.id.top_tab_tv3);
		top_tab_tv4 = (TextView) findViewById(R.id.top_tab_tv4);
		top_tab_tv5 = (TextView) findViewById(R.id.top_tab_tv5);
		top_tab_tv6 = (TextView) findViewById(R.id.top_tab_tv6);
		tab_tip1 = (ImageView) findViewById(R.id.tab_tip1);
		tab_tip2 = (ImageView) findViewById(R.id.tab_tip2);
		tab_tip3 = (ImageView) findViewById(R.id.tab_tip3);
		tab_tip4 = (ImageView) findViewById(R.id.tab_tip4);
		tab_tip5 = (ImageView) findViewById(R.id.tab_tip5);
		tab_tip6 = (ImageView) findViewById(R.id.tab_tip6);
		// All six header rows share this activity's onClick, which tells them apart by comparing
		// view ids.
		top_tab_rl1.setOnClickListener(this);
		top_tab_rl2.setOnClickListener(this);
		top_tab_rl3.setOnClickListener(this);
		top_tab_rl4.setOnClickListener(this);
		top_tab_rl5.setOnClickListener(this);
		top_tab_rl6.setOnClickListener(this);

		collect_user_lv = (PullToRefreshListView) findViewById(R.id.collect_user_lv);
		// Each list gets an adapter that doubles as its item-click listener, and this activity as
		// its refresh listener, so a single onPullDownToRefresh and onPullUpToRefresh pair serves
		// all five lists by switching on the view id.
		saleAdapter = new SaleAdapter(this, salerSaveList);
		collect_user_lv.setAdapter(saleAdapter);
		collect_user_lv.setOnItemClickListener(saleAdapter);
		collect_user_lv.setOnRefreshListener(this);
		collect_product_lv = (PullToRefreshListView) findViewById(R.id.collect_product_lv);
		productAdapter = new ProductAdapter(ProductSaveList);
		collect_product_lv.setAdapter(productAdapter);
		collect_product_lv.setOnItemClickListener(productAdapter);
		collect_product_lv.setOnRefreshListener(this);
		collect_company_lv = (PullToRefreshListView) findViewById(R.id.collect_company_lv);
		companyAdapter = new CompanyAdapter(companySaveList);
		collect_company_lv.setAdapter(companyAdapter);
		collect_company_lv.setOnItemClickListener(companyAdapter);
		collect_company_lv.setOnRefreshListener(this);
		collectBanKuaiLv = (PullToRefreshListView) findViewById(R.id.collect_ban_kuai_lv);
		banKuaiAdapter = new BanKuaiAdapter();
		collectBanKuaiLv.setAdapter(banKuaiAdapter);
		collectBanKuaiLv.setOnItemClickListener(banKuaiAdapter);
		collectBanKuaiLv.setOnRefreshListener(this);
		collectMaterialGv = (PullToRefreshGridView) findViewById(R.id.collect_material_gv);
		GridView gv = collectMaterialGv.getRefreshableView();
		// The material tab is a two-column grid; side padding and the horizontal gap are 10 dp
		// each, converted to pixels through DensityUtil, with no vertical gap between rows.
		gv.setNumColumns(2);
		gv.setPadding(DensityUtil.dip2px(this, 10), 0,
				DensityUtil.dip2px(this, 10), 0);
		gv.setHorizontalSpacing(DensityUtil.dip2px(this, 10));
		gv.setVerticalSpacing(0);

		materialAdapter = new MaterialAdapter();
		collectMaterialGv.setAdapter(materialAdapter);
		collectMaterialGv.setOnItemClickListener(materialAdapter);
		// The grid takes the GridView-typed listener, because the interface this activity
		// implements is typed for ListView only.
		collectMaterialGv.setOnRefreshListener(gvPulltoReflashListener);
		collect_post_lv = (PullToRefreshListView) findViewById(R.id.collect_post_lv);
		postAdapter = new PostAdapter();
		collect_post_lv.setAdapter(postAdapter);
		collect_post_lv.setOnItemClickListener(postAdapter);
		collect_post_lv.setOnRefreshListener(this);
		// 第一次自动加载 联系人
		salePage = 1;
		// Only the first tab is fetched at startup; the other five fetch their first page when
		// first selected in onClick.
		getSalerCollect();
	}

	/**
	 * Renders SalerSaveListBean rows from the list shared with salerSaveList, reusing row views
	 * through ViewHolder, and opens UserInfoActivity on tap. The Context constructor argument is
	 * not stored; rows are inflated with the activity's getLayoutInflater.
	 */
	class SaleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private ArrayList<SalerSaveListBean> sSList;

		public SaleAdapter(Context context, ArrayList<SalerSaveListBean> sSList) {
			this.sSList = sSList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows rather than failing.
			return sSList == null ? 0 : sSList.size();
		}

		@Override
		public Object getItem(int position) {
			return sSList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row view is inflated only when no recycled one is passed in; its holder is stored
			// as the tag so later binds skip the findViewById lookups.
			if (convertView == null) {

				ViewHolder holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.tj_xiao_shou_ll_item, null);
				holder.head_show = (ImageView) convertView
						.findViewById(R.id.head_show);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.ren_zheng = (ImageView) convertView
						.findViewById(R.id.ren_zheng);
				holder.tui_jian = (ImageView) convertView
						.findViewById(R.id.tui_jian);
				holder.zhi_wei = (TextView) convertView
						.findViewById(R.id.zhi_wei);
				holder.company = (TextView) convertView.findViewById(R.id.company);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				convertView.setTag(holder);
			}
			// New and recycled rows alike read their holder from the tag, which the branch above
			// has set on every row view this adapter created.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			SalerSaveListBean item = (SalerSaveListBean) getItem(position);
			new ImgLoader(WoDeShouCangActivity.this).showPic(item.getPhoto(),
					holder.head_show);
			holder.name.setText(item.getUser_name());

			holder.zhi_wei.setText(item.getCompany_position());
			holder.desc.setText("主营产品: " + item.getProduct_names());
			holder.company.setText(item.getCompany_name());
			holder.distance.setText(item.getDistance());
			// The verified badge shows only when the status string is exactly "2", and the
			// recommended badge only when the flag is "1"; both visibilities are set on every
			// bind, so a recycled row never keeps a badge from an earlier item.
			if (item.getCompany_relate_status().equals("2")) {
				holder.ren_zheng.setVisibility(View.VISIBLE);
			} else {
				holder.ren_zheng.setVisibility(View.GONE);
			}
			if (item.getIs_recommend().equals("1")) {
				holder.tui_jian.setVisibility(View.VISIBLE);
			} else {
				holder.tui_jian.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one from the clicked position, so position 1 maps to the first saved user;
			// the list is treated as having one row ahead of the data.
			SalerSaveListBean item = (SalerSaveListBean) getItem(position - 1);
			try {
				Intent intent = new Intent(WoDeShouCangActivity.this,
						UserInfoActivity.class);
				intent.putExtra("id", item.getUser_id());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		class ViewHolder {
			ImageView head_show;
			TextView name;
			ImageView ren_zheng;
			ImageView tui_jian;
			TextView zhi_wei;
			TextView company;
			TextView desc;
			TextView distance;
		}
	}

	/**
	 * Posts the location (App.lng as jd, App.lat as wd), user id, session id and salePage to the
	 * saved-users endpoint through VolleyHttpClient, then merges the decoded rows into
	 * salerSaveList. Every outcome ends the list's refresh state, and both fail and error show the
	 * message as a toast.
	 */
	private void getSalerCollect() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("jd", App.lng);
		params.put("wd", App.lat);
		params.put("user_id", app.user.getId());
		params.put("sessionid", app.user.getSessionId());
		// The page goes out as a decimal string, for example "3" after two pull-ups from page 1.
		params.put("page", new StringBuilder(String.valueOf(salePage))
				.toString());
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SaveLikeSalerList, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						// Refresh ends before any decoding, so the list is already released if the
						// Gson step below throws.
						collect_user_lv.onRefreshComplete();
						// On page 1 the old rows are dropped and the adapter told at once, so a
						// refresh that brings back no rows still leaves an empty list on screen.
						if (salePage == 1) {
							salerSaveList.clear();
							saleAdapter.notifyDataSetChanged();
						}
						// getRows supplies a JSON array string, and the TypeToken lets Gson build
						// SalerSaveListBean elements instead of untyped maps.
						Gson gson = new Gson();
						ArrayList<SalerSaveListBean> tempList = gson
								.fromJson(
										response.getRows(),
										new TypeToken<ArrayList<SalerSaveListBean>>() {
										}.getType());
						// Only a non-empty page is appended and announced to the adapter; a
						// cleared first page is announced above.
						if (tempList != null && !tempList.isEmpty()) {
							salerSaveList.addAll(tempList);
							saleAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onRequestFail(int code, String msg) {
						collect_user_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onRequestError(int code, String msg) {
						collect_user_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	/**
	 * Adapters for the first three tabs, created in initView; as fields they are reachable from
	 * the response callbacks that notify them.
	 */
	SaleAdapter saleAdapter;
	ProductAdapter productAdapter;
	CompanyAdapter companyAdapter;

	@Override
	public void onClick(View v) {
		// Compares the clicked id against each header's id in turn; an id matching none of them
		// changes nothing.
		int id = v.getId();
		if (id == top_tab_rl1.getId()) {
			top_tab_tv1.setTextColor(getResources()
					.getColor(R.color.text_brown));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv4.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv5.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv6.setTextColor(getResources().getColor(R.color.text_gray));
			tab_tip1.setVisibility(View.VISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			tab_tip4.setVisibility(View.INVISIBLE);
			tab_tip5.setVisibility(View.INVISIBLE);
			tab_tip6.setVisibility(View.INVISIBLE);
			collect_user_lv.setVisibility(View.VISIBLE);
			collect_product_lv.setVisibility(View.GONE);
			collect_company_lv.setVisibility(View.GONE);
			collectBanKuaiLv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.GONE);
			collect_post_lv.setVisibility(View.GONE);
		} else if (id == top_tab_rl2.getId()) {
			// Page 1 of products is fetched only while the list is empty, so returning to a loaded
			// tab keeps its rows and page; if the server gave no rows, every visit asks again.
			if (ProductSaveList.size()<1) {
				productPage = 1;
				this.getProductCollect();
			}
			
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources()
					.getColor(R.color.text_brown));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv4.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv5.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv6.setTextColor(getResources().getColor(R.color.text_gray));
			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.VISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			tab_tip4.setVisibility(View.INVISIBLE);
			tab_tip5.setVisibility(View.INVISIBLE);
			tab_tip6.setVisibility(View.INVISIBLE);
			collect_user_lv.setVisibility(View.GONE);
			collect_product_lv.setVisibility(View.VISIBLE);
			collect_company_lv.setVisibility(View.GONE);
			collectBanKuaiLv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.GONE);
			collect_post_lv.setVisibility(View.GONE);
		} else if (id == top_tab_rl3.getId()) {
			if (companySaveList.size()<1) {
				companyPage = 1;
				this.getCompanyCollect();
			}
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources()
					.getColor(R.color.text_brown));
			top_tab_tv4.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv5.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv6.setTextColor(getResources().getColor(R.color.text_gray));

			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.VISIBLE);
			tab_tip4.setVisibility(View.INVISIBLE);
			tab_tip5.setVisibility(View.INVISIBLE);
			tab_tip6.setVisibility(View.INVISIBLE);
			collect_user_lv.setVisibility(View.GONE);
			collect_product_lv.setVisibility(View.GONE);
			collect_company_lv.setVisibility(View.VISIBLE);
			collectBanKuaiLv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.GONE);
			collect_post_lv.setVisibility(View.GONE);
		} else if (id == top_tab_rl4.getId()) {
			// The material, section and post tabs test the size of the adapter's own data list,
			// since those adapters hold their rows themselves rather than sharing an activity
			// list.
			if (materialAdapter.getData().size()<1) {
				materialPage = 1;
				getMaterialList();
			}
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv4.setTextColor(getResources()
					.getColor(R.color.text_brown));
			top_tab_tv5.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv6.setTextColor(getResources().getColor(R.color.text_gray));

			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			tab_tip4.setVisibility(View.VISIBLE);
			tab_tip5.setVisibility(View.INVISIBLE);
			tab_tip6.setVisibility(View.INVISIBLE);
			collect_user_lv.setVisibility(View.GONE);
			collect_product_lv.setVisibility(View.GONE);
			collect_company_lv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.VISIBLE);
			collectBanKuaiLv.setVisibility(View.GONE);
			collect_post_lv.setVisibility(View.GONE);

		} else if (id == top_tab_rl5.getId()) {
			if (banKuaiAdapter.getData().size()<1) {
				bankuaiPage = 1;
				getCollectParts();
			}
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv4.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv5.setTextColor(getResources()
					.getColor(R.color.text_brown));
			top_tab_tv6.setTextColor(getResources().getColor(R.color.text_gray));

			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			tab_tip4.setVisibility(View.INVISIBLE);
			tab_tip5.setVisibility(View.VISIBLE);
			tab_tip6.setVisibility(View.INVISIBLE);
			collect_user_lv.setVisibility(View.GONE);
			collect_product_lv.setVisibility(View.GONE);
			collect_company_lv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.GONE);
			collectBanKuaiLv.setVisibility(View.VISIBLE);
			collect_post_lv.setVisibility(View.GONE);

		} else if (id == top_tab_rl6.getId()) {
			if (postAdapter.getData().size()<1) {
				postPage = 1;
				this.getCollectPosts();
			}
			top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv4.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv5.setTextColor(getResources().getColor(R.color.text_gray));
			top_tab_tv6.setTextColor(getResources()
					.getColor(R.color.text_brown));

			tab_tip1.setVisibility(View.INVISIBLE);
			tab_tip2.setVisibility(View.INVISIBLE);
			tab_tip3.setVisibility(View.INVISIBLE);
			tab_tip4.setVisibility(View.INVISIBLE);
			tab_tip5.setVisibility(View.INVISIBLE);
			tab_tip6.setVisibility(View.VISIBLE);
			collect_user_lv.setVisibility(View.GONE);
			collect_product_lv.setVisibility(View.GONE);
			collect_company_lv.setVisibility(View.GONE);
			collectMaterialGv.setVisibility(View.GONE);
			collectBanKuaiLv.setVisibility(View.GONE);
			collect_post_lv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same flow as getSalerCollect, using companyPage and the saved-companies endpoint, with null
	 * passed where the saved-users request passes a loading text.
	 */
	private void getCompanyCollect() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("jd", App.lng);
		params.put("wd", App.lat);
		params.put("user_id", app.user.getId());
		params.put("sessionid", app.user.getSessionId());
		params.put("page", new StringBuilder(String.valueOf(companyPage))
				.toString());
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SaveLikeCompanyList, params, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						collect_company_lv.onRefreshComplete();
						// As with users, page 1 clears and notifies before decoding, and only a
						// non-empty page is appended.
						if (companyPage == 1) {
							companySaveList.clear();
							companyAdapter.notifyDataSetChanged();
						}
						Gson gson = new Gson();
						ArrayList<Company> tempList = gson.fromJson(
								response.getRows(),
								new TypeToken<ArrayList<Company>>() {
								}.getType());
						if (tempList != null && !tempList.isEmpty()) {
							companySaveList.addAll(tempList);
							companyAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onRequestFail(int code, String msg) {
						collect_company_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onRequestError(int code, String msg) {
						collect_company_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down on any of the five lists restarts that tab at page 1 and fetches again, so a
		// list on page 4 asks for page 1 and the response replaces everything shown; an unlisted
		// id does nothing.
		switch (refreshView.getId()) {
		case R.id.collect_user_lv:
			salePage = 1;
			this.getSalerCollect();
			break;
		case R.id.collect_product_lv:
			productPage = 1;
			this.getProductCollect();
			break;
		case R.id.collect_company_lv:
			companyPage = 1;
			this.getCompanyCollect();
			break;
		case R.id.collect_ban_kuai_lv:
			bankuaiPage = 1;
			this.getCollectParts();
			break;
		case R.id.collect_post_lv:
			postPage = 1;
			this.getCollectPosts();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up moves the tab's counter forward before fetching, so from page 1 it asks for page
		// 2 and that response is appended after the rows already shown.
		switch (refreshView.getId()) {
		case R.id.collect_user_lv:
			salePage++;
			this.getSalerCollect();
			break;
		case R.id.collect_product_lv:
			productPage++;
			this.getProductCollect();
			break;
		case R.id.collect_company_lv:
			companyPage++;
			this.getCompanyCollect();
			break;
		case R.id.collect_ban_kuai_lv:
			bankuaiPage++;
			this.getCollectParts();
			break;
		case R.id.collect_post_lv:
			postPage++;
			this.getCollectPosts();
			break;
		default:
			break;
		}

	}

	/**
	 * Fetches saved products for productPage without location parameters, splits each bean's
	 * comma-separated picture field into its picture list, and appends the page to
	 * ProductSaveList.
	 */
	private void getProductCollect() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", app.user.getId());
		params.put("sessionid", app.user.getSessionId());
		params.put("page", new StringBuilder(String.valueOf(productPage))
				.toString());
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SaveLikeProductList, params, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						collect_product_lv.onRefreshComplete();
						// Unlike the other two typed tabs, page 1 clears here without notifying;
						// the notify below runs whenever the decoded list is not null, even when
						// it is empty.
						if (productPage == 1) {
							ProductSaveList.clear();
						}
						Gson gson = new Gson();
						ArrayList<ProductSaveListBean> tempList = gson.fromJson(
								response.getRows(),
								new TypeToken<ArrayList<ProductSaveListBean>>() {
								}.getType());
						if (tempList != null) {
							// 把逗号分隔的图片地址拆进图片列表
							for (ProductSaveListBean psBean : tempList) {
								// A bean whose picture field DataUtil.isnotnull rejects keeps an
								// empty picture list, and the adapter then loads no image for it;
								// a field of "a.jpg,b.jpg" adds two entries, of which the adapter
								// shows only the first.
								if (DataUtil.isnotnull(psBean.getProduct_pics())) {
									String[] pathshuzu = psBean.getProduct_pics()
											.split(",");
									for (int h = 0; h < pathshuzu.length; h++) {
										psBean.getPicsList().add(pathshuzu[h]);
									}
								}
							}
							ProductSaveList.addAll(tempList);
							productAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onRequestFail(int code, String msg) {
						collect_product_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onRequestError(int code, String msg) {
						collect_product_lv.onRefreshComplete();
						showToast(msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	/**
	 * Shows ProductSaveList rows with a reused ViewProductHolder. getCount has no null guard, so
	 * the list passed in must not be null; the activity's list is created non-null.
	 */
	class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private ArrayList<ProductSaveListBean> PSList;

		public ProductAdapter(ArrayList<ProductSaveListBean> PSList) {
			this.PSList = PSList;
		}

		@Override
		public int getCount() {
			return PSList.size();
		}

		@Override
		public Object getItem(int position) {
			return PSList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The bean is final so the click listener built below can capture it; every bind sets
			// a new listener, so a recycled row opens the product it now shows.
			final ProductSaveListBean productSaveBean = PSList.get(position);
			ViewProductHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewProductHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.tj_can_ping_ll_item, null);
				LLog.i("test", "convertView=" + convertView);
				viewHolder.head_show = (ImageView) convertView
						.findViewById(R.id.head_show);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.desc = (TextView) convertView
						.findViewById(R.id.desc);
				viewHolder.company = (TextView) convertView
						.findViewById(R.id.company);
				viewHolder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewProductHolder) convertView.getTag();
			}
			// 显示图片
			if (productSaveBean.getPicsList().size() > 0) {
				app.IMAGE_LOADER.displayImage(productSaveBean.getPicsList()
						.get(0), viewHolder.head_show, app.displayImageOptions);
			}
			// Null names, intros and company names are shown as empty text rather than the word
			// null.
			viewHolder.name
					.setText(productSaveBean.getProduct_name() == null ? ""
							: productSaveBean.getProduct_name());
			viewHolder.desc
					.setText(productSaveBean.getProduct_intro() == null ? ""
							: productSaveBean.getProduct_intro());
		viewHolder.company.setText(productSaveBean.getCompany_name() == null ? ""
				: productSaveBean.getCompany_name());

			// The price line is "¥ " plus price, a slash and unit when a price exists: price 12
			// and unit kg give "¥ 12/kg", a null unit gives "¥ 12/", and a null price gives just
			// "¥ ".
			viewHolder.tv_price

					.setText("¥ "
							+ (null == productSaveBean.getPrice() ? ""
									: productSaveBean.getPrice() + "/"
											+ (productSaveBean.getUnit_name() == null ? ""
													: productSaveBean
															.getUnit_name())));
			// 产品跳转
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WoDeShouCangActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("product_id",
							productSaveBean.getProduct_id());
					startActivity(intent);

				}
			});

			return convertView;
		}

		public final class ViewProductHolder {
			ImageView head_show;
			TextView name;
			TextView desc;
			TextView company;
			TextView tv_price;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 点击由每行 convertView 上的监听处理
		}
	}

	// 收藏企业
	class CompanyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		/**
		 * Renders the shared companySaveList and opens CompanyDetailActivity with the company id
		 * in the "data" extra; getView inflates a fresh row on every call and ignores convertView,
		 * so no holder is used.
		 */
		private ArrayList<Company> companySaveList;

		public CompanyAdapter(ArrayList<Company> companySaveList) {
			this.companySaveList = companySaveList;
		}

		@Override
		public int getCount() {
			return companySaveList == null ? 0 : companySaveList.size();
		}

		@Override
		public Object getItem(int position) {
			return companySaveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.tj_qi_ye_ll_item,
					null);
			ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
			ImageView tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
			TextView hang_ye = (TextView) view.findViewById(R.id.hang_ye);
			TextView gui_mo = (TextView) view.findViewById(R.id.gui_mo);
			TextView addr = (TextView) view.findViewById(R.id.addr);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			Company item = (Company) getItem(position);
			app.IMAGE_LOADER.displayImage(item.getMain_pic(), head_show);
			name.setText(item.getCompany_name());
			// Badges here come from integer fields: check_result 1 shows the verified mark and
			// is_recommend 1 the recommended one, and both are set on every row.
			if (item.getCheck_result() == 1) {
				ren_zheng.setVisibility(View.VISIBLE);
			} else {
				ren_zheng.setVisibility(View.GONE);
			}
			if (item.getIs_recommend() == 1) {
				tui_jian.setVisibility(View.VISIBLE);
			} else {
				tui_jian.setVisibility(View.GONE);
			}
			hang_ye.setText(item.getHangye());
			// Joins the two counts into one line, so 5 sales people and 12 products give "5位销售 |
			// 12个产品".
			gui_mo.setText(item.getSale_pcount() + "位销售 | "
					+ item.getProduct_count() + "个产品");
			addr.setText("地址: " + item.getAddress());
			distance.setText(item.getDistance());
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifts the position down by one, as the saved-users list does, before reading the
			// company.
			Company item = (Company) getItem(position - 1);
			Intent intent = new Intent(WoDeShouCangActivity.this,
					CompanyDetailActivity.class);
			intent.putExtra("data", item.getCompany_id());
			startActivity(intent);
		}

	}

	/**
	 * Holds saved-section rows as raw JSONObjects in its own list: setData swaps in a new list for
	 * page 1 and addData appends later pages. getData returns the live list, which onClick checks
	 * for emptiness.
	 */
	class BanKuaiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		/**
		 * @param data
		 *            the data to set
		 */
		public void setData(ArrayList<JSONObject> data) {
			// Stores the reference as given, so the list built in the response callback becomes
			// the adapter's list.
			this.data = data;
		}

		public void addData(ArrayList<JSONObject> data) {
			// Appends to whichever list is current, which after a page-1 response is the one
			// setData stored.
			this.data.addAll(data);
		}

		/**
		 * @return the data
		 */
		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call; the follow button and divider in this row layout
			// are hidden for saved sections.
			View view = getLayoutInflater().inflate(
					R.layout.item_tui_jian_she_qu_ll, null);
			CircleImageView head_show = (CircleImageView) view
					.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			TextView guang_zhu_btn = (TextView) view
					.findViewById(R.id.guang_zhu_btn);
			guang_zhu_btn.setVisibility(View.GONE);
			view.findViewById(R.id.item_line).setVisibility(View.GONE);
			JSONObject item = (JSONObject) getItem(position);
			// A missing img_url, title or content key throws JSONException, which is logged, and
			// the fields after it in this order stay unset for that row.
			try {
				app.IMAGE_LOADER.displayImage(item.getString("img_url"),
						head_show);
				name.setText(item.getString("title"));
				desc.setText(item.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Shifts the position by one like the other lists and passes the section id and
				// title on; a missing key logs the exception and opens nothing.
				JSONObject item = (JSONObject) getItem(position - 1);
				Intent intent = new Intent(WoDeShouCangActivity.this,
						CommunityPartDetailActivity.class);
				intent.putExtra("id", item.getString("id"));
				intent.putExtra("part_name", item.getString("title"));
				startActivity(intent);
			} catch (JSONException error) {
				error.printStackTrace();
			}
		}

	}

	BanKuaiAdapter banKuaiAdapter;
	/**
	 * Does for the material grid what onPullDownToRefresh and onPullUpToRefresh do for the lists,
	 * using materialPage and getMaterialList.
	 */
	private PullToRefreshBase.OnRefreshListener2<GridView> gvPulltoReflashListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			switch (refreshView.getId()) {

			case R.id.collect_material_gv:
				materialPage = 1;
				getMaterialList();
				break;
			default:
				break;

			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			switch (refreshView.getId()) {

			case R.id.collect_material_gv:
				materialPage++;
				getMaterialList();
				break;
			default:
				break;

			}

		}
	};
	MaterialAdapter materialAdapter;

	/**
	 * Same setData and addData rules as BanKuaiAdapter, for saved materials shown two per row.
	 * getCount has no null guard, so data is expected to stay non-null; onItemClick uses the
	 * position as given, without the shift of one the lists apply.
	 */
	class MaterialAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		/**
		 * @return the data
		 */
		public ArrayList<JSONObject> getData() {
			return data;
		}

		public void addData(ArrayList<JSONObject> data) {
			this.data.addAll(data);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates with a null parent and attachToRoot false, building a fresh unattached row
			// on every call.
			View view = getLayoutInflater().inflate(
					R.layout.item_cai_liao_guang_gv, null, false);
			ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
			TextView name = (TextView) view.findViewById(R.id.name);
			JSONObject item = (JSONObject) getItem(position);
			try {
				app.IMAGE_LOADER.displayImage(item.getString("img_url"),
						pic_iv);
				name.setText(item.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				JSONObject item = (JSONObject) getItem(position);
				Intent intent = new Intent(WoDeShouCangActivity.this,
						MaterialDetailActivity.class);
				// Both the material id and its channel id are passed on; if either key is missing,
				// JSONException is logged and nothing opens.
				intent.putExtra("material_id", item.getString("id"));
				intent.putExtra("channel_id", item.getString("channel_id"));
				startActivity(intent);
			} catch (JSONException error) {
				error.printStackTrace();
			}
		}

	}

	/**
	 * Sends page, user_id and sessionid as two parallel arrays matched by index, key array and
	 * value array, to the saved-sections action on NetInterface.host, with task id 0 and an empty
	 * tag.
	 */
	private void getCollectParts() {// 得到我收藏的社区
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "aCollectSheQu_getCollectList.action", new String[] {
						"page", "user_id", "sessionid" }, new String[] {
						String.valueOf(bankuaiPage), app.user.getId(),
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						// Refresh ends before parsing, so a JSONException below still leaves the
						// list released.
						collectBanKuaiLv.onRefreshComplete();
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Only status 1 counts as success; any other status shows the
							// response's desc in a tip dialog and leaves the current rows
							// untouched.
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								// Page 1 replaces the adapter's list and later pages append, so a
								// refresh followed by two pull-ups shows pages 1, 2 and 3 in that
								// order.
								if (bankuaiPage == 1) {
									banKuaiAdapter.setData(data);
									banKuaiAdapter.notifyDataSetChanged();
								} else {
									banKuaiAdapter.addData(data);
									banKuaiAdapter.notifyDataSetChanged();
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						// A failed task only ends the refresh; no message is shown, unlike the
						// toasts of the typed tabs.
						collectBanKuaiLv.onRefreshComplete();
					}
				}));
	}

	private void getMaterialList() {
		// Same request shape as getCollectParts, for saved materials, with task id 1 and
		// materialPage as the page value.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aCollectCailiao_getCollectList.action", new String[] {
						"page", "user_id", "sessionid" }, new String[] {
						String.valueOf(materialPage), app.user.getId(),
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						collectMaterialGv.onRefreshComplete();
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								// Keeps at most eight rows per page, with i running 0 to 7; a page
								// of 10 rows loses its last two, and a page of 5 keeps all five.
								for (int i = 0; i < rows.length() && i <= 7; i++) {
									data.add(rows.getJSONObject(i));
								}
								if (materialPage == 1) {
									materialAdapter.setData(data);
									materialAdapter.notifyDataSetChanged();
								} else {
									materialAdapter.addData(data);
									materialAdapter.notifyDataSetChanged();
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						collectMaterialGv.onRefreshComplete();
					}
				}));
	}
	PostAdapter postAdapter;

	/**
	 * Keeps saved posts as JSONObjects under the same setData and addData rules as BanKuaiAdapter,
	 * but unlike that adapter reuses row views through ViewHolder.
	 */
	class PostAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		/**
		 * @param data
		 *            the data to set
		 */
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public void addData(ArrayList<JSONObject> data) {
			this.data.addAll(data);
		}

		/**
		 * @return the data
		 */
		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			ImageView hotMarkIv;// 热门
			ImageView bestMarkIv;// 置顶标志
			TextView titleTv;// 帖子标题
			TextView desc;
			TextView postsOwnerAndTime;// 帖主和发帖时间

			LinearLayout seeCountLl;// 浏览数
			TextView seeCountTv;
			LinearLayout commitCountLl;// 评论数
			TextView commitCountTv;

			FrameLayout pic_fl;
			ImageView postsIv;// 帖子插图
			TextView pic_count_tv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(WoDeShouCangActivity.this)
						.inflate(R.layout.item_hot_posts_prlv, null, false);
				viewHolder.hotMarkIv = (ImageView) convertView
						.findViewById(R.id.hot_mark_iv);
				viewHolder.bestMarkIv = (ImageView) convertView
						.findViewById(R.id.best_mark_iv);
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				viewHolder.desc = (TextView) convertView
						.findViewById(R.id.desc);
				viewHolder.postsOwnerAndTime = (TextView) convertView
						.findViewById(R.id.posts_owner_and_time);

				viewHolder.seeCountLl = (LinearLayout) convertView
						.findViewById(R.id.see_count_ll);
				viewHolder.seeCountTv = (TextView) convertView
						.findViewById(R.id.see_count_tv);
				viewHolder.commitCountLl = (LinearLayout) convertView
						.findViewById(R.id.commit_count_ll);
				viewHolder.commitCountTv = (TextView) convertView
						.findViewById(R.id.commit_count_tv);
				viewHolder.pic_fl = (FrameLayout) convertView
						.findViewById(R.id.pic_fl);
				viewHolder.postsIv = (ImageView) convertView
						.findViewById(R.id.posts_iv);
				viewHolder.pic_count_tv = (TextView) convertView
						.findViewById(R.id.pic_count_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JSONObject item = (JSONObject) getItem(position);
			try {
				// optInt with a default of 0 means a missing is_red or is_hot hides the mark
				// instead of throwing, and both marks are set on every bind so a recycled row does
				// not keep them.
				if (item.optInt("is_red", 0) == 1) {
					viewHolder.bestMarkIv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.bestMarkIv.setVisibility(View.GONE);
				}
				if (item.optInt("is_hot", 0) == 1) {
					viewHolder.hotMarkIv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.hotMarkIv.setVisibility(View.GONE);
				}

				// These fields use getString, so a missing key throws JSONException, which the
				// catch logs, and the fields after it are not set on this bind.
				viewHolder.titleTv.setText(item.getString("title"));
				viewHolder.desc.setText(item.getString("zhaiyao"));

				// Owner name and time text are joined with a single space on one line.
				viewHolder.postsOwnerAndTime.setText(item.getString("nick_name")
						+ " " + item.getString("update_time_range"));

				viewHolder.seeCountTv.setText(item.getString("click"));
				viewHolder.commitCountTv.setText(item.getString("comment_counts"));

				// An empty img_url hides the picture frame; otherwise the frame is shown with the
				// image and the pic_counts text.
				String img_url = item.getString("img_url");
				if (TextUtils.isEmpty(img_url)) {
					viewHolder.pic_fl.setVisibility(View.GONE);
				} else {
					viewHolder.pic_fl.setVisibility(View.VISIBLE);
					app.IMAGE_LOADER.displayImage(img_url, viewHolder.postsIv);
					viewHolder.pic_count_tv.setText(item.getString("pic_counts"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Opens the post detail with id, title and channel id, shifting the position by
				// one as the other lists do.
				JSONObject item = (JSONObject) getItem(position - 1);
				Intent intent = new Intent(WoDeShouCangActivity.this, CommunityPostsDetailActivity.class);
				intent.putExtra("id", item.getString("id"));
				intent.putExtra("part_name", item.getString("title"));
				intent.putExtra("channel_id", item.getString("channel_id"));
				startActivity(intent);
			} catch (JSONException error) {
				error.printStackTrace();
			}
		}

	}

	/**
	 * Requests postPage of saved posts with task id 0, as the section request does, and feeds
	 * postAdapter by the same status-1 and replace-on-page-1 rules.
	 */
	private void getCollectPosts() {// 得到我收藏的帖子
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "article_getColListByApp.action", new String[] {
						"page", "user_id", "sessionid" }, new String[] {
						String.valueOf(postPage), app.user.getId(),
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						// Refresh ends before parsing so the list is released even if the JSON
						// below cannot be read.
						collect_post_lv.onRefreshComplete();
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								if (postPage == 1) {
									postAdapter.setData(data);
									postAdapter.notifyDataSetChanged();
								} else {
									postAdapter.addData(data);
									postAdapter.notifyDataSetChanged();
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						// As with the other JSONObject tabs, a failed task only ends the refresh
						// and shows no message.
						collect_post_lv.onRefreshComplete();
					}
				}));
	}
}
