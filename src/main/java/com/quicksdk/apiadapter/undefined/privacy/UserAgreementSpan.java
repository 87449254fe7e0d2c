/*
 * Clickable text span that opens the user agreement url from the init data in a browser; its
 * package-level openPage is also used by the privacy span.
 */
package com.quicksdk.apiadapter.undefined.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldara.game.sdk.data.InitDataContainer;

/**
 * 类说明  《用户协议》点击：打开用户协议页面
 */
public class UserAgreementSpan extends ClickableSpan {

	private final PrivacyNoticeView noticeView;

	public UserAgreementSpan(PrivacyNoticeView noticeView) {
		this.noticeView = noticeView;
	}

	@Override
	public void onClick(View widget) {
		openPage(noticeView.getContext(), InitDataContainer.getInstance().getLoginProtocolUrl());
	}

	//用浏览器打开协议页面
	static void openPage(Context context, String url) {
		// A null url becomes an empty string because Uri.parse needs a non-null string; the
		// new-task flag lets this start from a context that is not an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
