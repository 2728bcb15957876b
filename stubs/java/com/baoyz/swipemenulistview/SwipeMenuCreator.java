// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (swipe-menu ListView library):
// builds the menu of one row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
