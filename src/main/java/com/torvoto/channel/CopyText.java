/*
 * Lets Lua copy a string to the Android clipboard: invoke reads the first argument and hands the
 * write to the UI thread, returning no values to Lua.
 */
package com.torvoto.channel;

import android.content.ClipboardManager;
import android.content.Context;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CopyText implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "copyText";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		final String text = L.toString(1);//获取绑定函数传递的第1个参数值
		try {
			// The write happens later on the UI thread, so the catch only covers posting the task,
			// not failures inside run.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
		    	public void run() {
		    		ClipboardManager c = (ClipboardManager)CoronaEnvironment.getCoronaActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		    		c.setText(text);
		    	}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;//返回lua中绑定函数的返回值个数
	}
}
