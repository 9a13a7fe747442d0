/*
 * Gives Robolectric tests one place to control what lies outside the app. This covers a single
 * StubServer shared by every test in the JVM, requests posted to it directly, location, geocoder
 * answer and media durations. It also builds the activities and services the app starts, which
 * tests drive through next and nextService. Timing helpers run the main looper and wait for
 * background threads. Tests call server() before the app sends a request, and settle or waitFor
 * after steps that start loaders.
 */
package com.mivovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mivovik.server.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a test or run: the stand-in server, the media the players see, and starting
 * the activities and services that the app asks for (Robolectric only records them).
 */
public final class Host {
	/**
	 * Created lazily by server() and kept for the life of the JVM; settle reads whether it is
	 * still null to choose its lock.
	 */
	private static StubServer server;

	private Host() {
	}

	/** Starts the stand-in server once and points RequestFactory's setting at it (again on each call). */
	public static StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				// Start failures become unchecked, so a test fails at its first server() call.
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("mivovik.server", server.baseUrl());
		return server;
	}

	/** Posts one request packet (ApiRequestBuilder) to the stand-in server, as the app does; the reply. */
	public static org.json.JSONObject ask(byte[] packet) {
		try {
			// The same factory the app uses, so the request goes wherever server() last pointed
			// the property; call server() first.
			org.apache.http.client.methods.HttpPost post = com.mivovik.packet.RequestFactory.createRequest();
			post.setEntity(new org.apache.http.entity.ByteArrayEntity(packet));
			// The reply body is read as UTF-8 and must be a JSON object; a non-object reply or a
			// network error becomes IllegalStateException.
			return new org.json.JSONObject(org.apache.http.util.EntityUtils.toString(
					new org.apache.http.impl.client.DefaultHttpClient().execute(post).getEntity(), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An empty app database for this test: DatabaseManager keeps open the one it opened first. */
	public static void freshDatabase() {
		// Setting the field reflectively to null makes DatabaseManager open a new database on next
		// use, so call this before the app touches the database in a test.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.mivovik.db.DatabaseManager.class, "instance", null);
	}

	/** The device's last known location, which the geocoder names adminArea (a province). */
	public static void place(double latitude, double longitude, String adminArea) {
		// The geocoder's answer is static and stays until the next place call.
		HostGeocoder.adminArea = adminArea;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Enabling GPS and setting its last known fix lets getLastKnownLocation for GPS return
		// this location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Every media source plays for the given time, prepared after 10 ms. */
	public static void media(int durationMs) {
		// Applies to every data source regardless of path, until replaced by another call.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(durationMs, 10));
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start, postCreate, resume and visible, so
		// its views exist on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Builds the activity the app started last; null when it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		// The intent is taken off the shadow's queue, so each started activity is built at most
		// once; an intent without a component yields null.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return start(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the service the app started next and hands it the start intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T nextService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null) {
			return null;
		}
		// An intent with no component is resolved through the package manager to the declared
		// service class.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: resolve(intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(name);
			// startCommand(0, 1) passes no flags and start id 1, as for a first start.
			return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the intent the app started next to the running service, as Android does. */
	public static void command(Service running) {
		// Start id 2 marks a later command to a service already created. The intent comes off the
		// same queue, so call this after the app's startService.
		running.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 2);
	}

	private static String resolve(Intent intent) {
		ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
		// Only the class name is used.
		return info.serviceInfo.name;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the main looper's clock, running what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for background threads (loaders, downloads), running the main looper meanwhile. */
	public static void waitFor(BooleanSupplier done) {
		// Polls every 20 ms for up to 15 s. Idling on each pass lets messages posted by background
		// threads run, which may be what makes done true.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last idle runs whatever was posted between the final idle and the check that ended the
		// loop.
		idle();
	}

	/**
	 * Runs a step while the server holds its answers (a network slower than the screen), then
	 * waits for the threads the step started (loaders, downloads) and runs what they posted.
	 */
	public static <T> T settle(java.util.function.Supplier<T> step) {
		// Taken before the step, so only threads the step starts are joined later.
		java.util.Set<Thread> before = threads();
		T result;
		// The step and its first idle run holding the server's monitor; with no server started,
		// Host.class is locked instead, so the step still runs.
		synchronized (server != null ? server : Host.class) {
			result = step.get();
			idle();
		}
		// After the lock is released, join waits for the new threads, and idle then delivers what
		// they posted.
		join(before);
		idle();
		return result;
	}

	/** The threads running now. */
	public static java.util.Set<Thread> threads() {
		// Thread uses identity equality, so contains matches the very same thread objects.
		return new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
	}

	/** Waits (at most 15 s each) for the app's threads started since before to end. */
	public static void join(java.util.Set<Thread> before) {
		try {
			for (Thread t : threads()) {
				// Only threads with the JVM's default "Thread-N" names, given to threads created
				// without a name, are joined; named framework threads are skipped.
				if (!before.contains(t) && t.getName().startsWith("Thread-")) {
					// A thread still running after 15 s is left running without error, and the
					// test continues.
					t.join(15000);
				}
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
