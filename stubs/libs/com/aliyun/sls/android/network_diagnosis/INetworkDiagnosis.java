/*
 * Stand-in for com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis of the Aliyun SLS Android SDK
 * (network diagnosis module), which no registry here serves. Only the members com.lq calls.
 */
package com.aliyun.sls.android.network_diagnosis;

public interface INetworkDiagnosis {

    enum Type {
        HTTP, PING, TCPPING, MTR, DNS, UNKNOWN
    }

    interface Callback {
        /** ret is the probe's result as JSON text. */
        void onComplete(Type type, String ret);
    }

    void ping(String domain, Callback callback);

    void tcpPing(String domain, int port, Callback callback);

    void http(String url, Callback callback);

    void mtr(String domain, Callback callback);
}
