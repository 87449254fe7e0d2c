/*
 * Adapts the channel SDK reached through SdkManager.defaultSDK() to the PluginProtocol contract,
 * turning each SDK callback flag into the result codes of ChannelSdkManager or
 * ChannelListenerContainer. initActivity must run first: it stores the Activity that later SDK
 * calls and toasts use, initialises the SDK from the channel configuration and registers the
 * account-switch listener. Login is posted two seconds later and, on success, keeps the token and
 * userId that getLoginData returns. Role uploads and payments copy map or JSON fields into the
 * SDK's bean types and fill fixed values for fields the caller does not supply.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK入口类
 */
public class PriveViaPlugin implements PluginProtocol {

	// 日志标签
	public static final String TAG = "canchenyou";
	/**
	 * 成员变量
	 */
	private String mToken;
	/**
	 * Together with mToken, filled by the login callback from the SDK's JSON reply and read back
	 * by getLoginData; both stay null until a login succeeds.
	 */
	private String mUserId;
	/**
	 * Assigned in initActivity and passed to the SDK calls and toasts, so methods called before
	 * initActivity hand the SDK a null Activity.
	 */
	private Activity mActivity;

	/**
	 * Role fields are overwritten on each uploadRole call; gameRoleGrade and level both hold the
	 * map's "level" value.
	 */
	private String gameRoleId;//角色id
	private String gameRoleName;//角色名字
	private String gameRoleGrade;//角色等级
	private String roleServiceID;//服务器id
	private String roleServiceName;//服务器名字
	private String level;

	@Override
	public void initApplication(Context context) {
	}




	// 方法一: 初始化Activity, 比如初始化SDK
	@Override
	public void initActivity(Context context) {
		// The cast throws ClassCastException unless the context is an Activity, for example when
		// an application context is passed.
		mActivity = (Activity) context;
		initSDK();
	}

	/***
	 * 执行初始化SDK操作
	 */
	private void initSDK() {

		try {
			// Both values come from the channel configuration and go unchanged into the init
			// settings.
			String appId = Configurationer.getChannelConf().getAppid();
			String appKey = Configurationer.getChannelConf().getAppkey();
			Log.i(TAG, "SDKInit,appId="+appId);

			DaldaRaSdkSetting initSetting = new DaldaRaSdkSetting();
			//配置自己初始化的参数

			initSetting.setAppid(appId);//必须
			initSetting.setAppkey(appKey);//必须
			initSetting.setDEBUG(false);

			/**
			 * 配置初始化时的屏幕朝向，0 为横屏
			 */
			initSetting.setOrientation(0);
			/**
			 * 配置结束，执行初始化SDK。
			 */
			SdkManager.defaultSDK()
					.initSDK(mActivity, initSetting, new SDKCallBackListener() {

						@Override
						public void callBack(int flag, String msg) {
							// Flag 101 means the SDK is initialised and 103 that it failed; both
							// log the active channel, and only 103 shows a toast with the code and
							// message.
							switch (flag){
								case 101:
									Log.i(TAG, "初始化成功");
									Log.i(TAG, "当前渠道为：" + SdkManager.getChannel());
									break;
								case 103:
									Toast.makeText(mActivity, "初始化失败：code= "+flag+" _ msg="+msg, Toast.LENGTH_SHORT).show();
									Log.i(TAG, "当前渠道为：" + SdkManager.getChannel());
									break;
								default:
									String.format(Locale.getDefault(), "初始化失败（其它）：code=%d _ msg=%s", flag, msg);
									break;
							}
						}

					});
		} catch (SDKCallbackListenerNullException e) {
			// The exception is only printed, and the logout listener below is still registered.
			e.printStackTrace();
		}
		//SDK切换账号登录监听
		SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
			@Override
			public void callBack(int flag, String msg) {
				// 215 (logged out) and 216 (account switched) both report the same code 7 to the
				// listener container, so its listeners cannot tell the two apart.
				if (flag == 215) {
					Toast.makeText(mActivity, "注销成功", Toast.LENGTH_SHORT).show();
                    ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
				} else if (flag == 216) {
					Toast.makeText(mActivity, "切换账号成功", Toast.LENGTH_SHORT).show();
                    ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
				}
			}
		});
	}



	@Override
	public void splashAction(Context context) {
		// 不需要实现
	}

	// 方法二: 登录
	@Override
	public void login(Context context) {

		/**
		 *   登录接口, 延迟2秒后调起SDK登录。
		 */
		new Handler().postDelayed(new Runnable() {
			// Runs 2000 ms after login() returns, on the thread whose Looper the no-argument
			// Handler bound to, so login() must be called from a thread with a Looper such as the
			// main thread.
			@Override
			public void run() {
				try {
					SdkManager.defaultSDK()
							.login(mActivity, new SDKCallBackListener() {
								// 解析SDK返回的token和userId并回调登录结果
								@Override
								public void callBack(int flag, String msg) {
									switch (flag) {
										// 210 is login success; msg must be JSON with fields token
										// and userId, and getString throws JSONException if either
										// is absent.
										case 210:
											// msg 为 JSON，包含 token、userId 等字段
											JSONObject jsonObject = null;
											try {
												jsonObject = new JSONObject(msg);
												mToken = jsonObject.getString("token");
												mUserId = jsonObject.getString("userId");
												Log.i(TAG, "userId"+mUserId);
												ChannelSdkManager.getInstance().onChannelLogined(1,"login success",null);
											} catch (JSONException e) {
												// On a parse failure no login result reaches
												// ChannelSdkManager, yet the floating button below
												// is still shown.
												e.printStackTrace();
											}
											SdkManager.defaultSDK().showFloatingButton(mActivity);
											Log.i(TAG, "登录成功");
											break;
										// Results map to ChannelSdkManager codes 1 for success, 3
										// for cancel and 2 for every other flag.
										case 212:
											Toast.makeText(mActivity, "取消登录", Toast.LENGTH_SHORT).show();
											ChannelSdkManager.getInstance().onChannelLogined(3,"login cancel",null);
											break;
										default:
											String msg2 = String.format(Locale.getDefault(), "登录失败：code=%d _ msg=%s", flag, msg);
											Log.i(TAG, msg2);
											ChannelSdkManager.getInstance().onChannelLogined(2,"login Failure",null);
											break;
									}

								}

							});
				} catch (SDKCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		}, 2000);
	}

	// 方法三: 注销
	@Override
	public void logout() {
		// Flag 271 reports code 7 and 272 reports code 8 to the listener container; other flags
		// are ignored.
		try {
			SdkManager.defaultSDK()
					.logoutSDK(mActivity, new SDKCallBackListener() {

						@Override
						public void callBack(int flag, String msg) {
							switch (flag){
								case 271:
									Log.i(TAG, "SDK登出成功");
									ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
									break;
								case 272:
									ChannelListenerContainer.getInstance().onResult(8, "LOGOUT FAILED", null);
									break;
								default:
									break;
							}
						}
					});
		} catch (SDKCallbackListenerNullException sdkCallbackListenerNullException) {
			sdkCallbackListenerNullException.printStackTrace();
		}
	}

	// 包含了登录标记的返回, true为已登录, false为未登录
	@Override
	public boolean isLogined() {
		return false;
	}

	// 方法四: 切换帐号
	@Override
	public void accountSwitch(Context context) {
        // 不需要实现
    }

	//上传角色信息
	@Override
	public void uploadRole(Map roleInfo) {
	//		{
	//			"server_id" : 8157,
	//                "server_name" : "wwww",
	//		        "role_id" : "fdfdfdfdfd",
	//				"role_name" : "qqqqqqqq",
	//				"level" : "9"
	//	        "type" : "create"/"upgrade"/"start"
	//        }
		gameRoleId = roleInfo.get("role_id").toString();//角色id
		// Each key must be present: a missing key makes get return null and toString throw
		// NullPointerException, which ends the upload before anything is reported.
		gameRoleName = roleInfo.get("role_name").toString();//角色名字
		gameRoleGrade = roleInfo.get("level").toString();//角色等级
		roleServiceID = roleInfo.get("server_id").toString();//服务器id
		roleServiceName = roleInfo.get("server_name").toString();//服务器名字
		String type = roleInfo.get("type").toString();//操作类型：create : 创建角色/ upgrade : 更新/ start : 启动游戏
		level = roleInfo.get("level").toString();//角色等级

		Log.i(TAG, "gameRoleId" + gameRoleId);
		Log.i(TAG, "gameRoleName" + gameRoleName);
		Log.i(TAG, "gameRoleGrade" + gameRoleGrade);
		Log.i(TAG, "roleServiceID" + roleServiceID);
		Log.i(TAG, "roleServiceName" + roleServiceName);

		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerId(roleServiceID);
		gameRoleInfo.setServerName(roleServiceName);
		gameRoleInfo.setRoleId(gameRoleId);
		gameRoleInfo.setRoleName(gameRoleName);
		gameRoleInfo.setRoleLevel(gameRoleGrade);
		// Creation time in whole seconds by integer division, so a reading of 1500 ms gives 1.
		gameRoleInfo.setRoleCTime(System.currentTimeMillis() / 1000);
		// Balance, VIP, reincarnation, fighting capacity and party name are fixed values, since
		// the role map carries none of them.
		gameRoleInfo.setBalance(1);
		gameRoleInfo.setRoleVip("0");
		gameRoleInfo.setReincarnation("0");
		gameRoleInfo.setFightingCapacity("0");
		gameRoleInfo.setPartyName("无帮派");
		// 上报类型：3 创建角色 / 4 角色升级 / 2 进入游戏
		if ("create".equals(type)) {
			gameRoleInfo.setUploadType(3);
		} else if("upgrade".equals(type)) {
			gameRoleInfo.setUploadType(4);
		} else if("start".equals(type)) {
			gameRoleInfo.setUploadType(2);
		}

		// The role is reported whatever the type; a type other than create, upgrade or start
		// leaves setUploadType uncalled, and the callback ignores every flag.
		try {
			SdkManager.defaultSDK().reportGameRole(mActivity, gameRoleInfo,
					new SDKCallBackListener() {

						@Override
						public void callBack(int flag, String msg) {
							switch (flag) {
								default:
									break;
							}
						}
					});
		} catch (SDKCallbackListenerNullException e) {
				e.printStackTrace();
		}
	}

	// 游戏退出
	@Override
	public void onDestory(Context context) {
		// 不需要实现
	}

	/**
	 * 退出游戏，不支持的接下面可以不实现或置空
     */
	@Override
	public void onExit(ExitListener exitListener) {

	}

	@Override
	public HashMap<String, Object> getLoginExt() {
		HashMap<String, Object> extMap = new HashMap<String, Object>();
		try {
			// If reading the configuration value throws JSONException, the exception is printed
			// and the map is returned empty.
			extMap.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return extMap;
	}

	@Override
	public void passPayInfo(Map info) {

	}

	@Override
	public HashMap<String, Object> getPayExt() {
		HashMap<String, Object> extMap = new HashMap<String, Object>();
		try {
			// Same lookup as getLoginExt, with the same empty-map result on JSONException.
			extMap.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extMap;
	}

	@Override
	public JSONObject getPayData() {
		return null;
	}

	@Override//返回包含token和uid的登录数据
	public JSONObject getLoginData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Android's org.json removes a key whose value is null, so before a successful login
			// the object comes back empty rather than with null fields.
			jsonObject.put("token", mToken);
			jsonObject.put("uid", mUserId);
			Log.i(TAG, "uid"+mUserId);
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers receive null, not a partial object, if either put fails.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public void pay(JSONObject payData) throws JSONException {
			// All keys must be present: get throws JSONException for a missing key, leaving pay
			// before anything is sent; order must also hold a String or the cast throws
			// ClassCastException.
			String roleId = payData.get("role_id").toString();
			String roleName = payData.get("role_name").toString();
			String productId = payData.get("product_id").toString(); //商品id
			String productName = payData.get("product_name").toString(); //商品名称
			String amount = payData.get("amount").toString();//金额
			String serverId = payData.get("server_id").toString();//服务器Id
			String serverName = payData.get("server_name").toString();//服务器名称
			String extend = payData.get("extend").toString();//扩展参数
			String orderIdStr = (String) payData.get("order");//订单号
			Log.d(TAG, "payproductCode," + productId);
			Log.d(TAG, "payorder," + orderIdStr);

			PayData mPayData = new PayData();
			// amount must parse as a float, for example "6" becomes 6.0; non-numeric text throws
			// NumberFormatException out of pay.
			mPayData.setMoney(Float.parseFloat(amount));
			mPayData.setProductName(productName);//商品名称
			mPayData.setProductDec(productName);//商品描述
			mPayData.setProductId(productId);//商品Id
			mPayData.setProductCount(1);//购买的数量
			mPayData.setCurrencyName("金币");//游戏币名称
			mPayData.setExchangeRate(100);
			mPayData.setExtInfo(extend);//扩展字段
			mPayData.setServerId(serverId);//服务器ID
			mPayData.setServerName(serverName);//服务器名称
			mPayData.setRoleId(roleId);//角色ID
			mPayData.setRoleName(roleName);//角色名称
			// Role level, balance, VIP and party are fixed because payData carries none of them.
			mPayData.setRoleLevel("1");//角色等级
			mPayData.setBalance(1);//余额
			mPayData.setRoleVip("0");//vip等级
			mPayData.setPartyName("无帮派");//帮派
		try {
			SdkManager.defaultSDK()
					.pay(mActivity, mPayData, new SDKCallBackListener() {
						@Override
						public void callBack(int flag, String msg) {
							// 223 success, 222 failure and 221 cancel map to ChannelSdkManager
							// codes 1, 2 and 3; other flags send nothing.
							switch (flag) {
								case 223:
									/**
									 * 支付成功
									 */
									ChannelSdkManager.getInstance().onChannelPay(1,"pay success",null);
									break;
								case 222:
									ChannelSdkManager.getInstance().onChannelPay(2,"pay failed",null);
									break;
								case 221:
									ChannelSdkManager.getInstance().onChannelPay(3,"pay cancel",null);
									break;
								default:
									break;
							}

						}
					});
		} catch (SDKCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

    @Override
    public HashMap<String, Object> geyPayResult() {
        // 不需要实现
        return null;
    }

	@Override
	public HashMap<String, Object> getLoginResult() {
		// 不需要实现
		return null;
	}

	/**
	 * 检查年龄段
	 */
	@Override
	public void verifyRealName(RealNameCallBack realNameCallBack) {
		try {

			// The outcome is shown as a toast and handed to realNameCallBack.
			SdkManager.defaultSDK().checkAge(mActivity, new SDKCallBackListener() {
				@Override
				public void callBack(int i, String s) {
					// The raw code and message reach the caller first and for every code, not only
					// 261 and 262.
					realNameCallBack.onResult(i, s);
					switch (i){
						case 261://检查年龄成功
                            Toast.makeText(mActivity, "检查年龄段成功 :" + s, Toast.LENGTH_LONG).show();
							Log.i(TAG, "检查年龄段成功：" + "msg=" + s);
							break;
						case 262://检查年龄失败
							Toast.makeText(mActivity, "检查年龄段成功失败:" + s, Toast.LENGTH_LONG).show();
							break;
						default:
							break;
					}
				}
			});
		} catch (SDKCallbackListenerNullException e) {
			e.printStackTrace();
		}
    }

	@Override
	public void ownLogined(JSONObject jsonObject) {

	}

	@Override
	public void loginDataCallback(JSONObject loginData) {

	}


}
