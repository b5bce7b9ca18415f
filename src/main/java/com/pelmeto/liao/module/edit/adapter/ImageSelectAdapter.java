/*
 * List adapter for picking images, where each AlbumFile's path decides how its cell looks: a
 * non-empty path shows the image with a remove button, and an empty path is the "add" placeholder
 * cell. Paths starting with "http" count as remote and other non-empty paths as local, and the
 * getters split mDatas along that line. notifyRemoteFile and notifyRemoteFileWithAdd replace the
 * local entries with the given remote files and rebind the list.
 */
package com.pelmeto.liao.module.edit.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/**
 * <p>描述：图片选择的Aadpter</p>
 */

public class ImageSelectAdapter extends BaseAdapter<AlbumFile> {
    public ImageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final AlbumFile bean, int position) {
        if(!StringUtil.isEmpty(bean.getPath())){
            holder.setGone(R.id.cancleIv,false);
            holder.setImageUrlNoPre(mContext, R.id.imgIv,bean.getPath());
            // The handler captures the bound bean rather than its position, so it removes that
            // object from mDatas even if the list has shifted since binding.
            holder.setOnClickListener(R.id.cancleIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After removing the image, the check below adds a placeholder at the end only
                    // if the list is empty or the last item is still a real image, so there is
                    // never a second one.
                    mDatas.remove(bean);
                    // 最后一项不是空占位时补一个"添加"占位
                    if(mDatas.isEmpty()||!StringUtil.isEmpty(mDatas.get(mDatas.size()-1).getPath())){
                        AlbumFile albumFile=new AlbumFile();
                        albumFile.setPath("");
                        mDatas.add(albumFile);
                    }
                    // A full refresh is needed because removal shifts every later cell and may
                    // also append a placeholder.
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.setGone(R.id.cancleIv,true);
            holder.setImageResource(R.id.imgIv,R.drawable.bg_defalut_select_img);
        }

    }
    public ArrayList<AlbumFile> getRemoteFile(){
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            // getPath() is called with no null check here and in the other getters, so every entry
            // needs a non-null path; placeholders use "" rather than null.
            if (file.getPath().startsWith("http")) {
                files.add(file);
            }
        }
        return files;
    }
    public ArrayList<String> getRemoteFilePath(){
        ArrayList<String> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            if (file.getPath().startsWith("http")) {
                files.add(file.getPath());
            }
        }
        return files;
    }
    /**
     * Joins the remote paths with commas, e.g. remote paths a and b give "a,b"; with no remote
     * files the result is "".
     */
    public String getRemoteFilePathStr(){
        ArrayList<String> paths = getRemoteFilePath();
        String tagIDStr = "";
        for (String tagID : paths) {
            tagIDStr += tagID + ",";
        }
        // Strips the one trailing comma the loop leaves after the last path.
        if (tagIDStr.endsWith(",")) {
            tagIDStr = tagIDStr.substring(0, tagIDStr.length() - 1);
        }
        return tagIDStr;
    }
    public ArrayList<AlbumFile> getLocalFile() {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            // Local means non-empty and not starting with "http", so the empty placeholder is left
            // out.
            if (!file.getPath().startsWith("http")&&(!StringUtil.isEmpty(file.getPath()))) {
                files.add(file);
            }
        }
        return files;
    }
    public ArrayList<String> getLocalFilePath(){
        ArrayList<String> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            if (!file.getPath().startsWith("http")&&(!StringUtil.isEmpty(file.getPath()))) {
                files.add(file.getPath());
            }
        }
        return files;
    }
    /**
     * Every non-empty entry, remote and local, in list order, with the placeholder skipped.
     */
    public ArrayList<AlbumFile> getAllFile(){
        ArrayList<AlbumFile> albumFiles=new ArrayList<>();
        for (AlbumFile data : mDatas) {
            if(!StringUtil.isEmpty(data.getPath())){
                albumFiles.add(data);
            }
        }
        return albumFiles;
    }
    public ArrayList<String> getAllFilePath(){
        ArrayList<String> albumFiles=new ArrayList<>();
        for (AlbumFile data : mDatas) {
            if(!StringUtil.isEmpty(data.getPath())){
                albumFiles.add(data.getPath());
            }
        }
        return albumFiles;
    }
    /**
     * Keeps the current remote entries, drops the local ones, appends remoteFiles and sets the
     * list with no placeholder; removeAll depends on AlbumFile equality. Example: [http1, local1,
     * ""] with [http2] gives [http1, http2].
     */
    public void notifyRemoteFile(ArrayList<AlbumFile> remoteFiles){
        ArrayList<AlbumFile> allFile = getAllFile();
        allFile.removeAll(getLocalFile());
        allFile.addAll(remoteFiles);
        changeData(allFile);
    }
    /**
     * Same as notifyRemoteFile, but an empty-path placeholder is appended last: [http1, local1,
     * ""] with [http2] gives [http1, http2, ""].
     */
    public void notifyRemoteFileWithAdd(ArrayList<AlbumFile> remoteFiles){
        ArrayList<AlbumFile> allFile = getAllFile();
        allFile.removeAll(getLocalFile());
        allFile.addAll(remoteFiles);
        AlbumFile albumFile=new AlbumFile();
        albumFile.setPath("");
        allFile.add(albumFile);
        changeData(allFile);
    }
    /**
     * One view type only, so every cell uses item_img_select.
     */
    @Override
    public int getItemViewType(AlbumFile bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.item_img_select;
    }
}
