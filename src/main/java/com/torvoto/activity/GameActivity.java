/*
 * Hosts the Corona game and connects it to the payment SDK. onCreate registers the network
 * receiver, installs ChannelListener before starting SDK init, and sets the bind-phone and
 * order-completion callbacks. Each lifecycle and system callback first calls super and then
 * forwards to WFSDK. Results coming back from the SDK reach Lua by posting work to the Corona
 * thread and calling functions stored in the Lua registry. onResume also asks Lua to run its
 * verify-close function, and doSound lets Java pause or resume Lua audio.
 */
package com.torvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.ICompleteOrder;
import com.wf.sdk.itfaces.WFBindPhoneListener;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.torvoto.ChannelListener;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.CoronaRuntimeListenerImpl;
import com.torvoto.NetWorkStateReceiver;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.VerifyCodeActivity;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class GameActivity extends CoronaActivity {
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();
    /**
     * Opens VerifyCodeActivity on the bundled asset page verifyCode.html and passes the app id as
     * a string; appId must be non-null because toString is called on it.
     */
    public static void jumpVerify(Integer appId){
        Intent i = new Intent(CoronaEnvironment.getCoronaActivity(), VerifyCodeActivity.class);
        i.putExtra(VerifyCodeActivity.KEY_URL, "file:///android_asset/verifyCode.html");
        i.putExtra(VerifyCodeActivity.KEY_APPID, appId.toString());
        CoronaEnvironment.getCoronaActivity().startActivity(i);
    }

    /**
     * Calls Lua's audio.resume when open is true and audio.pause otherwise. Nothing happens while
     * the Corona runtime or its Lua state is missing, and any exception is logged rather than
     * thrown.
     */
    public void doSound(boolean open) {
        {
            try {
                Log.i(Constants.TAG, "=====1");

                if(CoronaRuntimeListenerImpl.coronaRuntime != null) {

                    LuaState luaState = CoronaRuntimeListenerImpl.coronaRuntime.getLuaState();
                    if(luaState!=null) {
                        Log.i(Constants.TAG, "=====2");

                        // When the screen is on, the Lua call is queued on the Corona thread; when
                        // it is off, the else branch calls Lua directly on the current thread.
                        PowerManager powerManager= (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                        boolean  isScreenOn = powerManager.isScreenOn();
                        if(isScreenOn) {
                            LuaHelper.runOnCorona(new ICallBackFunc() {
                                @Override
                                public void invoke() {
                                    Log.i(Constants.TAG, "=====3");
                                    try {
                                        // getGlobal pushes audio and getField pushes the chosen
                                        // method above it; call(0, 0) pops that function and the
                                        // final pop(1) removes the audio value, so each path
                                        // leaves the stack as it found it.
                                        luaState.getGlobal("audio");
                                        Log.i(Constants.TAG, "=====4");
                                        if (luaState.isTable(-1)) {
                                            Log.i(Constants.TAG, "=====5");
                                            if (open) {
                                                Log.i(Constants.TAG, "=====6");
                                                luaState.getField(-1, "resume");
                                            } else {
                                                Log.i(Constants.TAG, "=====7");
                                                luaState.getField(-1, "pause");
                                            }

                                            if (luaState.isFunction(-1)) {
                                                Log.i(Constants.TAG, "=====8");
                                                luaState.call(0, 0);
                                            } else {
                                                // Drops a non-function field so that the later
                                                // pop(1) removes the audio value rather than this
                                                // one.
                                                luaState.pop(1);
                                            }

                                        }
                                        // Runs whether or not audio was a table, because getGlobal
                                        // always pushes exactly one value.
                                        luaState.pop(1);
                                    }catch(LuaRuntimeException e){
                                        Log.i(Constants.TAG, "===== LuaRuntimeException");
                                        e.printLuaStackTrace();
                                    }catch(Exception e){
                                        Log.i(Constants.TAG, "=====");
                                        e.printStackTrace();
                                    }


                                }
                            });
                        }
                        else {
                            // Same stack steps as the queued branch, run immediately on the
                            // calling thread.
                            Log.i(Constants.TAG, "===== screen lock");
                            Log.i(Constants.TAG, "=====3");
                            try {
                                luaState.getGlobal("audio");
                                Log.i(Constants.TAG, "=====4");
                                if (luaState.isTable(-1)) {
                                    Log.i(Constants.TAG, "=====5");
                                    if (open) {
                                        Log.i(Constants.TAG, "=====6");
                                        luaState.getField(-1, "resume");
                                    } else {
                                        Log.i(Constants.TAG, "=====7");
                                        luaState.getField(-1, "pause");
                                    }

                                    if (luaState.isFunction(-1)) {
                                        Log.i(Constants.TAG, "=====8");
                                        luaState.call(0, 0);
                                    } else {
                                        luaState.pop(1);
                                    }

                                }
                                luaState.pop(1);
                            }catch(LuaRuntimeException e){
                                Log.i(Constants.TAG, "===== LuaRuntimeException");
                                e.printLuaStackTrace();
                            }catch(Exception e){
                                Log.i(Constants.TAG, "=====");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (Exception e){
                Log.i(Constants.TAG, "======== error ");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks Lua, on the Corona thread, to run the function stored under the verify-close key.
     * Because it is called from every onResume and the ref is never released, a registered
     * function runs on each resume. Before the runtime and its Lua state exist it does nothing.
     */
    public void initVerify() {
            try {
                Log.i(Constants.TAG, "initVerify");
                if (CoronaRuntimeListenerImpl.coronaRuntime != null) {
                    if (CoronaRuntimeListenerImpl.coronaRuntime.getLuaState() != null) {
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                Log.i(Constants.TAG, "gameActive onResume");
                                try {
                                    {
                                        LuaState L = CoronaApplication.getLuaState();
                                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.VERIFYCLOSE);

                                        if (L.isFunction(-1)) {
                                            Log.i(Constants.TAG, "has verifyclose function");
                                            // Called with no arguments; any results are discarded.
                                            L.call(0, 0);
                                        } else {
                                            // Removes the non-function value pushed by rawGet so
                                            // the stack stays balanced.
                                            L.pop(1);
                                            Log.i(Constants.TAG, "no verifyclose function");
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.i(Constants.TAG, "gameActive ex");
                                    ex.printStackTrace();

                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Log.i(Constants.TAG, "initVerify error ");
                ex.printStackTrace();
            }
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives every activity result after Corona's own handling.
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 配置（如屏幕方向）变化时转发给 SDK。
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the system connectivity broadcast so NetWorkStateReceiver can report changes
        // to Lua.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(netWorkStateReceiver,filter);
        // The listener is installed before initSDK so that the init result, success or failure,
        // has a receiver.
        WFSDK.getInstance().setSDKListener(ChannelListener.getInstance());

        WFSDK.getInstance().initSDK(CoronaEnvironment.getCoronaActivity());

        //for android 9.0: fullscreen and display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the layout goes fullscreen, and short-edges cutout mode lets
            // content extend into the display cutout area.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        //补手机号接口
        WFUser.getInstance().setBindPhoneListener(new WFBindPhoneListener() {
            @Override
            public void onBindResult(final Boolean isSucceed) {
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState L = CoronaApplication.getLuaState();
                        // The phone-bind function is looked up again for each result, so Lua may
                        // replace it between binds.
                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PHONEASSOIATION);
                        if (L.isFunction(-1)) {
                            // Lua receives 1 for a bound phone and 0 for a failed bind. The ref is
                            // kept for later binds.
                            L.pushInteger(isSucceed ? 1 : 0);
                            L.call(1, 0);
                        } else {
                            L.pop(1);
                        }
                    }
                });

            }
        });

        // 补单回调，通知 Lua 订单已完成
        WFPay.getInstance().setCompleteOrder(new ICompleteOrder() {
            @Override
            public void onConsume() {
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState L = CoronaApplication.getLuaState();

                        // Calls the order-complete function with no arguments; the ref is kept, so
                        // every completed order the SDK reports reaches the same Lua function.
                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.ORDERCOMPLETE);

                        if (L.isFunction(-1)) {
                            Log.i(Constants.TAG,"__________j:hui diao chen gong1" );
                            L.call(0, 0);
                        } else {
                            // Pops the non-function value so the Lua stack is left balanced.
                            L.pop(1);
                            Log.i(Constants.TAG,"__________j:hui diao shibai" );
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(netWorkStateReceiver != null){
            // Pairs with registerReceiver in onCreate.
            this.unregisterReceiver(netWorkStateReceiver);
        }
        // Forwarded after super.onDestroy, following the super-then-SDK order used by every
        // lifecycle method here.
        WFSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    /**
     * SDK请求权限回调
     *
     * @param requestCode  申请权限的requestCode
     * @param permissions  申请权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on so the SDK can act on permissions it requested.
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
        // Runs after the SDK resume on every return to the foreground, including when
        // VerifyCodeActivity closes and this activity resumes.
        initVerify();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }
}
