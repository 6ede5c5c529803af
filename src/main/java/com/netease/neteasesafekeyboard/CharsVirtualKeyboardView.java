/*
 * A RelativeLayout that inflates the symbol-keyboard layout into itself when it is built; unlike
 * the letter keyboard, it has no show method of its own.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 符号键盘
 */
public class CharsVirtualKeyboardView extends RelativeLayout {

	Context context;

	public CharsVirtualKeyboardView(Context context) {
		this(context, null);
	}

	public CharsVirtualKeyboardView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		View view = View.inflate(context, R.layout.layout_virtual_keyboard_chars, null);
		this.addView(view);
	}
}
