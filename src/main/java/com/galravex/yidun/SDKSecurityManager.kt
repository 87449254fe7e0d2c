/*
 * Connects the HTProtect anti-cheat library to the SDK. initSecurity copies the ids into
 * HttpConstant and posts AppParamRequest. From the response, HTProtect.init runs only when
 * ydSwitch is zero or less and both app id and key are non-empty. Its callback sets the shared
 * yiDunInitSuccess flag, and only result code 200 sets it true. setRoleInfo, logOutForYiDun and
 * postSceneDataCheck each return early while that flag is false. setRoleInfo ends by calling
 * postSceneDataCheck, which gathers data through ioctl and posts it with
 * YiDunCheckSecurityRequest.
 */
package com.galravex.yidun

import android.content.Context
import android.util.Log

import com.netease.htprotect.HTProtect
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest
import com.galravex.lib.util.GMFastClickUtil
import com.galravex.lib.util.log.GMLogUtils
import com.galravex.yidun.bean.AlBean
import com.galravex.yidun.request.AppParamRequest
import com.galravex.yidun.request.YiDunCheckSecurityRequest
import com.galravex.yidun.util.RequestCmdID

import org.json.JSONException
import org.json.JSONObject

/**
 * 易盾-反外挂相关对外接口
 */
object SDKSecurityManager {

    /**
     * Written only from the AppParamRequest and HTProtect.init callbacks. Any role, logout or
     * report call made before a 200 result is dropped with a log line.
     */
    private var yiDunInitSuccess: Boolean = false//易盾SDK初始化标识

    /**
     * Filled from the server response, never from initSecurity's arguments, and still empty until
     * that response arrives.
     */
    private var YiDun_Key = ""//易盾APPKEY
    private var YiDun_APPID = ""//易盾APPID

    /**
     * 易盾反外挂SDK初始化
     */
    fun initSecurity(context: Context, appId: String, appKey: String, gameId: String) {
        //APPID赋值
        HttpConstant.SDK_APPID = appId

        //SDK_SHA1Key赋值
        HttpConstant.SDK_SHA1Key = appKey

        //GAME_ID赋值
        HttpConstant.SDK_GAME_ID = gameId

        val appParamRequest = AppParamRequest()

        appParamRequest.setCallBack(object : AbsBaseRequest.CallBack<ResponseBean<AlBean>>() {
            override fun onRequestSuccess(data: ResponseBean<AlBean>) {
                // A response with null data changes nothing, so the flag keeps whatever value it
                // already had.
                if (data.data != null) {
                    // A ydSwitch of 0 or below continues with init. A positive value is logged as
                    // the SDK being off and clears the flag.
                    if (data.data.ydSwitch <= 0) {
                        YiDun_APPID = data.data.ydAppId
                        YiDun_Key = data.data.ydAppKey
                        if (!YiDun_Key.isNullOrEmpty() && !YiDun_APPID.isNullOrEmpty()) {
                            Log.e(SDKConstant.SDK_TAG, "易盾反外挂SDK参数获取成功")
                            // 反外挂初始化
                            HTProtect.init(
                                context, YiDun_APPID,
                                YiDun_Key, 1
                            ) { i, s ->
                                if (i == 200) {
                                    Log.e(SDKConstant.SDK_TAG, "易盾反外挂初始化成功")
                                    // Only result code 200 sets the flag. Any other code clears it
                                    // and logs the code and message.
                                    yiDunInitSuccess = true
                                } else {
                                    yiDunInitSuccess = false
                                    Log.e(SDKConstant.SDK_TAG, "易盾反外挂初始化失败,错误码：$i；错误信息：$s")
                                }
                            }
                        } else {
                            yiDunInitSuccess = false
                        }
                    } else {
                        yiDunInitSuccess = false
                        Log.e(SDKConstant.SDK_TAG, "易盾反外挂SDK未开启")
                    }
                }
            }

            // A failed parameter request only logs and leaves the flag unchanged.
            override fun onRequestDefeat(data: ResponseBean<*>?) {
                Log.e(SDKConstant.SDK_TAG, "反外挂SDK参数请求失败")
            }
        })

        appParamRequest.sendPostRequest()
    }

    /**
     * 调用易盾反外挂setRoleInfo接口
     * @param roleId 游戏角色id
     * @param roleName  角色名称
     * @param roleAccount 角色账号
     * @param roleServer  角色区服
     * @param serverId  角色服务器
     * @param gameId 游戏GAME_ID
     */
    @Throws(JSONException::class)
    fun setRoleInfo(
        roleId: String,
        roleName: String,
        roleAccount: String,
        roleServer: String,
        serverId: Int,
        gameId: String
    ) {
        if (!yiDunInitSuccess) {
            Log.e(SDKConstant.SDK_TAG, "易盾未成功初始化")
            return
        }
        // Extra role info passed to HTProtect. For example, gameId "g1" with SDK_APPID "a1" gives
        // {"GameVersion":"g1","AssetVersion":"a1"}, where AssetVersion comes from the appId stored
        // by initSecurity.
        val jsonObject = JSONObject()
        jsonObject.put("GameVersion", gameId)
        jsonObject.put("AssetVersion", HttpConstant.SDK_APPID)
        HTProtect.setRoleInfo(
            roleId, roleName, roleAccount, roleServer, serverId,
            jsonObject.toString()
        )
        Log.e(SDKConstant.SDK_TAG, "易盾反外挂setRoleInfo")
        // Each setRoleInfo that gets past the init check also tries a data report. That report can
        // still be cancelled by the throttle check in postSceneDataCheck.
        postSceneDataCheck(roleId, roleName, serverId)
    }

    /**
     * 调用易盾反外挂logOut接口
     */
    @Suppress("unused")
    fun logOutForYiDun() {
        if (!yiDunInitSuccess) {
            Log.e(SDKConstant.SDK_TAG, "易盾未成功初始化")
            return
        }
        HTProtect.logOut()
        Log.e(SDKConstant.SDK_TAG, "易盾反外挂logOut")
    }

    /**
     * 易盾采集数据上报
     */
    fun postSceneDataCheck(roleId: String, roleName: String, serverId: Int) {
        if (!yiDunInitSuccess) {
            Log.e(SDKConstant.SDK_TAG, "易盾未成功初始化")
            return
        }
        // Skips the report whenever GMFastClickUtil.isYDFastPostData returns true, checked before
        // any data is collected.
        if (GMFastClickUtil.isYDFastPostData()) {
            Log.e(SDKConstant.SDK_TAG, "易盾数据上报取消")
            return
        }
        var collectedData = ""
        // If ioctl throws, collectedData stays empty and the report is still sent with an empty mrData.
        try {
            collectedData = HTProtect.ioctl(RequestCmdID.Cmd_GetCollectData.value, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        GMLogUtils.d(SDKConstant.SDK_TAG, "YiDun postSceneDataCheck data:$collectedData")
        YiDunCheckSecurityRequest().apply {
            this.setCallBack(PostSceneDataCheckCallBack())
            // uid becomes "" when there is no login service or its user id is null. deviceToken is
            // always sent as an empty string, and serverId goes in as an Int.
            this.sendPostRequest(
                mutableMapOf(
                    "uid" to (SDKServiceUtil.getLoginService()?.getUserId() ?: ""),
                    "roleId" to roleId,
                    "roleName" to roleName,
                    "serverId" to serverId,
                    "mrData" to collectedData,
                    "deviceToken" to ""  //设备唯一标识，当前为空
                )
            )
        }
    }
}
