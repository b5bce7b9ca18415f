/*
 * Hosts a ViewPager holding a single ContactFragment above a bottom navigation bar, with the
 * toolbar hidden. The two are kept in step both ways: choosing the contact item moves the pager to
 * page 0, and selecting a page checks the menu item at the same index.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BottomNavigationViewHelper;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class ContactMainActivity extends BaseActivity {
    private ViewPager viewPager;
    private BottomNavigationView navigationView;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_INVISIBLE,R.color.white);
        setContentResId(R.layout.activity_contact_main);
    }

    @Override
    protected void initView() {
        viewPager=findViewById(R.id.viewPager);
        navigationView=findViewById(R.id.navigation);
        CommonViewPagerFragmentAdapter viewPagerFragmentAdapter=new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        ContactFragment contactFragment=new ContactFragment();
        viewPagerFragmentAdapter.addFragment(contactFragment);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        BottomNavigationViewHelper.disableShiftMode(navigationView);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only item_contact is handled, and other ids do nothing. Returning false means
                // the bar does not mark the tapped item itself, so the checked state comes from
                // onPageSelected.
                switch (item.getItemId()) {
                    case R.id.item_contact:
                        viewPager.setCurrentItem(0);
                        break;

                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Menu item index must match page index. Only one fragment is added, so i can only
                // be 0 here.
                navigationView.getMenu().getItem(i).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
