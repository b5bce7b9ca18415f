/*
 * Shows one product fetched by the product_id extra and lets the user browse its pictures,
 * favourite or unfavourite it, share it, or open a chat with its seller. onCreate reads the
 * extras, the base class builds the views, and initData then fires the detail request and the
 * view-count request. The detail response fills productJson, saler and productDetailBean, and
 * updateViews renders productDetailBean. The favourite toggle, sharing, editing and deleting read
 * those three fields and do nothing useful until the detail request has succeeded. Editing returns
 * here through onActivityResult, which reloads with the product_id it sends back.
 */
package com.pelmeto.liao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.util.DensityUtil;
import com.google.gson.Gson;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.AutoScrollViewPager;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.DataUtil;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.ProductDetailAdapter;
import com.pelmeto.liao.entity.ProductDetailBean;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MenuUtils;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.views.MyScrollView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen; with the isEdit extra set it also shows an edit button whose menu edits or
 * deletes the product.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	private MyScrollView scrollview_1;
	private AutoScrollViewPager product_detail_scroll_vp;
	TextView product_title; // 产品名称
	TextView price;// 产品价格
	TextView unit; // 价格单位
	TextView see_count; // 浏览次数
	TextView product_desc; // 产品介绍

	private View layout_title;
	private View layout_top;
	private TextView tv_title;

	ImageView like_btn;// 收藏，取消
	ShareUtils share;

	RelativeLayout zi_xun_btn;// 咨询
	ImageView left_image_area, share_btn;
	/**
	 * Parsed detail shown on screen; null until getProductDetail succeeds, and col_id in it is
	 * changed locally after each favourite toggle.
	 */
	private ProductDetailBean productDetailBean;
	private String product_id;
	/**
	 * Raw detail JSON, kept so the edit menu can pass it to CreateProductActivity unchanged.
	 */
	JSONObject productJson;
	/**
	 * Built from the user_id, user_code, user_nick and user_name fields of the detail response;
	 * stays null if that response never arrives or fails to parse.
	 */
	User saler; // 销售者，也是该帖子的用户
	MenuUtils menuUtils;
	boolean isEdit; // 是否为编辑模式
	TextView editView;

	ConfirmDailog confirmDialog;// 确认提示

	/**
	 * Starts as the default picture URL and is overwritten by img_url from each share-link
	 * response.
	 */
	private String imageUrl = MyDataConfig.DEFAULT_PIC_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, because initView uses isEdit to decide
		// whether to show the edit button.
		product_id = getIntent().getStringExtra("product_id");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		titleBar.setVisibility(View.GONE);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_product_detail);

		// 布局部分
		scrollview_1 = (MyScrollView) findViewById(R.id.scrollview_1);
		layout_title = findViewById(R.id.title);
		layout_top = findViewById(R.id.layout_top);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Hands the top layout, title bar and title text to the scroll view so it can react to
		// scrolling; tv_title receives the product name in updateViews.
		scrollview_1.listenerFlowViewScrollState(layout_top, null, layout_title, tv_title);

		left_image_area = (ImageView) findViewById(R.id.left_image_area);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		like_btn = (ImageView) findViewById(R.id.like_btn);
		zi_xun_btn = (RelativeLayout) findViewById(R.id.zi_xun_btn);

		left_image_area.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		zi_xun_btn.setOnClickListener(this);
		like_btn.setOnClickListener(this);

		product_detail_scroll_vp = (AutoScrollViewPager) findViewById(R.id.product_detail_scroll_vp);

		product_title = (TextView) findViewById(R.id.product_title); // 产品名称
		price = (TextView) findViewById(R.id.price);// 产品价格
		unit = (TextView) findViewById(R.id.unit); // 价格单位
		see_count = (TextView) findViewById(R.id.see_count); // 浏览次数
		product_desc = (TextView) findViewById(R.id.product_desc); // 产品介绍

		initMenu();
		TextView editView = (TextView) findViewById(R.id.edit_tv);
		// The edit button is shown only in edit mode, so the menu it opens is reachable only from
		// there.
		if (isEdit) {
			editView.setVisibility(View.VISIBLE);
		} else {
			editView.setVisibility(View.GONE);
		}
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuUtils.showMenu();
			}
		});
	}

	/**
	 * 菜单控制
	 */
	private void initMenu() {
		String[] menuName = new String[] { "编辑", "删除" };
		// These ids must match the case labels in MenuClickListener, which tells the two menu
		// items apart by them.
		final int[] menuid = new int[] { 268435473, 268435474 };
		menuUtils = new MenuUtils(ProductDetailActivity.this, menuName, menuid, new MenuClickListener());
	}

	/**
	 * 通过产品ID删除该产品的操作
	 */
	private void deleteProductById(String product_id) {
		// Posts the product id and session id to the delete action; the callback reads a JSON body
		// with an integer status, where 1 means deleted.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "appProduct_deleteById.action", new String[] { "product_id", "sessionid" },
				new String[] { product_id, app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							if (jo.getInt("status") == 1) {
								// On success, a dialog has to be confirmed first; it then opens
								// ServerHomeActivity and closes this screen.
								showDeleteProdectWaitTipDialog(ProductDetailActivity.this, "删除成功!",
										ServerHomeActivity.class);
							} else {
								// Any other status shows the server's desc text.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 编辑刷新
		if (resultCode == 101 && requestCode == 100) {
			product_id = data.getStringExtra("product_id");
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		LLog.i("json", "product_id=" + product_id);
		// Without a product id, neither request is sent and only an error toast shows.
		if (DataUtil.isnotnull(product_id)) {
			/** 获取该产品数据 */
			getProductDetail(product_id);
			/** 每点击进这一个该产品的详情就把它的被浏览次数+1 */
			updateSeeCount();

			// The share helper is created only here, so getShareUrl relies on initData having
			// found a product id.
			ShareSDK.initSDK(this);
			share = new ShareUtils(this);
		} else {
			showToast("加载错误");
		}
	}

	/**
	 * Posts the product, the viewer's id and the session for the view count. No listener is
	 * passed, so the outcome is never shown.
	 */
	private void updateSeeCount() {
		String url = NetInterface.host + "appProduct_signInvent.action";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("self_user_id", app.user.getId());
		params.put("sessionid", app.user.getSessionId());

		VolleyHttpClient client = new VolleyHttpClient(ProductDetailActivity.this);
		client.post(url, params, null, null);
	}

	/**
	 * Redraws every part of the page from the bean; the favourite toggle calls it again, which
	 * builds a new picture adapter and restarts the auto scroll.
	 */
	private void updateViews(ProductDetailBean pDBean) {
		if (pDBean == null) {
			showToast("加载错误");
		} else {
			// 详情展示
			LLog.i("test", "productDetailBean.getPicsList().size" + pDBean.getPicsList().size());
			ProductDetailAdapter adapter = new ProductDetailAdapter(ProductDetailActivity.this,
					product_detail_scroll_vp, pDBean.getPicsList());

			// 是否已经收藏过，改变“收藏”与“取消收藏”的图片显示;
			if (DataUtil.isnotnull(pDBean.getCol_id()) && Integer.parseInt(pDBean.getCol_id()) > 0) {
				like_btn.setImageResource(R.mipmap.shouchang_01);
			} else {
				like_btn.setImageResource(R.mipmap.shouchang);
			}

			product_detail_scroll_vp.setCanCricle(true);
			product_detail_scroll_vp.setAdapter(adapter);
			product_detail_scroll_vp.setCurrentItem(0, false);
			product_detail_scroll_vp.StartScroll(4000);

			product_title.setText(pDBean.getProduct_name() == null ? "" : pDBean.getProduct_name());
			tv_title.setText(pDBean.getProduct_name() == null ? "" : pDBean.getProduct_name());

			// The price always carries the yuan prefix: a price of 25 gives "¥ 25", and a null
			// price leaves just "¥ ".
			price.setText(pDBean.getPrice() == null ? "¥ " : "¥ " + pDBean.getPrice());

			unit.setText("/" + (pDBean.getUnit_name() == null ? "" : pDBean.getUnit_name()));

			// A browse count of 12 shows "12人看过"; a null count leaves the field empty.
			see_count.setText(pDBean.getBrowse_num() == null ? "" : pDBean.getBrowse_num() + "人看过");

			product_desc.setText(pDBean.getProduct_intro() == null ? "" : pDBean.getProduct_intro());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zi_xun_btn:
			// A user with no id is treated as logged out and sent to the login screen.
			if (app.user.getId() == null) {
				Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent, 9996);
			} else {
				if (saler != null) {
					// The viewer is the seller of this product, so no chat is opened.
					if (app.user.getId().equals(saler.getId())) {
						showToast("别自言自语啦~");
					} else {
						// Chat type 1 with the seller's user code as the chat target; both User
						// objects travel as extras.
						Intent intent = new Intent(ProductDetailActivity.this, ChatActivity.class);
						intent.putExtra("chatType", 1);
						intent.putExtra("userId", saler.getUserCode());
						intent.putExtra("from_user", app.user);
						intent.putExtra("to_user", saler);

						startActivity(intent);
					}
				} else {
					showToast("无销售信息");
				}
			}
			break;
		case R.id.share_btn:
			showShareDialog();
			break;
		case R.id.left_image_area:
			LLog.i("test", "点击了返回");
			finish();
			break;
		case R.id.like_btn:
			// The favourite toggle also needs a login; this opens the login screen without waiting
			// for a result.
			if (app.user.getId() == null) {
				Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			if (DataUtil.isnotnull(product_id)&&
					DataUtil.isnotnull(productDetailBean)) {
				// Same positive-col_id rule as updateViews: already favourited sends type 2 to
				// remove it, otherwise type 1 adds it.
				if (DataUtil.isnotnull(productDetailBean.getCol_id())&&Integer.parseInt(productDetailBean.getCol_id()) > 0) {
					savelikeProduct(product_id,2);
				} else {
					savelikeProduct(product_id, 1);
				}
			}else{
				showToast("加载错误");
			}
			break;

		default:
			break;
		}
	}

	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(ProductDetailActivity.this);
		shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {

			@Override
			public void onClickWechatCricle() {
				getShareUrl("WechatMoments");
			}

			@Override
			public void onClickWechat() {
				getShareUrl("Wechat");
			}

			@Override
			public void onClickSina() {
				getShareUrl("SinaWeibo");
			}

			@Override
			public void onClickQQ() {
				getShareUrl("QQ");
			}
		});
		shareDialog.show();
	}

	/**
	 * Asks the server for a share link for this product and, on success, starts sharing on the
	 * chosen platform. A logged-out viewer sends empty strings for the user id and session id.
	 */
	private void getShareUrl(final String platform) {
		String uid = "";
		String sessionid = "";
		if (app.user.getId() != null) {
			uid = app.user.getId();
			sessionid = app.user.getSessionId();
		}
		doHttpRequest(
				new NetWorkTask(0, "", NetInterface.host + "aShare_toShareProduct.action",
						new String[] { "self_user_id", "sessionid", "product_id" },
						new String[] { uid, sessionid, product_id }, new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {
										String targetUrl = jo.getString("share_link");
										// Sharing also requires the detail and seller to be
										// loaded, even though the text and image come from this
										// response.
										if (productDetailBean != null && saler != null) {
											share.setPlatform(platform);
											String content = jo.getString("zhaiyao");
											String title = jo.getString("title");
											imageUrl = jo.getString("img_url");
											// Moments gets the summary as both title and text; the
											// other platforms get the server's title plus the
											// summary.
											if (platform.equals(WechatMoments.NAME)) {
												share.initShare(content, content, imageUrl, targetUrl, null);
											} else {
												share.initShare(title, content, imageUrl, targetUrl, null);
											}
											share.startShare();
										} else {
											showToast("无产品信息");
										}
									} else {
										showTipDialog(jo.getString("desc"), -1);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
								Toast.makeText(getApplicationContext(), "获取分享链接出错", Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * Loads the product and fills saler, productJson and productDetailBean from the infos JSON of
	 * the response.
	 */
	private void getProductDetail(String product_id) {
		String url = NetInterface.ProductDetail;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("sessionid", app.user.getSessionId());

		VolleyHttpClient client = new VolleyHttpClient(ProductDetailActivity.this);
		client.post(url, params, "正在加载中",

		new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				try {
					productJson = new JSONObject(response.getInfos());

					// 处理发表者
					saler = new User();
					// getString throws when a field is missing, and the catch below then skips the
					// whole update, so the page stays empty.
					saler.setId(productJson.getString("user_id"));
					saler.setUserCode(productJson.getString("user_code"));
					saler.setNickName(productJson.getString("user_nick"));
					saler.setUser_name(productJson.getString("user_name"));

					Gson gson = new Gson();
					ProductDetailBean pDBean = gson.fromJson(productJson.toString(), ProductDetailBean.class);
					// product_pics is a comma-separated list, such as "a.jpg,b.jpg", which adds
					// two entries to picsList for the pager.
					if (DataUtil.isnotnull(pDBean.getProduct_pics())) {
						String[] pathshuzu = pDBean.getProduct_pics().split(",");
						for (int h = 0; h < pathshuzu.length; h++) {
							pDBean.getPicsList().add(pathshuzu[h]);
						}
					}
					productDetailBean = pDBean;
					updateViews(productDetailBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onPreRequest() {

			}

		}

		);
	}

	/**
	 * Sends a favourite change: type 1 adds the product, type 2 removes it.
	 */
	private void savelikeProduct(String product_id, final int type) {
		String url = NetInterface.SaveLikeProduct;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("sessionid", app.user.getSessionId());
		params.put("self_user_id", app.user.getId());
		params.put("type", type + "");
		// type=1 收藏该商品，type=2 取消收藏

		VolleyHttpClient client = new VolleyHttpClient(ProductDetailActivity.this);
		client.post(url, params, "正在加载中",

		new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// The server reply is not read. col_id is set locally to "1" or "0" so that the
				// next tap on the button takes the opposite branch.
				if (type == 1) {
					showToast("收藏成功");
					productDetailBean.setCol_id("1");
					updateViews(productDetailBean);
				} else if (type == 2) {
					showToast("取消收藏成功");
					productDetailBean.setCol_id("0");
					updateViews(productDetailBean);
				}
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onPreRequest() {

			}

		}

		);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the pager to its own teardown when the screen is destroyed.
		product_detail_scroll_vp.DestoryView();
	}

	/**
	 * 删除成功提示框，确认后跳转到指定页面
	 * 
	 * @param msg
	 */
	private void showDeleteProdectWaitTipDialog(final Context context, String msg, final Class<?> cls) {
		// The dialog is 48dp narrower than the screen, using the dialog_wait_tip layout, with the
		// message in msg_txt.
		final Dialog dialog = new Dialog(ProductDetailActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.dialog_wait_tip,
				null);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 48);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		TextView zhi_dao_le = (TextView) v.findViewById(R.id.zhi_dao_le);
		TextView msg_txt = (TextView) v.findViewById(R.id.msg_txt);
		msg_txt.setText(msg);
		zhi_dao_le.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, cls);
				// jump_product is set to true for the target screen to read; the current screen
				// then finishes.
				intent.putExtra("jump_product", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}

	/***
	 * 菜单点击
	 * 
	 */
	class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			menuUtils.hideMenu();
			switch (v.getId()) {
			case 268435473:
				// Editing needs the raw JSON from a successful detail load.
				if (productJson == null) {
					showToast("加载错误");
					break;
				}
				Intent intent = new Intent(ProductDetailActivity.this, CreateProductActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("productJson", productJson.toString());
				// Request code 100 is the one onActivityResult checks before it reloads.
				startActivityForResult(intent, 100);
				break;
			case 268435474:
				// The confirmation dialog is built once and reused; confirming deletes whatever
				// product_id holds at that moment.
				if (confirmDialog == null) {
					confirmDialog = new ConfirmDailog(ProductDetailActivity.this, "删除之后不可恢复, 确定要删除?", new ConfirmDailog.BtnListener() {
						@Override
						public void okExecute() {
							deleteProductById(product_id);
						}

						@Override
						public void cancelExecute() {
							confirmDialog.dismiss();
						}
					});
				}
				confirmDialog.show();
				break;
			default:
				break;
			}
		}
	}

}
