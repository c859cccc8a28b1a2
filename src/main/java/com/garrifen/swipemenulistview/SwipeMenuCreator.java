/*
 * Single-method callback interface; create receives the SwipeMenu to set up.
 */
package com.garrifen.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
