/*
 * Lists the files found in one folder of shared external storage as the user's downloads, opens a
 * file in another app, and deletes files through a swipe menu. initData asks for the storage
 * permissions, and only when both are granted does getAllResearchFile scan the folder, wrap each
 * entry in a DownloadInfoBean and replace the adapter's contents. A row tap asks for the
 * permissions again, then openFile hands the file to a viewer through a FileProvider content URI.
 * A swipe delete removes the file from disk and rescans the folder. The adapter's data list is the
 * shared state: every position from a click or menu callback is used as an index into it.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.adapter.MyDownloadAdapter;
import com.pelmeto.liao.module.mine.entity.DownloadInfoBean;
import com.pelmeto.liao.utils.FileUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的下载
 */
public class MyDownloadActivity extends BaseActivity {

    /**
     * Created with null data, so the list stays empty until a scan fills it; the tap and delete
     * callbacks both read rows from this adapter by position.
     */
    private MyDownloadAdapter mAdapter;

    //下载的成果资料文件地址
    private String DIR_PATH = "CMF_group";
    private final int REQUEST_STROAGE_PERMISSION = 12;
    /**
     * Replaced by a new list on each scan rather than appended to.
     */
    private ArrayList<DownloadInfoBean> myDownloadResearch;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("我的下载");
        setContentResId(R.layout.activity_my_download);
    }

    @Override
    protected void initView() {
        mAdapter = new MyDownloadAdapter(this,null);
        SwipeMenuRecyclerView swipeMenuRecyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        swipeMenuRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));//item分割线
        swipeMenuRecyclerView.setSwipeItemClickListener(itemClickListener);
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        swipeMenuRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * The folder is read only inside the granted callback; if the user denies either permission a
     * toast is shown and the list stays empty.
     */
    @Override
    protected void initData() {
        //先申请文件读取权限
        AndPermission.with(mContext).runtime().permission(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getAllResearchFile();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                //存储权限被拒绝，显示提示
                showToast("需要 '存储' 权限,请在系统设置中打开权限！");
            }
        }).start();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 获取所有的下载文件
     */
    private void getAllResearchFile() {
        // Works in two passes: first every entry name in the folder is collected, then only names
        // whose file still exists become rows. If the folder is missing or is not a directory, no
        // names are collected and the empty-list toast below appears.
        ArrayList<String> fileNameList = new ArrayList<>();
        File file = new File(getFilePath());
        if (file.exists() && file.isDirectory()) {
            String[] fileNames = file.list();
            for (String name : fileNames) {
                fileNameList.add(name);
            }
        }
        // A fresh list on every call means a rescan after a delete does not duplicate rows.
        myDownloadResearch = new ArrayList<>();
        for (String name : fileNameList) {
            // The folder path has no trailing separator, so "/" joins it to the name; the absolute
            // path stored on the bean is what the delete handler removes later.
            File sourceFile = new File(getFilePath() + "/" + name);
            if (sourceFile.exists()) {
                DownloadInfoBean bean = new DownloadInfoBean();
                bean.setFileName(name);
                bean.setFilePath(sourceFile.getAbsolutePath());
                myDownloadResearch.add(bean);
            }
        }

        // Clearing first makes each scan a full replacement: with three files, deleting one and
        // rescanning shows two rows, not five.
        mAdapter.clear();
        mAdapter.addData(myDownloadResearch);
        if (myDownloadResearch.size() == 0) {
            showToast("暂无下载记录");
        }
    }

    /**
     * 得到文件路径
     */
    private String getFilePath() {
        // Resolves a folder named by DIR_PATH at the top level of shared external storage;
        // getAllResearchFile and the tap handler both build their file paths from it.
        File file = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        return file.getAbsolutePath();
    }

    /**
     * 打开item文件
     */
    private SwipeItemClickListener itemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            //先申请文件读取权限
            final DownloadInfoBean info = mAdapter.getDatas().get(position);
            if (info != null) {
                AndPermission.with(mContext).runtime().permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Rebuilds the path from the folder and the stored file name, the
                                // same way the scan built it.
                                File file = Environment.getExternalStoragePublicDirectory(DIR_PATH);
                                String path = file.getPath() + "/" + info.getFileName();
                                openFile(path);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //存储权限被拒绝，显示提示
                        showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                    }
                }).start();
            }
        }
    };

    /**
     * 列表条目创建侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The button width comes from a dimension resource in pixels; the height is
            // MATCH_PARENT so the button fills the full row height.
            int width = getResources().getDimensionPixelSize(R.dimen.meun_height);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyDownloadActivity.this)
                    .setBackgroundColorResource(R.color.red_font)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The left menu gets nothing, so only the right side has a swipe menu, and every row
            // gets the same single delete button.
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧
        }
    };

    /**
     * 删除文件
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();
            // The menu's adapter position indexes the adapter's current data, which reflects the
            // latest scan.
            DownloadInfoBean downloadInfo = mAdapter.getDatas().get(menuBridge.getAdapterPosition());
            String path = downloadInfo.getFilePath();
            File file = new File(path);
            // The list is rebuilt from disk rather than by removing the row, so what is shown
            // always matches the folder; a file that could not be removed would reappear.
            if (file.exists()) {
                file.delete();
                //重新加载
                getAllResearchFile();
            }
        }
    };

    /**
     * 打开文件
     *
     * @param openFilePath 文件路径
     */
    private void openFile(String openFilePath) {
        File openFile = new File(openFilePath);
        if (openFile.exists()) {
            Intent intent = new Intent();
            // Granting read access on the URI is what lets the receiving app open the content URI
            // built below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);//新开一个活动栈
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // The MIME type decides which installed apps can handle the view intent.
            String mimeType = FileUtils.getMIMEType(openFile);
            // getUriForFile turns the file into a content URI under the given authority; the
            // authority has to match a FileProvider registered by the app and the file must lie
            // within that provider's configured paths, otherwise the call throws
            // IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", openFile), mimeType);
            this.startActivity(intent);
        } else {
            showToast("无法读取下载的文件！");
        }
    }
}
