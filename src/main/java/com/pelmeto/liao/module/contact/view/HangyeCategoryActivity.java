/*
 * A two-level industry picker that pre-checks earlier choices and returns the checked values as
 * one comma-joined string. initData records a selection limit (5 by default) and a selected count
 * of 0 on the app-wide AppApplication instance. It then reads the earlier choices and asks
 * ContactPresenter for the list. The presenter answers through getHangye(beans), which checks
 * matching children and stores the selected count. Confirm joins the checked values and returns
 * them with the caller's position. A code-999 result rebuilds content and fetches again so the new
 * list is re-checked.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.adapter.HangyeAdapter;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactHangyeView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

public class HangyeCategoryActivity extends BaseActivity implements IContactHangyeView {

    private RecyclerView recyclerView;
    private HangyeAdapter hangyeAdapter;
    private ContactPresenter mContactPresenter;
    /**
     * Comma-separated values of the chosen child items. getHangye uses it to pre-check items in
     * each freshly loaded list.
     */
    private String content = "";

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_hangye);
    }

    @Override
    protected void initView() {
        setTitleText("请选择行业");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        RecycleViewDivider itemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.color.bg_main);
        recyclerView.addItemDecoration(itemDecoration);
        hangyeAdapter = new HangyeAdapter(this);
        recyclerView.setAdapter(hangyeAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        // The limit defaults to 5 when the caller sends no count.
        int count = getIntent().getIntExtra(KeyConstant.KEY_COUNT, 5);
        AppApplication.getInstance().setHangyeMaxSize(count);
        AppApplication.getInstance().setHangyeCurrentSize(0);
        content = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        mContactPresenter.getHangye();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_comfirm:
                String content = "";
                // Only second-level children are read. A top-level item's own checked state is
                // never collected.
                for (SortItem item : hangyeAdapter.getDatas()) {
                    for (SortItem it : item.getChildren()) {
                        if (it.isChecked()) {
                            content = content + it.getValue() + ",";
                        }
                    }
                }
                // Drops the trailing comma, so "a,b," becomes "a,b". An empty result stays empty.
                if (!StringUtil.isEmpty(content) && content.endsWith(",")) {
                    content = content.substring(0, content.length() - 1);
                }
                Intent intent = new Intent();
                // Echoes the caller's position, or -1 if none was sent, so the caller knows which
                // field the result belongs to.
                intent.putExtra(KeyConstant.KEY_POSITION, getIntent().getIntExtra(KeyConstant.KEY_POSITION, -1))
                        .putExtra(KeyConstant.KEY_CONTENT, content);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                content = "";
                // Current checks are saved into content first, because the refetch replaces the
                // adapter's data and getHangye rebuilds the checks from content.
                for (SortItem item : hangyeAdapter.getDatas()) {
                    for (SortItem it : item.getChildren()) {
                        if (it.isChecked()) {
                            content = content + it.getValue() + ",";
                        }
                    }
                }
                if(data!=null){
                    // The returned text is appended right after the trailing comma, so "a,b," plus
                    // "c" gives "a,b,c".
                    content+=data.getStringExtra(KeyConstant.KEY_CONTENT);
                }
                if (!StringUtil.isEmpty(content) && content.endsWith(",")) {
                    content = content.substring(0, content.length() - 1);
                }
                mContactPresenter.getHangye();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getHangye(ArrayList<SortItem> beans) {
        // With no earlier choices, the list is shown as it arrived and the selected count stays at
        // the 0 set in initData.
        if (!StringUtil.isEmpty(content) && beans != null) {
            if (content.endsWith(",")) {
                content = content.substring(0, content.length() - 1);
            }
            String[] strs = content.split(",");
            int currentSize = 0;
            for (int i = 0; i < strs.length; i++) {
                for (SortItem item : beans) {
                    for (SortItem it : item.getChildren()) {
                        if (strs[i].equals(it.getValue())) {
                            it.setChecked(true);
                            // Each matching child is counted. A value that appears under two
                            // groups checks both and counts twice.
                            currentSize++;
                        }
                    }
                }
            }
            AppApplication.getInstance().setHangyeCurrentSize(currentSize);
        }
        // The new list replaces the old one rather than being appended to it.
        hangyeAdapter.clear();
        hangyeAdapter.addData(beans);
    }
}
