package com.wf.sdk.account.base.view;

/**
 * 由 presenter 驱动的页面
 */
public interface AbstractView {
}
