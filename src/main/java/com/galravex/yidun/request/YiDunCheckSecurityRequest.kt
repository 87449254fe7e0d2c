/*
 * Posts to the check path with only the base signed fields; it keeps the default parse, so the
 * callback gets the raw reply.
 */
package com.galravex.yidun.request

import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest

/**
 * 易盾采集数据上报
 */
class YiDunCheckSecurityRequest : AbsBaseRequest<ResponseBean<*>>() {

    override fun getPath() = "/gx/yidun/check"
}
