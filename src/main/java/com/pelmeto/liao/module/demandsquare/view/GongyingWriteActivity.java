/*
 * Lets the user publish a supply entry with a type, title, description and up to three images, or
 * edit one when a GongyingDetailBean arrives in the launching Intent. initView prefills the form
 * and the image grid, where an entry with an empty path acts as the add-picture tile. The type
 * list arrives later from GongyingPresenter through bindGongyingType. Submitting first uploads any
 * pictures from the adapter's getLocalFilePath, and upLoadPicSuccess then continues into
 * fabuGongying; with no such pictures, fabuGongying runs at once. The presenter's submitGongying
 * callback ends the screen.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;
import com.pelmeto.liao.module.demandsquare.presenter.GongyingPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IGongyingView;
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

/**
 * Implements IGongyingView so GongyingPresenter can call back; only bindGongyingType,
 * upLoadPicSuccess and submitGongying do any work, and the other callbacks are empty.
 */
public class GongyingWriteActivity extends BaseActivity implements IGongyingView{

    private GongyingPresenter gongyingPresenter;

    private ActionSheetDialog dialogLeixing;
    private TextView tvSelectGongyingType;

    //参数
    private HashMap<String, Object> params;
    /**
     * Comma-joined image paths sent as img_url: upLoadPicSuccess fills it with uploaded paths,
     * then fabuGongying appends the adapter's remote paths and trims the final comma.
     */
    private String img_ablum = "";
    private String cover_img = "";

    private ImageSelectAdapter mAdapter;
    private RecyclerView recyclerView;

    private final int maxSelect = 3;//最多选择3张图片

    private ArrayList<SortItem> gongyingSortTypes;
    private GongyingDetailBean gongyingDetailBean;

    /**
     * Stays 0 unless an existing entry was passed in, and is sent as id on every submit.
     */
    private int gongyingId;
    /**
     * Set from the existing entry or from the type dialog, and stays 0 if neither happens.
     */
    private int gongyingType;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_submit_gongying);
        setTitleText("发布供应");
    }

    @Override
    protected void initView() {
        // A non-null bean switches the form to edit mode; without this extra the form starts
        // empty.
        gongyingDetailBean= (GongyingDetailBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);

        tvSelectGongyingType=findViewById(R.id.tvSelectGongyingType);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ImageSelectAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View view, AlbumFile bean) {

                // An empty path marks the placeholder tile, so tapping it opens the album, while
                // any other tile opens the preview.
                if (StringUtil.isEmpty(bean.getPath())) {
                    selectPic();
                } else {
                    // imgs leaves out placeholder entries, but the position passed along is the
                    // tapped bean's index in the full adapter list.
                    ArrayList<String> imgs = new ArrayList<>();
                    for (AlbumFile file : mAdapter.getDatas()) {
                        if (!StringUtil.isEmpty(file.getPath())) {
                            imgs.add(file.getPath());
                        }
                    }
                    startActivity(new Intent(mContext, PreviewImageActivity.class)
                            .putExtra(KeyConstant.KEY_IMG_LIST, imgs)
                            .putExtra(KeyConstant.KEY_POSITION, mAdapter.getDatas().indexOf(bean)));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
               }
            }
        });
        recyclerView.setAdapter(mAdapter);

        if(gongyingDetailBean!=null){
            gongyingId=gongyingDetailBean.getId();

            tvSelectGongyingType.setText(""+gongyingDetailBean.getType_str());
            gongyingType=gongyingDetailBean.getType();

            ((EditText) findViewById(R.id.etGongyingTitle)).setText(""+gongyingDetailBean.getTitle());
            ((EditText) findViewById(R.id.etGongyingDetailDes)).setText(""+gongyingDetailBean.getContent());

            String img_url=gongyingDetailBean.getImg_url();
            if(!TextUtils.isEmpty(img_url)){
                // Stored images come as one comma-separated string: "a,b" gives two tiles plus a
                // placeholder, while three URLs fill the grid with no placeholder.
                String[] imgs=img_url.split(",");
                for(String img:imgs){
                    AlbumFile file = new AlbumFile();
                    file.setPath( img);
                    mAdapter.addData(file);
                }
                if(mAdapter.getDatas().size()<3){
                    AlbumFile file = new AlbumFile();
                    file.setPath( "");
                    mAdapter.addData(file);
                }

            }else{
                AlbumFile file = new AlbumFile();
                file.setPath( "");
                mAdapter.addData(file);
            }
        }else{
            // New entry, so the grid starts with only the add tile.
            AlbumFile file = new AlbumFile();
            file.setPath( "");
            mAdapter.addData(file);
        }
    }

    /**
     * Opens the album picker, limited to the slots the remote files leave free: with one remote
     * image, selectCount is 3 - 1 = 2. checkedList passes the adapter's local files as the
     * picker's already-checked items.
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
                    public void onAction(ArrayList<AlbumFile> result) {
                        // While picks plus remote files stay under maxSelect (1 remote + 1 picked
                        // = 2 < 3), the WithAdd variant is used; once the total reaches 3, the
                        // plain notifyRemoteFile is used.
                        if (result.size() + mAdapter.getRemoteFile().size() < maxSelect) {
                            mAdapter.notifyRemoteFileWithAdd(result);
                        } else {
                            mAdapter.notifyRemoteFile(result);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.tvSelectGongyingType).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        gongyingPresenter = new GongyingPresenter(this,this);
        gongyingPresenter.getGongyingSortType(8);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                //点击提交
                ArrayList<String> needUploadImgs = mAdapter.getLocalFilePath();
                if(needUploadImgs.size()>0){//如果有本地选择的图片则先上传图片
                    // Submission continues in upLoadPicSuccess once the upload reports back.
                    gongyingPresenter.upLoadImages(needUploadImgs);
                }else{
                    // Reset so paths from an earlier attempt are not appended a second time.
                    img_ablum = "";
                    fabuGongying();
                }

                break;
            case R.id.tvSelectGongyingType:
                // The type list arrives asynchronously, and until bindGongyingType delivers a
                // non-empty list, tapping does nothing.
                if (gongyingSortTypes != null && gongyingSortTypes.size() > 0) {
                    // Built once on the first tap and reused on later taps.
                    if(dialogLeixing==null){
                        dialogLeixing = new ActionSheetDialog(mContext).builder()
                                .setTitle("请选择应用领域")
                                .addSheetItems(gongyingSortTypes, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The sheet index is treated as 1-based, so which = 1
                                        // selects the first SortItem.
                                        SortItem sortItem=gongyingSortTypes.get(which-1);
                                        tvSelectGongyingType.setText(sortItem.getTag());
                                        gongyingType=sortItem.getId();
                                    }
                                }).create();
                    }
                    dialogLeixing.show();
                }
                break;
        }
    }


    private void fabuGongying() {
        // params is reused across submits, and each call overwrites every key.
        params.put("type", gongyingType);
        //标题
        params.put("title", ((EditText) findViewById(R.id.etGongyingTitle)).getText().toString());
        //描述
        params.put("content", ((EditText) findViewById(R.id.etGongyingDetailDes)).getText().toString());
        //参考图片
        ArrayList<String> remoteFiles = mAdapter.getRemoteFilePath();
        for (String path : remoteFiles) {
            // Remote paths, each passed through StringUtil.addPrestrIf, follow any uploaded ones:
            // uploaded U1 plus remote R1 gives "U1,R1," before trimming.
            img_ablum += StringUtil.addPrestrIf(path) + ",";
        }
        // Drops the trailing comma left by either loop, and an empty string stays empty.
        if (img_ablum.endsWith(",")) {
            img_ablum = img_ablum.substring(0, img_ablum.length() - 1);
        }
        params.put("img_url", img_ablum);
        params.put("id",gongyingId);//供应ID，修改供应的时候需要
        gongyingPresenter.submitGongying(params);
    }

    @Override
    public void submitGongying(String  msg) {
        ToastUtil.showShort(mContext,msg);
        // Tells RxBus subscribers to reload, then replaces this screen with the success page.
        RxBus.getDefault().post(new UpdatePageEvent());
        startActivity(new Intent(mContext, GongyingFabuSuccessActivity.class));
        finish();
    }

    @Override
    public void deleteGongyingSuccess(String message) {

    }

    @Override
    public void bindGongyingType(ArrayList<SortItem> gongyingSortTypes) {
        // Only stored here; the type dialog reads it when tapped.
        this.gongyingSortTypes=gongyingSortTypes;
    }

    @Override
    public void bindGongyingDetail(GongyingDetailBean gongyingBeans) {

    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> fileIds) {
        img_ablum="";
        // Reads the first element, so the upload result must hold at least one file.
        cover_img=fileIds.get(0).getPath();
        for (FileBean fid : fileIds) {
            // Rebuilt from scratch, with the trailing comma left for fabuGongying to remove after
            // it adds the remote paths.
            img_ablum += StringUtil.addPrestrIf(fid.getPath())+ ",";
        }
        Log.i("TAG", "--------------img_ablum:"+img_ablum);
        fabuGongying();
    }

    @Override
    public void bindGongying(ArrayList<GongyingBean> bomBeans) {

    }
}
