/*
 * Checks that AccountClientApi.init ends in onSuccess when one-key login is configured on a device
 * that has no cellular number. The parameter is built from the base library's SdkConfig and points
 * at an SdkBackend server started for the test. The test then runs the main looper until the
 * success flag is set, while onFailed turns any reported failure into an AssertionError.
 */
package com.wf.sdk.account;

import android.app.Activity;

import com.wf.sdk.MainLooper;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.model.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountClientApiTest {

    private SdkBackend backend;

    @Before
    public void setUp() throws Exception {
        // A server is started for each test and stopped in tearDown.
        backend = SdkBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void initReachesOnSuccessAfterTheOneKeyEnvironmentCheck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLibManager.getInstance().init(activity.getApplication());
        SdkConfig config = BaseLibManager.getInstance().getSdkConfig();
        AccountParameter parameter = new AccountParameter();
        parameter.url = config.getHost(activity);
        parameter.gameId = config.getGameId();
        parameter.channelId = config.getChannelId();
        // One-key login is configured; this device has no cellular number, so its environment check fails.
        parameter.aliFastLoginKey = "aliyun-one-key-secret";
        final boolean[] initialised = {false};
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            public void onSuccess() {
                initialised[0] = true;
            }

            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        // If init never succeeds, the wait ends with MainLooper's 20 s timeout; a reported failure
        // throws from onFailed first.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return initialised[0];
            }
        });
    }
}
