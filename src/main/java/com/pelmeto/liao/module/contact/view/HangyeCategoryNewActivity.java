/*
 * A one-level tag picker shown as a four-column grid, loaded straight from ContactApi.getHangye
 * and returned to the caller as a comma-joined string of checked values. initView reads the
 * earlier choices and a category id, which picks the title and is also passed with the choices to
 * HangyeSingleSecondAdapter. initData records a selection limit (5 by default) and a selected
 * count of 0 on the AppApplication instance, then fetches. getContent writes the checked values
 * back into content, so the same field feeds confirm and the pre-check after a code-999 refetch.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.adapter.HangyeSingleSecondAdapter;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

public class HangyeCategoryNewActivity extends BaseActivity{

    private RecyclerView recyclerView;
    private HangyeSingleSecondAdapter hangyeAdapter;
    private String content = "";
    private int categoryId;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_hangye);
    }

    @Override
    protected void initView() {
        content = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        categoryId = getIntent().getIntExtra(KeyConstant.CATEGORY,0);
        // Only these four ids set a prompt. Any other id leaves the title unset.
        if (categoryId == 1892) {
            setTitleText("请选择行业类型");
        } else if (categoryId == 1893) {
            setTitleText("请选择功能类型");
        } else if (categoryId == 1894) {
            setTitleText("请选择材质类型");
        }  else if (categoryId == 3156) {
            setTitleText("请选择企业类型");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        hangyeAdapter = new HangyeSingleSecondAdapter(this);
        // The adapter gets the earlier choices only when some were passed.
        if(!TextUtils.isEmpty(content)){
            hangyeAdapter.setContent(content);
        }
        hangyeAdapter.setCategoryId(categoryId);
        recyclerView.setAdapter(hangyeAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int count = getIntent().getIntExtra(KeyConstant.KEY_COUNT, 5);
        AppApplication.getInstance().setHangyeMaxSize(count);
        AppApplication.getInstance().setHangyeCurrentSize(0);
        getHangye();
    }

    private void getHangye(){
        HttpRxServer.addRequest(RetrofitFactory
                .create(ContactApi.class)
                .getHangye(), this, new HttpRxCallback<ArrayList<SortItem>>(mContext) {

            @Override
            public void onReqSuccess(Response<ArrayList<SortItem>> result) {
                final ArrayList<SortItem> beans = result.getData();
                if (beans != null) {
                    // Pre-checks earlier choices by comparing them only with top-level values,
                    // since this list is flat. It also stores how many matched.
                    if (!StringUtil.isEmpty(content)) {
                        String[] strs = content.split(",");
                        if (strs != null && strs.length > 0) {
                            int currentSize = 0;
                            for (int i = 0; i < strs.length; i++) {
                                for (int j = 0; j < beans.size(); j++) {
                                    if (strs[i].equals(beans.get(j).getValue())) {
                                        beans.get(j).setChecked(true);
                                        currentSize++;
                                    }
                                }
                            }
                            AppApplication.getInstance().setHangyeCurrentSize(currentSize);
                        }
                    }
                    // Replaces the list and then appends one extra tag entry with an empty value,
                    // which always sits last.
                    hangyeAdapter.clear();
                    hangyeAdapter.addData(beans);
                    hangyeAdapter.addData(new SortItem("+添加标签",""));
                }

            }

            @Override
            public void onError(int code,String msg) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case  R.id.tv_comfirm:
                getContent();
                Intent intent = new Intent();
                intent.putExtra(KeyConstant.KEY_POSITION,getIntent().getIntExtra(KeyConstant.KEY_POSITION,-1))
                        .putExtra(KeyConstant.KEY_CONTENT,content);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:break;
        }
    }

    private void getContent(){
        // Rebuilt from the adapter's checked items. With a and c checked, the result is "a,c", and
        // with nothing checked it is empty.
        content="";
        for(SortItem item:hangyeAdapter.getDatas()){
            if(item.isChecked()){
                content=content+item.getValue()+",";
            }
        }

        if(!StringUtil.isEmpty(content) && content.endsWith(",")){
            content=content.substring(0,content.length()-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(resultCode == RESULT_OK){
            if(requestCode == 999){
               // Checks are saved into content before the refetch replaces the adapter data, so
               // the response handler can re-check them.
               getContent();
               getHangye();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
