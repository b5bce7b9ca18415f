/*
 * Shows an advanced filter screen with two tag groups, gongyi and gongneng, and returns the
 * checked tags to the calling screen. Each group is drawn as title rows, each followed by a
 * three-column grid of selectable child tags. CmfDataPresenter loads both groups and calls back
 * bindGongyi and bindGongneng. Each of those builds one vlayout DelegateAdapter for its group and
 * pre-checks the children whose ids appear in comma-separated selections saved in preferences. The
 * two header tabs swap which layout manager and adapter pair the single RecyclerView shows. Reset
 * unchecks everything and clears the saved strings, while confirm collects the checked tags and
 * either returns them or shows an upgrade dialog to users without a CMF VIP level.
 */
package com.pelmeto.liao.module.cmf.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cmf.presenter.CmfDataPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IGaojisaixuanView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.adapter.SelectFirstTagAdapter;
import com.pelmeto.liao.module.edit.adapter.SelectSecondTagAdapter;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GaojisaixuanActivity extends BaseActivity implements IGaojisaixuanView {
    private CmfDataPresenter cmfDataPresenter;//cmf 通道 大分类数据
    /**
     * Each group keeps its own layout manager and DelegateAdapter, so switching tabs only swaps
     * the pair on the RecyclerView, and each adapter keeps its sub-adapters and checked state
     * across switches.
     */
    private VirtualLayoutManager layoutManagerGongyi; // 内容区域
    private VirtualLayoutManager layoutManagerGongneng; // 内容区域
    private DelegateAdapter mAdapterGongyi;
    private DelegateAdapter mAdapterGongneng;

    private RecyclerView recyclerView;
    private String gongyiSelect;//工艺选中tag，被选中的是用逗号分隔的字符串
    private String gongnengSelect;//功能选中tag，被选中的是用逗号分隔的字符串

    /**
     * Ten dp converted to pixels in initData; both bind methods use it for the grid gap and the
     * left and right margins.
     */
    private int space10;
    private LinearLayout gongyiLl;
    private LinearLayout gongnengLl;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_gaoji_saixuan);
    }

    @Override
    protected void initView() {
        setTitleText("高级筛选");
        gongyiLl = findViewById(R.id.gongyiLl);
        // The gongyi tab starts highlighted because bindGongyi attaches the gongyi adapter to the
        // list, so the highlight matches the content shown first.
        gongyiLl.setSelected(true);
        gongnengLl = findViewById(R.id.gongnengLl);
        recyclerView = findViewById(R.id.recyclerView);

        // Both pairs are created before any data arrives, so the tab handlers and the reset and
        // confirm loops have targets from the start; until a bind runs, an adapter holds zero
        // sub-adapters and those loops do nothing.
        layoutManagerGongyi = new VirtualLayoutManager(mContext);
        layoutManagerGongneng = new VirtualLayoutManager(mContext);
        mAdapterGongyi = new DelegateAdapter(layoutManagerGongyi, true);
        mAdapterGongneng = new DelegateAdapter(layoutManagerGongneng, true);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.gongyiLl).setOnClickListener(this);
        findViewById(R.id.gongnengLl).setOnClickListener(this);
        findViewById(R.id.resetTv).setOnClickListener(this);
        findViewById(R.id.comfirmTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both requests start as soon as the screen loads its data; the results come back through
        // bindGongneng and bindGongyi.
        cmfDataPresenter = new CmfDataPresenter(this,this);
        //初始化 工艺 功能 通道
        cmfDataPresenter.getGongneng();
        cmfDataPresenter.getGongyi();

        // space10 and the two saved selection strings are read here and used later by the bind
        // methods to lay out the grids and pre-check tags; with the empty default, no tag is
        // pre-checked.
        space10 = ScreenUtils.dpToPxInt(mContext, 10);
        gongyiSelect = PreferencesUtils.getString(mContext,"gongyiSelect","");
        gongnengSelect = PreferencesUtils.getString(mContext,"gongnengSelect","");
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            // Tab switch: clears the other tab's highlight, highlights the tapped one and puts
            // that group's manager and adapter on the shared RecyclerView.
            case R.id.gongyiLl:
                gongnengLl.setSelected(false);
                view.setSelected(true);
                recyclerView.setLayoutManager(layoutManagerGongyi);
                recyclerView.setAdapter(mAdapterGongyi);
                break;
            case R.id.gongnengLl:
                gongyiLl.setSelected(false);
                view.setSelected(true);
                recyclerView.setLayoutManager(layoutManagerGongneng);
                recyclerView.setAdapter(mAdapterGongneng);
                break;
            case R.id.resetTv:
                // 重置
                // 工艺 功能 取消选择状态
                for (int i = 0; i < mAdapterGongyi.getAdaptersCount(); i++) {
                    DelegateAdapter.Adapter adapter = mAdapterGongyi.findAdapterByIndex(i);
                    if(adapter instanceof SelectSecondTagAdapter){
                        List<SortItem> list = ((SelectSecondTagAdapter)adapter).getDatas();
                        for (SortItem bean : list) {
                            if(bean.isChecked()){
                                bean.setChecked(false);
                            }
                        }
                    }
                }
                for (int i = 0; i < mAdapterGongneng.getAdaptersCount(); i++) {
                    DelegateAdapter.Adapter adapter = mAdapterGongneng.findAdapterByIndex(i);
                    if(adapter instanceof SelectSecondTagAdapter){
                        List<SortItem> list = ((SelectSecondTagAdapter)adapter).getDatas();
                        for (SortItem bean : list) {
                            if(bean.isChecked()){
                                bean.setChecked(false);
                            }
                        }
                    }
                }

                // The SortItem objects were changed in place, so both adapters are refreshed to
                // redraw the unchecked state.
                mAdapterGongyi.notifyDataSetChanged();
                mAdapterGongneng.notifyDataSetChanged();
                // 清空本地保存的工艺 功能选择
                PreferencesUtils.putString(mContext,"gongyiSelect","");
                PreferencesUtils.putString(mContext,"gongnengSelect","");
                break;
            case R.id.comfirmTv:
                // 确定
                // 判断是否是vip
                ArrayList<SortItem> list = new ArrayList();//工艺
                ArrayList<SortItem> gongnengList = new ArrayList();//功能
                // Collects checked children in adapter order, group by group; with two gongyi
                // groups where the first has tags with ids 3 and 5 checked and the second has
                // none, list ends as [3, 5].
                for (int i = 0; i < mAdapterGongyi.getAdaptersCount(); i++) {
                    DelegateAdapter.Adapter adapter = mAdapterGongyi.findAdapterByIndex(i);
                    if(adapter instanceof SelectSecondTagAdapter){
                        List<SortItem> datas = ((SelectSecondTagAdapter)adapter).getDatas();
                        for (SortItem bean : datas) {
                            if(bean.isChecked()){
                                list.add(bean);
                            }
                        }
                    }
                }

                for (int i = 0; i < mAdapterGongneng.getAdaptersCount(); i++) {
                    DelegateAdapter.Adapter adapter = mAdapterGongneng.findAdapterByIndex(i);
                    if(adapter instanceof SelectSecondTagAdapter){
                        List<SortItem> datas = ((SelectSecondTagAdapter)adapter).getDatas();
                        for (SortItem bean : datas) {
                            if(bean.isChecked()){
                                gongnengList.add(bean);
                            }
                        }
                    }
                }


                // Only a positive cmf_vip_level returns the selection: both lists go back as
                // RESULT_OK extras under the KeyConstant list keys and the screen closes. At zero
                // or below, the screen stays open with its checks intact and shows the upgrade
                // dialog.
                if(AppApplication.getInstance().getUserInfoBean().getCmf_vip_level()> 0) {
                    Intent intent = new Intent();
                    intent.putExtra(KeyConstant.KEY_LIST_GONGYI, list);
                    intent.putExtra(KeyConstant.KEY_LIST_GONGNENG, gongnengList);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    createKaitongVipDialog();
                }
                break;
        }
    }


    /**
     * Builds and shows a centred upgrade prompt that a tap outside does not close; the close icon
     * only dismisses it, while the open button dismisses it and opens the common web view titled
     * with the CMF VIP introduction string.
     */
    private void createKaitongVipDialog(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip, null);
        ImageView imgClose = view.findViewById(R.id.img_close);
        TextView tvKaitong = view.findViewById(R.id.tvKaitong);
        ((TextView)view.findViewById(R.id.tvTip)).setText("开通CMF会员即可查看");

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        // Window attributes make the dialog span the full screen width and wrap its content
        // height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvKaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE",getString(R.string.cmf_vip_introduce))
                );
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        // The fade transition is applied after super.finish, so the confirm path and any other
        // call to finish leave with the same animation.
        super.finish();
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
    }

    /**
     * For each top-level SortItem, appends a title adapter and a three-column grid of its children
     * in multi-select mode, so two groups give four sub-adapters ordered title, grid, title, grid;
     * the set goes into mAdapterGongyi and is shown at once.
     */
    @Override
    public void bindGongyi(ArrayList<SortItem> list) {
        List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
        SelectFirstTagAdapter tagAdapter;
        for (SortItem bean : list) {
            tagAdapter = new SelectFirstTagAdapter(mContext,1);// 设置第一个标题 大标题
            bean.setTip("可以选择多项");
            tagAdapter.addData(bean);

            GridLayoutHelper helper = new GridLayoutHelper(3);//网格布局
            helper.setGap(space10);//同行item间距
            helper.setMargin(space10,0,space10,0);
            // With auto-expand off, a last row holding fewer than three tags keeps normal column
            // widths instead of stretching.
            helper.setAutoExpand(false);

            SelectSecondTagAdapter secondTagAdapter = new SelectSecondTagAdapter(mContext,helper,2);
            secondTagAdapter.setSelectType(SelectMode.DOUBLE_MULTI);
            // 遍历选中工艺 设选中
            if(!StringUtil.isEmpty(gongyiSelect)) {
                String[] split = gongyiSelect.split(",");
                for (String s : split) {
                    for (SortItem item : bean.getChildren()) {
                        if(s.equals(""+item.getId())){
                            item.setChecked(true);
                        }
                    }
                }
            }
            secondTagAdapter.addData(bean.getChildren());
            mAdapters.add(tagAdapter);
            mAdapters.add(secondTagAdapter);
        }
        mAdapterGongyi.addAdapters(mAdapters);

        // Only the gongyi group is attached here, to match the tab highlighted in initView; the
        // gongneng group reaches the list when its tab is tapped.
        recyclerView.setLayoutManager(layoutManagerGongyi);
        recyclerView.setAdapter(mAdapterGongyi);
    }

    /**
     * Builds the gongneng group the same way as bindGongyi, but in single-select mode, and only
     * adds the sub-adapters to mAdapterGongneng without putting it on the RecyclerView.
     */
    @Override
    public void bindGongneng(ArrayList<SortItem> list) {
        List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
        SelectFirstTagAdapter tagAdapter;
        for (SortItem bean : list) {
            tagAdapter = new SelectFirstTagAdapter(mContext,1);// 设置第一个标题 大标题
            bean.setTip("可以选择一项");
            tagAdapter.addData(bean);

            GridLayoutHelper helper = new GridLayoutHelper(3);//网格布局
            helper.setGap(space10);//同行item间距
            helper.setMargin(space10,0,space10,0);
            helper.setAutoExpand(false);

            SelectSecondTagAdapter secondTagAdapter = new SelectSecondTagAdapter(mContext,helper,2);
            secondTagAdapter.setSelectType(SelectMode.DOUBLE_SINGLE);
            // 遍历选中功能 设选中
            if(!StringUtil.isEmpty(gongnengSelect)) {
                String[] split = gongnengSelect.split(",");
                for (String s : split) {
                    for (SortItem item : bean.getChildren()) {
                        if(s.equals(""+item.getId())){
                            item.setChecked(true);
                        }
                    }
                }
            }
            secondTagAdapter.addData(bean.getChildren());
            mAdapters.add(tagAdapter);
            mAdapters.add(secondTagAdapter);
        }
        mAdapterGongneng.addAdapters(mAdapters);
    }
}
