/*
 * RadioButton that adds only a public moduleCD string, empty until a caller sets it; both
 * constructors simply pass through to RadioButton.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 首页菜单 RadioButton
 */
public class HomeMenuRadioButton extends RadioButton {
	//模块编号
	public String moduleCD = "";

	public HomeMenuRadioButton(Context context) {
		super(context);
	}

	public HomeMenuRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
