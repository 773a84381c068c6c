package com.taldarix.alarmclocka;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import weather.WeatherStandIn;

/**
 * The host's part that the app's start and its tests share: the weather stand-in on this machine,
 * a last known location, the passing of time and a picture of a window.
 */
class Host {

	/**
	 * Does the window manager's part that Robolectric leaves out: it tells the activity's window
	 * that the app is visible, so that the window's views, and so its chronometers, are shown.
	 */
	static <T extends Activity> T show(T activity) {
		((android.view.ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
		// This runs what becoming visible posts, such as the chronometers' first tick, before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The items of the activity's options menu, and whether it is open. */
	static MenuBuilder optionsMenu(Activity activity, boolean[] open) throws ReflectiveOperationException {
		// getPanelState is not public on the window class, so it is reached by reflection.
		Method getPanelState = activity.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		getPanelState.setAccessible(true);
		Object panel = getPanelState.invoke(activity.getWindow(), Window.FEATURE_OPTIONS_PANEL, false);
		Field isOpen = panel.getClass().getDeclaredField("isOpen"), menu = panel.getClass().getDeclaredField("menu");
		isOpen.setAccessible(true);
		menu.setAccessible(true);
		// open is a one-element array used as an out value, since the method already returns the
		// menu.
		open[0] = isOpen.getBoolean(panel);
		return (MenuBuilder) menu.get(panel);
	}

	/** Opens the options menu and chooses its item of the given order, as a user does. */
	static void chooseMenuItem(Activity activity, int order) throws ReflectiveOperationException {
		activity.openOptionsMenu();
		MenuBuilder menu = optionsMenu(activity, new boolean[1]);
		// Items are matched by order rather than id. The main screen's orders run 100 to 500 in
		// steps of 100.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getOrder() == order) {
				menu.performItemAction(menu.getItem(i), 0);
				// Idling lets the item's effect, such as a started activity or a shown dialog,
				// land before the caller checks.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item of order " + order);
	}

	/** Serves stubs/weather/stations.csv over HTTPS on 127.0.0.1:443, once for the whole JVM. */
	static void startWeatherStandIn() throws Exception {
		// A system property, since each Robolectric sandbox loads this class anew.
		if (System.getProperties().get("weather.standin") == null) {
			serveWeather("stubs/weather/stations.csv");
		}
	}

	/** Serves the given stations file over HTTPS on 127.0.0.1:443, in place of the stand-in there. */
	static void serveWeather(String stations) throws Exception {
		// Removing and stopping any earlier server first frees port 443. stop(0) does not wait for
		// open exchanges.
		HttpServer running = (HttpServer) System.getProperties().remove("weather.standin");
		if (running != null) {
			running.stop(0);
		}
		System.getProperties().put("weather.standin", new WeatherStandIn(Paths.get(stations)).start(443));
	}

	static void giveLocation(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The location is stamped with the current clock time so it reads as fresh.
		location.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	/** Runs the main looper until the weather task has shown its result, 10 s at most. */
	static void waitForWeather() throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s cap. It returns without failing if the task has not
		// finished, leaving that to the caller.
		for (int i = 0; i < 200 && MainActivity.weatherTask.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sets the host's wall clock, which only runs forward, to the given local time. */
	static void setClock(int year, int month, int day, int hour, int minute, int second) {
		// The month is 1 to 12, as LocalDateTime takes it. The local time zone turns the time into
		// epoch milliseconds.
		android.os.SystemClock.setCurrentTimeMillis(java.time.LocalDateTime.of(year, month, day, hour, minute, second)
				.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/** Lets the main looper's clock run on, so that the chronometers tick. */
	static void pass(int seconds) {
		// This is looper time, not real time. Every task due within it runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Draws the activity's window into a PNG file. */
	static void savePicture(Activity activity, String file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// The window is measured at exactly MainActivity's screen size, so the picture has that
		// size whatever the window's own layout.
		decor.measure(View.MeasureSpec.makeMeasureSpec(MainActivity.screenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(MainActivity.screenHeight, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			// The quality of 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
