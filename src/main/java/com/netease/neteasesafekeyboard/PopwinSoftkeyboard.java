/*
 * A full-width PopupWindow that hosts the keypads. Its constructor is private, so callers obtain
 * one through getInstance. The constructor sizes and styles the window, and attaches the inflated
 * content only while the static IsDisable flag is false. Each public method hands its arguments,
 * with this for instance methods, to Utils.rL along with two constant numbers and casts the
 * result. The init and setTitle methods return a PopwinSoftkeyboard, so calls can be chained
 * before show.
 */
package com.netease.neteasesafekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;
import java.util.Map;

public class PopwinSoftkeyboard extends PopupWindow {
	public static final String verion = "2.0";
	private final View contentView;
	private NumVirtualKeyboardView numKeyboard;
	private AbcVirtualKeyboardView abcKeyboard;
	private CharsVirtualKeyboardView charsKeyboard;
	private Activity activity;
	private String title = null;// 按键标题
	private boolean isTouchLocked = false;
	private EditText editText;
	private boolean isSecure = false;
	private boolean isWebMode = false;
	private Map<Object, Integer> keyboardTypes = new HashMap<>();
	/**
	 * Static, so one handler is created when the class loads. The no-argument Handler constructor
	 * uses the loading thread's Looper and throws if that thread has none.
	 */
	private static Handler handler = new KeyboardHandler();

	public final static int KEYBOARD_ABC = 11;
	public final static int KEYBOARD_NUMBER = 12;
	public final static int KEYBOARD_SYMBOL = 13;

	public static PopwinSoftkeyboard getInstance(Activity activity) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{null, activity, 65, 1586340580350L});
	}

	private PopwinSoftkeyboard(Activity ac) {
		activity = ac;
		contentView = LayoutInflater.from(activity).inflate(R.layout.pop_softkeyboard, null);

		DisplayMetrics dpm=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dpm);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度:全屏
		// Height is fixed at 260 dp, turned into pixels by dip2px; width fills the screen.
		setHeight(dip2px(activity, 260));
		setAnimationStyle(R.style.popwin_anim_style);
		setTouchable(true);//PopupWindow中的view可以接收点击
		// Not focusable, so the popup does not take input focus away from the activity's window
		// while keys are tapped.
		setFocusable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		update();//刷新布局
		// If IsDisable is already true here, no content view is set, so the window has nothing to
		// display.
		if (!IsDisable) {
			setContentView(contentView);
		}
	}

	public int dip2px(Context context, float dpValue) {
		return (Integer) Utils.rL(new Object[]{this, context, dpValue, 66, 1586340580351L});
	}

	public PopwinSoftkeyboard initEditText(EditText ed, Boolean isSecure) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, ed, isSecure, 67, 1586340580352L});
	}

	public PopwinSoftkeyboard initEditText(EditText ed, Boolean isSecure, int mode) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, ed, isSecure, mode, 68, 1586340580353L});
	}

	public PopwinSoftkeyboard initEditText(EditText ed, Boolean isSecure, Boolean disableAbc) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, ed, isSecure, disableAbc, 69, 1586340580354L});
	}

	/**
	 * 初始化键盘参数
	 * @param isSecure 是否是密码
	 * @param disableAbc 是否禁用ABC键盘按钮
	 * @param posScrambled 是否随机打乱键盘按键位置
	 */
	public PopwinSoftkeyboard initEditText(EditText ed, Boolean isSecure, Boolean disableAbc, Boolean posScrambled,
			Boolean posFixed, int varible) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, ed, isSecure, disableAbc, posScrambled, posFixed,
				varible, 70, 1586340580355L});
	}

	/**
	 * 初始化H5模式键盘参数
	 * @param wid  WebView的唯一标识
	 * @param wv 传入webview对象
	 * @param disableAbc 是否隐藏ABC按钮
	 */
	public PopwinSoftkeyboard initWebModeKeyboard(String wid, WebView wv, Boolean disableAbc) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, wid, wv, disableAbc, 71, 1586340580356L});
	}

	/**
	 * 设置键盘标题
	 */
	public PopwinSoftkeyboard setTitle(String title) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, title, 72, 1586340580357L});
	}

	/**
	 * 显示键盘
	 */
	public void show(View view) {
		Utils.rL(new Object[]{this, view, 73, 1586340580358L});
	}

	static final class KeyboardHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			// Only what 1 with arg1 -1 changes state; every message still goes on to the default
			// handleMessage.
			if (msg.what == 1) {
				if (msg.arg1 == -1) {
					IsDisable = true;
				}
			}

			super.handleMessage(msg);
		}
	}

	public static boolean IsDisable = false;
}
