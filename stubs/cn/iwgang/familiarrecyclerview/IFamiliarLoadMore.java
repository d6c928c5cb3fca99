/*
 * Stand-in for the FamiliarRecyclerView library's load-more footer contract (the library is not
 * served by any registry): the members the app calls.
 */
package cn.iwgang.familiarrecyclerview;

import android.view.View;

public interface IFamiliarLoadMore {

    void showNormal();

    void showLoading();

    boolean isLoading();

    View getView();
}
