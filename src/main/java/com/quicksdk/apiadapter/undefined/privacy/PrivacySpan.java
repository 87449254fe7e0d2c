/*
 * Clickable text span that opens the privacy policy url from the init data in a browser, reusing
 * the user agreement span's opener with the notice view's context.
 */
package com.quicksdk.apiadapter.undefined.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

import com.daldara.game.sdk.data.InitDataContainer;

/**
 * 类说明  《隐私协议》点击：打开隐私政策页面
 */
public class PrivacySpan extends ClickableSpan {

	private final PrivacyNoticeView noticeView;

	public PrivacySpan(PrivacyNoticeView noticeView) {
		this.noticeView = noticeView;
	}

	@Override
	public void onClick(View widget) {
		UserAgreementSpan.openPage(noticeView.getContext(), InitDataContainer.getInstance().getLoginPolicyUrl());
	}
}
