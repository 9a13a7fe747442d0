/*
 * Builds a drop-down popup holding a list whose rows combine labels added through addItems with a
 * fixed set of six icons. The constructor inflates the layout, attaches a ShareAdapter that reads
 * this object's items, context and icons, and wraps the view in a PopupWindow. The show method
 * then anchors the popup below a given view.
 */
package com.mivovik.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivovik.R;

import java.util.ArrayList;

/**
 * 定义一个显示分享到的列表框对象
 * 
 */
public class SharePopupMenu {
	private PopupWindow popupWindow;
	ArrayList<String> items;
	Context context;
	int icons[] = null;

	public SharePopupMenu(Context context) {
		this.context = context;
		items = new ArrayList<String>(7);

		View view = LayoutInflater.from(context).inflate(R.layout.popmenu,
				null);
		icons = new int[] { R.drawable.history, R.drawable.update,
				R.drawable.push, R.drawable.feedback, R.drawable.more,
				R.drawable.exit };
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ShareAdapter(this));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(view, context.getResources()
				.getDimensionPixelSize(R.dimen.popmenus_width),
				LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup be dismissed by outside touches and the back key on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void show(View parent) {
		popupWindow
				.showAsDropDown(
						parent,
						0,
						context.getResources().getDimensionPixelSize(
								R.dimen.popmenu_yoff));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);
		
		// Focus, outside touch and animation are set after showing, so update is needed to apply
		// them to the window already on screen.
		popupWindow.update();
	}

	private ListView listView;

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void addItems(String[] items) {
		for (String s : items)
			this.items.add(s);
	}
}
