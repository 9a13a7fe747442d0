/*
 * Screen listing the user's saved recordings. Each resume reads the account name from the
 * "defaultUser" preferences and rebuilds the list from FavouriteDao, keeping only entries whose
 * file exists in the FM/record folder of external storage. Tapping a row highlights it and opens
 * the file in an external viewer chosen by MIME type, and the row's buttons either confirm
 * deletion or start or cancel an upload. An upload starts a RecordUploadThread with the row's
 * name, path and duration; uploadRecord posts a file and reports back to RecordListHandler with
 * message 0 or 1. The tab buttons switch to the other sections.
 */
package com.mivovik.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.map.BMapApiDemoApp;
import com.mivovik.model.RecordInfo;
import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageView backButton;
	private Button fmTabButton, bokeTabButton, recordTabButton, downloadTabButton, mainPageTabButton;

	private BMapApiDemoApp app;

	/**
	 * Raw list of HashMap rows shared with the SimpleAdapter, keyed "recordID", "recordName",
	 * "recordPath", "recordLength" and "recordIsUpLoad". loadRecords clears and refills it in
	 * place.
	 */
	private ArrayList records = new ArrayList(); // record列表
	/**
	 * Set from the "defaultUser" preferences on every resume, and empty when no account is stored;
	 * uploadRecord passes it as the account in the upload request.
	 */
	private static String currentAccountName;

	private String recordName, recordId, recordPath, recordLength, recordIsUploaded;
	/**
	 * Time of the last back press that showed the hint toast. Its starting value of 0 makes the
	 * first press always count as timed out.
	 */
	private long lastBackPressTime = 0;

	SimpleAdapter adapter;
	com.mivovik.dao.FavouriteDao recordDb = new com.mivovik.dao.FavouriteDao();

	/**
	 * External storage root with a trailing separator, set in onCreate; loadRecords appends
	 * "FM/record/" to it, and it is null before onCreate runs.
	 */
	private String storageDir = null;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler messageHandler = new RecordListHandler(RecordListActivity.this);

	/**
	 * Row view that currently carries the highlight; it stays null until the first tap.
	 */
	private View selectedItemView = null;

	/**
	 * Hands the file to whatever activity handles ACTION_VIEW for its file URI, using the wildcard
	 * type from getMimeType so the system can offer matching players or viewers.
	 */
	private void openFile(final File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	private static boolean isUploading = false;

	/**
	 * Upload icon of the row whose upload button was pressed last; the show and hide animation
	 * methods act on it, so it tracks only one row at a time.
	 */
	ImageView uploadImage;

	/**
	 * Static handle on the upload in progress: onClickButton interrupts it to cancel, and
	 * uploadRecord interrupts it once a result is known.
	 */
	static Thread uploadThread;

	final void uploadRecord(final String recordName, final String recordPath, final String recordLength) {
		// 上传录音文件
		try {
			// Reads the whole recording into memory in 1024-byte chunks, because the request
			// builder takes the file contents as one string.
			InputStream is = new FileInputStream(recordPath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] recordBuffer = new byte[1024];
			int count;
			while ((count = is.read(recordBuffer)) != -1) {
				baos.write(recordBuffer, 0, count);
			}
			is.close();
			baos.flush();
			recordBuffer = baos.toByteArray();

			// ISO-8859-1 maps each byte to a single char from 0 to 255, so the file bytes pass
			// into the text one for one.
			String recordFileText = new String(recordBuffer, "iso-8859-1");

			ApiRequestBuilder builder = new ApiRequestBuilder();
			byte[] packetBuffer = builder.buildUploadRecordRequest(currentAccountName,
					recordName, recordFileText, recordLength);

			HttpPost post = RequestFactory.createRequest();
			post.setEntity(new ByteArrayEntity(packetBuffer));

			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = null;

			// A failing execute is logged and rethrown so the outer catch reports failure with
			// message 1.
			try {
				response = client.execute(post);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			response.getStatusLine().getStatusCode();
			// Reads the response body fully; a read error is logged and whatever bytes were
			// already read are kept.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int responseResult = 0;
			try {
				InputStream input = response.getEntity().getContent();
				byte temp[] = new byte[1024];
				int length = input.read(temp);
				while (length > -1) {
					out.write(temp, 0, length);
					length = input.read(temp);
				}
				input.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] dataBuffer = out.toByteArray();
			// A body shorter than two bytes, or JSON without an int "response_result", leaves
			// responseResult at 0, which takes the failure branch.
			if (dataBuffer.length >= 2) {
				String responseString = ByteUtils.bytesToString(dataBuffer);
				JSONObject jObject;
				try {
					jObject = new JSONObject(responseString);
					responseResult = jObject.getInt("response_result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 上传中被用户取消：不再报告结果
			if (Thread.currentThread().isInterrupted())
				return;
			// Only 999 sends message 0; 560 and every other value send message 1. Each branch
			// clears isUploading and interrupts the static uploadThread, which is not necessarily
			// the current thread.
			if (responseResult == 999) {
				messageHandler.sendEmptyMessage(0);
				isUploading = false;
				uploadThread.interrupt();

			} else if (responseResult == 560) {
				isUploading = false;
				uploadThread.interrupt();
				messageHandler.sendEmptyMessage(1);

			} else {
				isUploading = false;
				uploadThread.interrupt();
				messageHandler.sendEmptyMessage(1);
			}
		} catch (Exception ex) {
			// 读不到录音文件或连不上服务器：报告上传失败
			isUploading = false;
			messageHandler.sendEmptyMessage(1);
		}
	}

	private String getMimeType(File f) {
		String type = "";
		String fileType = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length()).toLowerCase();
		if (fileType.equals("mp3") || fileType.equals("aac") || fileType.equals("amr")
				|| fileType.equals("mpeg") || fileType.equals("mp4")) {
			type = "audio";
		} else if (fileType.equals("jpg") || fileType.equals("gif") || fileType.equals("png")
				|| fileType.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	/**
	 * A path whose file is missing is ignored without any message to the user.
	 */
	private void openRecordFile(String path) {
		File recordFile = new File(path);

		if (recordFile != null && recordFile.exists()) {
			openFile(recordFile);
		}

	}

	/**
	 * Runs on every resume: it finds the list view again, reloads the rows and installs a fresh
	 * adapter so that deletions and uploads made elsewhere appear. The key and view-id arrays are
	 * paired by index, and the id and path views filled here are what onClickButton reads back.
	 */
	private void setupList() {
		listView = (ListView) findViewById(R.id.listView);
		loadRecords();
		adapter = new SimpleAdapter(
				this,
				records,
				R.layout.record_list_item,
				new String[] { "recordName", "recordLength", "recordID", "recordPath" },
				new int[] { R.id.record_name, R.id.record_duration,
						R.id.record_id, R.id.record_path });
		adapter.setViewBinder(new BitmapViewBinder());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Sets the global PlayerState.uploading flag, which onClickButton uses to choose between start
	 * and cancel. It then swaps the static background for the animated drawable and starts it; the
	 * cast needs upload_record_anim to be an animation-list.
	 */
	private void showUploadAnimation() {
		PlayerState.uploading = true;
		uploadImage.setBackgroundResource(0);
		uploadImage.setImageResource(R.drawable.upload_record_anim);
		AnimationDrawable uploadImageAnimation = (AnimationDrawable) uploadImage.getDrawable();
		uploadImageAnimation.start();
	}

	/**
	 * Reverses showUploadAnimation by clearing the flag, restoring the static icon as the
	 * background and removing the image.
	 */
	final void hideUploadAnimation() {
		PlayerState.uploading = false;
		uploadImage.setBackgroundResource(R.drawable.record_upload);
		uploadImage.setImageResource(0);
	}

	/**
	 * The existence check builds the path from storageDir, "FM/record/" and the stored name, not
	 * from the stored path. The display name drops the extension, so "memo.amr" shows as "memo";
	 * stored names are therefore expected to contain a dot.
	 */
	final void loadRecords() {

		List<RecordInfo> recordList = recordDb.getRecordList(RecordListActivity.this);

		records.clear();

		for (int i = 0; i < recordList.size(); i++) {
			File recordFile = new File(storageDir + "FM/record" + File.separator + recordList.get(i).getRecordName());
			if (recordFile.exists()) {
				HashMap record = new HashMap();
				record.put("recordID", recordList.get(i).getRecordId());
				record.put("recordName",
						recordList.get(i).getRecordName()
								.substring(0, recordList.get(i).getRecordName().lastIndexOf(".")));
				record.put("recordPath", recordList.get(i).getRecordPath());
				record.put("recordLength", recordList.get(i).getRecordLength());
				record.put("recordIsUpLoad", recordList.get(i).getIsUpload());
				records.add(record);
			}
		}
	}

	/**
	 * The confirm button runs DeleteRecordListener with the record id taken from the row; cancel
	 * only closes the dialog.
	 */
	public AlertDialog createDeleteDialog(String id) {
		return new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.delete))
				.setPositiveButton(
						getResources().getString(R.string.main_confirm), new DeleteRecordListener(this, id))
				.setNegativeButton(getResources().getString(R.string.main_cancle), null)
				.create();
	}

	/**
	 * The tabs bring the matching section forward with REORDER_TO_FRONT and leave this screen on
	 * the stack. The back icon brings RecordActivity forward and also finishes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_fm:
			Intent fmIntent = new Intent(this, FMActivity.class);
			fmIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(fmIntent);
			break;
		case R.id.main_tab_boke:
			Intent bokeIntent = new Intent(this, BokeActivity.class);
			bokeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(bokeIntent);
			break;
		case R.id.main_tab_record:
			Intent recordIntent = new Intent(this, RecordActivity.class);
			recordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(recordIntent);
			break;
		case R.id.main_tab_download:
			Intent followIntent = new Intent(this, FollowActivity.class);
			followIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(followIntent);
			break;
		case R.id.main_tab_mainpage:
			Intent personPageIntent = new Intent(this, PersonPageActivity.class);
			personPageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(personPageIntent);
			break;
		case R.id.record_back:
			Intent backIntent = new Intent(this, RecordActivity.class);
			backIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(backIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Climbs three parents from the pressed button to reach the row's LinearLayout, so it depends
	 * on the nesting depth of the row layout. It then reads the row's values back from that row's
	 * TextViews rather than from the records list.
	 */
	public void onClickButton(View v) {
		LinearLayout itemLayout = (LinearLayout) v.getParent().getParent().getParent();
		if (v.getId() == R.id.record_delete) {
			TextView recordIdTextView = (TextView) itemLayout.findViewById(R.id.record_id);
			String recordId = recordIdTextView.getText().toString();
			AlertDialog deleteDialog = createDeleteDialog(recordId);
			deleteDialog.show();
		} else if (v.getId() == R.id.record_upload) {
			String recordPath = ((TextView) itemLayout.findViewById(R.id.record_path)).getText().toString();
			String recordLength = ((TextView) itemLayout.findViewById(R.id.record_duration)).getText().toString();
			String recordName = ((TextView) itemLayout.findViewById(R.id.record_name)).getText().toString();
			uploadImage = (ImageView) itemLayout.findViewById(R.id.record_upload);
			// Without a login it opens LoginActivity. While PlayerState.uploading is set, a press
			// on any row cancels the upload in progress, and the hide then acts on the pressed
			// row's icon because uploadImage was just reassigned. The interrupt makes uploadRecord
			// skip its report if it is running on that thread.
			if (app.isLoggedIn()) {
				if (PlayerState.uploading) {
					hideUploadAnimation();
					isUploading = false;
					uploadThread.interrupt();
				} else {
					showUploadAnimation();
					isUploading = true;
					uploadThread = new RecordUploadThread(this, recordName, recordPath, recordLength);
					uploadThread.start();
				}
			} else {
				Intent loginIntent = new Intent(RecordListActivity.this, LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(loginIntent);
			}
		}
	}

	/**
	 * Registers in the activities list inherited from BaseActivity and wires the tab and back
	 * buttons; the list itself is built in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		app = (BMapApiDemoApp) this.getApplication();
		storageDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		setContentView(R.layout.record_list);

		backButton = (ImageView) findViewById(R.id.record_back);
		backButton.setOnClickListener(this);
		fmTabButton = (Button) findViewById(R.id.main_tab_fm);
		bokeTabButton = (Button) findViewById(R.id.main_tab_boke);
		recordTabButton = (Button) findViewById(R.id.main_tab_record);
		downloadTabButton = (Button) findViewById(R.id.main_tab_download);
		mainPageTabButton = (Button) findViewById(R.id.main_tab_mainpage);
		fmTabButton.setOnClickListener(this);
		bokeTabButton.setOnClickListener(this);
		recordTabButton.setOnClickListener(this);
		downloadTabButton.setOnClickListener(this);
		mainPageTabButton.setOnClickListener(this);
	}

	/**
	 * Copies the tapped row's values into fields, resets the previously highlighted row to white,
	 * highlights the new one, and then opens its file.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap currentRecord = (HashMap) parent.getItemAtPosition(position);
		recordId = (String) currentRecord.get("recordID");
		recordName = (String) currentRecord.get("recordName");
		recordPath = (String) currentRecord.get("recordPath");
		recordLength = (String) currentRecord.get("recordLength");
		recordIsUploaded = (String) currentRecord.get("recordIsUpLoad");
		if (selectedItemView == null) {
			view.setBackgroundResource(R.drawable.high_light);
			selectedItemView = view;
		} else {
			selectedItemView.setBackgroundColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.high_light);
			selectedItemView = view;
		}
		openRecordFile(recordPath);
	}

	/**
	 * Back is always consumed. A press more than 2000 ms after the last hint shows the hint again
	 * and resets the timestamp, while a quicker second press shows the exit dialog. For example,
	 * with a hint at 10 000 ms, a press at 11 500 (1500 ms later) opens the dialog, but a press at
	 * 12 500 (2500 ms later) gives another hint.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean timeout = (System.currentTimeMillis() - lastBackPressTime) > 2000;
			if (timeout) {
				Toast.makeText(this, getResources().getString(R.string.pressbackkey), 150).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The account name is reread each time the screen returns, before the list is rebuilt.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences defaultUser = getSharedPreferences("defaultUser",
				Context.MODE_PRIVATE);
		currentAccountName = defaultUser.getString("accountName", "");
		setupList();
	}

}
