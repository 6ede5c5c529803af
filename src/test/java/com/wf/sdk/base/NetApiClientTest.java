/*
 * Checks that the order-creation request returns its reply on the Android main thread, and that a
 * refused token comes back as a reply carrying the backend's code and tips. Before each test,
 * setUp starts a local SdkBackend and initialises BaseLibManager with the Robolectric application;
 * tearDown stops that backend. generateOrder sends one order and waits until a new reply has been
 * added to the shared replies list. Calls therefore run one after another, and replies.get(i) is
 * the reply to the i-th call. allOnMainThread gathers a thread check over every success callback
 * in the test.
 */
package com.wf.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.wf.sdk.MainLooper;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class NetApiClientTest {

    private SdkBackend backend;
    private Application app;
    /**
     * Filled only by onSuccess, so a refusal also lands here as a ResponseResult rather than
     * through onFailed.
     */
    private final List<ResponseResult<ThirdOrderResponseData>> replies = new ArrayList<>();
    /**
     * Starts true and is only ever ANDed, so a single callback off the main thread leaves it false
     * for the rest of the test.
     */
    private boolean allOnMainThread = true;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        app = RuntimeEnvironment.getApplication();
        BaseLibManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void generateOrder(String token) throws InterruptedException {
        OrderRequestData<BaseVerifyInfo> order = new OrderRequestData<>();
        order.userId = "10001";
        order.token = token;
        order.productId = "gem_60";
        order.price = 600;
        // Snapshot of the reply count, so the wait below ends only when this call's own reply
        // arrives and not an earlier one.
        final int before = replies.size();
        NetApiClient.generateOrderByVersion(app, 1, "ALI_SDK", order, new ITaskListener<ThirdOrderResponseData>() {
            public void onSuccess(ResponseResult<ThirdOrderResponseData> result) {
                allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
                replies.add(result);
            }

            public void onFailed(Throwable throwable) {
                // A transport failure fails the test at once; the expired-token case is expected
                // to succeed at transport level and carry its refusal in code and tips.
                throw new AssertionError(throwable);
            }
        });
        // Blocks the test until the reply count grows past the snapshot.
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return replies.size() > before;
            }
        });
    }

    @Test
    public void orderDataComesBackOnTheMainThreadAndARefusalCarriesCodeAndTips() throws Exception {
        // The first order uses a token the backend issued; the second uses a string that was never
        // issued.
        generateOrder(backend.issueToken("10001"));
        generateOrder("expired-token");

        assertTrue(replies.get(0).success());
        assertNotNull(replies.get(0).data.orderId);
        // Index 1 is the expired-token call, because generateOrder waits for each reply before the
        // next call is made.
        assertEquals(SdkBackend.TOKEN_EXPIRED, replies.get(1).code);
        assertEquals("登录已过期，请重新登录", replies.get(1).tips);
        assertTrue(allOnMainThread);
    }
}
