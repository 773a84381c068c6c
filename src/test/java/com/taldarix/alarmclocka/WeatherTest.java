package com.taldarix.alarmclocka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The weather jobs against the weather stand-in on this machine, serving stubs/weather/stations.csv. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void standIn() throws Exception {
		Host.startWeatherStandIn();
		// 14:00 makes every test a daytime one unless it sets its own clock, as the landscape test
		// does with 22:00 to get the night icon.
		Host.setClock(2026, 12, 12, 14, 0, 0);
	}

	/** Starts the main screen near London (broken clouds, 283.7 K, 1012 hPa, wind 4.1) and waits for its weather. */
	static MainActivity startInLondon() throws Exception {
		Host.giveLocation(51.50, -0.12);
		MainActivity activity = Host.show(Robolectric.setupActivity(MainActivity.class));
		Host.waitForWeather();
		return activity;
	}

	/** Starts the extended weather screen that a tap opened and reads the given text views. */
	static String texts(Intent opened, int... ids) {
		// Building the activity with the tapped intent hands it whatever the tap put in that
		// intent; each text is followed by '|', so expected strings end with one too.
		ExtendedWeatherActivity screen = Robolectric.buildActivity(ExtendedWeatherActivity.class, opened).setup().get();
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			shown.append(((TextView) screen.findViewById(id)).getText()).append('|');
		}
		return shown.toString();
	}

	@Test
	public void theWidgetShowsTheWeatherAtTheLastKnownLocation() throws Exception {
		startInLondon();
		TextView city = (TextView) MainActivity.weatherWidget.findViewById(R.id.city_view);
		assertEquals("London\nbroken clouds\n11 \u00B0C", city.getText().toString());
		assertEquals(View.VISIBLE, MainActivity.weatherIcon.getVisibility());
		assertEquals(R.drawable.sun_cloudy, MainScreenTest.backgroundOf(MainActivity.weatherIcon)); // 803 at two in the afternoon
	}

	@Test
	public void withoutALocationTheWidgetIsLeftAsItIs() {
		// weatherTask is static, so it may still hold a task from an earlier test; clearing it
		// lets the null check below show that no fetch started here.
		MainActivity.weatherTask = null;
		Host.show(Robolectric.setupActivity(MainActivity.class));
		Host.pass(1);
		assertNull(MainActivity.weatherTask); // no fetch was started
		assertEquals(View.INVISIBLE, MainActivity.weatherWidget.findViewById(R.id.city_view).getVisibility());
		assertEquals(View.VISIBLE, MainActivity.hoursView.getVisibility());
	}

	@Test
	public void anErrorAnswerIsToldAndLeavesTheWidgetAsItIs() throws Exception {
		Host.serveWeather(Files.createTempFile("no-stations", ".csv").toString()); // answers 401
		try {
			startInLondon();
		} finally {
			Host.serveWeather("stubs/weather/stations.csv");
		}
		assertFalse(MainActivity.weatherTask.isCancelled()); // AsyncTask cancels a task whose doInBackground threw
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, MainActivity.weatherWidget.findViewById(R.id.city_view).getVisibility());
	}

	@Test
	public void aTapOnTheIconOpensTheExtendedWeatherInPortrait() throws Exception {
		MainActivity activity = startInLondon();
		MainActivity.weatherIcon.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExtendedWeatherActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("London|broken clouds|11 \u00B0C|1012 hPa|4.1 mph|", texts(opened, R.id.current_weather_city,
				R.id.current_day_information_text, R.id.current_day_thermometer_text, R.id.current_day_pressure_text,
				R.id.current_day_wind_text));
		assertEquals(R.drawable.extended_sun_cloudy, MainScreenTest.backgroundOf(ExtendedWeatherActivity.weatherIcon));
	}

	@Test
	@Config(qualifiers = "land")
	public void theExtendedWeatherInLandscape() throws Exception {
		// 22:00 is night, so the same broken-clouds code 803 gets the moon-and-cloud picture
		// rather than sun_cloudy.
		Host.setClock(2026, 12, 12, 22, 0, 0);
		MainActivity activity = startInLondon();
		MainActivity.weatherIcon.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("London|broken clouds|11 \u00B0C|1012 hPa|4.1 mph|", texts(opened, R.id.h_current_weather_city,
				R.id.h_current_day_information_text, R.id.h_current_day_thermometer_text, R.id.h_current_day_pressure_text,
				R.id.h_current_day_wind_text));
		assertEquals(R.drawable.extended_mooncloudy, MainScreenTest.backgroundOf(ExtendedWeatherActivity.weatherIcon));
	}

	@Test
	public void theIconFollowsTheConditionCodeAndTheHour() throws Exception {
		MainActivity activity = startInLondon();
		// Each row is condition code, hour and the expected drawable; code 800 gives moon at hour
		// 7 but sun at 12, and 801 at 20 gives mooncloudy.
		Object[][] cases = { { "211", 14, R.drawable.thunderstorm }, { "300", 14, R.drawable.drizzle },
				{ "500", 14, R.drawable.rain }, { "511", 14, R.drawable.drizzle }, { "600", 14, R.drawable.snow },
				{ "721", 14, R.drawable.atmospheric_conditions }, { "800", 7, R.drawable.moon },
				{ "800", 12, R.drawable.sun_indicator }, { "801", 20, R.drawable.mooncloudy },
				{ "903", 14, R.drawable.snow }, { "904", 14, R.drawable.sun_indicator },
				{ "905", 14, R.drawable.atmospheric_conditions }, { "906", 14, R.drawable.hail }, { "960", 14, R.drawable.storm } };
		for (Object[] c : cases) {
			MainActivity.weatherCode = (String) c[0];
			// Setting the hour field directly lets setWeatherIcon choose between day and night
			// pictures without moving the host clock.
			MainActivity.currentTime.hour = (Integer) c[1];
			activity.setWeatherIcon();
			assertEquals(c[0] + " at " + c[1], c[2], MainScreenTest.backgroundOf(MainActivity.weatherIcon));
		}
	}

	@Test
	public void kelvinIsConvertedAndRoundedToTheNearestDegree() throws Exception {
		MainActivity activity = startInLondon();
		TextView city = (TextView) activity.findViewById(R.id.city_view);
		String answer = "{\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\"}],"
				+ "\"main\":{\"temp\":%s,\"pressure\":1000,\"temp_min\":1,\"temp_max\":1},\"wind\":{\"speed\":1,\"deg\":0},\"name\":\"X\"}";
		// Each pair is kelvin and the expected shown degrees: 273.15 gives 0, 274.65 gives 1.5
		// shown as 2, 270.85 gives -2.3 shown as -2, and 303.5 gives 30.35 shown as 30.
		String[][] cases = { { "273.15", "0" }, { "274.65", "2" }, { "270.85", "-2" }, { "303.5", "30" } };
		for (String[] c : cases) {
			// showWeather is fed the answer directly, skipping the network, and only the
			// temperature differs from one case to the next.
			MainActivity.weatherTask.showWeather(String.format(answer, c[0]));
			assertEquals(c[0], "X\nclear sky\n" + c[1] + " \u00B0C", city.getText().toString());
		}
	}
}
