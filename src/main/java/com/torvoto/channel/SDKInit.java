/*
 * Lets Lua start or join SDK init. invoke sets isInLua and stores an optional function from
 * argument 1 under INITCOMPLETEFUNC. If isSDKInitComplete is already true, it calls the global Lua
 * function onSDKInitComplete with 1 on the Corona thread.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class SDKInit implements NamedJavaFunction {

	public static boolean isInLua = false;
	/**
	 * SDKExit reads this flag to choose between an immediate game exit and the SDK exit flow.
	 */
	public static boolean isSDKInitComplete = false;
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "sdkInit";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		isInLua = true;
		// A function in argument 1 is kept under INITCOMPLETEFUNC; an init failure calls it with (0, 2).
		if (L.isFunction(1)) {
			SDKExit.LuaRefKey.INITCOMPLETEFUNC = LuaHelper.refKey(L, 1);
		}
		if(isSDKInitComplete) {
            Log.i(Constants.TAG,"__________j:init complete");
			LuaHelper.runOnCorona(new ICallBackFunc() {
				@Override
				public void invoke() {
					// Errors from the Lua call, such as a nil onSDKInitComplete global, are caught
					// and printed so they stay inside the Corona task.
					try {
                        Log.i(Constants.TAG,"__________j:before");
						LuaState luaState = CoronaApplication.getLuaState();
						luaState.getGlobal("onSDKInitComplete");
						luaState.pushInteger(1);
						luaState.call(1,0);
                        Log.i(Constants.TAG,"__________j:after");
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return 0;//返回lua中绑定函数的返回值个数
	}

}
