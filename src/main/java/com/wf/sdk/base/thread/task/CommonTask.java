/*
 * Runs one request. execute hands the work to the shared max-priority pool. request then resolves
 * the url, checks the network, encrypts the JSON body, posts it, decrypts the reply and parses it
 * into ResponseResult<T>, and the outcome returns on the main thread. Any exception along the way,
 * including a non-200 status or an empty reply, becomes onFailed. A parsed reply goes to onSuccess
 * even when its code is not the success code, so listeners must check success().
 */
package com.wf.sdk.base.thread.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.EncryptUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次 POST 请求：body 转 json，按请求头加密后在后台线程发送，应答解密后解析成 ResponseResult，在主线程回调。
 * 以 "/" 开头的 url 拼在 sdk 配置的 OL_HOST 之后。
 */
public class CommonTask<T> {

    private static final String TAG = CommonTask.class.getSimpleName();
    /**
     * Used for both the connect and the read timeout, in milliseconds (15 s).
     */
    private static final int TIMEOUT = 15000;

    private final Context mContext;
    private final ITaskListener<T> mListener;
    private final Class<T> mClazz;
    /**
     * Defaults to a fresh header; replace it before execute, since the background thread reads
     * this field.
     */
    private RequestHeader mRequestHeader = new RequestHeader();

    public CommonTask(Context context, ITaskListener<T> listener, Class<T> clazz) {
        mContext = context;
        mListener = listener;
        mClazz = clazz;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        mRequestHeader = requestHeader;
    }

    public void execute(final String url, final Object body) {
        // Bound to the main looper, so both callbacks run on the UI thread whatever thread calls
        // execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadManager.getMaxPriority().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseResult<T> result = request(url, body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final Throwable throwable) {
                    LogUtil.iT(TAG, url + " 请求失败：" + throwable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailed(throwable);
                        }
                    });
                }
            }
        });
    }

    private ResponseResult<T> request(String url, Object body) throws IOException {
        if (url.startsWith("/")) {
            url = BaseLibManager.getInstance().getSdkConfig().getHost(mContext) + url;
        }
        // Checked before encrypting or connecting, so offline calls fail fast with an IOException.
        if (!DeviceUtil.isNetWorkAvailable(mContext)) {
            throw new IOException("No network connection");
        }
        // The url and header are passed to EncryptUtil, and the same header's version and em
        // fields are also sent as request headers below.
        String postData = EncryptUtil.encryptData(url, GsonFactory.getSingletonGson().toJson(body), mRequestHeader);
        LogUtil.iT(TAG, "url: " + url + " post: " + postData);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("version", String.valueOf(mRequestHeader.version));
            connection.setRequestProperty("em", String.valueOf(mRequestHeader.em));
            OutputStream out = connection.getOutputStream();
            out.write(postData.getBytes("UTF-8"));
            out.close();
            // On an error status the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            String response = EncryptUtil.decryptData(url, read(connection.getInputStream()), mRequestHeader);
            LogUtil.iT(TAG, "url: " + url + " response: " + response);
            // Builds ResponseResult<mClazz> at runtime so Gson fills data with the real class;
            // without it, data would come back as a generic map.
            Type type = TypeToken.getParameterized(ResponseResult.class, mClazz).getType();
            ResponseResult<T> result = GsonFactory.getSingletonGson().fromJson(response, type);
            // Gson returns null for empty input, and that is reported as a failure.
            if (result == null) {
                throw new IOException("Empty response " + url);
            }
            return result;
        } finally {
            // Runs on success and on every failure path.
            connection.disconnect();
        }
    }

    /**
     * Collects all bytes first and decodes UTF-8 once, so multibyte characters split across
     * 4096-byte reads stay intact; the stream is closed here.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
