/*
 * Shows a form for publishing or editing a demand, inflating one of three layouts chosen by the id
 * from the intent and sending the filled fields to SquareDemandPresenter. init reads the intent
 * extras and inflates the layout before findView binds widgets and listeners and, when a detail
 * bean was passed, pre-fills them. Clicks go through onClickEvent: submit either uploads local
 * pictures first and continues in upLoadCMFPicSuccess, or goes straight to fabuDemand, which fills
 * the shared params map and calls submitDemand. The presenter answers through the
 * ISquareDemandView callbacks, which store the area list and uploaded paths, and on success open
 * the result screen and close this one.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.Picker;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.edit.adapter.ImageSelectAdapter;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.ActionSheetPicker;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SquareDemandWriteActivity extends BaseActivity implements ISquareDemandView{
	private TextView tvDemandType;
	private EditText etDemandName;
	private TextView tvSelectUseArea;
	private EditText etMaterialRequirementDes;
	private LinearLayout ll_content;
	private EditText etRequireAmount;
	private EditText etDeliveryLocation;
	private EditText etCompanyName;
	private EditText etName;
	private EditText etPosition;
	private EditText etMobile;
	private EditText etEmail;
	private EditText etMaterialName;
	private EditText etApplyComponet;
	private SquareDemandPresenter squareDemandPresenter;
	/**
	 * Comma-joined picture paths sent under "desc_pics"; it is reset to empty before each rebuild
	 * in onClickEvent and upLoadCMFPicSuccess, then completed in fabuDemand.
	 */
	private String img_ablum = "";
	/**
	 * demandTypeId picks the layout and is sent as "leibie"; demand_id stays 0 unless a detail
	 * bean was passed; userAreaId comes from the bean or the area picker and is sent as "hangye".
	 */
	private int demandTypeId, demand_id, userAreaId;
	/**
	 * Created once in init and refilled by fabuDemand on every submit, so a key written once stays
	 * in the map until it is overwritten.
	 */
	private HashMap<String, Object> params;
	/**
	 * Stays null until bindHangyeField runs after the presenter request made in initData.
	 */
	private ArrayList<SortItem> hangyeSortTypes;
	/**
	 * Both sheets are built on first click and reused afterwards.
	 */
	private ActionSheetDialog dialogLeixing;
	private ActionSheetPicker timePicker;
	private TextView tvSelectDeadline;
	private String cover_img = "";
	private String tagName;
	private ImageView imgCompanyLogo;
	/**
	 * Empty until a detail bean or a logo upload sets it; it is sent as "company_logo" in every
	 * layout.
	 */
	private String logoUrl = "";
	private SquareDemandDetailBean squareDemandDetailBean;
	private RecyclerView recyclerView;
	private ImageSelectAdapter mAdapter;
	private View view;
	/**
	 * Used both as the grid column count and as the cap on picked pictures.
	 */
	private final int maxSelect = 3;

    @Override
    protected void init() {
		// May be null; findView then skips rewriting the prompts and the suffix step.
		tagName = getIntent().getStringExtra("tag");
		demandTypeId = getIntent().getIntExtra("KEY_ID", 0);//需求类别
		squareDemandDetailBean = (SquareDemandDetailBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
		// A passed bean means editing, so its id is kept and later sent as "demand_id".
		if (squareDemandDetailBean != null) {
			demand_id = squareDemandDetailBean.getDemand_id();
		}
		params = new HashMap<>();
        // The content layout must be set before ll_content can be found in it.
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_subimt_demand);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		//材料
		if (demandTypeId == 45) {
			// Inflated with a null parent and then added to ll_content below.
			view = LayoutInflater.from(this).inflate(R.layout.activity_square_material_demand_fill_in, null);
		} else if (demandTypeId == 46) {//机械和加工
			view = LayoutInflater.from(this).inflate(R.layout.activity_square_material_jiagong_fill_in, null);
		} else {//其他需求
			view = LayoutInflater.from(this).inflate(R.layout.activity_square_other_material_fill_in, null);
		}
		ll_content.addView(view);
		// findView looks widgets up inside view, so it must run after the inflate above.
		findView();
	}

	private void findView() {
		// Looked up before the layout branch, so each of the three layouts has to contain this
		// view.
		imgCompanyLogo = (ImageView) this.view.findViewById(R.id.imgCompanyLogo);
		imgCompanyLogo.setOnClickListener(this);
		if (demandTypeId == 45 || demandTypeId == 46) {
			tvDemandType = (TextView) this.view.findViewById(R.id.tvDemandType);
			etMaterialName = (EditText) this.view.findViewById(R.id.etMaterialName);
			etApplyComponet = (EditText) this.view.findViewById(R.id.etApplyComponet);//应用
			etMaterialRequirementDes = (EditText)this.view.findViewById(R.id.etMaterialRequirementDes);//需求详情
			etRequireAmount = (EditText) this.view.findViewById(R.id.etRequireAmount);
			etDeliveryLocation = (EditText) this.view.findViewById(R.id.etDeliveryLocation);
			etCompanyName = (EditText) this.view.findViewById(R.id.etCompanyName);
			etName = (EditText) this.view.findViewById(R.id.etName);
			etPosition = (EditText) this.view.findViewById(R.id.etPosition);
			etMobile = (EditText) this.view.findViewById(R.id.etMobile);
			etEmail = (EditText) this.view.findViewById(R.id.etEmail);
			tvSelectUseArea = (TextView) this.view.findViewById(R.id.tvSelectUseArea);
			tvSelectDeadline = (TextView) this.view.findViewById(R.id.tvSelectDeadline);
			recyclerView = (RecyclerView) this.view.findViewById(R.id.recyclerView);
			// With maxSelect columns, a full set of three pictures fills exactly one row.
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, maxSelect));
			mAdapter = new ImageSelectAdapter(mContext);
			mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
				@Override
				public void onItemClick(View view, AlbumFile data) {
					// An item with an empty path is the add placeholder and opens the picker; any
					// other item opens the preview.
					if (StringUtil.isEmpty(data.getPath())){
						selectPic();
					} else {
						// Only real paths are passed to the preview, so the placeholder never
						// shows up as an image.
						ArrayList<String> files = new ArrayList<>();
						for (AlbumFile file : mAdapter.getDatas()){
							if (!StringUtil.isEmpty(file.getPath())){
								files.add(file.getPath());
							}
						}
						startActivity(new Intent(mContext, PreviewImageActivity.class)
								.putExtra(KeyConstant.KEY_IMG_LIST, files)
								.putExtra(KeyConstant.KEY_POSITION,mAdapter.getDatas().indexOf(data)));
						((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
				}
			});
			recyclerView.setAdapter(mAdapter);
			// Editing pre-fills every field from the bean; the "" + prefix turns each value into
			// text.
			if (squareDemandDetailBean != null) {
				etMaterialName.setText("" + squareDemandDetailBean.getDemand_title());
				userAreaId = squareDemandDetailBean.getHangye();
				tvSelectUseArea.setText("" + squareDemandDetailBean.getHangye_str());
				etApplyComponet.setText("" + squareDemandDetailBean.getYingyong());
				etMaterialRequirementDes.setText("" + squareDemandDetailBean.getDemand_desc());
				// Stored pictures are comma-separated: "a,b" gives two items plus a placeholder,
				// while "a,b,c" reaches maxSelect and gets no placeholder.
				String desc_pics = squareDemandDetailBean.getDesc_pics();
				if (!TextUtils.isEmpty(desc_pics)) {
					String[] split = desc_pics.split(",");
					for (String figure : split) {
						AlbumFile albumFile = new AlbumFile();
						albumFile.setPath(figure);
						mAdapter.addData(albumFile);
					}
					if (mAdapter.getDatas().size() < maxSelect) {
						AlbumFile albumFile = new AlbumFile();
						albumFile.setPath("");
						mAdapter.addData(albumFile);
					}
				} else {
					AlbumFile albumFile = new AlbumFile();
					albumFile.setPath("");
					mAdapter.addData(albumFile);
				}
				etRequireAmount.setText("" + squareDemandDetailBean.getYujizl());
				tvSelectDeadline.setText("" + squareDemandDetailBean.getExpire_time());
				etDeliveryLocation.setText("" + squareDemandDetailBean.getLocation());
				// The stored logo path gets its prefix before display, and the same value is
				// resubmitted unless a new logo is uploaded.
				logoUrl = StringUtil.addPrexUrlIfNeed(squareDemandDetailBean.getCompany_logo());
				Glide.with(mContext).load(logoUrl).into(imgCompanyLogo);
				etCompanyName.setText("" + squareDemandDetailBean.getCompany_name());
				etName.setText("" + squareDemandDetailBean.getReal_name());
				etPosition.setText("" + squareDemandDetailBean.getZhiwei());
				etMobile.setText("" + squareDemandDetailBean.getMobile());
				etEmail.setText("" + squareDemandDetailBean.getEmail());
			} else {
				// A new demand starts with just the placeholder item.
				AlbumFile albumFile = new AlbumFile();
				albumFile.setPath("");
				mAdapter.addData(albumFile);
			}
		} else {
			tvDemandType = (TextView) this.view.findViewById(R.id.tvDemandType);
			etDemandName = (EditText) this.view.findViewById(R.id.etDemandName);
			etMaterialRequirementDes = (EditText)this.view.findViewById(R.id.etMaterialRequirementDes);
			etRequireAmount = (EditText) this.view.findViewById(R.id.etRequireAmount);
			etDeliveryLocation = (EditText) this.view.findViewById(R.id.etDeliveryLocation);
			etCompanyName = (EditText) this.view.findViewById(R.id.etCompanyName);
			etName = (EditText) this.view.findViewById(R.id.etName);
			etPosition = (EditText) this.view.findViewById(R.id.etPosition);
			etMobile = (EditText) this.view.findViewById(R.id.etMobile);
			etEmail = (EditText) this.view.findViewById(R.id.etEmail);
			tvSelectUseArea = (TextView) this.view.findViewById(R.id.tvSelectUseArea);
			tvSelectDeadline = (TextView) this.view.findViewById(R.id.tvSelectDeadline);
			// The numbered prompts are rewritten only for a non-empty tag that is not either
			// spelling of the generic tag.
			if (!TextUtils.isEmpty(tagName)) {
				if (!tagName.equals("其他") && !tagName.equals("其它")) {
					TextView tvDemandNameTip = (TextView) view.findViewById(R.id.tvDemandNameTip);
					tvDemandNameTip.setText("1. 您需要找的" + tagName + "名称是？");
					TextView tvDemandLingyuTip = (TextView) view.findViewById(R.id.tvDemandLingyuTip);
					tvDemandLingyuTip.setText("2. 您的" + tagName + "是属于哪个领域？");
					TextView tvDemandXiangxiDesTip = (TextView) view.findViewById(R.id.tvDemandXiangxiDesTip);
					tvDemandXiangxiDesTip.setText("3. " + tagName + "的详细描述  ");
					TextView tvDemandNumberTip = (TextView) view.findViewById(R.id.tvDemandNumberTip);
					tvDemandNumberTip.setText("4. " + tagName + "量  ");
					TextView tvDemandDeadlineTip = (TextView) view.findViewById(R.id.tvDemandDeadlineTip);
					tvDemandDeadlineTip.setText("5. " + tagName + "的截止招募时间  ");
					TextView tvDemandContactPersonTip = (TextView) view.findViewById(R.id.tvDemandContactPersonTip);
					tvDemandContactPersonTip.setText("7. " + tagName + "联系人");
				}
			}
			// This layout has no picture grid or apply field, so only the shared fields are
			// pre-filled.
			if (squareDemandDetailBean != null) {
				etDemandName.setText("" + squareDemandDetailBean.getDemand_title());
				userAreaId = squareDemandDetailBean.getHangye();
				tvSelectUseArea.setText("" + squareDemandDetailBean.getHangye_str());
				etMaterialRequirementDes.setText("" + squareDemandDetailBean.getDemand_desc());
				etRequireAmount.setText("" + squareDemandDetailBean.getYujizl());
				tvSelectDeadline.setText("" + squareDemandDetailBean.getExpire_time());
				etDeliveryLocation.setText("" + squareDemandDetailBean.getLocation());
				logoUrl = StringUtil.addPrexUrlIfNeed(squareDemandDetailBean.getCompany_logo());
				Glide.with(mContext).load(logoUrl).into(imgCompanyLogo);
				etCompanyName.setText("" + squareDemandDetailBean.getCompany_name());
				etName.setText("" + squareDemandDetailBean.getReal_name());
				etPosition.setText("" + squareDemandDetailBean.getZhiwei());
				etMobile.setText("" + squareDemandDetailBean.getMobile());
				etEmail.setText("" + squareDemandDetailBean.getEmail());
			}
		}

		// These listeners are set for all three layouts, and clicks go through onClickEvent.
		this.view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		this.view.findViewById(R.id.tvSelectUseArea).setOnClickListener(this);
		this.view.findViewById(R.id.tvSelectDeadline).setOnClickListener(this);
		// The suffix is added only after the prompt check above; adding it earlier would make that
		// equality check fail.
		if (!TextUtils.isEmpty(tagName)) {
			if (tagName.equals("其它") || tagName.equals("其他")) {
				tagName += "需求";
			}
		}
		// A null tag concatenates to the text "null" here.
		tvDemandType.setText("" + tagName);
	}

	@Override
	protected void initView() {
		setTitleText("发布需求");
	}

	@Override
	protected void initData() {
		squareDemandPresenter = new SquareDemandPresenter(this, this);
		// The result reaches bindHangyeField, which fills the list the area picker needs.
		squareDemandPresenter.getDemandSquareSortType(6, false);
	}

	@Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				// For ids 45 and 46 with local pictures, submitting waits for the upload, and
				// upLoadCMFPicSuccess calls fabuDemand. With no local pictures the joined paths
				// are cleared first, so fabuDemand builds them from the adapter's other files
				// alone.
				if (demandTypeId == 45 || demandTypeId == 46) {//材料与机械、加工的时候
					ArrayList<String> localFilePath = mAdapter.getLocalFilePath();
					if (localFilePath.size() > 0)
						squareDemandPresenter.upLoadImages(localFilePath);
					else {
						img_ablum = "";
						fabuDemand();
					}
				} else
					fabuDemand();
				break;
			case R.id.tvSelectDeadline:
				// Built once; the default pick item is the current time at first open.
				if (timePicker == null) {
					timePicker = new ActionSheetPicker(mContext)
							.builder().setPicker(new Picker(ActionSheetPicker.PickerType.DATEPICKER))
							.setComfirmListener(new ActionSheetPicker.ComfirmListener() {
								@Override
								public void result(ArrayList<SortItem> selectItems) {
									// Only the first three picked items are used: A, B, C give
									// "A-B-C", and any later items are ignored.
									String time = "";
									for (int i = 0; i < selectItems.size(); i++) {
										if (i < 2) {
											time = time + selectItems.get(i).getItem() + "-";
										} else if (i == 2) {
											time += selectItems.get(i).getItem();
										}
									}
									tvSelectDeadline.setText(time);
								}
							});
					// The default item is formatted as "yyyy-MM-dd HH:mm" from the current time.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					timePicker.setDefaultDateTimePickItem(format.format(new Date()));
				}
				timePicker.show();
				break;
			case R.id.tvSelectUseArea:
				// Clicking before the area list arrives, or when it is empty, does nothing.
				if (hangyeSortTypes != null && hangyeSortTypes.size() > 0) {
					if (dialogLeixing == null) {
						dialogLeixing = new ActionSheetDialog(mContext).builder()
								.setTitle("请选择应用领域")
								.addSheetItems(hangyeSortTypes, new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// which is treated as 1-based, so which 1 selects the
										// first list entry.
										SortItem sortItem = hangyeSortTypes.get(which - 1);
										tvSelectUseArea.setText(sortItem.getTag());
										userAreaId = sortItem.getId();
									}
								})
								.create();
					}
					dialogLeixing.show();
				}
				break;
			case R.id.imgCompanyLogo:
				// The chosen logo is uploaded right away, not at submit.
				selectLogo();
				break;
		}
	}

	private void selectLogo() {
		Album.image(mContext)
				.singleChoice()
				.camera(true)
				.columnCount(2)
				.widget(
						Widget.newDarkBuilder(mContext)
								.title("选择图片")
								.statusBarColor(Color.parseColor("#06be6a"))
								.navigationBarColor(Color.parseColor("#06be6a"))
								.toolBarColor(Color.parseColor("#06be6a"))
								.build()
				)
				.onResult(new Action<ArrayList<AlbumFile>>() {
					@Override
					public void onAction(ArrayList<AlbumFile> result) {
						// Single choice, so only the first result is uploaded; upLoadLOGOSuccess
						// then stores and shows it.
						String path = result.get(0).getPath();
						ArrayList<String> paths = new ArrayList<>();
						paths.add(path);
						squareDemandPresenter.upLoadCompanyLogo(paths);
					}
				})
				.start();
	}

	private void fabuDemand() {
		// Both branches send the same keys; the other layout has no apply field, so "yingyong"
		// goes out empty and no "desc_pics" is written.
		if (demandTypeId == 45 || demandTypeId == 46) {
			params.put("demand_title", etMaterialName.getText().toString());
			params.put("hangye", userAreaId);
			params.put("leibie", demandTypeId);
			params.put("yingyong", etApplyComponet.getText().toString());
			params.put("yujizl", etRequireAmount.getText().toString());
			params.put("location", etDeliveryLocation.getText().toString());
			params.put("expire_time", tvSelectDeadline.getText().toString());
			params.put("demand_desc", etMaterialRequirementDes.getText().toString());
			params.put("company_name", etCompanyName.getText().toString());
			params.put("real_name", etName.getText().toString());
			params.put("zhiwei", etPosition.getText().toString());
			params.put("mobile", etMobile.getText().toString());
			params.put("email", etEmail.getText().toString());
			// Adapter paths are appended after any uploaded ones, then the trailing comma is cut:
			// "u1," plus "r1" gives "u1,r1," and then "u1,r1".
			for (String path : mAdapter.getRemoteFilePath()) {
				img_ablum += StringUtil.addPrestrIf(path) + ",";
			}
			if (img_ablum.endsWith(",")) img_ablum = img_ablum.substring(0, img_ablum.length() - 1);
			params.put("desc_pics", img_ablum);
			Log.i("TAG", "xxxxxxxxxxxxxxx:" + img_ablum + ",size:" + mAdapter.getRemoteFilePath().size());
			params.put("company_logo", logoUrl);
		} else {
			params.put("demand_title", etDemandName.getText().toString());
			params.put("hangye", userAreaId);
			params.put("leibie", demandTypeId);
			params.put("yingyong", "");
			params.put("yujizl", etRequireAmount.getText().toString());
			params.put("location", etDeliveryLocation.getText().toString());
			params.put("expire_time", tvSelectDeadline.getText().toString());
			params.put("demand_desc", etMaterialRequirementDes.getText().toString());
			params.put("company_name", etCompanyName.getText().toString());
			params.put("real_name", etName.getText().toString());
			params.put("zhiwei", etPosition.getText().toString());
			params.put("mobile", etMobile.getText().toString());
			params.put("email", etEmail.getText().toString());
			params.put("company_logo", logoUrl);
		}
		// Stays 0 for a new demand.
		params.put("demand_id", demand_id);//编辑的时候才有，其他情况下不用传
		// The reply comes back through submitDemand below.
		squareDemandPresenter.submitDemand(params);
	}

	private void selectPic() {
		// Multiple choice from the albums or the camera, limited by the remaining slots.
		Album.image(mContext)
				.multipleChoice()
				.camera(true)
				.columnCount(2)
				.widget(
						Widget.newDarkBuilder(mContext)
								.title("选择图片(可多选)")
								.statusBarColor(Color.parseColor("#06be6a"))
								.navigationBarColor(Color.parseColor("#06be6a"))
								.toolBarColor(Color.parseColor("#06be6a"))
								.build()
				)
				.selectCount(maxSelect - mAdapter.getRemoteFile().size())
				.checkedList(mAdapter.getLocalFile())//已选中的
				.onResult(new Action<ArrayList<AlbumFile>>() {
					@Override
					public void onAction(ArrayList<AlbumFile> result) {
						// One remote file plus one picked file gives 2 < 3 and takes the first
						// branch; reaching 3 takes the second.
						if (result.size() + mAdapter.getRemoteFile().size() < maxSelect){
							mAdapter.notifyRemoteFileWithAdd(result);
						} else {
							mAdapter.notifyRemoteFile(result);
						}
					}
				})
				.start();
	}

	@Override
	public void bindSquareDemands(ArrayList<SquareDemandBean> squareDemandBeen) {

	}

	@Override
	public void bindSquareZhuanqus(ArrayList<ZhuanquBean> zhuanquBeans) {

	}

	@Override
	public void bindHangyeField(ArrayList<SortItem> hangyeSortTypes, boolean first, int currentIndex) {
		// Kept for the area picker, which is built from this list on first click.
		this.hangyeSortTypes = hangyeSortTypes;
	}

	@Override
	public void submitDemand(String content) {
		// Posts an update event named after this class, opens the success screen, then finishes so
		// that back does not return to the form.
		ToastUtil.showShort(mContext, content);
		RxBus.getDefault().post(new UpDataPageEvent(SquareDemandWriteActivity.class.getSimpleName()));
		startActivity(new Intent(SquareDemandWriteActivity.this, SquareDemandFabuSuccessActivity.class));
		finish();
	}

	@Override
	public void bindSquareDemandDetail(SquareDemandDetailBean squareDemandDetailBean) {

	}

	@Override
	public void deleteDemandSuccess(String msg) {

	}

	@Override
	public void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeens) {
		// Cleared first so that uploaded paths are not appended to an earlier build; each path
		// ends with a comma, which fabuDemand trims after adding the adapter's files.
		img_ablum = "";
		cover_img = fileBeens.get(0).getPath();
		for (FileBean bean : fileBeens) {
			img_ablum += StringUtil.addPrestrIf(bean.getPath()) + ",";
		}
		Log.i("TAG", "------xxxxxxxxxxxxxxx:" + img_ablum);
		fabuDemand();
	}

	@Override
	public void upLoadLOGOSuccess(ArrayList<FileBean> fileBeans) {
		// The uploaded path gets its prefix, is shown at once, and is used as "company_logo" at
		// the next submit.
		logoUrl = StringUtil.addPrexUrlIfNeed(fileBeans.get(0).getPath());
		Log.i("TAG", "----logo:" + logoUrl);
		Glide.with(mContext).load(logoUrl).into(imgCompanyLogo);
	}
}
