// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (swipe-menu ListView library):
// the items shown when a row of SwipeMenuListView is swiped left.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    /**
     * Takes no Context here, unlike the library's SwipeMenu.
     */
    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
