/*
 * Records microphone audio to AMR files in an FM/record folder on external storage, with a
 * chronometer showing the elapsed time, and offers listen, save and list actions once a take
 * stops. The record button toggles by comparing its own label with the "record" string. Starting a
 * take pauses and stops other playback through broadcasts and MusicService before startRecording
 * runs. Stopping a take freezes the chronometer display and releases the recorder. currentFileName
 * is set when a take starts, and both listen and the save dialog act on it, so they always refer
 * to the latest take.
 */
package com.mivovik.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.dao.HistoryDao;
import com.mivovik.common.PlayerState;
import com.mivovik.service.MusicService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every take is written with this suffix, and listenRecording uses the same value to rebuild
	 * the path.
	 */
	final String extension = ".amr";
	private Button tabFm, tabBoke, tabRecord, tabDownload, tabMainpage;
	private Button recordBtn, saveBtn, listBtn, resetBtn, listenBtn;
	private Chronometer chronometer;
	/**
	 * Non-null only while a take is running: startRecording creates it, and stopRecording or the
	 * failure path sets it back to null.
	 */
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
	 * hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Assigned only when storage is mounted in onCreate; startRecording checks sdCardMounted
	 * before it uses this.
	 */
	File recordDir;
	private boolean sdCardMounted;
	/**
	 * Length of the last take in milliseconds; it offsets the chronometer base when recording
	 * starts again.
	 */
	Long elapsedMillis = 0L;
	String elapsedText;
	String currentFileName = null;
	HistoryDao recordDao = new HistoryDao();
	EditText nameEdit;

	// 打开媒体文件
	private void openFile(File file) {
		// The system resolves which app handles ACTION_VIEW for this file URI and MIME type.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	// 根据文件后缀名获得对应的MIME类型（如 "audio/*"）。
	private String getMimeType(File file) {
		// 取出文件名后缀
		String subFileName = file.getName().substring(
				file.getName().lastIndexOf(".") + 1, file.getName().length());
		// Case is ignored, e.g. "a.MP3" gives "audio/*".
		String end = subFileName.toLowerCase();
		String type = "";
		if (end.equals("mp3") || end.equals("aac") || end.equals("amr")
				|| end.equals("mpeg") || end.equals("mp4")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	private void bindViews() {
		recordBtn = (Button) findViewById(R.id.record_btn);
		resetBtn = (Button) findViewById(R.id.record_reset);
		listenBtn = (Button) findViewById(R.id.record_listen);
		listBtn = (Button) findViewById(R.id.record_list);
		saveBtn = (Button) findViewById(R.id.record_save);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		tabFm = (Button) findViewById(R.id.main_tab_fm);
		tabBoke = (Button) findViewById(R.id.main_tab_boke);
		tabRecord = (Button) findViewById(R.id.main_tab_record);
		// The record tab gets the selected background and no click listener, so tapping it does
		// nothing on this screen.
		tabRecord.setBackgroundResource(R.drawable.home_btn_bg_d);
		tabDownload = (Button) findViewById(R.id.main_tab_download);
		tabMainpage = (Button) findViewById(R.id.main_tab_mainpage);
		recordBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		listenBtn.setOnClickListener(this);
		listBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		tabFm.setOnClickListener(this);
		tabBoke.setOnClickListener(this);
		tabDownload.setOnClickListener(this);
		tabMainpage.setOnClickListener(this);
	}

	// 开始录音
	private void startRecording() {
		try {
			// The MediaRecorder setup order (source, output format, encoder, output file, prepare,
			// start) is required; calling these out of order throws IllegalStateException, which
			// lands in the catch below.
			if (sdCardMounted) {
				currentFileName = generateFileName();
				File record = new File(recordDir, currentFileName
						+ extension);
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(record.getAbsolutePath());
				recorder.prepare();
				recorder.start();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.sdcard_not_found),
						1000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 开始失败（如麦克风被占用）：放掉录音机，界面回到未录音
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recordBtn.setText(getResources().getString(R.string.record));
			chronometer.stop();
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 停止录音
	private void stopRecording() {
		// Does nothing when no take is running, so reset and onDestroy can call it at any time.
		if (null != recorder) {
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (Exception e) {
				e.printStackTrace();
				// stop failed (e.g. right after start): the recorder is still freed.
				recorder.release();
				recorder = null;
			}
		}
	}

	// 重置录音
	private void resetRecording() {
		stopRecording();
		// Setting the base to now makes the display read zero before the chronometer is stopped.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.stop();
	}

	private String generateFileName() {
		// The name has second resolution, so takes started within the same second share a file
		// name; the fixed-width digits also sort takes by start time.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date(System.currentTimeMillis()));
	}

	// 试听，播放录音文件
	private void listenRecording() {
		// The path is rebuilt from currentFileName; before any take that is null, which gives
		// "null.amr", and nothing opens unless such a file exists.
		File file = new File(recordDir, currentFileName + extension);
		if (file != null) {
			if (file.exists()) {
				openFile(file);
			}
		}
	}

	public AlertDialog createSaveDialog() {
		// Confirm hands the click to RenameRecordListener for this activity, while cancel only
		// dismisses; the caller sets the content view before showing the dialog.
		return new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.dialog_title_tips))
				.setPositiveButton(
						getResources().getString(R.string.main_confirm),
						new RenameRecordListener(this))
				.setNegativeButton(
						getResources().getString(R.string.main_cancle), null)
				.create();
	}

	@Override
	public void onClick(View view) {
		Intent screenIntent = null;
		int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
		switch (view.getId()) {
		case R.id.main_tab_fm:
			screenIntent = new Intent(this, FMActivity.class).addFlags(flags);
			startActivity(screenIntent);
			break;
		case R.id.main_tab_boke:
			screenIntent = new Intent(this, BokeActivity.class).addFlags(flags);
			startActivity(screenIntent);
			break;
		case R.id.main_tab_download:
			screenIntent = new Intent(this, FollowActivity.class).addFlags(flags);
			startActivity(screenIntent);
			break;
		case R.id.main_tab_mainpage:
			screenIntent = new Intent(this, PersonPageActivity.class).addFlags(flags);
			startActivity(screenIntent);
			break;
		case R.id.record_btn:
			// The label sets the mode: it shows the record string when idle and the stop string
			// during a take.
			if (recordBtn.getText().equals(
					getResources().getString(R.string.record))) {
				recordBtn
						.setText(getResources().getString(R.string.stop));
				// The base is pushed back by elapsedMillis, so the display continues from the
				// previous take's length instead of zero.
				chronometer.setBase(SystemClock.elapsedRealtime()
						- elapsedMillis);
				chronometer.start();
				// Before the microphone opens, other audio is shut down: PlayerState is marked
				// paused, the pause and "com.mivovik.boke.play" stop broadcasts go out,
				// MusicService gets a stop action with an empty URL, and the service is stopped by
				// its action name.
				Intent mPauseIntent = new Intent(
						"change_mediaplay_status");
				mPauseIntent.putExtra("status",
						"pause");
				PlayerState.playState = 0;
				PlayerState.playing = false;
				this.sendBroadcast(mPauseIntent);
				// 关闭电台广播
				Intent intent = new Intent("com.mivovik.boke.play");
				intent.putExtra("status",
						"stop");
				this.sendBroadcast(intent);
				Intent musicIntent = new Intent(this, MusicService.class);
				musicIntent.putExtra("channelUrl", "");
				musicIntent.putExtra("action", "stop");
				PlayerState.playMode = 0;
				PlayerState.autoPlay = false;
				this.startService(musicIntent);
				this.stopService(new Intent("com.action.music.service"));
				startRecording();
			} else {
				// Stopping disables the record button until reset, and shows the four follow-up
				// buttons.
				recordBtn.setEnabled(false);
				resetBtn.setVisibility(View.VISIBLE);
				listenBtn.setVisibility(View.VISIBLE);
				listBtn.setVisibility(View.VISIBLE);
				saveBtn.setVisibility(View.VISIBLE);
				// The shown time is saved before the base reset so it can be written back after
				// the chronometer stops, keeping the take's length frozen on screen.
				elapsedText = chronometer.getText().toString();
				chronometer.setBase(SystemClock.elapsedRealtime());
				// The text is split on ":" as minutes and seconds; for example "02:15" gives 15 ×
				// 1000 + 2 × 60 × 1000 = 135000 ms, and "00:42" takes the else branch and gives
				// 42000 ms.
				if (Integer.valueOf(chronometer.getText().toString()
						.split(":")[0]) >= 1) {
					elapsedMillis = (long) (Double.parseDouble(chronometer
							.getText().toString().split(":")[1]) * 1000)
							+ (long) (Double.parseDouble(chronometer.getText()
									.toString().split(":")[0]) * 60 * 1000);
				} else {
					elapsedMillis = (long) (Double.parseDouble(chronometer
							.getText().toString().split(":")[1]) * 1000);
				}
				chronometer.stop();
				chronometer.setText(elapsedText);
				stopRecording();
			}
			break;
		case R.id.record_reset:
			// Reset hides reset, listen and save but leaves the list button visible.
			recordBtn.setEnabled(true);
			recordBtn
					.setText(getResources().getString(R.string.record));
			resetBtn.setVisibility(View.GONE);
			listenBtn.setVisibility(View.GONE);
			saveBtn.setVisibility(View.GONE);
			resetRecording();
			break;
		case R.id.record_listen:
			listenRecording();
			break;
		case R.id.record_list:
			// Opens the recordings list without finishing this screen.
			screenIntent = new Intent(this, RecordListActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(screenIntent);
			break;
		case R.id.record_save:
			// The name field is pre-filled with the current take's name and kept in a field, so it
			// stays reachable after this method returns.
			nameEdit = new EditText(RecordActivity.this);
			nameEdit.setGravity(Gravity.LEFT);
			nameEdit.setText(currentFileName);
			nameEdit.setOnClickListener(new ClearTextListener(this));
			FrameLayout layout = new FrameLayout(RecordActivity.this);
			// The name field fills the dialog's width.
			layout.addView(nameEdit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			AlertDialog dialog = createSaveDialog();
			dialog.setView(layout);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record);
		// Adds this screen to the shared BaseActivity.activities list.
		BaseActivity.activities.add(this);

		// Checked once at creation; startRecording relies on this flag instead of checking storage
		// again.
		sdCardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardMounted) {
			// The folder FM/record sits under the external storage root and is created with its
			// parent folders if it is missing.
			String recordPath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/FM/record";
			recordDir = new File(recordPath);
			if (!recordDir.exists()) {
				recordDir.mkdirs();
			}
		}
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// 离开界面时停止录音，放掉录音机和麦克风
		stopRecording();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: presses at 0 ms and 1500 ms open the exit dialog, while presses
		// 2500 ms apart only repeat the hint.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(
						this,
						getResources().getString(R.string.pressbackkey),
						150).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			return true;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
