/*
 * Lets Lua start real-name verification and get its status back. invoke requires a function in
 * argument 1 and stores it under the shared NAMECHECKFUNC ref. It installs an SDK callback if auth
 * is supported, then starts realNameAuth on the Corona activity. The callback passes
 * identityStatus as one integer, on the Corona thread, to whichever function NAMECHECKFUNC holds
 * at that moment.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class RealNameAuth  implements NamedJavaFunction {
    public int status = -1;
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "realNameAuth";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {

        // checkType raises a Lua error for a non-function first argument, so nothing below runs in
        // that case.
        L.checkType(1, LuaType.FUNCTION);
        L.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = L.ref(LuaState.REGISTRYINDEX);

	    if(WFUser.getInstance().supportRealNameAuth()){
	        Log.i(Constants.TAG, "zhu ce realName complete RealNameAuth");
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
                    Log.i(Constants.TAG, "status =: " + identityStatus);
                }
            });
        }
        // realNameAuth is started even when auth is not supported; in that case no callback is set
        // here.
        WFUser.getInstance().realNameAuth(CoronaEnvironment.getCoronaActivity());

		return 0;//返回lua中绑定函数的返回值个数
	}

}
