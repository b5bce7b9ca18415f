/*
 * Shows a group's home page: a header built from the serialized group in the "data" extra, then
 * two short lists of the group's activities and posts. The lists are loaded by one POST of
 * group_id to the zone detail URL. Its success callback clears both containers and inflates a row
 * plus a 1dp grey divider for each item. A single onClick switch routes taps to the photo viewer,
 * a publish action sheet, or the full post and activity lists. Publish screens and the activity
 * list are started for a result, and any RESULT_OK reloads the page so the rebuilt lists pick up
 * new items. Umeng analytics is told when the screen resumes and pauses.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.LargeImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.entity.GroupPost;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.ActionSheetDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GroupZoneActivity extends Activity implements View.OnClickListener {
	/**
	 * Row containers that are emptied and refilled on every load, so repeated loads never stack
	 * duplicate rows.
	 */
	private LinearLayout mActivityItemLienar, mPostLinear;
	/**
	 * Read once in onCreate before initView, because initView and every request and intent use it.
	 */
	private CommunityGroupItem mGroup;
	private TextView mActivityCountTv;
	/**
	 * Request code for the full activity list. onActivityResult does not tell it apart from the
	 * publish code.
	 */
	private final int GROUP_ACTIVITY_REQUESTCODE = 7;
	/**
	 * Also sent as the "type" extra when publishing a group activity.
	 */
	private final int GROUP_PUBLIC_REQUESTCODE = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_zone);
		// This must come before initView, which dereferences mGroup immediately.
		mGroup = (CommunityGroupItem)getIntent().getSerializableExtra("data");
		MyLog.i(mGroup+" --------------------");
		initView();
	}


	private void initView() {
		findViewById(R.id.groupzone_back_iv).setOnClickListener(this);
		findViewById(R.id.groupzone_more_party_linear).setOnClickListener(this);
		findViewById(R.id.groupzone_more_post_tv).setOnClickListener(this);
		findViewById(R.id.groupzone_public_tv).setOnClickListener(this);
		findViewById(R.id.groupzone_image_iv).setOnClickListener(this);
		mActivityCountTv = (TextView)findViewById(R.id.groupzone_activity_count_tv);
		mActivityItemLienar = (LinearLayout) findViewById(R.id.groupzone_party_item_linear);
		mPostLinear = (LinearLayout) findViewById(R.id.groupzone_post_linear);
		ImageView groupHeadIv = (ImageView)findViewById(R.id.groupzone_image_iv);
		TextView groupNameTv = (TextView)findViewById(R.id.groupzone_name_tv);
		TextView groupDetailTv = (TextView)findViewById(R.id.groupzone_intro_tv);
		// ImageLoader fetches the photo asynchronously and fills the view when it arrives.
		ImageLoader.getInstance().displayImage(mGroup.getPhoto(), groupHeadIv);
		
		groupNameTv.setText(mGroup.getName());
		groupDetailTv.setText(mGroup.getDescr());
		
		initGroupZoneData();
	}
	
    /**
     * Runs at start-up and again after any RESULT_OK return, so everything it builds must tolerate
     * being rebuilt.
     */
    private void  initGroupZoneData() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("group_id", mGroup.getId());
    	VolleyHttpClient client = new VolleyHttpClient(this);
    	client.post(NetInterface.GROUP_ZONE_DETAIL_URL, params, "正在加载中", new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity result) {
				mActivityCountTv.setText("共"+result.getActivity_count()+"项活动");
				LayoutInflater inflater = LayoutInflater.from(GroupZoneActivity.this);
				Gson gson = new Gson();
				// The "activity" JSON is parsed as GroupArticle and shown as activity rows. The
				// "article" JSON is parsed as GroupPost and shown as post rows.
				ArrayList<GroupArticle> articleList = gson.fromJson(result.getActivity(), new TypeToken<ArrayList<GroupArticle>>() {}.getType());
				initArticleListItem(inflater, articleList);
				
				ArrayList<GroupPost> postList = gson.fromJson(result.getArticle(), new TypeToken<ArrayList<GroupPost>>() {}.getType());
				initPostListItem(inflater, postList);
			
			}

			private void initPostListItem(LayoutInflater inflater,
					ArrayList<GroupPost> postList) {
				// Because the loop test is i <= maxShowCount, i runs from 0 to 4. That gives at
				// most five rows; a list of three gives three rows.
				final int maxShowCount = 4;
				// One formatter is created per batch and shared by all of its rows instead of
				// being built per item.
				SimpleDateFormat datePaser =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				mPostLinear.removeAllViews();
				for (int i = 0; i <postList.size() && i <= maxShowCount ; i++) {
					GroupPost post = postList.get(i);
					initPostItem(inflater,post,datePaser);
				}
			}

			private void initPostItem(LayoutInflater inflater,
					GroupPost post, SimpleDateFormat datePaser) {
				View postView = inflater.inflate(R.layout.item_group_post, null);
				ImageView headerImage = (ImageView)postView.findViewById(R.id.post_image_iv);
				TextView titleTv = (TextView)postView.findViewById(R.id.post_name_tv);
				TextView timeTv = (TextView)postView.findViewById(R.id.post_time_tv);
				TextView contentTv = (TextView)postView.findViewById(R.id.post_content_tv);
				ImageLoader.getInstance().displayImage(post.getPhoto(), headerImage);
				titleTv.setText(post.getTitle());
				contentTv.setText(post.getContent());
				
				// A blank create_time skips the time text, leaving timeTv with whatever the layout
				// set.
				if(!StringUtil.isBlank(post.getCreate_time())){
					// strToDate does not throw, so a badly formatted time reaches
					// getTimestampString as null rather than being caught here.
					String date = DateUtils.getTimestampString(strToDate(datePaser, post.getCreate_time()));
					timeTv.setText(date);
				}
				LinearLayout.LayoutParams psotLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				postView.setLayoutParams(psotLP);
				
				// The divider height is converted from 1dp to pixels, so it looks the same on
				// every screen density.
				int lineHeight = ScreenUtils.dpToPxInt(GroupZoneActivity.this, 1.0f);
				LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
				View line = new View(GroupZoneActivity.this);
				line.setBackgroundColor(0xFFCDCDCD);
				line.setLayoutParams(lineLP);
				// The divider is added after every row, including the last one.
				mPostLinear.addView(postView);
				mPostLinear.addView(line);
			}
			// parse(String, ParsePosition) returns null instead of throwing a ParseException when
			// the text does not match the pattern.
			public  Date strToDate(SimpleDateFormat formatter,String strDate) {
				ParsePosition pos = new ParsePosition(0);
				return formatter.parse(strDate, pos);
			}
			
			private void initArticleListItem(LayoutInflater inflater, ArrayList<GroupArticle> articleList) {
				 final  int maxShowCount = 4;
				 SimpleDateFormat datePaser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 // The server's yyyy-MM-dd HH:mm:ss time is re-rendered as month and day only.
				 SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
				 mActivityItemLienar.removeAllViews(); //清除
				 for (int i = 0; i < articleList.size() && i <= maxShowCount; i++) {
					GroupArticle article = articleList.get(i);
					initArticleItem(inflater, article, datePaser, dateFormat);
				}
			}

			private void initArticleItem(LayoutInflater inflater,
					GroupArticle article, SimpleDateFormat datePaser,
					SimpleDateFormat dateFormat) {
				View articleView = inflater.inflate(R.layout.item_group_party, null);
				TextView dateTv = (TextView)articleView.findViewById(R.id.activity_time_tv); 
				TextView titleTv = (TextView)articleView.findViewById(R.id.activity_name_tv);
				TextView addressTv = (TextView)articleView.findViewById(R.id.activity_location_tv);
				TextView signupCountTv = (TextView)articleView.findViewById(R.id.activity_signup_amount_tv);
				
				titleTv.setText(article.getTitle());
				addressTv.setText("地址：" +article.getAddress());
				signupCountTv.setText("报名人数 :" + article.getTotal());
				// A time that does not match the pattern throws a ParseException. It is caught so
				// the row is still added, with dateTv left unset.
				try {
					Date date = datePaser.parse(article.getTime());
					dateTv.setText(dateFormat.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Each row gets its own listener holding its article, so a tap opens the matching
				// detail page.
				articleView.setOnClickListener(new ArticleClickListener(article));
				
				LinearLayout.LayoutParams articleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				articleView.setLayoutParams(articleLP);
				int lineHeight = ScreenUtils.dpToPxInt(GroupZoneActivity.this, 1.0f);
				LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
				View line = new View(GroupZoneActivity.this);
				line.setBackgroundColor(0xFFCDCDCD);
				line.setLayoutParams(lineLP);
				mActivityItemLienar.addView(articleView);
				mActivityItemLienar.addView(line);
			}
			
			@Override
			public void onRequestFail(int statusCode, String msg) {
				// Failure and error both only toast the message; the previously built rows stay in
				// place.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRequestError(int errorCode, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onPreRequest() {
				
			}
		});
    }
	
	
	/**
	 * Opens an activity's detail page, passing the activity as "data" and the current group as
	 * "data2".
	 */
	private class ArticleClickListener implements View.OnClickListener {
		GroupArticle mArticle;
		public ArticleClickListener(GroupArticle article) {
			mArticle = article;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GroupZoneActivity.this,GroupPartyDetailActivity.class);
			intent.putExtra("data", mArticle);
			intent.putExtra("data2", mGroup);
			startActivity(intent);
		}

	}




	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so analytics can measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		// Only the ids registered in initView reach this switch; any other view falls through to
		// default.
		switch (v.getId()) {
		case R.id.groupzone_image_iv:
			startGroupHeadImageActivity();
			break;
		case R.id.groupzone_back_iv:
			finish();
			break;
		case R.id.groupzone_public_tv:
			showPublicTypeDialog();
			break;
		case R.id.groupzone_more_party_linear://更多活动
			startGroupPartyListActivity();
			break;
		case R.id.groupzone_more_post_tv://更多帖子
			startPostListActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查看群的头像大图
	 */
	private void startGroupHeadImageActivity() { //群头像大图
		// With a blank photo URL there is nothing to enlarge, so the tap does nothing.
		if(!StringUtil.isBlank(mGroup.getPhoto())){
			Intent intent = new Intent(this,LargeImageActivity.class);
			intent.putExtra("image", mGroup.getPhoto());
			startActivity(intent);
		}
	}
	
	private void showPublicTypeDialog() {
		// The back key cannot dismiss the sheet because cancelable is false, but a touch outside
		// it can.
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("发布帖子", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startPublicPostActivity();
					}
				})
				.addSheetItem("发布活动", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startPublicPartyActivity();
					}
				}).show();
	}
	
	/**
	 * 发布群活动
	 */
	private void startPublicPartyActivity() {
		Intent intent = new Intent(this,PublicInfoActivity.class);
		intent.putExtra("title", "发布群活动");
		intent.putExtra("data", mGroup);
		// The type extra and the request code here are both 17.
		intent.putExtra("type", GROUP_PUBLIC_REQUESTCODE);
		startActivityForResult(intent, GROUP_PUBLIC_REQUESTCODE);
	}

	private void startPublicPostActivity() {
		Intent intent = new Intent(this,PublicInfoActivity.class);
		intent.putExtra("title", "发表帖子");
		intent.putExtra("data", mGroup);
		// Posts are sent with type 7 but use the same request code, 17, as activity publishing.
		intent.putExtra("type", 7);
		startActivityForResult(intent, GROUP_PUBLIC_REQUESTCODE);
	}

	 private void startPostListActivity() {
			Intent  intent = new Intent(this,GroupPostListActivity.class);
			intent.putExtra("data", mGroup);
			startActivity(intent);
	 }
	
	 private void startGroupPartyListActivity() {
			Intent intent = new Intent(this,GroupPartyActivity.class);
			intent.putExtra("data", mGroup);
			// Started for a result so that changes made in the full list can trigger a reload
			// here.
			startActivityForResult(intent, GROUP_ACTIVITY_REQUESTCODE);
    	}
	
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code returning RESULT_OK reloads the whole page; cancelled results leave it
		// unchanged.
		if(resultCode == Activity.RESULT_OK){
			initGroupZoneData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
}
