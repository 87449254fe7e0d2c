/*
 * Finds the login service by a fixed class name through reflection, building a fresh instance on
 * each call, or null when that class cannot be loaded or constructed.
 */
package com.galravex.lib.authentication;

/**
 * 取其他模块的服务（按固定类名反射加载）
 */
public class SDKServiceUtil {
    /** 登录模块服务的类名 */
    private static final String LOGIN_SERVICE = "com.galravex.login.LoginServiceImpl";

    /** 登录模块的服务，没有打包登录模块时为 null */
    public static ILoginService getLoginService() {
        try {
            return (ILoginService) Class.forName(LOGIN_SERVICE).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** 登录模块的服务 */
    public interface ILoginService {
        String getUserId();
    }
}
