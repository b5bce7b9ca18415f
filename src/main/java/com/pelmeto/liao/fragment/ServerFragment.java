/*
 * Hosts three child list fragments under a custom title bar, one per tab, and switches between
 * them in a single frame by hiding every child and then showing or adding the chosen one. Every
 * tab click runs through one shared listener, which sets the type field, restyles the three tabs
 * and calls the matching show method. The first tab comes from the arguments bundle. The search
 * button starts SearchActivity with the current type, and its result comes back through
 * onActivityResult to searchByIntent, which stores the keywords and flags isFromSearch before
 * clicking the tab for the returned type. Location results are forwarded to the child found by its
 * tag.
 */
package com.pelmeto.liao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseFragment;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.SearchActivity;
import com.pelmeto.liao.tools.MyLog;

public class ServerFragment extends BaseFragment {

    /**
     * Code of the visible tab: 2 for select1, 1 for select2 and 0 for select3. It is sent to
     * SearchActivity as "type" and is 0 until the first tab click.
     */
    private int type;
    TextView select1, select2, select3;
    /**
     * Set by searchByIntent and cleared by the next tab click, which then passes keywords to the
     * child and runs even if that tab is already selected.
     */
    private boolean isFromSearch;
    /**
     * Last non-null "key" from a search; it is kept when a later result has no key.
     */
    private String keywords;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_server2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, because the first tab click adds a child into
        // find_material_frame inside this layout.
        initTitle(view);
    }

    private void initTitle(View view){
        CustomTitleBar titleBar = ((CustomTitleBar) view.findViewById(R.id.title_bar));
        // Holds the three tabs, the search button and the back layout; it becomes the title bar
        // content below.
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.title_select, null);
        select1 = (TextView) home.findViewById(R.id.select1);
        select2 = (TextView) home.findViewById(R.id.select2);
        select3 = (TextView) home.findViewById(R.id.select3);
        select1.setText("企业");
        select2.setText("产品");
        select3.setText("销售");
        // The three tabs share one listener, whose private mSelectedView remembers the last tab
        // clicked.
        select1.setOnClickListener(select_click_listener);
        select2.setOnClickListener(select_click_listener);
        select3.setOnClickListener(select_click_listener);

        home.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("need_jump",false);
                intent.putExtra("type",type);
                // 9979 is the request code that onActivityResult routes to searchByIntent.
                startActivityForResult(intent, 9979);
            }
        });
        titleBar.setContentView(home);
        Bundle data = getArguments();
        View layout_back = home.findViewById(R.id.layout_back);
        // The back button shows only when the arguments hold show_back true; with no arguments it
        // is hidden.
        if(data == null || !data.getBoolean("show_back")){
            layout_back.setVisibility(View.GONE);
        }else {
            layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // show_product takes priority over search. A search argument is wrapped in a new Intent so
        // it takes the same path as a SearchActivity result. Example: {search:true, key:"abc"}
        // with no type gives type 1, so select2 is clicked with content "abc". If neither flag is
        // set, select1 is clicked.
        if (data != null && data.getBoolean("show_product", false)) {
            select2.performClick();
        } else if(data != null && data.getBoolean("search", false)){
            Intent intent = new Intent();
            intent.putExtra("key", data.getString("key"));
            intent.putExtra("type", data.getInt("type", 1));
            searchByIntent(intent);
        }else {
            select1.performClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(requestCode + "  request  -------");
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with null data are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Fragment fragment;
            // Each child's location request code is passed to the child with the matching tag. If that child has
            // not been added yet, the result is dropped.
            switch (requestCode){
                case 9979:
                    searchByIntent(data);
                    break;
                case SalerFragment.LOCATION_REQUESTCODE:
                    /*
                    * find the salerFragment by tag and forward the result to it*/
                    fragment = getChildFragmentManager().findFragmentByTag("Saler");
                    if(fragment != null){
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case ProductFragment.LOCATION_REQUESTCODE:
                    fragment = getChildFragmentManager().findFragmentByTag("Product");
                    if(fragment != null){
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case QiYeFragment.LOCATION_REQUESTCODE:
                    fragment = getChildFragmentManager().findFragmentByTag("Company");
                    if(fragment != null){
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * A null key leaves the earlier keywords in place. A missing type defaults to 0, which selects
     * select3.
     */
    public void searchByIntent(Intent data){
        isFromSearch = true;
        if (data.getStringExtra("key") != null) {
            keywords = data.getStringExtra("key");
        }
        int type = data.getIntExtra("type", 0);
        // A type outside 0 to 2 clicks no tab, so isFromSearch stays true until the next click.
        setSelectType(type);
    }

    /**
     * Maps a type code back to its tab and clicks it, so the click listener does the actual
     * switch.
     */
    private void setSelectType(int type){
        switch (type){
            case 0:
                select3.performClick();
                break;
            case 1:
                select2.performClick();
                break;
            case 2:
                select1.performClick();
                break;
        }
    }

    private View.OnClickListener select_click_listener = new View.OnClickListener() {
        private View mSelectedView;
        @Override
        public void onClick(View v) {
            // A repeat click on the selected tab is ignored unless a search is pending. In that
            // case it runs again so the visible child gets the new keywords.
            if(mSelectedView == v && !isFromSearch){
                return;
            }
            String content = null;
            if(isFromSearch){
                content = keywords;
            }
            // Cleared before the switch, so the keywords are used by this click only.
            isFromSearch = false;
            if(v.getId() == select1.getId()){
                type = 2;
                select1.setSelected(true);
                select1.setTextColor(getResources().getColor(R.color.text_white));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                // A null content shows the child without running a search.
                showQiYeFragment(content);
            }else if(v.getId() == select2.getId()){
                type = 1;
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(true);
                select2.setTextColor(getResources().getColor(R.color.text_white));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                showProductFragment(content);
            }else if(v.getId() == select3.getId()){
                type = 0;
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(true);
                select3.setTextColor(getResources().getColor(R.color.text_white));
                showSalerFragment(content);
            }
            // Recorded even if the id matches no tab.
            mSelectedView = v;
        }
    };

    protected void showQiYeFragment(String keywords) {
        // Each show method opens a fresh transaction. hideAllFragment queues the hides, and the
        // initOrShow method adds the show or add and commits.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideAllFragment(ft);
        initOrShowQiYeFragmentByTag(ft, keywords);
    }


    protected void showSalerFragment(String keywords) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideAllFragment(ft);
        initOrShowSalerFragmentByTag(ft, keywords);
    }


    protected void showProductFragment(String keywords) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideAllFragment(ft);
        initOrShowProductFragmentByTag(ft, keywords);
    }

    private void initOrShowQiYeFragmentByTag(FragmentTransaction ft, String keywords){
        BaseSortFragment qiyeFragment = (BaseSortFragment) getChildFragmentManager().
                findFragmentByTag("Company");
        if (qiyeFragment != null) {
            // An existing child gets the keywords through searchByKeyWords after the commit. A new
            // child gets them under "data" in its arguments before it is added.
            // commitAllowingStateLoss allows the commit after state has been saved, and the change
            // can then be lost on restore.
            ft.show(qiyeFragment).commitAllowingStateLoss();
            if(keywords != null){
                qiyeFragment.searchByKeyWords(keywords);
            }
        } else {
            qiyeFragment = new QiYeFragment();
            if(keywords != null){
                Bundle data = new Bundle();
                data.putString("data", keywords);
                qiyeFragment.setArguments(data);
            }
            // "Company" is the tag that onActivityResult and hideAllFragment look up, so the three
            // places must use the same string.
            ft.add(R.id.find_material_frame, qiyeFragment, "Company").commitAllowingStateLoss();
        }
    }

    private void initOrShowProductFragmentByTag(FragmentTransaction ft, String keywords){
        BaseSortFragment productFragment = (BaseSortFragment) getChildFragmentManager().
                findFragmentByTag("Product");
        if (productFragment != null) {
            ft.show(productFragment).commitAllowingStateLoss();
            if(keywords != null){
                productFragment.searchByKeyWords(keywords);
            }
        } else {
            productFragment = new ProductFragment();
            if(keywords != null){
                Bundle data = new Bundle();
                data.putString("data", keywords);
                productFragment.setArguments(data);
            }
            // "Product" must match the tag used in onActivityResult and hideAllFragment.
            ft.add(R.id.find_material_frame, productFragment, "Product").commitAllowingStateLoss();
        }
    }

    private void initOrShowSalerFragmentByTag(FragmentTransaction ft, String keywords){
        BaseSortFragment salerFragment = (BaseSortFragment) getChildFragmentManager().
                findFragmentByTag("Saler");
        if (salerFragment != null) {
            ft.show(salerFragment).commitAllowingStateLoss();
            if(keywords != null){
                salerFragment.searchByKeyWords(keywords);
            }
        } else {
            salerFragment = new SalerFragment();
            if(keywords != null){
                Bundle data = new Bundle();
                data.putString("data", keywords);
                salerFragment.setArguments(data);
            }
            // "Saler" must match the tag used in onActivityResult and hideAllFragment.
            ft.add(R.id.find_material_frame, salerFragment, "Saler").commitAllowingStateLoss();
        }
    }

    /**
     * This also hides the child about to be shown; the show queued later in the same transaction
     * makes it visible again.
     */
    private void hideAllFragment(FragmentTransaction ft){
        hideFragmentByTag(ft, "Company");
        hideFragmentByTag(ft, "Product");
        hideFragmentByTag(ft, "Saler");
    }

    private void hideFragmentByTag(FragmentTransaction ft, String tag){
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        // Only visible children are hidden, and a tag with no child yet is skipped.
        if(fragment != null && !fragment.isHidden()){
            ft.hide(fragment);
        }
    }
}
