/*
 * Base screen for the app's activities. onCreate registers the activity with BaseActivityManager,
 * inflates a shared layout with a title bar and a content container, and hands them to the
 * subclass through initTitle and then initView. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, turns app-wide intents into progress dialogs, tip dialogs and a
 * network-timeout toast. Network calls go through HttpUntil together with this activity's
 * TaskList, and onDestroy cancels every task in that list that has not finished. Sharing either
 * uses a given JSON object directly or first asks a server URL for the share content, then passes
 * it to ShareUtils.
 */
package com.talvalia.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.util.DensityUtil;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.HttpUntil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.ui.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement initTitle and initView. Both run inside onCreate, so any field they
 * read must be set before super.onCreate is called.
 */
public abstract class BaseActivity extends FragmentActivity{
	/**
	 * Cast from getApplication in onCreate, so the manifest's application class must be App. It is
	 * set to null in onDestroy.
	 */
	public App app;
	public CustomTitleBar titleBar;
	/**
	 * This list is handed to HttpUntil with every request. onDestroy cancels each entry whose
	 * status is not FINISHED.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();
	/**
	 * Created on the first showProcessDialog call and reused after that, so at most one progress
	 * dialog exists per activity.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created lazily by startShare, which also initialises ShareSDK at that point.
	 */
	protected ShareUtils share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popActivity in onDestroy.
		BaseActivityManager.getAppManager().addActivity(this);
		app = (App) getApplication();
		// The filter is built before registration so that subclasses overriding addAction can add
		// their own actions. An override that does not call super loses the five built-in ones.
		intentFilter = new IntentFilter();
		addAction(intentFilter);
		registerReceiver(receiver, intentFilter);
		
		// Every subclass gets the same shell layout. initView then fills mContentView, for example
		// through setMyContentView.
		setContentView(R.layout.activity_base);
		titleBar = (CustomTitleBar)findViewById(R.id.title_bar);
		// initTitle runs before initView, so the title is already set up when the content is
		// built.
		initTitle(titleBar);
		mContentView = (RelativeLayout)findViewById(R.id.content_view);
		initView(mContentView);
	}
	/**
	 * 设置头部
	 * @param titleBar
	 */
	protected abstract void initTitle(CustomTitleBar titleBar);
	
	/**
	 * 设置主体内容
	 * @param mContentView
	 */
	protected abstract void initView(RelativeLayout mContentView);
	
	@Override
	protected void onResume(){
		// Forces portrait on every resume. If the orientation really changes, the system may
		// recreate the activity.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			MyLog.i("set request  orientation");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Hides the soft keyboard when a view holds focus, so the keyboard does not stay open over
		// the next screen.
		if(getCurrentFocus()!=null){
			 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	            InputMethodManager.HIDE_NOT_ALWAYS); 
		}
		MobclickAgent.onPause(this);
	}
	/**
	 * Forwards every matching broadcast to onMyReceive, which subclasses can override to handle
	 * the actions they add in addAction.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onMyReceive(context,intent);
		}
	};
	protected IntentFilter intentFilter;
	/**
	 * 添加定义的广播动作
	 * @param intentFilter
	 */
	protected void addAction(IntentFilter intentFilter) {
		// Each action is the package prefix joined directly to the action name, with no separator.
		// A sender must use exactly the same string for the filter to match.
		intentFilter.addAction("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG");
		intentFilter.addAction("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG");
		intentFilter.addAction("com.pelmeto.liaoACTION_SHOW_TIP_DIALOG");
		intentFilter.addAction("com.pelmeto.liaoACTION_DISMISS_TIP_DIALOG");
		intentFilter.addAction("com.pelmeto.liaoACTION_SHOW_NETWORK_TIMEOUT");
	}
	/**
	 * 广播接收时调用的方法
	 * @param context
	 * @param intent
	 */
	protected void onMyReceive(Context context, Intent intent){
		// Dispatches on the exact action string. An override should call super to keep these five
		// actions working.
		if(intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_TIP_DIALOG")){
			String msg = intent.getStringExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_MSG");
			// The status defaults to -1 when the sender sets none. It is handed back to
			// DoAfterDialogDismiss once the user presses OK.
			int status = intent.getIntExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_STATUS",-1);
			showTipDialog(msg,status);
		}else if(intent.getAction().equals("com.pelmeto.liaoACTION_DISMISS_TIP_DIALOG")){
			
		}else if(intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG")){
			String msg = intent.getStringExtra("com.pelmeto.liaoPROCESS_DIALOG_EXTRA_MSG");
			// A blank or missing message makes showProcessDialog fall back to its default loading
			// text.
			showProcessDialog(msg);
		}else if(intent.getAction().equals("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG")){
			dismissProcessDialog();
		}else if(intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_NETWORK_TIMEOUT")){
			showToast("网络不给力");
		}
	}
	
	protected RelativeLayout mContentView;
	/**
	 * Inflates the layout with the application context and no parent, then adds it to fill
	 * mContentView. Calling this twice stacks a second view on top, while getMyContentView keeps
	 * returning the first one.
	 */
	public void setMyContentView(int res){
		View v=LayoutInflater.from(getApplicationContext()).inflate(res, null);
		mContentView.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	public View getMyContentView(){
		// Returns null when setMyContentView has not been called yet.
		return mContentView.getChildAt(0);
	}
	/**
	 * 显示带按钮的消息提示框
	 * @param title 提示框标题
	 * @param msg  提示框内容
	 * @param postiveText  第一个按钮文字如：确定
	 * @param negativeText 第二个按钮文字如：取消  若为null则不显示
	 * @param isCancelAble 是否可取消
	 * @param postClickListener 点击回调
	 */
	public void showDialog(String title,String msg,String postiveText,String negativeText,boolean isCancelAble,DialogInterface.OnClickListener postClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The positive button runs the caller's listener. AlertDialog dismisses itself after a
		// button click, so the listener does not have to.
		builder.setPositiveButton(postiveText, postClickListener);
		// Passing null for negativeText leaves the dialog with the positive button only.
		if(negativeText!=null){
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog never close it. Only isCancelAble decides whether the back
		// key can.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(isCancelAble);
		dialog.show();
	}
	/**
	 * 显示带确定按钮的消息提示框
	 * @param msg 提示消息内容
	 * @param status 标志广播消息的状态，用于隐藏提示框后回调
	 */
	public void showTipDialog(String msg,final int status){
		// Unlike showDialog, cancelable stays at its default here, so the back key can close the
		// dialog. That path skips DoAfterDialogDismiss, which only the OK button triggers.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				DoAfterDialogDismiss(status);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * 在隐藏提示框后进行的操作
	 * @param status
	 */
	protected void DoAfterDialogDismiss(int status) {}
	
	/**
	 * 显示加载提示框 
	 * @param msg 提示信息  可空
	 * */
	public void showProcessDialog(String msg){
		if(progressDialog==null){
			progressDialog = new ProgressDialog(this);
		}
		// Whenever StringUtil.isBlank accepts msg, the fixed default loading text is shown
		// instead.
		if(!StringUtil.isBlank(msg)){
			progressDialog.setMessage(msg);
		}else{
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.setCanceledOnTouchOutside(false);
		// Calling this while the dialog is already showing only updates the message on the same
		// dialog.
		progressDialog.show();
	}
	/**
	 * 隐藏加载提示框
	 */
	public void dismissProcessDialog(){
		// Does nothing when no dialog was ever created or it is already hidden, so broadcasts and
		// onDestroy may call it at any time.
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	/**
	 * 显示吐司提示框
	 * @param str 提示框内容
	 */
	public void showToast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivityManager.getAppManager().popActivity(this);
		unregisterReceiver(receiver);
		app = null;
		dismissProcessDialog();
		// Cancels, with interruption, every tracked task that is not yet FINISHED. Null entries
		// are skipped, and finished tasks stay in the list.
		for(int i=0;i<TaskList.size();i++){
			AsyncTask<? extends Object, ? extends Object, ? extends Object> task = TaskList.get(i);
			if(task!=null){
				if(task.getStatus()!=AsyncTask.Status.FINISHED)
					task.cancel(true);
			}
		}
	}
	
	
	protected void doHttpRequest(NetWorkTask netWorkTask) {
		// The one-argument form always passes true, so HttpUntil is asked to show progress.
		HttpUntil.getIndtence(getApplicationContext()).doHttpRequest(true,TaskList,netWorkTask);
	}
	protected void doHttpRequest(boolean isShowProgress,NetWorkTask netWorkTask) {
		HttpUntil.getIndtence(getApplicationContext()).doHttpRequest(isShowProgress,TaskList,netWorkTask);
	}
	protected void doHttpUploadFile(NetWorkTask netWorkTask) {
		// The upload form takes no progress flag and leaves that choice to HttpUntil.
		HttpUntil.getIndtence(getApplicationContext()).doHttpUploadFile(TaskList,netWorkTask);
	}
	/**
	 * 等待提示弹框
	 * @param context
	 * @param msg 消息
	 * @param cls 确定后需跳转的activity
	 */
	protected void showWaitTipDialog(final Context context, String msg, final Class<?> cls) {
		// The dialog and the inflater use this activity, while the dp conversion and the follow-up
		// Intent use the passed context.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v=LayoutInflater.from(this).inflate(R.layout.dialog_wait_tip, null);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the display width minus 48 dp converted to pixels. For example, on a
        // 1080-pixel display where 48 dp is 144 pixels, the dialog is 936 pixels wide.
        lp.width = getWindowManager().getDefaultDisplay().getWidth()-DensityUtil.dip2px(context, 48); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        TextView zhi_dao_le = (TextView)v.findViewById(R.id.zhi_dao_le);
        TextView msg_txt=(TextView)v.findViewById(R.id.msg_txt);
        msg_txt.setText(msg);
		zhi_dao_le.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// When cls is null, the button only closes the dialog and this activity.
				if(cls!=null){
					Intent intent = new Intent(context,cls);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
				// Result code 777 reaches the caller whether or not a new activity was started.
				setResult(777);
				finish();
			}
		});
		dialog.show();
	}
	/**
	 * 分享入口
	 * @param shareUrl 分享请求接口
	 * @param id
	 */
	protected void share(String shareUrl, String id) {
		// The two-argument form fixes type to "-1", so the later request sends only the id, and it
		// sets defaultPage to an empty string.
		share(shareUrl, "-1", id, "");
	}
	/**
	 * 分享入口
	 * @param shareUrl 分享请求接口
	 * @param type 资源类型，为-1时只按id请求
	 * @param id
	 */
	protected void share(String shareUrl, String type, String id) {
		share(shareUrl, type, id, "");
	}
	/**
	 * 分享入口
	 * @param shareUrl 分享请求接口
	 * @param type 资源类型，为-1时只按id请求
	 * @param id
	 * @param defaultPage 默认页面
	 */
	protected void share(String shareUrl, String type, String id,String defaultPage) {
		// All three overloads end here. No request is sent until the user picks a platform in the
		// dialog.
		showShareDialog(shareUrl, type, id,defaultPage);
	}
	
	
	/**
	 * 显示分享弹窗
	 * @param shareObj 分享内容
	 */
	protected void showShareDialog(final JSONObject shareObj) {
		// Shares shareObj as it is, with no server call. startShare needs the keys share_link,
		// title, img_url and zhaiyao in it.
		ShareDialog dialog = new ShareDialog(this);
		dialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
			@Override
			public void onClickWechatCricle() {
				//微信朋友圈分享点击后的操作
				startShare("WechatMoments",shareObj);
			}
			@Override
			public void onClickWechat() {
				//微信分享点击后的操作
				startShare("Wechat",shareObj);
			}
			@Override
			public void onClickSina() {
				//新浪分享点击后的操作
				startShare("SinaWeibo",shareObj);
			}
			@Override
			public void onClickQQ() {
				//QQ分享点击后的操作
				startShare("QQ",shareObj);
			}
		});
		dialog.show();
	}
	/**
	 * 显示分享窗口
	 * @param shareUrl 分享请求接口
	 * @param type 资源类型，为-1时只按id请求
	 * @param id
	 * @param defaultPage 默认页面
	 */
	private void showShareDialog(final String shareUrl, final String type, final String id,final String defaultPage) {
		// Each button first fetches share content from shareUrl for its platform. The platform
		// string chosen here is later compared with WechatMoments.NAME in startShare.
		ShareDialog dialog = new ShareDialog(this);
		dialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
			// "-1" selects the id-only request. Any other type, including null, uses the form that
			// also sends type and default_page.
			@Override
			public void onClickWechatCricle() {
				//微信朋友圈分享点击后的操作
				if("-1".equals(type))
					getShareUrl(shareUrl,id,"WechatMoments");
				else
					getShareUrl(shareUrl,type,id,"WechatMoments",defaultPage);
			}
			@Override
			public void onClickWechat() {
				//微信分享点击后的操作
				if("-1".equals(type))
					getShareUrl(shareUrl,id,"Wechat");
				else
					getShareUrl(shareUrl,type,id,"Wechat",defaultPage);
			}
			@Override
			public void onClickSina() {
				//新浪分享点击后的操作
				if("-1".equals(type))
					getShareUrl(shareUrl,id,"SinaWeibo");
				else
					getShareUrl(shareUrl,type,id,"SinaWeibo",defaultPage);
			}
			@Override
			public void onClickQQ() {
				//QQ分享点击后的操作
				if("-1".equals(type))
					getShareUrl(shareUrl,id,"QQ");
				else
					getShareUrl(shareUrl,type,id,"QQ",defaultPage);
			}
		});
		dialog.show();
	}
	/**
	 * 发送服务器请求获取分享链接
	 * @param shareUrl 分享请求接口
	 * @param id
	 * @param platform 分享目标平台
	 */
	private void getShareUrl(String shareUrl, String id,final String platform) {
		// uid and sessionid stay empty when no user id is set, so the request is still sent, just
		// without them.
		String uid = "";
		String sessionid = "";
		if(!TextUtils.isEmpty(id+"")){
			if(app.user.getId()!=null){
				uid=app.user.getId();
				sessionid=app.user.getSessionId();
			}
			// Parameter names and values pair up by position: self_user_id, sessionid, id. This
			// goes through the progress-showing doHttpRequest.
			doHttpRequest(new NetWorkTask(0, "",shareUrl,  new String[]{"self_user_id","sessionid","id"}, new String[]{uid,sessionid,id},new NetWorkTask.OnTaskDoneCallBack() {
				@Override
				public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
					JSONObject jo = null;
					try {
						jo = new JSONObject(rawRes);
						// Only status 1 counts as success. Any other status shows the server's
						// desc text, and a malformed body or a missing key is only printed as a
						// stack trace.
						if(jo.getInt("status")==1){
							startShare(platform,jo);
						}else{
							Toast.makeText(getApplicationContext(), jo.getString("desc"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					// A failed request shows a fixed error toast.
					showToast("获取分享链接出错");
				}
			}));
		}
	}
	/**
	 * 发送服务器请求获取分享链接
	 * @param shareUrl 分享请求接口
	 * @param type 资源类型
	 * @param id
	 * @param platform 分享目标平台
	 * @param defaultPage 默认页面
	 */
	private void getShareUrl(String shareUrl, String type, String id,final String platform,String defaultPage) {
		String uid = "";
		String sessionid = "";
		if(app.user.getId()!=null){
			uid=app.user.getId();
			sessionid=app.user.getSessionId();
		}
		// Works like the id-only request but also sends type and default_page, with the positions
		// in the two arrays kept aligned.
		doHttpRequest(new NetWorkTask(0, "",shareUrl,  new String[]{"self_user_id","sessionid","type","id","default_page"}, new String[]{uid,sessionid,type,id,defaultPage},new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo = null;
				try {
					jo = new JSONObject(rawRes);
					if(jo.getInt("status")==1){
						startShare(platform,jo);
					}else{
						showToast(jo.getString("desc"));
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
	 * 开始分享
	 * @param platform 分享目标平台
	 * @param jo 分享内容
	 */
	protected void startShare(String platform,JSONObject jo){
		try {
			// If any of the four keys is missing, a JSONException is thrown and caught below, so
			// nothing is shared and no message is shown.
			String taegetUrl = jo.getString("share_link");
			String title = jo.getString("title");
			String shareImage = jo.getString("img_url");
			MyLog.i(shareImage+"  img --------------");
			String zhaiYao = jo.getString("zhaiyao");
			//初始化分享
			if(share==null){
				ShareSDK.initSDK(this);
				share = new ShareUtils(this);
			}
			share.setPlatform(platform);
			// Moments receives the title both as title and as text. Every other platform receives
			// zhaiyao as the text.
			if(platform.equals(WechatMoments.NAME)){//朋友圈分享时内容用标题
				share.initShare(title, title, shareImage, taegetUrl, null);
			}else{
				share.initShare(title, zhaiYao, shareImage, taegetUrl, null);
			}
			share.startShare();//开始分享
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
