/*
 * Abstract base screen that shows a web page in a video-capable WebView under a custom title bar;
 * subclasses supply the URL, title, optional bottom bar and share behaviour. initView configures
 * and loads the page and injects an asset script on each resource load, with a bridge whose
 * openImage opens tapped images in a zoom viewer. It then calls initData, which asks the server
 * for attachments of the "id" extra. When attachments exist, a floating icon is added that appears
 * after scrolling down past a fixed offset and opens the attachment list. onDestroy stops and
 * destroys the WebView.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.AttachFile;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.ObservableWebView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.pelmeto.liao.webview.VideoEnabledWebChromeClient;
import com.pelmeto.liao.webview.VideoEnabledWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseWebViewActivity extends BaseActivity {

	protected VideoEnabledWebView mWebView;

	/**
	 * Kept so the back handler and onDestroy can reach it; subclasses may install a different
	 * client by overriding setWebChromeClient.
	 */
	protected WebChromeClient chromeClient;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		TextView title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		title_tv.setText(getTitleStr());
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps through page history only when there is history and the chrome client
				// is not a VideoEnabledWebChromeClient; with that client it always falls through
				// to onBackPressed.
				if (mWebView != null 
						&& mWebView.canGoBack() 
						&& !(chromeClient instanceof VideoEnabledWebChromeClient)) {
					mWebView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
		if (hasShare()) {
			share_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					share();
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the title layout.
			share_btn.setVisibility(View.INVISIBLE);
		}
		ImageView like_btn = (ImageView) mod_title_bar
				.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_base_webview);
		View bottomBar = getBottomBar();
		if (bottomBar != null) {
			// The bottom bar is added full-width with wrap-content height only when the subclass
			// returns one; null leaves the frame empty.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			FrameLayout bottomBarFrame = (FrameLayout) findViewById(R.id.bottombar_frame);
			bottomBarFrame.addView(bottomBar, lp);
		}
		mWebView = (VideoEnabledWebView) findViewById(R.id.webview);
		// Called before the settings and page load, so an overriding subclass installs its client
		// before any content is loaded.
		setWebChromeClient();
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (addImgListener()) {
			// 添加图片点击监听
			mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onUrlLoading(view, url);
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				// onLoadResource fires for each resource, so the script is injected again for
				// every resource the page loads, not once.
				if (addImgListener()) {
					MyLog.i("on load resource --------------");
					addImageClickListener();
				}
			}
		});
		mWebView.loadUrl(getWebUrl());
		
		initData();
	}
	
	protected void setWebChromeClient() {
		chromeClient = new WebChromeClient();
		mWebView.setWebChromeClient(chromeClient);
	}

	/**
	 * 添加javascript，使图片变成可点击
	 */
    private void addImageClickListener() {
         // The asset's whole text is handed to loadUrl as the URL; the empty string from a failed
         // read is passed the same way.
         String imageloadJS = getFromAssets("imageload.js");
        mWebView.loadUrl(imageloadJS);
    }
	/**
     * 新闻页面中可以获取的JS方法
     */
	public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String object, int position) {
             String[] imageArray = object.split(",");
             ArrayList<String> imgeUrls = new ArrayList<String>();
             for (String img : imageArray) {
                 imgeUrls.add(img);
             }
             Intent intent = new Intent(context, ZoomImagePageActivity.class);
             intent.putExtra("imageUrls", imgeUrls);
             intent.putExtra("position", position);
             context.startActivity(intent);
        }
    }

	/**
     * 从assets读取文件
     */
	private String getFromAssets(String fileName) {
		try { 
			InputStreamReader inputReader = new InputStreamReader(
			getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			String Result="";
			// Lines are joined with no separator, so the script must not depend on line breaks; a
			// "//" comment would swallow everything after it.
			while((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
			} catch (Exception e) {
			e.printStackTrace();
			}
		// Any failure to open or read the asset yields an empty string.
		return "";
	}
	protected abstract String getWebUrl();
	protected abstract String getTitleStr();
	protected abstract View getBottomBar();
	protected abstract boolean hasShare();
	protected abstract void share();
	/**
	 * Returning false lets the WebView load every URL itself; subclasses return true to handle a
	 * URL instead.
	 */
	protected boolean onUrlLoading(WebView view, String url){
		return false;
	}
	/**
	 * 是否添加图片点击监听
	 * @return 默认：TRUE
	 */
	protected boolean addImgListener() {return true;}

	private ArrayList<AttachFile> mFileList;
	private boolean isImageVisible;
	/**
	 * Compared against getScrollY, so it is in pixels, not dp.
	 */
	private final int SCROLL_SHOW_HEIGHT = 570;

	protected void initData() {
		String id = getIntent().getStringExtra("id");
		// Nothing is requested when the "id" extra is blank or "has_attach" is false; a missing
		// has_attach counts as true.
		boolean hasAttach = getIntent().getBooleanExtra("has_attach", true);
		if (StringUtil.isBlank(id) || !hasAttach) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id);
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.FILE_ATTACH_LIST_URL, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				MyLog.i(response.getRows());
				Gson gson = new Gson();
				mFileList = gson.fromJson(response.getRows(), new TypeToken<ArrayList<AttachFile>>(){}.getType());
				// A null or empty list adds no icon; the fail and error callbacks also do nothing,
				// so the page then has no attachment button.
				if (mFileList == null || mFileList.isEmpty()) {
					return;
				}
				final ImageView imageView = addAttachFileImage();
				addWebViewScrollListener(imageView);
			}

			private void addWebViewScrollListener(final ImageView imageView) {
				mWebView.setOnScrollChangeListener(new ObservableWebView.OnScrollChangedCallback() {
					
					@Override
					public void onScroll(int dx, int dy) {
						// isImageVisible makes each change happen once per crossing: scrolling
						// down from 560 to 600 px shows the icon, scrolling up back to 500 px
						// hides it, and movement that stays on one side leaves it unchanged.
						if (dy > 0 && !isImageVisible && mWebView.getScrollY() > SCROLL_SHOW_HEIGHT) {
							imageView.setVisibility(View.VISIBLE);
							isImageVisible = true;
						} else if (dy < 0 && isImageVisible && mWebView.getScrollY() < SCROLL_SHOW_HEIGHT) {
							imageView.setVisibility(View.GONE);
							isImageVisible = false;
						}
					}
				});
			}

			private ImageView addAttachFileImage() {
				FrameLayout webViewFrame = (FrameLayout) findViewById(R.id.webview_frame);
				ImageView fileIv = new ImageView(BaseWebViewActivity.this);
				fileIv.setImageResource(R.drawable.file_download_icon);
				// The icon is 52 dp square, 27 dp from the right and 52 dp from the bottom of the
				// web view frame, and starts GONE until the scroll listener shows it.
				int size = ScreenUtils.dpToPxInt(BaseWebViewActivity.this, 52);
				int marginRight = ScreenUtils.dpToPxInt(BaseWebViewActivity.this, 27);
				int marginBottom = ScreenUtils.dpToPxInt(BaseWebViewActivity.this, 52);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
				lp.setMargins(0, 0, marginRight, marginBottom);
				fileIv.setLayoutParams(lp);
				fileIv.setVisibility(View.GONE);
				fileIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BaseWebViewActivity.this, AttachFileListActivity.class);
						// The whole parsed list goes to AttachFileListActivity as the "data"
						// extra.
						intent.putExtra("data", mFileList);
						startActivity(intent);
					}
				});
				webViewFrame.addView(fileIv);
				return fileIv;
			}

			@Override
			public void onRequestFail(int code, String msg) {}
			@Override
			public void onRequestError(int code, String msg) {}
			@Override
			public void onPreRequest() {}
		});
	}

	@Override
	protected void onDestroy() {
		// 添加destory WebView
		if(mWebView != null) {
			// Runs only when the view was created; loading is stopped and the chrome client
			// detached and released before destroy is called.
			mWebView.stopLoading();
			chromeClient = null;
			mWebView.setWebChromeClient(null);
			mWebView.destroy();
		}
		super.onDestroy();
		MyLog.i("on destory --------------");
	}
}
