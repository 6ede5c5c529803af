/*
 * A RelativeLayout that inflates the letter-keyboard layout and adds it as a child when it is
 * built; show() only makes the view visible.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 字母键盘，数字键盘的ABC键切换到这里
 */
public class AbcVirtualKeyboardView extends RelativeLayout {

	Context context;

	/**
	 * Delegates with null attributes, so views built in code and views built from XML inflate the
	 * same layout.
	 */
	public AbcVirtualKeyboardView(Context context) {
		this(context, null);
	}

	public AbcVirtualKeyboardView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		View view = View.inflate(context, R.layout.layout_virtual_keyboard_abc, null);
		this.addView(view);
	}

	/**
	 * 展示键盘
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}
}
