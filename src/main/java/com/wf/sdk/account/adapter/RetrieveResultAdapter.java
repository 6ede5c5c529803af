/*
 * Lists retrieved accounts. Each row shows the formatted account name and last-login text, and a
 * copy button copies the account name to the clipboard, shows a centered toast and submits event
 * 613 through AccountEventManager. Row views are reused through a ViewHolder kept in the tag. A
 * null list counts as zero rows.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveResultAdapter extends BaseAdapter {

    private static final String TAG = RetrieveResultAdapter.class.getSimpleName();

    private Activity mContext;
    private List<UserInfo> mListData;

    public RetrieveResultAdapter(Activity context, List<UserInfo> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public UserInfo getItem(int position) {
        // With a null list, getCount is 0, so this is not reached from the list; an out-of-range
        // position still throws from List.get.
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (contentView == null) {
            contentView = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_retrieve_result"), null);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        UserInfo userInfo = getItem(position);
        LogUtil.iT(TAG,"userInfo:"+userInfo);
        // For a null item, a reused row keeps the text and listener from its previous bind.
        if (userInfo != null) {

            // final so the click listener captures the name bound now; the listener is replaced on
            // every bind, so a reused row copies its current account.
            final String username=userInfo.account;
            String lastLoginTime=userInfo.lastLoginTime;

            String accountItemUsername = ResUtil.getStringValue(mContext,"account_item_username");
            String accountItemLastTime = ResUtil.getStringValue(mContext,"account_item_last_time");
            viewHolder.mTvItemRetrieveUsername.setText(String.format(accountItemUsername,username));
            viewHolder.mTvItemRetrieveTime.setText(String.format(accountItemLastTime,
                    AccountUtil.getLastLoginTimesContent(mContext,lastLoginTime)));
            viewHolder.mTvItemRetrieveCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommonUtils.copy(mContext,username);
                    CommonUtils.centerToast(mContext,ResUtil.getStringValue(mContext,"account_copy_success"));
                    AccountEventManager.getInstance().submitEvent(613);
                }
            });
        }

        return contentView;
    }

    class ViewHolder {
        TextView mTvItemRetrieveUsername;
        TextView mTvItemRetrieveTime;
        TextView mTvItemRetrieveCopy;
        /**
         * Views are resolved by name once per inflated row and reused by every later bind of that
         * row.
         */
        public ViewHolder(View content) {
            mTvItemRetrieveUsername = ResUtil.getViewByRootView(content,mContext,"tv_item_retrieve_username");
            mTvItemRetrieveTime = ResUtil.getViewByRootView(content,mContext,"tv_item_retrieve_time");
            mTvItemRetrieveCopy = ResUtil.getViewByRootView(content,mContext,"tv_item_retrieve_copy");
        }
    }

}
