/*
 * One page of a list of companies in a category, built from the "data" category and "type" passed
 * as arguments. initView adds a header showing the category image and picks a vote adapter or a
 * normal adapter; the vote type also shows an apply button that opens a sign-up screen. fetchData
 * and pull-to-refresh both post the category id, plus the user id when logged in, and replace the
 * adapter's data with the parsed results. Every outcome ends both the refresh and load-more
 * indicators. Tapping a company opens its detail screen for a result, and the returned string is
 * handed to the adapter's setVoteStated.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.GoodMaterialActivity;
import com.pelmeto.liao.activity.GoodMaterialDetailActivity;
import com.pelmeto.liao.activity.MeetingSignUpActivity;
import com.pelmeto.liao.adapter.BaseGoodMaterialAdapter;
import com.pelmeto.liao.adapter.CategoryCompanyAdapter;
import com.pelmeto.liao.adapter.GoodMaterialVoteAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyItem;
import com.pelmeto.liao.entity.GoodMaterialCategory;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodMaterialItemFragment extends BasePageFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private GoodMaterialCategory mCategory;
    private PullToRefreshAutoLoadListView mListView;
    /**
     * Still null when the adapters are built; it only gets a value after a successful load.
     */
    private ArrayList<CompanyItem> mCompanyItemList;
    private BaseGoodMaterialAdapter mAdapter;
    /**
     * Request code that matches the detail screen's result in onActivityResult.
     */
    private final int DETAIL_REQUESTCODE = 6;
    /**
     * Compared with the "type" argument; any value other than TYPE_VOTE, including a missing one
     * read as 0, gives the normal adapter.
     */
    public static final int TYPE_VOTE = 7;
    public static final int TYPE_NORMAL = 17;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View contextView = inflater.inflate(R.layout.fragment_goodmaterial_list,
		container, false);
	Bundle mBundle = getArguments();
	// getArguments() must be non-null and hold "data", since mCategory is used in initView and
	// fetchData.
	mCategory = (GoodMaterialCategory) mBundle.getSerializable("data");
	mType = mBundle.getInt("type");
	return contextView;
    }

    /**
     * Set in initView; the cast fails if the host activity is not a GoodMaterialActivity.
     */
    private GoodMaterialActivity mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	initView();
    }

    private void initView() {
	mActivity = (GoodMaterialActivity) getActivity();
	mListView = (PullToRefreshAutoLoadListView) getView().findViewById(
		R.id.listview);
	{// header view
	    View headerView = LayoutInflater.from(getActivity()).inflate(
		    R.layout.layout_goodmaterial_header, null);
	    ImageView headerIv = (ImageView) headerView
		    .findViewById(R.id.header_iv);
	    ImageLoader.getInstance().displayImage(mCategory.getImg_url(),
		    headerIv);
	    // Added to the inner ListView, so positions are offset by one and the header's item is
	    // null, which onItemClick skips.
	    mListView.getRefreshableView().addHeaderView(headerView);
	}
	if (mType == TYPE_VOTE) {// vote
	    mAdapter = new GoodMaterialVoteAdapter(getActivity(),
		    mCompanyItemList);
	    TextView applyJoinTv = (TextView) getView().findViewById(
		    R.id.goodmaterial_apply_tv);
	    applyJoinTv.setVisibility(View.VISIBLE);
	    applyJoinTv.setOnClickListener(this);
	} else {
	    mAdapter = new CategoryCompanyAdapter(getActivity(),
		    mCompanyItemList);
	}
	mListView.setAdapter(mAdapter);
	mListView.setOnRefreshListener(this);
	mListView.setOnItemClickListener(this);
    }
    
    /**
     * Inverted mapping: setNeedFresh(true) clears the BasePageFragment flag isDataInitiated, and
     * false sets it.
     */
    public void setNeedFresh(boolean needFresh){
	isDataInitiated = !needFresh;
    }
    
    private void loadCategoryCompany() {
	// Without an activity there is no context for the client or the toasts, so no request is made.
	if (getActivity() != null){
	    	User user = App.getInstance().user;
	    	HashMap<String, String> params = new HashMap<String, String>();
	        params.put("category_id", mCategory.getId());
	        // user_id is sent only for a logged-in user with a non-blank id; otherwise only
	        // category_id is posted.
	        if (user != null && !StringUtil.isBlank(user.getId())){
	    	params.put("user_id", user.getId());
	        }
	        VolleyHttpClient volleyHttpClient = new VolleyHttpClient(getActivity());
	        volleyHttpClient.post(NetInterface.GOODMATERIAL_LIST_URL, params, null, new RequestListener() {

	    	@Override
	    	public void onRequestSuccess(
	    		BaseResponseEntity baseResponseEntity) {
	    	    Gson gson = new Gson();
	    	    // Parsed from the response's values field, not its list field.
	    	    mCompanyItemList = gson.fromJson(
	    		    baseResponseEntity.getValues(),
	    		    new TypeToken<ArrayList<CompanyItem>>() {
	    		    }.getType());
	    	    // mCompanyItemList is replaced each time, so a refresh swaps in the full list
	    	    // rather than appending.
	    	    mAdapter.changeDataSource(mCompanyItemList);
	    	    onLoadFinish();
	    	}

	    	@Override
	    	public void onRequestFail(int errorCode, String errorInfo) {
	    	    // The response can arrive after the fragment is detached, when getActivity()
	    	    // returns null.
	    	    if (getActivity() != null) {
	    	    Toast.makeText(getActivity().getApplicationContext(),
	    		    errorInfo, Toast.LENGTH_SHORT).show();
	    	    }
	    	    onLoadFinish();
	    	}

	    	@Override
	    	public void onRequestError(int errorCode, String errorInfo) {
	    	    if (getActivity() != null) {
	    	    Toast.makeText(getActivity().getApplicationContext(),
	    		    errorInfo, Toast.LENGTH_SHORT).show();
	    	    }
	    	    onLoadFinish();
	    	}

	    	@Override
	    	public void onPreRequest() {

	    	}

	    	private void onLoadFinish() {
	    	    // One request returns the whole category, so load-more is turned off and both the
	    	    // pull and bottom indicators are closed.
	    	    mListView.setHasMore(false);
	    	    mListView.onRefreshComplete();
	    	    mListView.onBottomComplete();
	    	}

	        });
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {

	CompanyItem companyItem = (CompanyItem) parent.getAdapter().getItem(
		position);
	if (companyItem != null) {
	    // The company id is appended directly to the base detail URL.
	    String url = NetInterface.GOODMATERIAL_DETAIL_URL
		    + companyItem.getId();

	    Intent intent = new Intent(mActivity,
		    GoodMaterialDetailActivity.class);
	    intent.putExtra("data", companyItem);
	    intent.putExtra("url", url);
	    intent.putExtra("id", companyItem.getId());
	    intent.putExtra("type", mType);
	    startActivityForResult(intent, DETAIL_REQUESTCODE);
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	    case DETAIL_REQUESTCODE:
		// data is assumed non-null whenever the result is RESULT_OK.
		String result = data.getStringExtra("data");
		mAdapter.setVoteStated(result);
		break;
	    default:
		break;
	    }
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.goodmaterial_apply_tv:
	    applyJoin();
	    break;

	default:
	    break;
	}
    }

    /**
     * 申请加入好材料榜
     */
    private void applyJoin() {
	if (mCategory != null) {
	    Gson gson = new Gson();
	    // The category is serialised to JSON so the sign-up screen gets the whole object as one
	    // string extra.
	    String jsonData = gson.toJson(mCategory);

	    Intent intent = new Intent(getActivity(),
		    MeetingSignUpActivity.class);
	    intent.putExtra("title", "申请加入好材料榜");
	    intent.putExtra("data", mCategory.getTitle() + "-申请");
	    intent.putExtra("button", "提交申请");
	    intent.putExtra("img_url", mCategory.getImg_url());
	    intent.putExtra("meeting_detail_jsonStr", jsonData);
	    intent.putExtra("url", NetInterface.JOIN_GOODMATERIAL_URL);
	    startActivity(intent);
	}
    }

    @Override
    public void fetchData() {
	// Depends on mCategory from onCreateView, so it must not run before the view is created.
	MyLog.i("load data -----------------    " + mCategory.getId());
	loadCategoryCompany();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	// A pull-to-refresh reloads the whole list through the same path as the first load.
	fetchData();
    }

}
