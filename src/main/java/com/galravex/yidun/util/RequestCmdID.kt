/*
 * Numbered command ids, each constant carrying the int value callers pass on.
 */
package com.galravex.yidun.util

/**
 * 易盾 ioctl 命令号
 */
enum class RequestCmdID(val value: Int) {
    Cmd_GetCollectData(1)//获取采集数据
}
