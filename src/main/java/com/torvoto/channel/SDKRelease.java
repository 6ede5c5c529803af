/*
 * Lets Lua shut the app down: on the UI thread it releases the SDK, finishes the Corona activity
 * and ends the process.
 */
package com.torvoto.channel;

import android.os.Process;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.torvoto.Constants;

public class SDKRelease  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "sdkRelease";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
        Log.i(Constants.TAG,"------release");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {     //抛到ui线程中执行
			@Override
			public void run() {
                Log.i(Constants.TAG,"------release run");
				WFSDK.getInstance().release();
                CoronaEnvironment.getCoronaActivity().finish();
                // Release and finish run first, so the SDK and the activity close before the
                // process is killed; no code after these lines runs.
                Process.killProcess(Process.myPid());    //结束当前进程
                System.exit(0);
			}
		});
		return 0;//返回lua中绑定函数的返回值个数
	}

}
