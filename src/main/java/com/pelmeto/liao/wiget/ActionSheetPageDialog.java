/*
 * Bottom-sheet page picker that keeps two lists of page numbers in step: a six-column grid inside
 * the dialog and, optionally, a horizontal strip shown in a RecyclerView that the caller binds
 * from outside. builder(maxPage) must run first to create the dialog and both adapters; the
 * optional TextView and RecyclerView should be bound before initPage, which fills the adapters
 * with pages 1 to pageCount and marks the current page. Choosing a page through a grid cell, a
 * strip cell, or the first and last buttons asks OnPageChangeLinster.jumpintrref first; when it
 * returns false this class updates the selection and the "index/count" text itself, then it
 * dismisses and calls doJumpPage. Each adapter's resetStatus clears the selection in both lists
 * and reselects the page in the other list.
 */
package com.pelmeto.liao.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * 页码跳转选择器
 */
public class ActionSheetPageDialog {
    private Context mContext;
    private Dialog dialog;
    private Display display;
    private RecyclerView mRecyclerView;
    /**
     * The 1-based page currently marked as selected.
     */
    private int mPageIndex;
    private int mPageSize;
    /**
     * Number of the last page; also the denominator of the "index/count" text.
     */
    private int mPageCount;
    //分页集合类
    private PageAdapter mPageAdapter;
    private PageHorazolRcAdapter mHpageAdapter;
    //绑定页面加载View
    private TextView mPageTextView;
    //绑定跳转回调接口
    private OnPageChangeLinster mOnPageChangeLister;

    public ActionSheetPageDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetPageDialog builder(int maxPage) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_page, null);
        // Jumps to page 1; without a listener the tap does nothing, not even close the dialog.
        view.findViewById(R.id.startTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageChangeLister != null){
                    // True means the caller handles the jump itself, so the lists are left
                    // untouched; false makes this dialog mark page 1 first so both lists and the
                    // text show it.
                    boolean jump = mOnPageChangeLister.jumpintrref(1);
                    //处理自己页面已经支持滑动到所跳页面
                    if (jump){
                        dismiss();
                        mOnPageChangeLister.doJumpPage(1);
                    }else{
                        //主动刷新滑动页面
                        setCurrentPgae(1);
                        dismiss();
                        mOnPageChangeLister.doJumpPage(1);
                    }

                }
            }
        });

        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.endTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageChangeLister != null){
                    // Uses mPageCount, so it relies on initPage having run; before that the count
                    // is 0 and setCurrentPgae(0) changes nothing, since indexes below 1 are
                    // ignored.
                    boolean jump = mOnPageChangeLister.jumpintrref(mPageCount);
                    //处理自己页面已经支持滑动到所跳页面
                    if (jump){
                        mOnPageChangeLister.doJumpPage(mPageCount);
                        dismiss();
                    }else{
                        //主动刷新滑动页面
                        setCurrentPgae(mPageCount);
                        dismiss();
                        mOnPageChangeLister.doJumpPage(mPageCount);
                    }
                }
            }
        });

        //页面选择表格
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Six columns, so pages 1 to 6 form the first row and pages 7 to 12 the second.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 10, false));
        mPageAdapter = new PageAdapter(mContext, maxPage);
        //创建横向页码adapter
        mHpageAdapter = new PageHorazolRcAdapter(mContext, maxPage);
        // Only the grid is attached here; the strip adapter is attached to the caller's
        // RecyclerView in initPage.
        recyclerView.setAdapter(mPageAdapter);
        //重设窗口大小
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Rebuilds both lists from scratch; for pageCount 3 it creates pages 1, 2 and 3, and clearing
     * first keeps repeated calls from appending duplicates.
     */
    public ActionSheetPageDialog initPage(int currentPage, int pageSize, int pageCount){
        mPageIndex = currentPage;
        mPageSize = pageSize;
        mPageCount = pageCount;
        //读取总页码
        ArrayList<PageBean> list = new ArrayList<>();
        for (int i = 1;i<=mPageCount;i++){
            list.add(new PageBean(i));
        }
        mPageAdapter.clear();
        mPageAdapter.addData(list);

        // Runs before the strip adapter is refilled below, so its strip branch sees whatever the
        // strip held from an earlier call.
        changePageStatus();

        //设置横向recycleview adapter
        if (mRecyclerView!=null){
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
            mHpageAdapter.clear();
            mHpageAdapter.addData(list);
            mRecyclerView.setAdapter(mHpageAdapter);
        }
        return this;
    }

    /**
     * Used by the first and last buttons when the listener returns false; out-of-range values are
     * filtered in changePageStatus.
     */
    public ActionSheetPageDialog setCurrentPgae(int currentPage){
        mPageIndex = currentPage;
        changePageStatus();
        return this;
    }

    //改变状态
    private void changePageStatus() {
        // Pages beyond the list size are ignored, e.g. with 10 pages, index 12 changes nothing. An
        // index of 0 or less is ignored as well.
        if (mPageIndex>0 && mPageAdapter.getDatas().size()>=mPageIndex){
            // Writes text such as "3/10" for page 3 of 10.
            if (mPageTextView!=null){
                //设置页面加载View
                mPageTextView.setText(mPageIndex+"/"+mPageCount);
            }
            // PageAdapter.resetStatus clears both lists and marks the page in the strip; the grid
            // item is then marked here at position page-1, because page numbers start at 1.
            mPageAdapter.resetStatus(mPageIndex);
            mPageAdapter.getDatas().get(mPageIndex-1).setSelected(true);
            mPageAdapter.notifyDataSetChanged();
        }

        // Mirrors the grid branch through the strip's resetStatus, which marks the page in the
        // grid; when both lists are long enough, both branches run and write the same text.
        if (mPageIndex>0 && mHpageAdapter.getDatas().size()>=mPageIndex){
            //设置页面加载View
            if (mPageTextView!=null){
                mPageTextView.setText(mPageIndex+"/"+mPageCount);
            }
            mHpageAdapter.resetStatus(mPageIndex);
            mHpageAdapter.getDatas().get(mPageIndex-1).setSelected(true);
            mHpageAdapter.notifyDataSetChanged();
        }
    }

    public ActionSheetPageDialog setOnPageChangeListener(OnPageChangeLinster onPageChangeListener){
        mOnPageChangeLister = onPageChangeListener;
        return this;
    }

    /**
     * While null, selection changes update no text.
     */
    public ActionSheetPageDialog bindPageTextView(TextView pageStatusTv){
        mPageTextView = pageStatusTv;

        return this;
    }

    /**
     * Must be called before initPage, which is where the strip gets its layout manager and
     * adapter.
     */
    public ActionSheetPageDialog bindPageRecyclerView(RecyclerView rcv){
        this.mRecyclerView = rcv;
        return this;
    }

    /**
     * Works on the dialog created in builder(), so it needs builder() first.
     */
    public ActionSheetPageDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     *
     * @param cancel 是否在触摸窗口外取消
     */
    public ActionSheetPageDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * 页码item adapter
     */
    class PageAdapter extends BaseAdapter<PageBean> {

        private int maxPage;

        public PageAdapter(Context context, int maxPage) {
            super(context);
            this.maxPage = maxPage;
        }

        //重置选中状态
        private void resetStatus(int page){
            // Clears the grid, clears the strip and marks the given page in the strip only;
            // callers mark the grid item themselves afterwards.
            for (PageBean item:getDatas()){
                item.setSelected(false);
            }

            //重置横向adapter状态
            for (PageBean item:mHpageAdapter.getDatas()){
                item.setSelected(false);
            }

            for (PageBean item:mHpageAdapter.getDatas()){
                if (page == item.getPage()){
                    item.setSelected(true);
                }
            }


            //刷新RC
            mHpageAdapter.notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_page;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, PageBean item, int position) {
            //设置页码显示
            holder.setText(R.id.pageTv, item.getPage()+"");
            //设置是否是VIP页
            if (item.getPage() > 5){
                holder.getView(R.id.vipIv).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.vipIv).setVisibility(View.GONE);
            }

            //处理选中不可点击
            if (item.isSelected()){
                holder.setEnable(R.id.pageTv, false);
            }else{
                holder.setEnable(R.id.pageTv, true);
            }

            // A new listener is set on each bind so it captures this row's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageChangeLister != null){
                        // Page 7, say, goes to the listener first; true hands the jump to the
                        // caller without touching the lists, while false marks page 7 in both
                        // lists, sets mPageIndex and the text, then dismisses and calls
                        // doJumpPage.
                        boolean jump = mOnPageChangeLister.jumpintrref(item.getPage());
                        //处理自己页面已经支持滑动到所跳页面
                        if (jump){
                            mOnPageChangeLister.doJumpPage(item.getPage());
                            dismiss();
                        }else{
                            //主动刷新滑动页面
                            resetStatus(item.getPage());
                            item.setSelected(true);
                            mPageIndex = item.getPage();
                            notifyDataSetChanged();
                            //设置页面加载View
                            if (mPageTextView!=null){
                                mPageTextView.setText(mPageIndex+"/"+mPageCount);
                            }
                            dismiss();
                            mOnPageChangeLister.doJumpPage(item.getPage());
                        }
                    }
                }
            });

        }

        @Override
        public int getItemViewType(PageBean item, int position) {
            return 0;
        }
    }

    /**
     * 页码横向adapter
     */
    class PageHorazolRcAdapter extends BaseAdapter<PageBean> {

        private int maxPage;

        public PageHorazolRcAdapter(Context context, int maxPage) {
            super(context);
            this.maxPage = maxPage;
        }

        //重置选中状态
        private void resetStatus(int page){
            // Same steps as the grid's resetStatus with the roles swapped: it clears both lists
            // and marks the page in the grid, and the caller marks its own strip item.
            for (PageBean item:getDatas()){
                item.setSelected(false);
            }

            //重置表格adapter状态
            for (PageBean item:mPageAdapter.getDatas()){
                item.setSelected(false);
            }

            for (PageBean item:mPageAdapter.getDatas()){
                if (page == item.getPage()){
                    item.setSelected(true);
                }
            }


            //刷新RC
            mPageAdapter.notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            // The strip uses the item_page_40 layout instead of the grid's item_page.
            return R.layout.item_page_40;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, PageBean item, int position) {
            //设置页码显示
            holder.setText(R.id.pageTv, item.getPage()+"");
            //设置是否是VIP页
            if (item.getPage() > 5){
                holder.getView(R.id.vipIv).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.vipIv).setVisibility(View.GONE);
            }

            //处理选中不可点击
            if (item.isSelected()){
                holder.setEnable(R.id.pageTv, false);
            }else{
                holder.setEnable(R.id.pageTv, true);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageChangeLister != null){
                        // Same flow as a grid tap; on false the strip item is marked here and
                        // resetStatus has already marked the matching grid item.
                        boolean jump = mOnPageChangeLister.jumpintrref(item.getPage());
                        //处理自己页面已经支持滑动到所跳页面
                        if (jump){
                            mOnPageChangeLister.doJumpPage(item.getPage());
                            dismiss();
                        }else{
                            //主动刷新滑动页面
                            resetStatus(item.getPage());
                            item.setSelected(true);
                            mPageIndex = item.getPage();
                            notifyDataSetChanged();
                            //设置页面加载View
                            if (mPageTextView!=null){
                                mPageTextView.setText(mPageIndex+"/"+mPageCount);
                            }
                            dismiss();
                            mOnPageChangeLister.doJumpPage(item.getPage());
                        }
                    }
                }
            });

        }

        @Override
        public int getItemViewType(PageBean item, int position) {
            return 0;
        }
    }

    /**
     * One page entry: its 1-based number plus a selected flag that the binders read to disable the
     * current page.
     */
    class PageBean{
        private int page;
        private boolean isSelected;

        PageBean(int pageIndex){
            this.page = pageIndex;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * jumpintrref's result only decides whether the dialog updates its own selection first;
     * doJumpPage is called either way once a listener is set.
     */
    public interface OnPageChangeLinster{
        //跳转到指定页码
        void doJumpPage(int page);
        //跳页前是否由页面自己处理跳转
        boolean jumpintrref(int page);
    }
}
