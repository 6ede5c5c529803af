/*
 * Runs the game-exit flow and holds LuaRefKey, the shared set of registry refs through which the
 * channel functions find their stored Lua callbacks. If SDK init has not completed, invoke calls
 * argument 1 at once on the Corona thread. Otherwise it refs arguments 1 and 2 and asks the SDK to
 * exit. showExit calls the first and onFinish calls the second, and both paths release both refs
 * before the call. onCancle does nothing and leaves both refs in place.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.torvoto.Constants;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class SDKExit implements NamedJavaFunction {

    /**
     * Each field holds a registry ref and is 0 until a callback is stored; the channel classes
     * read these fields when a callback fires, so the most recently stored ref is the one called.
     */
    public static class LuaRefKey {
        public static int ORDERCOMPLETE = 0;//回调方法引用
        public static int NAMECHECKFUNC = 0;//回调方法引用
        public static int GAMEEXITFUNC = 0;//回调方法引用
        public static int EXITCOMFIRMFUNC = 0;//回调方法引用
        public static int INITCOMPLETEFUNC = 0;//回调方法引用
        public static int INITCOMPLETEFUNCBAK = 0;//回调方法引用
        public static int CHANGENETSTATE = 0;//回调方法引用
        public static int PAYCOMPLETEFUNC = 0;//回调方法引用
        public static int LOGINCOMPLETEFUNC = 0;//回调方法引用
        public static int LOGOUTCOMPLETEFUNC = 0;//回调方法引用
        public static int NETWORKCHECK = 0;//回调方法引用
        public static int PHONEASSOIATION = 0;//回调方法引用
        public static int NETWORKSTATE = 0;//回调方法引用
        public static int SHAREONCOMPLETE = 0;//分享回调方法引用
        public static int VERIFYCLOSE = 0;//回调方法引用
        public static int VERIFYCOMPLETE = 0;
        public static int SETQIYUNOREADNUM = 0;
    }

    /**
     * @return 返回在lua中的函数名
     */
    @Override
    public String getName() {
        return "sdkExit";
    }

    /**
     * 此方法在lua调用该函数时被调用
     *
     * @param luaState luaState
     * @return 返回lua中绑定函数的返回值个数
     */
    @Override
    public int invoke(final LuaState luaState) {
        Log.i(Constants.TAG,"sdk exit had invoke000!!!!");
        LuaRefKey.GAMEEXITFUNC = LuaHelper.refKey(luaState, 1);
        // On this path argument 2 is never stored. The ref is copied into a local so the deferred
        // task releases and calls this exact function even if GAMEEXITFUNC changes first.
        if(!SDKInit.isSDKInitComplete) {
            final int gameExitRef = LuaRefKey.GAMEEXITFUNC;
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    // The function is pushed before unRefKey runs, so the call works from the
                    // stack copy rather than the registry slot.
                    luaState.rawGet(LuaState.REGISTRYINDEX, gameExitRef);
                    LuaHelper.unRefKey(luaState, gameExitRef);
                    luaState.call(0, 0);
                }
            });
            return 0;
        }

        LuaRefKey.EXITCOMFIRMFUNC = LuaHelper.refKey(luaState, 2);
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(Constants.TAG,"sdk exit had invoke111!!!!");
                WFSDK.getInstance().exitGame(new WFExitIAPListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onFinish() {
                        Log.i(Constants.TAG,"sdk exit had invoke333!!!!");
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                // Here the static fields are read when the task runs rather than
                                // captured, so a later sdkExit call changes which functions are
                                // called and released.
                                luaState.rawGet(LuaState.REGISTRYINDEX, LuaRefKey.EXITCOMFIRMFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);
                                luaState.call(0, 0);
                            }
                        });
                    }

                    @Override
                    public void showExit() {
                        Log.i(Constants.TAG,"sdk exit had invoke222!!!!");
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                luaState.rawGet(LuaState.REGISTRYINDEX, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);
                                luaState.call(0, 0);
                            }
                        });
                    }
                });
            }
        });

        return 0;//返回lua中绑定函数的返回值个数
    }

}
