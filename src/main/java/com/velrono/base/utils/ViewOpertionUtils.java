/*
 * Static helpers that change views in place: their size, margins, tint, compound drawables,
 * colors, backgrounds and enabled state, and that focus an EditText and raise the soft keyboard.
 * Most helpers that take a resource id resolve it through the given Context or the view's
 * resources first, while setViewTextColor and setTextViewColorAndAllowClick take a ready color
 * value. The two combined helpers just call the single-purpose ones in turn.
 */
package com.velrono.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewOpertionUtils {
	/**
	 * 调整view的宽高
	 * @param view
	 * @param width
	 * @param height
	 */
	public static void setLayoutParams(View view, int width, int height) {
		// The existing layout params are changed and then set again, so the view must already have
		// params.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only positive sizes are applied, and 0 or less keeps the current value; for example,
		// (200, 0) sets width 200 and keeps the height. For the same reason MATCH_PARENT (-1) and
		// WRAP_CONTENT (-2) cannot be set through this method.
		if(height > 0)
			lp.height = height;
		if(width > 0)
			lp.width = width;
		view.setLayoutParams(lp);
	}

	/**
	 * 调整view的margin
	 * @param v
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public static void setViewMargins(final View v, int l, int t, int r, int b) {
		// Params without margin support are left untouched, and nothing is reported.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
			// Changing the params object in place does not trigger a new layout, so a layout is
			// requested here.
			v.requestLayout();
		}
	}

	/**
	 * 修改ImageView的drawable的着色
	 * @param context
	 * @param imageView
	 * @param colorId
	 */
	public static void setImageViewTint(Context context, ImageView imageView, int colorId) {
		// colorId is a color resource, resolved to a color value before the filter is applied.
		imageView.setColorFilter(context.getResources().getColor(colorId));
	}

	/**
	 * 放起输入框
	 * @param mDialog
	 * @param eText
	 */
	public static void  showSoftInputFromWindow(Dialog mDialog, EditText eText){
		// Focus is taken before the input mode is set, so the keyboard opens for this field when
		// the dialog window shows.
		eText.setFocusable(true);
		eText.setFocusableInTouchMode(true);
		eText.requestFocus();
		// getWindow is read from the dialog, so it must not be null here.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 方起输入法
	 * @param mActivity
	 * @param eText
	 */
	public static void  showSoftInputFromWindow(Activity mActivity, EditText eText){
		eText.setFocusable(true);
		eText.setFocusableInTouchMode(true);
		eText.requestFocus();
		// Same steps as the Dialog variant, applied to the Activity's window.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 调整TextView图片位置
	 * location: 0为左, 1为上, 2为右, 其他为下
	 */
	public static void setTextViewCompoundDrawables(Context context, TextView mTextView, int resId, int location) {
		Drawable leftDrawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so bounds are set to its
		// minimum size; without them it would draw with zero size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

		Drawable rightDrawable = null;
		Drawable topDrawable = null;
		Drawable bottomDrawable = null;

		// One drawable is moved into the slot chosen by location; for example, location 1 moves it
		// to the top and clears the left, and location 7 falls to the else branch and places it at
		// the bottom.
		if(location == 0) {
			rightDrawable = null;
			topDrawable = null;
			bottomDrawable = null;

		}else if(location == 1) {
			rightDrawable = null;
			bottomDrawable = null;

			topDrawable = leftDrawable;
			leftDrawable = null;
		}else if(location == 2){
			topDrawable = null;
			bottomDrawable = null;

			rightDrawable = leftDrawable;
			leftDrawable = null;
		}else {
			topDrawable = null;
			rightDrawable = null;

			bottomDrawable = leftDrawable;
			leftDrawable = null;

		}


		// All four slots are replaced, so any drawable set earlier on the other sides is cleared.
		mTextView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable,  bottomDrawable);
	}

	/**
	 * 图片着色
	 * @param drawable 原始图像
	 * @param color 着色颜色
	 * @return 着色后的图像
	 */
	public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
		// DrawableCompat.wrap may return a different object, so callers must use the returned
		// drawable for the tint to show.
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrappedDrawable, color);
		return wrappedDrawable;
	}

	/**
	 * 编辑框请求焦点并且放起键盘
	 * @param context
	 * @param editText
	 */
	public static void setEditViewOnfoucusAndPopSoftKeyboard(Context context, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();// 获取焦点
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even when the user did not explicitly request it.
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED); // 弹出键盘
	}

	/**
	 * 
	 * @param context
	 * @param textView
	 * @param drawabelRes
	 * @param textColorRes
	 */
	public static void setViewDrawableAndTextColor(Context context, TextView textView,int drawabelRes,int textColorRes) {
		Drawable drawable = context.getResources().getDrawable(drawabelRes); 
		// Bounds are needed for the same reason as in setTextViewCompoundDrawables.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界 
		// Only the left slot is filled, which clears the top, right and bottom drawables.
		textView.setCompoundDrawables(drawable, null, null, null); 
		textView.setTextColor(context.getResources().getColor(textColorRes));
	}
	/**
	 * 
	 * @param context
	 * @param mTextView
	 * @param drawableRes
	 */
	public static void setViewDrawTop(Context context, TextView mTextView,int drawableRes) {

		Drawable drawable = context.getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界

		// Only the top slot is filled, which clears the other three sides.
		mTextView.setCompoundDrawables(null,drawable,null, null); 
	}

	/**
	 * 隐藏显示控件
	 * 
	 * @param mView
	 * @param widgetStatus 显示/隐藏控件状态 <br/>
	 *            <b>View.VISIBLE or View.INVISIBLE or View.GONE</b>
	 */
	public static void setWidgetVisibility(View mView, int widgetStatus) {
		mView.setVisibility(widgetStatus);
	}

	/**
	 * 设置TextView 文字颜色
	 * 
	 * @param textView
	 * @param textColor
	 * @param allowClick
	 *            TRUE为允许被点击,反之禁止被点击
	 */
	public static void setTextViewColorAndAllowClick(TextView textView, int textColor, boolean allowClick) {
		// textColor is a color value, not a resource id.
		setViewTextColor(textView, textColor);
		setViewEnabled(textView, allowClick);
	}

	/**
	 * 设置控件背景色
	 * 
	 * @param allowClick
	 *            FALSE为禁止被点击，反之允许被点击，并且改变控件的背景颜色
	 */
	public static void setViewBackgroundAndAllowClick(TextView textView, int bgResId, boolean allowClick) {
		// bgResId is a color resource id, resolved in setViewBackground.
		setViewBackground(textView, bgResId);
		setViewEnabled(textView, allowClick);
	}

	/**
	 * 控件是否被点击
	 * 
	 * @param view
	 * @param allowClick
	 *            TRUE为允许被点击,反之禁止被点击
	 */
	public static void setViewEnabled(View view, boolean allowClick) {
		view.setEnabled(allowClick);
	}

	/**
	 * 设置控件字体颜色
	 * 
	 * @param textView
	 * @param color
	 *            文字颜色
	 */
	public static void setViewTextColor(TextView textView, int color) {
		textView.setTextColor(color);
	}

	/**
	 * 设置控件背景色
	 * 
	 */
	public static void setViewBackground(View view, int bgResId) {
		// The color resource is resolved through the view's own resources, so no Context is
		// needed.
		view.setBackgroundColor(view.getResources().getColor(bgResId));
	}

	/**
	 * 设置控件背景图片
	 * 
	 */
	public static void setViewBackgroundDrawable(View view, int drawableRes) {
		// The resource is used as the background drawable, not as a color.
		view.setBackgroundResource(drawableRes);
	}

}
