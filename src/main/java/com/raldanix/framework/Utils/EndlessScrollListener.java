/*
 * Scroll listener for list views that, on each scroll, only logs the first visible position, the
 * visible count and the total item count, and ignores scroll state changes.
 */
package com.raldanix.framework.Utils;

import android.util.Log;
import android.widget.AbsListView;

public class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;

    public EndlessScrollListener() {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("ScrlLst (firstItem) : ",""+firstVisibleItem);
        Log.d("ScrlLst (vItemCount) : ",""+visibleItemCount);
        Log.d("ScrlLst (tItemCount) : ",""+totalItemCount);
    }
}
