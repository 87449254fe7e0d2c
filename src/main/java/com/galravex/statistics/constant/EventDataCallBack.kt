/*
 * Serves as the callback for an event-upload request. Success only logs. Failure adds device,
 * network type, SDK and app versions, app id and an optional channel to the event map, turns it
 * into JSON and inserts it through StatisticsSql.
 */
package com.galravex.statistics.constant

import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.statistics.StatisticsSql
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.JsonConverter
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest
import com.galravex.lib.util.deviceutils.GMAppVersionUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.galravex.lib.util.log.GMLogUtils

/**
 * 事件数据回调
 */
class EventDataCallBack(private val map: MutableMap<String, Any>) : AbsBaseRequest.CallBack<ResponseBean<*>>() {

    override fun onRequestSuccess(data: ResponseBean<*>?) {
        GMLogUtils.e("onRequestSuccess: ")
    }

    override fun onRequestDefeat(data: ResponseBean<*>?) {
        GMLogUtils.e("onRequestDefeat: ${data?.code}")
        // Code 401 asks StatisConstant to refresh its token first. The event is still enriched and
        // stored below for any code, including a null response.
        if (data?.code == 401) {
            StatisConstant.refreshStsToken()
        }
        map["device"] = DeviceInfoConstant.getDeviceInfo()//当前手机信息
        map["net_type"] = GMNetworkUtils.getNetworkType(SDKContextHolder.getContext())//网络类型
        map["sdk_ver"] = "1.2.2"//sdk版本号
        map["app_ver"] = GMAppVersionUtils.getVersionName(SDKContextHolder.getContext())//应用版本号
        map["appid"] = SDKConstant.SDK_APP_ID        //应用Appid
        if ("" != SDKConstant.SDK_CHANNEL)
            map["channel"] = SDKConstant.SDK_CHANNEL                //渠道号
        val jsons = JsonConverter.objectToJson(map)
        // The test runs on map.toString(), so "play_game" anywhere in a key or value, including
        // the fields just added, skips the insert.
        if (map.toString().indexOf("play_game") == -1) {
            StatisticsSql.insert(jsons)
        }
    }
}
