/*
 * Lets the user publish a product, or edit a saved one when a nonzero KEY_ID extra is passed,
 * using a picture grid, a unit dialog and a category chosen in SelectProductCategoryActivity.
 * initData creates the presenter and asks for the unit list and, when editing, the detail;
 * bindProductUnit and bindProductDetail then fill the dialog and the form. The category id and
 * unit value live in fields updated by the detail, the unit dialog and onActivityResult, and
 * submitProduct reads them together with product_pics once any upload has finished through
 * upLoadPicSuccess.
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
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.adapter.ImageSelectAdapter;
import com.pelmeto.liao.module.edit.entity.ProductBeanDetail;
import com.pelmeto.liao.module.edit.presenter.EditProductPresenter;
import com.pelmeto.liao.module.edit.view.iface.IEditProductView;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;

public class EditProductActivity extends BaseActivity implements IEditProductView {

    private EditProductPresenter editProductPresenter;
    /**
     * Product id from KEY_ID; 0 means a new product, and otherwise the detail is loaded and
     * product_id is added to the request.
     */
    private int mId;
    private ImageSelectAdapter mAdapter;
    private final int maxSelect = 6;
    /**
     * Null until bindProductUnit runs, so tapping the unit row before then does nothing.
     */
    private ActionSheetDialog productUnitDailog;
    /**
     * Request code matched in onActivityResult to recognise the category screen's reply.
     */
    private final int REQUEST_CATEGORY = 10;
    /**
     * Category id sent as three_cate_id; set from the detail or the category result, and 0 if
     * neither has happened.
     */
    private int three_cate_id;
    private TextView priceUnitTv;
    private TextView categoryTv;
    /**
     * Comma-joined picture paths sent as product_pics; seeded from the detail and rebuilt before
     * each submit.
     */
    private String product_pics = "";
    /**
     * Unit value sent as unit_name; a dialog pick stores the item's value while the label shows
     * its title, and the detail uses the saved unit_name for both.
     */
    private String product_unit = "";

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_edit_product);
    }

    @Override
    protected void initView() {
        setTitleText("发布产品");
        priceUnitTv = (TextView) findViewById(R.id.priceUnitTv);
        categoryTv = (TextView) findViewById(R.id.categoryTv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The grid starts with one empty-path entry that opens the picker; every other entry opens
        // the preview with the non-empty paths and the tapped entry's index.
        mAdapter = new ImageSelectAdapter(mContext);
        AlbumFile albumBean = new AlbumFile();
        albumBean.setPath("");
        mAdapter.addData(albumBean);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<AlbumFile>() {
            @Override
            public void onItemClick(View view, AlbumFile bean) {
                if (StringUtil.isEmpty(bean.getPath())) {
                    selectPic();
                } else {
                    ArrayList<String> pathList = new ArrayList<>();

                    for (AlbumFile albumBean : mAdapter.getDatas()) {
                        if (!StringUtil.isEmpty(albumBean.getPath())) {
                            pathList.add(albumBean.getPath());
                        }
                    }
                    startActivity(new Intent(mContext, PreviewImageActivity.class).putExtra(KeyConstant.KEY_IMG_LIST, pathList).
                            putExtra(KeyConstant.KEY_POSITION, mAdapter.getDatas().indexOf(bean)));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.submitBtn).setOnClickListener(this);
        findViewById(R.id.priceUnitRl).setOnClickListener(this);
        findViewById(R.id.categoryRl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        editProductPresenter = new EditProductPresenter(this, this);
        mId = getIntent().getIntExtra("KEY_ID", 0);
        if (mId != 0) {
            editProductPresenter.getProductDetail(mId);
        }
        editProductPresenter.getProductUnit();
    }

    @Override
    public void bindProductDetail(ProductBeanDetail bean) {
        priceUnitTv.setText(bean.getUnit_name());
        categoryTv.setText(bean.getThree_cate_name());
        three_cate_id = bean.getThree_cate_id();
        product_unit = bean.getUnit_name();

        ((EditText) findViewById(R.id.nameEt)).setText(bean.getProduct_name());
        ((EditText) findViewById(R.id.priceEt)).setText(bean.getPrice());
        ((TextView) findViewById(R.id.contentEt)).setText(bean.getProduct_intro());

        //处理图片
        product_pics = bean.getProduct_pics();
        // Saved pictures become grid entries through addPrexUrlIfNeed, plus an empty tile when
        // there are fewer than six; an empty saved string leaves the initial tile in place.
        if (!StringUtil.isEmpty(product_pics)) {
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
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.priceUnitRl:
                if (productUnitDailog != null) {
                    productUnitDailog.show();
                }
                break;
            case R.id.submitBtn:
                ArrayList<String> localFilePaths = mAdapter.getLocalFilePath();
                // Local files are uploaded first, and submitProduct runs from upLoadPicSuccess.
                // With nothing local, the saved pictures still in the grid are sent.
                if (localFilePaths.size() > 0) {
                    editProductPresenter.upLoadImages(localFilePaths);
                } else {
                    product_pics = mAdapter.getRemoteFilePathStr();
                    submitProduct();
                }
                break;
            case R.id.categoryRl:
                // The chosen category comes back through onActivityResult under REQUEST_CATEGORY.
                Intent intent = new Intent(mContext, SelectProductCategoryActivity.class);
                startActivityForResult(intent, REQUEST_CATEGORY);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> backResult) {
        // Rebuilt from the saved pictures still in the grid followed by the upload result, as
        // comma-joined paths with no trailing comma.
        product_pics = "";
        for (String path : mAdapter.getRemoteFilePath()) {
            product_pics += (path + ",");
        }
        for (FileBean bean : backResult) {
            // Uploaded paths pass through StringUtil.addPrestrIf, so one saved path s and one
            // upload u give "s," followed by the processed u.
            product_pics += (StringUtil.addPrestrIf(bean.getPath()) + ",");
        }
        if (product_pics.endsWith(",")){
            product_pics = product_pics.substring(0,product_pics.length()-1);
        }
        submitProduct();
    }

    /**
     * Sends the trimmed name, price and intro with the stored unit, pictures and category id; the
     * price goes as text and an unpicked category as 0.
     */
    private void submitProduct() {
        String name = ((EditText) findViewById(R.id.nameEt)).getText().toString().trim();
        String price = ((EditText) findViewById(R.id.priceEt)).getText().toString().trim();
        String content = ((TextView) findViewById(R.id.contentEt)).getText().toString().trim();
        HashMap<String,Object> map = new HashMap<>();
        map.put("product_name",name);
        map.put("price",price);
        map.put("unit_name",product_unit);
        map.put("product_intro",content);
        map.put("product_pics",product_pics);
        map.put("three_cate_id",three_cate_id);
        if (mId!=0) {
            map.put("product_id",mId);
        }
        editProductPresenter.publishProduct(map);
    }


    @Override
    public void bindProductUnit(final ArrayList<SortItem> data) {
        productUnitDailog = new ActionSheetDialog(mContext).builder().setTitle("请选择单位")
                .addSheetItems(data, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which minus one indexes data, so which = 1 picks the first unit.
                        priceUnitTv.setText(data.get(which - 1).getTitle());
                        product_unit = data.get(which-1).getValue();
                    }
                }).create();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CATEGORY that carries a MaterialSortBean under KEY_BEAN
        // changes the category; anything else keeps the previous one.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CATEGORY) {
                //选择分类
                if (data != null) {
                    MaterialSortBean bean = (MaterialSortBean) data.getSerializableExtra(KeyConstant.KEY_BEAN);
                    if (bean != null) {
                        categoryTv.setText(bean.getCate_name());
                        three_cate_id = bean.getCate_id();
                    }
                }
            }
        }
    }

    /**
     * Allows maxSelect minus the grid's remote pictures, so 5 saved pictures leave 1 pick; the
     * grid's local files are passed as pre-checked.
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
                        // Results below maxSelect go to notifyRemoteFileWithAdd, and a full
                        // selection goes to notifyRemoteFile.
                        if (result.size()<maxSelect){
                            mAdapter.notifyRemoteFileWithAdd(result);
                        }else {
                            mAdapter.notifyRemoteFile(result);
                        }
                    }
                }).start();
    }
}
