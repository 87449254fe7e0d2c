package com.netease.htprotect;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase YiDun anti-cheat SDK (HTProtect): init checks the id and key, the role
 * is kept until logOut, and ioctl's collect command gives that role's collected data as JSON.
 */
public class HTProtect {
    /** The collect command (RequestCmdID.Cmd_GetCollectData). */
    private static final int CMD_GET_COLLECT_DATA = 1;
    private static Map<String, Object> role;
    private static int collectCount;

    public interface HTPCallback {
        void onReceive(int code, String msg);
    }

    public static void init(Context context, String appId, String appKey, int serverType, HTPCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onReceive(-1, "appId or appKey is empty");
        } else {
            callback.onReceive(200, "ok");
        }
    }

    public static void setRoleInfo(String roleId, String roleName, String roleAccount, String roleServer,
                                   int serverId, String ext) {
        role = new HashMap<>();
        role.put("roleId", roleId);
        role.put("roleName", roleName);
        role.put("roleAccount", roleAccount);
        role.put("roleServer", roleServer);
        role.put("serverId", serverId);
        role.put("ext", ext);
    }

    /** For the collect command: the kept role and how many times data was collected; "" otherwise. */
    public static String ioctl(int cmd, String arg) {
        if (cmd != CMD_GET_COLLECT_DATA || role == null) {
            return "";
        }
        Map<String, Object> data = new HashMap<>(role);
        data.put("count", ++collectCount);
        return new JSONObject(data).toString();
    }

    public static void logOut() {
        role = null;
    }
}
