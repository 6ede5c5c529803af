/*
 * Reports a game event from Lua to the WF SDK. invoke reads seventeen positional Lua arguments,
 * copies them into a WFUserRoleInfo, and posts WFUser.setEvent to the UI thread. Role fields are
 * filled only when argument 3 is not "-1", and zone and server fields only when argument 6 is not
 * -1, so one event can carry role data, zone data, both or neither. Any exception while reading or
 * parsing is printed and nothing is sent.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;

/****
 * 统计接口
 */
public class SubmitExtraData implements NamedJavaFunction {
	@Override
	public String getName() {
		return "newSubmitExtraData";
	}

	@Override
	public int invoke(LuaState luaState) {
		try {
			// 收集相应的信息，然后调用
			int callType = luaState.toInteger(1);
			final String eventName = luaState.toString(2);// 上报事件名称

			final String roleid = luaState.toString(3);//-1
			final String rolename = luaState.toString(4);//没有就空
			final String roleCTime = luaState.toString(5);//-1
			
			final int zoneid = luaState.toInteger(6);//区  -1
			final String zoneName = luaState.toString(7);//区名称 无就空
			final int serverid = luaState.toInteger(8);//服 -1
			final String serverName = luaState.toString(9);//服名称 无就空
			
			final int vipLevel = luaState.toInteger(10);//VIP等级    -1
			final int rmb = luaState.toInteger(11);// 充值total     -1
			final String level = luaState.toString(12);//角色等级    ""
			final String power = luaState.toString(13);//战力       -1
			// Argument 13 must hold a decimal integer string, e.g. "12345" gives 12345L. A
			// non-numeric or null value throws, the catch below swallows it and no event is sent,
			// even when roleid is "-1" and power would go unused. The same holds for argument 5
			// parsed two lines further down.
			final long powerValue = Long.parseLong(power);
			
			final int playerPartyid = luaState.toInteger(14);//家族 -1
			final String playerPartyname = luaState.toString(15);//家族 -1
			final String playerGender = luaState.toString(16);//性别
			final String originalServerId = luaState.toString(17);//混服原始  -1
			final long roleCreateTime = Long.parseLong(roleCTime);

			final WFUserRoleInfo extraData = new WFUserRoleInfo();
			
			// The sentinel is compared as a string, so a role id of "-1" skips every role setter
			// here, including VIP level, recharge total and power.
			if (!"-1".equals(roleid)) {
				extraData.setRoleID(roleid);
				extraData.setRoleName(rolename);
				extraData.setRoleCTime(roleCreateTime);
				extraData.setVip(vipLevel);
				extraData.setRemainingSum(rmb);
				extraData.setRoleLevel(level);
				extraData.setPower(powerValue);
				extraData.setPartyid(playerPartyid);
				extraData.setPartyname(playerPartyname);
				extraData.setGender(playerGender);
			}
			// A zoneid of -1 means there is no zone yet, so the zone and server fields stay unset.
			if (zoneid != -1) {
				extraData.setZoneId(zoneid);
				extraData.setZoneName(zoneName);
				extraData.setServerID(serverid);
				extraData.setServerName(serverName);
				extraData.setOriginalServerId(originalServerId);
				extraData.setOriginalZoneId(originalServerId);
			}
			
			
			Log.i(Constants.TAG,"__________j:s before 1 callType: "+callType);
			CoronaActivity mainActivity = CoronaEnvironment.getCoronaActivity();
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(Constants.TAG,"__________j:s before 2 callType: "+callType);
					WFUser.getInstance().setEvent(callType, eventName, extraData);
					Log.i(Constants.TAG,"__________j:s after callType: "+callType);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns 0 results to Lua whether or not the event was posted, so the Lua caller never
		// learns of a failure.
		return 0;
	}

}
