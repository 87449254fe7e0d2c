/*
 * Serves as the single entry point a game calls for initialization, login, payment, age checks,
 * role reporting, logout, the floating button and exit, and it also forwards Activity lifecycle
 * events. One shared instance holds the current Activity, a copy of the settings, at most one
 * platform plugin and one advertising plugin, and the caller's listeners. initSDK must run first
 * on the main thread; login, loginSimple, checkAge and logoutSDK then require InitDataContainer to
 * report success and appid, appkey and channel to pass Utils.isEntity, while pay and
 * reportGameRole check only init success. Internal flows report back through the wrappers from the
 * get...Listener methods, which forward to the stored caller listener and notify the advertising
 * plugin on selected codes.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;

import com.bytedance.hume.readapk.HumeSDK;
import com.daldara.game.common.util.ApkCommentChannelHelper;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.advertising.IAdvertisingSdk;
import com.daldara.game.sdk.autosdk.AdsSdkPlugin;
import com.daldara.game.sdk.autosdk.AutoSdkPlugin;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.liefycle.ActivityLifecycle;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformAdult;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.platform.PlatformLogin;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.platform.PlatformTrumpetLogin;
import com.daldara.game.sdk.task.liulian.UpdateGameRoleTask;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.center.ExitConfirmDialog;
import com.daldara.game.sdk.view.center.GameUpdateDialog;
import com.daldara.game.sdk.widget.floating.FloatingViewWindow;

/**
 * All state lives on one instance; onDestroy clears the static reference, so the next defaultSDK
 * call builds a fresh instance with no settings, plugins or listeners.
 */
public class SdkManager {

    /**
     * 两次支付点击之间的最小间隔（毫秒）
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000L;

    /**
     * Created lazily by defaultSDK and set back to null by onDestroy.
     */
    private static SdkManager sdkManager;
    public static final String SDK_VERSION_NAME = "v9.1.9";
    public static final int SDK_VERSION_CODE = 919;

    /**
     * Null when AutoSdkPlugin supplies no platform plugin; in that case initSDK reads device ids
     * first, logoutSDK clears the user itself and exitGame shows the SDK's own dialog.
     */
    private IPlatformSdk mPlatformSdk;
    /**
     * Looked up once in initSDK and kept; every advertising hook in this class is skipped while it
     * is null.
     */
    private IAdvertisingSdk mAdvertisingSdk;
    private Activity mActivity;
    /**
     * Copy taken in initSDK; until then it is null and the login, age and logout gates report "not
     * initialized".
     */
    private DaldaRaSdkSetting mBoRanSdkSetting;

    /**
     * The caller's listeners, stored by the public methods and read by the wrapper listeners
     * below; each stored field is replaced on every new call of its method.
     */
    private SDKCallBackListener mOnInitListener;
    private SDKCallBackListener mOnLoginListener;
    private SDKCallBackListener mOnLogoutListener;
    private SDKCallBackListener mOnPayListener;
    private SDKCallBackListener mOnCheckAgeListener;
    private SDKCallBackListener mOnLogoutSDKListener;
    private FloatingViewWindow mFloatingViewWindow;
    /**
     * Read by onResume so that a floating button hidden by onPause is shown again only if the game
     * last asked for it to be shown.
     */
    private boolean isUserShowFloatingView = false; //用户是否调用了显示悬浮窗
    public static String DaldaRaSdkTag = "DaldaRaSdk";
    /**
     * Static, so getChannel can be called without an instance; it stays null until initChannel
     * runs during initialization.
     */
    private static String mChannel;
    /**
     * 当前实际支付的单
     */
    public static PayData payData;
    /**
     * Starts at 0, so the first pay call always passes the interval check.
     */
    private long mLastPayClickTime;
    /**
     * Default name, replaced by the plugin's name when that is non-empty, and used as the last
     * fallback for the channel.
     */
    private String mPlatformName = "yxchannelmain";

    private SdkManager() {

    }

    /**
     * Lazy singleton with a second null check inside the lock, so two threads racing on the first
     * call still share one instance.
     */
    public static SdkManager defaultSDK() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param daldaRaSdkSetting 传入的配置
     * @param callBackListener 回调监听器（必填）
     * @throws SDKCallbackListenerNullException 无效参数
     */
    public void initSDK(final Activity activity,
                        DaldaRaSdkSetting daldaRaSdkSetting,
                        SDKCallBackListener callBackListener)
            throws SDKCallbackListenerNullException {
        // Runs before the listener check, so the resources context is set even when the call then
        // throws.
        if (activity != null) {
            UtilResources.initResourcesContext(activity.getApplication());
        }
        Utils.getInstance().showTesterLog("init", SDK_VERSION_NAME);
        // A missing listener throws; every other bad input is reported with code 103 and returns
        // before any field of the instance changes.
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        if (activity == null) {
            callBackListener.callBack(103, "Context 上下文不存在");
            return;
        }
        if (daldaRaSdkSetting == null) {
            callBackListener.callBack(103, "DaldaRaSdkSetting不能为空");
            return;
        }
        // 判断当前线程是否是主线程
        if (Looper.getMainLooper() != Looper.myLooper()) {
            callBackListener.callBack(103, "请在主线程执行初始化");
            return;
        }

        // The SDK keeps a new DaldaRaSdkSetting built from the caller's object, and SdkUrl.DEBUG
        // follows its debug flag.
        mBoRanSdkSetting = new DaldaRaSdkSetting(daldaRaSdkSetting);
        SdkUrl.DEBUG = mBoRanSdkSetting.isDEBUG();

        mActivity = activity;
        // getOnInitListener's wrapper forwards the final init result to this listener.
        mOnInitListener = callBackListener;
        Utils.getInstance().checkNet(mActivity.getApplication());

        //判断是否存在
        if (mAdvertisingSdk == null) {
            //广告插件启动
            mAdvertisingSdk = AdsSdkPlugin.getInstance().getAdsPlatformSdk();

        }
        //有补充sdk内容
        if (mAdvertisingSdk != null) {
            Log.i(SdkManager.DaldaRaSdkTag, "adsPlatform: " + mAdvertisingSdk.getAdsPlatform());
        }
        // onCreate may already have found the plugin, so it is looked up only when still missing.
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        // Tells Utils whether a platform plugin exists, before any branch depends on it.
        Utils.getInstance().setPlatformSdk(mPlatformSdk != null);
        //有补充sdk内容
        if (mPlatformSdk != null) {
            // The plugin name is taken only when non-empty; otherwise mPlatformName keeps its
            // default, which initChannel may later use as the channel.
            if (!TextUtils.isEmpty(mPlatformSdk.getPlatformName(activity))) {
                Log.i(DaldaRaSdkTag, "platformName" + mPlatformSdk.toString());
                mPlatformName = mPlatformSdk.getPlatformName(activity);
            }
        }

        if (mPlatformSdk == null) {
            Utils.getInstance().traceFunction("initTrace");
        }
        // With a plugin, initialization continues at once; without one, onInitialize runs from the
        // device-id callback, after Utils has received the ids, and only if IDHelper calls back.
        if (mPlatformSdk != null) {
            onInitialize(activity);
        } else {
            idInfo(mActivity, new OnDeviceIdListener() {
                @Override
                public void onIdUpdated(IdInfo idInfo) {
                    Utils.getInstance().setInformation(idInfo);
                    onInitialize(activity);
                }
            });
        }
    }

    /**
     * Resolves the channel, hands the plugin (possibly null) to the pay and adult helpers, then
     * starts PlatformInit, whose completion notifies the plugin.
     */
    private void onInitialize(final Activity activity) {
        //初始化渠道KEY
        initChannel(activity);
        //初始化日志
        Log.i(DaldaRaSdkTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);

        //设置插件登出回调监听器
        if (mPlatformSdk != null && mOnLogoutListener != null) {
            // Handles a logout listener that was registered before initSDK; setOnLogoutListener
            // covers the later case.
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
        //设置平台插件
        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        // PlatformPay and PlatformAdult get the plugin here, so pay and checkAge depend on
        // initialization having reached this step.
        PlatformAdult.getInstance(mActivity).setPlatformSdk(mPlatformSdk);
        //调用平台初始化
        new PlatformInit(activity, mBoRanSdkSetting, mPlatformSdk)
                .initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {
                    @Override
                    public void onLiuLianInitComplete() {
                        // The completion hook reaches the plugin only when one exists; without a
                        // plugin nothing more happens here.
                        if (mPlatformSdk != null) {
                            mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
                        }
                    }
                });
    }

    /**
     * 登录
     *
     * @param activity
     * @param listener 回调监听器（必填）SDKCallbackListenerNullException 无效参数
     */
    public void login(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // Flow: gate on init and network, offer an update if the server sent a download URL, show
        // a bulletin if there is one, then start PlatformLogin with false, unlike loginSimple's
        // true.
        mActivity = activity;
        Utils.getInstance().showTesterLog("login", null);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        mOnLoginListener = listener;

        // All five conditions must hold; a failure of any of them gives the same code 211 "not
        // initialized" message, so the callback does not tell which one failed.
        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        } else {
            // checkNet is asked with the Activity passed in, and the result decides between code
            // 211 "network unavailable" and going on.
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLoginListener.callBack(211, "网络不可用");
            } else {
                // URLUtil.isNetworkUrl accepts only http or https URLs, so a missing or empty
                // download URL skips the update dialog and goes straight to the bulletin or login.
                if (URLUtil.isNetworkUrl(InitDataContainer.getInstance().getDownloadUrl())) {
                    Log.e(DaldaRaSdkTag, "Has update, force: " + InitDataContainer.getInstance().isForceUpdate() + ", " + InitDataContainer.getInstance().getDownloadUrl());
                    Dialog update = new GameUpdateDialog(mActivity, InitDataContainer.getInstance().getDownloadUrl(), InitDataContainer.getInstance().isForceUpdate());
                    // Login resumes only from the dismiss callback, so it starts after the update
                    // dialog closes, whether or not the update is forced.
                    update.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showLoginAndNotice(activity);
                        }
                    });
                    update.show();
                } else {
                    showLoginAndNotice(activity);
                }
            }
        }
    }

    /**
     * An empty bulletin URL starts login at once; otherwise login starts only when the bulletin
     * dialog reports it was closed.
     */
    private void showLoginAndNotice(final Activity activity) {
        String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
        if (TextUtils.isEmpty(bulletinUrl)) {
            PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
            platformLogin.platformLogin(false);
        } else {
            BulletinDialog bulletinDialog = new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                    platformLogin.platformLogin(false);
                }
            });
            bulletinDialog.show();
        }
    }

    /**
     * 登录回调返回 210 时，SDK内部进行小号登录的操作
     *
     * @param activity
     */
    private void trumpetLogin(Activity activity) {
        // Reached from the login wrapper when code 210 arrives; results of this login come back
        // through getOnTrumpetLoginListener.
        mActivity = activity;
        PlatformTrumpetLogin platformTrumpetLogin = new PlatformTrumpetLogin(activity);
        platformTrumpetLogin.platformLogin();
    }

    /**
     * 简化登录，不检查游戏更新
     *
     * @param activity
     * @param listener
     * @throws SDKCallbackListenerNullException
     */
    public void loginSimple(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // Same gate and bulletin step as login, but it skips the update check and passes true to
        // PlatformLogin.
        mActivity = activity;
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        mOnLoginListener = listener;

        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        } else {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLoginListener.callBack(211, "网络不可用");
            } else {
                // The bulletin logic is repeated inline here rather than calling
                // showLoginAndNotice, because that method always passes false.
                String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
                if (TextUtils.isEmpty(bulletinUrl)) {
                    PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                    platformLogin.platformLogin(true);
                } else {
                    BulletinDialog bulletinDialog = new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                            platformLogin.platformLogin(true);
                        }
                    });
                    bulletinDialog.show();
                }
            }
        }
    }

    /**
     * 支付方法
     *
     * @param activity
     * @param gPayData         支付数据，包括支付价格、产品id/产品名称、角色ID/等级/所在服务器、扩展字符串
     * @param callBackListener 回调监听器（必填）
     * @throws SDKCallbackListenerNullException 无效参数
     */
    public void pay(Activity activity, PayData gPayData, SDKCallBackListener callBackListener)
            throws SDKCallbackListenerNullException {
        Utils.getInstance().showTesterLog("pay", gPayData);
        // Example: last accepted call at 10000 ms, new call at 12500 ms gives 2500 < 3000, so it
        // is dropped with no callback and no exception even for a null listener; at 13000 ms the
        // difference is 3000, not below 3000, so it is accepted.
        if (System.currentTimeMillis() - mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) {
            //点击频繁
        } else {
            // The timestamp is updated before validation, so a call rejected below still opens a
            // new 3000 ms window.
            mLastPayClickTime = System.currentTimeMillis();
            if (callBackListener == null) {
                throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
            }
            // Each failed check reports code 222 and returns before the listener or payData is
            // stored.
            if (!InitDataContainer.getInstance().isInitSuc()) {
                //没初始化成功
                callBackListener.callBack(222, "SDK未初始化成功");
                return;
            }
            if (activity == null) {
                //activity 不能为空
                callBackListener.callBack(222, "Context 上下文不存在");
                return;
            }
            mActivity = activity;
            if (!Utils.getInstance().checkNet(activity)) {
                //网络不可用
                callBackListener.callBack(222, "网络不可用");
                return;
            }
            if (!UserCookies.getInstance(activity).isLogin()) {
                //当前游戏角色未登录
                callBackListener.callBack(222, "玩家未登录");
                return;
            }
            // Stored only after every check passes, so the pay wrapper always reads the listener
            // and payData of the last accepted call.
            this.mOnPayListener = callBackListener;
            SdkManager.payData = gPayData;
            PlatformPay.getInstance().platformPay(activity);
        }
    }

    /**
     * 获取实名认证
     *
     * @param activity
     * @param listener 回调监听器（必填）
     * @throws SDKCallbackListenerNullException 无效参数
     */
    public void checkAge(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // Uses the same five-part gate as login; failures report code 211.
        mActivity = activity;
        Utils.getInstance().showTesterLog("checkAge", null);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("获取实名回调侦听器（listener）为空！");
        }
        mOnCheckAgeListener = listener;

        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            mOnCheckAgeListener.callBack(211, "未初始化SDK！");
        } else {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnCheckAgeListener.callBack(211, "网络不可用");
            } else {
                // The caller's listener goes straight to PlatformAdult with no wrapper, so no
                // advertising hook runs for age checks.
                PlatformAdult.getInstance(activity).checkAge(listener);
            }
        }
    }

    /**
     * Checks only init success, not appid, appkey or channel, and reports failure with code 103;
     * on success the role goes to the update task, then to the platform and advertising plugins
     * when present.
     */
    public void reportGameRole(final Activity activity,
                               final GameRoleInfo gameRoleInfo,
                               final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        Utils.getInstance().showTesterLog("upRole", gameRoleInfo);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        if (gameRoleInfo == null) {
            // A null role throws the same exception type used for a null listener.
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(103, "SDK未初始化成功");
        } else {
            UpdateGameRoleTask.getInstance(activity).updateGameRole(listener, gameRoleInfo);
            //渠道平台数据对接
            if (mPlatformSdk != null) {
                mPlatformSdk.commitGameRole(activity, gameRoleInfo);
            }
            if (mAdvertisingSdk != null) {
                mAdvertisingSdk.roleEvent(activity, gameRoleInfo);
            }
        }

    }

    /**
     * 注销SDK登录
     *
     * @param activity
     * @param listener 回调监听器（必填）
     * @throws SDKCallbackListenerNullException 无效参数
     */
    public void logoutSDK(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // With a plugin the logout result comes from its callback; without one the SDK clears the
        // stored user and hides the floating button itself.
        mActivity = activity;
        Utils.getInstance().showTesterLog("logout", null);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("退出回调侦听器（listener）为空！");
        }
        mOnLogoutSDKListener = listener;

        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEntity(getChannel()) || !InitDataContainer.getInstance().isInitSuc()) {
            // Both the gate and the network failure use code 272, the same code as a failed plugin
            // logout.
            mOnLogoutSDKListener.callBack(272, "未初始化SDK！");

        } else {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLogoutSDKListener.callBack(272, "网络不可用");
            } else {
                if (mPlatformSdk != null) {
                    // Plugin status 12 maps to 271 and 13 to 272; any other status gives the
                    // caller no callback.
                    mPlatformSdk.logoutPlatformSDK(activity, new PlatformCallBackListener() {
                        @Override
                        public void callBack(int statusCode, String msg, boolean isShowBrProgress) {
                            switch (statusCode) {
                                case 12:
                                    mOnLogoutSDKListener.callBack(271, "SDK登出成功");
                                    break;
                                case 13:
                                    mOnLogoutSDKListener.callBack(272, "SDK账号登出失败");
                                    break;
                            }
                        }
                    });
                } else {
                    // Clears the cookie store of mActivity, which is the Activity stored at the
                    // top of this method.
                    UserCookies.getInstance(mActivity).clearUserInfo();
                    hideFloatingButton();
                    mOnLogoutSDKListener.callBack(271, "SDK登出成功");
                }
            }
        }
    }

    /**
     * 获取设备信息
     *
     * @param activity
     * @param onDeviceIdListener
     */
    public void idInfo(Activity activity, OnDeviceIdListener onDeviceIdListener) {
        // Builder-style request that gives up waiting after 3000 ms; the result reaches the
        // listener through IDHelper.
        IDHelper.getInstance()
                .setActivity(activity)
                .setListener(onDeviceIdListener)
                .setTimeout(3000L)
                .request();
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatingButton(Activity activity) {
        // Does nothing before init succeeds, and then the flag is not set, so onResume will not
        // retry.
        Utils.getInstance().showTesterLog("showFloating", null);
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
        } else {
            mActivity = activity;
            // Set before showing so that onResume repeats the show after a pause, even if this
            // attempt is skipped for lack of login.
            isUserShowFloatingView = true;
            //SDK自身悬浮框
            handlerShowBoRanFloatingView(true);
            if (mFloatingViewWindow != null) {
                mFloatingViewWindow.refItemsData();
            }
            //渠道悬浮框
            if ((mPlatformSdk != null)) {
                //有渠道SDK
                if ((mBoRanSdkSetting != null) && (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2)) {
                    //渠道SDK悬浮框显示
                    mPlatformSdk.showFloatView(activity);
                }
            }
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatingButton() {
        // Clears the flag so onResume no longer re-shows the view; does nothing before init
        // succeeds.
        Utils.getInstance().showTesterLog("hideFloating", null);
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
        } else {
            handlerShowBoRanFloatingView(false);
            isUserShowFloatingView = false;
            //渠道悬浮框
            if ((mPlatformSdk != null)) {
                //有渠道SDK
                if ((mBoRanSdkSetting != null) && (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2)) {
                    //渠道SDK悬浮框隐藏
                    mPlatformSdk.closeFloatView(mActivity);
                }
            }
        }
    }

    /**
     * 处理SDK自身悬浮框显示
     *
     * @param isShow
     */
    private void handlerShowBoRanFloatingView(boolean isShow) {
        // Acts only when the setting selects the SDK's own view (value 1); for other values both
        // show and hide do nothing.
        if ((mBoRanSdkSetting != null) && (mBoRanSdkSetting.getLockFloatingCannelStatus() == 1)) {
            if (isShow) {
                //显示
                Log.i(DaldaRaSdkTag, "开始悬浮框调用");
                // Showing needs a logged-in user and a floating item list from the login data;
                // otherwise it logs and returns.
                if (!UserCookies.getInstance(mActivity).isLogin() || LoginDataContainer.getInstance().getFloatingItemList() == null) {
                    Log.i(DaldaRaSdkTag, "悬浮框调用异常:请先登录");
                    return;
                }
                // Created once and reused, so it stays bound to the Activity that was current on
                // the first show.
                if (mFloatingViewWindow == null) {
                    mFloatingViewWindow = new FloatingViewWindow(mActivity);
                }
                mFloatingViewWindow.showFloatingView();
            } else {
                //隐藏
                if (mFloatingViewWindow == null) {
                    Log.i(DaldaRaSdkTag, "悬浮框隐藏失败（当前没有显示）");
                } else {
                    mFloatingViewWindow.hideFloatingView();
                }
            }
        }
    }


    /**
     * 执行 Activity 的 onCreate 事件时执行本方法
     */

    public void onCreate(Activity activity) {
        // onCreate may run before initSDK, so the platform plugin is looked up here too; the
        // advertising plugin is not, so its onCreate only runs when an earlier initSDK set it.
        Utils.getInstance().showTesterLog("Lifecycle", "onCreate");
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
            }
        }
        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onCreate(activity, activity.getIntent());
            }
        }

    }

    /**
     * 执行 Activity 的 onStart 事件时执行本方法
     */

    public void onStart(Activity activity) {
        // Like the other lifecycle methods, it calls the platform plugin before the advertising
        // plugin and skips either one when it or its lifecycle is null.
        Utils.getInstance().showTesterLog("Lifecycle", "onStart");

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onStart(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onStart(activity);
            }
        }
    }

    /**
     * 执行 Activity 的 onRestart 事件时执行本方法
     */

    public void onRestart(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onRestart");

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onRestart(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onRestart(activity);
            }
        }
    }

    /**
     * 执行 Activity 的 onPause 事件时执行本方法
     */

    public void onPause(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onPause");
        // Hides only the SDK's own view and leaves isUserShowFloatingView set, so onResume can
        // show it again.
        handlerShowBoRanFloatingView(false);//隐藏SDK自身悬浮框

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onPause(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onPause(activity);
            }
        }
    }

    /**
     * 执行 Activity 的 onResume 事件时执行本方法
     */

    public void onResume(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onResume");
        // Re-shows through showFloatingButton, which also stores this Activity and refreshes the
        // items.
        if (isUserShowFloatingView) {
            showFloatingButton(activity);
        }

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onResume(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onResume(activity);
            }
        }
    }

    /**
     * 执行 Activity 的 onStop 事件时执行本方法
     */

    public void onStop(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onStop");

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onStop(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onStop(activity);
            }
        }
    }

    /**
     * 执行 Activity 的 onDestroy 事件时执行本方法
     */
    public void onDestroy(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onDestroy");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onDestroy(activity);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onDestroy(activity);
            }
        }

        // After unregistering, the fields are cleared and the static instance is dropped, so the
        // next defaultSDK call starts with no settings and initSDK must run again.
        ActivityLifecycle.unregister(activity.getApplication());
        mActivity = null;
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        sdkManager = null;
        mOnCheckAgeListener = null;
    }

    /**
     * 执行 Activity 的 onNewIntent 事件时执行本方法
     */
    public void onNewIntent(Activity activity, Intent intent) {
        // Passes the new intent through as received, plugin first.
        Utils.getInstance().showTesterLog("Lifecycle", "onNewIntent");

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
            }
        }


        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onNewIntent(activity, intent);
            }
        }
    }

    /**
     * 执行 Activity 的 onActivityResult 事件时执行本方法
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the request and result codes through unchanged to both plugins.
        Utils.getInstance().showTesterLog("Lifecycle", "onActivityResult");

        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
            }
        }

        if (mAdvertisingSdk != null) {
            if (mAdvertisingSdk.getLifecycle() != null) {
                mAdvertisingSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }


    /**
     * 设置登出回调监听器
     *
     * @param onLogoutListener
     */
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        // Stored for onInitialize and also passed on at once when the plugin already exists, so
        // the order of this call and initSDK does not matter.
        this.mOnLogoutListener = onLogoutListener;

        if (mPlatformSdk != null) {
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
    }

    /**
     * 退出游戏，一般是当用户按了返回键的时候进行调用
     *
     * @param activity
     * @param keyCode
     * @param event
     * @param sdkCallBackListener
     * @return 有渠道时返回渠道的处理结果；无渠道时弹出SDK的退出页面并返回 true，未传回调监听器则返回 false
     */
    public boolean exitGame(final Activity activity,
                            int keyCode,
                            KeyEvent event,
                            final SDKCallBackListener sdkCallBackListener) {
        String e;
        // These strings feed only the tester log: a null event gives UNKNOWN, ACTION_DOWN gives
        // DOWN, and any other action gives WTF.
        if (event == null) {
            e = "UNKNOWN";
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                e = "DOWN";
            } else {
                e = "WTF";
            }
        }
        String k;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            k = "BACK";
        } else {
            k = "UNKNOWN";
        }

        Utils.getInstance().showTesterLog("exitGame", e + "," + k);
        // With a plugin, its return value and handling are used as they are and the SDK shows no
        // dialog of its own.
        if (mPlatformSdk != null) {
            //有渠道则执行渠道退出
            return mPlatformSdk.exitGame(activity, keyCode, event, sdkCallBackListener);
        } else {
            if (sdkCallBackListener != null) {
                //没有渠道的话显示我们的退出游戏视图
                ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(activity, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        switch (code) {
                            // On 241 the advertising plugin is told the game quit before the
                            // caller hears 241; every other code is forwarded with a null message.
                            case 241:
                                if (mAdvertisingSdk != null) {
                                    mAdvertisingSdk.gameHasQuit(mActivity);
                                }
                                sdkCallBackListener.callBack(241, null);
                                break;
                            default:
                                sdkCallBackListener.callBack(code, null);
                                break;

                        }
                    }
                });
                exitConfirmDialog.show();
                return true;
            }
            // Without a plugin and without a listener nothing is shown and false is returned.
            return false;
        }
    }

    /**
     * Null until initChannel has run during initialization.
     */
    public static String getChannel() {
        return mChannel;
    }

    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    public SDKCallBackListener getOnInitListener() {
        // Each call returns a new wrapper; on code 101 the advertising plugin is initialized with
        // the stored settings before the caller's init listener sees the code.
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                if (mAdvertisingSdk != null) {
                    if (code == 101) {
                        mAdvertisingSdk.adsInitialized(mActivity, getBoRanSdkSetting());
                    }
                }
                Utils.getInstance().showTesterLog("init", msg);

                mOnInitListener.callBack(code, msg);
            }
        };
    }

    public SDKCallBackListener getOnLoginListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Code 210 is taken over to start the trumpet login and is not passed on; every
                // other code goes to the caller's login listener.
                if (code == 210) {
                    //进入小号登录
                    trumpetLogin(mActivity);
                } else {
                    mOnLoginListener.callBack(code, msg);
                }
            }
        };
    }

    public SDKCallBackListener getOnTrumpetLoginListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Every code is forwarded first; on 210 the advertising plugin then gets
                // userLogged with the message text.
                mOnLoginListener.callBack(code, msg);
                Utils.getInstance().showTesterLog("login", msg);
                if (code == 210) {
                    if (mAdvertisingSdk != null) {
                        mAdvertisingSdk.userLogged(mActivity, msg);
                    }
                }
            }
        };
    }

    public SDKCallBackListener getOnPayListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // The caller hears the result first; on 223 the message is written into payData as
                // the order number before the advertising plugin receives it.
                mOnPayListener.callBack(code, msg);

                if (mAdvertisingSdk != null) {
                    //当插件存在的时候进行事件提交
                    if ((code == 223)) {
                        //支付完成返回订单号
                        payData.setBoRanOrderNum(msg);
                        mAdvertisingSdk.userPaid(mActivity, payData);
                    }
                }
                Utils.getInstance().showTesterLog("pay", msg);
            }
        };
    }

    public SDKCallBackListener getOnLogoutListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Codes 215 and 216 both count as a logout for the advertising plugin; every code
                // still reaches the caller first.
                mOnLogoutListener.callBack(code, msg);

                if (mAdvertisingSdk != null) {
                    if ((code == 215) || (code == 216)) {
                        //插件存在
                        mAdvertisingSdk.userLogout(mActivity);
                    }
                }
                Utils.getInstance().showTesterLog("logout", msg);
            }
        };
    }

    public SDKCallBackListener getOnRegListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Only the advertising plugin is told, and only on code 200; no caller listener is
                // called from this wrapper.
                if (mAdvertisingSdk != null) {
                    if (code == 200) {
                        mAdvertisingSdk.userRegistered(mActivity, msg);
                    }
                }
            }
        };
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    /**
     * Tries HumeSDK, then the APK comment, then the platform name; with neither of the first two
     * and no plugin name, the channel becomes "yxchannelmain".
     */
    private void initChannel(final Activity activity) {
        try {
            mChannel = HumeSDK.getChannel(activity);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = ApkCommentChannelHelper.getChannel(activity);
                if (TextUtils.isEmpty(mChannel)) {
                    mChannel = mPlatformName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
