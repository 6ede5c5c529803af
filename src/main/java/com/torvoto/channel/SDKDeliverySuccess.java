/*
 * Lets Lua report a delivery outcome to the payment SDK: the first argument, read as an integer,
 * is passed to deliverySuccess on the UI thread, and Lua gets no values back.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFPay;

public class SDKDeliverySuccess  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "deliverySuccess";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {

		final int successType = L.toInteger(1);
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WFPay.getInstance().deliverySuccess(successType);
            }
        });

		return 0;//返回lua中绑定函数的返回值个数
	}

}
