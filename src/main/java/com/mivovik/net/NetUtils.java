/*
 * Static helpers for the server and for images. post sends a JSON packet built by
 * ApiRequestBuilder to the address from RequestFactory and returns the reply as UTF-8 text; each
 * postXxx method just pairs one builder call with post. The other helpers download raw bytes, crop
 * or convert bitmaps, and check external storage and connectivity. The network calls block, so
 * they have to run off the UI thread.
 */
package com.mivovik.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtils {

	/**
	 * 发送请求包，返回服务器回应的文本；请求失败返回 null
	 */
	public static String post(byte[] packet) {
		try {
			HttpPost httpPost = RequestFactory.createRequest();
			httpPost.setEntity(new ByteArrayEntity(packet));
			// A new DefaultHttpClient per request, so no connection is reused; the body is read
			// whatever the status code, so a non-200 reply's text comes back like any other.
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			return ByteUtils.bytesToString(EntityUtils.toByteArray(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is logged and turned into null, so callers must check for null before
			// parsing.
			return null;
		}
	}

	// 地区列表
	public static String postAreaRequest() {
		return post(new ApiRequestBuilder().buildAreaRequest());
	}

	// 电台分类列表
	public static String postChannelCategoryRequest() {
		return post(new ApiRequestBuilder().buildChannelCategoryRequest());
	}

	// 播客分类列表
	public static String postCategoryRequest() {
		return post(new ApiRequestBuilder().buildCategoryRequest());
	}

	// 按关键字和类型（type_local / type_other / type_tag）查电台
	public static String postChannelRequest(String key, String type) {
		return post(new ApiRequestBuilder().buildChannelRequest(key, type));
	}

	/**
	 * GET 下载文件内容；文件不存在等非 200 回应返回空数组
	 */
	public static byte[] downloadBytes(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// Only exactly 200 counts as success; a 404 or 500 gives an empty array, while network
		// failures still throw IOException to the caller.
		if (response.getStatusLine().getStatusCode() != 200) {
			return new byte[0];
		}
		return EntityUtils.toByteArray(response.getEntity());
	}

	// 裁成圆形图片
	public static Bitmap toCircle(Bitmap bitmap) {
		// Example: a 200x100 bitmap gives size 100 and is drawn at x = (100-200)/2 = -50, y = 0,
		// so its middle 100 columns fill the square the circle is cut from.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so everything outside
		// it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	// 图片转 PNG 字节（存数据库、上传头像）
	public static byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality argument of 100 is ignored for lossless PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// 数据库中的图片字节转回图片
	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 网络状态：0 无网络，1 有网络
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network can be listed without being connected, so both checks are needed to return 1.
		if (info != null && info.isConnected()) {
			return 1;
		}
		return 0;
	}
}
