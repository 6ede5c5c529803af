/*
 * Lets Lua call static methods of com.torvoto.util.ThinkingPluginProxy by name and receive their
 * results as a Lua event. invoke parses argument 1 as JSON, looks up the method named by its
 * "method" field that takes one JSONObject, and calls it with the whole object. A returned
 * JSONObject holding "message" is passed to dispatchEvent on a new thread. dispatchEvent queues a
 * task on the Corona runtime, which builds a "pluginLibraryEvent" table and hands it to the Lua
 * function stored in fListener.
 */
package com.torvoto.channel;

import android.text.TextUtils;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.util.LuaHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class ThinkingBridging implements NamedJavaFunction {

    /**
     * Registry reference of the last Lua listener passed to invoke; it is kept across calls, so a
     * call without a function in argument 2 reuses the earlier listener.
     */
    private int fListener;
    private static final String EVENT_NAME = "pluginLibraryEvent";
	
	
	public void dispatchEvent(final String messageString) {
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher()
				.send(new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						LuaState L = runtime.getLuaState();
						CoronaLua.newEvent(L, EVENT_NAME);
						String message = null,type = null;
						try {
							JSONObject properties = new JSONObject(messageString);
							message = properties.optString("message");
							try {
								type = properties.optString("type");
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}

						// optString yields an empty string for a missing key, so message and type
						// are set only when both are present; otherwise the raw JSON text goes out
						// as message alone.
						if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(type)) {
						    L.pushString(message);
						    L.setField(-2, "message");
						    
						    L.pushString(type);
						    L.setField(-2, "type");

						} else {
							L.pushString(messageString);
							L.setField(-2, "message");
						}
						try {
							CoronaLua.dispatchEvent(L, fListener, 0);
						} catch (Exception e) {
						}
					}
				});
	}

	

    @Override
    public String getName() {
        return "thinkingBridging";
    }

    @Override
    public int invoke(LuaState L) {
    	
        final String strMessage;
        JSONObject properties = null;
        CoronaActivity activity =CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
        	return 0;
        }

        strMessage = L.checkString(1);
        // A function in argument 2 becomes the listener that dispatchEvent hands the result to.
        if (L.isFunction(2)) {
            fListener = LuaHelper.refKey(L, 2);
        }

        // If the string is not JSON, as with the fallback "corona", parsing fails, properties
        // becomes empty, method is "" and nothing is called.
        String msgS = (null == strMessage ? "corona" : strMessage);
        try {
            properties = new JSONObject(msgS);
        } catch (JSONException e) {
            properties = new JSONObject();
        }

        final String method;
        method = properties.optString("method");
        if (method.length() > 0) {
            try {
                // 通过反射调用 ThinkingPluginProxy 中同名的静态方法
                Class hnTDPluginClass = Class.forName("com.torvoto.util.ThinkingPluginProxy");
                // getDeclaredMethod finds only methods declared in that class with exactly one
                // JSONObject parameter; an unknown name throws and is printed below, and no event
                // follows.
                Method m = hnTDPluginClass.getDeclaredMethod(method, JSONObject.class);
                JSONObject result = (JSONObject) m.invoke(hnTDPluginClass, properties);
                if (result != null && result.getClass() == JSONObject.class && result.has("message")) {
                    new Thread() {
                        @Override
                        public void run() {
                            dispatchEvent(result.toString());
                        }
                    }.start();
                }
            } catch (Exception e) {
				e.printStackTrace();
            }
        }

        return 0;

    }

}
