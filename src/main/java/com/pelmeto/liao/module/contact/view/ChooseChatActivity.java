/*
 * Shows a list of MemberMultiBean contacts that the user picks from. ContactPresenter loads the
 * list for the type passed in the intent. bindContactList receives the result, keeps the full list
 * in mList, and shows a sorted copy, changeList, in a RecyclerView with sticky headers and an
 * alphabet SideBar. The search box filters the copy by title substring and leaves mList unchanged.
 * Which action a tap triggers depends on the share-type and category intent extras. Only share
 * type 0 with category 0 returns the tapped item to the caller and finishes.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.iface.OnRecyclerViewItemClickListener;
import com.pelmeto.liao.module.contact.adapter.ChatDataAdapter;
import com.pelmeto.liao.module.contact.entity.MemberMultiBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactChooseView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.SideBar;
import com.pelmeto.liao.wiget.StickyRecyclerHeaderViewDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class ChooseChatActivity extends BaseActivity implements IContactChooseView {
    /**
     * Holds the data currently on screen, which is sorted and may be filtered. Click positions
     * index into this data, not into mList.
     */
    private ChatDataAdapter mAdapter;
    /**
     * The complete list from the presenter. It is null until bindContactList runs, and filterData
     * does nothing while it is null.
     */
    private ArrayList<MemberMultiBean> mList;
    private LinearLayoutManager mLayoutManager;
    /**
     * Working list rebuilt on every filter. It is created in bindContactList, so mList's null
     * check in filterData also guards it.
     */
    private ArrayList<MemberMultiBean> changeList;
    private RecyclerView recyclerView;
    private int mType;
    private SideBar sideBar;
    private TextView anno;
    /**
     * Together with mShareType, selects what a tap on an item does.
     */
    private int mCategory;
    private int mShareType;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_choose_chat);
        setTitleText("选择");
    }

    @Override
    protected void initView() {
        initSearch();
        initRecyclerView();
        initSideBar();
    }

    @Override
    protected void initData() {
        // Missing extras default to 0. The default launch is therefore share type 0 with category
        // 0, which returns the selection.
        mType = getIntent().getIntExtra("KEY_TYPE", 0);
        mCategory = getIntent().getIntExtra("KEY_CATEGORY", 0);
        mShareType = getIntent().getIntExtra(KeyConstant.KEY_SHARE_TYPE, 0);
        // The activity passes itself as both constructor arguments. Results come back through
        // bindContactList from IContactChooseView.
        new ContactPresenter(this, this).getContactData(mType);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        mAdapter = new ChatDataAdapter(this);
        mAdapter.setOnRecyclerViewListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mShareType == 0) {
                    if (mCategory == 0) {
                        // Returns the tapped item under KEY_BEAN with RESULT_OK. When a search is
                        // active, position refers to the filtered list, so the item the user sees
                        // is the one returned.
                        setResult(RESULT_OK, new Intent().putExtra(KeyConstant.KEY_BEAN, (Serializable) mAdapter.getDatas().get(position)));
                        finish();
                    } else if (mCategory == 1) {
                        BannerBean article = (BannerBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                        MemberMultiBean item = mAdapter.getDatas().get(position);
                    }
                } else if (mShareType == 1) {
                    if (mCategory == 1) {
                        BannerBean article = (BannerBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                        MemberMultiBean item = mAdapter.getDatas().get(position);
                    }
                } else if (mShareType == 2) {
                    if (mCategory == 1) {
                        BannerBean article = (BannerBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                        MemberMultiBean item = mAdapter.getDatas().get(position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new StickyRecyclerHeaderViewDecoration(mAdapter));
        recyclerView.setAdapter(mAdapter);
    }

    private void initSearch() {
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press filters once. Returning false
                // still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //软键盘消失
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    filterData(et_search.getText().toString());
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box brings back the full list at once. Non-empty text does not
                // filter until Enter is pressed.
                if (StringUtil.isEmpty(s.toString())) {
                    filterData("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds changeList from mList and replaces the adapter data. An empty string keeps every
     * item. Otherwise only items whose title contains filterStr are kept, using a case-sensitive
     * substring match. For example, the titles "Anna", "Ben" and "Annie" with the filter "Ann"
     * leave "Anna" and "Annie".
     */
    private void filterData(String filterStr) {
        if (mList == null) {
            return;
        }
        changeList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            changeList.addAll(mList);
        } else {
            for (MemberMultiBean key : mList) {
                // Items with a null title are skipped instead of causing an exception.
                if (key.getTitle() != null && key.getTitle().contains(filterStr)) {
                    changeList.add(key);
                }
            }
        }
        // Sorts by MemberMultiBean's natural ordering, so filtered results keep the same relative
        // order as the full list.
        Collections.sort(changeList);
        mAdapter.clear();
        mAdapter.addData(changeList);
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        anno.setVisibility(View.GONE);
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first adapter position for the touched letter's first character. A
                // result of -1 means that section does not exist, and no scroll happens. An offset
                // of 0 puts the section at the top of the list.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    public void bindContactList(ArrayList<MemberMultiBean> mList) {
        this.mList = mList;
        // Using a fresh list means that sorting and filtering never reorder or shrink the
        // presenter's list in mList.
        changeList = new ArrayList<>();
        changeList.addAll(this.mList);
        Collections.sort(changeList);
        mAdapter.clear();
        mAdapter.addData(changeList);
    }
}
