/*
 * Shows a paged list of MyBOMBean records fetched through SquareDemandPresenter.getMyBOM, with
 * pull-to-refresh and load-more sharing one parameter map and page counter. Each row's tvRead
 * action first requests storage permissions at runtime. It then either opens a file expected in
 * the public external directory DIR_PATH, or creates that directory, downloads the file through
 * FilePresenter and opens the result. Files reach a viewer app through a FileProvider content URI
 * in an ACTION_VIEW intent.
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
 * Implements IBOMView; only bindMyBOM does work, and bindBOMService is empty.
 */
public class GuanjiaFeedbackFragment  extends BaseFragment implements IBOMView{

    private SquareDemandPresenter squareDemandPresenter;
    private MyBOMAdapter myBOMAdapter;

    /**
     * 1-based page number shared by refresh, load-more and bindMyBOM.
     */
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private HashMap<String, Object> mParams;

    /**
     * Public external-storage directory used both when creating the download folder and when
     * building the direct-open path.
     */
    private String DIR_PATH="XuncaiWenliao_group";
    private final int REQUEST_STROAGE_PERMISSION = 12;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_my_bom;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView=mView.findViewById(R.id.recyclerView);
        //设置主视图布局
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in this pool.
        viewPool.setMaxRecycledViews(0, 20);

        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        myBOMAdapter=new MyBOMAdapter(mContext);
        myBOMAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<MyBOMBean>() {
            @Override
            public void onChildViewClick(View view, final MyBOMBean data) {
                switch(view.getId()){
                    case R.id.tvRead:
                        // View.findViewById also matches the view itself, so this is the clicked
                        // label, and its text decides the branch.
                        TextView tvRead=view.findViewById(R.id.tvRead);
                        // The label "直接打开" means open a local copy; any other text triggers a
                        // download first.
                        if (tvRead.getText().toString().equals("直接打开")) {
                            AndPermission.with(mContext)
                                    .runtime()
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            File file = Environment.getExternalStoragePublicDirectory(DIR_PATH);

                                            // Built from the same getBOMFileNameFromUrl name that
                                            // downloadFile hands to the downloader, placed under
                                            // DIR_PATH.
                                            String filePath=file.getPath() +"/"+ FileUtils.getBOMFileNameFromUrl(data.getAttach_url());
                                            openFile(filePath);
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                        }
                                    })
                                    .start();

                        }  else {
                            AndPermission.with(mContext)
                                    .runtime()
                                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            downloadFile(data);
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
                        break;
                }
            }
        });
        delegateAdapter.addAdapter(myBOMAdapter);
        recyclerView.setAdapter(delegateAdapter);

        smartRefreshLayout=mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so bindMyBOM clears the list before adding results.
                mCurrentPageindex = 1;
                // mParams and the presenter are created in initData, so these listeners depend on
                // it having run.
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getMyBOM(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the shared counter before requesting, so bindMyBOM appends
                // instead of clearing.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getMyBOM(mParams);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        squareDemandPresenter = new SquareDemandPresenter(this,this);

        mParams = new HashMap<>();
        // type and pagesize stay fixed, and only pageindex is rewritten later.
        mParams.put("type", 1);
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        squareDemandPresenter.getMyBOM(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMyBOM(ArrayList<MyBOMBean> myBOMBeans) {
        // Page 1 replaces the list, and later pages append to it.
        if (mCurrentPageindex == 1) {
            myBOMAdapter.clear();
        }
        myBOMAdapter.addData(myBOMBeans);

        // A short page marks the end: with a page size of 10, receiving 7 rows disables load-more,
        // while receiving 10 keeps it on.
        if (myBOMBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are finished whichever gesture started the load, so neither spinner is left
        // running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }


    @Override
    public void bindBOMService(BOMServiceBean bomServiceBean,int id) {

    }

    private void downloadFile(final MyBOMBean bean){

        File file = Environment.getExternalStoragePublicDirectory(DIR_PATH);
        // Creates the directory tree when the path is absent or is not a directory.
        if(!file.exists() || !file.isDirectory()){
            file.mkdirs();
        }
        FilePresenter filePresenter=new FilePresenter();
        String fileName=FileUtils.getBOMFileNameFromUrl(bean.getAttach_url());
        // The download URL is a fixed host prefix followed by attach_url unchanged.
        filePresenter.downLoadFile("http://files.example" + bean.getAttach_url(), fileName, new DownloadFileCallBack() {
            @Override
            public void downLoadSuccess(String filePath) {
                // Rows are redrawn so the adapter rebinds tvRead, whose text the click handler
                // checks next time.
                myBOMAdapter.notifyDataSetChanged();
                openFile(filePath);
            }

            @Override
            public void downLoadFailur(String msg) {

            }
        });
    }

    private void openFile(String filePath) {

        final File file = new File(filePath);
        // A missing file stops here with a toast, for example when the direct-open path finds
        // nothing.
        if (!file.exists()) {
            showToast("无法读取下载的文件！");
            return;
        }
        //跳转到文件打开页面
        Intent intent = new Intent();
        // The read-URI grant lets the receiving app open the content URI that FileProvider
        // produces.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileUtils.getMIMEType(file);
        // The authority must match a FileProvider the app declares, and the file must lie under a
        // path it shares, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", file), type);
        startActivity(intent);
    }
}
