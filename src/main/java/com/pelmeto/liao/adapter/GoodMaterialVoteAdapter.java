/*
 * Shows a ranked voting list of companies, each row with a colored rank number, name, vote count,
 * image and a vote button. It reads the inflater and company list inherited from
 * BaseGoodMaterialAdapter. Tapping the button sends a guest to LoginActivity and sends a logged-in
 * user's vote to the server. A successful vote updates the item locally and redraws the list.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyItem;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大厅 -- 正在投票列表项
 */
public class GoodMaterialVoteAdapter extends BaseGoodMaterialAdapter {
	private Activity mContext;
	/**
	 * Taken from App once when the adapter is built. It is used both for the login check and as
	 * the voting user id.
	 */
	private User mUser;
	
	public GoodMaterialVoteAdapter(Activity context, 
			ArrayList<CompanyItem> dataList) {
		super(context, dataList);
		mContext = context;
		mUser = App.getInstance().user;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			
			convertView = mLayoutInflater.inflate(
					R.layout.item_goodmaterial_vote, null);
			vh = new ViewHolder();
			vh.rangeTv = (TextView) convertView.findViewById(R.id.company_range_tv);
			vh.companyNameTv = (TextView) convertView.findViewById(R.id.company_name_tv);
			vh.infoTv = (TextView) convertView.findViewById(R.id.company_info_tv);
			vh.companyImageIv = (ImageView) convertView.findViewById(R.id.company_image_iv);
			vh.voteTv = (TextView) convertView.findViewById(R.id.company_vote_tv);
			convertView.setTag(vh);
			
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final CompanyItem item = mCompanyList.get(position);
		
		// The first three ranks each get their own color, and every later rank shares the default
		// one.
		int color = 0xffa49486;
		if (position == 0) {
			color = 0xffea5d50;
		} else if (position == 1) {
			color = 0xffffa454;
		} else if (position == 2) {
			color = 0xffe9c933;
		}
		vh.rangeTv.setTextColor(color);
		String rangeStr = (position+1)+"";
		// Ranks below 10 are padded to two digits, so position 0 shows "01" and position 9 shows
		// "10".
		if (position < 9) {
			rangeStr = "0"+rangeStr;
		}
		vh.rangeTv.setText(rangeStr);
		vh.companyNameTv.setText(item.getTitle());
		vh.infoTv.setText("票数： "+item.getTp_count());
		//投票按钮初始化
		initVoteButton(item, vh.voteTv);
		
		ImageLoader.getInstance().displayImage(item.getImg_url(), vh.companyImageIv);

		return convertView;
	}
	
	/**
	 * 根据投票信息判断投票按钮的显示状态
	 */
	private void initVoteButton(final CompanyItem item, TextView voteTv) {
		// Only "0" counts as not yet voted, and any other value, null included, shows the disabled
		// voted state. The listener is cleared there so a recycled row does not keep one bound to
		// a previous item.
		if ( !"0".equals(item.getVote())) {
			
			voteTv.setText("已投票");
			voteTv.setEnabled(false);
			voteTv.setOnClickListener(null);
			
		} else {
			
			voteTv.setText("投TA一票");
			voteTv.setEnabled(true);
			voteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是否已经登录
					if (mUser == null || StringUtil.isBlank(mUser.getId())) {
						Toast.makeText(mContext, "请登录后操作", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivityForResult(intent, 7);
						
					} else {
						voteBtnClick(item);
					}
				}
			});
			
		}
	}
	
	/**
	 * 请求服务器投票信息
	 */
	private void voteBtnClick(final CompanyItem item) {
		// The server receives the item's id as article_id and the user's id as user_id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("article_id", item.getId());
		params.put("user_id", mUser.getId());
		
		VolleyHttpClient client = new VolleyHttpClient(mContext);
		client.post(NetInterface.GOODMATERIAL_VOTE_URL, params, "正在提交中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// On success the vote is applied locally rather than reloaded. The item is marked
				// voted and its count is raised through addTpCount, and the redraw turns the
				// button into the disabled state.
				item.setVote("1");
				item.addTpCount();
				notifyDataSetChanged();
			}

			@Override
			public void onRequestFail(int errorCode, String msg) {
				// A failure only shows the server message. The item stays unvoted, so the button
				// remains active for another try.
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestError(int status, String msg) {
				// Errors are handled the same way as failures, with a message and no change to the
				// item.
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPreRequest() {
				
			}
		});
	}

}
