/*
 * Lets a SimpleAdapter put Bitmap values into ImageView targets, which its default binding does
 * not handle.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

// SimpleAdapter视图绑定器
class BitmapViewBinder implements SimpleAdapter.ViewBinder{

		// 实现SimpleAdapter视图绑定器视图设置方法
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			boolean bind = false;  
		    if(view instanceof ImageView & data instanceof Bitmap) {  
		        ImageView iv = (ImageView) view;  
		        Bitmap bm = (Bitmap) data;  
		        iv.setImageBitmap(bm);  
		        bind = true;
		    }
		    // Returning false hands the view back to SimpleAdapter's default binding, such as
		    // setting text on a TextView.
		    return bind;
		}
}
