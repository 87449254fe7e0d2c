/*
 * Fetches app parameters and reshapes the raw JSON data into an AlBean. When the data is not a
 * JSON object the bean is null while code and message pass through; missing keys give 0 or an
 * empty string.
 */
package com.galravex.yidun.request

import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest
import com.galravex.yidun.bean.AlBean

import org.json.JSONObject

/**
 * 获取应用参数（易盾开关、APPID、APPKEY）
 */
class AppParamRequest : AbsBaseRequest<ResponseBean<AlBean>>() {

    override fun getPath() = "/gx/app/params"

    override fun parse(reply: ResponseBean<Any>): ResponseBean<AlBean> {
        val data = reply.data as? JSONObject
        return ResponseBean(reply.code, reply.msg, data?.let {
            AlBean(it.optInt("ydSwitch"), it.optString("ydAppId"), it.optString("ydAppKey"))
        })
    }
}
