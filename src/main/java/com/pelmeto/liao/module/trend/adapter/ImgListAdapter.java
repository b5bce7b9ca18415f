/*
 * Lists the picked album images followed by one trailing add cell; when no image is picked there
 * are no cells at all. Each image cell loads its file with Glide. Its delete button removes the
 * entry, and tapping the image opens a read-only gallery at that position. The add cell passes its
 * click to OnchoosePicClickListener. The progress bar of each bound image cell is stored by
 * position and handed out through getmProgressBarList, so other code can work with it.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImgListAdapter extends RecycleBaseAdapter<AlbumFile> {
    /**
     * View types. The add type is used only at position mDatas.size(), one past the last image.
     */
    private static final int ITEM_TYPE_IMAGE = 1;
    private static final int ITEM_TYPE_ADD = 2;
    /**
     * Holds whichever holder was created most recently and is overwritten on each creation.
     */
    private ViewHolderRecycleBase viewHodler;

    /**
     * Keyed by adapter position. Binding a position again replaces its bar, and deleting an image
     * does not remove any entries.
     */
    private Map<Integer, ProgressBar> mProgressBarList = new HashMap();

    public ImgListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.compose_idea_img_item, parent, false);
            viewHodler = new ViewHolderRecycleBase(view, viewType);
            return viewHodler;
        } else if (viewType == ITEM_TYPE_ADD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.compose_idea_img_footerview, parent, false);
            viewHodler = new ViewHolderRecycleBase(view, viewType);
            return viewHodler;
        }
        // getItemViewType returns only the two types above, so this return is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderRecycleBase holder1 = (ViewHolderRecycleBase) holder;
        int viewType = holder1.getItemViewType();
        switch (viewType) {
            case ITEM_TYPE_IMAGE:

                // Stores this cell's bar under its bound position for getmProgressBarList.
                mProgressBarList.put(position,(ProgressBar) holder1.getView(R.id.progress));
                ImageView imageView = (ImageView) holder1.getView(R.id.imageitem);
                Glide.with(mContext)
                        .load(Uri.fromFile(new File(mDatas.get(position).getPath())))
                        .into(imageView);
                holder1.getView(R.id.deleteitem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The handler uses the position captured when the cell was bound.
                        notifyItemRemoved(position);//刷新被删除的地方
                        mDatas.remove(position);
                        // Removing the last image drops getItemCount to 0, so the add cell at
                        // position 0 also goes away.
                        if (mDatas.isEmpty()) {
                            // 最后一张图片删除后，添加按钮也随之消失
                            notifyItemRemoved(0);
                            return;
                        }
                        // Rebinds the rows from the removed position onward so their click
                        // handlers capture their new positions. For example, after deleting index
                        // 1 of 3 images, the rows from 1 onward are bound again.
                        notifyItemRangeChanged(position, mDatas.size() + 1); //刷新被删除数据，以及其后面的数据
                    }
                });
                holder1.getView(R.id.imageitem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery opens at the position captured when this cell was bound.
                        startGallary( position);
                    }
                });
                break;
            case ITEM_TYPE_ADD:
                holder1.getView(R.id.addpic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional, so taps do nothing until one is added.
                        if (onchoosePicClickListener !=null){
                            onchoosePicClickListener.choosePic();

                        }

                    }
                });
                break;
        }

    }

    /**
     * Opens a view-only gallery at the tapped image over all picked files.
     */
    private void startGallary(int currenposition) {
        // Shows the whole picked list in the gallery; with checkable off, no selection can be
        // changed.
        Album.galleryAlbum(mContext)
                .currentPosition(currenposition)
                .checkable(false)
                .checkedList(mDatas)
                .start();
    }

    @Override
    public int getItemCount() {
        // Three images give four cells, the last being the add button. An empty list gives zero,
        // so no add button appears and the first pick has to start from outside this adapter.
        if (mDatas!=null&& mDatas.size()>0) {
            return mDatas.size() + 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.size()>0) {
            if (position == mDatas.size()) {
                return ITEM_TYPE_ADD;
            }
        }
        return ITEM_TYPE_IMAGE;

    }
    /**
     * Returns the map itself, so changes made by the adapter are seen by the caller.
     */
    public Map<Integer, ProgressBar> getmProgressBarList(){
        return mProgressBarList;
    }

    private OnchoosePicClickListener onchoosePicClickListener;
    public interface OnchoosePicClickListener{
        void choosePic();
    }
    /**
     * Only one listener is kept; a new call replaces the earlier one.
     */
    public void addOnchoosePicClickListener(OnchoosePicClickListener onchoosePicClickListener){
        this.onchoosePicClickListener=onchoosePicClickListener;

    }


}
