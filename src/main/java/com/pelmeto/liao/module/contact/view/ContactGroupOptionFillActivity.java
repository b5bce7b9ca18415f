/*
 * Shows a form of options for the group whose id arrives in the KEY_ID extra and submits the
 * filled values through ContactPresenter.joinGroup. initData starts three independent loads: the
 * group header (image and title), the option list that builds one form row per option, and the
 * role list that builds the role picker dialog. Every row writes its value back into the shared
 * mOptions list, through a text watcher, the role dialog, or the result that
 * HangyeCategoryNewActivity returns under request code 300. Confirming requires gongkai_status to
 * be 0 or 1, the agreement box ticked and the options loaded; joinGroup then decides whether to
 * close or move to the joined-group screen.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.OptionBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.contact.view.iface.IGroupJoinView;
import com.pelmeto.liao.module.contact.view.iface.IGroupOptionView;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.JiaosePresenter;
import com.pelmeto.liao.module.user.view.iface.IJiaoseView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名称：提交联系方式<br/>
 */

public class ContactGroupOptionFillActivity extends BaseActivity implements IGroupJoinView, IGroupOptionView, IGroupDetailView, IJiaoseView {

  /**
   * Created in initData and used both for the two loads and for the final joinGroup request.
   */
  private ContactPresenter mContactPresenter;
  /**
   * Stays null until bindOptionList runs, and confirm silently does nothing while it is null; each
   * element's name later becomes a request parameter key.
   */
  private ArrayList<OptionBean> mOptions;
  /**
   * Holds one child per option in mOptions order, so index i addresses the same option in both;
   * onActivityResult and the role dialog depend on that alignment.
   */
  private LinearLayout ll_items;
  /**
   * -1 means no choice has been made; only the two sheet items set it, to 1 or 0.
   */
  private int gongkai_status = -1;
  private TextView gongkaiStatusTv;
  /**
   * Built once in bindJiaoseOne and null until the role list arrives.
   */
  private ActionSheetDialog roleTypeDialog;

  private JiaosePresenter jiaosePresenter;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setContentResId(R.layout.activity_contact_option_fill);
    setTitleText("提交信息");
  }

  @Override
  protected void initView() {
    ll_items = (LinearLayout) findViewById(R.id.ll_items);
    gongkaiStatusTv = (TextView) findViewById(R.id.gongkaiStatusTv);
  }

  @Override
  protected void initEvent() {
    findViewById(R.id.tv_comfirm).setOnClickListener(this);
    findViewById(R.id.joinXieyiTv).setOnClickListener(this);
    findViewById(R.id.rl_gongkaiInfo).setOnClickListener(this);
  }

  @Override
  protected void initData() {
    mContactPresenter = new ContactPresenter(this, this);
    mContactPresenter.getGroupDetail(getIntent().getStringExtra("KEY_ID"));
    mContactPresenter.loadOptions(getIntent().getStringExtra("KEY_ID"));

    jiaosePresenter = new JiaosePresenter(this, this);
    // Loaded in parallel with the options; the role row's click handler copes with this list not
    // having arrived yet.
    jiaosePresenter.getJiaoseStepOne();
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.joinXieyiTv:
        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.xieyi_join)));
        break;
      case R.id.tv_comfirm:
        if (gongkai_status == 0 || gongkai_status == 1) {
          if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
            if (mOptions != null) {
              // Fixed keys go in first and option values after, and HashMap.put replaces, so an
              // option named id, type or privacy_status would overwrite the fixed value.
              HashMap<String, Object> params = new HashMap<>();
              params.put("id", getIntent().getStringExtra("KEY_ID"));
              // KEY_TYPE defaults to 0 when the extra is absent, the same default used in
              // joinGroup and bindOptionList.
              params.put("type", getIntent().getIntExtra("KEY_TYPE", 0));
              params.put("privacy_status", gongkai_status);
              for (OptionBean optionBean:mOptions) {
                params.put(optionBean.getName(), optionBean.getValue());
              }
              mContactPresenter.joinGroup(params);

            }
          } else {
            showToast("请阅读并同意协议！");
          }
        } else {
          showToast("请选择是否公开信息");
        }
        break;
      case R.id.rl_gongkaiInfo:
        // Choosing an item only updates the field and its label; nothing is sent until confirm.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setTitle("是否愿意公开信息").
            addSheetItem("愿意公开", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
              @Override
              public void onClick(int which) {
                gongkai_status = 1;
                gongkaiStatusTv.setText("愿意公开");
              }
            }).
                addSheetItem("不愿意公开", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                  @Override
                  public void onClick(int which) {
                    gongkai_status = 0;
                    gongkaiStatusTv.setText("不愿意公开");
                  }
                });
        dialog.create().show();
        break;
    }
  }

  @Override
  public void joinGroup(int count) {
    // Count 1 returns RESULT_OK and closes; count 2 closes too, after opening the joined-group
    // detail and broadcasting finish_page when KEY_TYPE is 0; any other count leaves the screen
    // open.
    if (count == 1) {
      setResult(RESULT_OK);
      finish();
    } else if (count == 2) {
      if (getIntent().getIntExtra("KEY_TYPE", 0) == 0) {
        startActivity(new Intent(this, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
        sendBroadcast(new Intent("finish_page"));
      }
      finish();
    }
  }

  @Override
  public void bindGroupDetail(ContactGroupDetailBean contactGroupDetailBean) {
    // A null detail leaves the header exactly as the layout defines it.
    if (contactGroupDetailBean != null) {
      Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(contactGroupDetailBean.getImg_url())).into((ImageView) findViewById(R.id.avatarIv));
      ((TextView) findViewById(R.id.titleTv)).setText(contactGroupDetailBean.getTitle());
    }
  }

  @Override
  public void bindOptionList(ArrayList<OptionBean> options) {
    mOptions = options;
    // With KEY_TYPE 1 every server value is logged and then cleared, so all rows start empty.
    if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
      for (OptionBean optionBean:mOptions) {
        Log.i("TAG", "---------值是：" + optionBean.getValue());
        optionBean.setValue("");
      }
    }
    initItems();
  }


  private void initItems() {
    // Clearing first keeps ll_items children aligned with mOptions if the list is bound again.
    ll_items.removeAllViews();
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    for (int i = 0; i < mOptions.size(); i++) {
      View item;
      // A role_type option always uses the picker layout, whatever its type, and is prefilled from
      // the app's user info when that is present.
      if (!TextUtils.isEmpty(mOptions.get(i).getName()) && mOptions.get(i).getName().equals("role_type")) {
        //角色类型
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        item = layoutInflater.inflate(R.layout.item_option_multi, ll_items, false);
        if (userInfoBean != null) {
          ((TextView) item.findViewById(R.id.tv_content)).setText("" + userInfoBean.getRole_type_str());
          mOptions.get(i).setValue("" + userInfoBean.getRole_type_str());
        }

        // Only one role row is tracked; if several options were named role_type, the last one's
        // index would win.
        roleTypePosition = i;
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // the role list may not have loaded yet
            if (roleTypeDialog != null) {
              roleTypeDialog.show();
            }
          }
        });

      } else {
        // Type 0 gets an editable text row; every other type gets a picker row that opens
        // HangyeCategoryNewActivity.
        if (mOptions.get(i).getType() == 0) {
          item = layoutInflater.inflate(R.layout.item_option_single, ll_items, false);
          ((EditText) item.findViewById(R.id.et_value)).setText(mOptions.get(i).getValue() == null ? "" : mOptions.get(i).getValue());
          ((EditText) item.findViewById(R.id.et_value)).addTextChangedListener(new ItemTextWatch(mOptions.get(i)));
        } else {
          item = layoutInflater.inflate(R.layout.item_option_multi, ll_items, false);
          ((TextView) item.findViewById(R.id.tv_content)).setText(mOptions.get(i).getValue());
          item.setOnClickListener(new ItemClick(i));
        }
      }

      ((TextView) item.findViewById(R.id.tv_title)).setText(mOptions.get(i).getTitle());
      ll_items.addView(item);
    }
  }

  private int roleTypePosition;
  private String roleTypeTag;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 300 matches the one used by ItemClick; other results pass straight to the
    // superclass.
    if (resultCode == RESULT_OK && requestCode == 300 && data != null) {
      try {
        // A missing position yields -1, so mOptions.get throws and the catch leaves the form
        // unchanged.
        int index = data.getIntExtra(KeyConstant.KEY_POSITION, -1);
        mOptions.get(index).setValue(data.getStringExtra(KeyConstant.KEY_CONTENT));
        ((TextView) ll_items.getChildAt(index).findViewById(R.id.tv_content)).setText(mOptions.get(index).getValue());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void bindJiaoseOne(final ArrayList<JiaoseOneBean> beans) {

    // Only the first call builds the dialog; later role lists are ignored.
    if (roleTypeDialog == null) {
      final ArrayList<SortItem> items = new ArrayList<>();
      for (JiaoseOneBean jiaoseOneBean:beans) {
        items.add(new SortItem(jiaoseOneBean.getId(), jiaoseOneBean.getTitle()));
      }
      roleTypeDialog = new ActionSheetDialog(mContext).builder().setTitle("请选择企业类型")
          .addSheetItems(items, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
              // The sheet's which is treated as 1-based, so which 1 selects items.get(0); the
              // item's tag, not its title, becomes the option value and is also what the row
              // displays.
              roleTypeTag = items.get(which - 1).getTag();
              mOptions.get(roleTypePosition).setValue(roleTypeTag);
              ((TextView) ll_items.getChildAt(roleTypePosition).findViewById(R.id.tv_content)).setText(mOptions.get(roleTypePosition).getValue());
            }
          }).create();
    }
  }

  @Override
  public void bindJiaoseTwo(final ArrayList<JiaoseOneBean> bean) {

  }

  /**
   * Launches the category picker for one row; the index it stores lets onActivityResult find both
   * the option and its view.
   */
  class ItemClick implements View.OnClickListener {

    private int mPosition;

    public ItemClick(int position) {
      this.mPosition = position;
    }

    @Override
    public void onClick(View view) {
      // Sends the row index, its child choices and current value; the result comes back with the
      // index under KEY_POSITION and the new text under KEY_CONTENT.
      startActivityForResult(new Intent(ContactGroupOptionFillActivity.this, HangyeCategoryNewActivity.class)
          .putExtra(KeyConstant.KEY_POSITION, mPosition)
          .putExtra(KeyConstant.KEY_BEAN, mOptions.get(mPosition).getChildren())
          .putExtra(KeyConstant.CATEGORY, 1892)
          .putExtra(KeyConstant.KEY_CONTENT, mOptions.get(mPosition).getValue()), 300);
    }
  }

  /**
   * Bound to a single OptionBean so edits reach mOptions directly and are current whenever confirm
   * builds the parameters.
   */
  class ItemTextWatch implements TextWatcher {

    private OptionBean mOptionBean;

    public ItemTextWatch(OptionBean optionBean) {
      this.mOptionBean = optionBean;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Every edit, including clearing the field, replaces the stored value with the full current
      // text.
      mOptionBean.setValue(editable.toString());
    }
  }

}
