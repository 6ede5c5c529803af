/*
 * Lets Lua ask whether real-name auth is supported and register a function for its status. invoke
 * requires a function in argument 1 and stores it under the shared NAMECHECKFUNC ref. When auth is
 * supported, it installs an SDK callback. It then returns 1 or 0 for support. RealNameAuth writes
 * NAMECHECKFUNC as well, so whichever of the two ran last decides which Lua function receives
 * autoResult.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class IsOpenRealName implements NamedJavaFunction {
    /**
     * Holds the last identityStatus from autoResult, or -1 before any result arrives.
     */
    public int status = -1;
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "isOpenRealName";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
	    //  参入function
        L.checkType(1, LuaType.FUNCTION);
        L.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = L.ref(LuaState.REGISTRYINDEX);
		// The callback is registered only when auth is supported. autoResult calls Lua on the
		// Corona thread through runOnCorona.
		if(WFUser.getInstance().supportRealNameAuth()){
            WFUser.getInstance().setRealNameAuthCallBack(new WFRealNameAuthCallBack() {
                @Override
                public void autoResult(final int identityStatus) {
                    status = identityStatus;
                    LuaHelper.runOnCorona(new ICallBackFunc() {
                        @Override
                        public void invoke() {
                            LuaState luaState = CoronaApplication.getLuaState();
                            luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.NAMECHECKFUNC);
                            luaState.pushInteger(identityStatus);
                            luaState.call(1,0);
                        }
                    });
                    Log.i(Constants.TAG, "status = " + status);
                }
            });
        }
        // The support check runs again here, so 1 means the callback above was installed and 0
        // means it was not.
        L.pushInteger(WFUser.getInstance().supportRealNameAuth()?1:0);
		return 1;//返回lua中绑定函数的返回值个数
	}

}
