/*
 * Re-sends events that were saved locally after failing to upload. Each run reads up to 20 rows,
 * wraps them into one report and posts it. On a success result it deletes exactly those rows and
 * posts itself to the handler for the next batch. The chain stops when the table is empty or a
 * send fails.
 */
package com.wf.sdk.base.analytics.database;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParser;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.EventRequestDataWrapper;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

import java.util.Map;

/**
 * 重新上传本地保存的事件：每次一批，上传成功后删除并接着传下一批，失败时保留等下次启动
 */
public class DbUploadEventRunnable implements Runnable {

    private static final String TAG = DbUploadEventRunnable.class.getSimpleName();
    /**
     * For example, 45 saved rows go out as batches of 20, 20 and 5; the next, empty query ends the
     * chain.
     */
    private static final int BATCH_SIZE = 20;

    private final Handler mHandler;
    private final Context mContext;

    public DbUploadEventRunnable(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void run() {
        final EventDbHelper dbHelper = new EventDbHelper(mContext);
        final Map<Long, String> events = dbHelper.query(BATCH_SIZE);
        // An empty table ends the chain without making a network call.
        if (events.isEmpty()) {
            return;
        }
        EventRequestDataWrapper wrapper = new EventRequestDataWrapper();
        for (String json : events.values()) {
            // Each saved string is re-parsed into a JSON object and sent as is, not rebuilt into
            // an EventRequestData.
            wrapper.addData(JsonParser.parseString(json).getAsJsonObject());
        }
        NetApiClient.postEvent(mContext, wrapper, new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                LogUtil.iT(TAG, "本地事件上传结果：" + result);
                // Rows are deleted only when the server reports success; an answer that is not a
                // success keeps them and stops the chain.
                if (result.success()) {
                    // Deletes the ids that were sent, so rows saved during the upload stay for the
                    // next batch.
                    dbHelper.delete(events.keySet());
                    mHandler.post(DbUploadEventRunnable.this);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Nothing is deleted, so the same rows are tried again on a later run.
                LogUtil.iT(TAG, "本地事件上传失败，下次再传：" + throwable);
            }
        });
    }
}
