/*
 * Lets the user pick which fill-in items a group requires and returns the picks to the caller.
 * initData loads the options for the KEY_ID passed in. getCreateOption marks any option whose
 * title matches one in the list already stored under KEY_BEAN, so earlier picks show as chosen.
 * Tapping a row toggles need on editable rows, and the add dialog creates a new option on the
 * server. Saving writes the rows with need 1 back under KEY_BEAN and finishes with RESULT_OK.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.OptionAdapter;
import com.pelmeto.liao.module.contact.entity.OptionBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactOptionView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactOptionActivity extends BaseActivity implements IContactOptionView {
    private RecyclerView recyclerView;
    private OptionAdapter optionAdapter;

    //网络请求相关
    private HashMap<String, Object> mParams;
    private ContactPresenter mContactPresenter;
    /**
     * Holds the title typed in the add dialog until addCreateOption runs, because the server reply
     * supplies only the name.
     */
    private String mOption = "";

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_option);
        setTitleText("入群填写项");
        setRightTvText("确定");

    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 1, 1, R.color.bg_main));
        optionAdapter = new OptionAdapter(this);
        optionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<OptionBean>() {
            @Override
            public void onItemClick(View view, OptionBean optionBean) {
                // Rows whose canEdit is not 1 stay unchanged. On editable rows, need 1 becomes 0
                // and any other value becomes 1, so 0 goes to 1 and back to 0.
                if (optionBean.getCanEdit() == 1) {
                    if (optionBean.getNeed() != 1) {
                        optionBean.setNeed(1);
                    } else {
                        optionBean.setNeed(0);
                    }
                }
                optionAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(optionAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_addMore).setOnClickListener(this);//添加更多
        findViewById(R.id.tv_comfirm).setOnClickListener(this);//保存
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("id", getIntent().getStringExtra("KEY_ID"));
        mContactPresenter.loadOption(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
            // The toolbar text and the save button both save.
            case R.id.tv_comfirm:
                getChecked();
                break;
            case R.id.tv_addMore:
                showDialog();
                break;
        }
    }

    private void getChecked() {
        //获取已经选择的数据
        ArrayList<OptionBean> checkedList = new ArrayList<>();
        // Only need == 1 counts as chosen. The list goes back through the app value stack rather
        // than the result Intent, so the caller must read KEY_BEAN after RESULT_OK.
        for (OptionBean optionBean : optionAdapter.getDatas()) {
            if (optionBean.getNeed() == 1) {
                checkedList.add(optionBean);
            }
        }
        AppApplication.getInstance().getValueStack().put(KeyConstant.KEY_BEAN, checkedList);
        setResult(RESULT_OK);
        finish();
    }

    private void showDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_create_option, null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et_content = contentView.findViewById(R.id.et_option);
                String content = et_content.getText().toString().trim();
                // An empty or blank name shows a toast and leaves the dialog open. Only a
                // non-empty name closes it and sends the request.
                if (StringUtil.isEmpty(content)) {
                    showToast("填写项名称不能为空！");
                    return;
                } else {
                    dialog.dismiss();
                    addNewOption(content);

                }
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void addNewOption(String content) {
        mOption = content;
        HashMap<String, Object> map = new HashMap<>();
        map.put("group_id", getIntent().getStringExtra("KEY_ID"));
        map.put("title", content);
        mContactPresenter.addNewOption(map);
    }

    @Override
    public void getCreateOption(ArrayList<OptionBean> options) {
        // Matching uses title equals, so every loaded option that shares a title with a stored
        // pick gets need 1. With no stored list, every option keeps the need it arrived with.
        ArrayList<OptionBean> list = (ArrayList<OptionBean>) AppApplication.getInstance().getValueStack().get(KeyConstant.KEY_BEAN);
        if (list != null) {
            for (OptionBean optionBean : list) {
                for (OptionBean _optionBean : options) {
                    if (optionBean.getTitle().equals(_optionBean.getTitle())) {
                        _optionBean.setNeed(1);
                    }
                }
            }
        }
        // The loaded options replace the list instead of merging into it.
        optionAdapter.clear();
        optionAdapter.addData(options);
    }

    @Override
    public void addCreateOption(OptionBean optionBean) {
        // The new row takes its title from mOption and its name from the server reply. canEdit is
        // set to 1 so the row can be toggled, and the row is appended at the end of the list.
        OptionBean option = new OptionBean();
        option.setTitle(mOption);
        option.setName(optionBean.getName());
        option.setChecked(false);
        option.setCanEdit(1);
        option.setType(0);
        optionAdapter.addData(option);
        showToast("新增项成功");
    }
}
