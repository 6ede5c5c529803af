/*
 * Supplies a GridView with keyboard keys from a caller-owned list of string maps, one map per key.
 * NumVirtualKeyboardView passes its value list here and reads each key's "name" entry when a key
 * is tapped. The four BaseAdapter overrides hand this and their arguments to rL with two constant
 * numbers, then cast its result to the type the framework expects.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import static com.netease.nis.sdkwrapper.Utils.rL;

/**
 * 键盘GridView视图适配器
 */
public final class KeyboardGridAdapter extends BaseAdapter {
	/**
	 * 视图容器，用于绑定显示具体的xml布局文件
	 *
	 */
	public final class ItemViewHolder {
		public RelativeLayout layout;
		public TextView textView;
	}
	/**
	 * 键盘按钮数据项IO对象
	 */
	private ArrayList<Map<String, String>> items;
	private Context context;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param items
	 */
	public KeyboardGridAdapter(Context context, ArrayList<Map<String, String>> items) {
		this.context = context;

		// Keeps the caller's list reference, not a copy.
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return (Integer) rL(new Object[]{this, 82, 1586340580367L});
	}

	@Override
	public final Object getItem(int position) {
		return rL(new Object[]{this, position, 83, 1586340580368L});
	}

	@Override
	public final long getItemId(int position) {
		return (Long) rL(new Object[]{this, position, 84, 1586340580369L});
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return (View) rL(new Object[]{this, position, convertView, parent, 85, 1586340580370L});
	}


}
