/*
 * Parent screen whose custom title bar holds three text tabs and an apply button. Each tab shows
 * one child fragment (materials, innovative solutions or solutions) in a single container. A
 * shared click listener remembers the showing fragment and the selected tab. It switches by hiding
 * the current child, then either adding the target by tag on first use or showing it again, so
 * children keep their state. An optional category keyword set from outside reaches the materials
 * child either as a creation argument or through searchMaterial when this fragment becomes
 * visible. initTitle must run before initView, which clicks the first tab to select it.
 */
package com.pelmeto.liao.fragment;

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
import com.pelmeto.liao.activity.SettingAcitvity;
import com.pelmeto.liao.activity.SignUpWebViewActivity;
import com.pelmeto.liao.tools.StringUtil;

public class MaterialHouseParentFragment extends BaseFragment implements View.OnClickListener{

    private TextView select1;
    private TextView select2;
    private TextView select3;
    /**
     * Pending keyword, consumed at most once. It is cleared after being passed as the "data"
     * argument or to searchMaterial.
     */
    private String mCategoryKeyWord;
    /**
     * 标题栏点击事件(文字列表)
     */
    private View.OnClickListener select_click_listener = new View.OnClickListener() {
        // Listener state: the child currently visible and the tab last clicked. Both start null,
        // so the first click always switches.
        private Fragment showingFragment;
        private View mSelectedView;

        @Override
        public void onClick(View v) {
            // A click on the tab that is already selected does nothing.
            if (mSelectedView != v) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (v.getId() == select1.getId()) {
                    select1.setSelected(true);
                    select1.setTextColor(getResources().getColor(R.color.text_white));
                    select2.setSelected(false);
                    select2.setTextColor(getResources().getColor(R.color.text_brown));
                    select3.setSelected(false);
                    select3.setTextColor(getResources().getColor(R.color.text_brown));

                    Fragment fragment = getChildFragmentManager().findFragmentByTag("MaterialsHouseFragment");
                    // When no child is tracked yet, as on the first click, any sibling children
                    // already in the child manager are hidden, so the materials child is the only
                    // one shown.
                    if (showingFragment != null) {
                        ft.hide(showingFragment);
                    } else {
                        Fragment other = getChildFragmentManager().findFragmentByTag("InnovativeSolutionsFragment");
                        if (other != null) {
                            ft.hide(other);
                        }
                        other = getChildFragmentManager().findFragmentByTag("SolutionFragment");
                        if (other != null) {
                            ft.hide(other);
                        }
                    }
                    // The keyword is attached only when the child is created. For an existing
                    // child it stays pending for onHiddenChanged.
                    if (fragment == null) {
                        fragment = new MaterialsHouseFragment();
                        if (!StringUtil.isBlank(mCategoryKeyWord)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", mCategoryKeyWord);
                            fragment.setArguments(bundle);
                            mCategoryKeyWord = null;
                        }
                        ft.add(R.id.materialhouse_fragment_container, fragment, "MaterialsHouseFragment").commit();
                    } else {
                        ft.show(fragment).commit();
                    }
                    showingFragment = fragment;
                } else if (v.getId() == select2.getId()) {
                    select1.setSelected(false);
                    select1.setTextColor(getResources().getColor(R.color.text_brown));
                    select2.setSelected(true);
                    select2.setTextColor(getResources().getColor(R.color.text_white));
                    select3.setSelected(false);
                    select3.setTextColor(getResources().getColor(R.color.text_brown));

                    Fragment fragment = getChildFragmentManager().findFragmentByTag("InnovativeSolutionsFragment");
                    if (showingFragment != null) {
                        ft.hide(showingFragment);
                    }
                    if (fragment == null) {
                        fragment = new InnovativeSolutionsFragment();
                        ft.add(R.id.materialhouse_fragment_container, fragment, "InnovativeSolutionsFragment").commit();
                    } else {
                        ft.show(fragment).commit();
                    }
                    showingFragment = fragment;
                } else if (v.getId() == select3.getId()) {
                    select1.setSelected(false);
                    select1.setTextColor(getResources().getColor(R.color.text_brown));
                    select2.setSelected(false);
                    select2.setTextColor(getResources().getColor(R.color.text_brown));
                    select3.setSelected(true);
                    select3.setTextColor(getResources().getColor(R.color.text_white));

                    Fragment fragment = getChildFragmentManager().findFragmentByTag("SolutionFragment");
                    if (showingFragment != null) {
                        ft.hide(showingFragment);
                    }
                    if (fragment == null) {
                        fragment = new SolutionFragment();
                        ft.add(R.id.materialhouse_fragment_container, fragment, "SolutionFragment").commit();
                    } else {
                        ft.show(fragment).commit();
                    }
                    showingFragment  = fragment;
                }
                // Recorded only after a switch, so repeat clicks on this view hit the guard above.
                mSelectedView = v;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_meterial_house,container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initView();
    }


    private void initView() {
        // Selecting the first tab by a click runs the same switching path, which creates the
        // materials child with any pending keyword.
        select1.performClick();
    }

    private void initTitle() {
        CustomTitleBar titleBar = (CustomTitleBar) getView()
                .findViewById(R.id.title_bar);
        // The title content is a separate layout placed into the title bar. Back and search are
        // hidden, and the apply button is routed to onClick.
        RelativeLayout home = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.title_select, null);
        View layout_back = home.findViewById(R.id.layout_back);
        layout_back.setVisibility(View.GONE);
        View layout_search = home.findViewById(R.id.search);
        layout_search.setVisibility(View.GONE);
        TextView rightCustomBtn = (TextView) home.findViewById(R.id.apply_join_btn);
        rightCustomBtn.setVisibility(View.VISIBLE);
        rightCustomBtn.setOnClickListener(this);
        select1 = (TextView) home.findViewById(R.id.select1);
        select2 = (TextView) home.findViewById(R.id.select2);
        select3 = (TextView) home.findViewById(R.id.select3);
        select1.setText("材质");
        select2.setText("创新设计");
        select3.setText("解决方案");
        select1.setOnClickListener(select_click_listener);
        select2.setOnClickListener(select_click_listener);
        select3.setOnClickListener(select_click_listener);
        titleBar.setContentView(home);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Acts only when this fragment becomes visible and the materials child already exists.
            // Otherwise a pending keyword waits for the first tab to create that child.
            MaterialsHouseFragment fragment = (MaterialsHouseFragment) getChildFragmentManager().findFragmentByTag("MaterialsHouseFragment");
            if (fragment != null) {
                if (mCategoryKeyWord != null) {
                    // Switches to the first tab (a no-op if it is already selected), then runs the
                    // search in the existing child, since a creation argument no longer applies.
                    select1.performClick();
                    fragment.searchMaterial(mCategoryKeyWord);
                    mCategoryKeyWord = null;
                } else if (!fragment.isHidden()
                        && SettingAcitvity.HAS_CLEAR_CACHE) {
                    fragment.refreshHeaderState();
                    SettingAcitvity.HAS_CLEAR_CACHE = false;
                }
            }
        }
    }

    /**
     * For the keyword to take effect, call this before the fragment is shown again or before the
     * first tab is first selected.
     */
    public void setCategoryKeyWord(String categoryKeyWord) {
        this.mCategoryKeyWord = categoryKeyWord;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the join application form in a sign-up web view with fixed extras. The apply
            // button is the only view routed here.
            case R.id.apply_join_btn:
                String url = "http://portal.example:7080/xcwl/caiLiaoGuan_home.action";
                Intent i = new Intent(getActivity(), SignUpWebViewActivity.class);
                i.putExtra("title", "申请加入材料馆");
                i.putExtra("url", url);
                i.putExtra("id","0");
                i.putExtra("channel_id","-1");
                i.putExtra("share_type", "30");
                i.putExtra("type", 27);
                i.putExtra("image", "");
                i.putExtra("tips", "提示：请认真填写以下申请资料，随后我们工作人员将会联系您");
                startActivity(i);
                break;
        }
    }
}
