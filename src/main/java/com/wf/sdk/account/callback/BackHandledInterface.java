/*
 * Lets a service fragment register itself as the first handler of the back key.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.base.fragment.BaseServiceFragment;

/**
 * 返回键交给当前选中的fragment先处理
 */
public interface BackHandledInterface {
    void setSelectedFragment(BaseServiceFragment selectedFragment);
}
