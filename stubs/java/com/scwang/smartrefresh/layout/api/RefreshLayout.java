// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh after the given milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load-more after the given milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);
}
