package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): the served 2.x RefreshLayout under its 1.x name. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
