package com.taldarix.alarmclocka;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine, where Robolectric is its host (README: mvn -q test -Dtest=StartApp).
 * It serves the sample weather stations, gives the host a last known location near Stockholm,
 * starts the manifest's launcher activity, lets the clock tick a few seconds, prints the time that
 * the digit views show and saves a picture of the window as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The host's clock shows this machine's time.
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Host.startWeatherStandIn();
		// The location is set before the activity is built; WeatherTest shows that a start without
		// one fetches no weather.
		Host.giveLocation(59.33, 18.07);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage gives null when no activity has a launcher filter, and then
		// this line throws before anything starts.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so the clock and the
		// weather fetch are running when it returns.
		Activity activity = Host.show(Robolectric.buildActivity(launcher, launch).setup().get());
		Host.waitForWeather();
		Host.pass(3);
		System.out.println("The clock shows " + MainActivity.hoursView.getText() + ":" + MainActivity.minutesView.getText()
				+ ":" + MainActivity.secondsView.getText() + "; weather: " + MainActivity.weatherWidget.isShown() + " "
				+ ((android.widget.TextView) activity.findViewById(R.id.city_view)).getText().toString().replace('\n', ' '));
		Host.savePicture(activity, "target/main-screen.png");
		System.out.println("Saved a picture of the window as target/main-screen.png");
	}
}
