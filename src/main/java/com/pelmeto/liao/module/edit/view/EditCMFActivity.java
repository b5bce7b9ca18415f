/*
 * Edit screen for a material or CMF record: it gathers a title, free text, tag picks and up to
 * five pictures, then publishes them through EditCMFPresenger. With a record id, initData asks for
 * the stored record, and bindCMFDetail loads it into the same string fields that onActivityResult
 * later overwrites with each row's result. Submit uploads any local pictures first, and
 * upLoadCMFPicSuccess rebuilds the album and calls submitCMF; with none, submitCMF runs at once.
 * After publishing, pulishCMFSuccess posts an update event and opens MineFabuActivity. A separate
 * request yields a web link that bindPCInfo shows and the copy row copies.
 */
package com.pelmeto.liao.module.edit.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.adapter.ImageSelectAdapter;
import com.pelmeto.liao.module.edit.entity.CMFBean;
import com.pelmeto.liao.module.edit.entity.PCInfoBean;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.presenter.EditCMFPresenger;
import com.pelmeto.liao.module.edit.view.iface.IEditCMFView;
import com.pelmeto.liao.module.mine.view.MineFabuActivity;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class EditCMFActivity extends BaseActivity implements IEditCMFView{
    /**
     * Screen kind read from KEY_TYPE. A value of 0 gives the material title and mat_category 0 in
     * the link request; any other value gives the CMF title and mat_category 1.
     */
    private int mType;
    private EditCMFPresenger editCMFPresenger;
    private TextView jianjieTv;
    private TextView leixingTv;
    private TextView chengsuduTv;
    private TextView lingyuTv;
    private TextView caizhiTv;
    private TextView gongnengTv;
    private TextView changjingTv;
    private TextView gongyiTv;
    private TextView chengxingTv;
    private TextView biaomianTv;
    private TextView shejiTv;
    private TextView chengbenTv;
    private EditText titleEt;
    /**
     * Id of the record being edited, 0 for a new one. The stored detail is fetched only when it is
     * non-zero, and submitCMF sends it as cmf_id only when it is non-zero.
     */
    private int cmf_id;
    /**
     * Link set by bindPCInfo and placed on the clipboard by the copy row; it is null until that
     * callback runs.
     */
    private String pcUrl;

    private LinearLayout pcInfoLl;
    private TextView tvWebsiteUrl;


    /**
     * Type picker, built on the first click of the type row and reused afterward, so its item list
     * is created once.
     */
    private ActionSheetDialog dialogLeixing;
    private ImageSelectAdapter mAdapter;

    /**
     * Values that submitCMF sends, all starting empty, so a new record sends empty strings.
     * bindCMFDetail replaces them with stored values and onActivityResult with fresh picks.
     * Selection fields hold comma-joined ids such as "3,7", not the titles shown in the rows.
     */
    private String cover_img = "";
    /**
     * Comma-joined picture paths sent as img_ablum; the submit path rebuilds this from the grid
     * each time.
     */
    private String img_ablum = "";
    private String description="";
    private String m_type="";
    private String maturity="";
    private String industry="";
    private String material="";
    private String function="";
    private String scenes="";
    private String process="";
    private String forming_method="";
    private String surface_treatment="";
    private String design_guide="";
    private String interval_cost="";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct or two rows would write into the same field.
     */
    private final int GET_JIANJIE=1;//获取简介
    private final int GET_CHENGSHUDU=2;//获取成熟度
    private final int GET_LINGYE=3;//获取领域
    private final int GET_CAIZHI=4;//获取材质
    private final int GET_GONGNENG=5;//获取功能
    private final int GET_CHANGJING=6;//获取场景
    private final int GET_GONGYI=7;//获取工艺
    private final int GET_CHENGXING=8;//获取成型方法
    private final int GET_BIAOMIAN=9;//获取表面处理
    private final int GET_SHEJI=10;//获取设计指导
    private final int GET_CHENGBEN=11;//获取区间成本


    /**
     * Picture cap, used as the grid's column count and, in bindCMFDetail, as the point where the
     * empty add cell is no longer appended. selectPic and its result check use the literal 5,
     * which equals it.
     */
    private final int maxSelect=5;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_edit_cmf);
    }

    @Override
    protected void initView() {
        // submitCMF reads KEY_TYPE again straight from the intent, so the raw value is sent there,
        // while initData folds it to 0 or 1.
        mType=getIntent().getIntExtra("KEY_TYPE",0);
        if (mType == 0) setTitleText("发布材料"); else setTitleText("发布CMF");
        if (mType == 0) ((TextView)findViewById(R.id.xcTipTv)).setText("封面"); else ((TextView)findViewById(R.id.xcTipTv)).setText("封面");
        setRightTvText("提交", Color.parseColor("#EB2F35"));


        pcInfoLl=findViewById(R.id.pcInfoLl);
        jianjieTv=findViewById(R.id.jianjieTv);
        leixingTv=findViewById(R.id.leixingTv);
        chengsuduTv=findViewById(R.id.chengsuduTv);
        lingyuTv=findViewById(R.id.lingyuTv);
        caizhiTv=findViewById(R.id.caizhiTv);
        gongnengTv=findViewById(R.id.gongnengTv);
        changjingTv=findViewById(R.id.changjingTv);
        gongyiTv=findViewById(R.id.gongyiTv);
        chengxingTv=findViewById(R.id.chengxingTv);
        biaomianTv=findViewById(R.id.biaomianTv);
        shejiTv=findViewById(R.id.shejiTv);
        chengbenTv=findViewById(R.id.chengbenTv);
        titleEt=findViewById(R.id.titleEt);
        tvWebsiteUrl=findViewById(R.id.tvWebsiteUrl);

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new GridLayoutManager(mContext, maxSelect));
        mAdapter = new ImageSelectAdapter(mContext);
        // An item with an empty path is the add cell: tapping it opens the picker instead of the
        // preview. The grid starts with just this cell.
        AlbumFile file = new AlbumFile();
        file.setPath("");
        mAdapter.addData(file);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View v, AlbumFile albumFile) {
                if (StringUtil.isEmpty(albumFile.getPath())) {
                    selectPic();
                }else{
                    // The preview gets only real paths, skipping the add cell. The start position
                    // is the item's index in the full adapter list, which matches its index in
                    // remotes while every picture sits ahead of the add cell, as in the list
                    // bindCMFDetail builds.
                    ArrayList<String> remotes = new ArrayList();
                    for(AlbumFile file1 : mAdapter.getDatas()){
                        if (!StringUtil.isEmpty(file1.getPath())){
                            remotes.add(file1.getPath());
                        }
                    }
                    startActivity(new Intent(mContext, PreviewImageActivity.class)
                            .putExtra(KeyConstant.KEY_IMG_LIST, remotes)
                            .putExtra(KeyConstant.KEY_POSITION, mAdapter.getDatas().indexOf(albumFile)));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                }
            }
        });
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // Each row routes to onClickEvent, which dispatches on the view id.
        findViewById(R.id.jianjieRl).setOnClickListener(this);
        findViewById(R.id.leixingRl).setOnClickListener(this);
        findViewById(R.id.chengsuduRl).setOnClickListener(this);
        findViewById(R.id.lingyuRl).setOnClickListener(this);
        findViewById(R.id.caizhiRl).setOnClickListener(this);
        findViewById(R.id.gongnengRl).setOnClickListener(this);
        findViewById(R.id.changjingRl).setOnClickListener(this);
        findViewById(R.id.gongyiRl).setOnClickListener(this);
        findViewById(R.id.chengxingRl).setOnClickListener(this);
        findViewById(R.id.biaomianRl).setOnClickListener(this);
        findViewById(R.id.shejiRl).setOnClickListener(this);
        findViewById(R.id.chengbenRl).setOnClickListener(this);

        findViewById(R.id.tvCopy).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The presenter is created here; onClickEvent and the result callbacks all use this one
        // instance.
        editCMFPresenger=new EditCMFPresenger(this,this);
        cmf_id=getIntent().getIntExtra("KEY_ID",0);
        // A non-zero id means editing, so the stored record is requested and later applied in
        // bindCMFDetail. A negative id still triggers this fetch, but it is left out of the link
        // request below, which checks for a value above 0.
        if (cmf_id != 0){
            editCMFPresenger.getCMFDetail(cmf_id);
        }

        // Link request with type 1, the record id when positive, and mat_category folded to 0 for
        // material or 1 otherwise. For example, KEY_TYPE 2 sends 1 here but 2 in submitCMF.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",1);
        if(cmf_id>0){
            map.put("id",cmf_id);
        }
        if (mType == 0) {
            map.put("mat_category",0);
        } else {
            map.put("mat_category",1);
        }
        editCMFPresenger.getPCUrl(map);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.jianjieRl:
                // Free-text rows pass a title, a hint and the current value as KEY_CONTENT. The
                // edited text comes back in onActivityResult under the matching GET_ code.
                startActivityForResult(new Intent(mContext,EditContentActivity.class).putExtra("KEY_TITLE",getString(R.string.edit_jianjie)).putExtra(KeyConstant.KEY_HINT,getString(R.string.hint_jianjie)).putExtra(KeyConstant.KEY_CONTENT,description),GET_JIANJIE);
                break;
            case R.id.leixingRl:
                if (dialogLeixing == null) {
                    final ArrayList<SortItem> data = new ArrayList<>();
                    data.add(new SortItem(1,"C(颜色)"));
                    data.add(new SortItem(2,"M(材质)"));
                    data.add(new SortItem(3,"F(工艺)"));
                    data.add(new SortItem(0,"无"));

                    dialogLeixing = new ActionSheetDialog(mContext)
                            .builder()
                            .setTitle("请选择材料类型")
                            .addSheetItems(data, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The listener's index is used as 1-based: which 1 picks C
                                    // with id 1, and which 4 picks 无 with id 0. m_type keeps the
                                    // id as text, so 无 stores "0", which bindCMFDetail shows as 无
                                    // like any value other than 1 to 3.
                                    final SortItem item=data.get(which-1);
                                    leixingTv.setText(item.getTag());
                                    m_type=item.getId()+"";
                                }
                            })
                            .create();
                }
                dialogLeixing.show();
                break;
            case R.id.chengsuduRl:
                // Tag rows open CommonSelectActivity with a TagType, a SelectMode and the current
                // ids. maturity uses SINGLE_SINGLE, and onActivityResult keeps only the first
                // returned item for it.
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择技术成熟度")
                        .putExtra("KEY_TYPE", TagType.CHENGSHUDU.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.SINGLE_SINGLE)
                        .putExtra(KeyConstant.KEY_CONTENT,""+maturity),GET_CHENGSHUDU);
                break;
            case R.id.lingyuRl:
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择行业领域")
                        .putExtra("KEY_TYPE",TagType.LINGYU.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.SINGLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT,""+industry),GET_LINGYE);
                break;
            case R.id.caizhiRl:
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择材质")
                        .putExtra("KEY_TYPE",TagType.CAIZHI.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.SINGLE_SINGLE)
                        .putExtra(KeyConstant.KEY_CONTENT,""+material),GET_CAIZHI);
                break;
            case R.id.gongnengRl:
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择功能")
                        .putExtra("KEY_TYPE",TagType.GONGNENG.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.DOUBLE_SINGLE)
                        .putExtra(KeyConstant.KEY_CONTENT,function),GET_GONGNENG);
                break;
            case R.id.changjingRl:
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择场景")
                        .putExtra("KEY_TYPE",TagType.CHANGJING.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.SINGLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT,""+scenes),GET_CHANGJING);
                break;
            case R.id.gongyiRl:
                startActivityForResult(new Intent(mContext,CommonSelectActivity.class)
                        .putExtra("KEY_TITLE","选择工艺")
                        .putExtra("KEY_TYPE",TagType.GONGYI.getType())
                        .putExtra(KeyConstant.KEY_MODE,SelectMode.DOUBLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT,process),GET_GONGYI);
                break;
            case R.id.chengxingRl:
                startActivityForResult(new Intent(mContext,EditContentActivity.class).putExtra("KEY_TITLE",getString(R.string.edit_chengxing)).putExtra(KeyConstant.KEY_HINT,getString(R.string.hint_chengxing)).putExtra(KeyConstant.KEY_CONTENT,forming_method),GET_CHENGXING);
                break;
            case R.id.biaomianRl:
                startActivityForResult(new Intent(mContext,EditContentActivity.class).putExtra("KEY_TITLE",getString(R.string.edit_biaomian)).putExtra(KeyConstant.KEY_HINT,getString(R.string.hint_biaomian)).putExtra(KeyConstant.KEY_CONTENT,surface_treatment),GET_BIAOMIAN);
                break;
            case R.id.shejiRl:
                startActivityForResult(new Intent(mContext,EditContentActivity.class).putExtra("KEY_TITLE",getString(R.string.edit_sheji)).putExtra(KeyConstant.KEY_HINT,getString(R.string.hint_sheji)).putExtra(KeyConstant.KEY_CONTENT,design_guide),GET_SHEJI);
                break;
            case R.id.chengbenRl:
                startActivityForResult(new Intent(mContext,EditContentActivity.class).putExtra("KEY_TITLE",getString(R.string.edit_chengben)).putExtra(KeyConstant.KEY_HINT,getString(R.string.hint_chengben)).putExtra(KeyConstant.KEY_CONTENT,interval_cost),GET_CHENGBEN);
                break;
            // Submitting has two steps when there are local images. They are uploaded first, and
            // submitCMF runs only from upLoadCMFPicSuccess. With no local files it submits at
            // once, using the cover_img already held and the saved pictures still in the grid.
            case R.id.rightTv:
                //提交
                ArrayList<String> localFile = mAdapter.getLocalFilePath();
                if (localFile.size()>0){
                    editCMFPresenger.upLoadImages(localFile);
                }else {
                    // Only saved pictures remain, so img_ablum is rebuilt from them. cover_img
                    // keeps whatever bindCMFDetail set, or stays empty for a new record.
                    img_ablum = mAdapter.getRemoteFilePathStr();
                    submitCMF();
                }
                break;
            case R.id.tvCopy:
                // Copies the link that bindPCInfo stored and displayed.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("text", pcUrl));

                showToast("复制成功!");
                break;
        }
    }

    /**
     * Final step of submit, reached directly or from upLoadCMFPicSuccess. The trimmed title and
     * the description must both be non-empty. If either check fails, a toast is shown, nothing is
     * sent, and the user stays on the form.
     */
    private void submitCMF() {
        if (StringUtil.isEmpty(titleEt.getText().toString().trim())){
            showToast("标题不能为空！");
            return;
        }
        if (StringUtil.isEmpty(description)){
            showToast("简介不能为空！");
            return;
        }

        // Every field goes out, empty strings included. mat_category is the raw KEY_TYPE value,
        // and cmf_id is added only for an existing record.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title",titleEt.getText().toString().trim());
        map.put("description",description);
        map.put("cover_img",cover_img);
        map.put("img_ablum",img_ablum);
        map.put("m_type",m_type);
        map.put("maturity",maturity);
        map.put("industry",industry);
        map.put("material",material);
        map.put("function",function);
        map.put("scenes",scenes);
        map.put("process",process);
        map.put("forming_method",forming_method);
        map.put("surface_treatment",surface_treatment);
        map.put("design_guide",design_guide);
        map.put("interval_cost",interval_cost);
        map.put("mat_category",getIntent().getIntExtra("KEY_TYPE",0));
        if (cmf_id != 0){
            map.put("cmf_id",cmf_id);
        }

        // The publish result arrives in pulishCMFSuccess.
        editCMFPresenger.publishCMF(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave every field and label unchanged; super is still
        // called for all results.
        if (resultCode == RESULT_OK){
            // Display titles, built alongside the ids. The value starts empty on each call, and
            // only one case runs per call.
            String lables="";
            switch (requestCode){
                case GET_JIANJIE:
                    if (data != null){
                        // getStringExtra returns null when the extra is absent, and that null
                        // would then replace description and the row text.
                        description=data.getStringExtra(KeyConstant.KEY_CONTENT);
                        jianjieTv.setText(description);
                    }
                    break;
                case GET_CHENGSHUDU:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        // An empty or missing list keeps the previous choice. Only the first item
                        // is kept, both as the id and as the shown title.
                        if (selects != null && selects.size()>0){
                            maturity=selects.get(0).getId()+"";
                            chengsuduTv.setText(selects.get(0).getTitle());
                        }
                    }
                    break;
                case GET_LINGYE:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selects != null && selects.size()>0){
                            // The field is reset before joining, so a new pick replaces the old
                            // one rather than extending it. Ids and titles are joined with commas
                            // and the trailing comma is cut. For example, items with ids 3 and 7
                            // titled A and B give industry "3,7" and the label "A,B".
                            industry="";
                            for (SortItem i : selects){
                                industry+=(i.getId()+",");
                                lables+=(i.getTitle()+",");
                            }
                            if (industry.endsWith(",")){
                                industry=industry.substring(0,industry.length()-1);
                            }
                            if (lables.endsWith(",")){
                                lables=lables.substring(0,lables.length()-1);
                            }
                            lingyuTv.setText(lables);
                        }
                    }
                    break;
                case GET_CAIZHI:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selects != null && selects.size()>0){
                            // Same join as the industry case, so a multi-item result is kept in
                            // full here as well.
                            material="";
                            for (SortItem i : selects){
                                material+=(i.getId()+",");
                                lables+=(i.getTitle()+",");
                            }
                            if (material.endsWith(",")){
                                material=material.substring(0,material.length()-1);
                            }
                            if (lables.endsWith(",")){
                                lables=lables.substring(0,lables.length()-1);
                            }
                            caizhiTv.setText(lables);
                        }
                    }
                    break;
                case GET_GONGNENG:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selects != null && selects.size()>0){
                            // Same join: function holds the ids, and the row shows the titles.
                            function="";
                            for (SortItem i : selects){
                                function+=(i.getId()+",");
                                lables+=(i.getTitle()+",");
                            }
                            if (function.endsWith(",")){
                                function=function.substring(0,function.length()-1);
                            }
                            if (lables.endsWith(",")){
                                lables=lables.substring(0,lables.length()-1);
                            }

                            gongnengTv.setText(lables);
                        }
                    }
                    break;
                case GET_CHANGJING:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selects != null && selects.size()>0){
                            scenes="";
                            for (SortItem i : selects){
                                scenes+=(i.getId()+",");
                                lables+=(i.getTitle()+",");
                            }
                            if (scenes.endsWith(",")){
                                scenes=scenes.substring(0,scenes.length()-1);
                            }

                            if (lables.endsWith(",")){
                                lables=lables.substring(0,lables.length()-1);
                            }

                            changjingTv.setText(lables);
                        }
                    }
                    break;
                case GET_GONGYI:
                    if (data != null){
                        ArrayList<SortItem> selects = (ArrayList<SortItem>) data.getSerializableExtra(KeyConstant.KEY_LIST);
                        if (selects != null && selects.size()>0){
                            // Same join for process, whose picker runs in DOUBLE_MULTI mode.
                            process="";
                            for (SortItem i : selects){
                                process+=(i.getId()+",");
                                lables+=(i.getTitle()+",");
                            }
                            if (process.endsWith(",")){
                                process=process.substring(0,process.length()-1);
                            }
                            if (lables.endsWith(",")){
                                lables=lables.substring(0,lables.length()-1);
                            }

                            gongyiTv.setText(lables);
                        }
                    }
                    break;
                case GET_CHENGXING:
                    if (data != null){
                        // Same as the description case: the returned text replaces the field as
                        // is.
                        forming_method=data.getStringExtra(KeyConstant.KEY_CONTENT);
                        chengxingTv.setText(forming_method);
                    }
                    break;
                case GET_BIAOMIAN:
                    if (data != null){
                        surface_treatment=data.getStringExtra(KeyConstant.KEY_CONTENT);
                        biaomianTv.setText(surface_treatment);
                    }
                    break;
                case GET_SHEJI:
                    if (data != null){
                        design_guide=data.getStringExtra(KeyConstant.KEY_CONTENT);
                        shejiTv.setText(design_guide);
                    }
                    break;
                case GET_CHENGBEN://成本
                    if (data != null){
                        interval_cost=data.getStringExtra(KeyConstant.KEY_CONTENT);
                        chengbenTv.setText(interval_cost);
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens the album picker. selectCount leaves room for saved pictures, so with 2 in the grid at
     * most 3 can be picked. checkedList passes the local files already in the grid so they start
     * out checked.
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
                .selectCount(5 - mAdapter.getRemoteFile().size())
                .checkedList(mAdapter.getLocalFile())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // With 2 saved pictures, picking 2 makes 4, which is under 5, so
                        // notifyRemoteFileWithAdd is used. Picking 3 makes 5, so notifyRemoteFile
                        // is used instead.
                        if(result.size()+mAdapter.getRemoteFile().size()<5){
                            mAdapter.notifyRemoteFileWithAdd(result);
                        }else {
                            mAdapter.notifyRemoteFile(result);
                        }

                    }
                })
                .start();
    }

    /**
     * Runs after the upload started on submit. The first saved picture still in the grid stays the
     * cover, or with none the first uploaded path becomes it, and img_ablum is rebuilt out of the
     * saved pictures still in the grid and all results. results must hold at least one item, since
     * get(0) throws on an empty list.
     */
    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> results) {
        // Rebuilt from scratch: saved pictures first, in grid order, then every uploaded path.
        img_ablum="";
        ArrayList<String> remotePaths = mAdapter.getRemoteFilePath();
        for (String path : remotePaths){
            img_ablum+=(path+",");
        }
        cover_img=remotePaths.isEmpty()?results.get(0).getPath():remotePaths.get(0);
        for (FileBean bean : results){
            // Each path goes through addPrestrIf before joining, but an uploaded cover above is
            // taken from the raw path.
            img_ablum+=(StringUtil.addPrestrIf(bean.getPath())+",");
        }
        // Example: saved a and b plus uploads x and y give "a,b,x',y'" once the trailing comma is
        // cut, where x' is x after addPrestrIf. cover_img stays a.
        if (img_ablum.endsWith(",")){
            img_ablum=img_ablum.substring(0,img_ablum.length()-1);
        }
        //提交
        submitCMF();
    }

    @Override
    public void pulishCMFSuccess(CMFBean bean) {
        // The update is posted through RxBus to UpdatePageEvent subscribers. MineFabuActivity then
        // opens with the same KEY_TYPE, and this screen finishes, so Back does not return to the
        // form.
        RxBus.getDefault().post(new UpdatePageEvent());
        startActivity(new Intent(mContext, MineFabuActivity.class).putExtra("KEY_TYPE", mType));
        finish();

    }

    @Override
    public void bindCMFDetail(CMFBean bean) {
        // Copies stored values into the submit fields, so a save without changes sends them back.
        // The ids stay in the fields, while the rows show the server's label strings such as
        // getIndustry_str.
        description = bean.getDescription();
        cover_img = bean.getCover_img();
        img_ablum = bean.getImg_ablum();
        m_type = bean.getM_type();
        maturity = bean.getMaturity();
        industry = bean.getIndustry();
        material = bean.getMaterial();
        function = bean.getFunction();
        scenes = bean.getScenes();
        process = bean.getProcess();
        forming_method = bean.getForming_method();
        surface_treatment = bean.getSurface_treatment();
        design_guide = bean.getDesign_guide();
        interval_cost = bean.getInterval_cost();

        titleEt.setText(bean.getTitle());
        jianjieTv.setText(description);
        // m_type is text: "1" to "3" map to the dialog's labels, and anything else, null included,
        // shows 无.
        if ("1".equals(m_type)){
            leixingTv.setText("C(颜色)");
        }else if ("2".equals(m_type)){
            leixingTv.setText("M(材质)");
        }else if ("3".equals(m_type)){
            leixingTv.setText("F(工艺)");
        }else{
            leixingTv.setText("无");
        }


        // maturity is shown as the id with a 级 suffix, such as "3级". A fresh pick in
        // onActivityResult shows the item title instead.
        chengsuduTv.setText(maturity+"级");
        lingyuTv.setText(bean.getIndustry_str());
        caizhiTv.setText(bean.getMaterial_str());
        gongnengTv.setText(bean.getFunction_str());
        changjingTv.setText(bean.getScenes_str());
        gongyiTv.setText(bean.getProcess_str());
        chengxingTv.setText(forming_method);
        biaomianTv.setText(surface_treatment);
        shejiTv.setText(design_guide);
        chengbenTv.setText(interval_cost);

        // An empty album leaves the grid as initView built it, with a single add cell. Otherwise
        // each stored path goes through addPrexUrlIfNeed and the grid is replaced. "a.jpg,b.jpg"
        // gives two pictures plus an add cell, while 5 paths fill the grid with no add cell.
        if(!StringUtil.isEmpty(img_ablum)){
            String[] s = img_ablum.split(",");
            ArrayList<AlbumFile> remotes = new ArrayList<>();
            for (int i=0;i<s.length;i++){
                AlbumFile file = new AlbumFile();
                file.setPath(StringUtil.addPrexUrlIfNeed(s[i]));
                remotes.add(file);
            }
            if (remotes.size()<maxSelect){
                AlbumFile file = new AlbumFile();
                file.setPath("");
                remotes.add(file);
            }
            mAdapter.changeData(remotes);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindPCInfo(PCInfoBean data) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the link block. pcUrl
        // keeps the value in both cases for the copy row.
        pcUrl=data.getLink_url();
        if(TextUtils.isEmpty(pcUrl)){
            pcInfoLl.setVisibility(View.GONE);
        }else{
            pcInfoLl.setVisibility(View.VISIBLE);
            tvWebsiteUrl.setText(pcUrl);
        }
    }
}
