/*
 * Collects a case submission (title, details, industry, designer, brand, company, component rows
 * and up to nine pictures) and posts it for the material whose id arrives as the KEY_ID extra. The
 * industry list is fetched in initData and stored by bindAnliHangyeFields, then offered in a
 * picker dialog. On submit, local pictures are uploaded first; upLoadPicSuccess joins the returned
 * paths into img_ablum and calls fabuAnli, which serializes the form with Gson and hands it to the
 * presenter. The success callback submitAnli notifies other screens over RxBus, opens the success
 * page and closes this one.
 */
package com.pelmeto.liao.module.cmf.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.cmf.adapter.AnliComponentDesAdapter;
import com.pelmeto.liao.module.cmf.entity.AnliComponentDesBean;
import com.pelmeto.liao.module.cmf.entity.AnliSubmitBean;
import com.pelmeto.liao.module.cmf.presenter.AnliPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IAnliHangyeView;
import com.pelmeto.liao.module.cmf.view.iface.IAnliView;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.edit.adapter.ImageSelectAdapter;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class AnliWriteActivity extends BaseActivity implements IAnliView, ISquareDemandView, IAnliHangyeView {
    private AnliPresenter anliPresenter;
    private SquareDemandPresenter squareDemandPresenter;
    /**
     * One bean is reused, so a later submit overwrites the fields set by an earlier one.
     */
    private AnliSubmitBean anliSubmitBean = new AnliSubmitBean();
    private ActionSheetDialog dialogLeixing;
    private ArrayList<SortItem> hangyeSortTypes;
    /**
     * Comma-joined uploaded picture paths; stays empty when nothing was uploaded, and fabuAnli
     * sends it as it is.
     */
    private String img_ablum = "";
    private String cover_img = "";
    private HashMap<String, Object> params;
    /**
     * Id of the industry last picked in the dialog.
     */
    private int hangyeId;

    private TextView tvSelectHangye;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewComponentDetail;
    private ImageSelectAdapter mAdapter;
    /**
     * Cap on pictures for the album picker.
     */
    private final int maxSelect = 9;
    private String material_id;
    private AnliComponentDesAdapter anliComponentDesAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_submit_anli);
        setTitleText("提交案例");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.tvAddNewComponent).setOnClickListener(this);
        // tvSelectHangye is assigned in initView, so this must run after initView.
        tvSelectHangye.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        anliPresenter = new AnliPresenter(AnliWriteActivity.this, AnliWriteActivity.this);
        squareDemandPresenter = new SquareDemandPresenter(AnliWriteActivity.this, AnliWriteActivity.this);
        anliPresenter.getAnliHangyeFields();
    }

    @Override
    protected void initView() {
        material_id = getIntent().getStringExtra("KEY_ID");
        tvSelectHangye = (TextView) findViewById(R.id.tvSelectHangye);
        //部件详情
        recyclerViewComponentDetail = (RecyclerView) findViewById(R.id.recyclerViewComponentDetail);
        recyclerViewComponentDetail.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewComponentDetail.setNestedScrollingEnabled(false);
        anliComponentDesAdapter = new AnliComponentDesAdapter(mContext);
        // Seeds one empty component row so the form starts with one part to fill in.
        anliComponentDesAdapter.addData(new AnliComponentDesBean());
        recyclerViewComponentDetail.setAdapter(anliComponentDesAdapter);

        //案例图片
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ImageSelectAdapter(mContext);
        // An item with an empty path acts as the add-picture tile; the click handler below tells
        // it apart by its empty path.
        AlbumFile file = new AlbumFile();
        file.setPath("");
        mAdapter.addData(file);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View view, AlbumFile albumFile) {
                // Tapping the empty tile opens the picker; tapping a real picture opens the
                // preview with only the non-empty paths.
                if (StringUtil.isEmpty(albumFile.getPath())) {
                    selectPic();
                } else {
                    ArrayList<String> imgList = new ArrayList<>();
                    for (AlbumFile file : mAdapter.getDatas()) {
                        if (!StringUtil.isEmpty(file.getPath())) {
                            imgList.add(file.getPath());
                        }
                    }
                    // The position is taken from the full adapter list, which can include the
                    // empty tile.
                    startActivity(new Intent(mContext, PreviewImageActivity.class)
                            .putExtra(KeyConstant.KEY_IMG_LIST, imgList)//数据源
                            .putExtra(KeyConstant.KEY_POSITION, mAdapter.getDatas().indexOf(albumFile)));//用户想看第几张图片
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens a multi-choice album picker with camera, limited to maxSelect minus what
     * getRemoteFile() reports, e.g. 9 - 2 = 7, with the adapter's local files pre-checked.
     */
    private void selectPic() {
        Album.image(mContext)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .widget(Widget.newDarkBuilder(mContext)
                        .title("选择图片(可多选)")
                        .statusBarColor(Color.parseColor("#06be6a"))
                        .navigationBarColor(Color.parseColor("#06be6a"))
                        .toolBarColor(Color.parseColor("#06be6a"))
                        .build())
                .selectCount(maxSelect - mAdapter.getRemoteFile().size())
                .checkedList(mAdapter.getLocalFile())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        // The branch only picks which adapter refresh to call: 3 picks go to
                        // notifyRemoteFileWithAdd, 9 picks to notifyRemoteFile.
                        if (list.size() < maxSelect) {
                            mAdapter.notifyRemoteFileWithAdd(list);
                        } else {
                            mAdapter.notifyRemoteFile(list);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Local pictures must be uploaded before the form goes out; upLoadPicSuccess then
                // calls fabuAnli, otherwise the form is sent at once.
                ArrayList<String> imgList = mAdapter.getLocalFilePath();
                if (imgList.size() > 0) {
                    anliPresenter.upLoadImages(imgList);
                } else {
                    fabuAnli();
                }
                break;
            case R.id.tvAddNewComponent:
                // Appends another blank component row to the list.
                anliComponentDesAdapter.addData(new AnliComponentDesBean());
                anliComponentDesAdapter.notifyDataSetChanged();
                break;
            case R.id.tvSelectHangye:
                // No dialog opens until bindAnliHangyeFields has delivered a non-empty list.
                if (hangyeSortTypes != null && hangyeSortTypes.size() > 0) {
                    // The dialog is built once and reused, so its items come from the list present
                    // at the first tap.
                    if (dialogLeixing == null) {
                        dialogLeixing = new ActionSheetDialog(mContext).builder()
                                .setTitle("请选择应用领域")
                                .addSheetItems(hangyeSortTypes, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The dialog's index is treated as 1-based: which = 1
                                        // selects the first item.
                                        SortItem sortItem = hangyeSortTypes.get(which - 1);
                                        tvSelectHangye.setText(sortItem.getTag());
                                        hangyeId = sortItem.getId();
                                    }
                                })
                                .create();
                    }
                    dialogLeixing.show();
                }
                break;
        }
    }

    private void fabuAnli() {
        // The KEY_ID extra must be a decimal integer string for Integer.valueOf to parse it.
        anliSubmitBean.setMaterial_id(Integer.valueOf(material_id));
        anliSubmitBean.setTitle(((EditText) findViewById(R.id.etAnliTitle)).getText().toString());
        anliSubmitBean.setContent(((EditText) findViewById(R.id.etAnliDetailDes)).getText().toString());
        anliSubmitBean.setAlbums(img_ablum);
        // The industry is sent as the tag text shown in tvSelectHangye, as read at submit time.
        anliSubmitBean.setAnli_hangye(tvSelectHangye.getText().toString());
        anliSubmitBean.setDesigner(((EditText) findViewById(R.id.etDesignerName)).getText().toString());
        anliSubmitBean.setBrand(((EditText) findViewById(R.id.etBrandName)).getText().toString());
        anliSubmitBean.setDesigner_company(((EditText) findViewById(R.id.etDesignCompanyName)).getText().toString());

        // The adapter's rows are sent as the parts in display order, including any left blank.
        ArrayList<AnliComponentDesBean> anliComponentDesBeans = (ArrayList<AnliComponentDesBean>) anliComponentDesAdapter.getDatas();
        anliSubmitBean.setParts(anliComponentDesBeans);
        // The whole bean travels as one JSON string under the "obj" key; reusing params just
        // overwrites that key on each submit.
        params.put("obj", new Gson().toJson(anliSubmitBean));
        Logger.d("-----------obj:" + new Gson().toJson(anliSubmitBean));
        anliPresenter.submitAnli(params);
    }

    /**
     * Callbacks from the shared view interfaces that this screen does not use are left empty.
     */
    @Override
    public void bindAnli(ArrayList<AnliBean> anliBeans, int pageSize) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> hangyeSortTypes, boolean is_last_page, int pageSize) {

    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> zhuanquBeans) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> squareDemandBeans) {

    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean squareDemandDetailBeans) {

    }

    @Override
    public void submitDemand(String msg) {

    }

    /**
     * Success path: the UpdatePageEvent lets listening screens such as CMFActivity close
     * themselves before the success page opens and this screen finishes.
     */
    @Override
    public void submitAnli(String msg) {
        ToastUtil.showShort(mContext, msg);
        RxBus.getDefault().post(new UpdatePageEvent());
        startActivity(new Intent(mContext, AnliFabuSuccessActivity.class));
        finish();
    }

    @Override
    public void deleteDemandSuccess(String msg) {

    }

    /**
     * Joins each returned path after StringUtil.addPrestrIf with commas, e.g. paths a and b give
     * "a,b," and the trailing comma is cut to "a,b"; get(0) requires at least one returned file.
     */
    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> fileBeans) {
        // Reset first so a repeated upload does not append to the paths of an earlier one.
        img_ablum = "";
        cover_img = fileBeans.get(0).getPath();
        for (FileBean fileBean : fileBeans) {
            img_ablum += StringUtil.addPrestrIf(fileBean.getPath()) + ",";
        }
        if (img_ablum.endsWith(",")) {
            img_ablum = img_ablum.substring(0, img_ablum.length() - 1);
        }
        fabuAnli();
    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeans) {

    }

    /**
     * Stored for the industry dialog; this is the reply to getAnliHangyeFields from initData.
     */
    @Override
    public void bindAnliHangyeFields(ArrayList<SortItem> hangyeSortTypes) {
        this.hangyeSortTypes = hangyeSortTypes;
    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> fileBeans) {

    }
}
