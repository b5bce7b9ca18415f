/*
 * Builds a horizontal row of filter titles, each of which opens a popup of choices below it when
 * tapped. Callers add titles first, then register a style for a title, then give it data. The
 * title string is the key into every map and the tag of its header view. LIST and GRID titles get
 * a PopDataAdapter shown in a one-level popup that is built anew on each show. LISTMULTIRY and
 * CAIZHI titles keep raw data and share one two-level popup, whose left column picks a group and
 * whose right grid shows that group's children. Picking an entry updates the header's text and
 * highlight and reports the title and item to the listener.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.PopDataAdapter;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.xc.adapter.CaizhiLevelTwoAdapter;
import com.pelmeto.liao.module.xc.adapter.CaizhiLeveloneAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：自定义弹出View, 继承自LinearLayout
 * 用于多重筛选的菜单View
 */

public class PopMenuView extends LinearLayout {
    private Context mContext;
    private ArrayList<String> mTitles;
    /**
     * Maps each title to its header view so later calls can change that header's text and
     * highlight; a repeated title keeps only its last view.
     */
    private HashMap<String, View> titleViewMap;
    /**
     * Holds a PopDataAdapter only for LIST and GRID titles, and its presence also marks that
     * title's data as already set.
     */
    private HashMap<String, BaseAdapter> mAdaptersMap;
    /**
     * Raw item lists for the two-level styles, read when the shared two-level popup is first
     * built.
     */
    private HashMap<String, ArrayList<SortItem>> mPopData;
    private HashMap<String, MenuItemStyleBean> menuItemStyleBeanHashMap;      //菜单每项的样式
    /**
     * List of the most recently built one-level popup, replaced each time such a popup is shown.
     */
    private RecyclerView recyclerView;
    /**
     * popupWindow serves LIST and GRID titles, and popupCaizhi serves the two-level styles.
     */
    private PopupWindow popupWindow, popupHangye,popupCaizhi;

    private OnPopItemClickListener onPopItemClickListener;
    private OnPopItemDataEmptyClickListener onPopItemDataEmptyClickListener;
    /**
     * Cleared on each show and set true when an item is picked, so the dismiss listeners keep the
     * title highlighted; while false, dismissing restores the highlight the title had before.
     */
    private boolean isItemClick;

    public PopMenuView(Context context) {
        this(context, null);
    }

    public PopMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reached from all three constructors through the chained calls; horizontal orientation puts
     * the titles side by side.
     */
    private void init(Context context) {
        this.mContext = context;
        menuItemStyleBeanHashMap = new HashMap<>();
        titleViewMap = new HashMap<>();
        mTitles = new ArrayList<>();
        mAdaptersMap = new HashMap<>();
        mPopData = new HashMap<>();
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends one inflated header per title, tagged with that title, and puts a divider only
     * between neighbours: three titles add 3 headers and 2 dividers, five children in all. A later
     * call appends more without clearing, and a null or empty list only logs an error.
     */
    public void setMenuItemTitle(ArrayList<String> titles) {
        if (titles != null && titles.size() > 0) {
            mTitles.addAll(titles);
            for (int i = 0; i < titles.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_layout, this, false);
                ((TextView) view.findViewById(R.id.tv_title)).setText(titles.get(i));
                view.setTag(titles.get(i));
                view.setOnClickListener(new MenuItemClick());
                addView(view);
                titleViewMap.put(titles.get(i), view);
                if (i != titles.size() - 1) {
                    addView(LayoutInflater.from(mContext).inflate(R.layout.view_divider_line, this, false));
                }
            }
        } else {
            Logger.e("没有设置标题！");
        }
    }

    /**
     * Copies the varargs into a list and hands it to the list overload; no titles logs the same
     * error.
     */
    public void setMenuItemTitle(String... titles) {
        if (titles != null && titles.length > 0) {
            ArrayList<String> listTitle = new ArrayList<>();
            for (String title : titles) {
                listTitle.add(title);
            }
            setMenuItemTitle(listTitle);
        } else {
            Logger.e("没有设置标题！");
        }
    }

    /**
     * Shows menuTitle on the header of title and highlights it, except for the two reset labels,
     * which restore the original title text and drop the highlight. The title must already have a
     * header from setMenuItemTitle. For a LIST or GRID title, it also checks the adapter item
     * whose tag equals menuTitle.
     */
    public void setMenuItemDefaultTitle(String title, String menuTitle) {
        View view = titleViewMap.get(title);
        if ("不限".equals(menuTitle) || "全部".equals(menuTitle)){
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            view.setSelected(false);
        }else {
            ((TextView) view.findViewById(R.id.tv_title)).setText(menuTitle);
            view.setSelected(true);
        }
        if (mAdaptersMap.get(title) != null) {
            BaseAdapter adapter = mAdaptersMap.get(title);
            // 选中第一个匹配项，之后的项保持原状
            for (Object data : adapter.getDatas()) {
                SortItem item = (SortItem) data;
                item.setChecked(false);
                // Each item's tag must be non-null here, since equals is called on it.
                if (item.getTag().equals(menuTitle)) {
                    item.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Registers or replaces the style for title and leaves the column count at 0, which suits LIST
     * and the two-level styles.
     */
    public void setMenuItemStyle(String title, MenuItemStyle menuItemStyle) {
        MenuItemStyleBean bean = new MenuItemStyleBean(menuItemStyle);
        menuItemStyleBeanHashMap.put(title, bean);
    }

    /**
     * Same as above, with clum kept as the column count that GRID uses.
     */
    public void setMenuItemStyle(String title, MenuItemStyle menuItemStyle, int clum) {
        MenuItemStyleBean bean = new MenuItemStyleBean(menuItemStyle, clum);
        menuItemStyleBeanHashMap.put(title, bean);
    }

    /**
     * 设置弹出列表内容
     *
     * @param title 标题
     * @param data  弹出列表内容
     */
    public void setMenuItemData(String title, ArrayList<SortItem> data) {
        // Only the first call per LIST or GRID title takes effect, because the adapter created
        // then blocks later ones. The two-level styles store no adapter, so each call replaces
        // their raw list. A title with no registered style only logs an error, so setMenuItemStyle
        // must come first.
        if (!mAdaptersMap.containsKey(title)) {
            if (menuItemStyleBeanHashMap.containsKey(title)) {
                MenuItemStyleBean bean = menuItemStyleBeanHashMap.get(title);
                if (bean.getMenuItemStyle() == MenuItemStyle.LISTMULTIRY) {
                    mPopData.put(title, data);
                } else if (bean.getMenuItemStyle() == MenuItemStyle.CAIZHI){
                    mPopData.put(title, data);
                } else {
                    // The adapter receives the title's style, and its click handler is bound to
                    // this title so a pick is reported under it.
                    mAdaptersMap.put(title, new PopDataAdapter(mContext, menuItemStyleBeanHashMap.get(title).getMenuItemStyle()));
                    BaseAdapter adapter = mAdaptersMap.get(title);
                    adapter.addData(data);
                    adapter.setOnItemClickListener(new OnPopItemClick(title,
                            menuItemStyleBeanHashMap.get(title).getMenuItemStyle().getValue()));
                }
                // Starts the header in its reset state, showing the original title without
                // highlight.
                setMenuItemDefaultTitle(title,"全部");
            } else {
                Logger.e("没有找到对应的Style");
            }
        }
    }

    public void removeMenuItem(String title) {
        if (menuItemStyleBeanHashMap.containsKey(title)) {
            menuItemStyleBeanHashMap.remove(title);
        }
    }

    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }

    public void setOnPopItemDataEmptyClickListener(OnPopItemDataEmptyClickListener onPopItemDataEmptyClickListener) {
        this.onPopItemDataEmptyClickListener = onPopItemDataEmptyClickListener;
    }

    /**
     * The header's tag is its title, and that tag is how the style, data and header are looked up
     * on each tap.
     */
    private class MenuItemClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            MenuItemStyleBean menuStyle = menuItemStyleBeanHashMap.get(v.getTag());
            // A title with no style, including one removed by removeMenuItem, opens nothing and
            // reports to the empty-data listener if one is set.
            if (menuStyle == null) {
                if (onPopItemDataEmptyClickListener != null) {
                    onPopItemDataEmptyClickListener.onPopItemDataEmptyClick(v, (String) v.getTag());
                }
            } else {
                // The header is highlighted at once, and its prior highlight is passed on so that
                // a dismiss without a pick can restore it.
                boolean wasSelected = v.isSelected();
                v.setSelected(true);
                showPopWindow(v, wasSelected);
            }
        }
    }

    /**
     * 弹出PopWindow
     *
     * @param v 点击的标题View
     * @param wasSelected the title's highlight before this click, restored on a dismiss without a pick
     */
    private void showPopWindow(final View v, final boolean wasSelected) {
        //根据menuStyle的值去选择弹出的列表样式
        MenuItemStyleBean itemStyleBean = menuItemStyleBeanHashMap.get(v.getTag());
        // Reset here so that a pick from an earlier show cannot keep this header highlighted.
        isItemClick = false;
        // The two-level popup of CAIZHI and LISTMULTIRY is built once and reused. Its height fills
        // from the title's bottom to the screen bottom: screen 1920, title top 200, height 100
        // gives 1620.
        if (itemStyleBean.getMenuItemStyle() == MenuItemStyle.CAIZHI
                || itemStyleBean.getMenuItemStyle() == MenuItemStyle.LISTMULTIRY){
            // On that first build, the columns, adapters and listeners capture the header v of
            // that show and its title's data, and later shows reuse them unchanged.
            if(popupCaizhi == null){
                View contentView = View.inflate(mContext, R.layout.layout_popmulti_content, null);
                RecyclerView recyclerView1 = (RecyclerView) contentView.findViewById(R.id.recyclerView1);
                RecyclerView recyclerView2 = (RecyclerView) contentView.findViewById(R.id.recyclerView2);
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView1.setLayoutManager(manager);
                // Left-column rows are split by a 1 dp divider in the bg_main colour.
                recyclerView1.addItemDecoration(new RecycleViewDivider(mContext,
                        LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

                // The right column lays the children out two per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                recyclerView2.setLayoutManager(gridLayoutManager);

                int[] location = new int[2];
                v.getLocationOnScreen(location);

                popupCaizhi = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenHeight(mContext)
                                - (location[1] + v.getHeight()), true);
                popupCaizhi.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
                // Tapping ll_parent dismisses without a pick, so the dismiss listener restores the
                // header's previous highlight.
                contentView.findViewById(R.id.ll_parent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupCaizhi.dismiss();
                    }
                });

                final CaizhiLeveloneAdapter adapter = new CaizhiLeveloneAdapter(mContext);
                final CaizhiLevelTwoAdapter caizhiLevelTwoAdapter = new CaizhiLevelTwoAdapter(mContext);
                adapter.addData(mPopData.get(v.getTag()));
                // The right column starts with the children of the first group, so the title's
                // data must hold at least one item.
                caizhiLevelTwoAdapter.addData(mPopData.get(v.getTag()).get(0).getChildren());
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SortItem>() {
                    @Override
                    public void onItemClick(View itemView, SortItem item) {
                        // Replaces the right column's contents with the tapped group's children,
                        // but only while the title's list still has items.
                        if (mPopData.get(v.getTag()) != null && mPopData.get(v.getTag()).size() > 0) {
                            caizhiLevelTwoAdapter.clear();
                            caizhiLevelTwoAdapter.addData(item.getChildren());
                        }
                    }
                });

                caizhiLevelTwoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SortItem>() {
                    @Override
                    public void onItemClick(View itemView, SortItem item) {
                        // Set before dismissing so the dismiss listener keeps the header
                        // highlighted.
                        isItemClick = true;
                        popupCaizhi.dismiss();
                        if (onPopItemClickListener != null) {
                            View view = titleViewMap.get(v.getTag());
                            // Reset labels are matched on the item's title here, while the
                            // one-level popup matches on the item's tag.
                            if ("不限".equals(item.getTitle()) || "全部".equals(item.getTitle())){
                                ((TextView) view.findViewById(R.id.tv_title)).setText((String)v.getTag());
                                view.setSelected(false);
                            }else {
                                ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
                                view.setSelected(true);
                            }
                            onPopItemClickListener.onPopItemClick((String) v.getTag(), item);
                        }
                    }
                });

                recyclerView1.setAdapter(adapter);
                recyclerView2.setAdapter(caizhiLevelTwoAdapter);
            }
            // Set again on every show because it captures this show's header and its prior
            // highlight.
            popupCaizhi.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (!isItemClick) {
                        v.setSelected(wasSelected);
                    }
                }
            });
            // Anchors the popup directly below the tapped header.
            popupCaizhi.showAsDropDown(v);
        }else {
            // Cleared first, so the check below always passes and a fresh popup, list and dismiss
            // handler are made on each show. The height uses the same rule as the two-level popup,
            // taken from the header's current position.
            popupWindow = null;
            if (popupWindow == null) {
                View contentView = View.inflate(mContext, R.layout.layout_pop_content, null);
                recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenHeight(mContext)
                                - (location[1] + v.getHeight()), true);
                popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
                contentView.findViewById(R.id.ll_parent).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (!isItemClick) {
                        v.setSelected(wasSelected);
                    }
                }
            });
            // LIST stacks items in one column. GRID uses the title's column count, which
            // GridLayoutManager requires to be at least 1, so a GRID style must come from the
            // three-argument setMenuItemStyle.
            if (itemStyleBean.getMenuItemStyle() == MenuItemStyle.LIST) {
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(manager);
            } else if (itemStyleBean.getMenuItemStyle() == MenuItemStyle.GRID) {
                GridLayoutManager manager = new GridLayoutManager(mContext, itemStyleBean.getClum());
                recyclerView.setLayoutManager(manager);
            }
            recyclerView.setAdapter(null);
            // Reuses the title's stored adapter, so its items and their checked state carry over
            // between shows; a title whose data was never set shows an empty list.
            recyclerView.setAdapter(mAdaptersMap.get(v.getTag()));
            popupWindow.showAsDropDown(v);
        }

    }

    /**
     * Holds one title's style and its grid column count; clum stays 0 when the one-argument
     * constructor is used.
     */
    public class MenuItemStyleBean {
        private MenuItemStyle menuItemStyle;
        private int clum;

        public MenuItemStyleBean(MenuItemStyle menuItemStyle) {
            this.menuItemStyle = menuItemStyle;
        }

        public MenuItemStyleBean(MenuItemStyle menuItemStyle, int clum) {
            this.menuItemStyle = menuItemStyle;
            this.clum = clum;
        }

        public MenuItemStyle getMenuItemStyle() {
            return menuItemStyle;
        }

        public void setMenuItemStyle(MenuItemStyle menuItemStyle) {
            this.menuItemStyle = menuItemStyle;
        }

        public int getClum() {
            return clum;
        }

        public void setClum(int clum) {
            this.clum = clum;
        }
    }

    /**
     * value is the number passed to OnPopItemClick as menuStyle.
     */
    public enum MenuItemStyle {
        LIST(1), GRID(2), LISTMULTIRY(3), CAIZHI(4);
        private int value;

        MenuItemStyle(int value) {
            this.value = value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Click handler for the LIST and GRID adapters, one per title. It marks the pick, dismisses
     * the one-level popup, and then sets the header the way setMenuItemDefaultTitle does, matching
     * on the item's tag.
     */
    public class OnPopItemClick implements BaseAdapter.OnItemClickListener<SortItem> {
        private String title;
        private int menuStyle;

        public OnPopItemClick(String title, int menuStyle) {
            this.title = title;
            this.menuStyle = menuStyle;
        }

        @Override
        public void onItemClick(View itemView, SortItem item) {
            // Set before dismissing, for the same reason as in the two-level popup.
            isItemClick = true;
            popupWindow.dismiss();
            View view = titleViewMap.get(title);
            if ("不限".equals(item.getTag()) || "全部".equals(item.getTag())){
                ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                view.setSelected(false);
            }else {
                ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTag());
                view.setSelected(true);
            }
            // The header is updated even when no listener is registered.
            if (onPopItemClickListener != null) {
                onPopItemClickListener.onPopItemClick(title, item);
            }
        }
    }

    /**
     * Receives the title key and the picked item after that title's header has been updated.
     */
    public interface OnPopItemClickListener {
        void onPopItemClick(String title, SortItem item);
    }

    /**
     * Called with the header view and its title when the tapped title has no registered style.
     */
    public interface OnPopItemDataEmptyClickListener {
        void onPopItemDataEmptyClick(View v, String title);
    }

}
