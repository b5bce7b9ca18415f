/*
 * Shows the management screen for one contact group: the group id from the launching intent is
 * sent to ContactPresenter, whose result arrives in bindGroupDetail, which fills the header views
 * and then requests the first page of members, delivered to bindMemberList. Every action in
 * onClickEvent depends on detailBean, which stays null until the detail arrives. Export asks the
 * server for a download URL, requests storage permissions, downloads the file into a public
 * directory and opens it. Import asks for an upload URL and hands it to ImportExcleActivity.
 * Results from child screens either patch the title or notice in place, reload the whole detail,
 * or reload the members.
 */
package com.pelmeto.liao.module.contact.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.DownloadFileCallBack;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.presenter.FilePresenter;
import com.pelmeto.liao.module.contact.adapter.GroupMemberManagerNewAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.entity.UrlBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.utils.FileUtils;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ContactGroupManagerNewActivity extends BaseActivity implements IMemberListView, IGroupDetailView {
    private RecyclerView recyclerView;
    private GroupMemberManagerNewAdapter mAdapter;
    /**
     * Name of the public external-storage directory used for exports; the file name
     * "materials-<id>.xlsx" is built separately in onClickEvent, bindView and downloadFile, so all
     * three must stay in step.
     */
    private String DIR_PATH = "XuncaiWenliao_group";
    /**
     * Set true only when downloadFile starts a download and cleared in both of its callbacks;
     * exportExcel checks it before sending a request.
     */
    private boolean isExporting = false;
    private TextView tv_export;
    /**
     * Download URL of the latest export, kept in a field because downloadFile runs later, from the
     * permission callback, and reads it from here.
     */
    private String url;
    private ContactPresenter mContactPresenter;
    /**
     * Member count asked for on the first page: 43 for owners and admins, 44 for others,
     * recomputed in loadMemberList. With 5 grid columns, 43 members plus the add and delete tiles,
     * or 44 plus the add tile, both fill 45 cells, nine full rows.
     */
    private int pageSize = 43;
    private ContactGroupDetailBean detailBean;
    private TextView tv_groupName;
    private TextView tv_gonggao;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the more-members
     * screen uses the literal 66 instead.
     */
    private final int UPDATE_GROUP_NAME = 10;
    private final int UPDATE_GROUP_BEAN = 11;
    private final int REQUEST_STROAGE_PERMISSION = 12;
    private final int UPDATE_GROUP_GONGGAO = 13;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_group_manager_new);
    }

    @Override
    protected void initView() {
        setTitleText("通讯录");
        setRightIvShow(true);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_group_name).setOnClickListener(this);
        findViewById(R.id.rl_chengyuanguanli).setOnClickListener(this);
        findViewById(R.id.rl_tongxulusetting).setOnClickListener(this);
        findViewById(R.id.rl_guanliyuansetting).setOnClickListener(this);
        findViewById(R.id.rl_member_import).setOnClickListener(this);
        findViewById(R.id.rl_member_export).setOnClickListener(this);
        findViewById(R.id.rl_mingpian).setOnClickListener(this);
        findViewById(R.id.rl_more_member).setOnClickListener(this);
        findViewById(R.id.rl_ewm).setOnClickListener(this);
        findViewById(R.id.rl_gonggao).setOnClickListener(this);
        findViewById(R.id.rl_toDetail).setOnClickListener(this);
        findViewById(R.id.rl_clearMessage).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The activity is passed both as context and as the view, so getGroupDetail answers
        // through bindGroupDetail and getMemberList through bindMemberList. The id comes from
        // "KEY_GROUP_ID", while child screens receive it as "KEY_ID".
        mContactPresenter = new ContactPresenter(this,this);
        mContactPresenter.getGroupDetail(getIntent().getStringExtra("KEY_GROUP_ID"));
    }

    @Override
    protected void onClickEvent(View v) {
        // Each case checks detailBean first, so taps made before the detail has loaded do nothing.
        switch (v.getId()) {
            case R.id.rl_share:
            // The toolbar's right icon takes the same path as the share row, passing type 25 and
            // the group id to ShareUtils.
            case R.id.rightIv:

                if (detailBean != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 25);
                    map.put("id", detailBean.getId());
                    ShareUtils.getInstance().share(mContext, map);
                }

                break;
            case R.id.rl_chengyuanguanli:
                if (detailBean != null) {
                    startActivity(new Intent(this, ManagerMemberActivity.class).putExtra("KEY_ID", detailBean.getId()));
                }
                break;

            case R.id.rl_ewm:
                if (detailBean != null) {
                    startActivity(new Intent(this, GroupBarcodeActivity.class)
                            .putExtra("KEY_ID", detailBean.getId())
                            .putExtra(KeyConstant.KEY_CONTENT, detailBean.getImg_url())
                            .putExtra("KEY_TITLE", detailBean.getTitle())
                            .putExtra(KeyConstant.KEY_URL, detailBean.getQrcode()));
                }
                break;
            case R.id.rl_gonggao:
                if ( detailBean != null) {
                    // The same editor screen serves both the notice (KEY_TYPE 1) and the name
                    // (KEY_TYPE 0); both return the new text under "KEY_TITLE".
                    startActivityForResult(new Intent(this, UpdateGroupNameActivity.class).putExtra("KEY_TYPE", 1).putExtra(KeyConstant.KEY_BEAN, detailBean), UPDATE_GROUP_GONGGAO);
                }
                break;
            case R.id.rl_group_name:
                if ( detailBean != null) {
                    startActivityForResult(new Intent(this, UpdateGroupNameActivity.class).putExtra("KEY_TYPE", 0).putExtra(KeyConstant.KEY_BEAN, detailBean), UPDATE_GROUP_NAME);
                }
                break;

            case R.id.rl_guanliyuansetting:
                if (detailBean != null) {
                    startActivity(new Intent(this, ManagerManagerActivity.class).putExtra("KEY_ID", detailBean.getId()));
                }
                break;
            case R.id.rl_member_export:
                if (detailBean != null) {
                    // When an earlier export of this group exists on disk, the sheet offers
                    // re-export or opening it; otherwise it offers export only.
                    final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setTitle("请选择操作！");
                    final File file = new File(Environment.getExternalStoragePublicDirectory(DIR_PATH), "materials-" + detailBean.getId() + ".xlsx");
                    if (file.exists()) {
                        actionSheetDialog.addSheetItem("重新导出文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                exportExcel();
                            }
                        }).addSheetItem("查看文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    // Opens the file with the Excel MIME type; a device with no
                                    // app for it throws ActivityNotFoundException, which becomes a
                                    // toast.
                                    FileUtils.startActionFile(ContactGroupManagerNewActivity.this, file, "application/vnd.ms-excel");
                                } catch (ActivityNotFoundException e) {
                                    showToast("没有找到相关应用");
                                }
                            }
                        }).create().show();
                    } else {
                        actionSheetDialog.addSheetItem("导出文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                exportExcel();
                            }
                        }).create().show();
                    }
                }
                break;
            case R.id.rl_member_import:
                if (detailBean != null) {
                    new ActionSheetDialog(this).builder()
                            .setTitle("请选择操作！")
                            .addSheetItem("单个录入成员", ActionSheetDialog.SheetItemColor.Black
                                    , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(ContactGroupManagerNewActivity.this, ContactGroupOptionFillActivity.class).putExtra("KEY_TYPE", 1).putExtra("KEY_ID", detailBean.getId()));
                                }
                            })
                            .addSheetItem("电脑Excel批量导入", ActionSheetDialog.SheetItemColor.Black
                                    , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Batch import needs a server-issued URL first, so the screen
                                    // opens only after getImportUrl succeeds.
                                    getImportUrl(detailBean.getId());
                                }
                            }).create().show();

                }
                break;
            case R.id.rl_mingpian:
                if (detailBean != null) {
                    startActivity(new Intent(this, ContactMemberCardActivity.class).putExtra("KEY_ID", detailBean.getId()).putExtra("KEY_TYPE", 1));
                }
                break;
            case R.id.rl_more_member:
                if (detailBean != null) {
                    // Request code 66 makes a RESULT_OK return reload the member list.
                    startActivityForResult(new Intent(this,
                            GroupMemberMoreActivity.class)
                            .putExtra(KeyConstant.KEY_BEAN, detailBean), 66);
                }
                break;

            case R.id.rl_toDetail:
                if (detailBean != null) {
                    // join_status 1 opens the joined-group detail; any other value opens the
                    // joining screen.
                    if (detailBean.getJoin_status() == 1) {
                        mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class)
                                .putExtra("KEY_ID", detailBean.getId()));
                    } else {
                        mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class)
                                .putExtra("KEY_ID", detailBean.getId()));
                    }
                }
                break;
            case R.id.rl_tongxulusetting:
                if (detailBean != null) {
                    // Settings may change several fields, so a RESULT_OK return reloads the whole
                    // detail rather than patching it.
                    startActivityForResult(new Intent(ContactGroupManagerNewActivity.this, ContactSettingActivity.class)
                            .putExtra(KeyConstant.KEY_BEAN, detailBean), UPDATE_GROUP_BEAN);
                }
                break;
        }
    }


    @Override
    public void bindGroupDetail(ContactGroupDetailBean mData) {
        // A null result is ignored. detailBean is assigned before bindView and loadMemberList
        // because both read it; a reload after UPDATE_GROUP_BEAN runs both again and recreates the
        // adapter.
        if (mData != null) {
            this.detailBean = mData;
            bindView();
            loadMemberList();//加载成员列表的数据
        }
    }

    private void exportExcel() {
        // Refuses a new export while a download is running.
        if (isExporting) {
            showToast("导出操作正在进行中...");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", detailBean.getId());
        // The request is registered against this activity through HttpRxServer; onError is empty,
        // so a failed request changes nothing on this screen.
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).exportExcel(map), ContactGroupManagerNewActivity.this, new HttpRxCallback<UrlBean>(mContext) {

            @Override
            public void onReqSuccess(Response<UrlBean> response) {
                final UrlBean mData = response.getData();
                url = mData.getUrl();
                // Storage permission is requested only after the URL has arrived; granting starts
                // downloadFile, and denying shows a toast asking the user to enable it in
                // settings.
                AndPermission.with(ContactGroupManagerNewActivity.this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                downloadFile();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                            }
                        })
                        .start();
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    private void downloadFile() {
        // Creates the export directory if it is missing or is not a directory, before the download
        // writes into it.
        File newDir = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        if (!newDir.exists() || !newDir.isDirectory()) {
            newDir.mkdirs();
        }
        FilePresenter presenter = new FilePresenter();
        String fileName = "materials-" + detailBean.getId() + ".xlsx";
        isExporting = true;
        // A fixed 50% label, set as the download begins; it is not updated with real progress.
        tv_export.setText("导出进度：" + 50 + "%");
        presenter.downLoadFile(url, fileName, new DownloadFileCallBack() {
            @Override
            public void downLoadSuccess(String path) {
                isExporting = false;
                tv_export.setText("导出完成！");
                // The final text shown is the saved file path, which replaces the completion
                // message set just before.
                tv_export.setText("文件地址：" + path);
                // The file is opened only if it exists at the path the download reported;
                // otherwise the user is told it cannot be read.
                File file = new File(path);
                if (file.exists()) {
                    try {
                        FileUtils.startActionFile(ContactGroupManagerNewActivity.this, file, "application/vnd.ms-excel");
                    } catch (ActivityNotFoundException e) {
                        showToast("没有找到相关应用");
                    }
                } else {
                    showToast("无法读取下载的文件！");
                }
            }

            @Override
            public void downLoadFailur(String message) {
                // Shows the failure message in place of the progress text and clears the flag so
                // another export can start.
                tv_export.setText(message);
                isExporting = false;
            }
        });
    }

    private void getImportUrl(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getExcelUrl(map), ContactGroupManagerNewActivity.this, new HttpRxCallback<UrlBean>(mContext) {

            @Override
            public void onReqSuccess(Response<UrlBean> response) {
                final UrlBean mData = response.getData();
                if (mData != null) {
                    // This local url shadows the field, so fetching the import URL leaves the
                    // stored export URL unchanged.
                    String url = mData.getUrl();
                    startActivity(new Intent(ContactGroupManagerNewActivity.this, ImportExcleActivity.class).putExtra(KeyConstant.KEY_URL, url));
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    private void bindView() {
        // Only owners and admins (is_owner or is_admin equal to 1) keep the five management rows
        // visible.
        if (detailBean.getIs_owner() != 1 && detailBean.getIs_admin() != 1) {
            findViewById(R.id.rl_chengyuanguanli).setVisibility(View.GONE);
            findViewById(R.id.rl_tongxulusetting).setVisibility(View.GONE);
            findViewById(R.id.rl_guanliyuansetting).setVisibility(View.GONE);
            findViewById(R.id.rl_member_import).setVisibility(View.GONE);
            findViewById(R.id.rl_member_export).setVisibility(View.GONE);
        }
        tv_groupName = findViewById(R.id.tv_groupName);
        tv_groupName.setText(detailBean.getTitle());
        tv_gonggao = findViewById(R.id.tv_gonggao);
        tv_groupName.setText(detailBean.getTitle());
        // An empty notice is shown as "未设置".
        if (StringUtil.isEmpty(detailBean.getNotice())) {
            tv_gonggao.setText("未设置");
        } else {
            tv_gonggao.setText(detailBean.getNotice());
        }
        tv_export = findViewById(R.id.tv_export);
        // If an earlier export exists, its location is shown straight away so the user can find
        // it.
        File file = new File(Environment.getExternalStoragePublicDirectory(DIR_PATH), "materials-" + detailBean.getId() + ".xlsx");
        if (file.exists()) {

            int start = file.getAbsolutePath().indexOf("New");
            if (start < 0) {
                // path has no "New" segment: show it from the export directory on
                start = file.getAbsolutePath().indexOf(DIR_PATH);
            }
            // Example: with no "New" in the path,
            // /storage/emulated/0/XuncaiWenliao_group/materials-7.xlsx is cut from the directory
            // name on, and the label reads "文件地址：文件管理/XuncaiWenliao_group/materials-7.xlsx".
            String shownPath = file.getAbsolutePath().substring(start, file.getAbsolutePath().length());
            tv_export.setText("文件地址：文件管理/" + shownPath);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        int numColumns = 5;
        recyclerView.setLayoutManager(new GridLayoutManager(this, numColumns, RecyclerView.VERTICAL, false));
        // A new adapter is created on every bind and told the group id; bindMemberList fills it
        // afterwards.
        mAdapter = new GroupMemberManagerNewAdapter(this);
        mAdapter.setGroupId(detailBean.getId());
        recyclerView.setAdapter(mAdapter);
    }

    private void loadMemberList() {
        HashMap<String, Object> map = new HashMap<>();
        // Only page 1 is requested here; the rest of the members are reached through the
        // more-members screen. is_admin is always sent as 0, whatever the user's role.
        if (detailBean.getIs_admin() == 1 || detailBean.getIs_owner() == 1) {
            pageSize = 43;
        } else {
            pageSize = 44;
        }
        map.put("pagesize", pageSize);
        map.put("pageindex", 1);
        map.put("group_id", detailBean.getId());
        map.put("is_admin", 0);
        mContactPresenter.getMemberList(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are handled; the name and notice cases read "KEY_TITLE" from
        // data.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATE_GROUP_NAME) {
                // The bean is updated as well as the view, so screens opened later receive the new
                // title without a reload.
                tv_groupName.setText(data.getStringExtra("KEY_TITLE"));
                detailBean.setTitle(data.getStringExtra("KEY_TITLE"));
            } else if (requestCode == UPDATE_GROUP_GONGGAO) {
                tv_gonggao.setText(data.getStringExtra("KEY_TITLE"));
                detailBean.setNotice(data.getStringExtra("KEY_TITLE"));
            } else if (requestCode == UPDATE_GROUP_BEAN) {
                // Reloads using the id from the original intent; the result comes back through
                // bindGroupDetail.
                mContactPresenter.getGroupDetail(getIntent().getStringExtra("KEY_GROUP_ID"));
            } else if (requestCode == 66) {
                loadMemberList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindMemberList(GroupMemberListBean mData) {
        if (mData != null) {
            // Fewer members than pageSize means they all fit, so the more row is hidden. Example:
            // with pageSize 44, 30 members hide it, and 44 show it.
            if (mData.getDs().size() < pageSize) {
                findViewById(R.id.rl_more_member).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_more_member).setVisibility(View.VISIBLE);
            }
            // The adapter is cleared first, so reloads replace the grid instead of appending to
            // it.
            mAdapter.clear();
            // Tiles are appended as placeholder entries whose member_id holds the tile label: add
            // for everyone, and delete only for owners and admins.
            GroupMemberBean bean = new GroupMemberBean();
            bean.setMember_id("添加成员");
            // This adds to mData's own list, which is then handed to the adapter.
            mData.getDs().add(bean);
            if (detailBean.getIs_admin() == 1 || detailBean.getIs_owner() == 1) {
                GroupMemberBean bean1 = new GroupMemberBean();
                bean1.setMember_id("删除成员");
                mData.getDs().add(bean1);
            }
            mAdapter.addData(mData.getDs());
        }

    }
}
