/*
 * Holds the settings the server sends at SDK initialization in a lazily created singleton. The
 * value is stored only in memory, so it is lost when the process restarts.
 */
package com.wf.sdk.base.init;

/**
 * sdk 初始化时服务器下发的配置
 */
public class InitManager {

    private static InitManager sInstance;

    // 换绑手机的间隔天数
    private int mAllowChangeMobileDays;

    public static synchronized InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    /**
     * Returns 0 until setAllowChangeMobileDays has been called.
     */
    public int getAllowChangeMobileDays() {
        return mAllowChangeMobileDays;
    }

    public void setAllowChangeMobileDays(int allowChangeMobileDays) {
        mAllowChangeMobileDays = allowChangeMobileDays;
    }
}
