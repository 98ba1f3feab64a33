// Stand-in for SmartRefreshLayout 1.x: the layout handed to the refresh listener.
package com.scwang.smartrefresh.layout.api;

/**
 * This interface declares no members here; the library's RefreshLayout declares finishRefresh and
 * the other layout calls.
 */
public interface RefreshLayout {
}
