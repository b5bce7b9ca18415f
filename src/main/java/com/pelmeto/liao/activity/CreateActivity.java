/*
 * Screen that collects a group's picture, name, tag, join condition and introduction, then creates
 * the group in two steps. The intent extras title, info, hint, hint2, hint3 and button supply the
 * visible texts, so the same layout can show different wording. Tapping the picture opens a picker
 * from the base class, and that class's upload callback stores the image URL. Tapping submit
 * validates the fields and creates a public group through EMGroupManager on a worker thread.
 * MyHandler then brings the result back to the activity's thread, where the group details and the
 * new group's id are posted to the server.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.ActionSheetDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CreateActivity extends ImageSelectBaseActivity implements View.OnClickListener{

	/**
	 * 当从摄像头中获取图片时的Request Code
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9901;
	
	/**
	 * Message codes handled by MyHandler; failure also covers a null group returned without an
	 * exception.
	 */
	private static final int MSG_CREATE_GROUP_FAIL = -1;
	private static final int MSG_CREATE_GROUP = 7;
	
	private ImageView mGroupImageIv;
	private EditText groupNameEt;
	private EditText groupTagEt;   //群标签 如 摄影;服装
	private EditText groupConditionEt; //群加入条件
	private EditText groupIntroEt;           //群介绍
	
	/**
	 * Launching intent, saved in initTitle and read again in initView, so initView relies on
	 * initTitle having run first.
	 */
	private Intent data;
	private String groupName;
	private String groupTag;
	private String groupCondition;
	private String groupIntro;
	
	/**
	 * Empty until an upload succeeds, and reset to empty when one fails; createGroup treats a
	 * blank value as no picture chosen.
	 */
	private String mGroupImageUrl = "";
	
	private File imageChooseFile;
	String imageChooseImagePath;
	private Uri uri;
	/**
	 * Written by the worker thread in createHXGroup and read on the main thread in
	 * createUserGroup, which is reached only after a non-null result.
	 */
	private EMGroup hxGroup;

	/**
	 * Created with the activity on its thread, so messages sent from the worker thread are handled
	 * on that thread.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		data = this.getIntent();
		final String titleStr = data.getStringExtra("title");
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText(titleStr);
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
				onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_create_info);
		
		mGroupImageIv = (ImageView) findViewById(R.id.create_image_iv);
		mGroupImageIv.setOnClickListener(this);
		// Initial picture, replaced by the uploaded one in OnUploadImageSuccess.
		ImageLoader.getInstance().displayImage("drawable://2130903104", mGroupImageIv);
		
		TextView titleTv = (TextView) findViewById(R.id.create_title_tv);
		titleTv.setText(data.getStringExtra("info"));
		
		groupNameEt = (EditText) findViewById(R.id.create_first_et);
		groupNameEt.setHint(data.getStringExtra("hint"));

		groupTagEt = (EditText) findViewById(R.id.create_second_et);
		groupTagEt.setHint(data.getStringExtra("hint2"));
		
		groupConditionEt = (EditText) findViewById(R.id.create_third_et);
		groupConditionEt.setHint(data.getStringExtra("hint3"));
		
		// The intro field gets no hint from the intent, unlike the three fields above.
		groupIntroEt = (EditText) findViewById(R.id.create_forth_et);
		
		Button submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		submitBtn.setText(data.getStringExtra("button"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			createGroup();		
			break;
		case R.id.create_image_iv:
			showImagePickerDialog();
			break;
		default:
			break;
		}
	}

	private void createGroup() {
		// Field values are copied into members here because the worker thread and createUserGroup
		// read them later.
		groupName = groupNameEt.getText().toString();
		groupTag = groupTagEt.getText().toString();
		groupCondition = groupConditionEt.getText().toString();
		groupIntro = groupIntroEt.getText().toString();
		
		String userHXId = app.user.getUserCode();
		// A blank user code means no logged-in user; the form is left as it is and the login
		// screen opens.
		if (StringUtil.isBlank(userHXId)){
			showToast("您未登录,请先登录");
			Intent intent = new Intent(CreateActivity.this,LoginActivity.class);
			startActivity(intent);
		}else {
			// Checks run in order and only the first missing item is reported: with a picture and
			// a name but an empty tag, the toast asks for the tag even if the intro is also empty.
			// The join condition is not checked and may be sent empty.
			String toastMsg = null;
			if (StringUtil.isBlank(mGroupImageUrl)) {
				toastMsg = "请上传群头像";
			} else if (StringUtil.isBlank(groupName)) {
				toastMsg = "请填写群名称";
			} else if (StringUtil.isBlank(groupTag)) {
				toastMsg = "请填写群标签";
			} else if (StringUtil.isBlank(groupIntro)) {
				toastMsg = "请填写群介绍";
			}
			if (toastMsg != null) {
				Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog stays up across both steps; MyHandler dismisses it on
				// failure, and the server callbacks in createUserGroup dismiss it otherwise.
				showProcessDialog("正在提交中");
				createHXGroup();         //先在环信上创建群，再在用户群中创建
			}
		}
	}

	/**
	 * Second step, run on the main thread from MyHandler after the chat group exists, so hxGroup
	 * is expected to be non-null. Every separator in the tag becomes an English comma, e.g.
	 * "摄影；服装、模特" becomes "摄影,服装,模特". The tag is then sent together with the chat group's id and
	 * the creator's id.
	 */
	public void createUserGroup() {
		//将中文逗号、分号、顿号及英文分号替换成英文逗号
		String newTag = groupTag.replace("，", ",")
				.replace(";", ",")
				.replace("；", ",")
				.replace("、", ",");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name",groupName);
		params.put("photo",mGroupImageUrl);
		params.put("description",groupIntro);
		params.put("condition",groupCondition);
		params.put("easemob_code",hxGroup.getId());
		params.put("creator_id",app.user.getId());
		params.put("tag", newTag);
		MyLog.i(params.toString() + "   --------");
		VolleyHttpClient httpClient = new VolleyHttpClient(this);

		httpClient.post(NetInterface.CREATE_GROUP_URL, params, null,

				new RequestListener() {
					@Override
					public void onRequestSuccess(BaseResponseEntity entity) {
						dismissProcessDialog();
						// RESULT_OK tells the calling screen that a group was created before this
						// one closes.
						setResult(RESULT_OK);
						showToast("群组创建成功");
						finish();
					}

					@Override
					public void onRequestFail(int error_code, String message) {
						dismissProcessDialog();
						showToast(message);
					}

					@Override
					public void onRequestError(int error_code,
							String error) {
						dismissProcessDialog();
						showToast(error);
					}

					@Override
					public void onPreRequest() {
					}
				});
	}
	
	private void createHXGroup() {
		// Group creation waits on the network, so it runs on a plain thread and reports back only
		// through mHandler, never touching views directly.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					hxGroup = EMGroupManager
							.getInstance()
							.createPublicGroup(groupName, groupIntro, null, true);
					EMGroupManager.getInstance().createOrUpdateLocalGroup(hxGroup);
					Message msg = mHandler.obtainMessage();
					// A null group is treated the same as an exception.
					msg.what = hxGroup == null ? MSG_CREATE_GROUP_FAIL : MSG_CREATE_GROUP;
					mHandler.sendMessage(msg);
				} catch (EaseMobException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_CREATE_GROUP_FAIL);
				}
			}
		}).start();
	}

	/**
	 * 点击图片后选择获取图片来源
	 */
	private void showImagePickerDialog(){
		// Back does not dismiss the sheet, but a touch outside it does; each item starts the base
		// class's album or camera flow.
		new ActionSheetDialog(CreateActivity.this)
				.builder().setCancelable(false)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								imageChoosefromAlbum();
							}
						})
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								imageChooseFromCamera();
							}
						}).show();
	}
	
	@Override
	public void OnImageSelected(String originalPath, File iconFile) {
		
	}
	
	@Override
	public void OnUploadImageSuccess(String imgUrl) {
		// Storing the URL is what lets createGroup pass its picture check.
		mGroupImageUrl = imgUrl;
		app.IMAGE_LOADER.displayImage(imgUrl, mGroupImageIv);
	}
	
	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
		// Clearing the URL makes createGroup ask for a picture again.
		mGroupImageUrl = "";
	}
	
	@Override
	protected void onDestroy() {
		// Drops messages already queued, so a group result waiting in the queue is not handled
		// after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep a closed activity in
	 * memory; if the activity is gone, the message is ignored.
	 */
	private static final class MyHandler extends Handler {
		private final WeakReference<CreateActivity> mActivity;

		public MyHandler(CreateActivity activity) {
			mActivity = new WeakReference<CreateActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CreateActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case MSG_CREATE_GROUP_FAIL:
						activity.dismissProcessDialog();
						activity.showToast("群创建失败");
						break;
					case MSG_CREATE_GROUP:
						activity.createUserGroup();
						break;
					default:
						break;
				}
			}
		}
	}
}
