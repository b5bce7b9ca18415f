/*
 * A contact search entry screen that keeps past queries in preferences as a JSON array under
 * KEY_CONTACT_SEARCH_HISTORY. Pressing enter with non-blank text saves the trimmed query and opens
 * ContactSearchResultActivity for a result, passing this screen's KEY_TYPE and the query as
 * KEY_TITLE. Tapping a history row opens the same screen without saving anything. addHistoryData
 * and removeHistoryData update the stored JSON and the adapter together, and a RESULT_OK return
 * reloads the list from preferences.
 */
package com.pelmeto.liao.module.mine.view;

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
import com.pelmeto.liao.module.contact.view.ContactAddMobileActivity;
import com.pelmeto.liao.module.home.adapter.HistoryDataAdapter;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

public class ContactSearchActivity extends BaseActivity {
    /**
     * Request code for the result screen; onActivityResult reloads the history only for this code
     * together with RESULT_OK.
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
        final EditText searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.requestFocus();
        // Focusing the field and using SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard as the
        // screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of enter runs the search, so one press opens one result
                // screen; returning false leaves the key to the EditText's own handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!StringUtil.isEmpty(searchEt.getText().toString().trim())) {
                        KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                        addHistoryData(searchEt.getText().toString().trim());
                        startActivityForResult(new Intent(mContext, ContactSearchResultActivity.class).putExtra("KEY_TYPE", getIntent().getIntExtra("KEY_TYPE", 0)).putExtra("KEY_TITLE", searchEt.getText().toString().trim()), REFRESH_ADAPTER);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView contactTv = (TextView) findViewById(R.id.tvContact);
        contactTv.setText(Html.fromHtml("<u>查看手机联系人></u>"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 11, R.color.bg_main));
        mAdapter = new HistoryDataAdapter(mContext);
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<String>() {
            @Override
            public void onChildViewClick(View v, String s, int pos) {
                switch (v.getId()) {

                    case R.id.clearIv:
                        removeHistoryData(s);
                        break;
                    case R.id.titleTv:
                        startActivityForResult(new Intent(mContext, ContactSearchResultActivity.class).putExtra("KEY_TYPE", getIntent().getIntExtra("KEY_TYPE", 0)).putExtra("KEY_TITLE", s), REFRESH_ADAPTER);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_SEARCH_HISTORY", "");
        // Gson parses the JSON into a raw ArrayList, and this code treats its elements as the
        // stored query strings.
        if (!StringUtil.isEmpty(json))
            mAdapter.changeData((ArrayList<String>) (new Gson().fromJson(json, ArrayList.class)));
    }

    /**
     * Reads the stored list and appends s only if it is absent, then saves and displays it; for
     * example, stored ["a"] plus "b" saves ["a","b"], while adding "a" again changes nothing.
     */
    public void addHistoryData(String s) {
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_SEARCH_HISTORY", "");
        ArrayList<String> arrayList;
        if (StringUtil.isEmpty(json))
            arrayList = new ArrayList<>();
        else
            arrayList = (new Gson().fromJson(json, ArrayList.class));
        if (!arrayList.contains(s)) {
            arrayList.add(s);
            PreferencesUtils.putString(mContext, "KEY_CONTACT_SEARCH_HISTORY", new Gson().toJson(arrayList));
            mAdapter.changeData(arrayList);
        }
    }

    /**
     * Works like addHistoryData in reverse: it removes s only when present and then saves; if s is
     * not stored, neither preferences nor the adapter change.
     */
    public void removeHistoryData(String s) {
        String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_SEARCH_HISTORY", "");
        ArrayList<String> arrayList;
        if (StringUtil.isEmpty(json))
            arrayList = new ArrayList<>();
        else
            arrayList = (new Gson().fromJson(json, ArrayList.class));
        if (arrayList.contains(s)) {
            arrayList.remove(s);
            PreferencesUtils.putString(mContext, "KEY_CONTACT_SEARCH_HISTORY", new Gson().toJson(arrayList));
            mAdapter.changeData(arrayList);
        }
    }

    /**
     * Overwrites the stored history and empties the adapter directly instead of going through
     * changeData.
     */
    public void clearHistoryData() {
        PreferencesUtils.putString(mContext, "KEY_CONTACT_SEARCH_HISTORY", "");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.clearTv).setOnClickListener(this);
        findViewById(R.id.tvContact).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.clearTv:
                clearHistoryData();
                break;
            case R.id.rlBack:
            // The back arrow and cancel both close the screen with the fade transition.
            case R.id.tvCancel:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.tvContact:
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the fade transition, and the key is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result screen can change the stored history, so the list is read from preferences
        // again.
        if (resultCode == RESULT_OK && requestCode == REFRESH_ADAPTER) {
            String json = PreferencesUtils.getString(mContext, "KEY_CONTACT_SEARCH_HISTORY", "");
            if (!StringUtil.isEmpty(json))
                mAdapter.changeData((ArrayList<String>) (new Gson().fromJson(json, ArrayList.class)));
        }
    }
}
