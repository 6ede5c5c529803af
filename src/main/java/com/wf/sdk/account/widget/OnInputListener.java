/*
 * Receives the full code once the input reaches its set length.
 */
package com.wf.sdk.account.widget;

/**
 * SplitEditTextView 输满全部位数时回调
 */
public interface OnInputListener {
    void onInputFinished(String content);
}
