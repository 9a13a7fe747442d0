/*
 * Registration form. initViews fills the account field and head image from the "defaultUser"
 * preferences, loading a stored logo URL on an AvatarLoadRunnable thread, and onResume fills the
 * nickname and password only once. A new head image can come from a picked image (request 0) or a
 * photo file (request 1); both pass through the crop activity (request 2), whose bitmap is shown
 * and kept as PNG bytes and as ISO-8859-1 text. Confirm checks the fields: invalid input sends
 * message 2 to RegisterHandler, and valid input starts RegisterRequestRunnable on a new thread.
 */
package com.mivovik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.stats.agent.Analytics;
import com.mivovik.R;
import com.mivovik.net.NetUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private ImageButton confirmButton;
	private ImageButton cancelButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	private EditText emailEdit;
	private EditText phoneNumberEdit;
	EditText accountInfoEdit;
	private ImageView backImage;// 返回图标
	ImageView faceImage;
	private RelativeLayout switchFaceLayout;

	/**
	 * Item labels for the head-image dialog, listed in the order the dialog shows them.
	 */
	private String[] headOptions = { "选择本地图片", "拍照" };

	/**
	 * Relative path appended to the external storage directory in onActivityResult request 1 to
	 * find the captured photo.
	 */
	String photoPath;

	String accountName;
	// 保存的昵称和密码是否已填入表单
	private boolean formFilled = false;

	/**
	 * PNG bytes of the cropped head image; headImageText holds the same bytes as ISO-8859-1 text,
	 * one char per byte.
	 */
	private byte[] headImageBytes = null;
	Bitmap headBitmap = null;

	LinearLayout rootLayout;

	Handler handler = new RegisterHandler(RegisterActivity.this);

	/**
	 * Formats the current local time as a 14-digit stamp running from year down to seconds, so
	 * these strings sort in time order.
	 */
	public static String currentTimestamp() {
		Date nowDate = new Date();
		SimpleDateFormat timestampFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		return timestampFormat.format(nowDate);
	}

	String headImageText;

	/**
	 * The crop result carries the bitmap in its "data" extra because cropImage asks for
	 * return-data. ISO-8859-1 is a charset every Java runtime must support, so the empty catch is
	 * not reached in practice.
	 */
	private void setHeadFromIntent(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable photoDraw = new BitmapDrawable(photo);
			faceImage.setImageDrawable(photoDraw);
			headImageBytes = NetUtils.bitmapToPng(photo);
			try {
				headImageText = new String(headImageBytes, "iso-8859-1");
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * Must run after setContentView, since every findViewById here reads the register layout.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.root);
		backImage = (ImageView) findViewById(R.id.back);
		confirmButton = (ImageButton) findViewById(R.id.confirm_btn);
		cancelButton = (ImageButton) findViewById(R.id.cancel_btn);
		switchFaceLayout = (RelativeLayout) findViewById(R.id.switch_face_rl);
		faceImage = (ImageView) findViewById(R.id.face);
		accountInfoEdit = (EditText) findViewById(R.id.account_info);
		switchFaceLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordAgainEdit = (EditText) findViewById(R.id.password_again);
		emailEdit = (EditText) findViewById(R.id.email);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number);

		SharedPreferences defaultUser = getSharedPreferences("defaultUser",
				Context.MODE_PRIVATE);
		String account = defaultUser.getString("accountName", "");
		if (!account.equals("")) {
			accountInfoEdit.setText(account);
		}
		String headUrl = defaultUser.getString("accountLogo", "");
		if (headUrl.equals("")) {
			faceImage.setBackgroundResource(R.drawable.head);
		} else {
			// The avatar at the stored URL is fetched on a separate thread; until then faceImage
			// gets no default background.
			new Thread(new AvatarLoadRunnable(RegisterActivity.this,headUrl)).start();
		}
	}

	private void showHeadDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.set_user_head))
				.setItems(headOptions, new HeadOptionListener(RegisterActivity.this))
				.setNegativeButton(getString(R.string.cancel),
						new DismissDialogListener(RegisterActivity.this)).show();
	}
	
	
	/**
	 * Asks the platform crop activity for a square 128 by 128 result returned inline. Request code
	 * 2 routes that result to setHeadFromIntent.
	 */
	public void cropImage(Uri uri) { 
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true"); 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		intent.putExtra("outputX", 128); 
		intent.putExtra("outputY", 128); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, 2); 
	} 

	/**
	 * Any result other than RESULT_CANCELED is handled. Request 0 crops the picked content URI,
	 * request 1 crops the file at external storage plus photoPath, and request 2 applies the crop;
	 * unknown codes only reach super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				Uri uri = data.getData();
				cropImage(uri);
				break;
			case 1:
				if (NetUtils.isExternalStorageMounted()) {
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ photoPath);
					cropImage(Uri.fromFile(file)); 
				} else {
					Toast.makeText(RegisterActivity.this,
							getString(R.string.not_found_SDcard), Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (data != null) {
					setHeadFromIntent(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.switch_face_rl:
			showHeadDialog();
			break;
		case R.id.confirm_btn:
			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String passwordAgain = passwordAgainEdit.getText().toString()
					.trim();
			String email = emailEdit.getText().toString().trim();
			String phoneNumber = phoneNumberEdit.getText().toString().trim();
			// Name, password and repeat must be non-empty after trimming and equal, while email
			// and phone may be empty; "abc" and "abc " therefore pass because both are trimmed.
			if (username.equals("") || password.equals("")
					|| passwordAgain.equals("") || !password.equals(passwordAgain)) {
				handler.sendEmptyMessage(2);
			} else {
				new Thread(new RegisterRequestRunnable(RegisterActivity.this,username,
			    password, email, phoneNumber)).start();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences defaultUser = getSharedPreferences("defaultUser",Context.MODE_PRIVATE);
		// accountName is reread on every resume, so a login made on another screen is seen here.
		accountName = defaultUser.getString("accountName", "");

		// 只在第一次显示时填入，选完头像回来时保留用户已输入的内容
		if (!formFilled) {
			formFilled = true;
			String nickName = defaultUser.getString("accountNickName", "");
			usernameEdit.setText(nickName);

			String password = defaultUser.getString("accountPassword", "");
			passwordEdit.setText(password);
			passwordAgainEdit.setText(password);
		}
		Analytics.onResume(this);
	}
}
