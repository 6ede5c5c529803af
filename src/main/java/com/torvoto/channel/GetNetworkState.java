/*
 * Lets Lua probe a set of addresses. invoke parses the first argument as JSON twice, once for a
 * single tcpDomain string and once for a domain array, and collects each entry as a URL. It then
 * stores the top stack value as the result callback and starts the SDK's net detect with the list.
 * The result string reaches that callback later on the Corona thread, looked up through the static
 * NETWORKSTATE ref, so the function from the latest call is the one that runs.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFINetDetectCallback;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNetworkState  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "getNetworkState";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		String detectUrl = L.toString(1);//获取绑定函数传递的第1个参数值
		/**
		 * 请调用接口开始探测可用域名 或 IP
		 */
		List<URL> urlList = new ArrayList<URL>();
        Log.i(Constants.TAG,"探测地址:"+detectUrl);
		try {
			JSONObject jsObj = new JSONObject(detectUrl);
			String sDomain = jsObj.getString("tcpDomain");
            Log.i(Constants.TAG,"tcpDomain:"+sDomain);
			urlList.add(new URL(sDomain));
		} catch (Exception e) {
            Log.i(Constants.TAG,"=====");
			e.printStackTrace();
		}

		try {
			JSONObject jsObj = new JSONObject(detectUrl);
			JSONArray domains = jsObj.getJSONArray("domain");
			for(int i=0;i<domains.length();i++) {
				String sDomain = domains.getString(i);
                Log.i(Constants.TAG,"sDomain:"+sDomain);
                urlList.add(new URL(sDomain));
			}
		} catch (Exception e) {
            Log.i(Constants.TAG,"=====");
			e.printStackTrace();
		}
        // This copies the top value (the last argument) into the registry, in place of the ref of
        // the call before. ref pops only the copy, so the original stays on top.
        if (SDKExit.LuaRefKey.NETWORKSTATE > 0) {
            LuaHelper.unRefKey(L, SDKExit.LuaRefKey.NETWORKSTATE);
        }
        L.pushValue(-1);
        SDKExit.LuaRefKey.NETWORKSTATE = L.ref(LuaState.REGISTRYINDEX);

		try{
            WFSDK.getInstance().startNetDetect(urlList, new WFINetDetectCallback() {
                @Override
                public void onResult(final String result) {
                    Log.i(Constants.TAG,"探测结果:"+result);
                    LuaHelper.runOnCorona(new ICallBackFunc() {
                        @Override
                        public void invoke() {
                            LuaState luaState = CoronaApplication.getLuaState();
                            luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.NETWORKSTATE);
                            // A non-function last argument is not called; the fetched value is
                            // popped so the Corona stack stays balanced.
                            if(luaState.isFunction(-1)) {
                                luaState.pushString(result);
                                luaState.call(1, 0);
                            } else {
                                luaState.pop(1);
                                Log.i(Constants.TAG,"no function");
                            }
                        }
                    });
                }
            });
		} catch(Exception e) {
            Log.i(Constants.TAG,"=====");
			e.printStackTrace();
		}


		// Returning 1 hands back whatever value is left on top of the stack, which is the last
		// argument.
		return 1;//返回lua中绑定函数的返回值个数
	}

}
