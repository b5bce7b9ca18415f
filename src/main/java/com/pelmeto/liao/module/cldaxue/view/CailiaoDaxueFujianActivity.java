/*
 * Shows a list of course attachments passed in through the launching Intent, and lets the user
 * open or download each one. A tap on a row's read button first asks for runtime storage
 * permission. Once permission is granted, the code either opens the file already expected in a
 * shared external-storage folder, or downloads it there through FilePresenter and then opens it.
 * Both paths build the local file name with the same FileUtils helper applied to the bean's file
 * path, so a downloaded file is found again by the open path. Opening hands the file to another
 * app through a FileProvider content URI.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.DownloadFileCallBack;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CourseFujianAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueFujianBean;
import com.pelmeto.liao.module.common.presenter.FilePresenter;
import com.pelmeto.liao.utils.FileUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CailiaoDaxueFujianActivity extends BaseActivity {
    private CourseFujianAdapter fujianAdapter;
    private int mCurrentPageindex = 1;
    private ArrayList<CailiaoDaxueFujianBean> fujianBeans;
    /**
     * Name of the folder on shared external storage used both for saving downloads and for finding
     * files before opening them; renaming it leaves files saved under the old name out of reach.
     */
    private String DIR_PATH = "XuncaiWenliao_group";
    private final int REQUEST_STROAGE_PERMISSION = 0x000c;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("资料下载");
        setContentResId(R.layout.activity_common_select);
        // The attachment list arrives as a serializable extra under KeyConstant.KEY_BEAN; if the
        // extra is absent this field is null, and that null is what the adapter later receives.
        fujianBeans = (ArrayList<CailiaoDaxueFujianBean>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        fujianAdapter = new CourseFujianAdapter(mContext);
        fujianAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<CailiaoDaxueFujianBean>() {
            @Override
            public void onChildViewClick(View childView, final CailiaoDaxueFujianBean bean) {
                if (childView.getId() == R.id.tvRead) {
                    TextView textView = childView.findViewById(R.id.tvRead);
                    // The button label chooses the branch: the "直接打开" (open directly) label means
                    // the file is treated as already on disk, and any other label starts a
                    // download.
                    if (textView.getText().toString().equals("直接打开")) {
                        AndPermission.with(mContext)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        File sdFile = Environment.getExternalStoragePublicDirectory(DIR_PATH);
                                        // The local path is the shared folder plus the name
                                        // FileUtils derives from the bean's file path, which is
                                        // the same rule downloadFile uses when saving.
                                        String filePath = sdFile.getPath() + "/" + FileUtils.getBOMFileNameFromUrl(bean.getFile_path());
                                        openFile(filePath);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 用户否定了你的权限申请。
                                        showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                    }
                                })
                                .start();
                    } else {
                        AndPermission.with(mContext)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 权限申请成功回调。
                                        downloadFile(bean);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // 用户否定了你的权限申请。
                                        showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                    }
                                })
                                .start();
                    }
                }
            }
        });
        delegateAdapter.addAdapter(fujianAdapter);
        recyclerView.setAdapter(delegateAdapter);
        // The data is handed over only after the adapter is attached, so the list renders straight
        // from the intent's beans.
        fujianAdapter.changeData(fujianBeans);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * 文件下载
     */
    private void downloadFile(final CailiaoDaxueFujianBean bean) {
        File fileRoot = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        // Creates the target folder if it is missing, before the download writes into it; the
        // result of mkdirs is not checked.
        if (!fileRoot.exists() || !fileRoot.isDirectory()) {
            // 不存在文件夹则创建
            fileRoot.mkdirs();
        }

        FilePresenter presenter = new FilePresenter();
        String fileName = FileUtils.getBOMFileNameFromUrl(bean.getFile_path());
        // The bean's file path is appended as is to a fixed host prefix, with no separator added
        // in between.
        String url = "http://www.download-host.example" + bean.getFile_path();
        presenter.downLoadFile(url, fileName, new DownloadFileCallBack() {
            @Override
            public void downLoadSuccess(String path) {
                // Redraws every row so the labels can reflect the newly saved file, then opens the
                // file from the path the presenter reports.
                fujianAdapter.notifyDataSetChanged();
                openFile(path);
            }

            @Override
            public void downLoadFailur(String msg) {

            }
        });
    }

    private void openFile(String filePath) {
        File file = new File(filePath);
        // Existence is checked first, so a missing file gives a toast instead of launching a
        // viewer with nothing to show.
        if (file.exists()) {
            Intent intent = new Intent();
            //设置intent的Action属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件file的MIME类型
            String type = FileUtils.getMIMEType(file);
            //设置intent的data和Type属性。
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", file), type);
            //跳转
            startActivity(intent);
        } else {
            showToast("无法读取下载的文件！");
        }
    }
}
