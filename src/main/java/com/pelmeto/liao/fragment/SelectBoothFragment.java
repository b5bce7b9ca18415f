/*
 * Shows a fixed grid of 28 booth buttons for one booth area and fills them from the server's
 * exhibition detail for that area. onActivityCreated reads the area and mode from the arguments,
 * collects the buttons in id order, then loads the details; each detail lands on the button at
 * position sort_id minus one. In show mode, taken booths with a picture open their company. In
 * apply mode, selecting a free booth reveals the apply panel, and submitting opens
 * MeetingSignUpActivity with the chosen detail as JSON. A success result from that screen clears
 * the selection and reloads the grid.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.MeetingSignUpActivity;
import com.pelmeto.liao.activity.SelectBoothActivity;
import com.pelmeto.liao.entity.BoothArea;
import com.pelmeto.liao.entity.BoothDetail;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.MyImageButton;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展位申请界面
 */
public class SelectBoothFragment extends Fragment implements View.OnClickListener {
	/**
	 * The sign-up screen must return this result code for the fragment to reset the selection and
	 * reload; any other code is passed to the superclass.
	 */
	public static final int APPLY_SUCCESS_RESULTCODE = 777;
	// 展位大类
	private BoothArea mArea;
	/**
	 * The default is TYPE_SHOW, where taken booths with a picture open their company. With TYPE_APPLY, free slots
	 * can be selected and applied for.
	 */
	private int mType;

	/**
	 * Booth button ids in slot order. The position of an id in this list is the slot index, which
	 * equals sort_id minus one.
	 */
	private ArrayList<Integer> mBoothIdList;
	/**
	 * Holds the buttons in the same order as mBoothIdList, so an index found in one list addresses
	 * the other.
	 */
	private ArrayList<MyImageButton> mBoothViewList;
	/**
	 * Latest details from the server. It is null until the first successful response, and while
	 * null no slot can be selected for applying.
	 */
	private ArrayList<BoothDetail> mDetailList;
	/**
	 * The highlighted button. It is set only by onClick, which booth buttons reach only in
	 * TYPE_APPLY.
	 */
	private ImageButton mSelectedItem;

	private View mApplyView;
	/**
	 * Detail of the selected free booth, or null when nothing can be applied for; applyForBooth
	 * does nothing while it is null.
	 */
	private BoothDetail mSelectedDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_selectbooth, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mArea = (BoothArea) getArguments().getSerializable("data");
		// The arguments must carry the area under "data". The mode defaults to TYPE_SHOW when
		// booth_type is absent.
		mType = getArguments().getInt("booth_type", SelectBoothActivity.TYPE_SHOW);

		// Order matters here. The id list must exist before the buttons are looked up, and the
		// buttons must exist before the response is mapped onto them.
		initBoothIdList();
		initBoothText();
		initData();
	}

	private void initData() {
		loadAreaBoothDetailData();
	}

	private void loadAreaBoothDetailData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Details are requested per area by its id, and ShowBoothDetailRequest handles the reply.
		params.put("category_id", mArea.getId());
		MyLog.i("params -----   " + params);
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.post(NetInterface.EXHIBITION_DETAIL_URL, params, null, new ShowBoothDetailRequest());
	}

	private void initBoothIdList() {
		mBoothIdList = new ArrayList<Integer>();
		mBoothIdList.add(R.id.num_01_ib);
		mBoothIdList.add(R.id.num_02_ib);
		mBoothIdList.add(R.id.num_03_ib);
		mBoothIdList.add(R.id.num_04_ib);
		mBoothIdList.add(R.id.num_05_ib);
		mBoothIdList.add(R.id.num_06_ib);
		mBoothIdList.add(R.id.num_07_ib);
		mBoothIdList.add(R.id.num_08_ib);
		mBoothIdList.add(R.id.num_09_ib);
		mBoothIdList.add(R.id.num_10_ib);
		mBoothIdList.add(R.id.num_11_ib);
		mBoothIdList.add(R.id.num_12_ib);
		mBoothIdList.add(R.id.num_13_ib);
		mBoothIdList.add(R.id.num_14_ib);
		mBoothIdList.add(R.id.num_15_ib);
		mBoothIdList.add(R.id.num_16_ib);
		mBoothIdList.add(R.id.num_17_ib);
		mBoothIdList.add(R.id.num_18_ib);
		mBoothIdList.add(R.id.num_19_ib);
		mBoothIdList.add(R.id.num_20_ib);
		mBoothIdList.add(R.id.num_21_ib);
		mBoothIdList.add(R.id.num_22_ib);
		mBoothIdList.add(R.id.num_23_ib);
		mBoothIdList.add(R.id.num_24_ib);
		mBoothIdList.add(R.id.num_25_ib);
		mBoothIdList.add(R.id.num_26_ib);
		mBoothIdList.add(R.id.num_27_ib);
		mBoothIdList.add(R.id.num_28_ib);
	}

	private void initBoothText() {
		// The background label is the first character of the area title, so the title must not be
		// empty.
		String preStr = mArea.getTitle().substring(0, 1);
		TextView bg_tv = (TextView) getView().findViewById(R.id.booth_bg_tv);
		bg_tv.setText(preStr);
		mBoothViewList = new ArrayList<MyImageButton>();
		for (int rid : mBoothIdList) {
			initBoothItem(rid);
		}
	}

	private void initBoothItem(int rid) {
		MyImageButton boothItem = (MyImageButton) getView().findViewById(rid);
		// Only TYPE_APPLY makes slots clickable and wires the apply button.
		if (mType == SelectBoothActivity.TYPE_APPLY) {
			boothItem.setOnClickListener(this);
			// The apply panel is only looked up in this mode, so mApplyView stays null in
			// TYPE_SHOW.
			mApplyView = getView().findViewById(R.id.booth_apply_linear);
			mApplyView.findViewById(R.id.send_commint_btn).setOnClickListener(this);
		}
		mBoothViewList.add(boothItem);
	}

	/**
	 * Looks for a detail whose slot (sort_id minus one) is i and that is not taken, meaning
	 * is_reply is not "1", and stores it as mSelectedDetail. For example, i = 4 matches sort_id
	 * "5", the num_05 button. A slot with no detail, or with only taken details, yields false and
	 * leaves mSelectedDetail as it was; onClick then clears it.
	 */
	private boolean hasClickBoothDetail(int i) {
		if (mDetailList == null) {
			return false;
		}
		for (BoothDetail detail : mDetailList) {
			String sort_id = detail.getSort_id();
			int index = Integer.valueOf(sort_id) - 1;
			if (i == index) {
				if (!"1".equals(detail.getIs_reply())) {
					mSelectedDetail = detail;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Booth buttons are told apart from the submit button by whether their id is in the id
		// list.
		if (mBoothIdList.contains(v.getId())) {
			int index = mBoothIdList.indexOf(v.getId());
			if (index >= 0) {
				// Only one booth stays highlighted, because the previous one is unhighlighted
				// first. The highlight moves even to a taken or empty slot, but the apply panel
				// appears only for a free one.
				if (mSelectedItem != null) {
					mSelectedItem.setSelected(false);
				}
				ImageButton boothItem = mBoothViewList.get(index);
				boothItem.setSelected(true);
				mSelectedItem = boothItem;
				if (hasClickBoothDetail(index)) {
					mApplyView.setVisibility(View.VISIBLE);
				} else {
					mSelectedDetail = null;
					mApplyView.setVisibility(View.GONE);
				}
			}
		} else {
			switch (v.getId()) {
			case R.id.send_commint_btn:
				applyForBooth();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the selected detail, serialized with Gson, together with the labels for the sign-up
	 * screen. The heading joins the host activity's title with the booth title, so the host must
	 * be a SelectBoothActivity. On return only the result code is checked, not request code 7.
	 */
	private void applyForBooth() {
		if (mSelectedDetail != null) {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(mSelectedDetail);
			MyLog.i("detail" + mSelectedDetail);
			SelectBoothActivity boothActivity = (SelectBoothActivity) getActivity();
			Intent intent = new Intent(getActivity(), MeetingSignUpActivity.class);
			intent.putExtra("url", NetInterface.EXHIBITION_ENROLL_URL);
			intent.putExtra("meeting_detail_jsonStr", jsonStr);
			intent.putExtra("title", "展位申请");
			intent.putExtra("data", boothActivity.title + mSelectedDetail.getTitle() + " 展位申请");
			intent.putExtra("button", "提交申请");
			startActivityForResult(intent, 7);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (mSelectedItem != null) {
				mSelectedItem.setSelected(false);
				mSelectedDetail = null;
				mApplyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reached after a successful application. The grid is reloaded so that the newly taken
		// booth shows as taken.
		if (resultCode == APPLY_SUCCESS_RESULTCODE) {
			mSelectedItem.setSelected(false);
			mSelectedDetail = null;
			mApplyView.setVisibility(View.GONE);
			loadAreaBoothDetailData();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private class ShowBoothDetailRequest implements RequestListener {

		@Override
		public void onPreRequest() {

		}

		@Override
		public void onRequestSuccess(BaseResponseEntity response) {
			Gson gson = new Gson();
			// Replaces the previous detail list as a whole, then repaints the buttons.
			mDetailList = gson.fromJson(response.getValues(), new TypeToken<ArrayList<BoothDetail>>() {
			}.getType());
			updateBoothDetail();
		}

		private void updateBoothDetail() {
			// For each slot, only the first detail with a matching sort_id is applied, because of
			// the break. A detail whose slot falls outside 0 to 27 is never matched.
			for (int i = 0; i < mBoothViewList.size(); i++) {
				for (BoothDetail detail : mDetailList) {
					String sort_id = detail.getSort_id();
					int index = Integer.valueOf(sort_id) - 1;
					if (i != index) {
						continue;
					}
					String imageUrl = detail.getMain_pic();
					MyImageButton booth = mBoothViewList.get(i);
					// A taken booth with a picture shows the image. TYPE_SHOW links it to the
					// company, and TYPE_APPLY makes it unclickable so it cannot be applied for again.
					// Every other booth shows its title.
					if (!StringUtil.isBlank(imageUrl) && "1".equals(detail.getIs_reply())) {
						ImageLoader.getInstance().displayImage(imageUrl, booth);
						if (mType == SelectBoothActivity.TYPE_SHOW) {
							booth.setOnClickListener(new OnBoothClickListener(detail));
						} else if (mType == SelectBoothActivity.TYPE_APPLY) {
							booth.setClickable(false);
						}
					} else {
						booth.setText(detail.getTitle());
					}
					break;
				}
			}
		}

		@Override
		public void onRequestError(int code, String msg) {
			// The fragment may be detached by the time the reply arrives, so the toast is shown
			// only while an activity is attached.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRequestFail(int code, String msg) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Bound to one taken booth in TYPE_SHOW. It opens the company page only when company_id is
	 * non-blank and not "0".
	 */
	private class OnBoothClickListener implements View.OnClickListener {
		private BoothDetail mDetail;

		public OnBoothClickListener(BoothDetail detail) {
			mDetail = detail;
		}

		@Override
		public void onClick(View v) {
			String companyId = mDetail.getCompany_id();
			if (!StringUtil.isBlank(companyId) && !"0".equals(companyId)) {
				Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
				intent.putExtra("data", companyId);
				startActivity(intent);
			}
		}
	}

}
