/*
 * Lets the user search members of one group and keeps a search history stored in preferences as a
 * JSON list of strings. Pressing Enter with non-empty trimmed text saves that text to the history
 * and opens the result screen with the query and the group id taken from this activity's intent. A
 * history row either reruns its search or deletes itself. Every history change reads the stored
 * JSON, edits the list, writes it back and passes it to HistoryDataAdapter. When the result screen
 * returns OK, the list is reloaded from preferences.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.home.adapter.HistoryDataAdapter;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

/**
 * @Title: ContactMemberSearchActivity
 * @Description: 成员搜索界面
 */
public class ContactMemberSearchActivity extends BaseActivity {

    /**
     * Request code used for both ways of opening the result screen; onActivityResult reloads the
     * history only for this code.
     */
    private final int REFRESH_ADAPTER = 10;
    private HistoryDataAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_contact_search);
    }

    @Override
    protected void initView() {
        final EditText searchEt = findViewById(R.id.searchEt);
        searchEt.requestFocus();
        // The keyboard opens as soon as the screen shows, with focus already in searchEt.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter is handled, so one press starts one search.
                // Input that is empty after trimming is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!StringUtil.isEmpty(searchEt.getText().toString().trim())) {
                        KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);//软键盘消失
                        addHistoryData(searchEt.getText().toString().trim());
                        startActivityForResult(new Intent(mContext, ContactMemberSearchResultActivity.class)
                                .putExtra("KEY_TITLE", searchEt.getText().toString().trim())
                                .putExtra("KEY_GROUP_ID", getIntent().getStringExtra("KEY_GROUP_ID")), REFRESH_ADAPTER);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        // Both branches return false, so the Enter event is never consumed here.
                        return false;
                    }
                }
                return false;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ((TextView) findViewById(R.id.tvContact)).setText(Html.fromHtml("<u>查看手机联系人></u>"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 11, R.color.bg_main));
        mAdapter = new HistoryDataAdapter(mContext);
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<String>() {
            @Override
            public void onChildViewClick(View childView, String obj, int position) {
                switch (childView.getId()) {
                    case R.id.titleTv:
                        startActivityForResult(new Intent(mContext, ContactMemberSearchResultActivity.class)
                                .putExtra("KEY_TITLE", obj)
                                .putExtra("KEY_GROUP_ID", getIntent().getStringExtra("KEY_GROUP_ID")), REFRESH_ADAPTER);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        break;
                    case R.id.clearIv:
                        removeHistoryData(obj);
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // An empty stored string means no history, and the adapter stays empty.
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", "");
        if (!StringUtil.isEmpty(json)) {
            // Gson gives back a raw ArrayList; its items are the strings addHistoryData wrote.
            mAdapter.changeData(new Gson().fromJson(json, ArrayList.class));
        }
    }

    /**
     * Adds to the end and skips duplicates. Stored ["a"] with a search for "b" becomes ["a","b"];
     * searching "a" again changes nothing and writes nothing.
     */
    public void addHistoryData(String data) {
        ArrayList<String> list;
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", "");
        if (StringUtil.isEmpty(json)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(json, ArrayList.class);
        }
        if (!list.contains(data)) {
            list.add(data);
            PreferencesUtils.putString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    /**
     * Removes the first entry equal to data; when it is absent, neither the preferences nor the
     * adapter change.
     */
    public void removeHistoryData(String data) {
        ArrayList<String> list;
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", "");
        if (StringUtil.isEmpty(json)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(json, ArrayList.class);
        }
        if (list.contains(data)) {
            list.remove(data);
            PreferencesUtils.putString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    /**
     * Saving an empty string is how every loader here recognizes "no history".
     */
    public void clearHistoryData() {
        PreferencesUtils.putString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", "");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.clearTv).setOnClickListener(this);
        findViewById(R.id.tvContact).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
            case R.id.tvCancel:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.clearTv:
                clearHistoryData();
                break;
            case R.id.tvContact:
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same fade as rlBack and tvCancel, then the default key handling
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the list alone. A reload that finds an empty stored string also
        // keeps the rows that are already shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == REFRESH_ADAPTER) {
                String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_MEMBER_SEARCH_HISTORY", "");
                if (!StringUtil.isEmpty(json)) {
                    mAdapter.changeData(new Gson().fromJson(json, ArrayList.class));
                }
            }
        }
    }

}
