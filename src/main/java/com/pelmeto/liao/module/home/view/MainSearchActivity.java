/*
 * Search entry screen that keeps a search history as a JSON list of strings in preferences under
 * KEY_SEARCH_HISTORY and shows it in a RecyclerView. Pressing enter in the search box records a
 * non-blank term and opens MainSearchDataActivity. Tapping a history row searches that term again,
 * its clear icon removes it, and clearTv wipes the whole list. addHistoryData and
 * removeHistoryData each re-read the stored JSON, change it, write it back and push that same list
 * into the adapter, so preferences stay the source of truth. A RESULT_OK return for
 * REFRESH_ADAPTER reloads the list from preferences.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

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

public class MainSearchActivity extends BaseActivity {

    /**
     * Request code for both search launches. onActivityResult checks it before reloading the
     * history.
     */
    private final int REFRESH_ADAPTER = 10;
    private HistoryDataAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_main_search);
    }

    @Override
    protected void initView() {
        final EditText searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both key down and key up, so checking ACTION_DOWN stops one
                // enter press from saving and launching twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                    // A blank term is not saved, but the search screen still opens below with an
                    // empty title.
                    if (!StringUtil.isEmpty(searchEt.getText().toString().trim())) {
                        addHistoryData(searchEt.getText().toString().trim());
                    }
                    startActivityForResult(new Intent(mContext, MainSearchDataActivity.class).putExtra("KEY_TITLE", searchEt.getText().toString().trim()), REFRESH_ADAPTER);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new HistoryDataAdapter(mContext);
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<String>() {
            @Override
            public void onChildViewClick(View view, final String data, int position) {
                switch (view.getId()) {
                    // The row title re-runs that term's search, and the clear icon deletes only
                    // that entry.
                    case R.id.titleTv:
                        startActivityForResult(new Intent(mContext, MainSearchDataActivity.class).putExtra("KEY_TITLE", data), REFRESH_ADAPTER);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        break;
                    case R.id.clearIv:
                        removeHistoryData(data);
                        break;
                }


            }
        });
        recyclerView.setAdapter(mAdapter);
        String jsonData = PreferencesUtils.getString(mContext, "KEY_SEARCH_HISTORY", "");
        if (!StringUtil.isEmpty(jsonData)) {
            // Using the raw ArrayList.class works because the stored JSON is an array of strings,
            // which Gson reads back as String elements.
            mAdapter.changeData(new Gson().fromJson(jsonData, ArrayList.class));
        }
    }

    public void addHistoryData(String data) {
        String jsonData = PreferencesUtils.getString(mContext, "KEY_SEARCH_HISTORY", "");
        ArrayList<String> list;
        if (StringUtil.isEmpty(jsonData)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(jsonData, ArrayList.class);
        }
        // Duplicates are ignored: an existing term keeps its place and nothing is written. For
        // example, ["a","b"] plus "a" stays unchanged, while plus "c" becomes ["a","b","c"].
        if (!list.contains(data)) {
            list.add(data);
            PreferencesUtils.putString(mContext, "KEY_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    public void removeHistoryData(String data) {
        String jsonData = PreferencesUtils.getString(mContext, "KEY_SEARCH_HISTORY", "");
        ArrayList<String> list;
        if (StringUtil.isEmpty(jsonData)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(jsonData, ArrayList.class);
        }
        // addHistoryData never stores duplicates, so removing the first match takes the term out
        // completely.
        if (list.contains(data)) {
            list.remove(data);
            PreferencesUtils.putString(mContext, "KEY_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    public void clearHistoryData() {
        // An empty string is stored instead of "[]". Every reader treats empty as no history and
        // keeps or builds an empty list.
        PreferencesUtils.putString(mContext, "KEY_SEARCH_HISTORY", "");
        mAdapter.clear();
        // clear alone does not redraw the list, so the adapter is notified explicitly.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.clearTv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.backIconIv:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.clearTv:
                clearHistoryData();
                break;

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with the same fade used by the back icon, then still passes
            // the key on to super.
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return refreshes the list. If the stored JSON is empty, the adapter
        // keeps its current rows.
        if (resultCode == RESULT_OK && requestCode == REFRESH_ADAPTER) {
            String jsonData = PreferencesUtils.getString(mContext, "KEY_SEARCH_HISTORY", "");
            if (!StringUtil.isEmpty(jsonData)) {
                mAdapter.changeData(new Gson().fromJson(jsonData, ArrayList.class));
            }
        }
    }
}
