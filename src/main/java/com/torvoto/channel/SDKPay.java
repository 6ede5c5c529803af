package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.plug.WFPay;

/****
 * 支付接口
 */
public class SDKPay implements NamedJavaFunction {
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "sdkPay";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		final PayInfo payInfo = new PayInfo();
		payInfo.setCpPrice(L.toInteger(1));//价格，单位分
		payInfo.setCpProductId(L.toString(2));//商品id
		payInfo.setCpProductName(L.toString(3));//商品名称
		payInfo.setCpServerId(L.toString(4));//服
		payInfo.setCpZoneId(L.toString(5));//区
		payInfo.setCpRoleId(L.toString(6));//角色id
		payInfo.setCpExtension(L.toString(7));//透传参数
		payInfo.setCpOrderId(L.toString(8));//游戏订单号
		payInfo.setCpCallbackUrl(L.toString(9));//发货回调地址
		// The last argument is the function that gets the pay result table {isSuccess, orderID}.
		SDKExit.LuaRefKey.PAYCOMPLETEFUNC = L.ref(LuaState.REGISTRYINDEX);//引用栈顶的值
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {     //抛到ui线程中执行
			@Override
			public void run() {
				WFPay.getInstance().pay(payInfo);
			}
		});
		return 0;//返回lua中绑定函数的返回值个数
	}
}
