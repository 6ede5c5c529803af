/*
 * Account list actions: deleting a given item, or adding one.
 */
package com.wf.sdk.account.callback;

/**
 * 账号列表操作回调
 */
public interface AccountListCallback<T> {
    void onDelete(T t);

    void onAdd();
}
