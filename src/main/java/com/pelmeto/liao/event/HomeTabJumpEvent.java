/*
 * An immutable event carrying one tab index, set once in the constructor with no setter.
 */
package com.pelmeto.liao.event;

/**
 * 切换首页底部tab：tabIndex 为 MainActivity 中 ViewPager 的页码
 */
public class HomeTabJumpEvent {
    private int tabIndex;

    public HomeTabJumpEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
