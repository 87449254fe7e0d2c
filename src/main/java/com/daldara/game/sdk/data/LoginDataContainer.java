/*
 * Keeps the values returned at login (web page addresses, payment callback addresses, user token
 * and floating menu items) in one process-wide instance. initData fills them from a parsed login
 * map, guarded by the same stack check as InitDataContainer but accepting only the SDK package.
 * The trumpet token is separate: only its own setter and getter touch it, and initData leaves it
 * alone.
 */
package com.daldara.game.sdk.data;

import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginDataContainer {

    private static LoginDataContainer mInstance = null;

    private LoginDataContainer(){ }

    public static LoginDataContainer getInstance() {
        if (mInstance == null) {
            synchronized (LoginDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new LoginDataContainer();
                }
            }
        }
        return mInstance;
    }

    /* SDK功能页, h5链接地址*/
    private String webViewUrl;
    /* SDK支付页, h5链接地址*/
    private String payWebViewUrl;
    /* 支付宝游戏支付回调地址 */
    private String aliPayNotifyUrl;
    /* 支付宝平台币支付回调地址 */
    private String aliPayCoinNotifyUrl;
    /* 用户token */
    private String userToken;
    /* 悬浮窗数据列表 */
    private List<FloatingItemInfo> floatingItemList;

    /** 小喇叭状态参数*/
    private String trumpetToken;

    /**
     * Callers outside the SDK package leave all stored values as they were. The five address and
     * token keys must be present, because a missing one makes toString throw a
     * NullPointerException partway through, after earlier fields have already been replaced.
     */
    public void initData(Map<String, Object> dataMap) {
        if (isSDKInvoke()) {
            // 解析登录返回的数据
            webViewUrl = dataMap.get("webViewUrl").toString();
            payWebViewUrl = dataMap.get("payWebViewUrl").toString();
            aliPayNotifyUrl = dataMap.get("aliPayNotifyUrl").toString();
            aliPayCoinNotifyUrl = dataMap.get("aliPayCoinNotifyUrl").toString();
            userToken = dataMap.get("userToken").toString();

            // Cleared first so a login without items does not keep the previous list. It also
            // stays null, not empty, when the value is not a List or the list is empty.
            floatingItemList = null;
            if (dataMap.containsKey("floatingItems")) {
                if (dataMap.get("floatingItems") instanceof List) {
                    // The cast is unchecked: each element is assumed to be a map holding name,
                    // icon, linkUrl and newMsg, and a missing key throws as above.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) dataMap.get("floatingItems");
                    if (!list.isEmpty()) {
                        floatingItemList = new ArrayList<>();
                        for (Map<String, Object> itemInfoMap : list) {
                            FloatingItemInfo itemInfo = new FloatingItemInfo();
                            itemInfo.setName(itemInfoMap.get("name").toString());
                            itemInfo.setIcon(itemInfoMap.get("icon").toString());
                            itemInfo.setLinkUrl(itemInfoMap.get("linkUrl").toString());
                            // newMsg may be a Boolean or a string. Through toString and
                            // parseBoolean only "true" in any letter case gives true, so "1" or
                            // "yes" become false.
                            itemInfo.setHasNewMsg(Boolean.parseBoolean(itemInfoMap.get("newMsg").toString()));
                            floatingItemList.add(itemInfo);
                        }
                    }
                }
            }
        }
    }

    public static boolean isSDKInvoke() {
        boolean isSdkInvoke = true;// SDK内部调用
        StackTraceElement[] elements = null;
        try {
            int[] probe = new int[2];
            int outOfBounds = probe[4];
        } catch (ArrayIndexOutOfBoundsException e) {
            elements = e.getStackTrace();
        }
        // Element 2 is the caller of initData. A short stack or an empty class name keeps the
        // default true.
        if (elements != null && elements.length >= 3) {
            String className = elements[2].getClassName();
            if (!TextUtils.isEmpty(className) && !className.startsWith("com.daldara.game.sdk")) {
                isSdkInvoke = false;
            }
        }
        return isSdkInvoke;
    }

    /**
     *  获取浮动数据列表
     */
    public List<FloatingItemInfo> getFloatingItemList() {
        return floatingItemList;
    }

    /**
     * 获取 SDK功能页, h5链接地址
     * */
    public String getWebViewUrl() {
        return webViewUrl;
    }

    /**
     * 获取 SDK支付页, h5链接地址
     * */
    public String getPayWebViewUrl() {
        return payWebViewUrl;
    }

    /**
     * 获取 支付宝游戏支付回调地址
     */
    public String getAliPayNotifyUrl() {
        return aliPayNotifyUrl;
    }

    /**
     * 获取用户token
     * */
    public String getUserToken() {
        return userToken;
    }

    /** 获取 支付宝平台币支付回调地址 */
    public String getAliPayCoinNotifyUrl() {
        return aliPayCoinNotifyUrl;
    }

    /**
     * 设置小喇叭状态参数
     */
    public void setTrumpetToken(String token) {
        this.trumpetToken = token;
    }

    /**
     * 获取小喇叭状态参数
     */
    public String getTrumpetToken() {
        return trumpetToken;
    }

}
