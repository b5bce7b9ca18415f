/*
 * Shows three tabs that switch between three fragments in a single container. One shared click
 * listener marks the tapped tab as selected, recolors all three, and calls the matching show
 * method. That method opens a transaction, hides every fragment it finds by tag, then shows the
 * chosen one or adds it on first use. Fragments are hidden rather than removed, so each keeps its
 * state while another tab is visible. The starting tab comes from the KEY_POSITION intent extra
 * through performClick, so it takes the same path as a user tap.
 */
package com.pelmeto.liao.module.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;

/**
 * 描述：寻源选供应商/寻求销售
 */
public class FindMaterialActivity extends BaseActivity {
    /**
     * These are assigned in initView; the listener compares against their ids, so it works only
     * for clicks after that point.
     */
    TextView select1, select2, select3;
    private View.OnClickListener select_click_listener = new View.OnClickListener() {
        // Kept inside the listener, this lets a repeat tap on the current tab return early without
        // building another transaction.
        private View mSelectedView;//当前被选中的view
        @Override
        public void onClick(View v) {
            if (mSelectedView == v) {
                return;
            }
            // Each branch sets all three tabs, so exactly one ends up selected with white text and
            // the other two use brown text.
            if (v.getId() == select1.getId()) {
                select1.setSelected(true);
                select1.setTextColor(getResources().getColor(R.color.white));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                showQiYeFragment();
            } else if (v.getId() == select2.getId()) {
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(true);
                select2.setTextColor(getResources().getColor(R.color.white));
                select3.setSelected(false);
                select3.setTextColor(getResources().getColor(R.color.text_brown));
                showProductFragment();
            } else if (v.getId() == select3.getId()) {
                select1.setSelected(false);
                select1.setTextColor(getResources().getColor(R.color.text_brown));
                select2.setSelected(false);
                select2.setTextColor(getResources().getColor(R.color.text_brown));
                select3.setSelected(true);
                select3.setTextColor(getResources().getColor(R.color.white));
                showSalerFragment();
            }
            // Recorded after switching, so the next tap on the same tab returns at the top.
            mSelectedView = v;
        }
    };

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_find_materials);
    }

    @Override
    protected void initView() {
        select1 = (TextView) findViewById(R.id.title_tab1);
        select2 = (TextView) findViewById(R.id.title_tab2);
        select3 = (TextView) findViewById(R.id.title_tab3);

        select1.setText("企业");
        select2.setText("产品");
        select3.setText("销售");

        // All three tabs share one listener, so the selection state lives in a single place.
        select1.setOnClickListener(select_click_listener);
        select2.setOnClickListener(select_click_listener);
        select3.setOnClickListener(select_click_listener);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the extra the index is 0, so the first tab opens; any value outside 0 to 2
        // matches no case, leaving no tab selected and no fragment shown.
        int defaultSelectIndex = getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0);
        switch (defaultSelectIndex) {
            case 0:
                select1.performClick();
                break;
            case 1:
                select2.performClick();
                break;
            case 2:
                select3.performClick();
                break;
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.backIconIv:
                ActivityStackManager.getManager().pop().finish();
                break;
        }
    }


    /**
     * 显示企业的fragment
     */
    protected void showQiYeFragment() {
        // Each show method uses one transaction, so the hide steps and the show or add step are
        // committed together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        initOrShowQiYeFragmentByTag(transaction);
    }

    /**
     * 显示销售的fragment
     */
    protected void showSalerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        initOrShowSalerFragmentByTag(transaction);
    }

    /**
     * 显示产品的fragment
     */
    protected void showProductFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        initOrShowProductFragmentByTag(transaction);
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        // All three are hidden, including the one about to be shown, which the later show on the
        // same transaction makes visible again.
        hideFragmentByTag(transaction, QiYeFragment.TAG);
        hideFragmentByTag(transaction, ProductFragment.TAG);
        hideFragmentByTag(transaction, SalerFragment.TAG);
    }

    private void hideFragmentByTag(FragmentTransaction transaction, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Fragments never added, or already hidden, are skipped.
        if (fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
    }

    private void initOrShowQiYeFragmentByTag(FragmentTransaction transaction) {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(QiYeFragment.TAG);
        // Finding the tag means the fragment was added earlier, so it is only shown again, not
        // recreated.
        if (fragment != null) {
            //show
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            //add
            fragment = new QiYeFragment();
            // Adding it under its TAG lets later findFragmentByTag calls find it for hiding and
            // reshowing; commitAllowingStateLoss avoids an exception if the activity state has
            // already been saved, at the cost that the change can be lost on restore.
            transaction.add(R.id.contentFl, fragment, QiYeFragment.TAG).commitAllowingStateLoss();
        }
    }

    private void initOrShowProductFragmentByTag(FragmentTransaction transaction) {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(ProductFragment.TAG);
        if (fragment != null) {
            //show
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            //add
            fragment = new ProductFragment();
            transaction.add(R.id.contentFl, fragment, ProductFragment.TAG).commitAllowingStateLoss();
        }
    }

    private void initOrShowSalerFragmentByTag(FragmentTransaction transaction) {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(SalerFragment.TAG);
        if (fragment != null) {
            //show
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            //add
            fragment = new SalerFragment();
            transaction.add(R.id.contentFl, fragment, SalerFragment.TAG).commitAllowingStateLoss();
        }
    }

}
