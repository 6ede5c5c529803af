package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.util.LuaHelper;

/**
 * Stores the Lua function called when the player has bound a phone (GameActivity's WFBindPhoneListener).
 */
public class SetPhoneAssociation implements NamedJavaFunction {

	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "setPhoneAssociationListener";
	}

	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
		// Argument 1 must be a function. It replaces the one stored before and stays until the next call.
		L.checkType(1, LuaType.FUNCTION);
		SDKExit.LuaRefKey.PHONEASSOIATION = LuaHelper.refKey(L, 1);
		return 0;//返回lua中绑定函数的返回值个数
	}
}
