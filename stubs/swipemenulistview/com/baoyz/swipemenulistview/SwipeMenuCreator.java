// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview), which Maven Central does not serve.
package com.baoyz.swipemenulistview;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
