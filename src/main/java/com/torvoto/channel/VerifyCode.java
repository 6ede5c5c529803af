/*
 * Opens the verification page from Lua. invoke stores the Lua value on top of the stack, normally
 * a callback passed last, in the registry under SDKExit.LuaRefKey.VERIFYCOMPLETE, where
 * VerifyCodeActivity's JsBridge later reads it, then calls GameActivity.jumpVerify with argument 1
 * on the UI thread.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.torvoto.activity.GameActivity;

/**
 * 跳转h5界面
 *
 */
public class VerifyCode implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getVerifyCodeTicket";
    }

    @Override
    public int invoke(final LuaState luaState) {
        Log.i(Constants.TAG,"VerifyCodeActivity.getResult");

        // ref pops the value it stores, so this copy keeps the original on the stack; that
        // original is the one value the return of 1 hands back to Lua.
        luaState.pushValue(-1);

        SDKExit.LuaRefKey.VERIFYCOMPLETE = luaState.ref(LuaState.REGISTRYINDEX);

        int appId = luaState.toInteger(1);

        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        
        final Integer iAppid = appId;

        coronaActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.i(Constants.TAG,"VerifyCodeActivity jumpVerify");

                GameActivity.jumpVerify(iAppid);
			}
		});

        return 1;
    }

}
