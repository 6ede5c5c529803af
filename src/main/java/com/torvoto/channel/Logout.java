package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.util.LuaHelper;

public class Logout  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "logout";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {

        Log.i(Constants.TAG,"__________j:logout");
        // A function in argument 1 is kept under LOGOUTCOMPLETEFUNC; it is called once the logout is done.
        if (L.isFunction(1)) {
            SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC = LuaHelper.refKey(L, 1);
        }
        // Logout runs later on the UI thread. invoke returns no values; the outcome reaches Lua only
        // through the stored function.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                //退出当前账号
                WFUser.getInstance().logout();
            }
        });

        return 0;//返回lua中绑定函数的返回值个数
	}

}
