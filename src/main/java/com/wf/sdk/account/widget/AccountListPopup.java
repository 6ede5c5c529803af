/*
 * Shows saved accounts in a focusable PopupWindow built from the account_popup_account_list
 * layout. A row tap and the add button both dismiss the popup first and then call the item or add
 * callback; deletes are handled by FastAccountListAdapter. The callbacks can be set before or
 * after setFastLoginPop, because the account callback is both stored and pushed into any adapter
 * that already exists.
 */
package com.wf.sdk.account.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wf.sdk.account.adapter.FastAccountListAdapter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountListCallback;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

/**
 * 快速登录的账号下拉列表：点一项选中该账号，行内删除账号，底部“添加账号”
 */
public class AccountListPopup extends PopupWindow {

    private final ListView mLvAccountList;
    private FastAccountListAdapter mAdapter;
    private AccountListCallback<UserInfo> mAccountListCallback;
    private ItemCallback<UserInfo> mItemCallback;

    public AccountListPopup(Activity activity, int width, int height) {
        // The final true makes the window focusable, so it takes focus while it is open.
        super(LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "account_popup_account_list"), null), width, height, true);
        // A background lets an outside touch close the list.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        mLvAccountList = ResUtil.getViewByRootView(getContentView(), activity, "lv_account_list");
        TextView tvAdd = ResUtil.getViewByRootView(getContentView(), activity, "tv_account_list_add");
        mLvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then reports the tapped user; with no item callback set, the
                // tap only closes the list.
                dismiss();
                if (mItemCallback != null) {
                    // mAdapter is set whenever rows exist, because rows come only from
                    // setFastLoginPop.
                    mItemCallback.onItemClick(mAdapter.getItem(position));
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no account callback set, the button only closes the list.
                if (mAccountListCallback != null) {
                    mAccountListCallback.onAdd();
                }
            }
        });
    }

    /**
     * Lists the users; a delete in the list removes the user from this same list.
     */
    public void setFastLoginPop(Activity activity, List<UserInfo> users) {
        // Each call replaces the adapter and hands it the account callback set so far.
        mAdapter = new FastAccountListAdapter(activity, users);
        mAdapter.setAccountListCallback(mAccountListCallback);
        mLvAccountList.setAdapter(mAdapter);
    }

    public void setAccountListCallback(AccountListCallback<UserInfo> callback) {
        mAccountListCallback = callback;
        // Also updates an adapter that already exists, so calling this after setFastLoginPop still
        // reaches the list's delete events.
        if (mAdapter != null) {
            mAdapter.setAccountListCallback(callback);
        }
    }

    public void setItemCallback(ItemCallback<UserInfo> callback) {
        // The callback is read at click time, so it can change while the popup is open.
        mItemCallback = callback;
    }
}
