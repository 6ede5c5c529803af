/*
 * Lets Lua start SDK login: the value on top of the stack is stored as LOGINCOMPLETEFUNC, and
 * login runs on the UI thread.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class SDKLogin  implements NamedJavaFunction {
	public static boolean isInLogin = false;
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "sdkLogin";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {

		// ref pops the top value, so the last argument is what gets stored, and its type is not
		// checked.
		SDKExit.LuaRefKey.LOGINCOMPLETEFUNC = L.ref(LuaState.REGISTRYINDEX);//引用栈顶的值
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {     //抛到ui线程中执行
			@Override
			public void run() {
				isInLogin = true;
				WFUser.getInstance().login();
			}
		});
		return 0;//返回lua中绑定函数的返回值个数
	}
}
