/*
 * Manages the tags under the category id passed in the KEY_CATEGORY extra. It loads the existing
 * tags into a three-column grid through ContactPresenter, deletes a tag when its clear icon is
 * tapped, and adds a new tag from the text field. The presenter answers through the
 * IContactTagView methods getTag, addTag and deleteTag. addTag closes the screen and returns the
 * new tag's text.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.adapter.TagEditAdapter;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactTagView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TagAddActivity extends BaseActivity implements IContactTagView {
    private EditText tagEt;
    private ContactPresenter mContactPresenter;
    private TagEditAdapter mAdapter;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_tag_add);
        setTitleText("添加标签");
        setRightTvText("确定");
    }

    @Override
    protected void initView() {
        tagEt = findViewById(R.id.tagEt);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new TagEditAdapter(mContext);
        // Reacts only to taps on the clearIv child, and the other child views are ignored.
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<SortItem>() {
            @Override
            public void onChildViewClick(View childView, SortItem item, int position) {
                if(childView.getId()==R.id.clearIv){
                    // The row is removed from the grid before the server delete is sent, and the
                    // empty deleteTag callback does not put it back.
                    mAdapter.getDatas().remove(item);
                    mAdapter.notifyItemRemoved(position);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", item.getId());
                    mContactPresenter.deleteTag(map);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The presenter is created here, and the clear-icon listener and right button both call
        // it, so they depend on initData having run.
        mContactPresenter=new ContactPresenter(this,this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("parent_id",getIntent().getStringExtra("KEY_CATEGORY"));
        mContactPresenter.getTag(map);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rightTv:
               // The text is trimmed. Blank input does not add a tag; the screen just closes with
               // RESULT_OK and no data.
               String tag= tagEt.getText().toString().trim();
               if(!StringUtil.isEmpty(tag)){
                   HashMap<String, Object> map = new HashMap<>();
                   map.put("parent_id",getIntent().getStringExtra("KEY_CATEGORY"));
                   map.put("title",tag);
                   mContactPresenter.addTag(map);
               }else{
                   setResult(RESULT_OK);
                   finish();
               }
                break;
        }
    }

    @Override
    public void addTag(SortItem sortItem) {
        Intent intent = new Intent();
        // The caller receives the added tag's getItem text under KEY_CONTENT.
        intent.putExtra(KeyConstant.KEY_CONTENT, sortItem.getItem());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void deleteTag(String msg) {

    }

    @Override
    public void getTag(ArrayList<SortItem> items) {
        // The hint view is shown only when at least one tag comes back, so a null or empty list
        // leaves the grid empty and the hint in its layout state.
        if(items!=null&&items.size()>0){
            findViewById(R.id.tipTv).setVisibility(View.VISIBLE);
            mAdapter.addData(items);
        }
    }
}
