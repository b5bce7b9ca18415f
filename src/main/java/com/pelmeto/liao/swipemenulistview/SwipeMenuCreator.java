/*
 * Callback interface whose one method receives a SwipeMenu to configure.
 */
package com.pelmeto.liao.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
