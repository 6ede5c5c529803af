/*
 * Lets Lua share a local image through the share SDK. invoke stores the last argument as the
 * SHAREONCOMPLETE callback. It builds share params from a fixed title and content and the image
 * path in argument 1, then starts the share on the UI thread. The callback gets 1 on success and 0
 * on cancel, on the Corona thread, and the ref is looked up only when the callback fires.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class ShareImage implements NamedJavaFunction {
	public int status = -1;
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "shareImage";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {

        // pushValue copies the top value and ref pops only that copy. If only the path is passed,
        // the stored value is that string, so neither outcome reaches Lua.
        L.pushValue(-1);
        SDKExit.LuaRefKey.SHAREONCOMPLETE = L.ref(L.REGISTRYINDEX);//引用最后一个参数
		final String imgPath = L.toString(1);

		final WFShareParams wfShareParams = new WFShareParams();
		wfShareParams.setTitle("I'm a title");
		wfShareParams.setContent("I'm a content");
		wfShareParams.setImgLocalFullPath(imgPath);
        Log.i(Constants.TAG,"imgPath:"+imgPath);
		final WFShare.ShareCallback shareCallback = new WFShare.ShareCallback() {
			@Override
			public void onSuccess() {
                Log.i(Constants.TAG,"share success");
				LuaHelper.runOnCorona(new ICallBackFunc() {
					@Override
					public void invoke() {
						LuaState luaState = CoronaApplication.getLuaState();
                        Log.i(Constants.TAG,"SDKExit.LuaRefKey.SHAREONCOMPLETE:"+SDKExit.LuaRefKey.SHAREONCOMPLETE);
						luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SHAREONCOMPLETE);
						// Only a function is called; any other stored value is just logged.
						if(luaState.isFunction(-1)) {
                            Log.i(Constants.TAG,"x:"+1);
							luaState.pushInteger(1);
							luaState.call(1, 0);
						}else {
                            Log.i(Constants.TAG,"no function");
						}
					}
				});
			}

			@Override
			public void onCancel() {
				Log.i(Constants.TAG,"share fail");
				LuaHelper.runOnCorona(new ICallBackFunc() {
					@Override
					public void invoke() {
						LuaState luaState = CoronaApplication.getLuaState();
                        Log.i(Constants.TAG,"SDKExit.LuaRefKey.SHAREONCOMPLETE:"+SDKExit.LuaRefKey.SHAREONCOMPLETE);
						luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SHAREONCOMPLETE);
						// Cancel follows the same steps as success but passes 0, so Lua gets one
						// integer that tells the two outcomes apart.
						if(luaState.isFunction(-1)) {
                            Log.i(Constants.TAG,"x:"+0);
							luaState.pushInteger(0);
							luaState.call(1, 0);
						}else {
                            Log.i(Constants.TAG,"no function");
						}
					}
				});
			}
		};
		Log.i(Constants.TAG,"share start");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WFShare.getInstance().share(CoronaEnvironment.getCoronaActivity(), wfShareParams, shareCallback);
			}
		});
		return 0;//返回lua中绑定函数的返回值个数
	}
}
