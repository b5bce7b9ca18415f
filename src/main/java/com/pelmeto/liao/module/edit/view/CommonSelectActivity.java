/*
 * Shows a screen of selectable tags and returns the checked ones to the caller. The intent
 * supplies a title, a SelectMode, a type and content, which is a string of preselected ids. For
 * the maturity type, initData builds the ten levels 0 to 9 locally. For the industry type, and for
 * any other type (used as a parent id), the data is requested from SelectPresenter, and bindTags
 * builds the groups from the list it is given. Each group is a title adapter followed by a
 * three-column SelectSecondTagAdapter, all held in one DelegateAdapter. The right toolbar text
 * gathers every checked item and returns them with RESULT_OK.
 */
package com.pelmeto.liao.module.edit.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.adapter.SelectFirstTagAdapter;
import com.pelmeto.liao.module.edit.adapter.SelectSecondTagAdapter;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.edit.entity.TagType;
import com.pelmeto.liao.module.edit.presenter.SelectPresenter;
import com.pelmeto.liao.module.edit.view.iface.ISelectView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些简单的基础标签选择
 */
public class CommonSelectActivity extends BaseActivity implements ISelectView {

    private SelectPresenter selectPresenter;
    private DelegateAdapter delegateAdapter;
    /**
     * 10dp converted to pixels, used as both the grid gap and the left and right margin of every
     * tag grid.
     */
    private int space10;
    /**
     * Read from the intent in initData and switched on in bindTags, so it must be set before data
     * arrives; switching on a null enum throws NullPointerException.
     */
    private SelectMode mode;//选择模式
    /**
     * Ids already selected. The single-level single mode and the maturity list compare the whole
     * string against one id. The other modes split it on commas first.
     */
    private String content ;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_common_select);
    }

    @Override
    protected void initView() {
        // The same KEY_TITLE extra is reused as the group heading in the maturity list and in both
        // single-level modes.
        setTitleText(getIntent().getStringExtra("KEY_TITLE"));
        setRightTvText("确定");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the pool attached to this RecyclerView.
        viewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // Created before the type branches below, because two of them call it immediately.
        selectPresenter = new SelectPresenter(this,this);
        space10 = ScreenUtils.dpToPxInt(mContext,10);
        mode = (SelectMode) getIntent().getSerializableExtra(KeyConstant.KEY_MODE);
        content  =  getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        // Defaults to 0 when the extra is missing. The value picks where the tags come from.
        int type =getIntent().getIntExtra("KEY_TYPE",0);
        // Maturity needs no request: the list is built here and added straight to the
        // DelegateAdapter.
        if(type == TagType.CHENGSHUDU.getType()){//成熟度
            ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            SelectFirstTagAdapter tagTitleAdapter = new SelectFirstTagAdapter(mContext, 1);
            SortItem tagTitle = new SortItem();
            tagTitle.setTitle(getIntent().getStringExtra("KEY_TITLE"));
            tagTitle.setTip("只能选择一项");
            tagTitleAdapter.addData(tagTitle);
            // Same grid settings as every group built in bindTags: three columns, gap and side
            // margins of space10, no vertical margin.
            GridLayoutHelper tagGridLayoutHelper = new GridLayoutHelper(3);
            tagGridLayoutHelper.setGap(space10);
            tagGridLayoutHelper.setMargin(space10, 0, space10, 0);
            tagGridLayoutHelper.setAutoExpand(false);
            SelectSecondTagAdapter tagContentAdapter = new SelectSecondTagAdapter(mContext, tagGridLayoutHelper, 2);
            tagContentAdapter.setSelectType(mode);

            ArrayList<SortItem> dates = new ArrayList<>();
            // Each id equals its level, so content is matched against the strings "0" to "9".
            dates.add(new SortItem(0,"0级"));
            dates.add(new SortItem(1,"1级"));
            dates.add(new SortItem(2,"2级"));
            dates.add(new SortItem(3,"3级"));
            dates.add(new SortItem(4,"4级"));
            dates.add(new SortItem(5,"5级"));
            dates.add(new SortItem(6,"6级"));
            dates.add(new SortItem(7,"7级"));
            dates.add(new SortItem(8,"8级"));
            dates.add(new SortItem(9,"9级"));
            // The whole content string is compared with each id and the first match is checked.
            // For example, content "3" checks the level-3 item, while "3,5" checks nothing because
            // it is not split here.
            if(!StringUtil.isEmpty(content)){
                for(SortItem item : dates){
                    if(content.equals(""+item.getId())){
                        item.setChecked(true);
                        break;
                    }
                }
            }

            tagContentAdapter.addData(dates);
            adapters.add(tagTitleAdapter);
            adapters.add(tagContentAdapter);
            delegateAdapter.addAdapters(adapters);
        }else if(type  == TagType.USER_HANGYE.getType()){//行业标签
            // Industry tags are requested from the presenter instead of built locally.
            selectPresenter.getUserHangye();
        }else{
            // Any type that is neither maturity nor industry is sent as the parent id of the tags
            // to fetch.
            int pid = type;
            selectPresenter.getTags(pid);
        }
    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            // Walks every adapter in DelegateAdapter order and keeps only SelectSecondTagAdapter
            // ones, so title adapters are skipped. Checked items are returned in display order. If
            // none are checked, an empty list is still returned with RESULT_OK.
            case R.id.rightTv:
                ArrayList<SortItem> tagContents = new ArrayList<>();
                int adapterCount = delegateAdapter.getAdaptersCount();
                for(int i=0;i<adapterCount;i++){
                    DelegateAdapter.Adapter aAdapter =  delegateAdapter.findAdapterByIndex(i);
                    if(aAdapter instanceof SelectSecondTagAdapter){
                        List<SortItem> data = ((SelectSecondTagAdapter) aAdapter).getDatas();
                        for(SortItem item : data){
                            if(item.isChecked())tagContents.add(item);
                        }
                    }
                }

                Intent intent = new Intent();
                // An ArrayList resolves to the Serializable overload of putExtra, so the SortItem
                // elements are serialized with the list.
                intent.putExtra(KeyConstant.KEY_LIST,tagContents);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            default:break;
        }
    }

    /**
     * 按选择模式生成标签列表，并勾选已选中的标签
     */
    @Override
    public void bindTags(ArrayList<SortItem> data) {
        // Groups are gathered here and added in one call after the switch. A mode without a case
        // leaves this list empty and adds nothing.
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        switch (mode){
            // Single level, single choice: one heading taken from KEY_TITLE over one grid holding
            // all items of data.
            case SINGLE_SINGLE://单级单选
                SelectFirstTagAdapter tagTitleAdapter = new SelectFirstTagAdapter(mContext, 1);
                SortItem tagTitle = new SortItem();
                tagTitle.setTitle(getIntent().getStringExtra("KEY_TITLE"));
                tagTitle.setTip("只能选择一项");
                tagTitleAdapter.addData(tagTitle);
                GridLayoutHelper tagGridLayoutHelper = new GridLayoutHelper(3);
                tagGridLayoutHelper.setGap(space10);
                tagGridLayoutHelper.setMargin(space10, 0, space10, 0);
                tagGridLayoutHelper.setAutoExpand(false);
                SelectSecondTagAdapter tagContentAdapter = new SelectSecondTagAdapter(mContext, tagGridLayoutHelper, 2);
                tagContentAdapter.setSelectType(mode);
                // Matches the whole content against each id and stops at the first hit. For
                // example, "12" checks item 12, and "12,15" checks nothing.
                if(!StringUtil.isEmpty(content)){
                    for(SortItem item : data){
                        if(content.equals(""+item.getId())){
                            item.setChecked(true);
                            break;
                        }
                    }

                }
                tagContentAdapter.addData(data);
                adapters.add(tagTitleAdapter);
                adapters.add(tagContentAdapter);
                break;
            // Single level, multiple choice: same layout as above, but content is split on commas.
            case SINGLE_MULTI://单级多选
                tagTitleAdapter = new SelectFirstTagAdapter(mContext, 1);
                tagTitle = new SortItem();
                tagTitle.setTitle(getIntent().getStringExtra("KEY_TITLE"));
                tagTitle.setTip("可以选择多项");
                tagTitleAdapter.addData(tagTitle);
                tagGridLayoutHelper = new GridLayoutHelper(3);
                tagGridLayoutHelper.setGap(space10);
                tagGridLayoutHelper.setMargin(space10, 0, space10, 0);
                tagGridLayoutHelper.setAutoExpand(false);
                tagContentAdapter = new SelectSecondTagAdapter(mContext, tagGridLayoutHelper, 2);
                tagContentAdapter.setSelectType(mode);
                if(!StringUtil.isEmpty(content)){
                    // Each part checks the first item with that id. For example, "3,7" checks
                    // items 3 and 7; an id with no matching item is ignored.
                    String[] contents = content.split(",");
                    for(String str : contents) {
                        for (SortItem item : data) {
                            if(str.equals(""+item.getId())){
                                item.setChecked(true);
                                break;
                            }
                        }
                    }
                }
                tagContentAdapter.addData(data);
                adapters.add(tagTitleAdapter);
                adapters.add(tagContentAdapter);
                break;
            // Two levels: each top-level item becomes a heading, with its tip set on the item
            // itself, and its children fill a grid beneath it. This gives two adapters per item.
            case DOUBLE_SINGLE://两级单选
                for(SortItem item : data) {
                    SelectFirstTagAdapter firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    item.setTip("只能选择一项");
                    firstTagAdapter.addData(item);
                    GridLayoutHelper helper = new GridLayoutHelper(3);
                    helper.setGap(space10);
                    helper.setMargin(space10, 0, space10, 0);
                    helper.setAutoExpand(false);
                    SelectSecondTagAdapter secondTagAdapter = new SelectSecondTagAdapter(mContext, helper, 2);
                    secondTagAdapter.setSelectType(mode);
                    // Without a break, every child whose id appears in content is checked. For
                    // example, "4,9" checks both children 4 and 9, whichever groups they are in.
                    if(!StringUtil.isEmpty(content)){
                        String[] contents = content.split(",");
                        for(String str : contents) {
                            for (SortItem sortItem : item.getChildren()) {
                                if(str.equals(""+sortItem.getId())){
                                    sortItem.setChecked(true);
                                }
                            }
                        }
                    }
                    secondTagAdapter.addData(item.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;
            // Built the same way as DOUBLE_SINGLE, with the multiple-choice tip.
            case DOUBLE_MULTI://两级多选
                for(SortItem item : data) {
                    SelectFirstTagAdapter firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    item.setTip("可以选择多项");
                    firstTagAdapter.addData(item);
                    GridLayoutHelper helper = new GridLayoutHelper(3);
                    helper.setGap(space10);
                    helper.setMargin(space10, 0, space10, 0);
                    helper.setAutoExpand(false);
                    SelectSecondTagAdapter secondTagAdapter = new SelectSecondTagAdapter(mContext, helper, 2);
                    secondTagAdapter.setSelectType(mode);
                    if(!StringUtil.isEmpty(content)){
                        String[] contents = content.split(",");
                        for(String str : contents) {
                            for (SortItem sortItem : item.getChildren()) {
                                if(str.equals(""+sortItem.getId())){
                                    sortItem.setChecked(true);
                                }
                            }
                        }
                    }
                    secondTagAdapter.addData(item.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;
            // Built the same way as DOUBLE_SINGLE. Only the mode passed to setSelectType differs.
            case DOUBLE_SINGLE_ONLY://两级单选
                for(SortItem item : data) {
                    SelectFirstTagAdapter firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    item.setTip("只能选择一项");
                    firstTagAdapter.addData(item);
                    GridLayoutHelper helper = new GridLayoutHelper(3);
                    helper.setGap(space10);
                    helper.setMargin(space10, 0, space10, 0);
                    helper.setAutoExpand(false);
                    SelectSecondTagAdapter secondTagAdapter = new SelectSecondTagAdapter(mContext, helper, 2);
                    secondTagAdapter.setSelectType(mode);
                    if(!StringUtil.isEmpty(content)){
                        String[] contents = content.split(",");
                        for(String str : contents) {
                            for (SortItem sortItem : item.getChildren()) {
                                if(str.equals(""+sortItem.getId())){
                                    sortItem.setChecked(true);
                                }
                            }
                        }
                    }
                    secondTagAdapter.addData(item.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;
            default:
                break;
        }
        // Existing adapters are not cleared first, so a second call to bindTags appends its groups
        // after the earlier ones.
        delegateAdapter.addAdapters(adapters);
    }
}
