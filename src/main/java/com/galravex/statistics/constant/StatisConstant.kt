/*
 * Keeps the token that every request sends as a header, and refreshes it by posting to the token
 * path. On success the token is replaced from the reply's data; on failure only the code is logged
 * and the old token stays.
 */
package com.galravex.statistics.constant

import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest
import com.galravex.lib.util.log.GMLogUtils

import org.json.JSONObject

/**
 * 统计相关常量
 */
object StatisConstant {

    /** 当前的 STS token，请求时放在请求头 Sts-Token */
    @JvmField
    var stsToken = ""

    /**
     * 向服务器申请新的 STS token，之后的请求带上它
     */
    fun refreshStsToken() {
        val request = object : AbsBaseRequest<ResponseBean<*>>() {
            override fun getPath() = "/gx/sts/token"
        }
        request.setCallBack(object : AbsBaseRequest.CallBack<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                // Runs on the main thread through deliver; a missing stsToken key yields an empty
                // string, and requests already sent keep the token they read.
                stsToken = (data.data as JSONObject).optString("stsToken")
            }

            override fun onRequestDefeat(data: ResponseBean<*>?) {
                GMLogUtils.e("refreshStsToken: ${data?.code}")
            }
        })
        request.sendPostRequest()
    }
}
