/*
 * Lets the user fill in a demand form and publish it, or edit a saved one when a nonzero "KEY_ID"
 * extra is passed. initView builds the picture grid and a date-time picker, initEvent wires the
 * clickable rows, and initData creates the presenter and requests the three option lists plus,
 * when editing, the saved detail. Replies arrive through the IEditDemandView callbacks: the three
 * bind…Field methods each build a selection dialog, and bindGongxuDetal fills the form. The three
 * selected ids and product_pics are shared between these callbacks and submitDemand, which builds
 * the request map once any picture upload has finished.
 */
package com.pelmeto.liao.module.edit.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.Picker;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.adapter.ImageSelectAdapter;
import com.pelmeto.liao.module.edit.presenter.EditDemandPresenter;
import com.pelmeto.liao.module.edit.view.iface.IEditDemandView;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.ActionSheetPicker;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class EditDemandActivity extends BaseActivity implements IEditDemandView {

    /**
     * Each dialog stays null until its bind…Field callback builds it, so onClickEvent checks for
     * null before showing one and a tap before the list arrives does nothing.
     */
    private ActionSheetDialog hangyeDialog;
    private ActionSheetDialog jieduanDialog;
    private ActionSheetDialog leibieDialog;
    private ActionSheetPicker actionSheetPicker;
    /**
     * Kept so bindGongxuDetal can turn a saved id into its label when the list arrived before the
     * detail.
     */
    private ArrayList<SortItem> jieDuanData;
    private ArrayList<SortItem> hangYeData;
    private ArrayList<SortItem> leiBieData;

    /**
     * Selected ids sent as hangye, leibie and jieduan; 0 means nothing chosen yet, and each is set
     * either by a dialog pick or from the saved detail.
     */
    private int handyeId;
    private int leibieId;
    private int jieduanId;
    /**
     * Demand id from the KEY_ID extra; 0 means a new demand, and any other value switches to
     * editing and adds demand_id to the request.
     */
    private int mid;
    private EditDemandPresenter editDemandPresenter;
    private ImageSelectAdapter mAdapter;
    /**
     * Upper bound on pictures; the picker is allowed this minus the pictures already held by the
     * grid.
     */
    private final int maxSelect = 6;
    /**
     * Comma-joined picture paths sent as desc_pics; seeded from the saved detail and rewritten
     * just before each submit.
     */
    private String product_pics = "";

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_edit_demand);
    }

    @Override
    protected void initView() {
        setTitleText("发布需求");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The grid starts with one entry whose path is empty; tapping an empty-path entry opens
        // the picker, and tapping any other entry opens the preview.
        mAdapter = new ImageSelectAdapter(mContext);
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath("");
        mAdapter.addData(albumFile);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View view, AlbumFile albumFile) {
                if (StringUtil.isEmpty(albumFile.getPath())) {
                    selectPic();
                } else {
                    // The preview gets only non-empty paths, with the tapped entry's index in the
                    // full adapter list as its start position.
                    ArrayList<String> pathList = new ArrayList<>();

                    for (AlbumFile bean : mAdapter.getDatas()) {
                        if (!StringUtil.isEmpty(bean.getPath())) {
                            pathList.add(bean.getPath());
                        }
                    }
                    startActivity(new Intent(mContext, PreviewImageActivity.class).putExtra(KeyConstant.KEY_IMG_LIST, pathList).
                            putExtra(KeyConstant.KEY_POSITION, mAdapter.getDatas().indexOf(albumFile)));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        // The picker is built up front so bindGongxuDetal can pass it the saved expire_time as its
        // default.
        actionSheetPicker = new ActionSheetPicker(mContext).builder().setPicker(new Picker(ActionSheetPicker.PickerType.DATETIMEPICKER))
                .setComfirmListener(new ActionSheetPicker.ComfirmListener() {
                    @Override
                    public void result(ArrayList<SortItem> data) {
                        String datetime = "";
                        // Needs at least five columns; items a, b, c, d, e become "a-b-c d:e", and
                        // fewer columns set the field to an empty string.
                        if (data.size()>4){
                            datetime = data.get(0).getItem() + "-" + data.get(1).getItem() + "-" + data.get(2).getItem() + " " + data.get(3).getItem() + ":" + data.get(4).getItem();
                        }
                        ((TextView) findViewById(R.id.timeTv)).setText(datetime);
                    }
                });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.submitBtn).setOnClickListener(this);
        findViewById(R.id.hangyeRl).setOnClickListener(this);
        findViewById(R.id.jieduanRl).setOnClickListener(this);
        findViewById(R.id.leibieRl).setOnClickListener(this);
        findViewById(R.id.timeTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        editDemandPresenter = new EditDemandPresenter(this, this);
        // A nonzero id changes the button text and asks for the saved detail; the three option
        // lists are requested either way, and their replies and the detail may be bound in either
        // order.
        mid = getIntent().getIntExtra("KEY_ID", 0);
        if (mid != 0) {
            ((TextView) findViewById(R.id.submitBtn)).setText("完成修改");
            editDemandPresenter.getDemandDetail(mid);
        }
        editDemandPresenter.getJieduanField();
        editDemandPresenter.getDemandCategoryField();
        editDemandPresenter.getDemandHangyeField();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.submitBtn:
                ArrayList<String> localFilePaths = mAdapter.getLocalFilePath();
                // Local files are uploaded first. submitDemand then runs from
                // upLoadDemandPicSuccess, so the map gets the uploaded paths. With nothing local,
                // the saved pictures still in the grid are sent.
                if (localFilePaths.size() > 0) {
                    editDemandPresenter.upLoadImages(localFilePaths);
                } else {
                    product_pics = mAdapter.getRemoteFilePathStr();
                    submitDemand();
                }
                break;

            case R.id.hangyeRl://应用行业
                if (hangyeDialog != null) {
                    hangyeDialog.show();
                }
                break;
            case R.id.jieduanRl://工序阶段
                if (jieduanDialog != null) {
                    jieduanDialog.show();
                }
                break;
            case R.id.leibieRl://类别
                if (leibieDialog != null) {
                    leibieDialog.show();
                }
                break;
            case R.id.timeTv://时间
                if (actionSheetPicker!=null){
                    actionSheetPicker.show();
                }
                break;
        }
    }


    @Override
    public void bindJieDuanField(final ArrayList<SortItem> data) {
        this.jieDuanData = data;
        // The tapped index is used minus one, so which = 1 selects data.get(0); a pick updates
        // jieduanId and the label.
        jieduanDialog = new ActionSheetDialog(mContext).builder().setTitle("请选择阶段").addSheetItems(data, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                jieduanId = data.get(which - 1).getId();
                ((TextView) findViewById(R.id.jieduanTv)).setText(data.get(which - 1).getTag());
            }
        }).create();
        // If the detail already set jieduanId, its label is filled from this list; with no
        // matching id the label is left as it was.
        if (jieduanId != 0) {
            for (SortItem bean : data) {
                if (bean.getId() == jieduanId) {
                    ((TextView) findViewById(R.id.jieduanTv)).setText(bean.getTag());

                }
            }
        }
    }

    @Override
    public void bindHangyeField(final ArrayList<SortItem> data) {
        this.hangYeData = data;

        // Same pattern as bindJieDuanField: which minus one indexes data, and a handyeId set
        // earlier by the detail is turned into its label.
        hangyeDialog = new ActionSheetDialog(mContext).builder().setTitle("请选择应用行业").addSheetItems(data, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                handyeId = data.get(which - 1).getId();
                ((TextView) findViewById(R.id.hangyeTv)).setText(data.get(which - 1).getTag());
            }
        }).create();
        if (handyeId != 0) {
            for (SortItem bean : data) {
                if (bean.getId() == handyeId) {
                    ((TextView) findViewById(R.id.hangyeTv)).setText(bean.getTag());
                }
            }
        }
    }

    @Override
    public void bindCategoryField(final ArrayList<SortItem> data) {

        this.leiBieData = data;

        // Same pattern again for leibieId: the pick is which minus one, and a preset id is matched
        // against the new list.
        leibieDialog = new ActionSheetDialog(mContext).builder().setTitle("请选择类别").addSheetItems(data, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                leibieId = data.get(which - 1).getId();
                ((TextView) findViewById(R.id.leibieTv)).setText(data.get(which - 1).getTag());
            }
        }).create();
        if (leibieId != 0) {
            for (SortItem bean : data) {
                if (bean.getId() == leibieId) {
                    ((TextView) findViewById(R.id.leibieTv)).setText(bean.getTag());
                }
            }
        }
    }

    /**
     * Reads the four text fields, trimmed, and sends them with product_pics and the three ids; ids
     * never chosen go as 0, and an untouched time field goes as an empty string.
     */
    private void submitDemand() {
        String title = ((EditText) findViewById(R.id.nameEt)).getText().toString().trim();
        String zhongliang = ((EditText) findViewById(R.id.zhongliangEt)).getText().toString().trim();
        String timeStr = ((TextView) findViewById(R.id.timeTv)).getText().toString().trim();
        String contentStr = ((EditText) findViewById(R.id.contentEt)).getText().toString().trim();
        HashMap<String,Object> map = new HashMap<>();
        map.put("demand_title",title);
        map.put("yujizl",zhongliang);
        map.put("expire_time",timeStr);
        map.put("demand_desc",contentStr);
        map.put("desc_pics",product_pics);
        map.put("hangye",handyeId);
        map.put("leibie",leibieId);
        map.put("jieduan",jieduanId);
        if (mid!=0){
            map.put("demand_id",mid);
        }
        editDemandPresenter.publishDemand(map);
    }

    /**
     * Opens the multi-choice album with the camera on, allowing maxSelect minus the grid's remote
     * pictures, so 2 saved pictures leave 4 picks; the grid's local files are passed as
     * pre-checked.
     */
    private void selectPic() {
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
                .selectCount(maxSelect-mAdapter.getRemoteFile().size())
                .checkedList(mAdapter.getLocalFile())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // A result with fewer than maxSelect files goes to
                        // notifyRemoteFileWithAdd, and a full one goes to notifyRemoteFile.
                        if (result.size()<maxSelect){
                            mAdapter.notifyRemoteFileWithAdd(result);
                        }else {
                            mAdapter.notifyRemoteFile(result);
                        }
                    }
                }).start();
    }

    @Override
    public void upLoadDemandPicSuccess(ArrayList<FileBean> backResult) {
        // The list is rebuilt from the saved pictures still in the grid plus the upload result.
        // Each path is joined by commas with the trailing comma dropped. Two files and no saved
        // pictures give "p1,p2", and nothing at all gives "".
        product_pics = "";
        for (String path : mAdapter.getRemoteFilePath()) {
            product_pics += (path + ",");
        }
        for (FileBean bean : backResult) {
            // Uploaded paths pass through StringUtil.addPrestrIf before joining, while saved paths
            // are added as the adapter returns them.
            product_pics += (StringUtil.addPrestrIf(bean.getPath()) + ",");
        }
        if (product_pics.endsWith(",")){
            product_pics = product_pics.substring(0,product_pics.length()-1);
        }
        submitDemand();
    }

    @Override
    public void bindGongxuDetal(GongxuBean bean) {
        ((EditText)findViewById(R.id.nameEt)).setText(bean.getDemand_title());
        ((EditText)findViewById(R.id.zhongliangEt)).setText(bean.getYujizl());
        ((TextView)findViewById(R.id.timeTv)).setText(bean.getExpire_time());
        ((EditText)findViewById(R.id.contentEt)).setText(bean.getDemand_desc());

        actionSheetPicker.setDefaultDateTimePickItem(bean.getExpire_time());

        // The saved string becomes product_pics; the grid is rebuilt below only when it is
        // non-empty, otherwise the single empty tile stays.
        product_pics = bean.getDesc_pics();
        //处理图片
        if (!StringUtil.isEmpty(product_pics)) {
            // Each comma-separated entry becomes a grid item through addPrexUrlIfNeed, and an
            // empty tile is appended while there are fewer than six; "a,b" gives a, b and the
            // empty tile, and six pictures give no tile.
            String[] pics = product_pics.split(",");
            ArrayList<AlbumFile>  pathList = new ArrayList<>();
            for (int i = 0; i < pics.length; i++) {
                AlbumFile picture = new AlbumFile();
                picture.setPath(StringUtil.addPrexUrlIfNeed(pics[i]));
                pathList.add(picture);
            }
            if (pathList.size()<6){
                AlbumFile addTile = new AlbumFile();
                addTile.setPath("");
                pathList.add(addTile);
            }
            mAdapter.changeData(pathList);
            mAdapter.notifyDataSetChanged();
        }

        // The ids are stored even when the lists have not loaded, so the bind…Field callbacks can
        // set the labels later; lists already loaded are searched here instead.
        handyeId = bean.getHangye();
        leibieId = bean.getLeibie();
        jieduanId = bean.getJieduan();
        if (hangYeData!=null){
            for (SortItem item : hangYeData) {
                if (item.getId() == handyeId){
                    ((TextView)findViewById(R.id.hangyeTv)).setText(item.getTag());
                }
            }
        }
        if (jieDuanData!=null){
            for (SortItem item : jieDuanData) {
                if (item.getId() == jieduanId){
                    ((TextView)findViewById(R.id.jieduanTv)).setText(item.getTag());
                }
            }
        }
        if (leiBieData!=null){
            for (SortItem item : leiBieData) {
                if (item.getId() == leibieId){
                    ((TextView)findViewById(R.id.leibieTv)).setText(item.getTag());
                }
            }
        }
    }
}
