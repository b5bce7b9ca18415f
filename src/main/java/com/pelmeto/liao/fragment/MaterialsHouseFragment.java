/*
 * Shows a paged list of materials fetched from the server, narrowed by four tab filters, two
 * horizontal header lists, a search box and a rotating headline ticker. Every filter or search
 * change goes through filterSearch. That method relabels the tabs, switches the header between the
 * unfiltered and search-result layouts, and calls getAllMaterialList. The request sends
 * materialPage, PAGE_SIZE, the five filter strings and the search text, then appends the returned
 * rows and advances materialPage. The filter fields and materialPage are shared mutable state,
 * read by the request callbacks and by the adapters' highlight logic, so a filter must be assigned
 * before filterSearch runs. Each tab's option list is fetched lazily when its panel first opens,
 * and the ticker runs on a java.util.Timer until onDestroyView cancels it.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshBase.Mode;
import com.common.views.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.DensityUtil;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.MainActivity;
import com.pelmeto.liao.activity.MaterialDetailActivity;
import com.pelmeto.liao.activity.MaterialHouseNewsActivity;
import com.pelmeto.liao.adapter.HomeHotCategoryAdapter;
import com.pelmeto.liao.entity.HomeHotCategory;
import com.pelmeto.liao.entity.MaterialHouseNews;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.PreferencesUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.GridViewWithHeaderAndFooter;
import com.pelmeto.liao.views.HorizontalListView;
import com.pelmeto.liao.views.PullToRefreshAutoLoadGridView3;
import com.pelmeto.liao.views.PullToRefreshAutoLoadGridView3.OnLoadMoreListener;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsHouseFragment extends BaseFragment implements OnClickListener, OnRefreshListener<GridViewWithHeaderAndFooter>,
        OnLoadMoreListener, OnItemClickListener {

    /**
     * Timer and task behind the headline ticker. A new pair is created on each successful headline
     * response, and both are cancelled in onDestroyView.
     */
    Timer toutiaoTimer;
    TimerTask toutiaoTask;
    /**
     * Index of the next headline to display. It is advanced on each tick and wrapped back to 0
     * after the last headline.
     */
    int mCurrentTouTiao = 0;

    /**
     * Tab rows and their labels. A tab's selected state doubles as the flag that its dropdown
     * panel is open, and filterClick reads and flips it.
     */
    private LinearLayout filter1Rl;
    private TextView filter1Tv;
    private LinearLayout filter2Rl;
    private TextView filter2Tv;
    private LinearLayout filter3Rl;
    private TextView filter3Tv;
    private LinearLayout filter4Rl;
    private TextView filter4Tv;
    /**
     * Dropdown panels, each wrapping the option grid for one tab. Tapping the panel background
     * goes through filterClick like tapping the tab.
     */
    private LinearLayout filterHangyeLl;
    private GridView filterHangyeGV;
    private LinearLayout filterGongnengLl;
    private GridView filterGongnengGV;
    private LinearLayout filterCaizhiLl;
    private GridView filterCaizhiGV;
    private LinearLayout filterZhuantiLl;
    private GridView filterCailiaoGVWS;
    /**
     * Paging grid holding the header view and the material rows. It drives loadMore and onRefresh
     * through this fragment.
     */
    private PullToRefreshAutoLoadGridView3 allMaterialGVWS;
    /**
     * Rows requested per page. A reply with fewer rows than this turns off further loading, e.g. 7
     * rows means no more pages.
     */
    private final int PAGE_SIZE = 10;

    private EditText searchEt;

    private HomeHotCategoryAdapter mCategoryAdapter;
    private HomeHotCategoryAdapter mCompanyAdapter;

    /**
     * Filter values sent with every list request. An empty string or 全部 counts as no filter.
     * qiYeFilter has no tab and is set only from the company header list.
     */
    private String hangYeFilter = "";
    private String gongNengFilter = "";
    private String caiZhiFilter = "";
    private String caiLiaoFilter = "";
    private String qiYeFilter = "";

    /**
     * Next page to request, starting at 1. Every new search resets it to 1, and it is advanced
     * only after a reply that carries at least one row.
     */
    private int materialPage = 1;

    private View mClearSearchBtn;
    private TextView mContentTitleTv;
    private View mHeaderListLinear;
    /**
     * Overlay shown when a filtered search's first page comes back empty. Its back_all_search
     * button clears the search.
     */
    private View none_resault_rl;

    /**
     * Header placed above the material rows. It holds the ticker, the company and category lists,
     * the title text and the clear-search button.
     */
    View allMaterialGVWS_header;
    FilterHangYeAdapter filterHangYeAdapter;
    FilterGongnNengAdapter filterGongnNengAdapter;
    FilterCaiZhiAdapter filterCaiZhiAdapter;
    FilterCaiLiaoAdapter filterCaiLiaoAdapter;
    private TextSwitcher cailiao_toutiao_ts;
    AllMeterialAdapter allMeterialAdapter;
    private ImageView searchBtn;
    InputMethodManager imm;
    /**
     * Host activity, assigned in onAttach and used by callbacks and adapters for inflaters, toasts
     * and tip dialogs.
     */
    MainActivity activity;

    final String quanbu = "全部";

    public static final String TAG = "MaterialsHouseFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is MainActivity, so this fragment can
        // only live inside that activity.
        this.activity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title bar is built before initView because initView ends in filterSearch, which
        // reads searchEt.
        View v = inflater.inflate(R.layout.fragment_meterial_house, container, false);
        ininTitle(v);
        initView(v);
        return v;
    }

    /**
     * Inflates the search title layout into the custom title bar and hides its back button. The
     * keyboard's search action and the search icon both hide the keyboard and run filterSearch.
     */
    private void ininTitle(View v) {
        CustomTitleBar title = (CustomTitleBar) v.findViewById(R.id.title_bar);

        RelativeLayout home = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.title_material_house, null);
        home.findViewById(R.id.back_ll).setVisibility(View.GONE);
        searchBtn = (ImageView) home.findViewById(R.id.search_btn);
        searchEt = (EditText) home.findViewById(R.id.search_et);

        searchEt.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Any other action returns false, so the
                // editor handles it in its usual way.
                boolean isConsume = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEt.getWindowToken() != null) {
                        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (imm != null) {
                        imm.hideSoftInputFromInputMethod(searchEt.getWindowToken(), 0);
                    }

                    // The typed text is not copied here, because filterSearch and
                    // getAllMaterialList read searchEt directly. The current tab filters are kept,
                    // so text and filters combine in one request.
                    filterSearch();
                    isConsume = true;
                }
                return isConsume;
            }
        });
        searchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromInputMethod(searchEt.getWindowToken(), 0);
                }

                // Same path as the keyboard's search action. The text in searchEt is combined with
                // whatever tab and header filters are set.
                filterSearch();

            }
        });

        title.setContentView(home);
    }

    /**
     * Binds every view, gives each tab panel an adapter that also serves as its item-click
     * listener, and sets up the paging grid with its header. It then resets the filters,
     * optionally presets caiLiaoFilter from the "data" argument, and starts both the headline
     * fetch and the first page load.
     */
    private void initView(View v) {
        filter1Rl = (LinearLayout) v.findViewById(R.id.filter1_rl);
        filter1Tv = (TextView) v.findViewById(R.id.filter1_tv);
        filter2Rl = (LinearLayout) v.findViewById(R.id.filter2_rl);
        filter2Tv = (TextView) v.findViewById(R.id.filter2_tv);
        filter3Rl = (LinearLayout) v.findViewById(R.id.filter3_rl);
        filter3Tv = (TextView) v.findViewById(R.id.filter3_tv);
        filter4Rl = (LinearLayout) v.findViewById(R.id.filter4_rl);
        filter4Tv = (TextView) v.findViewById(R.id.filter4_tv);
        // All four tabs and all four panel backgrounds share one listener, which tells them apart
        // by view id.
        filter1Rl.setOnClickListener(filterClick);
        filter2Rl.setOnClickListener(filterClick);
        filter3Rl.setOnClickListener(filterClick);
        filter4Rl.setOnClickListener(filterClick);

        filterHangyeLl = (LinearLayout) v.findViewById(R.id.filter_hangye_ll);
        filterHangyeLl.setOnClickListener(filterClick);
        filterHangyeGV = (GridView) v.findViewById(R.id.filter_hangye_GV);
        filterHangYeAdapter = new FilterHangYeAdapter();
        filterHangyeGV.setAdapter(filterHangYeAdapter);
        // Because the adapter is also the click listener, one tap sets the filter, redraws the
        // highlight, closes the panel and starts a search.
        filterHangyeGV.setOnItemClickListener(filterHangYeAdapter);

        filterGongnengLl = (LinearLayout) v.findViewById(R.id.filter_gongneng_ll);
        filterGongnengLl.setOnClickListener(filterClick);
        filterGongnengGV = (GridView) v.findViewById(R.id.filter_gongneng_GV);
        filterGongnNengAdapter = new FilterGongnNengAdapter();
        filterGongnengGV.setAdapter(filterGongnNengAdapter);
        filterGongnengGV.setOnItemClickListener(filterGongnNengAdapter);

        filterCaizhiLl = (LinearLayout) v.findViewById(R.id.filter_caizhi_ll);
        filterCaizhiLl.setOnClickListener(filterClick);
        filterCaizhiGV = (GridView) v.findViewById(R.id.filter_caizhi_GV);
        filterCaiZhiAdapter = new FilterCaiZhiAdapter();
        filterCaizhiGV.setAdapter(filterCaiZhiAdapter);
        filterCaizhiGV.setOnItemClickListener(filterCaiZhiAdapter);
        filterZhuantiLl = (LinearLayout) v.findViewById(R.id.filter_zhuanti_ll);
        filterZhuantiLl.setOnClickListener(filterClick);
        filterCailiaoGVWS = (GridView) v.findViewById(R.id.filter_cailiao_GVWS);
        filterCaiLiaoAdapter = new FilterCaiLiaoAdapter();
        filterCailiaoGVWS.setAdapter(filterCaiLiaoAdapter);
        filterCailiaoGVWS.setOnItemClickListener(filterCaiLiaoAdapter);

        allMaterialGVWS = (PullToRefreshAutoLoadGridView3) v.findViewById(R.id.all_material_GVWS);
        allMaterialGVWS_header = LayoutInflater.from(activity).inflate(R.layout.header_material_home_gv, null, false);

        // Header visibility is applied before the material adapter exists, so false is passed to
        // skip the notify step.
        initHeaderState(false);
        initNewsTextSwitcher();
        // Pull-to-refresh stays off until the first list response, success or failure, switches
        // the mode to PULL_FROM_START.
        allMaterialGVWS.setMode(PullToRefreshBase.Mode.DISABLED);

        allMaterialGVWS.getRefreshableView().addHeaderView(allMaterialGVWS_header, null, false);
        allMaterialGVWS.setOnLoadMoreListener(this);
        allMaterialGVWS.setOnRefreshListener(this);
        allMeterialAdapter = new AllMeterialAdapter();
        allMaterialGVWS.setAdapter(allMeterialAdapter);
        allMaterialGVWS.setOnItemClickListener(this);

        // Taps on the company list set qiYeFilter, and taps on the category list set
        // caiLiaoFilter. Both then run filterSearch.
        HorizontalListView companyListView = (HorizontalListView) allMaterialGVWS_header
                .findViewById(R.id.header_company_horizontallv);
        mCompanyAdapter = new HomeHotCategoryAdapter(getActivity());
        companyListView.setAdapter(mCompanyAdapter);
        companyListView.setOnItemClickListener(new OnCompanyItemClickListener());

        HorizontalListView categoryListView = (HorizontalListView) allMaterialGVWS_header
                .findViewById(R.id.header_category_horizontallv);
        mCategoryAdapter = new HomeHotCategoryAdapter(getActivity());
        categoryListView.setAdapter(mCategoryAdapter);
        categoryListView.setOnItemClickListener(new OnCategoryItemClickListener());

        // These close buttons do not hide an area directly. They toggle a delete prompt, and
        // tapping that prompt hides the area.
        allMaterialGVWS_header.findViewById(R.id.close_company_area_btn).setOnClickListener(this);
        allMaterialGVWS_header.findViewById(R.id.close_category_area_btn).setOnClickListener(this);

        mHeaderListLinear = allMaterialGVWS_header.findViewById(R.id.header_list_linear);
        mContentTitleTv = (TextView) allMaterialGVWS_header.findViewById(R.id.header_content_title_tv);
        mClearSearchBtn = allMaterialGVWS_header.findViewById(R.id.clear_search_btn);
        mClearSearchBtn.setOnClickListener(this);

        none_resault_rl = v.findViewById(R.id.none_resault_rl);
        none_resault_rl.findViewById(R.id.back_all_search).setOnClickListener(this);

        // All filters are cleared so a recreated view starts unfiltered. A "data" argument, if
        // present, presets caiLiaoFilter, so the fourth tab shows that value and the first page is
        // already filtered by it.
        hangYeFilter = "";
        gongNengFilter = "";
        caiZhiFilter = "";
        qiYeFilter = "";
        caiLiaoFilter = "";
        if (getArguments() != null) {
            caiLiaoFilter = getArguments().getString("data", "");
        }

        // The headline request and the page-1 request run independently. Neither waits for the
        // other.
        materialPage = 1;
        initLastestReportData();
        filterSearch();
    }

    private void initNewsTextSwitcher() {
        cailiao_toutiao_ts = (TextSwitcher) allMaterialGVWS_header.findViewById(R.id.lastest_report_ts);
        cailiao_toutiao_ts.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tou_tiao_bottom_in));
        cailiao_toutiao_ts.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.tou_tiao_top_out));
        // TextSwitcher calls this factory to build the child views it alternates between. Each
        // child gets gray ellipsized text, so a long title is cut with an ellipsis.
        cailiao_toutiao_ts.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView t = new TextView(getActivity());
                t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                t.setSingleLine();
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                t.setTextColor(getResources().getColor(R.color.text_gray3));
                return t;
            }
        });

        cailiao_toutiao_ts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MaterialHouseNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the top headlines and starts the ticker when they arrive. Fail and error callbacks
     * do nothing, so the ticker then stays blank.
     */
    private void initLastestReportData() {
        // Restart from the first headline whenever the headlines are fetched again.
        mCurrentTouTiao = 0;
        VolleyHttpClient client = new VolleyHttpClient(getActivity());
        client.get(NetInterface.MATERIAL_HOUSE_NEWS_TOP, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson g = new Gson();
                // The response rows are parsed by Gson into MaterialHouseNews objects, whose
                // titles feed the ticker.
                final ArrayList<MaterialHouseNews> newsList = g.fromJson(response.getRows(),
                        new TypeToken<ArrayList<MaterialHouseNews>>() {
                        }.getType());
                startTimerTask(newsList);
            }

            // Schedules a repeating task on a background Timer thread. Each tick shows one
            // headline and moves the index on.
            private void startTimerTask(final ArrayList<MaterialHouseNews> newsList) {
                toutiaoTimer = new Timer();
                toutiaoTask = new TimerTask() {

                    @Override
                    public void run() {
                        // With an empty list the test 0 < 0 fails, so ticks do nothing and the
                        // modulo by zero below is never reached.
                        if (mCurrentTouTiao < newsList.size()) {
                            final MaterialHouseNews toutiaoJO = newsList.get(mCurrentTouTiao);
                            // Advance and wrap in one step. With 3 headlines the index runs 0, 1,
                            // 2, 0, and so on.
                            mCurrentTouTiao++;
                            mCurrentTouTiao %= newsList.size();
                            // The tick runs on the Timer thread, so the text is posted to the UI
                            // thread. Ticks after detach are skipped because getActivity() then
                            // returns null.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        cailiao_toutiao_ts.setText(toutiaoJO.getTitle());
                                    }

                                });

                            }
                        }

                    }
                };
                // The first tick runs immediately, and the next ones follow every 2500 ms.
                toutiaoTimer.schedule(toutiaoTask, 0, 2500);
            }

            // Failure, error and pre-request callbacks are empty, so a failed headline fetch
            // leaves the ticker without text and shows no message.
            @Override
            public void onRequestFail(int code, String msg) {

            }

            @Override
            public void onRequestError(int code, String msg) {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    /**
     * Reads the two persisted hide flags and shows or removes the company and category areas. When
     * an area is shown, its delete prompt is reset to INVISIBLE so it starts closed.
     */
    private void initHeaderState(boolean refreshAdapter) {
        boolean hideCompany = PreferencesUtils.getBoolean(getActivity(), "HideCompanyArea");
        boolean hideCategory = PreferencesUtils.getBoolean(getActivity(), "HideCategoryArea");
        if (hideCompany) {
            allMaterialGVWS_header.findViewById(R.id.header_company_relative).setVisibility(View.GONE);
        } else {
            allMaterialGVWS_header.findViewById(R.id.delete_company_dialog).setVisibility(View.INVISIBLE);
            allMaterialGVWS_header.findViewById(R.id.header_company_relative).setVisibility(View.VISIBLE);
        }

        if (hideCategory) {
            allMaterialGVWS_header.findViewById(R.id.header_category_relative).setVisibility(View.GONE);
        } else {
            allMaterialGVWS_header.findViewById(R.id.delete_category_dialog).setVisibility(View.INVISIBLE);
            allMaterialGVWS_header.findViewById(R.id.header_category_relative).setVisibility(View.VISIBLE);
        }

        // Notifying the grid's adapter makes it rebuild after the header's size changed. This is
        // skipped when refreshAdapter is false or the adapter is not yet built.
        if (refreshAdapter && allMeterialAdapter != null) {
            allMeterialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry for reapplying the persisted header flags from outside this fragment, with a
     * grid refresh.
     */
    public void refreshHeaderState() {
        initHeaderState(true);
    }

    /**
     * Clears the tab and company filters and puts keywords into caiLiaoFilter, not into the search
     * box. Null or blank keywords become "", so the unfiltered list loads from page 1.
     */
    public void searchMaterial(String keywords) {
        hangYeFilter = "";
        gongNengFilter = "";
        caiZhiFilter = "";
        qiYeFilter = "";
        caiLiaoFilter = StringUtil.isBlank(keywords) ? "" : keywords;
        materialPage = 1;
        filterSearch();
    }

    /**
     * Handles the clear-search button, the no-result overlay's back button, the two close buttons
     * and the two delete prompts. The prompts are routed here by initDeleteDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_all_search:
                // No break follows, so this case falls through into clear_search_btn: the overlay
                // is hidden and then the search is cleared.
                none_resault_rl.setVisibility(View.GONE);
            case R.id.clear_search_btn:
                // The text is cleared before searchMaterial, because filterSearch reads searchEt
                // to choose between all mode and search mode.
                searchEt.setText("");
                searchMaterial(null);
                break;
            case R.id.close_company_area_btn:
                showDeleteCompanyDialog();
                break;
            case R.id.delete_company_dialog:
                // The flag is persisted so the area stays hidden whenever initHeaderState runs
                // later. The grid is notified because the header shrank.
                PreferencesUtils.putBoolean(getActivity(), "HideCompanyArea", true);
                allMaterialGVWS_header.findViewById(R.id.header_company_relative).setVisibility(View.GONE);
                allMeterialAdapter.notifyDataSetChanged();
                break;
            case R.id.close_category_area_btn:
                showDeleteCategoryDialog();
                break;
            case R.id.delete_category_dialog:
                PreferencesUtils.putBoolean(getActivity(), "HideCategoryArea", true);
                allMaterialGVWS_header.findViewById(R.id.header_category_relative).setVisibility(View.GONE);
                allMeterialAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Toggles the company area's delete prompt through initDeleteDialog.
     */
    private void showDeleteCompanyDialog() {
        TextView deleteCompanyDialog = (TextView) allMaterialGVWS_header.findViewById(R.id.delete_company_dialog);
        initDeleteDialog(deleteCompanyDialog);
    }

    /**
     * Toggles the category area's delete prompt in the same way.
     */
    private void showDeleteCategoryDialog() {
        TextView deleteCategoryDialog = (TextView) allMaterialGVWS_header.findViewById(R.id.delete_category_dialog);
        initDeleteDialog(deleteCategoryDialog);
    }

    /**
     * A visible prompt is hidden at once. Otherwise the prompt fades in and becomes VISIBLE when
     * the animation starts, and its click listener is set to this fragment so a tap reaches the
     * matching delete case in onClick.
     */
    private void initDeleteDialog(final View dialog) {
        if (dialog.getVisibility() == View.VISIBLE) {
            dialog.setVisibility(View.INVISIBLE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_fade_in_anim);
            dialog.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    dialog.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            dialog.setOnClickListener(this);
        }
    }

    /**
     * Works like an accordion. Opening one tab closes any other open tab by calling itself again
     * on that tab, whose selected state sends it down the closing branch, so recursion is one
     * level deep. For example, if tab 2 is open and tab 1 is tapped, tab 1 opens, its options are
     * requested, and onClick(filter2Rl) then closes tab 2.
     */
    private OnClickListener filterClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // A tap on the panel background matches here too. The panel is only visible while its
            // tab is selected, so such a tap closes it.
            if (i == filter1Rl.getId() || i == R.id.filter_hangye_ll) {
                if (filter1Rl.isSelected()) {
                    filter1Rl.setSelected(false);
                    filter1Tv.setTextColor(getResources().getColor(R.color.text_gray));
                    filterHangyeLl.setVisibility(View.GONE);
                } else {
                    filter1Rl.setSelected(true);
                    filter1Tv.setTextColor(getResources().getColor(R.color.text_brown));
                    filterHangyeLl.setVisibility(View.VISIBLE);
                    // Options are requested only the first time. The getter returns early once the
                    // adapter holds data.
                    getHangYeFilterList();
                    if (filter2Rl.isSelected()) {
                        this.onClick(filter2Rl);
                    }
                    if (filter3Rl.isSelected()) {
                        this.onClick(filter3Rl);
                    }
                    if (filter4Rl.isSelected()) {
                        this.onClick(filter4Rl);
                    }
                }
            } else if (i == filter2Rl.getId() || i == R.id.filter_gongneng_ll) {
                if (filter2Rl.isSelected()) {
                    filter2Rl.setSelected(false);
                    filter2Tv.setTextColor(getResources().getColor(R.color.text_gray));
                    filterGongnengLl.setVisibility(View.GONE);
                } else {
                    filter2Rl.setSelected(true);
                    filter2Tv.setTextColor(getResources().getColor(R.color.text_brown));
                    filterGongnengLl.setVisibility(View.VISIBLE);
                    getGongNengFilterList();
                    if (filter1Rl.isSelected()) {
                        this.onClick(filter1Rl);
                    }
                    if (filter3Rl.isSelected()) {
                        this.onClick(filter3Rl);
                    }
                    if (filter4Rl.isSelected()) {
                        this.onClick(filter4Rl);
                    }
                }
            } else if (i == filter3Rl.getId() || i == R.id.filter_caizhi_ll) {
                if (filter3Rl.isSelected()) {
                    filter3Rl.setSelected(false);
                    filter3Tv.setTextColor(getResources().getColor(R.color.text_gray));
                    filterCaizhiLl.setVisibility(View.GONE);
                } else {
                    filter3Rl.setSelected(true);
                    filter3Tv.setTextColor(getResources().getColor(R.color.text_brown));
                    filterCaizhiLl.setVisibility(View.VISIBLE);
                    getCaiZhiFilterList();
                    if (filter2Rl.isSelected()) {
                        this.onClick(filter2Rl);
                    }
                    if (filter1Rl.isSelected()) {
                        this.onClick(filter1Rl);
                    }
                    if (filter4Rl.isSelected()) {
                        this.onClick(filter4Rl);
                    }
                }
            } else if (i == filter4Rl.getId() || i == R.id.filter_zhuanti_ll) {
                if (filter4Rl.isSelected()) {
                    filter4Rl.setSelected(false);
                    filter4Tv.setTextColor(getResources().getColor(R.color.text_gray));
                    filterZhuantiLl.setVisibility(View.GONE);
                } else {
                    filter4Rl.setSelected(true);
                    filter4Tv.setTextColor(getResources().getColor(R.color.text_brown));
                    filterZhuantiLl.setVisibility(View.VISIBLE);
                    getCaiLiaoQiYeFiterList();
                    if (filter2Rl.isSelected()) {
                        this.onClick(filter2Rl);
                    }
                    if (filter3Rl.isSelected()) {
                        this.onClick(filter3Rl);
                    }
                    if (filter1Rl.isSelected()) {
                        this.onClick(filter1Rl);
                    }
                }
            }
        }
    };

    /**
     * Loads the first tab's options from the "values" array when the adapter has no data yet. A
     * status other than 1 shows the server's desc in a tip dialog. A failed request or a JSON
     * error leaves the data null, so the next opening tries again. A successful empty list is
     * kept, and no new request is made after it.
     */
    private void getHangYeFilterList() {
        if (filterHangYeAdapter == null || filterHangYeAdapter.getData() == null) {
            NetWorkTask task = new NetWorkTask(1, "", NetInterface.host
                    + "caiLiaoGuan_getHYValues.action", new String[]{}, new String[]{},
                    new OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            try {
                                JSONObject jo = new JSONObject(rawRes);
                                if (jo.getInt("status") == 1) {
                                    JSONArray values = jo.getJSONArray("values");
                                    ArrayList<String> data = new ArrayList<String>();
                                    for (int i = 0; i < values.length(); i++) {
                                        data.add(values.getString(i));
                                    }
                                    // Storing a non-null list here is what prevents later fetches
                                    // for this tab.
                                    filterHangYeAdapter.setData(data);
                                    filterHangYeAdapter.notifyDataSetChanged();
                                } else {
                                    activity.showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            activity.showToast("失败");
                        }
                    });
            doHttpRequest(task);
        }
    }

    /**
     * Same lazy-load rules as getHangYeFilterList, for the second tab's options.
     */
    private void getGongNengFilterList() {
        if (filterGongnNengAdapter == null || filterGongnNengAdapter.getData() == null) {
            NetWorkTask task = new NetWorkTask(1, "", NetInterface.host
                    + "caiLiaoGuan_getGNValues.action", new String[]{}, new String[]{},
                    new OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            try {
                                JSONObject jo = new JSONObject(rawRes);
                                if (jo.getInt("status") == 1) {
                                    JSONArray values = jo.getJSONArray("values");
                                    ArrayList<String> data = new ArrayList<String>();
                                    for (int i = 0; i < values.length(); i++) {
                                        data.add(values.getString(i));
                                    }
                                    filterGongnNengAdapter.setData(data);
                                    filterGongnNengAdapter.notifyDataSetChanged();
                                } else {
                                    activity.showTipDialog(jo.getString("desc"), -1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            activity.showToast("失败");
                        }
                    });
            doHttpRequest(task);
        }

    }

    /**
     * Same lazy-load rules as getHangYeFilterList, for the third tab's options.
     */
    private void getCaiZhiFilterList() {
        if (filterCaiZhiAdapter == null || filterCaiZhiAdapter.getData() == null) {
            NetWorkTask task = new NetWorkTask(1, "", NetInterface.host
                    + "caiLiaoGuan_getCZValues.action", new String[]{}, new String[]{},
                    new OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            try {
                                JSONObject jo = new JSONObject(rawRes);
                                if (jo.getInt("status") == 1) {
                                    JSONArray values = jo.getJSONArray("values");
                                    ArrayList<String> data = new ArrayList<String>();
                                    for (int i = 0; i < values.length(); i++) {
                                        data.add(values.getString(i));
                                    }
                                    filterCaiZhiAdapter.setData(data);
                                    filterCaiZhiAdapter.notifyDataSetChanged();
                                } else {
                                    activity.showTipDialog(jo.getString("desc"), -1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            activity.showToast("失败");
                        }
                    });
            doHttpRequest(task);
        }
    }

    /**
     * Same lazy-load rules for the fourth tab, except that the options are read from the
     * "cailiaoVec" array instead of "values".
     */
    private void getCaiLiaoQiYeFiterList() {
        if (filterCaiLiaoAdapter == null || filterCaiLiaoAdapter.getData() == null) {
            NetWorkTask task = new NetWorkTask(1, "", NetInterface.host
                    + "caiLiaoGuan_getCLAQYValues.action", new String[]{}, new String[]{},
                    new OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            try {
                                JSONObject jo = new JSONObject(rawRes);
                                if (jo.getInt("status") == 1) {
                                    JSONArray values = jo.getJSONArray("cailiaoVec");
                                    ArrayList<String> data2 = new ArrayList<String>();
                                    for (int i = 0; i < values.length(); i++) {
                                        data2.add(values.getString(i));
                                    }
                                    filterCaiLiaoAdapter.setData(data2);
                                    filterCaiLiaoAdapter.notifyDataSetChanged();
                                } else {
                                    activity.showTipDialog(jo.getString("desc"), -1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            activity.showToast("失败");
                        }
                    });
            doHttpRequest(task);
        }
    }

    /**
     * Refreshes the tab labels from the current filters, switches the header between "all" and
     * "search results" mode, and loads page 1.
     */
    private void filterSearch() {
        // Paging is turned back on before each new search, since the previous filter may have
        // exhausted its pages. The reply sets the real value.
        allMaterialGVWS.setHasMore(true);
        // Each tab shows its filter value, or its fixed default label when the value is empty or
        // 全部. For example, hangYeFilter "" shows 行业.
        if (!TextUtils.isEmpty(hangYeFilter) && !hangYeFilter.equals("全部")) {
            filter1Tv.setText(hangYeFilter);
        } else {
            filter1Tv.setText("行业");
        }
        if (!TextUtils.isEmpty(gongNengFilter) && !gongNengFilter.equals("全部")) {
            filter2Tv.setText(gongNengFilter);
        } else {
            filter2Tv.setText("功能");
        }
        if (!TextUtils.isEmpty(caiZhiFilter) && !caiZhiFilter.equals("全部")) {
            filter3Tv.setText(caiZhiFilter);
        } else {
            filter3Tv.setText("材质");
        }
        if (!TextUtils.isEmpty(caiLiaoFilter) && !caiLiaoFilter.equals("全部")) {
            filter4Tv.setText(caiLiaoFilter);
        } else {
            filter4Tv.setText("专题");
        }

        // All mode applies only when the search text is empty and every filter, qiYeFilter
        // included, is empty or 全部. Any one value switches to search mode.
        String searchStr = searchEt.getText().toString();
        if (TextUtils.isEmpty(searchStr) && (TextUtils.isEmpty(hangYeFilter) || hangYeFilter.equals("全部"))
                && (TextUtils.isEmpty(gongNengFilter) || gongNengFilter.equals("全部"))
                && (TextUtils.isEmpty(caiZhiFilter) || caiZhiFilter.equals("全部"))
                && (TextUtils.isEmpty(caiLiaoFilter) || caiLiaoFilter.equals("全部"))
                && (TextUtils.isEmpty(qiYeFilter) || qiYeFilter.equals("全部"))) {
            // In all mode the header lists are shown in full and the grid scrolls back to the top.
            // materialPage is reset to 1 here as well.
            materialPage = 1;
            allMaterialGVWS.getRefreshableView().setPadding(0, 0, 0, 0);
            allMaterialGVWS.getRefreshableView().setSelection(0);
            mClearSearchBtn.setVisibility(View.GONE);
            mContentTitleTv.setText("全部");
        } else {
            MyLog.i("search ------------ ");
            mClearSearchBtn.setVisibility(View.VISIBLE);
            materialPage = 1;
            // A negative top padding equal to the header list's height moves that part of the
            // header out of view, so results start right under the title row.
            allMaterialGVWS.getRefreshableView().setPadding(0, -(mHeaderListLinear.getHeight()), 0, 0);
            mContentTitleTv.setText("搜索结果");
        }
        // The no-result overlay is hidden before every new request. The reply shows it again if
        // page 1 of a search is empty.
        none_resault_rl.setVisibility(View.GONE);
        getAllMaterialList();
    }

    /**
     * Requests page materialPage with the current filters and search text, then merges the reply
     * into the grid. The same method serves new searches, onRefresh and loadMore, so the caller
     * must set materialPage first.
     */
    private void getAllMaterialList() {
        // Values are matched to the parameter names by position, so both arrays must keep the same
        // order. For example, index 0 is "page" and index 1 is "rows", giving page=3&rows=10 on
        // the third page.
        String[] values = {materialPage + "", PAGE_SIZE + "", hangYeFilter, gongNengFilter, caiZhiFilter, caiLiaoFilter,
                qiYeFilter, searchEt.getText().toString()};
        NetWorkTask task = new NetWorkTask(1, "", NetInterface.host
                + "caiLiaoGuan_main.action", new String[]{"page", "rows", "hang_ye", "gong_neng",
                "cai_zhi", "cai_liao_type", "qi_ye_type", "search_text"}, values, new OnTaskDoneCallBack() {

            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    // Pull-to-refresh is enabled before parsing, so even a reply that fails to
                    // parse turns it on.
                    allMaterialGVWS.setMode(Mode.PULL_FROM_START);
                    JSONObject jo = new JSONObject(rawRes);
                    if (jo.getInt("status") == 1) {
                        // getJSONArray throws JSONException if a key is missing. The catch below
                        // logs it, and finally still ends the loading indicators.
                        JSONArray qiYeQuList = jo.getJSONArray("qiYeQuList");
                        JSONArray caiLiaoQuList = jo.getJSONArray("caiLiaoQuList");
                        JSONArray totalList = jo.getJSONArray("totalList");

                        Gson g = new Gson();

                        if (qiYeQuList != null) {
                            ArrayList<HomeHotCategory> companyList = g.fromJson(qiYeQuList.toString(),
                                    new TypeToken<ArrayList<HomeHotCategory>>() {
                                    }.getType());

                            // Both header lists are replaced on every successful reply, including
                            // later pages.
                            mCompanyAdapter.changeDataSource(companyList);
                        }

                        if (caiLiaoQuList != null) {
                            ArrayList<HomeHotCategory> categoryList = g.fromJson(caiLiaoQuList.toString(),
                                    new TypeToken<ArrayList<HomeHotCategory>>() {
                                    }.getType());

                            mCategoryAdapter.changeDataSource(categoryList);

                        }

                        // The all-mode test from filterSearch is checked again with the state at
                        // reply time, which decides how page 1 replaces the old rows.
                        String searchStr = searchEt.getText().toString();
                        if (TextUtils.isEmpty(searchStr) && (TextUtils.isEmpty(hangYeFilter) || hangYeFilter.equals("全部"))
                                && (TextUtils.isEmpty(gongNengFilter) || gongNengFilter.equals("全部"))
                                && (TextUtils.isEmpty(caiZhiFilter) || caiZhiFilter.equals("全部"))
                                && (TextUtils.isEmpty(caiLiaoFilter) || caiLiaoFilter.equals("全部"))
                                && (TextUtils.isEmpty(qiYeFilter) || qiYeFilter.equals("全部"))) {
                            if (materialPage == 1) {
                                // In all mode, page 1 clears the old rows in place before the new
                                // rows are appended below.
                                allMeterialAdapter.getData().clear();
                            }
                        } else {
                            if (materialPage == 1) {
                                // In search mode, an empty page 1 clears the grid and shows the
                                // no-result overlay. A non-empty page 1 swaps in a fresh list, and
                                // the new rows are appended to it.
                                if (totalList.length() == 0) {
                                    allMeterialAdapter.getData().clear();
                                    allMeterialAdapter.notifyDataSetChanged();
                                    none_resault_rl.setVisibility(View.VISIBLE);
                                } else {
                                    allMeterialAdapter.setData(new ArrayList<JSONObject>());
                                }
                            }
                            // The search layout is applied again on each search-mode reply, with
                            // the header list hidden by padding and the clear button shown.
                            allMaterialGVWS.getRefreshableView().setPadding(0, -(mHeaderListLinear.getHeight()), 0, 0);
                            mClearSearchBtn.setVisibility(View.VISIBLE);
                        }
                        // Rows are appended and the page advances only when the reply has rows.
                        // For example, page 1 with 10 rows moves to page 2 with more pages left,
                        // and page 2 with 4 rows moves to page 3 with paging off.
                        if (totalList.length() > 0) {
                            ArrayList<JSONObject> data2 = new ArrayList<JSONObject>();
                            for (int i = 0; i < totalList.length(); i++) {
                                data2.add(totalList.getJSONObject(i));
                            }
                            allMeterialAdapter.addData(data2);
                            allMeterialAdapter.notifyDataSetChanged();
                            // After the first page of a search, the grid scrolls back to its top.
                            if (materialPage == 1) {
                                allMaterialGVWS.getRefreshableView().setSelection(0);
                            }
                            materialPage++;
                        }
                        allMaterialGVWS.setHasMore(totalList.length() >= PAGE_SIZE);
                    } else {
                        // A status other than 1 stops paging and shows the server's desc as a
                        // toast.
                        allMaterialGVWS.setHasMore(false);
                        showToast(jo.getString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including a JSON error, so the pull header and the
                    // bottom loader never stay spinning.
                    allMaterialGVWS.onRefreshComplete();
                    allMaterialGVWS.onBottomComplete();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // On a failed request, paging stops but pull-to-refresh is enabled, so pulling
                // down retries page 1.
                showToast("失败");
                allMaterialGVWS.setMode(Mode.PULL_FROM_START);
                allMaterialGVWS.setHasMore(false);
                allMaterialGVWS.onRefreshComplete();
                allMaterialGVWS.onBottomComplete();
            }
        });
        doHttpRequest(false, task);
    }

    @Override
    public void loadMore() {
        getAllMaterialList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (toutiaoTask != null) {
            toutiaoTask.cancel();
        }
        if (toutiaoTimer != null) {
            toutiaoTimer.cancel();
            toutiaoTimer.purge();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        materialPage = 1;
        getAllMaterialList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = (JSONObject) parent.getAdapter().getItem(position + 2);
        if (item != null) {
            Intent intent = new Intent(activity, MaterialDetailActivity.class);

            try {
                MyLog.i("id  --------    " + item.getString("id"));
                intent.putExtra("material_id", item.getString("id"));
                intent.putExtra("channel_id", item.getString("channel_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }

    }

    /**
     * Option grid for the first tab. Data stays null until loaded, so getCount returns 0 and the
     * panel is empty. getView inflates a fresh cell on every call and highlights the option equal
     * to hangYeFilter.
     */
    class FilterHangYeAdapter extends BaseAdapter implements OnItemClickListener {

        private ArrayList<String> data;

        public void setData(ArrayList<String> data) {
            this.data = data;
        }

        public ArrayList<String> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            String item = (String) getItem(position);
            // Options are matched by string equality, so after the filter is chosen the option
            // named 全部 is highlighted like any other.
            if (hangYeFilter.equals(item)) {
                txt.setSelected(true);
            } else {
                txt.setSelected(false);
            }
            txt.setText(item);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) getItem(position);
            hangYeFilter = item;
            notifyDataSetChanged();
            filterClick.onClick(filter1Rl);
            filterSearch();
        }
    }

    /**
     * Option grid for the second tab, built and highlighted like FilterHangYeAdapter but driven by
     * gongNengFilter.
     */
    class FilterGongnNengAdapter extends BaseAdapter implements OnItemClickListener {

        private ArrayList<String> data;

        public void setData(ArrayList<String> data) {
            this.data = data;
        }

        public ArrayList<String> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            String item = (String) getItem(position);
            if (gongNengFilter.equals(item)) {
                txt.setSelected(true);
            } else {
                txt.setSelected(false);
            }
            txt.setText(item);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) getItem(position);
            gongNengFilter = item;
            notifyDataSetChanged();
            filterClick.onClick(filter2Rl);
            filterSearch();
        }
    }

    /**
     * Option grid for the third tab, built and highlighted like FilterHangYeAdapter but driven by
     * caiZhiFilter.
     */
    class FilterCaiZhiAdapter extends BaseAdapter implements OnItemClickListener {

        private ArrayList<String> data;

        public void setData(ArrayList<String> data) {
            this.data = data;
        }

        public ArrayList<String> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            String item = (String) getItem(position);
            if (caiZhiFilter.equals(item)) {
                txt.setSelected(true);
            } else {
                txt.setSelected(false);
            }
            txt.setText(item);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) getItem(position);
            caiZhiFilter = item;
            notifyDataSetChanged();
            filterClick.onClick(filter3Rl);
            filterSearch();
        }
    }

    /**
     * Option grid for the fourth tab. It highlights the option equal to caiLiaoFilter, which the
     * category header list and searchMaterial can also set.
     */
    class FilterCaiLiaoAdapter extends BaseAdapter implements OnItemClickListener {

        private ArrayList<String> data;

        public void setData(ArrayList<String> data) {
            this.data = data;
        }

        public ArrayList<String> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_filter_gv, null, false);
            TextView txt = (TextView) view.findViewById(R.id.txt);
            String item = (String) getItem(position);
            if (caiLiaoFilter.equals(item)) {
                txt.setSelected(true);
            } else {
                txt.setSelected(false);
            }
            txt.setText(item);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String item = (String) getItem(position);
            caiLiaoFilter = item;
            notifyDataSetChanged();
            filterClick.onClick(filter4Rl);
            filterSearch();
        }
    }

    /**
     * A company tap sets only qiYeFilter and keeps the other filters, so the new search combines
     * them. A null item is ignored.
     */
    private class OnCompanyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeHotCategory company = (HomeHotCategory) parent.getAdapter().getItem(position);
            if (company != null) {
                qiYeFilter = company.getTitle();
                filterSearch();
            }
        }
    }

    /**
     * A category tap overwrites caiLiaoFilter, the same field as the fourth tab, so that tab's
     * label then shows the category title.
     */
    private class OnCategoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeHotCategory category = (HomeHotCategory) parent.getAdapter().getItem(position);
            if (category != null) {
                caiLiaoFilter = category.getTitle();
                filterSearch();
            }
        }
    }

    /**
     * Backs the material rows. The list starts empty and is never null unless setData is passed
     * null. setData replaces the list, addData appends to it, and the caller must notify
     * afterwards.
     */
    class AllMeterialAdapter extends BaseAdapter {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public void addData(ArrayList<JSONObject> data) {
            this.data.addAll(data);
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MaterialViewHolder vh;
            // Recycled views keep their holder in the tag, so findViewById runs only when a cell
            // is first inflated.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_cai_liao_guang_gv, null, false);
                vh = new MaterialViewHolder();

                vh.materialIv = (ImageView) convertView.findViewById(R.id.pic_iv);
                vh.nameTv = (TextView) convertView.findViewById(R.id.name);
                vh.contentTv = (TextView) convertView.findViewById(R.id.content_tv);

                convertView.setTag(vh);
            } else {
                vh = (MaterialViewHolder) convertView.getTag();
            }

            // Even positions get 10dp on the left and odd positions 10dp on the right, e.g.
            // position 0 left and position 1 right. Padding is set on every bind because a
            // recycled view may come from the other parity.
            if (position % 2 == 0) {
                convertView.setPadding(DensityUtil.dip2px(activity, 10), 0, 0, 0);
            } else {
                convertView.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
            }

            // Each row's JSON needs "img_url", "title" and "zhaiyao". A missing key throws, is
            // logged, and leaves that field and the ones after it unset for this bind.
            JSONObject item = (JSONObject) getItem(position);
            try {
                ((MainActivity) activity).app.IMAGE_LOADER.displayImage(item.getString("img_url"), vh.materialIv);
                vh.nameTv.setText(item.getString("title"));
                vh.contentTv.setText(item.getString("zhaiyao"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Static holder with no reference to the fragment. It caches the three child views of a
     * material cell.
     */
    private static class MaterialViewHolder {
        ImageView materialIv;
        TextView nameTv;
        TextView contentTv;
    }

    /**
     * Grid adapter over material JSON rows using the same cell layout, inflated fresh on each
     * call. A tap opens the detail screen with the row's "id" and "channel_id". A JSON error is
     * logged and the screen is not opened.
     */
    class QiYeMaterialAdapter extends BaseAdapter implements OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_cai_liao_guang_gv, null, false);
            ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                ((MainActivity) activity).app.IMAGE_LOADER.displayImage(item.getString("img_url"), pic_iv);
                name.setText(item.getString("title"));
                contentTv.setText(item.getString("zhaiyao"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                Intent intent = new Intent(activity, MaterialDetailActivity.class);
                intent.putExtra("material_id", item.getString("id"));
                intent.putExtra("channel_id", item.getString("channel_id"));
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same row binding and click handling as QiYeMaterialAdapter. Each cell shows image, title and
     * "zhaiyao", and a tap starts MaterialDetailActivity with "material_id" and "channel_id".
     */
    class MaterialAreaAdapter extends BaseAdapter implements OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        public ArrayList<JSONObject> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_cai_liao_guang_gv, null, false);
            ImageView pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView content = (TextView) view.findViewById(R.id.content_tv);
            JSONObject item = (JSONObject) getItem(position);
            try {
                ((MainActivity) activity).app.IMAGE_LOADER.displayImage(item.getString("img_url"), pic_iv);
                name.setText(item.getString("title"));
                content.setText(item.getString("zhaiyao"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                JSONObject item = (JSONObject) getItem(position);
                Intent intent = new Intent(activity, MaterialDetailActivity.class);
                intent.putExtra("material_id", item.getString("id"));
                intent.putExtra("channel_id", item.getString("channel_id"));
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
