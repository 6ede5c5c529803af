package com.wf.sdk.base.interfaces;

import com.wf.sdk.base.model.ResponseResult;

/**
 * 网络请求回调，在主线程回调
 */
public interface ITaskListener<T> {

    /**
     * 服务器有应答，业务是否成功看 result.success()
     */
    void onSuccess(ResponseResult<T> result);

    /**
     * 网络异常或应答无法解析
     */
    void onFailed(Throwable throwable);
}
