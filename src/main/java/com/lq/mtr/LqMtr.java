/*
 * Runs a route trace to each configured address and tells the listener once, with a fixed success
 * object, after enough completion callbacks have arrived. startMtr resets the shared counter and
 * then sends one mtr request per domain. Each callback goes through parseMtrData, which counts it,
 * and callbackMtr fires when the count equals twice the number of domains. The per-trace result
 * strings are only logged and never reach the listener.
 */
package com.lq.mtr;

import android.util.Log;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.lq.itfaces.LqMtrListener;
import com.lq.util.NetCheckUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route 追踪的业务处理
 */
public class LqMtr {

    private static final String TAG = LqMtr.class.getSimpleName();

    // 组装探测的ip
    private ArrayList<String> mDomains;
    private LqMtrListener mListener;
    /**
     * Number of completion callbacks received since the last reset, compared against twice the
     * domain count.
     */
    private int count;

    public LqMtr(ArrayList<String> domains, LqMtrListener mListener) {
        mDomains = domains;
        this.mListener = mListener;
    }

    /**
     *  开始探测
     */
    public void startMtr() {

        // 1、参数监测
        if (mDomains.size() == 0) {
            Log.d(TAG, "startMtr:  未获取到探测ip，请检查传入参数 domains");
            // Returning here means the listener is never called for this run.
            return;
        }

        // 2、重置缓存数据
        resetProcessData();

        // 3、遍历探测
        for (String domain : mDomains) {
            mtr(domain);
        }

    }

    /**
     *  数据状态重置
     */
    private void resetProcessData() {
        // Runs before any request is sent, so the tally for this run starts from zero.
        count = 0;
    }

    /**
     *  Route 追踪
     *
     * @param domain ip地址
     */
    private void mtr(String domain) {
        NetCheckUtil.iT(TAG, "start mtr ");
        NetworkDiagnosis.getInstance().mtr(domain, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String result) {
                NetCheckUtil.iT(TAG, "ali mtr onComplete: " + result);
                parseMtrData(result);
            }
        });
    }

    /**
     *  Route 结果处理
     *
     * @param result json格式结果
     */
    private void parseMtrData(String result) {

        count++;

        // 回调次数达到域名数的两倍时才回调结果
        int total = mDomains.size() * 2;
        NetCheckUtil.iT(TAG, "total" + total);
        // With 3 domains the total is 6, so only the sixth callback reports; because the test is
        // equality, later callbacks do not report again.
        if (count == total) {
            try {
                JSONObject result_json = new JSONObject();
                result_json.put("method", "mtr");
                result_json.put("status", "success");
                callbackMtr(result_json);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "parseMtrData: 组装回调数据时发生异常");
                // An empty object is still sent, so the listener hears back even when building the
                // result fails.
                callbackMtr(new JSONObject());// 空Object回调
            }
        }
    }

    /**
     *  回调 方法
     *
     * @param data JSONObject 格式回调数据
     */
    private void callbackMtr(JSONObject data) {
        if (mListener != null) {
            mListener.onMtrResult(data);
        }
    }
}
