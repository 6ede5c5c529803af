/*
 * Runs the pay flow end to end: UniversalPayApi.pay starts UniversalPayActivity, which the test
 * builds from the started intent; the screen loads the server's pay ways into lv_pays, and paying
 * opens a QR dialog, an H5 cashier, an app hand-off or an anti-addiction tip. A shared PayCallback
 * writes its outcome into result, and waitForResult advances the main looper until it is set.
 * Installed packages change which ways appear, PayTask.setResultStatus sets what the Alipay SDK
 * reports, and backend.deliver marks an order paid so later queries succeed. tearDown clears
 * PayTask's status before stopping the backend.
 */
package com.wf.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.antiaddiction.dialog.AntiOneBtTipsDialog;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.H5PayDialog;
import com.wf.sdk.pay.fragment.PayCenterFragment;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

/**
 * The pay screen through UniversalPayApi, with the backend stand-in's pay ways and orders.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalPayApiTest {

    private SdkBackend backend;
    private Activity game;
    private PayParam param;
    /**
     * Kept so a test can drive the pay screen's lifecycle, as the hand-off test does with pause
     * and resume.
     */
    private ActivityController<UniversalPayActivity> payScreen;
    /** What reached the PayCallback. */
    private String result;

    private final PayCallback callback = new PayCallback() {
        public void onSuccess(PayParam payParam) {
            // Success carries the order id so tests can match it against param.sdkOrderId.
            result = "onSuccess " + payParam.sdkOrderId;
        }

        public void onCancel() {
            result = "onCancel";
        }

        public void onFailed(int code, String msg) {
            result = "onFailed " + code + " " + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLibManager.getInstance().init(game.getApplication());
        param = new PayParam();
        param.productId = "gem_60";
        param.productName = "60钻石";
        // price counts hundredths of a yuan: 600 shows as 6.00元 on the pay screen.
        param.price = 600;
        param.userId = "10001";
        // A token the backend issued for this user, so order requests pass its login check; the
        // refused-order test swaps in one it never issued.
        param.token = backend.issueToken("10001");
        param.serverId = "1";
        param.roleId = "r1";
        param.cpOrderId = "cp-1";
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus(null);
        backend.stop();
    }

    /** Installs an app: Alipay's (com.eg.android.AlipayGphone) replaces its QR code with its app ways, WeChat's likewise. */
    private void install(String packageName) {
        // Robolectric's package manager then reports the package as installed, which decides
        // whether app ways replace QR ways.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(app);
    }

    private void installAlipay() {
        install("com.eg.android.AlipayGphone");
    }

    private View view(Activity activity, View root, String name) {
        // Looks the id up by name in the given activity's package and searches from the given
        // root, so list rows and dialogs can be searched as well as the screen.
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Opens the pay screen and waits for the server's pay ways. */
    private UniversalPayActivity openPayScreen() throws InterruptedException {
        UniversalPayApi.getInstance().pay(game, param, callback);
        // pay() only starts an activity; Robolectric does not launch it, so the test builds the
        // screen from the started intent.
        payScreen = Robolectric.buildActivity(UniversalPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        final UniversalPayActivity pay = payScreen.get();
        final ListView ways = (ListView) view(pay, pay.getWindow().getDecorView(), "lv_pays");
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // The adapter is set once the pay ways have arrived, so its presence marks the
                // load as done.
                return ways.getAdapter() != null;
            }
        });
        return pay;
    }

    private String wayName(UniversalPayActivity pay, int position) {
        ListView ways = (ListView) view(pay, pay.getWindow().getDecorView(), "lv_pays");
        // Builds a fresh row from the adapter instead of reading a laid-out child, so the name is
        // there even though the list was never measured.
        View row = ways.getAdapter().getView(position, null, ways);
        return ((TextView) view(pay, row, "tv_pay_name")).getText().toString();
    }

    /** Taps pay on the selected way and waits for the dialog that it opens: a QR code, a cashier page or a tip. */
    private Dialog tapPayAndAwaitDialog(UniversalPayActivity pay) throws InterruptedException {
        view(pay, pay.getWindow().getDecorView(), "bt_pay_center_pay").performClick();
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Requires isShowing as well, so a dialog shown and dismissed earlier does not
                // count.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private void waitForResult() throws InterruptedException {
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Each check advances a second of main-looper time, so delayed polls and timers
                // come due while the loop waits.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return result != null;
            }
        });
    }

    @Test
    public void payScreenShowsProductAndServerWaysAndBackCancels() throws Exception {
        UniversalPayActivity pay = openPayScreen();
        View root = pay.getWindow().getDecorView();
        assertEquals("60钻石", ((TextView) view(pay, root, "tv_product_name")).getText().toString());
        assertEquals("实付金额：6.00元", ((TextView) view(pay, root, "tv_product_amount")).getText().toString());
        // Alipay's app way is left out: this device has no Alipay and the server offers its QR code.
        assertEquals(2, ((ListView) view(pay, root, "lv_pays")).getAdapter().getCount());
        assertEquals("支付宝扫码支付", wayName(pay, 0));
        assertEquals("微信扫码支付", wayName(pay, 1));

        // Backing out before paying reports a cancel and finishes the screen.
        pay.onBackPressed();
        assertEquals("onCancel", result);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anUnpaidOrderIsQueriedAndFails() throws Exception {
        UniversalPayActivity pay = openPayScreen();
        // No way was picked, so the first, Alipay QR, is used: tapping pay creates an order and
        // shows its QR code.
        Dialog qr = tapPayAndAwaitDialog(pay);
        assertEquals("请使用支付宝扫码支付", ((TextView) view(pay, qr.getWindow().getDecorView(), "tv_qrcode_title")).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) view(pay, qr.getWindow().getDecorView(), "iv_qrcode")).getDrawable()).getBitmap());
        assertNotNull(param.sdkOrderId);

        // The player taps finish while the dialog's first poll is on its way.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        view(pay, qr.getWindow().getDecorView(), "bt_pay_over").performClick();
        waitForResult();
        assertEquals("onFailed 0 支付失败", result);
        assertTrue(pay.isFinishing());

        // The poll's late reply starts no further polls: the order, paid afterwards, is not reported again.
        result = null;
        backend.deliver(param.sdkOrderId);
        // Gives any further poll 100 seconds of looper time, with real sleeps for replies, to find
        // the order that is now delivered.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
        assertNull(result);
    }

    @Test
    public void aQueryBeforeAnyOrderFailsAndClosesTheWaitingDialog() throws Exception {
        UniversalPayActivity pay = openPayScreen();
        PayCenterFragment center = (PayCenterFragment) pay.getFragmentManager().findFragmentById(
                pay.getResources().getIdentifier("fl_pay", "id", pay.getPackageName()));
        // The pay center fragment sits in fl_pay; its query is called directly before any order
        // exists, so there is no order id to query.
        center.onQuery();
        waitForResult();
        assertEquals("onFailed 1 查询失败", result);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anOrderRefusedByTheServerShowsItsTipsAndFails() throws Exception {
        // The backend never issued this token, so it refuses the order; the callback gets the
        // message and the toast adds the code A0230.
        param.token = "expired-token";
        param.payWayId = PayType.ALIPAY_QRCODE.getPayWayId();
        // A one-element array, because the anonymous callback can only capture final locals.
        final String[] failed = {null};
        // The order task is driven directly with the Alipay QR way, without the pay screen.
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                failed[0] = "success";
            }

            public void onOrderFail(String msg) {
                failed[0] = msg;
            }
        });
        task.generateOrder(game, param, PayType.ALIPAY_QRCODE.getChannelCode(), PayUtils.getOrderRequestData(param));
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return failed[0] != null;
            }
        });
        assertEquals("登录已过期，请重新登录", failed[0]);
        assertEquals("登录已过期，请重新登录(A0230)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAppLeftUnpaidCancelsAndPaidIsQueriedAndSucceeds() throws Exception {
        installAlipay();
        UniversalPayActivity pay = openPayScreen();
        // With Alipay installed the list grows from 2 to 4 ways.
        assertEquals(4, ((ListView) view(pay, pay.getWindow().getDecorView(), "lv_pays")).getAdapter().getCount());
        view(pay, pay.getWindow().getDecorView(), "bt_pay_center_pay").performClick();
        // With no result status set, the Alipay app payment ends in a cancel.
        waitForResult();
        assertEquals("onCancel", result);
        assertTrue(pay.isFinishing());

        // The player pays the same order again (its update path); Alipay reports it paid, the server delivers it.
        result = null;
        // Kept to check that the second payment reports the same order id.
        String orderId = param.sdkOrderId;
        PayTask.setResultStatus("9000");
        pay = openPayScreen();
        view(pay, pay.getWindow().getDecorView(), "bt_pay_center_pay").performClick();
        // Delivered before the wait, so the order query after Alipay's report finds it paid.
        backend.deliver(orderId);
        waitForResult();
        assertEquals("onSuccess " + orderId, result);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayH5CashierResultIsQueried() throws Exception {
        installAlipay();
        UniversalPayActivity pay = openPayScreen();
        ListView ways = (ListView) view(pay, pay.getWindow().getDecorView(), "lv_pays");
        // Selects the row at position 1, the way that opens an H5PayDialog.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        Dialog h5 = tapPayAndAwaitDialog(pay);
        assertTrue(h5 instanceof H5PayDialog);
        WebView page = (WebView) view(pay, h5.getWindow().getDecorView(), "wv_pay");
        String cashier = shadowOf(page).getLastLoadedUrl();
        assertTrue(cashier.endsWith("/pay/cashier/" + param.sdkOrderId));

        // The cashier page moves on to Alipay, whose SDK takes the page over and reports it paid.
        PayTask.setResultStatus("9000");
        // Calling the WebViewClient directly imitates the page navigating to its next step.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, cashier + "?step=pay");
        waitForResult();
        // PayTask reports paid, but the order was never delivered on the server, so the query that
        // follows fails with code 0.
        assertEquals("onFailed 0 支付失败", result);
        assertTrue(!h5.isShowing() && pay.isFinishing());
    }

    @Test
    public void tcAndXzCashiersHandOffToTheirAppsAndTheOrderIsQueriedOnReturn() throws Exception {
        installAlipay();
        // Adding WeChat brings the list to five ways.
        install("com.tencent.mm");
        // Ways shown: 122, 136, then tc Alipay, tc WeChat and xz WeChat H5 (the QR ways give way to the apps).
        String[][] ways = {{"2", "alipays://platformapi/startapp?saId=10000007", "H5PayDialog", "wv_pay"},
                {"3", "weixin://wap/pay?prepayid=1", "H5PayDialog", "wv_pay"},
                {"4", "weixin://wap/pay?prepayid=2", "H5ShowPayDialog", "wv_show_pay"}};
        // Each row holds the list position, the app URL the cashier hands over, the expected
        // dialog class and its WebView's id name.
        for (String[] way : ways) {
            result = null;
            // Cleared so the URL check below sees the order created in this round, not the
            // previous one.
            param.sdkOrderId = null;
            UniversalPayActivity pay = openPayScreen();
            ListView list = (ListView) view(pay, pay.getWindow().getDecorView(), "lv_pays");
            assertEquals(5, list.getAdapter().getCount());
            int position = Integer.parseInt(way[0]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            Dialog cashier = tapPayAndAwaitDialog(pay);
            assertEquals(way[2], cashier.getClass().getSimpleName());
            WebView page = (WebView) view(pay, cashier.getWindow().getDecorView(), way[3]);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pay/cashier/" + param.sdkOrderId));

            // The cashier page hands the payment to the app; the player pays there and comes back.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, way[1]));
            assertEquals(way[1], shadowOf(pay).getNextStartedActivity().getDataString());
            backend.deliver(param.sdkOrderId);
            // Pausing and resuming the screen stands for the player's return from the app, which
            // queries the order; it was delivered just before, so the query succeeds.
            payScreen.pause().resume();
            waitForResult();
            assertEquals("onSuccess " + param.sdkOrderId, result);
        }
    }

    @Test
    public void aMinorsOrderOverTheRuleShowsTheTipAndNoPaymentStarts() throws Exception {
        param.userId = backend.register("minor01", "md5", "110105201501010017");
        param.token = backend.issueToken(param.userId);
        // 64800 is far over the tip's 50元 limit, which is 5000 in these units.
        param.price = 64800;
        UniversalPayActivity pay = openPayScreen();
        Dialog tip = tapPayAndAwaitDialog(pay);
        assertTrue(tip instanceof AntiOneBtTipsDialog);
        assertEquals("根据防沉迷规定，8至15周岁的用户单次充值不能超过50元",
                ((TextView) view(pay, tip.getWindow().getDecorView(), "tv_anti_one_content")).getText().toString());
        view(pay, tip.getWindow().getDecorView(), "bt_anti_one_confirm").performClick();
        // Confirming only closes the tip: no order was created and the pay screen stays open.
        assertFalse(tip.isShowing());
        assertNull(param.sdkOrderId);
        assertFalse(pay.isFinishing());
    }
}
