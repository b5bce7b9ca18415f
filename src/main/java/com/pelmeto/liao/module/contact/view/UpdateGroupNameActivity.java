/*
 * Edits either the title or the notice of a contact group, chosen by the integer extra "KEY_TYPE",
 * and prefills the input from the ContactGroupDetailBean passed in the intent. When the right
 * toolbar text is tapped, non-empty input is written into that bean, which is serialized with Gson
 * and sent through ContactPresenter.upDateGroupName. The presenter reports success through rename.
 * The activity then sends two broadcasts, returns the entered text with RESULT_OK and finishes.
 * The mType read in initView decides both which field is prefilled and which field the tap
 * overwrites.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupRenameView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.HashMap;

/*
页面名称：修改通讯录名称
*/

public class UpdateGroupNameActivity extends BaseActivity implements IGroupRenameView{

    /**
     * A value of 0 edits the title and 1 edits the notice. Any other value leaves the page title
     * unset and skips the prefill, and on confirm the bean is sent unchanged.
     */
    private int mType;
    /**
     * Group received under KeyConstant.KEY_BEAN. It is edited in place and resent whole as JSON,
     * so the fields this page does not touch keep their received values.
     */
    private ContactGroupDetailBean detailBean;
    private ContactPresenter mContactPresenter;
    private EditText et_name;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_update_groupname);
    }

    @Override
    protected void initView() {
        mType=getIntent().getIntExtra("KEY_TYPE",0);
        if(mType==0)
        {
            setTitleText("通讯录名称");
            ((TextView)findViewById(R.id.tv_titleTip)).setText("通讯录名称");
        }
        else if(mType==1)
        {
            setTitleText("通讯录公告");
            ((TextView)findViewById(R.id.tv_titleTip)).setText("通讯录公告");
        }
        setRightTvText("确定");
        detailBean=(ContactGroupDetailBean)getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        et_name=findViewById(R.id.et_name);
        if(detailBean!=null)
        {
            if(mType==0)
            {
                et_name.setText(detailBean.getTitle());
                // Puts the cursor after the prefilled text; for example, a 4-character title gives
                // selection index 4.
                et_name.setSelection(detailBean.getTitle().length());
            }
            else if(mType==1)
            {
                et_name.setText(detailBean.getNotice());
                et_name.setSelection(detailBean.getNotice().length());
            }

        }
    }

    @Override
    protected void initData() {
        mContactPresenter=new ContactPresenter(this,this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        if(view.getId()==R.id.rightTv)
        {
            // When StringUtil.isEmpty rejects the input, only the toast below is shown and no
            // request is sent.
            if(!StringUtil.isEmpty(et_name.getText().toString()))
            {
                if(mType==0)
                {

                    detailBean.setTitle(et_name.getText().toString());
                }
                else if(mType==1)
                {
                    detailBean.setNotice(et_name.getText().toString());
                }
                HashMap<String,Object> map=new HashMap<>();
                // The whole bean, including the edited field, travels as a single JSON string
                // under the key "obj".
                map.put("obj",new Gson().toJson(detailBean));
                mContactPresenter.upDateGroupName(map);

            }
            else
            {
                showToast("请输入内容！");
            }
        }
    }

    @Override
    public void rename(String msg) {
        // These broadcasts notify receivers registered for the two actions; the result intent set
        // below reaches only the caller of this activity.
        sendBroadcast(new Intent("UPDATE_CONTACTGROUPJIONE_DDETAILACTIVITY"));
        sendBroadcast(new Intent("refresh_data"));
        // Returns the entered text under KEY_TITLE whether the title or the notice was edited.
        setResult(RESULT_OK,new Intent().putExtra("KEY_TITLE",et_name.getText().toString()));
        finish();
    }
}
