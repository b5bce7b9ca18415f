/*
 * Lists attachments with their type, name and size, and gives each row a button that either starts
 * a download through the system DownloadManager or opens the file once it has been fetched.
 * Download records are loaded at construction and loaded again on every button press.
 * checkHasDownLoad matches a row against them by its encodeGB-encoded URL, an existing local file
 * and a running or successful status. downloadAttachFile queues a request into the public external
 * directory named by DIR_PATH, and openAttachFile hands a finished file to another app through a
 * FileProvider URI, with a MIME type taken from the file's extension.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.AttachFile;
import com.pelmeto.liao.entity.DownloadInfo;
import com.pelmeto.liao.tools.DownloadManagerHelp;
import com.pelmeto.liao.tools.FileUtil;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AttachFileAdapter extends BaseAdapter{

    /**
     * Public external directory name, used as the download destination and by getFilePath to find
     * an earlier copy.
     */
    private final String DIR_PATH="XCWL";
    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<AttachFile> mFileList;
    private DownloadManager downloadManager;
    private DownloadManagerHelp downloadManagerHelp;
    /**
     * Cached download records: the button text set in getView comes from this snapshot, while each
     * click refreshes it first.
     */
    private ArrayList<DownloadInfo> mDownloadInfoList;

    public AttachFileAdapter(Activity ctx,ArrayList<AttachFile> fileList){
        this.mContext=ctx;
        this.mFileList=fileList;
        mInflater=LayoutInflater.from(mContext);
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerHelp=new DownloadManagerHelp(downloadManager);
        // Records are looked up with the app name, which downloadAttachFile also sets as the title
        // of each request.
        mDownloadInfoList=downloadManagerHelp.getAllDownloadInfo(mContext.getString(R.string.app_name));
    }

    @Override
    public int getCount() {
        return mFileList==null?0:mFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below can change this row's button text.
        final ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_attach_file,null);
            holder=new ViewHolder();
            holder.extensionTv=(TextView)convertView.findViewById(R.id.attach_extension_tv);
            holder.fileNameTv=(TextView)convertView.findViewById(R.id.attach_filename_tv);
            holder.fileSizeTv=(TextView)convertView.findViewById(R.id.attach_filesize_tv);
            holder.downloadTv=(TextView)convertView.findViewById(R.id.attach_download_tv);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final AttachFile item=mFileList.get(position);
        holder.extensionTv.setText(item.getFile_ext().toUpperCase());
        holder.fileNameTv.setText(item.getFile_name());
        // The size is turned into a number with Long.valueOf before FileUtil formats it for
        // display.
        holder.fileSizeTv.setText("大小："+FileUtil.convertFileSize(Long.valueOf(item.getFile_size())));

        //判断是否已经下载过了该文件
        DownloadInfo downloadInfo=checkHasDownLoad(item.getFile_path());
        // checkHasDownLoad only returns running or successful records, so the else branch shows
        // "打开文件" just for finished downloads whose file still exists.
        if(downloadInfo==null){
            //未下载
            holder.downloadTv.setText("下载");
        }else{
            //已经下载
            int status=downloadInfo.getStatus();
            if(status==DownloadManager.STATUS_RUNNING){
                holder.downloadTv.setText("下载中");
            }else{
                holder.downloadTv.setText("打开文件");
            }
        }

        // A new listener is set on each bind so that it captures this position's item, even when
        // the row view is recycled.
        holder.downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新查询下载记录
                mDownloadInfoList=downloadManagerHelp.getAllDownloadInfo(mContext.getString(R.string.app_name));
                // Because the records were just reloaded, a download that finished or whose file
                // was removed since the row was drawn is seen here.
                DownloadInfo downloadInfo=checkHasDownLoad(item.getFile_path());
                if(downloadInfo==null){
                    //未下载
                    //添加下载任务
                    holder.downloadTv.setText("下载中");
                    downloadAttachFile(item);
                }else{
                    MyLog.i("has download file ---------- "+item.getFile_path());
                    //已经下载
                    int status=downloadInfo.getStatus();
                    // No other status can come back from checkHasDownLoad, so these two branches
                    // cover every non-null result.
                    if(status==DownloadManager.STATUS_RUNNING){
                        holder.downloadTv.setText("下载中");
                        Toast.makeText(mContext,"文件正在下载中",Toast.LENGTH_SHORT).show();
                    }else if(status==DownloadManager.STATUS_SUCCESSFUL){
                        //打开文件，根据文件的类型调用相应的程序
                        holder.downloadTv.setText("打开文件");
                        openAttachFile(downloadInfo);
                    }
                }
            }
        });
        return convertView;

    }

    /**
     * Resolves the MIME type from the file's extension and returns without action if none is
     * known. Otherwise it starts an ACTION_VIEW intent on a content URI for the file.
     */
    protected void openAttachFile(DownloadInfo downloadInfo) {
        //获取文件的扩展名
        String extension=FileUtil.getFileExtension(downloadInfo.getFilePath());
        MimeTypeMap mimeTypeMap=MimeTypeMap.getSingleton();
        //获取文件的mime类型
        String mimetype=mimeTypeMap.getMimeTypeFromExtension(extension);
        MyLog.i(mimetype+"   mimetype ----------");
        if(StringUtil.isBlank(mimetype)){
            return ;
        }
        Intent i=new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The read grant lets the app that handles the intent read the content URI, and
        // FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared for this app, otherwise getUriForFile
        // throws.
        Uri uri=FileProvider.getUriForFile(mContext, "com.pelmeto.liao.fileprovider", new File(downloadInfo.getFilePath()));
        i.setDataAndType(uri,mimetype);
        mContext.startActivity(i);
    }

    /**
     * Returns the first record whose URL equals encodeGB(downloadUrl), whose file path is
     * non-blank and exists, and whose status is running or successful. It returns null when the
     * cache is null or nothing matches. The URL is compared in encoded form because
     * downloadAttachFile queues the encoded URL.
     */
    private DownloadInfo checkHasDownLoad(String downloadUrl){
        if(mDownloadInfoList!=null){
            for(DownloadInfo downloadInfo:mDownloadInfoList){
                boolean isEqual=downloadInfo.getDownloadUrl().equals(encodeGB(downloadUrl));
                //同时文件需要存在
                String filePath=downloadInfo.getFilePath();
                if(StringUtil.isBlank(filePath)){
                    continue;
                }
                File file=new File(filePath);
                boolean exist=file.exists();
                //下载失败的文件不用查看
                boolean success=downloadInfo.getStatus()==DownloadManager.STATUS_SUCCESSFUL;
                //下载中的文件不用重新下载
                boolean running=downloadInfo.getStatus()==DownloadManager.STATUS_RUNNING;
                if(isEqual && exist && (success || running)){
                    return downloadInfo;
                }
            }
            return null;
        }else{
            return null;
        }
    }

    /**
     * Makes sure the DIR_PATH directory exists, then queues the encoded URL under the file name
     * taken from it. A blank URL only shows a toast.
     */
    private void downloadAttachFile(AttachFile item) {
        //判断DIR_PATH目录是否存在
        File dirFile=Environment.getExternalStoragePublicDirectory(DIR_PATH);
        if(!dirFile.exists() || !dirFile.isDirectory()){
            dirFile.mkdirs();
        }
        String url=item.getFile_path();
        if(StringUtil.isBlank(url)){
            Toast.makeText(mContext,"暂无附件下载",Toast.LENGTH_SHORT).show();
            return;
        }else{
            String downloadFileName= FileUtil.getFileName(url);
            MyLog.i("download file name  ---  "+downloadFileName);
            //如果本地存在该文件，删除
            File file=new File(getFilePath(downloadFileName));
            // Removes an earlier local copy with the same name before the new download is queued
            // into that directory.
            if(file.exists()){
                file.delete();
            }
            Uri downloadUri=Uri.parse(encodeGB(url));
            DownloadManager.Request request=new DownloadManager.Request(downloadUri);
            //设置下载文件的目录
            request.setDestinationInExternalPublicDir(DIR_PATH,downloadFileName);
            //设置下载的消息标题
            request.setTitle(mContext.getString(R.string.app_name));
            //设置下载的描述
            request.setDescription("正在下载附件 ");
            //设置通知的显示类型，下载进行时和完成后显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //添加请求，开始下载
            downloadManager.enqueue(request);
        }

    }


    public String encodeGB(String string)
    {
        //遇到 / 则以它为标志拆分字符串
        String[] split =string.split("/");
        for(int i=1;i<split.length;i++){
            try {
                split[i]= URLEncoder.encode(split[i],"GB2312");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            split[0]=split[0]+"/"+split[i];
        }
        //URLEncoder 把空格编码为 + ，这里换成 %20
        split[0]=split[0].replaceAll("\\+", "%20");
        return split[0];

    }

    /**
     * Builds the absolute path that a download named fileName gets in the DIR_PATH public
     * directory.
     */
    private String getFilePath(String fileName) {
        return Environment.getExternalStoragePublicDirectory(DIR_PATH).getAbsolutePath()+"/"+fileName;
    }

    private static class ViewHolder{
        TextView extensionTv;
        TextView fileNameTv;
        TextView fileSizeTv;
        TextView downloadTv;
    }
}
