/*
 * Lets Lua start a download of the URL given as the first argument; the request is passed to
 * DownLoadManager on the UI thread and invoke returns no values.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.utils.DownLoadManager;

public class Download  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "download";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		Log.i("fdfdfdfdfs","Fdfsddsfsdfsdfdsfds");
		final String url = L.toString(1);//获取绑定函数传递的第1个参数值
		Log.i("fdfdfdfdfs",url);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("fdfdfdfdfs1",url);
				// A null or empty URL is dropped here, and Lua gets no sign that nothing was
				// started.
				if (url != null && !url.equals("")){
					Log.i("fdfdfdfdfs2",url);
					DownLoadManager.getInstance().startDownLoad(CoronaEnvironment.getCoronaActivity(),url);
				}
			}
		});
		return 0;//返回lua中绑定函数的返回值个数
	}

}
