/*
 * Binds saved accounts into list rows that show the account name, a formatted last-login text and
 * a "common account" tag. Row views are reused through a ViewHolder kept in the view's tag.
 * Tapping a row's delete icon opens a confirmation dialog. Confirming removes the account from the
 * list given to the constructor, rebinds the rows and reports the removal through onDelete. The
 * delete icon is hidden while only one row remains.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.adapter.BaseListAdapter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

/**
 * Quick login account adapter
 */
public class FastAccountListAdapter extends BaseListAdapter<UserInfo> {

    private static final String TAG = FastAccountListAdapter.class.getSimpleName();

    private Activity mContext;
    /**
     * The same list object is also passed to super; onDeleteUser removes entries through this
     * reference.
     */
    private List<UserInfo> mListData;

    public FastAccountListAdapter(Activity context, List<UserInfo> listData) {
        super(context,listData);
        mContext = context;
        mListData = listData;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (contentView == null) {
            contentView = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_fast_account_list"), null);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        //item
        UserInfo userInfo = getItem(position);
        //item last login time
        String accountItemLastTime = ResUtil.getStringValue(mContext,"account_item_last_time");
        // The resource string is a format pattern that receives the last-login text from
        // AccountUtil.
        viewHolder.mTvItemTimes.setText(String.format(accountItemLastTime,
                AccountUtil.getLastLoginTimesContent(mContext,userInfo.lastLoginTime)));
        //The delete button is hidden when only one user is left
        viewHolder.mIvItemDelete.setVisibility(getCount() <= 1 ? View.GONE : View.VISIBLE);
        // The stored common user id is read again on every bind, so a change to it shows after the
        // next refresh.
        int commonVisibility = getVisible(userInfo,AccountDao.getInstance().getCommonUserId(mContext));
        //Common account tag visibility
        viewHolder.mTvItemCommon.setVisibility(commonVisibility);
        //Current username
        viewHolder.mTvItemAccount.setText(userInfo.account);
        //Delete button listening
        viewHolder.mIvItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item again at click time from the position captured at bind time.
                UserInfo userInfo = getItem(position);
                onDeleteUser(userInfo);
            }
        });
        return contentView;
    }

    /**
     * With no common id stored, every row shows the tag; with id "42", only the row whose userId
     * equals "42" gets VISIBLE and all others GONE.
     */
    private int getVisible(UserInfo userInfo, String cId) {
        if (TextUtils.isEmpty(cId)) {
            return View.VISIBLE;
        }
        if (cId.equals(userInfo.userId)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     *Delete user
     * @param userInfo user object
     */
    private void onDeleteUser(final UserInfo userInfo) {
        //The color of the delete button is different from the default deterministic button color
        int color = mContext.getResources().getColor(ResUtil.getColorId(mContext, "ac_text_delete"));
        // The left button is the confirm action and is drawn in the delete color; the right button
        // cancels and does nothing.
        new TipsDialog.Builder()
				.setHideTitle(false)
                .setLeftColor(color)
                .setContent(ResUtil.getStringValue(mContext,"account_is_delete_account"))
                .setLeft(ResUtil.getStringValue(mContext,"account_confirm_delete"))
                .setRight(ResUtil.getStringValue(mContext,"account_cancel"))
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        // Removal uses List.remove(Object), so it matches by equals; the refresh
                        // that follows re-checks getCount and hides the delete icon once one row
                        // is left.
                        mListData.remove(userInfo);
                        notifyDataSetChanged();
                        onDelete(userInfo);
                    }

                    @Override
                    public void onRight() {
                    }
                })
                .build(mContext)
                .show();
    }

    class ViewHolder {
        TextView mTvItemAccount;
        TextView mTvItemTimes;
        ImageView mIvItemDelete;
        TextView mTvItemCommon;
        /**
         * Each view is resolved by name only once per inflated row, and the holder then serves
         * every later bind of that row.
         */
        public ViewHolder(View content) {
            mTvItemAccount = ResUtil.getViewByRootView(content,mContext,"tv_item_account");
            mTvItemTimes = ResUtil.getViewByRootView(content,mContext,"tv_item_times");
            mIvItemDelete = ResUtil.getViewByRootView(content,mContext,"iv_item_delete");
            mTvItemCommon = ResUtil.getViewByRootView(content,mContext,"tv_item_common");
        }
    }

}
