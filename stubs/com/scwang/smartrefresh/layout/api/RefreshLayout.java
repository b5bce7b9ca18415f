// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the layout as the refresh
// and load-more callbacks receive it. The app only takes it as a parameter.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
