/*
 * Reports a click on a list item, with that item.
 */
package com.wf.sdk.account.callback;

/**
 * 列表条目点击回调
 */
public interface ItemCallback<T> {
    void onItemClick(T t);
}
