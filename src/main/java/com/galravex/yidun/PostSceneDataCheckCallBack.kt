/*
 * Callback for the collected-data upload that only logs: a debug line on success, and an error
 * line with the reply code and message on failure, including -1 for network errors.
 */
package com.galravex.yidun

import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest
import com.galravex.lib.util.log.GMLogUtils

/**
 * 易盾采集数据上报回调
 */
class PostSceneDataCheckCallBack : AbsBaseRequest.CallBack<ResponseBean<*>>() {

    override fun onRequestSuccess(data: ResponseBean<*>?) {
        GMLogUtils.d(SDKConstant.SDK_TAG, "易盾数据上报成功")
    }

    override fun onRequestDefeat(data: ResponseBean<*>?) {
        GMLogUtils.e("易盾数据上报失败: ${data?.code} ${data?.msg}")
    }
}
