/*
 * Shows a list of company products that arrives as a serialized list in the launching intent, then
 * reloads it from the server whenever a user id is supplied. The "edit_mode" extra picks the
 * layout and, when true, adds a "publish product" title button plus a swipe menu whose first item
 * edits and whose second item deletes a row. Edit and publish both start CreateProductActivity for
 * a result, and onActivityResult reloads the list through initMyProductActivity when that screen
 * reports success. Deletion calls the server first and removes the row from the adapter only after
 * a success status.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.CompanyProductAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.swipemenulistview.SwipeMenu;
import com.pelmeto.liao.swipemenulistview.SwipeMenuCreator;
import com.pelmeto.liao.swipemenulistview.SwipeMenuItem;
import com.pelmeto.liao.swipemenulistview.SwipeMenuListView;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created on the first delete and reused afterwards; only its button listener is replaced for
     * each delete.
     */
    protected ConfirmDailog confirmDialog;
    
    private CompanyProductAdapter mAdapter;
    
    /**
     * Set from the "edit_mode" extra in initTitle. It decides the title button, the layout and
     * whether the swipe menu is attached.
     */
    private boolean mEditMode; 
    
    /**
     * Request code for publishing a new product; onActivityResult reloads the list only for this
     * code with RESULT_OK.
     */
    private final int PUBLISH_PRODUCT_REQUESTCODE = 7; 
    
    /**
     * Owner id used for server reloads; when it is null or blank, no server request is made from
     * initView or after an edit.
     */
    private String mUserId; 

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
    	
    	// initView branches on this flag as well, so this read has to happen before initView runs.
    	mEditMode = getIntent().getBooleanExtra("edit_mode", false);
    	
        TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        tv.setText("全部产品");
        tv.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(tv);

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(view);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }
        });
        
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
        
        // The publish button exists only in edit mode, so view-only callers never see it.
        if(mEditMode){
	        TextView createPartyTv = new TextView(this);
	    	createPartyTv.setText("发布产品");
	    	createPartyTv.setTextColor(0xff79231f);
	    	createPartyTv.setTextSize(15);
	    	createPartyTv.setGravity(Gravity.CENTER);
	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this, 36), LinearLayout.LayoutParams.MATCH_PARENT);
	    	lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12), 0);
	    	createPartyTv.setLayoutParams(lp);
	    	titleBar.setRightView(createPartyTv);
	    	createPartyTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a logged-in user id, this sends the user to login instead of opening
					// the create screen.
					if (TextUtils.isEmpty(app.user.getId())) {
						showToast("您未登录,请先登录");
						Intent intent = new Intent(CompanyProductActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
					}
					
                   Intent intent=new Intent(CompanyProductActivity.this,CreateProductActivity.class);
              	   intent.putExtra("isEdit", false);
              	   startActivityForResult(intent, PUBLISH_PRODUCT_REQUESTCODE);
				}
			});
        }
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
    	
    	// The edit-mode layout is chosen here so that the listview cast further down finds the
    	// swipe-capable list.
    	if(mEditMode){
    		setMyContentView(R.layout.activity_swipemenu_listview);
    	}else{
    		setMyContentView(R.layout.activity_listview);
    	}
    	
    	// The intent's list is shown at once; the server response later replaces it through
    	// changeDataSource.
    	ArrayList<CompanyProduct> productList = (ArrayList<CompanyProduct>) getIntent().getSerializableExtra("data");
    	mAdapter = new CompanyProductAdapter(this, productList);
    	ListView listView = (ListView) findViewById(R.id.listview);
    	listView.setAdapter(mAdapter);
    	listView.setOnItemClickListener(this);
    	if(mEditMode){
    		// This cast relies on the swipe layout having been set above under the same mEditMode
    		// condition.
    		initSildeMenu((SwipeMenuListView)listView);
    	}
    	
		mUserId = getIntent().getStringExtra("id");
		if (!StringUtil.isBlank(mUserId)) {
			initMyProductActivity(mUserId);
		}
    }

    /**
     * 设置滑动菜单
     * @param listView
     */
	private void initSildeMenu(SwipeMenuListView listView) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}
		};
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The indexes follow the order in which createMenu adds items: edit first (0),
				// then delete (1).
				switch (index) {
				case 0:
					onProductEdit(position);
					break;
				case 1:
					onDeleteProduct(position);
					break;
				}
				return false;
			}
		});
	}

    protected void onDeleteProduct(int position) {
    	// The product is read before the dialog opens, so the confirm callback deletes that exact
    	// item even if the position later changes.
    	final CompanyProduct product = mAdapter.getItem(position);
    	if(product != null){
    		if(confirmDialog == null){
    			confirmDialog = new ConfirmDailog(this, "删除之后不可恢复, 确定要删除?", null);
    		}
    		// The listener is set again on each call because the reused dialog must act on the
    		// product captured for this delete.
    		confirmDialog.setBtnListener(new ConfirmDailog.BtnListener() {
    			
    			@Override
    			public void okExecute() {
    				String product_id = product.getProduct_id();
    				deleteProductById(product_id);
    			}
    			
    			@Override
    			public void cancelExecute() {
    				confirmDialog.dismiss();
    			}
    		});
    		confirmDialog.show();
    	}
	}

	protected void onProductEdit(int position) {
		CompanyProduct product = mAdapter.getItem(position);
		if(product != null){
			String productJson = new Gson().toJson(product);
			Intent intent=new Intent(this, CreateProductActivity.class);
       	    intent.putExtra("isEdit", true);
       	    intent.putExtra("productJson", productJson);
       	    // Request code 100 is matched in onActivityResult together with result code 101, not
       	    // RESULT_OK.
       	    startActivityForResult(intent, 100);
		}
	}

	private void deleteProductById(final String product_id) {
		// Posts the product id and the current session id to the delete action and parses the JSON
		// reply in the callback.
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host+"appProduct_deleteById.action", new String[]{"product_id","sessionid"}, 
				new String[]{product_id, app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					int status=jo.getInt("status");
					// Status 1 removes the row locally without reloading; any other status shows
					// the server's "desc" text. A malformed reply is only logged.
					if(status==1){
						mAdapter.deleteProduct(product_id);
					}else{
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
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
	 * Edit is added before delete, and the click handler's index mapping depends on this order.
	 */
	private void createMenu(SwipeMenu menu) {
		// create "edit" item
        SwipeMenuItem editItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        editItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1,
                0xF5)));
        // set item width
        editItem.setWidth(dp2px(90));
        // set item title
        editItem.setTitle("编辑");
        // set item title font color
        editItem.setTitleColor(getResources().getColor(R.color.white));
        // set item title fontsize
        editItem.setTitleSize(16);
        // add to menu
        menu.addMenuItem(editItem);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00,
                0x00)));
        // set item width
        deleteItem.setWidth(dp2px(90));
        // set item title
        deleteItem.setTitle("删除");
        // set item title font color
        deleteItem.setTitleColor(getResources().getColor(R.color.white));
        // set item title fontsize
        deleteItem.setTitleSize(16);
        // add to menu
        menu.addMenuItem(deleteItem);
	}
    
    /**
     * Converts dp to pixels using the screen density, truncating the result; for example, 90 dp at
     * density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the clicked list's own adapter, and only its product id is passed
		// on to the detail screen.
		CompanyProduct item = (CompanyProduct) parent.getAdapter().getItem(position);
		if (item != null) {
				Intent iProductDetail = new Intent(this, ProductDetailActivity.class);
				iProductDetail.putExtra("product_id", item.getProduct_id());
				startActivity(iProductDetail);
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful publish reloads the list with mUserId, which is not checked for blank in
		// this path.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case PUBLISH_PRODUCT_REQUESTCODE:
					//发布产品成功
					//刷新界面
					initMyProductActivity(mUserId); 
				default:
					break;
			}
		}
		// Code 101 from the edit screen (request 100) triggers a reload, but only when an owner id
		// is known.
		if (resultCode == 101 && requestCode == 100) {
			if (!StringUtil.isBlank(mUserId)) {
				initMyProductActivity(mUserId);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 异步请求服务器端数据  公司产品
	 */
	private void initMyProductActivity(String userId) {

		User user = App.getInstance().user;
		String sessionid = user.getSessionId();
		// A missing session id is sent as an empty string so that the request still carries the
		// parameter.
		if (sessionid == null) {
			sessionid = "";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
	    params.put("sessionid", sessionid);

		MyLog.i("{user_id=" + userId + "}   --------------");

		VolleyHttpClient volleyHttpClient = new VolleyHttpClient(this);
		volleyHttpClient.post(NetInterface.MY_PRODUCT_URL, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity baseResponseEntity) {

				Gson gson = new Gson();
				// The response's rows are parsed as a product list and replace the adapter's whole
				// data set.
				ArrayList<CompanyProduct> productList = gson.fromJson(baseResponseEntity.getRows(),
						new TypeToken<ArrayList<CompanyProduct>>() {
						}.getType());
				
				mAdapter.changeDataSource(productList);
			}

			// Failures and errors are ignored, so the list keeps whatever it showed before.
			@Override
			public void onRequestFail(int failType, String failMessage) {

			}

			@Override
			public void onRequestError(int errorCode, String errorMessage) {

			}

			@Override
			public void onPreRequest() {
				
			}
		});
	}
}
