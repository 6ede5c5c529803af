/*
 * Base adapter over the caller's own list: it counts the items, hands out items by position and
 * uses the position as the id. Subclasses report a deleted item through onDelete, which passes it
 * on to the AccountListCallback if one has been set.
 */
package com.wf.sdk.account.base.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.wf.sdk.account.callback.AccountListCallback;

import java.util.List;

/**
 * 列表适配器基类：数据为调用方的列表本身（context 由子类自己保存）；删除一项时通知 AccountListCallback
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * The list is kept as given, not copied, so changes the caller makes to it show up here.
     */
    private final List<T> mList;
    private AccountListCallback<T> mAccountListCallback;

    public BaseListAdapter(Activity context, List<T> listData) {
        mList = listData;
    }

    public void setAccountListCallback(AccountListCallback<T> callback) {
        mAccountListCallback = callback;
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when an earlier item is removed.
        return position;
    }

    /**
     * With no callback set, the delete goes nowhere.
     */
    protected void onDelete(T t) {
        if (mAccountListCallback != null) {
            mAccountListCallback.onDelete(t);
        }
    }
}
