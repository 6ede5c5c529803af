/*
 * Generic success-or-failure callbacks for a single request, with the result typed as T.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * 一个请求的结果页面
 */
public interface INormalView<T> extends AbstractView {
    void success(T t);

    void failed(String code, String msg);
}
