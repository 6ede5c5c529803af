/*
 * Builds the numeric keypad and binds a KeyboardGridAdapter over valueList to its grid.
 * KeyClickListener turns grid taps into edits: positions below 11 other than 9 append that key's
 * "name" text, 9 switches to the letter keyboard and 11 deletes. Each edit goes to the EditText
 * that rL returns when there is one. Otherwise it goes to the AndroidBridge stored as the tag of
 * the WebView that rL returns. The remaining public methods forward this and their arguments to
 * rL.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import static com.netease.nis.sdkwrapper.Utils.rL;

public class NumVirtualKeyboardView extends RelativeLayout {

	private static String TAG = "NumVirtualKeyboardView";
	private RelativeLayout backLayout;
	Context context;
	private ArrayList<Map<String, String>> valueList;
	private GridView keyGrid;
	private TextView titleView;
	private AbcVirtualKeyboardView abcView;
	private final View completeView;

	private Animation showAnimation;
	private Animation hideAnimation;
	private EditText editText;
	private WebView webView;
	private String webId;

	private boolean posScrambled = false;
	private boolean posFixed = false;
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public NumVirtualKeyboardView(Context context) {
		this(context, null);
	}

	public NumVirtualKeyboardView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		View view = View.inflate(context, R.layout.layout_virtual_keyboard_num, null);
		valueList = new ArrayList<Map<String, String>>();
		backLayout = (RelativeLayout) view.findViewById(R.id.layoutBack);
		completeView = view.findViewById(R.id.complete_imageview);
		keyGrid = (GridView) view.findViewById(R.id.gv_keyboard);
		titleView = (TextView) view.findViewById(R.id.title);
		// Runs before the adapter is built and set, so whatever it does to valueList comes before
		// the grid first binds.
		initKeyboard();
		KeyboardGridAdapter adapter = new KeyboardGridAdapter(context, valueList);
		keyGrid.setAdapter(adapter);
		this.addView(view);
	}

	private void initKeyboard() {
		rL(new Object[]{this, 43, 1586340580328L});
	}

	/**
	 * Handles taps on the key grid. abcDisabled is fixed when the listener is built, and when true
	 * it turns the key at position 9 into a no-op.
	 */
	final class KeyClickListener implements AdapterView.OnItemClickListener {

		private boolean abcDisabled;

		public KeyClickListener(boolean abcDisabled) {
			this.abcDisabled = abcDisabled;
		}

		// 位置9为ABC切换键，位置11为删除键，其余为输入键
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// While the static PopwinSoftkeyboard.IsDisable is true, which KeyboardHandler sets on
			// a message with what 1 and arg1 -1, a tap only calls rL with the outer view and
			// returns.
			if (PopwinSoftkeyboard.IsDisable) {
				rL(new Object[]{null, NumVirtualKeyboardView.this, 44, 1586340580329L});
				return;
			}
			// Input keys: e.g. position 3 appends the "name" of the map at index 3 in the list rL
			// returns. The do/while(false) body runs once and ends in return, so input keys never
			// reach the checks below.
			if (position < 11 && position != 9) {
				do {
					if (rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L}) != null) {
						// The text is rebuilt with the key added at the end rather than at the
						// cursor, then the cursor moves to the end; e.g. "12" plus "5" gives "125"
						// with selection 3.
						String text = ((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).getText().toString();
						text += ((ArrayList<Map<String, String>>) rL(new Object[]{null, NumVirtualKeyboardView.this, 46, 1586340580331L})).get(position).get("name");
						((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).setText(text);
						Editable editable = ((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).getText();
						((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).setSelection(editable.length());
					} else if (rL(new Object[]{null, NumVirtualKeyboardView.this, 47, 1586340580332L}) != null) {
						// Web mode requires the WebView's tag to be an AndroidBridge; a tag of
						// another type fails the cast and a null tag fails at the call below.
						AndroidBridge androidBridge = (AndroidBridge) ((WebView) rL(new Object[]{null, NumVirtualKeyboardView.this, 47, 1586340580332L})).getTag();
						androidBridge.addInfoToJs((String) rL(new Object[]{null, NumVirtualKeyboardView.this, 48, 1586340580333L}), ((ArrayList<Map<String, String>>) rL(new Object[]{null, NumVirtualKeyboardView.this, 46, 1586340580331L}))
								.get(position).get("name"));
					}
					return;
				} while (false);
			}

			// The letter keyboard that rL returns is shown before this one is dismissed. Positions
			// above 11 match no branch and are ignored.
			if (position == 9) {
				if (abcDisabled) {
					return;
				}
				((AbcVirtualKeyboardView) rL(new Object[]{null, NumVirtualKeyboardView.this, 49, 1586340580334L})).show();
				disMiss();
				return;
			} else if (position == 11) {
				// Delete trims one character only from non-empty text, so an empty field stays
				// empty; e.g. "125" becomes "12" with the cursor at 2.
				do {
					if (rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L}) != null) {
						String text = ((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).getText().toString();
						if (text.length() > 0) {
							text = text.substring(0, text.length() - 1);
							((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).setText(text);
							Editable editable = ((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).getText();
							((EditText) rL(new Object[]{null, NumVirtualKeyboardView.this, 45, 1586340580330L})).setSelection(editable.length());
						}
					} else if (rL(new Object[]{null, NumVirtualKeyboardView.this, 47, 1586340580332L}) != null) {
						AndroidBridge androidBridge = (AndroidBridge) ((WebView) rL(new Object[]{null, NumVirtualKeyboardView.this, 47, 1586340580332L})).getTag();
						androidBridge.delInfoToJs((String) rL(new Object[]{null, NumVirtualKeyboardView.this, 48, 1586340580333L}));
					}
					return;
				} while (false);
			}
		}
	}



	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * 隐藏键盘
	 */
	public void disMiss() {
		rL(new Object[]{this, 50, 1586340580335L});
	}

	public View getCompleteView() {
		return (View) rL(new Object[]{this, 51, 1586340580336L});
	}

	public ArrayList<Map<String, String>> getValueList() {
		return (ArrayList<Map<String, String>>) rL(new Object[]{this, 52, 1586340580337L});
	}

	public void initView(EditText edittext) {
		rL(new Object[]{this, edittext, 53, 1586340580338L});
	}

	public void initWebId(String wid, WebView wv) {
		rL(new Object[]{this, wid, wv, 54, 1586340580339L});
	}

	public void setAbcView(AbcVirtualKeyboardView view) {
		rL(new Object[]{this, view, 55, 1586340580340L});
	}

	/**
	 * 是否需要随机键盘元素位置
	 */
	public void setKeyPosProguard(boolean pos_scrambled, boolean pos_fixed)
	{
		rL(new Object[]{this, pos_scrambled, pos_fixed, 56, 1586340580341L});
	}
	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		rL(new Object[]{this, text, 57, 1586340580342L});
	}

	/**
	 * 展示键盘
	 */
	public void show() {
		rL(new Object[]{this, 58, 1586340580343L});
	}
}
