/*
 * Runs a game payment in two stages through a lazily built singleton. platformPay posts the order
 * and the shared device fields to the init endpoint. The reply either opens SDKActivity with a pay
 * URL or passes the returned order number and amount to the injected IPlatformSdk. Order details
 * are read from and written back into SdkManager.payData, and results reach the game as
 * OnPayListener codes 221, 222 or 223. setPlatformSdk must be called before platformPay for the
 * platform branch to choose a pay-way code or pay.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

public class PlatformPay {

	private Activity mActivity;

	private IPlatformSdk mPlatformSdk;
	private DaldaRaSdkSetting mBoRanSdkSetting;

	/**
	 * Chosen per payment in initPayChannel: the platform SDK's code, or "boRan" when no platform
	 * SDK is set.
	 */
	private String mPayWayCode;


	private static PlatformPay mInstance;

	/**
	 * Created on first call; the second null check under the class lock keeps two threads from
	 * each building an instance.
	 */
	public static PlatformPay getInstance() {
		if (mInstance == null) {
			synchronized(PlatformPay.class) {
				if (mInstance == null) {
					mInstance = new PlatformPay();
				}
			}
		}
		return mInstance;
	}

	public PlatformPay setPlatformSdk(IPlatformSdk ps) {
		this.mPlatformSdk = ps;
		return this;
	}

	/**
	 * Settings are read once here, so SdkManager.defaultSDK() must already hold them when
	 * getInstance is first called.
	 */
	private PlatformPay() {
		this.mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();
	}

	/**
	 * The activity is kept in mActivity because the error toast in the response handler uses that
	 * field rather than the parameter.
	 */
	public void platformPay(Activity activity) {
		this.mActivity = activity;
		initPayChannel(activity);
	}

	/**
	 * 支付初始化
	 */
	private void initPayChannel(final Activity activity) {
		Map<String, String> params = new HashMap<>();
		if (this.mPlatformSdk != null) {
			mPayWayCode = mPlatformSdk.getPayWayCode(activity);
		} else {
			mPayWayCode = "boRan";
		}

		params.put("money", String.valueOf(SdkManager.payData.getMoney()));
		params.put("serverId", SdkManager.payData.getServerId());
		params.put("roleId", SdkManager.payData.getRoleId());
		// The sign is computed here, while the map holds only money, serverId and roleId; moving
		// any later put above this line changes what getSign receives.
		params.put("sign", SdkUrl.getSign(params, "SIGN_KEY_PLACEHOLDER"));
		params.put("extInfo", SdkManager.payData.getExtInfo());
		params.put("roleName", SdkManager.payData.getRoleName());
		params.put("payWayCode", mPayWayCode);
		params.put("product", SdkManager.payData.getProductName());
		DaldaRaProgress.getInstance(activity).showProgress("加载中");
		TwitterRestClient.post(SdkUrl.getNewPayUrl("/v2/game/init"), new NewFetchSdkUrlParams(activity).fetchParams(params), new SdkAsyncHttpStandardResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
				if (statusCode == 200) {
					Map<String, Object> initPayInfo = (Map<String, Object>) (new JsonObjectCoder().decode(new String(response), null));
                    // status: 1 访问成功
					if (Integer.parseInt(initPayInfo.get("status").toString()) == 1) {
						// payMode 1, or the platform name yxchannelmain whatever payMode is, opens
						// the web pay page; any other payMode pays through the platform SDK using
						// the server's orderInfo.
						if ((Integer.parseInt(initPayInfo.get("payMode").toString()) == 1) || (SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain"))) {
							boRanPay(activity, initPayInfo.get("payUrl").toString());
							return;
						}
                        final Map<String, Object> initPayInfoData = (Map<String, Object>) initPayInfo.get("orderInfo");
                        // Posted to the UI thread with a null PayWebView, so the callback's second
                        // switch handles the result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                platFormSdkPay(activity, initPayInfoData.get("orderNum").toString(), initPayInfoData.get("orderMoney").toString(), null);
                            }
                        });

					} else {
                        // A status other than 1 only shows the server's msg as a toast;
                        // OnPayListener is not called on this path.
                        String msg = initPayInfo.get("msg").toString();
                        Utils.getInstance().toast(mActivity, msg);
                    }
				} else {
					// A non-200 reply is reported as failure 222 with the status code in the
					// message.
					SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 3（statusCode=" + statusCode + "）");
				}
			}

			@Override
			public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
				SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (error != null ? error.toString() : "") + "）");
			}

			@Override
			public void onFinish() {
				DaldaRaProgress.getInstance(activity).dissmissProgress();
			}
		});
	}

    private void boRanPay(Activity activity, String payUrl) {
		Intent intent = new Intent(activity, SDKActivity.class);
		intent.putExtra("KEY_POSITION", 2);
		intent.putExtra("KEY_MONEY", SdkManager.payData.getMoney());
		intent.putExtra("KEY_PRDUCTNAME", SdkManager.payData.getProductName());
		intent.putExtra("KEY_EXTINFO", SdkManager.payData.getExtInfo());
		intent.putExtra("KEY_SERVERID", SdkManager.payData.getServerId());
		intent.putExtra("KEY_ROLEID", SdkManager.payData.getRoleId());
		intent.putExtra("KEY_ROLENAME", SdkManager.payData.getRoleName());
		intent.putExtra("KEY_PAY_URL", payUrl);
		SDKActivity.start(activity, intent);
    }

	private PayWebView mPayWebView;

	/**
	 * 平台SDK支付
	 */
	public void platFormSdkPay(Activity activity, String boRanOrderNum, String boRanOrderMoney, PayWebView payWebView) {
		this.mPayWebView = payWebView;
		this.mActivity = activity;
		SdkManager.payData.setBoRanOrderNum(boRanOrderNum);
		SdkManager.payData.setMoney(Float.valueOf(boRanOrderMoney));
		if (this.mPlatformSdk != null) {
			this.mPlatformSdk.payPlatformSdk(activity, SdkManager.payData, mBoRanSdkSetting, mPlatformCallBackListener);
		}
	}

	/**
	 * With a PayWebView, codes 6 and 9 both report 223 and close the view, and other codes are
	 * ignored. Without one, 9 and 6 report 223, 7 reports 221 (cancelled), and any other code
	 * reports 222 (failed).
	 */
	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int code, String msg, boolean isHideLoadingProgress) {
			if (mPayWebView != null) {
				switch (code) {
				case 6:
					SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					mPayWebView.close();
					break;
				case 9:
					SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					mPayWebView.close();
					break;
				}
			} else {
				switch (code) {
				case 9:
					// 223 表示支付完成，等待结果
					SdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
					break;

				default:
					SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败");
					break;
				case 7:
					SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
					break;
				case 6:
					SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					break;
				}
			}
		}
	};

}
