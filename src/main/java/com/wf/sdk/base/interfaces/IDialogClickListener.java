/*
 * One callback for each of a two-button dialog's buttons.
 */
package com.wf.sdk.base.interfaces;

/**
 * 弹框左右按钮点击回调
 */
public interface IDialogClickListener {

    void onLeft();

    void onRight();
}
