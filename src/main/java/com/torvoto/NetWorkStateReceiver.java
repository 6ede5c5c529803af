/*
 * Reports connectivity changes to Lua: on each broadcast it checks for an active, available
 * network and passes the resulting boolean, on the Corona thread, to the Lua function registered
 * under the network-state key. Nothing is sent while the Corona runtime does not exist.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.torvoto.channel.SDKExit;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise it
     * returns the active network's isAvailable flag.
     */
    public boolean getNetworkState(){
        ConnectivityManager conn =  (ConnectivityManager)CoronaEnvironment.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null ) return  false;
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable());
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean isNet = false;
        if (getNetworkState()){
            Log.i(Constants.TAG, "has network");
            isNet = true;
        }else{
            Log.i(Constants.TAG, "not network");
        }
        // Copied to a final local so the anonymous callback can capture it.
        final Boolean finalIsNet = isNet;
        if (CoronaRuntimeListenerImpl.coronaRuntime != null){
            try {
                LuaHelper.runOnCorona(new ICallBackFunc() {
                     @Override
                     public void invoke() {
                         LuaState L = CoronaApplication.getLuaState();
                         if (L == null) return;
                         // The ref is not released here, so the same function receives every later
                         // change.
                         L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.CHANGENETSTATE);
                         if (L.isFunction(-1)) {
                             Log.i(Constants.TAG, "networkSate:" + finalIsNet);
                             L.pushBoolean(finalIsNet);
                             L.call(1, 0);
                         } else {
                             Log.i(Constants.TAG, "no netState function");
                         }
                     }
                 });
            } catch (Exception e) {
                Log.i(Constants.TAG, "network error ");
                e.printStackTrace();
            }
    }
    }
}
