package com.galravex.yidun.bean

/**
 * 易盾反外挂参数：ydSwitch 不大于 0 为开启
 */
class AlBean(val ydSwitch: Int, val ydAppId: String, val ydAppKey: String)
