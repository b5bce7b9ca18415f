/*
 * Lists the user's BOM entries with pull-to-refresh and load-more paging, and opens each entry's
 * attachment. initData builds the request map (type 0, page index, page size) and asks the
 * presenter for the first page. Every later refresh or load-more changes mCurrentPageindex and
 * calls getMyBOM again, and bindMyBOM either replaces or extends the adapter. Tapping a row's read
 * button first requests storage permissions. It then either opens a file expected in the DIR_PATH
 * public folder, or downloads the attachment through FilePresenter and opens the downloaded file.
 * Files are opened with a FileProvider content URI and a MIME type worked out from the file.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.DownloadFileCallBack;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.presenter.FilePresenter;
import com.pelmeto.liao.module.demandsquare.adapter.MyBOMAdapter;
import com.pelmeto.liao.module.demandsquare.bean.BOMServiceBean;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IBOMView;
import com.pelmeto.liao.utils.FileUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的清单
 */
public class MyBOMFragment extends BaseFragment implements IBOMView {

    private MyBOMAdapter myBOMAdapter;
    /**
     * One-based page counter shared by refresh, load-more and bindMyBOM; a value of 1 means the
     * next result replaces the list.
     */
    private int mCurrentPageindex = 1;
    private SquareDemandPresenter squareDemandPresenter;
    /**
     * One map is reused for every request: only pageindex changes between calls, while type and
     * pagesize keep their first values.
     */
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_my_bom;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //设置共同的pool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        //类型0的item最多缓存20个
        viewPool.setMaxRecycledViews(0,20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        myBOMAdapter = new MyBOMAdapter(mContext);
        myBOMAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<MyBOMBean>() {
            @Override
            public void onChildViewClick(View childView, MyBOMBean bomBean) {
                // Only taps on tvRead are handled. A label equal to "直接打开" means open the existing
                // file; any other label means download first.
                if(childView.getId() == R.id.tvRead){
                    TextView tv = childView.findViewById(R.id.tvRead);
                    if(tv.getText().toString().equals("直接打开")){
                        // Both branches request read and write external storage at runtime; if
                        // either is denied, a toast asks the user to enable the storage permission
                        // in system settings.
                        AndPermission.with(mContext).runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        // Expected path: the public external folder named by
                                        // DIR_PATH, a slash, then the file name FileUtils derives
                                        // from the attachment URL.
                                        String fileName_new = Environment.getExternalStoragePublicDirectory(DIR_PATH).getPath() + "/" + FileUtils.getBOMFileNameFromUrl(bomBean.getAttach_url());
                                        openFile(fileName_new);//BOM下载存储读写文件
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                    }
                                }).start();
                    }else{
                        AndPermission.with(mContext).runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        downloadFile(bomBean);//BOM下载存储读写文件
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                    }
                                }).start();
                    }

                }
            }
        });
        delegateAdapter.addAdapter(myBOMAdapter);
        recyclerView.setAdapter(delegateAdapter);
        this.smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes bindMyBOM clear the old rows before adding the reply.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getMyBOM(mParams);
            }
        });

        this.smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more requests the following page, e.g. 2 then 3, and bindMyBOM appends it
                // because the page is no longer 1.
                mCurrentPageindex ++;
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getMyBOM(mParams);
            }
        });
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        squareDemandPresenter = new SquareDemandPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("type",0);
        mParams.put("pageindex", mCurrentPageindex);
        // The same constant is the threshold in bindMyBOM, so a full page keeps load-more
        // available.
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        squareDemandPresenter.getMyBOM(mParams);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMyBOM(ArrayList<MyBOMBean> myBOMBeans) {
        if (mCurrentPageindex == 1) {
            myBOMAdapter.clear();
        }
        myBOMAdapter.addData(myBOMBeans);
        // A short page turns load-more off and a full page turns it back on; with a page size of
        // 10, a reply of 4 rows disables it.
        if (myBOMBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            this.smartRefreshLayout.setEnableLoadmore(false);
        } else {
            this.smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both finish calls are made because this single callback answers refresh and load-more
        // alike.
        this.smartRefreshLayout.finishRefresh();
        this.smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindBOMService(BOMServiceBean bomServiceBean, int i) {

    }

    /**
     * Folder name under public external storage, used both for the download directory and for the
     * direct-open path.
     */
    private String DIR_PATH = "XuncaiWenliao_group";
    private final int REQUEST_STROAGE_PERMISSION = 12;



    private void downloadFile(MyBOMBean bomBean) {
        // Creates the folder when it is missing or when the path is not a directory, before any
        // download starts.
        File picDirPath  = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        if(!picDirPath.exists()||!picDirPath.isDirectory()){
            picDirPath.mkdirs();
        }
        FilePresenter filePresenter = new FilePresenter();
        // The file name is derived the same way as in the direct-open branch.
        String fileName_new = FileUtils.getBOMFileNameFromUrl(bomBean.getAttach_url());
        // The attachment URL is treated as a relative path and appended to a fixed host prefix.
        filePresenter.downLoadFile("http://www.files.example"+bomBean.getAttach_url(), fileName_new, new DownloadFileCallBack() {
            @Override
            public void downLoadSuccess(String filePath) {
                // The list is redrawn after the download, and the file is then opened from the
                // path the callback reports.
                myBOMAdapter.notifyDataSetChanged();
                openFile(filePath);
            }

            @Override
            public void downLoadFailur(String url) {

            }
        });
    }

    /**
     * A missing file only shows a toast. Otherwise an ACTION_VIEW intent is sent with a content
     * URI, a MIME type from FileUtils and a read grant, so the receiving app can open the file.
     */
    private void openFile(String pdfpath) {
        File file = new File(pdfpath);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            String type = FileUtils.getMIMEType(file);
            // The authority string must match a FileProvider declared for the app, and the file
            // must lie within its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", file), type);
            startActivity(intent);
        } else {
            showToast("无法读取下载的文件！");
        }

    }
}
