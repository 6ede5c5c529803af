/*
 * Receives the payment SDK's init, login, logout, pay and result callbacks and relays each one to
 * Lua on the Corona thread through LuaHelper.runOnCorona. Login, logout and pay results go to Lua
 * functions stored in the Lua registry under SDKExit.LuaRefKey keys. A successful init instead
 * calls the global onSDKInitComplete. The login and logout refs are released after a single call,
 * so Lua must register a fresh function before each request, while the pay ref is kept.
 * getInstance returns one shared listener that GameActivity hands to the SDK.
 */
package com.torvoto;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.SDKInit;
import com.torvoto.channel.SDKLogin;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

import org.json.JSONObject;

public class ChannelListener implements WFISDKListener {

    /**
     * Shared listener, created lazily by getInstance; the private constructor leaves getInstance
     * as the only way to obtain one.
     */
    public static ChannelListener instance;

    private ChannelListener(){

    }

    /**
     * Creates the listener on the first call and returns that same object on every later call.
     */
    public static ChannelListener getInstance(){
        if(instance == null){
            instance = new ChannelListener();
        }
        return instance;
    }


    @Override
    public void onInitResult(WFInitResult initResult) {
        Log.i(Constants.TAG,"__________j:init complete" );
        // The flag is set before the isInLua check, so it is recorded even when no Lua
        // notification is sent.
        SDKInit.isSDKInitComplete = true;
        if (SDKInit.isInLua) {
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    try {
                        Log.i(Constants.TAG,"__________j:before" );
                        LuaState L = CoronaApplication.getLuaState();
                        // Pushes the global onSDKInitComplete and the argument 1, then call(1, 0)
                        // invokes it with one argument and discards its results; an error raised
                        // by the call is caught and printed below.
                        L.getGlobal("onSDKInitComplete");
                        L.pushInteger(1);

                        L.call(1, 0);
                        Log.i(Constants.TAG,"__________j:after" );
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onLoginResult(final WFLoginResult loginResult) {
        //将登录信息以 JSON 字符串传给 Lua 的登录回调
        Log.i(Constants.TAG,"____onLoginResult" );
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {

                // The fields are read on the Corona thread when the task runs; loginResult is
                // final so the anonymous class can capture it.
                String takUserid     = loginResult.getUid();
                String takSessionid  = loginResult.getToken();
                long takTimestamp    = loginResult.getTimes();
                String takSign       = loginResult.getSign();
                try {
                    // The JSON sent to Lua has three objects, result {a:"", b:"", c:timestamp,
                    // d:sign}, user {a:uid, b:""} and session {a:token, b:""}; for example uid
                    // "42", token "t", times 1000 and sign "s" give result c 1000 and d "s", user
                    // a "42" and session a "t" (key order in the string may vary).
                    JSONObject result = new JSONObject();

                    result.put("a", "");
                    result.put("b", "");
                    result.put("c", takTimestamp);
                    result.put("d", takSign);

                    JSONObject user  = new JSONObject();
                    user.put("a", takUserid);
                    user.put("b", "");

                    JSONObject session  = new JSONObject();
                    session.put("a", takSessionid);
                    session.put("b", "");

                    JSONObject localResult  = new JSONObject();
                    localResult.put("result", result);
                    localResult.put("user", user);
                    localResult.put("session", session);



                    // Communicate between lua and java
                    {
                        LuaState L = CoronaApplication.getLuaState();

                        // rawGet pushes whatever the registry holds at the login key, without
                        // metamethods; only a function value is called.
                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGINCOMPLETEFUNC);

                        if (L.isFunction(-1)) {
                            // The ref is released before the call while the function is still on
                            // the stack, which makes the callback one-shot: a second login result
                            // finds no function and is dropped.
                            L.unref(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGINCOMPLETEFUNC);

                            L.pushString(localResult.toString());

                            // call(1, 0) pops the function and the JSON string, returning the
                            // stack to its earlier height.
                            L.call(1, 0);
                        } else {
                            // Pops the non-function value pushed by rawGet so the Lua stack stays
                            // balanced.
                            L.pop(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLogout() {
        Log.i(Constants.TAG,"__________j:onlogout1" );
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {

                Log.i(Constants.TAG,"__________j:onlogout2" );
                LuaState L = CoronaApplication.getLuaState();

                // Same pattern as login but with no arguments; releasing the ref before calling
                // means each registered logout function fires at most once.
                L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC);

                if (L.isFunction(-1)) {
                    Log.i(Constants.TAG,"__________j:onlogout3" );
                    L.unref(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC);

                    L.call(0, 0);
                } else {
                    L.pop(1);
                    Log.i(Constants.TAG,"__________j:onlogout4" );
                }
            }
        });

    }

    @Override
    public void onPayResult(final WFPayResult wfPayResult) {
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                LuaState L = CoronaApplication.getLuaState();

                // The pay ref is never released, so the same Lua function receives every later pay
                // result, including failures sent from onResult.
                L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PAYCOMPLETEFUNC);

                if (L.isFunction(-1)) {
                    // Builds {isSuccess = 1, orderID = order id}; setField pops the value each
                    // time, which is why the table is back at -2 before every setField.
                    L.newTable();
                    // Table is at stack index -1

                    L.pushInteger(1);
                    // Table is at stack index -2, value is at stack index -1

                    L.setField(-2, "isSuccess");
                    // Table is at stack index -1

                    L.pushString(wfPayResult.getOrderId());
                    // Table is at stack index -2, value is at stack index -1

                    L.setField(-2, "orderID");

                    Log.i(Constants.TAG, "before call calback");

                // Consumes the function and the table as its single argument.
                L.call(1, 0);
                Log.i(Constants.TAG, "after call calback");
                } else {
                    L.pop(1);
                }
            }
        });
    }

    @Override
    public void onResult(int code, String msg) {
        // Only the three listed codes are acted on; any other code is ignored.
        switch (code){
            //登录错误、取消
            case CnSdkImpl.CODE_LOGIN_FAIL:
                // A failed or cancelled login only clears the in-progress flag; no Lua function is
                // called and the login ref stays registered.
                SDKLogin.isInLogin = false;
                break;
            //支付错误
            case CnSdkImpl.CODE_PAY_FAIL:
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState L = CoronaApplication.getLuaState();

                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PAYCOMPLETEFUNC);

                        if (L.isFunction(-1)) {
                            // Sends the same table shape as a successful payment, with isSuccess 0
                            // and an empty orderID; the absolute index from getTop stays valid
                            // while values are pushed above it.
                            L.newTable();
                            // Table is at the top of the stack
                            int tableIndex = L.getTop();

                            L.pushInteger(0);
                            // Value is at stack index -1

                            L.setField(tableIndex, "isSuccess");

                            L.pushString("");
                            // Value is at stack index -1

                            L.setField(tableIndex, "orderID");

                            L.call(1, 0);
                        } else {
                            L.pop(1);
                        }
                    }
                });
                break;
            //SDK初始化错误
            case CnSdkImpl.CODE_INIT_FAIL:
                Log.i(Constants.TAG, "____FAILE");
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState L = CoronaApplication.getLuaState();

                        // Pushes the function stored under the init key, then two integer
                        // arguments, 0 and 2; call(2, 0) discards any results.
                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.INITCOMPLETEFUNC);
                        L.pushInteger(0);
                        L.pushInteger(2);
                        L.call(2, 0);
                    }
                });
                break;

            default:

                break;
        }
    }

}
