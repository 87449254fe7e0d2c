/*
 * Uploads a game role's server, name, level and other stats to the role endpoint. The outcome goes
 * to an SDKCallBackListener: 231 on success, and 232 with a message otherwise. A shared instance
 * holds the context used for the network check and the common request fields.
 */
package com.daldara.game.sdk.task.liulian;

import android.content.Context;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class UpdateGameRoleTask {
	/**
	 * Static and set only by the first getInstance call; later contexts are ignored.
	 */
	private static Context mContext;
	private static UpdateGameRoleTask instance;

	private UpdateGameRoleTask(Context context) {
		mContext = context;
	}

	public synchronized static UpdateGameRoleTask getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateGameRoleTask(context);
		}
		return instance;
	}

	public void updateGameRole(final SDKCallBackListener listener, GameRoleInfo gameRoleInfo) {
		// Without a connection the call fails at once with 232 and nothing is sent.
		if (!Utils.getInstance().hasConnectedNetwork(mContext)) {
			if (listener != null) {
				listener.callBack(232, "网络连接异常");
			}
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("serverId", gameRoleInfo.getServerId());
		params.put("serverName", gameRoleInfo.getServerName());
		params.put("roleId", gameRoleInfo.getRoleId());
		params.put("roleName", gameRoleInfo.getRoleName());
		params.put("roleLevel", gameRoleInfo.getRoleLevel());
		params.put("fightingCapacity", gameRoleInfo.getFightingCapacity());
		params.put("partyName", gameRoleInfo.getPartyName());
		params.put("reincarnation", gameRoleInfo.getReincarnation());
		// Converted with String.valueOf because the request map holds only strings.
		params.put("balance", String.valueOf(gameRoleInfo.getBalance()));
		params.put("uploadType", String.valueOf(gameRoleInfo.getUploadType()));
		params.put("roleVip", String.valueOf(gameRoleInfo.getRoleVip()));

        // Role fields overwrite common fields with the same name.
        params = new NewFetchSdkUrlParams(mContext).fetchParams(params);
		
		TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/game/role"), params, new SdkAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
				// With no listener the reply is dropped, so the upload still happens but nobody
				// learns the result.
				if (listener == null) {
					return;
				}
				if (statusCode == 200) {
					Map<String, Object> result = (Map<String, Object>)(new JsonObjectCoder().decode(new String(response), null));
					if (result != null) {
                        // Status 1 means success; any other value passes the server's msg to the
                        // listener.
                        Integer status = Integer.parseInt(result.get("status").toString());
                        if (status == 1) {
                        	listener.callBack(231, "玩家角色录入成功");
                        } else {
                            String msg = result.get("msg").toString();
                            listener.callBack(232, msg);
                        }
					} else {
						// The suffixes (1) and (2) tell an undecodable body apart from a non-200
						// status.
						listener.callBack(232, "服务器异常，请联系游戏SDK技术(1)");
					}
				} else {
					listener.callBack(232, "服务器异常，请联系游戏SDK技术(2)");
				}
			}
		});
	}
}
