package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class QiyuNoReadNum  implements NamedJavaFunction {
	
	/**
	 * @return 返回在lua中的函数名
	 */
	@Override
	public String getName() {
		return "qiyuGetNoReadNum";
	}

    int noReadNum = 0;
    private boolean listening = false;
	/**
	 * 此方法在lua调用该函数时被调用
	 * @param L luaState
	 * @return 返回lua中绑定函数的返回值个数
	 */
	@Override
	public int invoke(LuaState L) {
        // The last argument is copied into the registry as the callback. Each call replaces
        // SETQIYUNOREADNUM with a new ref and releases the one before.
        if (SDKExit.LuaRefKey.SETQIYUNOREADNUM > 0) {
            LuaHelper.unRefKey(L, SDKExit.LuaRefKey.SETQIYUNOREADNUM);
        }
        L.pushValue(-1);
        SDKExit.LuaRefKey.SETQIYUNOREADNUM = L.ref(LuaState.REGISTRYINDEX);
        // The listener is added on the first call only; it reads the latest ref. Every change is
        // stored in noReadNum and passed to Lua on the Corona thread. If the stored value is not a
        // function, it is only logged.
        if (listening) {
            return 0;
        }
        listening = true;
        WFUser.getInstance().addUnreadCountChangelisteners(new ServiceUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                noReadNum = count;
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState luaState = CoronaApplication.getLuaState();
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SETQIYUNOREADNUM);
                        if(luaState.isFunction(-1)) {
                            Log.i(Constants.TAG,"noReadNum:"+noReadNum);
                            // The field is read when this runs, not when the change fired, so a
                            // newer count may already have replaced it.
                            luaState.pushInteger(noReadNum);
                            luaState.call(1, 0);
                        }else {
                            luaState.pop(1);
                            Log.i(Constants.TAG,"no qiyuNoReadNum function");
                        }
                    }
                });
            }
        });

		return 0;//返回lua中绑定函数的返回值个数
	}
}
