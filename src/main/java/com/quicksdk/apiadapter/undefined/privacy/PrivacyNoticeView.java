/*
 * Builds the personal information protection notice as a vertical LinearLayout: a bold centered
 * title, a divider, a styled explanatory text, and a row with a decline button and an accept
 * button. The constructor creates every child and stores the title, content and button views in
 * public fields, while rebuildViews runs the same steps again and reassigns those fields. Layout
 * params and backgrounds all come from one ViewFactory. Colours and tap targets in the content are
 * placed by character offsets shifted by the length of the app name from AppInfoHelper, so the
 * literal text and those offsets must change together.
 */
package com.quicksdk.apiadapter.undefined.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quicksdk.utility.AppInfoHelper;

/**
 * 类说明  个人信息保护提示弹窗视图
 */
public final class PrivacyNoticeView extends LinearLayout {

	Context context;

	/**
	 * Shared source of layout params and drawables; it is assigned in the constructor before any
	 * child is built, because every later styling call goes through it.
	 */
	private ViewFactory styles;

	//弹窗标题
	public TextView titleView;

	//弹窗内容
	public TextView contentView;

	public Button negativeButton;

	public Button positiveButton;

	/**
	 * Fixed ids let code holding only the button views, such as a click handler, tell the two
	 * buttons apart or look them up with findViewById.
	 */
	public static final int NEGATIVE_BUTTON_ID = 10002;
	public static final int POSITIVE_BUTTON_ID = 10003;

	/**
	 * Children are added in on-screen order, top to bottom: title, divider, content, then the
	 * button row.
	 */
	public PrivacyNoticeView(Context context) {
		super(context);

		this.context = context;
		this.styles = new ViewFactory(context);
		
		//对话框布局设置
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp_dialog = styles.createLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(lp_dialog);
		setBackgroundDrawable(styles.getDialogBackground());

		//标题设置
		titleView = new TextView(context);
		LinearLayout.LayoutParams lp_title = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 36);
		titleView.setLayoutParams(lp_title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("个人信息保护提示");
		titleView.setTextColor(Color.parseColor("#303030"));
		titleView.setTextSize(14);
		// Fake bold thickens the strokes through the paint, so the title looks bold without
		// needing a bold typeface.
		TextPaint paint = titleView.getPaint();
		paint.setFakeBoldText(true);
		addView(titleView);

		//分割线设置
		ImageView line = new ImageView(context);
		LinearLayout.LayoutParams lp_split = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1, 0, 0, 0, 0);
		line.setLayoutParams(lp_split);
		line.setBackgroundColor(Color.parseColor("#F0F0F0"));
		addView(line);

		//内容设置
		contentView = new TextView(this.context);
		LinearLayout.LayoutParams lp_content = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT,
		        20, 10, 20, 0);
		contentView.setLayoutParams(lp_content);

		//黑色部分文本，用于计算着色范围
		String s = "     尊敬的用户，欢迎下载《"+AppInfoHelper.getAppName(this.context)+"》。请在开始游戏前，阅读并同意《用户协议》和《隐私协议》。"
				+"为了提供更优质的游戏体验，我们会向您申请必要的权限和信息。请放心，我们非常重视个人信息和隐私保护，这些权限严格遵从国家相关规定。"
				+"您可以选择同意或拒绝权限申请。如果拒绝必要的权限会导致部分游戏体验异常。必要的权限和信息包括:\n";

		//spannable
		SpannableStringBuilder spannable = new SpannableStringBuilder("     尊敬的用户，欢迎下载《"+AppInfoHelper.getAppName(this.context)+
				"》。请在开始游戏前，阅读并同意《用户协议》和《隐私协议》。"+"为了提供更优质的游戏体验，我们会向您申请必要的权限和信息。请放心，我们非常重视个人信息和隐私保护，这些权限严格遵从国家相关规定。"+
				"您可以选择同意或拒绝权限申请。如果拒绝必要的权限会导致部分游戏体验异常。必要的权限和信息包括:\n"
				+"存储权限:账号和图片的缓存和使用，方便您管理\n账号。\n设备信息:读取设备唯一标识，"
				+" 用于保护您的账号\n安全。\n"

		);

		//协议设置
		UserAgreementSpan clickUserAgreement = new UserAgreementSpan(PrivacyNoticeView.this);
		PrivacySpan clickPrivacy = new PrivacySpan(PrivacyNoticeView.this);

		// s repeats the content text up to and including the line ending in the colon, so its
		// length marks where the permission lines begin and only the part before them is coloured
		// black; if the text given to spannable changes, s must change with it or the black range
		// shifts.
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,s.length(),0);
		//《应用名称》
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), 15,AppInfoHelper.getAppName(this.context).length()+17,0);

		//用户协议
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), AppInfoHelper.getAppName(this.context).length()+31,AppInfoHelper.getAppName(this.context).length()+37,0);
		// The offsets assume 16 characters before the app name, with 《 at index 15. Worked with a
		// 2-character name: 》 lands at 18, so the name range is 15 up to 19 (2+17, end exclusive).
		// 《用户协议》 runs from 33 up to 39 (length+31 to length+37). Each coloured range and its click
		// span share the same bounds.
		spannable.setSpan(clickUserAgreement,AppInfoHelper.getAppName(this.context).length()+31,AppInfoHelper.getAppName(this.context).length()+37,0);

		//隐私协议
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), AppInfoHelper.getAppName(this.context).length()+38,AppInfoHelper.getAppName(this.context).length()+44,0);
		// Continuing the 2-character example: 和 sits at 39, so 《隐私协议》 runs from 40 up to 46
		// (length+38 to length+44). A longer or shorter name moves all three ranges by the same
		// amount.
		spannable.setSpan(clickPrivacy,AppInfoHelper.getAppName(this.context).length()+38,AppInfoHelper.getAppName(this.context).length()+44,0);

		// LinkMovementMethod makes the text view route taps on its text to click spans inside it,
		// which is what lets the agreement spans respond; setting it before setText keeps the
		// spans active from the first draw.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setText(spannable);
		contentView.setTextSize(10);
		addView(contentView);

		//不同意按钮
		negativeButton = new Button(this.context);
		// The id is set right after creation so it is in place before the button joins the layout
		// and can be found.
		negativeButton.setId(NEGATIVE_BUTTON_ID);
		LinearLayout.LayoutParams lp_nButton = styles.createLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 28, 0, 0, 2, 0);
		// Both buttons carry weight 1.0, so the row's leftover width is shared evenly between them
		// and the pair stretches across the row.
		lp_nButton.weight = 1.0f;
		negativeButton.setLayoutParams(lp_nButton);
		// Clearing the default button padding lets the label fit inside the short height requested
		// from the factory.
		negativeButton.setPadding(0, 0, 0, 0);
		negativeButton.setText("不同意");
		negativeButton.setTextColor(Color.parseColor("#636363"));
		negativeButton.setTextSize(12);
		negativeButton.setBackgroundDrawable(styles.getNegativeButtonBackground());

		//同意按钮
		positiveButton = new Button(this.context);
		positiveButton.setId(POSITIVE_BUTTON_ID);
		LinearLayout.LayoutParams lp_pButton = styles.createLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 28, 2, 0, 0, 0);
		lp_pButton.weight = 1.0f;
		positiveButton.setLayoutParams(lp_pButton);
		positiveButton.setText("同意");
		positiveButton.setPadding(0, 0, 0, 0);
		positiveButton.setTextColor(Color.parseColor("#FFFFFF"));
		positiveButton.setTextSize(12);
		positiveButton.setBackgroundDrawable(styles.getPositiveButtonBackground());

		// The negative button is added first, so it sits before the positive one in the horizontal
		// row.
		LinearLayout buttonLayout= new LinearLayout(this.context);
		LinearLayout.LayoutParams lp_buttonContent = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				20, 10, 20, 6);
		buttonLayout.setLayoutParams(lp_buttonContent);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.addView(negativeButton);
		buttonLayout.addView(positiveButton);
		addView(buttonLayout);
	}

	/**
	 * Repeats the constructor's child construction, but leaves this layout's own orientation,
	 * params and background alone. It assigns new instances to titleView, contentView and both
	 * buttons and adds them with addView. The span offsets follow the same rules as in the
	 * constructor.
	 */
	private void rebuildViews() {

		//标题设置
		titleView = new TextView(context);
		LinearLayout.LayoutParams lp_title = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 36);
		titleView.setLayoutParams(lp_title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("个人信息保护提示");
		titleView.setTextColor(Color.parseColor("#303030"));
		titleView.setTextSize(14);
		TextPaint paint = titleView.getPaint();
		paint.setFakeBoldText(true);
		addView(titleView);

		//分割线设置
		ImageView line = new ImageView(context);
		LinearLayout.LayoutParams lp_split = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1, 0, 0, 0, 0);
		line.setLayoutParams(lp_split);
		line.setBackgroundColor(Color.parseColor("#F0F0F0"));
		addView(line);

		//内容设置
		contentView = new TextView(context);
		LinearLayout.LayoutParams lp_content = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				20, 10, 20, 0);
		contentView.setLayoutParams(lp_content);

		//黑色部分文本，用于计算着色范围
		String s = "     尊敬的用户，欢迎下载《"+ AppInfoHelper.getAppName(context)+"》。请在开始游戏前，阅读并同意《用户协议》和《隐私协议》。"
				+"为了提供更优质的游戏体验，我们会向您申请必要的权限和信息。请放心，我们非常重视个人信息和隐私保护，这些权限严格遵从国家相关规定。"
				+"您可以选择同意或拒绝权限申请。如果拒绝必要的权限会导致部分游戏体验异常。必要的权限和信息包括:\n";

		//spannable
		SpannableStringBuilder spannable = new SpannableStringBuilder("     尊敬的用户，欢迎下载《"+ AppInfoHelper.getAppName(context) +
				"》。请在开始游戏前，阅读并同意《用户协议》和《隐私协议》。"+"为了提供更优质的游戏体验，我们会向您申请必要的权限和信息。请放心，我们非常重视个人信息和隐私保护，这些权限严格遵从国家相关规定。"+
				"您可以选择同意或拒绝权限申请。如果拒绝必要的权限会导致部分游戏体验异常。必要的权限和信息包括:\n"
				+"存储权限:账号和图片的缓存和使用，方便您管理\n账号。\n设备信息:读取设备唯一标识， "
				+"用于保护您的账号\n安全。\n"

		);

		//协议设置
		UserAgreementSpan clickUserAgreement = new UserAgreementSpan(PrivacyNoticeView.this);
		PrivacySpan clickPrivacy = new PrivacySpan(PrivacyNoticeView.this);

		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0,s.length(), 0);
		//《应用名称》
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), 15, AppInfoHelper.getAppName(context).length()+17,0);

		//用户协议
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), AppInfoHelper.getAppName(context).length()+31, AppInfoHelper.getAppName(context).length()+37,0);
		spannable.setSpan(clickUserAgreement, AppInfoHelper.getAppName(context).length()+31, AppInfoHelper.getAppName(context).length()+37,0);

		//隐私协议
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#26adf0")), AppInfoHelper.getAppName(context).length()+38, AppInfoHelper.getAppName(context).length()+44,0);
		spannable.setSpan(clickPrivacy, AppInfoHelper.getAppName(context).length()+38, AppInfoHelper.getAppName(context).length()+44,0);

		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setText(spannable);
		contentView.setTextSize(10);
		addView(contentView);

		//不同意按钮
		negativeButton = new Button(context);
		negativeButton.setId(NEGATIVE_BUTTON_ID);
		LinearLayout.LayoutParams lp_nButton = styles.createLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 28, 0, 0, 2, 0);
		lp_nButton.weight = 1.0f;
		negativeButton.setLayoutParams(lp_nButton);
		negativeButton.setPadding(0, 0, 0, 0);
		negativeButton.setText("不同意");
		negativeButton.setTextColor(Color.parseColor("#636363"));
		negativeButton.setTextSize(12);
		negativeButton.setBackgroundDrawable(styles.getNegativeButtonBackground());

		//同意按钮
		positiveButton = new Button(context);
		positiveButton.setId(POSITIVE_BUTTON_ID);
		LinearLayout.LayoutParams lp_pButton = styles.createLayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 28, 2, 0, 0, 0);
		lp_pButton.weight = 1.0f;
		positiveButton.setLayoutParams(lp_pButton);
		positiveButton.setText("同意");
		positiveButton.setPadding(0, 0, 0, 0);
		positiveButton.setTextColor(Color.parseColor("#FFFFFF"));
		positiveButton.setTextSize(12);
		positiveButton.setBackgroundDrawable(styles.getPositiveButtonBackground());

		LinearLayout buttonLayout= new LinearLayout(context);
		LinearLayout.LayoutParams lp_buttonContent = styles.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				20, 10, 20, 6);
		buttonLayout.setLayoutParams(lp_buttonContent);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.addView(negativeButton);
		buttonLayout.addView(positiveButton);
		addView(buttonLayout);

	}

	/**
	 * Acts on whichever TextView the field holds now, so after rebuildViews only the newest title
	 * changes.
	 */
	private void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * Passing a plain String replaces the spannable content, which drops its colours and both
	 * agreement click spans.
	 */
	private void setContentText(String text) {
		this.contentView.setText(text);
	}

	/**
	 * Like the other setters, this reads the field at call time and fails with a
	 * NullPointerException only if the field was never assigned; the constructor always assigns
	 * it.
	 */
	private void setNegativeText(String text) {
		this.negativeButton.setText(text);
	}

	private void setPositiveText(String text) {
		this.positiveButton.setText(text);
	}

	/**
	 * Returns the instance currently in the field, which differs from the one first created once
	 * rebuildViews has run.
	 */
	private Button getNegativeButton() {
		return this.negativeButton;
	}

	private Button getPositiveButton() {
		return this.positiveButton;
	}

	/**
	 * Width 260 with wrapped height, built through the same ViewFactory; this is separate from the
	 * params the constructor applies to the view itself and is meant for whatever places the
	 * notice.
	 */
	public final LinearLayout.LayoutParams getDialogLayoutParams(){
		return styles.createLayoutParams(260, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

}
