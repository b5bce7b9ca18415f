/*
 * Builds a tag picker from a vlayout DelegateAdapter made of pairs: a SelectFirstTagAdapter header
 * followed by a three-column SelectSecondTagAdapter grid. initData reads the mode, the earlier
 * selection text and the items from the extras, then initItems pre-checks matching items and adds
 * the pairs for that mode. The right toolbar text collects the checked items of every grid and
 * returns them with RESULT_OK. initView must create delegateAdapter, and initData must set
 * space10, before initItems runs.
 */
package com.pelmeto.liao.module.meeting.view;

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
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

public class MeetingCompanyTypeActivity extends BaseActivity {

    /**
     * 10dp converted to pixels, used for grid gaps and side margins.
     */
    private int space10;
    private DelegateAdapter delegateAdapter;
    /**
     * Earlier selection text; item texts found in it, or equal to it in DOUBLE_SINGLE_ONLY, start
     * checked.
     */
    private String content;
    private SelectMode mode;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_common_select);
    }

    @Override
    protected void initView() {
        setTitleText(getIntent().getStringExtra("KEY_TITLE"));
        setRightTvText("确定");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        space10 = ScreenUtils.dpToPxInt(mContext, 10);
        mode = (SelectMode) getIntent().getSerializableExtra(KeyConstant.KEY_MODE);
        content = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        // Unchecked cast. When the extra is missing, no adapters are added and confirm returns an
        // empty list.
        ArrayList<SortItem> beans = (ArrayList<SortItem>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (beans != null) {
            initItems(beans);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.rightTv) {
            ArrayList<SortItem> list = new ArrayList<>();
            // Header adapters are skipped by the instanceof test. Checked items come out group by
            // group, in the order each grid holds them.
            int adaptersCount = delegateAdapter.getAdaptersCount();
            DelegateAdapter.Adapter adapter;
            for (int i = 0; i < adaptersCount; i++) {
                adapter = delegateAdapter.findAdapterByIndex(i);
                if (adapter instanceof SelectSecondTagAdapter) {
                    for (SortItem item : ((SelectSecondTagAdapter) adapter).getDatas()) {
                        if (item.isChecked()) {
                            list.add(item);
                        }
                    }
                }
            }
            Intent resultIntent = new Intent();
            // Returned with RESULT_OK even when nothing is checked, as an empty list.
            resultIntent.putExtra(KeyConstant.KEY_BEAN, list);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * mode must be non-null, since a switch on a null enum throws NullPointerException. Items are
     * marked checked in place before they go to the grids.
     */
    public void initItems(ArrayList<SortItem> beans) {

        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        SelectFirstTagAdapter firstTagAdapter;
        SelectSecondTagAdapter secondTagAdapter;
        GridLayoutHelper gridHelper;
        switch (mode) {
            // Single level: one header carrying the screen title and one grid holding all the
            // beans.
            case SINGLE_SINGLE:
                firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                SortItem item = new SortItem();
                item.setTitle(getIntent().getStringExtra("KEY_TITLE"));
                item.setTip("只能选择一项");
                firstTagAdapter.addData(item);
                gridHelper = new GridLayoutHelper(3);
                gridHelper.setGap(space10);
                gridHelper.setMargin(space10, 0, space10, 0);
                gridHelper.setAutoExpand(false);
                secondTagAdapter = new SelectSecondTagAdapter(mContext, gridHelper, 2);
                secondTagAdapter.setSelectType(mode);
                if (!StringUtil.isEmpty(content)) {
                    for (SortItem secondItem : beans) {
                        // contains is a substring test, so a short item text inside longer content
                        // also matches. The break stops at the first match, so at most one item
                        // starts checked.
                        if (content.contains(secondItem.getItem())) {
                            secondItem.setChecked(true);
                            break;
                        }
                    }
                }
                secondTagAdapter.addData(beans);
                adapters.add(firstTagAdapter);
                adapters.add(secondTagAdapter);
                break;
            case SINGLE_MULTI:
                firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                item = new SortItem();
                item.setTitle(getIntent().getStringExtra("KEY_TITLE"));
                item.setTip("可以选择多项");
                firstTagAdapter.addData(item);
                gridHelper = new GridLayoutHelper(3);
                gridHelper.setGap(space10);
                gridHelper.setMargin(space10, 0, space10, 0);
                gridHelper.setAutoExpand(false);
                secondTagAdapter = new SelectSecondTagAdapter(mContext, gridHelper, 2);
                secondTagAdapter.setSelectType(mode);
                // Every item whose text occurs in content is checked, since several may be chosen
                // in this mode.
                if (!StringUtil.isEmpty(content)) {
                    for (SortItem secondItem : beans) {
                        if (content.contains(secondItem.getItem())) {
                            secondItem.setChecked(true);
                        }
                    }
                }
                secondTagAdapter.addData(beans);
                adapters.add(firstTagAdapter);
                adapters.add(secondTagAdapter);

                break;
            case DOUBLE_SINGLE:
                // Two levels: each bean is a group whose own row is the header and whose children
                // fill its grid, giving two adapters per bean. Every matching child in every group
                // is pre-checked.
                for (SortItem firstItem : beans) {
                    firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    firstItem.setTip("只能选择一项");
                    firstTagAdapter.addData(firstItem);
                    gridHelper = new GridLayoutHelper(3);
                    gridHelper.setGap(space10);
                    gridHelper.setMargin(space10, 0, space10, 0);
                    gridHelper.setAutoExpand(false);
                    secondTagAdapter = new SelectSecondTagAdapter(mContext, gridHelper, 2);
                    secondTagAdapter.setSelectType(mode);
                    if (!StringUtil.isEmpty(content)) {
                        for (SortItem secondItem : firstItem.getChildren()) {
                            if (content.contains(secondItem.getItem())) {
                                secondItem.setChecked(true);
                            }
                        }
                    }

                    secondTagAdapter.addData(firstItem.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;
            case DOUBLE_MULTI:
                // Same layout and matching as DOUBLE_SINGLE; only the tip text differs.
                for (SortItem firstItem : beans) {
                    firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    firstItem.setTip("可以选择多项");
                    firstTagAdapter.addData(firstItem);
                    gridHelper = new GridLayoutHelper(3);
                    gridHelper.setGap(space10);
                    gridHelper.setMargin(space10, 0, space10, 0);
                    gridHelper.setAutoExpand(false);
                    secondTagAdapter = new SelectSecondTagAdapter(mContext, gridHelper, 2);
                    secondTagAdapter.setSelectType(mode);
                    if (!StringUtil.isEmpty(content)) {
                        for (SortItem secondItem : firstItem.getChildren()) {
                            if (content.contains(secondItem.getItem())) {
                                secondItem.setChecked(true);
                            }
                        }
                    }
                    secondTagAdapter.addData(firstItem.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;
            case DOUBLE_SINGLE_ONLY:
                for (SortItem firstItem : beans) {
                    firstTagAdapter = new SelectFirstTagAdapter(mContext, 1);
                    firstItem.setTip("只能选择一项");
                    firstTagAdapter.addData(firstItem);
                    gridHelper = new GridLayoutHelper(3);
                    gridHelper.setGap(space10);
                    gridHelper.setMargin(space10, 0, space10, 0);
                    gridHelper.setAutoExpand(false);
                    secondTagAdapter = new SelectSecondTagAdapter(mContext, gridHelper, 2);
                    secondTagAdapter.setSelectType(mode);
                    if (!StringUtil.isEmpty(content)) {
                        for (SortItem secondItem : firstItem.getChildren()) {
                            // Uses equals here, so only a child whose text is the whole content
                            // string is checked. For content "A,B" no child matches.
                            if (content.equals(secondItem.getItem())) {
                                secondItem.setChecked(true);
                            }
                        }
                    }
                    secondTagAdapter.addData(firstItem.getChildren());
                    adapters.add(firstTagAdapter);
                    adapters.add(secondTagAdapter);
                }
                break;

        }
        // All adapters are added in one call; a mode with no case above adds nothing.
        delegateAdapter.addAdapters(adapters);
    }
}
