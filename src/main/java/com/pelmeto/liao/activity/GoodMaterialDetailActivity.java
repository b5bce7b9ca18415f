/*
 * Web detail page that, for intent type 7, adds a voting bar below the content. getBottomBar fills
 * the bar from the CompanyItem in the intent, then loadVoteStated refreshes it from the server for
 * a logged-in user. initVoteTvState chooses one of three states: logged out (the click opens
 * login), already voted (disabled), or able to vote (the click posts a vote). A successful vote
 * raises the local count, disables the bar and sets RESULT_OK; a successful login reloads the vote
 * state.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CompanyItem;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

public class GoodMaterialDetailActivity extends BaseWebViewActivity {
	/**
	 * Request code for the login screen; onActivityResult reloads the vote state when this code
	 * returns OK.
	 */
	private final int LOGIN_REQUESTCODE = 7;
	private TextView mVoteTv;
	private CompanyItem mCompanyItem;

	private void initVoteTvState() {
		// Without the app object the bar keeps whatever text the layout gives it.
		if (app == null) {
			return;
		}
		final User user = app.user;
		if (user == null || StringUtil.isBlank(user.getId())) {
			mVoteTv.setText("投TA一票  （票数：" + mCompanyItem.getTp_count() + "）");
			mVoteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoodMaterialDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUESTCODE);
				}
			});
		} else {
			// Any vote value other than "0", null included, is shown as already voted.
			if (!"0".equals(mCompanyItem.getVote())) {
				mVoteTv.setText("已投票  （票数：" + mCompanyItem.getTp_count() + "）");
				mVoteTv.setEnabled(false);
			} else {
				mVoteTv.setText("投TA一票  （票数：" + mCompanyItem.getTp_count() + "）");
				mVoteTv.setEnabled(true);
				mVoteTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The user is captured when the bar is painted; after login the bar is
						// repainted through loadVoteStated, so this listener then holds the
						// logged-in user.
						voteBtnClick(user, mCompanyItem, mVoteTv);
					}
				});
			}
		}

	}

	private void voteBtnClick(User user, final CompanyItem item,
			final TextView voteTv) {
		HashMap<String, String> params = new HashMap<>();
		params.put("article_id", item.getId());
		params.put("user_id", user.getId());

		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.GOODMATERIAL_VOTE_URL, params, "正在提交中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity responseEntity) {
						// The count is raised locally instead of being refetched; for example, a
						// count of 12 is shown as 13.
						item.addTpCount();
						voteTv.setText("已投票  （票数：" + item.getTp_count() + "）");
						voteTv.setEnabled(false);

						Intent data = new Intent();
						// The result extra holds the current item's id, so the calling screen
						// receives RESULT_OK along with it.
						data.putExtra("data", mCompanyItem.getId());
						setResult(RESULT_OK, data);
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onPreRequest() {
						
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login result is handled before super is called; other codes go only to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOGIN_REQUESTCODE:
				loadVoteStated("正在加载中");
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadVoteStated(String loadText) {
		User user = app.user;
		// Without a logged-in user no request is made, and the bar keeps the data from the intent.
		if (user == null || StringUtil.isBlank(user.getId())) {
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("id", mCompanyItem.getId());
		params.put("user_id", user.getId());
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.GOODMATERIAL_VOTE_INFO_URL, params, loadText,
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity responseEntity) {
						Gson gson = new Gson();
						// The server copy replaces the whole item, including its vote flag and
						// count, before the bar is repainted.
						mCompanyItem = gson.fromJson(responseEntity.getValues(),
								CompanyItem.class);
						initVoteTvState();
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onPreRequest() {
						
					}
				});

	}

	@Override
	protected void share() {
		String id = getIntent().getStringExtra("id");
		// Shares using the fixed "22" and the intent's "id" extra.
		share(NetInterface.SHARED_URL, "22", id);
	}

	@Override
	protected String getTitleStr() {
		return "2016中国好材料";
	}

	@Override
	protected String getWebUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected boolean hasShare() {
		return true;
	}

	@Override
	protected View getBottomBar() {
		View view = null;
		int type = getIntent().getIntExtra("type", 0);
		// Only type 7 gets a bar; for any other type this returns null.
		if (type == 7) {
			mCompanyItem = (CompanyItem) getIntent().getSerializableExtra("data");
			view = LayoutInflater.from(this).inflate(R.layout.layout_material_vote, null);
			mVoteTv = (TextView) view.findViewById(R.id.goodmaterial_vote_tv);
			initVoteTvState();
			// The bar is first painted from intent data and then refreshed from the server, with
			// null as the loading text.
			loadVoteStated(null);
		}
		return view;
	}
}
