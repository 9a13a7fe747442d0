/*
 * Drives the login, register, edit-profile and third-party sign-in screens against the test
 * server. It checks what lands in the defaultUser and weiBoLoginPreference preferences and on the
 * server. setUp starts the server and clears both preference files, and scenarios clear them again
 * before switching user. pickHead plays the picker and crop results back into the register screen,
 * while MediaStoreProvider answers the camera path's request for an output file.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final String HINT = "请填写用户名和密码，两次密码须一致";

	/** The device's media store, which names a file the camera will write by the file's own uri. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Answers any call by wrapping the path passed as arg in a file uri under EXTRA_STREAM;
		 * method and extras are ignored.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * The other operations are inert: no rows, no type, no uri, and zero rows changed.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// The server must be up before any screen sends a request.
		Host.server();
		clearPrefs();
	}

	@Test
	public void loginWithKnownAccountSavesItAndOpensPersonPage() throws Exception {
		LoginActivity a = Host.start(LoginActivity.class);
		// A name of one space counts as empty. After a 300 ms pause and an idle, exactly one
		// toast, the input hint, must have been shown.
		login(a, " ", "123456");
		Thread.sleep(300);
		Host.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请输入正确的用户名和密码", ShadowToast.getTextOfLatestToast());
		login(a, "xiaoming", "bad");
		// A wrong password gets its toast asynchronously, and no activity is started.
		Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		login(a, "xiaoming", "123456");
		// peek leaves the intent queued so the next line can read and consume it.
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(PersonPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences p = prefs();
		assertEquals("xiaoming 小明 123456", p.getString("accountName", "") + " " + p.getString("accountNickName", "")
				+ " " + p.getString("accountPassword", ""));
		// accountLogo holds a url the server serves, so downloading it must yield bytes.
		assertTrue(NetUtils.downloadBytes(p.getString("accountLogo", "")).length > 0);
	}

	@Test
	public void registerSendsHeadImageFromGalleryAndCamera() throws Exception {
		Host.start(LoginActivity.class).findViewById(R.id.lg_register).performClick();
		RegisterActivity r = Host.next();
		fill(r, "newbie", "新人", "pw12");
		// The gallery pass crops a 16x16 bitmap and the camera pass the 24x24 head. The server's
		// image matching head therefore shows the later camera crop replaced the gallery one.
		Bitmap head = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		Uri picked = Uri.parse("content://media/external/images/1");
		Intent crop = pickHead(r, 0, Intent.ACTION_GET_CONTENT, new Intent().setData(picked), Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		// The crop request carries the picked content uri as its data.
		assertEquals(picked, crop.getData());
		// The camera path needs mounted external storage and a media store provider to name its
		// output file; both are set up only for the camera pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		pickHead(r, 1, MediaStore.ACTION_IMAGE_CAPTURE, new Intent(), head);
		r.findViewById(R.id.confirm_btn).performClick();
		Host.waitFor(r::isFinishing);
		assertEquals("newbie 新人", prefs().getString("accountName", "") + " " + prefs().getString("accountNickName", ""));
		JSONObject me = Host.ask(new ApiRequestBuilder().buildLoginRequest("newbie", "pw12"));
		assertEquals(100, me.getInt("response_result"));
		// The stored avatar must be byte-identical to head encoded as PNG.
		assertArrayEquals(NetUtils.bitmapToPng(head), NetUtils.downloadBytes(me.getString("account_image")));
	}

	@Test
	public void editFromPersonPageChangesNicknameAndPhoneOnlyAndRegisterWithoutHeadKeepsOwnAvatar() throws Exception {
		// The avatar is fetched before editing so it can be compared after the edit.
		byte[] avatar = NetUtils.downloadBytes(Host.ask(new ApiRequestBuilder().buildLoginRequest("djwang", "wang888"))
				.getString("account_image"));
		prefs().edit().putString("accountName", "djwang").putString("accountNickName", "王主播")
				.putString("accountPassword", "wang888").commit();
		// setup runs the activity through create, start and resume; the controller is kept so the
		// page can be paused and resumed later.
		ActivityController<PersonPageActivity> page = Robolectric.buildActivity(PersonPageActivity.class).setup();
		page.get().findViewById(R.id.personal_info_img).performClick();
		RegisterActivity u = Host.next();
		// The edit form opens filled in: the account name, the nickname in the username field, and
		// the password in password_again.
		assertEquals("djwang 王主播 wang888", text(u, R.id.account_info) + " " + text(u, R.id.username) + " "
				+ text(u, R.id.password_again));
		set(u, R.id.username, "王老师");
		set(u, R.id.phone_number, "13900000009");
		u.findViewById(R.id.confirm_btn).performClick();
		Host.waitFor(u::isFinishing);
		JSONObject dj = Host.server().account("djwang");
		// Email and info must be unchanged, so the edit may send only nickname and phone.
		assertEquals("王老师 13900000009 djwang@example.com 每天早上见", dj.getString("nickname") + " " + dj.getString("phone")
				+ " " + dj.getString("email") + " " + dj.getString("info"));
		assertArrayEquals(avatar, NetUtils.downloadBytes(Host.ask(new ApiRequestBuilder().buildLoginRequest("djwang",
				"wang888")).getString("account_image")));
		// Pausing and resuming the page makes it show the new nickname.
		page.pause().resume();
		assertEquals("王老师", text(page.get(), R.id.user_nick));

		clearPrefs();
		RegisterActivity r = Host.start(RegisterActivity.class);
		fill(r, "nohead", "无头像", "pw34");
		r.findViewById(R.id.confirm_btn).performClick();
		Host.waitFor(r::isFinishing);
		JSONObject me = Host.ask(new ApiRequestBuilder().buildLoginRequest("nohead", "pw34"));
		assertEquals("无头像", me.getString("account_nickname"));
		// ImageIO must decode the avatar, so registering with no head still stores a real image.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(NetUtils.downloadBytes(me.getString("account_image")))));
	}

	@Test
	public void weiboAndQqSignInFromAccountAndLoginScreensOpenPersonPage() {
		// Each sign-in starts from cleared preferences, then checks the saved token, the account
		// name and the nickname on the person page; both services are tried from each screen.
		signIn(WelcomeActivity.class, R.id.weibo_login_btn, "1850000001", "微博用户1850000001");
		signIn(AccountActivity.class, R.id.qq_login_btn, "2850000001", "QQ用户2850000001");
		signIn(LoginActivity.class, R.id.qq_login_btn, "2850000001", "QQ用户2850000001");
		signIn(LoginActivity.class, R.id.weibo_login_btn, "1850000001", "微博用户1850000001");
		// With the last sign-in still saved, opening the login screen goes straight on to the
		// person page.
		Host.start(LoginActivity.class);
		assertEquals(PersonPageActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		// the authorization screen pauses the account screen before its answer comes back
		clearPrefs();
		ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
		c.get().findViewById(R.id.weibo_login_btn).performClick();
		// A pause before the answer must not finish the screen. After resume and idle the account
		// is saved, and the next pause finishes it.
		c.pause();
		assertFalse(c.get().isFinishing());
		c.resume();
		Host.idle();
		assertEquals("1850000001", prefs().getString("accountName", ""));
		c.pause();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void registerFormRefusesEmptyFieldsAndDifferentPasswordsWithoutSending() throws Exception {
		RegisterActivity r = Host.start(RegisterActivity.class);
		// Four forms: all fields empty, blank passwords, a missing repeat, and a different repeat;
		// each must give the same hint.
		String[][] forms = { { "", "", "" }, { "nobody", "  ", "  " }, { "nobody", "a1", "" }, { "nobody", "a1", "a2" } };
		for (String[] f : forms) {
			// Resetting per form makes the latest toast this form's own, and leaves only the last
			// form's toast in shownToastCount.
			ShadowToast.reset();
			set(r, R.id.username, f[0]);
			set(r, R.id.password, f[1]);
			set(r, R.id.password_again, f[2]);
			r.findViewById(R.id.confirm_btn).performClick();
			Host.idle();
			assertEquals(HINT, ShadowToast.getTextOfLatestToast());
		}
		Thread.sleep(300);
		Host.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		// Error code 560 for a login as nobody shows that none of the refused forms created the
		// account.
		assertEquals(560, Host.ask(new ApiRequestBuilder().buildLoginRequest("nobody", "a1")).getInt("response_error_code"));
	}

	private static void signIn(Class<? extends Activity> screen, int button, String uid, String nick) {
		clearPrefs();
		Activity a = Host.start(screen);
		// From the welcome screen, the FM screen started at the animation's end is discarded, and
		// the account screen must come next.
		if (a instanceof WelcomeActivity) {
			shadowOf(Host.app()).getNextStartedActivity(); // FMActivity, at the welcome animation's end
			a = Host.next();
			assertEquals(AccountActivity.class, a.getClass());
		}
		a.findViewById(button).performClick();
		Host.idle();
		// The sign-in must store a non-empty access_token and expires_in.
		SharedPreferences token = Host.app().getSharedPreferences("weiBoLoginPreference", 0);
		assertTrue(token.getString("access_token", "").length() > 0 && token.getString("expires_in", "").length() > 0);
		assertEquals(uid, prefs().getString("accountName", ""));
		PersonPageActivity page = Host.next();
		ListView list = page.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(nick, text(page, R.id.user_nick));
	}

	private static Intent pickHead(RegisterActivity r, int item, String action, Intent result, Bitmap head) {
		r.findViewById(R.id.switch_face_rl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		new Instrumentation().callActivityOnPause(r); // the picker covers the form
		ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		// The request code equals the dialog item: 0 for ACTION_GET_CONTENT, 1 for image capture.
		// Joining action and code checks both at once.
		assertEquals(action + item, pick.intent.getAction() + pick.requestCode);
		shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, result);
		ShadowActivity.IntentForResult crop = shadowOf(r).getNextStartedActivityForResult();
		// The crop always comes back under request code 2.
		assertEquals(2, crop.requestCode);
		if (item == 1) {
			// For the camera, the crop must work on the very file the capture was told to write.
			assertEquals(pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		}
		// The crop result carries the head bitmap under the data extra.
		shadowOf(r).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
		new Instrumentation().callActivityOnResume(r);
		return crop.intent;
	}

	private static void login(LoginActivity a, String name, String password) {
		set(a, R.id.lg_name_etext, name);
		set(a, R.id.lg_pwd_etext, password);
		a.findViewById(R.id.lg_btn).performClick();
	}

	private static void fill(RegisterActivity r, String name, String nickname, String password) {
		set(r, R.id.account_info, name);
		set(r, R.id.username, nickname);
		set(r, R.id.password, password);
		set(r, R.id.password_again, password);
	}

	static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return Host.app().getSharedPreferences("defaultUser", 0);
	}

	/**
	 * Clears the account and the sign-in token alike, so no earlier sign-in carries into the next
	 * scenario.
	 */
	static void clearPrefs() {
		prefs().edit().clear().commit();
		Host.app().getSharedPreferences("weiBoLoginPreference", 0).edit().clear().commit();
	}
}
