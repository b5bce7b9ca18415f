/*
 * Shows a user profile screen, either for the signed-in user (the "type" extra equals TYPE_ME) or
 * for another user whose id arrives in the "id" extra. initView binds the views and starts the
 * requests. getUserInfo stores the reply in infos and builds saler, which the follow, chat,
 * add-friend, remark and company handlers all need before they act. getMyProduct fills the product
 * adapter. On the own profile of a type "2" user, a swipe menu on each product row offers edit and
 * delete, and delete goes through a confirm dialog and a server call. Follow state is kept in
 * mHasFocuse and mFansCount, and both are changed locally after each successful follow or unfollow
 * request.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.CompanyProductAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.ui.draglistview.SwipeMenu;
import com.pelmeto.liao.ui.draglistview.SwipeMenuCreator;
import com.pelmeto.liao.ui.draglistview.SwipeMenuItem;
import com.pelmeto.liao.ui.draglistview.SwipeMenuListView;
import com.pelmeto.liao.views.CustomActionSheetDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header, action rows and product rows, and as the
 * item listener for the product list, so onClick and onItemClick route every tap.
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Values of the "type" intent extra. Any value other than TYPE_ME is handled as another user's
	 * profile, including the default 0 when the extra is missing.
	 */
	public static final int TYPE_ME = 7;
	public static final int TYPE_OTHER = 17;
	/**
	 * Request code for the remark editor opened from the more-operations sheet. It is the only
	 * code that onActivityResult acts on.
	 */
	public static final int REMARK_REQUESTCODE = 6;

	private int mType;
	protected ConfirmDailog confirmDialog;

	private ImageView mHeadImageIv;
	private TextView mNameTv;
	private ImageView mCertificateIv;
	private ImageView mRecommendIv;
	private TextView mJobTv;
	private TextView mPvCountTv;
	private TextView mFansCountTv;
	private TextView mGenderTv;
	private TextView mCompanyTv;
	private TextView mAddressTv;

	private TextView mFocuseTv;
	private View mFocuseView;

	private CompanyProductAdapter mAdapter;
	private SwipeMenuListView mProductSwipeListView;

	private ArrayList<CompanyProduct> mProductList;
	private String mSalerId;
	/**
	 * Follower count shown in mFansCountTv. It is seeded from aim_count and then moved up or down
	 * by one after each follow request, so the screen never reloads it.
	 */
	private int mFansCount;

	/**
	 * Raw "infos" object from the last successful getUserInfo reply, and null until then. The
	 * edit-profile sheet item refuses to open while it is null, because it forwards this JSON as a
	 * string.
	 */
	private JSONObject infos;
	/**
	 * Whether the signed-in user follows the viewed user. It is set from follow_id when the
	 * profile loads and flipped after each successful guanzhu call. focuse reads it to choose
	 * between unfollow and follow.
	 */
	public boolean mHasFocuse;

	/**
	 * Remark the signed-in user gave this person. It comes from friend_remark, is replaced when
	 * the remark editor returns non-blank text, and is handed back to the editor as its starting
	 * value.
	 */
	private String mRemarkStr;

	/**
	 * Viewed user's profile, rebuilt by initSalerInfo on each successful getUserInfo reply and
	 * null before that. This is why every action that needs the other user's id or user code
	 * checks it first.
	 */
	private User saler;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The layout carries its own back and share buttons, so the shared title bar is hidden.
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_user_info);

		findViewById(R.id.userinfo_back_iv).setOnClickListener(this);

		// A missing extra gives 0, which falls into the other-user branch below.
		mType = getIntent().getIntExtra("type", 0);

		mHeadImageIv = (ImageView) findViewById(R.id.userinfo_image_iv);
		mNameTv = (TextView) findViewById(R.id.userinfo_name_tv);
		mCertificateIv = (ImageView) findViewById(R.id.userinfo_certificate_iv);
		mRecommendIv = (ImageView) findViewById(R.id.userinfo_recommend_iv);
		mJobTv = (TextView) findViewById(R.id.userinfo_job_tv);
		mPvCountTv = (TextView) findViewById(R.id.userinfo_pv_tv);
		mFansCountTv = (TextView) findViewById(R.id.userinfo_fans_tv);
		mGenderTv = (TextView) findViewById(R.id.userinfo_gender_tv);
		mCompanyTv = (TextView) findViewById(R.id.userinfo_company_tv);
		mAddressTv = (TextView) findViewById(R.id.userinfo_address_tv);
		mProductSwipeListView = (SwipeMenuListView) findViewById(R.id.userinfo_product_listview);
		mFocuseView = findViewById(R.id.userinfo_focuse_linear);
		mFocuseTv = (TextView) findViewById(R.id.userinfo_focuse_tv);

		findViewById(R.id.share_btn).setOnClickListener(this);

		mProductSwipeListView.setOnItemClickListener(this);
		// The adapter starts without data. getMyProduct later supplies the list through
		// changeDataSource.
		mAdapter = new CompanyProductAdapter(this, null, 3);
		mProductSwipeListView.setAdapter(mAdapter);

		// On the own profile the bottom bar is hidden and no follow or chat listeners are
		// registered. The server refresh is called with showFocuseInfo false, so follow state is
		// never set here.
		if (mType == TYPE_ME) {
			findViewById(R.id.userinfo_bottom_linear).setVisibility(View.GONE);
			findViewById(R.id.userinfo_bottom_line).setVisibility(View.GONE);

			User user = app.user;
			// Fills the views from the locally held user at once, so the screen is not empty while
			// getUserInfo runs. The reply later overwrites the same views.
			initUserInfo(user);
			getUserInfo(user.getId(), false);

			// Only a type "2" user gets the swipe menu and the product list on their own profile.
			// Other types get neither.
			if (user.getType().equals("2")) {
				initSwipeMenu();
				getMyProduct(user.getId());
			}

		} else {
			// mSalerId is only set on this branch and stays null on the own profile, where sharing
			// uses app.user's id instead.
			mSalerId = getIntent().getStringExtra("id");

			findViewById(R.id.userinfo_focuse_linear).setOnClickListener(this);
			findViewById(R.id.userinfo_chat_linear).setOnClickListener(this);

			// Passes no listener, so the result of the view-count post is not handled here.
			updateSeeCount(mSalerId);

			getUserInfo(mSalerId, true);
			getMyProduct(mSalerId);
		}

		// Gives initial focus to the back button and makes the list unfocusable, so the list does
		// not take focus when the screen opens.
		findViewById(R.id.userinfo_back_iv).requestFocus();
		mProductSwipeListView.setFocusable(false);

	}

	/**
	 * Installs a creator that builds the same two-button menu for every row, then maps the tapped
	 * button index to an action. The indexes must match the order in which createMenu adds the
	 * items.
	 */
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void
			create(SwipeMenu menu) {
				createMenu(menu);
			}
		};
		// set creator
		mProductSwipeListView.setMenuCreator(creator);

		// set MenuItemClickListener: 0 edits, 1 deletes
		mProductSwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the first item added by createMenu (edit) and index 1 the
						// second (delete). Other indexes do nothing.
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

	/**
	 * Adds the blue edit item first and the red delete item second. The click listener in
	 * initSwipeMenu depends on this order.
	 */
	private void createMenu(SwipeMenu menu) {
		// create "edit" item
		SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
		// set item background
		openItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1, 0xF5)));
		// set item width
		openItem.setWidth(dp2px(90));
		// set item title
		openItem.setTitle("编辑");
		// set item title font color
		openItem.setTitleColor(getResources().getColor(R.color.white));
		// set item title fontsize
		openItem.setTitleSize(16);
		// add to menu
		menu.addMenuItem(openItem);

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		// set item background
		deleteItem
				.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
		// set item width
		deleteItem.setWidth(dp2px(90));
		deleteItem.setTitle("删除");
		// set item title font color
		deleteItem.setTitleColor(getResources().getColor(R.color.white));
		// set item title fontsize
		deleteItem.setTitleSize(16);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * Serializes the product with Gson and opens CreateProductActivity in edit mode under request
	 * code 100. Nothing happens when the adapter has no item at this position.
	 */
	protected void onProductEdit(int position) {
		CompanyProduct product = mAdapter.getItem(position);
		if (product != null) {
			String productJson = new Gson().toJson(product);
			Intent intent = new Intent(this, CreateProductActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("productJson", productJson);
			startActivityForResult(intent, 100);
		}
	}

	protected void onDeleteProduct(int position) {
		final CompanyProduct product = mAdapter.getItem(position);
		if (product != null) {
			// The dialog is built once and reused. Its listener is replaced on each call, so
			// okExecute always captures the product from the latest swipe.
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDailog(this, "删除之后不可恢复, 确定要删除?",
						null);
			}
			confirmDialog.setBtnListener(new ConfirmDailog.BtnListener() {
				@Override
				public void okExecute() {
					// 确定删除
					String product_id = product.getProduct_id();
					// Confirming hands the product id to deleteProductById, which removes the row
					// only after the server reports status 1.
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

	/**
	 * Posts the product id and session id. On status 1 it removes the row from the adapter by id,
	 * and on any other status it shows the server's desc. A malformed reply is only printed.
	 */
	private void deleteProductById(final String product_id) {
		NetWorkTask task = new NetWorkTask(1, "",
				NetInterface.host + "appProduct_deleteById.action",
				new String[] { "product_id", "sessionid" }, new String[] {
						product_id, app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							if (jo.getInt("status") == 1) {
								mAdapter.deleteProduct(product_id);
							} else {
								showToast(jo.getString("desc"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				});
		doHttpRequest(task);
	}

	/**
	 * Converts dp to pixels by multiplying by the display density and truncating. For example,
	 * 90dp at density 1.5 gives 135px, and at density 2.75 gives 247.5, truncated to 247.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Head image loading is skipped for a blank URL, so the view keeps what it already shows. Sex
	 * 1 maps to 男 and 2 to 女, and any other value leaves the gender blank.
	 */
	private void initUserInfo(User user) {
		if (!StringUtil.isBlank(user.getHeadShow())) {
			ImageLoader.getInstance().displayImage(user.getHeadShow(),
					mHeadImageIv);
		}

		mNameTv.setText(user.getUser_name());
		mJobTv.setText(user.getOffice());

		String genderStr = "";

		if (user.getSex() == 1) {
			genderStr = "男";
		} else if (user.getSex() == 2) {
			genderStr = "女";
		}

		mGenderTv.setText(genderStr);

		mAddressTv.setText(user.getAddress());

	}

	/**
	 * Several of these cases only fire once their listener is registered elsewhere: add-friend
	 * when the user is not a friend, the company row when company_relate_status is 2, and the
	 * more-products views when there are more than three products.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.share_btn:
			showMoreOperation();
			break;
		case R.id.userinfo_focuse_linear:
			focuse();
			break;

		case R.id.userinfo_chat_linear:
			startChatActivity();
			break;
			
		case R.id.userinfo_add_linear:
			addContract();
			break;

		case R.id.userinfo_back_iv:
			onBackPressed();
			break;
		case R.id.userinfo_company_linear:
			startCompanyDetailActivity();
			break;
		case R.id.userinfo_product_iv:
		case R.id.userinfo_product_tv:

			// The more-products icon and text both open the full list with mProductList. Edit mode
			// is only requested on the own profile.
			Intent intent = new Intent(this, CompanyProductActivity.class);
			intent.putExtra("data", mProductList);
			if (mType == TYPE_ME) {
				intent.putExtra("edit_mode", true);
			}
			startActivity(intent);

			break;
		}

	}

	/**
	 * The company row listener is registered inside the getUserInfo success path right after
	 * initSalerInfo, so saler exists whenever this runs.
	 */
	private void startCompanyDetailActivity() {
		Intent intent = new Intent(this, CompanyDetailActivity.class);
		intent.putExtra("data", saler.getCompany());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to REMARK_REQUESTCODE changes anything. A blank remark shows
		// saler's nickname again and leaves mRemarkStr as it was. super is called in every case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REMARK_REQUESTCODE:
				String remark = data.getStringExtra("data");
				if (StringUtil.isBlank(remark)) {
					mNameTv.setText(saler.getNickName());
				} else {
					mNameTv.setText(remark);
					mRemarkStr = remark;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a new sheet on every tap. The own profile gets edit-profile and recommend items,
	 * while another user's profile gets recommend and set-remark items.
	 */
	private void showMoreOperation() {
		CustomActionSheetDialog moreDialog = new CustomActionSheetDialog(this)
				.builder().setCancelable(false).setCanceledOnTouchOutside(true)
				.setTitle("更多操作");

		if (mType == TYPE_ME) {
			moreDialog.addSheetItem("修改个人资料", CustomActionSheetDialog.SheetItemColor.GRAY,
					new CustomActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							User user = app.user;
							// infos is only set after getUserInfo succeeds. The editor is chosen
							// by the user type: "1" opens WriteUserInfoActivity, "2" opens
							// WriteServerInfoActivity, and any other type does nothing.
							if (infos == null) {
								showToast("获取不到用户信息,请稍后重试");
								return;
							}
							if (user.getType().equals("1")) {
								// 跳转至买家信息
								Intent intent = new Intent(
										UserInfoActivity.this,
										WriteUserInfoActivity.class);
								intent.putExtra("user_info", infos.toString());
								startActivity(intent);

							} else if (user.getType().equals("2")) {
								// 跳转至卖家信息
								Intent intent = new Intent(
										UserInfoActivity.this,
										WriteServerInfoActivity.class);
								intent.putExtra("user_info", infos.toString());
								startActivity(intent);
							}
						}
					});
			moreDialog.addSheetItem("推荐给好友", CustomActionSheetDialog.SheetItemColor.GRAY,
					new CustomActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							User user = app.user;

							shareToUser(user.getId());

						}
					});

		} else {
			// 分享
			moreDialog.addSheetItem("推荐给好友",
					CustomActionSheetDialog.SheetItemColor.GRAY,
					new CustomActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							shareToUser(mSalerId);
						}
					});

			// 设置备注
			moreDialog.addSheetItem("设置备注",
					CustomActionSheetDialog.SheetItemColor.GRAY,
					new CustomActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// The login check comes before the saler check, so a signed-out user
							// is sent to LoginActivity even while the profile is still loading.
							if (app.user.getId() == null) {
								Intent intent = new Intent(
										UserInfoActivity.this,
										LoginActivity.class);
								startActivity(intent);
								return;
							}
							if (saler == null) {
								showToast("获取不到销售信息,请稍后重试");
								return;
							}

							// Blocks setting a remark on oneself by comparing ids. The editor
							// receives saler's user code as "id", not the user id.
							if (app.user.getId().equals(saler.getId())) {
								showToast("不能给自己设置备注");
								return;
							}

							Intent intent = new Intent(UserInfoActivity.this,
									EditInfoActivity.class);
							intent.putExtra("title", "设置备注");
							intent.putExtra("hint", "请输入备注信息");
							intent.putExtra("data", mRemarkStr);
							intent.putExtra("id", saler.getUserCode());
							startActivityForResult(intent, REMARK_REQUESTCODE);
						}
					});
		}

		moreDialog.show();

	}

	/**
	 * Posts the viewed user's id to the browse-count URL without a listener. It runs once per
	 * opening of another user's profile.
	 */
	private void updateSeeCount(String userId) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("aim_user_id", userId);
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SIGN_BROWSE_COUNT_URL, params, null, null);
	}

	/**
	 * Requests share data for the given user id. On status 1 the whole reply JSON goes to
	 * showShareDialog; otherwise the server's desc is shown.
	 */
	private void shareToUser(String userId) {
		NetWorkTask netWorkTask = new NetWorkTask(0, "",
				NetInterface.SHARE_USER_URL, new String[] { "aim_user_id", },
				new String[] { userId, }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							if (jo.getInt("status") == 1) {
								showShareDialog(jo);
							} else {
								showToast(jo.getString("desc"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("获取分享链接出错");
					}
				});
		doHttpRequest(netWorkTask);
	}

	/**
	 * 关注
	 * 
	 */

	private void focuse() {
		// 是否登录
		if (app.user.getId() == null) {
			// A null user id counts as signed out and opens LoginActivity. After that come the
			// loaded-saler and not-self checks, and then mHasFocuse decides the request: true
			// sends unfollow (type "2") and false sends follow (type "1").
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9996);
			return;
		}

		if (saler == null) {
			showToast("获取不到销售信息");
			return;
		}

		// 不能关注自己
		if (app.user.getId().equals(saler.getId())) {
			showToast("不能自己关注自己~");
			return;
		}

		// 关注

		if (mHasFocuse) {
			guanzhu(saler, false);
		} else {
			guanzhu(saler, true);
		}
	}

	/**
	 * Needs a signed-in user, a loaded saler with a non-blank user code, and a different user. The
	 * request then goes through EMContactManager on a new thread, and the success toast is posted
	 * back with runOnUiThread. A failure is only printed.
	 */
	private void addContract() {
		// 是否登录
		if (app.user.getId() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9996);
			return;
		}
		
		if (saler == null) {
			showToast("获取不到销售信息");
			return;
		}
		if (StringUtil.isBlank(saler.getUserCode())) {
			showToast("该用户没开通聊天功能");
			return;
		}
		
		if (app.user.getId().equals(saler.getId())) {
			showToast("不能添加自己为好友");
			return;
		}
		
		new Thread(new Runnable() {
			public void run() {

				try {
					// The user code is lowercased before it is used as the contact account name.
					EMContactManager.getInstance().addContact(saler.getUserCode().toLowerCase(), "请求添加你为好友");
					runOnUiThread(new Runnable() {
						public void run() {

							showToast("好友申请发送成功");
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	//聊天
	private void startChatActivity() {

		// This login check is stricter than in focuse: a blank user code counts as signed out as
		// well as a null user or a blank id. The checks after it run in order: loaded saler, not
		// self, then the other user's user code.
		User user = app.user;
		if (user == null || StringUtil.isBlank(user.getId()) || StringUtil.isBlank(user.getUserCode())) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9996);
			return;
		}
		
		if (saler == null) {
			showToast("获取不到销售信息");
			return;
		}
		
		if (app.user.getId().equals(saler.getId())) {
			showToast("别自言自语啦~");
			return;
		}
		
		if (StringUtil.isBlank(saler.getUserCode())) {
			showToast("该用户没开通聊天功能");
			return;
		}
		
		// signUpAsk posts without a listener, so the chat screen opens whatever that request's
		// outcome.
		signUpAsk(saler.getId());
		
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", saler.getUserCode());
		// Both user objects are passed along with the other user's user code, which the chat uses
		// as the peer id.
		intent.putExtra("from_user", app.user);
		intent.putExtra("to_user", saler);
		startActivity(intent);
		
	}

	/**
	 * Posts the viewed user's id together with the signed-in user's id and session, with no
	 * listener.
	 */
	private void signUpAsk(String salerId) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("aim_user_id", salerId);
		params.put("self_user_id", app.user.getId());
		params.put("sessionid", app.user.getSessionId());

		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SIGNUP_ASK_URL, params, null, null);
	}

	/**
	 * Sends the target id plus the signed-in user's session and id as member_id. showFocuseInfo is
	 * false on the own profile, so the follow fields are read only for other users.
	 */
	private void getUserInfo(String userId, final boolean showFocuseInfo) {

		NetWorkTask task = new NetWorkTask(0, "",
				NetInterface.host + "appUser_getInfosByApp.action",
				new String[] { "user_id", "sessionid", "member_id" },
				new String[] { userId, app.user.getSessionId(),
						app.user.getId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							if (jo.getInt("status") == 1) {
								// Stored first, so the edit-profile item can use it even if a
								// later field fails to parse.
								infos = jo.getJSONObject("infos");
								
								// Must run before isFriend, because that call reads saler's user
								// code.
								initSalerInfo(infos);
								
								// A friend gets the add row hidden, and anyone else gets it made
								// clickable. Before this reply arrives the add row has no
								// listener.
								boolean isFriend = App.getInstance().isFriend(saler.getUserCode());
								
								if (isFriend) {
									findViewById(R.id.userinfo_add_linear).setVisibility(View.GONE);
								} else {
									// 添加好友
									findViewById(R.id.userinfo_add_linear).setOnClickListener(UserInfoActivity.this);
								}
								
								String photo = infos.getString("photo");
								if (StringUtil.isBlank(photo)) {
									photo = "drawable://"
											+ R.drawable.activity_person_data_photo;
								}

								// Final copy, so the click listener opens the same URL in
								// LargeImageActivity.
								final String headImageUrl = photo;
								app.IMAGE_LOADER.displayImage(headImageUrl,
										mHeadImageIv);
								mHeadImageIv
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														UserInfoActivity.this,
														LargeImageActivity.class);
												intent.putExtra("image",
														headImageUrl);
												startActivity(intent);
											}
										});
								
								// The name shown is the remark first, then user_name, then
								// user_nick. Only user_nick uses optString, which gives "" when
								// the key is missing. The getString and getInt reads throw for a
								// missing key; the catch below only prints the error, and the
								// views after it keep their old values.
								mRemarkStr = infos.getString("friend_remark");

								String userName = infos.getString("user_name");
								String userNick = infos.optString("user_nick");
								if (!StringUtil.isBlank(mRemarkStr)) {
									mNameTv.setText(mRemarkStr);
								} else if (!StringUtil.isBlank(userName)) {
									mNameTv.setText(userName);
								} else {
									mNameTv.setText(userNick);
								}

								mJobTv.setText(infos
										.getString("company_position"));
								mCompanyTv.setText(infos
										.getString("company_name"));

								String genderStr = "";
								String gender = infos.getString("sex");
								if ("1".equals(gender)) {
									genderStr = "男";
								} else if ("2".equals(gender)) {
									genderStr = "女";
								}

								mGenderTv.setText(genderStr);
								// Status 2 shows the certificate badge and makes the company row
								// clickable with its arrow. Any other status only hides the badge.
								if (infos.getInt("company_relate_status") == 2) {
									mCertificateIv.setVisibility(View.VISIBLE);

									findViewById(R.id.userinfo_company_linear)
											.setOnClickListener(
													UserInfoActivity.this);
									findViewById(R.id.userinfo_company_arrow)
											.setVisibility(View.VISIBLE);

								} else {
									mCertificateIv.setVisibility(View.GONE);
								}
								// is_recommend 1 shows the recommend badge; any other value hides
								// it.
								if (infos.getInt("is_recommend") == 1) {
									mRecommendIv.setVisibility(View.VISIBLE);
								} else {
									mRecommendIv.setVisibility(View.GONE);
								}
								mPvCountTv.setText("访问量 "
										+ infos.getString("invent_num"));
								
								mAddressTv.setText(infos
										.getString("contact_address") + infos.getString("address_detail"));

								// Seeds mFansCount, which guanzhu later moves by one.
								mFansCount = Integer.valueOf(infos
										.getString("aim_count"));
								mFansCountTv.setText("粉丝 " + mFansCount);
								if (showFocuseInfo) {
									// A missing follow_id, or a value of 0 or less, counts as not
									// followed. For example, follow_id 35 gives "已关注" and a
									// selected state.
									if (infos.has("follow_id")
											&& infos.getInt("follow_id") > 0) {
										mHasFocuse = true;
										mFocuseTv.setText("已关注");
										mFocuseView.setSelected(true);
									} else {
										mHasFocuse = false;
										mFocuseTv.setText("关注");
										mFocuseView.setSelected(false);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Builds a fresh User for every reply. If one of the keys is missing, the
					// exception is caught and saler keeps only the fields set before it. Nickname
					// and user name both come from user_name, which is the value a blank remark
					// falls back to. company_id is what CompanyDetailActivity later receives.
					private void initSalerInfo(JSONObject infos) {
						try {

							saler = new User();
							saler.setId(infos.getString("user_id"));
							saler.setPhone(infos.getString("user_phone"));
							saler.setUserCode(infos.getString("user_code"));
							saler.setSex(infos.getInt("sex"));
							saler.setNickName(infos.getString("user_name"));
							saler.setUser_name(infos.getString("user_name"));
							saler.setCompany(infos.getString("company_id"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				});
		doHttpRequest(task);
	}

	/**
	 * A null session id is replaced by an empty string before posting.
	 */
	private void getMyProduct(String userId) {
		String sessionId = app.user.getSessionId();
		if (sessionId == null) {
			sessionId = "";
		}
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("user_id", userId);
		params.put("sessionid", sessionId);

		MyLog.i(params.toString() + "   --------------");

		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.MY_PRODUCT_URL, params, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity response) {

						Gson gson = new Gson();

						// The response rows are parsed with Gson into a list of CompanyProduct.
						mProductList = gson.fromJson(response.getRows(),
								new TypeToken<ArrayList<CompanyProduct>>() {
								}.getType());

						// The more-products entries appear only above three items. For example, 5
						// products show them and 3 do not. The adapter always receives the full
						// list.
						if (mProductList.size() > 3) {
							View moreProductTv = findViewById(R.id.userinfo_product_tv);
							moreProductTv.setVisibility(View.VISIBLE);
							moreProductTv.setOnClickListener(UserInfoActivity.this);

							View moreProductIv = findViewById(R.id.userinfo_product_iv);
							moreProductIv.setVisibility(View.VISIBLE);
							moreProductIv.setOnClickListener(UserInfoActivity.this);
						}

						mAdapter.changeDataSource(mProductList);

					}

					// The fail and error callbacks are empty, so the product list stays empty when
					// the request does not succeed.
					@Override
					public void onRequestFail(int code, String msg) {
					}

					@Override
					public void onRequestError(int code, String msg) {

					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	/**
	 * Maps the flag to the server's type code, "1" for follow and "2" for unfollow, and shows a
	 * loading text while the request runs.
	 */
	private void guanzhu(User saler, final boolean guanzhu) {

		String type;
		if (guanzhu) {
			type = "1";
		} else {
			type = "2";
		}

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("aim_id", saler.getId());
		params.put("self_user_id", app.user.getId());
		params.put("type", type);
		params.put("sessionid", app.user.getSessionId());

		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.FOCUSE_SALER_URL, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity response) {

						// On success the label, the mHasFocuse flag, the selected state and the
						// count all change locally. For example, following a user with 12 fans
						// shows 13.
						if (guanzhu) {
							showToast("关注成功");
							mFocuseTv.setText("已关注");
							mHasFocuse = true;
							mFocuseView.setSelected(true);
							mFansCount++;
							mFansCountTv.setText("粉丝 " + mFansCount);
						} else {
							showToast("取消关注成功");
							mFocuseTv.setText("关注");
							mHasFocuse = false;
							mFocuseView.setSelected(false);
							mFansCount--;
							mFansCountTv.setText("粉丝 " + mFansCount);
						}
					}

					@Override
					public void onRequestFail(int code, String msg) {
						// Fail and error both show the server's message, and no state changes.
						showToast(msg);
					}

					@Override
					public void onRequestError(int code, String msg) {
						showToast(msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	/**
	 * Reads the item through the parent's adapter rather than mAdapter, then opens
	 * ProductDetailActivity with only the product id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CompanyProduct product = (CompanyProduct) parent.getAdapter().getItem(
				position);

		if (product != null) {
			Intent intent = new Intent(this, ProductDetailActivity.class);

			intent.putExtra("product_id", product.getProduct_id());

			startActivity(intent);
		}
	}

}
