/*
 * Builds LinearLayout params and rounded backgrounds for the privacy dialog, converting every dp
 * size with the screen density read once at construction.
 */
package com.quicksdk.apiadapter.undefined.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * 类说明  弹窗的布局参数（dp）和背景
 */
public class ViewFactory {

	private final float density;

	public ViewFactory(Context context) {
		this.density = context.getResources().getDisplayMetrics().density;
	}

	//dp 转 px，MATCH_PARENT、WRAP_CONTENT 等负值保持不变
	private int dp(int value) {
		// Rounds to nearest: at density 2.75, 6 dp gives 6*2.75+0.5 = 17 after truncation;
		// negatives such as MATCH_PARENT (-1) pass through unchanged.
		return value < 0 ? value : (int) (value * density + 0.5f);
	}

	public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(dp(width), dp(height));
	}

	public LinearLayout.LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams lp = createLayoutParams(width, height);
		lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
		return lp;
	}

	private GradientDrawable rounded(String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		// All three backgrounds share this 6 dp corner radius and differ only in fill colour.
		drawable.setCornerRadius(dp(6));
		return drawable;
	}

	//白色弹窗背景
	public GradientDrawable getDialogBackground() {
		return rounded("#FFFFFF");
	}

	//浅灰色不同意按钮
	public GradientDrawable getNegativeButtonBackground() {
		return rounded("#F0F0F0");
	}

	//蓝色同意按钮
	public GradientDrawable getPositiveButtonBackground() {
		return rounded("#26adf0");
	}
}
