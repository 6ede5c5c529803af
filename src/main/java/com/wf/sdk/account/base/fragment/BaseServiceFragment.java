/*
 * Base for customer-service fragments. On start, and whenever it is shown again, the fragment
 * registers itself with the host activity as the selected fragment, so the host can offer the back
 * key to onBackPressed first.
 */
package com.wf.sdk.account.base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.wf.sdk.account.callback.BackHandledInterface;

/**
 * 客服页面的fragment：显示时告诉宿主自己是当前选中的fragment，返回键先交给它处理
 */
public abstract class BaseServiceFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BackHandledInterface, otherwise this cast throws a
        // ClassCastException on attach.
        mBackHandledInterface = (BackHandledInterface) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment skips this, so only the visible one claims the back key.
        if (!isHidden()) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide switching, where onStart does not run again.
        if (!hidden) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }

    /**
     * 处理返回键
     *
     * @return 已处理返回 true，否则交给宿主处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
