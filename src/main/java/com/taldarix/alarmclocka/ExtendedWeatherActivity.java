/*
 * Shows a full-screen detail view of the current weather, read from static fields of MainActivity.
 * onCreate picks a portrait or landscape layout by orientation and measures the screen with
 * measureScreen. It then sizes the header and main icon and calls sizeHomeWeatherViews or
 * initHorizontalViews, which find the text views and size them as fractions of the screen height.
 * setWeatherIcon picks a drawable from the weather code and hour, and the text views receive the
 * city, description, temperature, pressure and wind values. The view fields are static and are
 * reassigned on each creation.
 */
package com.taldarix.alarmclocka;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ExtendedWeatherActivity extends Activity {
	/**
	 * Filled by findViewById in onCreate and the sizing methods; setWeatherIcon reads weatherIcon,
	 * so that view must be found first.
	 */
	static ImageView weatherIcon, homeWeatherIcon, informationIcon, thermometerIcon, pressureIcon, windIcon;
	TextView dayHeader;
	static TextView cityText, dayInfoText, thermometerText, pressureText,
	windText;
	/**
	 * Copy of Build.VERSION.SDK_INT, which measureScreen reads to choose how to measure the
	 * display.
	 */
	static int sdkVersion;
	/**
	 * Screen size in pixels and the display density factor, filled by measureScreen and used by
	 * every sizing calculation here.
	 */
	static double screenWidth, screenHeight, density;

	/**
	 * Finds the portrait layout's views and makes each small icon a square, and each text row a
	 * strip, one eighth of the screen height; on a 1920-pixel-high screen that is 240 pixels. The
	 * layout params are changed in place during onCreate, before the views are first laid out.
	 */
	public void sizeHomeWeatherViews() {
		homeWeatherIcon = (ImageView) findViewById(R.id.current_weather_home);
		RelativeLayout.LayoutParams homeWeatherIconParams = (RelativeLayout.LayoutParams) homeWeatherIcon
				.getLayoutParams();
		homeWeatherIconParams.height = (int) (screenHeight / 8);
		homeWeatherIconParams.width = (int) (screenHeight / 8);
		cityText = (TextView) findViewById(R.id.current_weather_city);
		RelativeLayout.LayoutParams cityTextParams = (RelativeLayout.LayoutParams) cityText
				.getLayoutParams();
		cityTextParams.height = (int) (screenHeight / 8);
		informationIcon = (ImageView) findViewById(R.id.current_weather_information);
		RelativeLayout.LayoutParams informationIconParams = (RelativeLayout.LayoutParams) informationIcon
				.getLayoutParams();
		informationIconParams.height = (int) (screenHeight / 8);
		informationIconParams.width = (int) (screenHeight / 8);
		dayInfoText = (TextView) findViewById(R.id.current_day_information_text);
		RelativeLayout.LayoutParams dayInfoTextParams = (RelativeLayout.LayoutParams) dayInfoText
				.getLayoutParams();
		dayInfoTextParams.height = (int) (screenHeight / 8);
		thermometerIcon = (ImageView) findViewById(R.id.current_weather_thermometer);
		RelativeLayout.LayoutParams thermometerIconParams = (RelativeLayout.LayoutParams) thermometerIcon
				.getLayoutParams();
		thermometerIconParams.height = (int) (screenHeight / 8);
		thermometerIconParams.width = (int) (screenHeight / 8);
		thermometerText = (TextView) findViewById(R.id.current_day_thermometer_text);
		RelativeLayout.LayoutParams thermometerTextParams = (RelativeLayout.LayoutParams) thermometerText
				.getLayoutParams();
		thermometerTextParams.height = (int) (screenHeight / 8);
		pressureIcon = (ImageView) findViewById(R.id.current_weather_pressure);
		RelativeLayout.LayoutParams pressureIconParams = (RelativeLayout.LayoutParams) pressureIcon
				.getLayoutParams();
		pressureIconParams.height = (int) (screenHeight / 8);
		pressureIconParams.width = (int) (screenHeight / 8);
		pressureText = (TextView) findViewById(R.id.current_day_pressure_text);
		RelativeLayout.LayoutParams pressureTextParams = (RelativeLayout.LayoutParams) pressureText
				.getLayoutParams();
		pressureTextParams.height = (int) (screenHeight / 8);
		windIcon = (ImageView) findViewById(R.id.current_weather_wind);
		RelativeLayout.LayoutParams windIconParams = (RelativeLayout.LayoutParams) windIcon
				.getLayoutParams();
		windIconParams.height = (int) (screenHeight / 8);
		windIconParams.width = (int) (screenHeight / 8);
		windText = (TextView) findViewById(R.id.current_day_wind_text);
		RelativeLayout.LayoutParams windTextParams = (RelativeLayout.LayoutParams) windText
				.getLayoutParams();
		windTextParams.height = (int) (screenHeight / 8);
	}

	/**
	 * Gives all five text views the same size in scaled pixels, computed as width / (4 × density)
	 * × factor; for a 1080-pixel width at density 3.0 and factor 0.17 that is 1080 / 12 × 0.17 =
	 * 15.3. Call it only after the text views have been found.
	 */
	public void scaleTextSizes(double scaleFactor) {
		cityText.setTextSize((float) ((screenWidth / (4 * density)) * scaleFactor));
		dayInfoText.setTextSize((float) ((screenWidth / (4 * density)) * scaleFactor));
		thermometerText.setTextSize((float) ((screenWidth / (4 * density)) * scaleFactor));
		pressureText.setTextSize((float) ((screenWidth / (4 * density)) * scaleFactor));
		windText.setTextSize((float) ((screenWidth / (4 * density)) * scaleFactor));
	}

	/**
	 * Landscape counterpart of sizeHomeWeatherViews: finds the h_ text views, gives each a height
	 * of one eighth of the screen and scales their text; no small icons are sized here.
	 */
	public void initHorizontalViews() {
		cityText = (TextView) findViewById(R.id.h_current_weather_city);
		RelativeLayout.LayoutParams cityTextParams = (RelativeLayout.LayoutParams) cityText
				.getLayoutParams();
		cityTextParams.height = (int) (screenHeight / 8);
		dayInfoText = (TextView) findViewById(R.id.h_current_day_information_text);
		RelativeLayout.LayoutParams dayInfoTextParams = (RelativeLayout.LayoutParams) dayInfoText
				.getLayoutParams();
		dayInfoTextParams.height = (int) (screenHeight / 8);
		thermometerText = (TextView) findViewById(R.id.h_current_day_thermometer_text);
		RelativeLayout.LayoutParams thermometerTextParams = (RelativeLayout.LayoutParams) thermometerText
				.getLayoutParams();
		thermometerTextParams.height = (int) (screenHeight / 8);
		pressureText = (TextView) findViewById(R.id.h_current_day_pressure_text);
		RelativeLayout.LayoutParams pressureTextParams = (RelativeLayout.LayoutParams) pressureText
				.getLayoutParams();
		pressureTextParams.height = (int) (screenHeight / 8);
		windText = (TextView) findViewById(R.id.h_current_day_wind_text);
		RelativeLayout.LayoutParams windTextParams = (RelativeLayout.LayoutParams) windText
				.getLayoutParams();
		windTextParams.height = (int) (screenHeight / 8);
		scaleTextSizes(0.17);
	}

	/**
	 * Picks the main icon from the first character of MainActivity.weatherCode, and for some codes
	 * from the full code or the hour. The code must have at least one character, or two when it
	 * starts with '5', or charAt throws; a first character not matched below leaves the background
	 * unchanged.
	 */
	public void setWeatherIcon() {
		if (MainActivity.weatherCode.charAt(0) == '2') {
			weatherIcon.setBackgroundResource(R.drawable.extended_thunderstorm);
		} else if (MainActivity.weatherCode.charAt(0) == '3') {
			weatherIcon.setBackgroundResource(R.drawable.extended_drizzle);
		} else if (MainActivity.weatherCode.charAt(0) == '5') {
			// Codes starting "50" show rain; any other '5' code shows drizzle.
			if (MainActivity.weatherCode.charAt(1) == '0') {
				weatherIcon.setBackgroundResource(R.drawable.extended_rain);
			} else {
				weatherIcon.setBackgroundResource(R.drawable.extended_drizzle);
			}
		} else if (MainActivity.weatherCode.charAt(0) == '6') {
			weatherIcon.setBackgroundResource(R.drawable.extended_snow);
		} else if (MainActivity.weatherCode.charAt(0) == '7') {
			weatherIcon
					.setBackgroundResource(R.drawable.extended_weather_atmospheri);
		} else if (MainActivity.weatherCode.charAt(0) == '8') {
			// Night is hour 19 through 23 or 0 through 7. Hour 7 is caught here first, so "800" at
			// 7:30 shows the moon rather than the sun, and the day branches below in effect cover
			// 8 through 18.
			if ((MainActivity.currentTime.hour >= 19 && MainActivity.weatherCode
					.equals("800"))
					|| (MainActivity.weatherCode.equals("800")
							&& MainActivity.currentTime.hour >= 0 && MainActivity.currentTime.hour <= 7)) {
				weatherIcon.setBackgroundResource(R.drawable.extended_moon);
			} else if ((MainActivity.currentTime.hour >= 19 && !MainActivity.weatherCode
					.equals("800"))
					|| (!MainActivity.weatherCode.equals("800")
							&& MainActivity.currentTime.hour >= 0 && MainActivity.currentTime.hour <= 7)) {
				weatherIcon.setBackgroundResource(R.drawable.extended_mooncloudy);
			} else if (MainActivity.currentTime.hour >= 7
					&& MainActivity.currentTime.hour <= 18
					&& MainActivity.weatherCode.equals("800")) {
				weatherIcon
						.setBackgroundResource(R.drawable.extended_weather_sun);
			} else if (MainActivity.currentTime.hour >= 7
					&& MainActivity.currentTime.hour <= 18
					&& !MainActivity.weatherCode.equals("800")) {
				weatherIcon
						.setBackgroundResource(R.drawable.extended_sun_cloudy);
			}
		} else if (MainActivity.weatherCode.charAt(0) == '9') {
			// Among '9' codes only 903, 904, 905 and 906 have their own icons; every other '9'
			// code falls to the storm icon.
			if (MainActivity.weatherCode.equals("903")) {
				weatherIcon.setBackgroundResource(R.drawable.extended_snow);
			} else if (MainActivity.weatherCode.equals("904")) {
				weatherIcon
						.setBackgroundResource(R.drawable.extended_weather_sun);
			} else if (MainActivity.weatherCode.equals("905")) {
				weatherIcon
						.setBackgroundResource(R.drawable.extended_weather_atmospheri);
			} else if (MainActivity.weatherCode.equals("906")) {
				weatherIcon.setBackgroundResource(R.drawable.extended_hail);
			} else {
				weatherIcon.setBackgroundResource(R.drawable.extended_storm);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void measureScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		density = getResources().getDisplayMetrics().density;

		if (sdkVersion >= 13) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs first; the
		// fullscreen flag hides the status bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getActionBar is missing on old platform versions and may return null when there is no
		// action bar; both errors are swallowed so the screen still opens.
		try {
			if (sdkVersion <= 10) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			getActionBar().hide();
		} catch (NoSuchMethodError nsme) {
		} catch (NullPointerException npe) {
		}

		// Portrait takes the first layout, and any other orientation the landscape one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.extended_weather_first);
			getWindow().getAttributes().format = PixelFormat.RGBA_8888;
			// Set here because measureScreen, called next, reads it.
			sdkVersion = Build.VERSION.SDK_INT;
			measureScreen();
			dayHeader = (TextView) findViewById(R.id.current_day_header);
			LinearLayout.LayoutParams dayHeaderParams = (LinearLayout.LayoutParams) dayHeader
					.getLayoutParams();
			dayHeaderParams.height = (int) (screenHeight / 8);
			weatherIcon = (ImageView) findViewById(R.id.current_day_weather_indicator);
			LinearLayout.LayoutParams weatherIconParams = (LinearLayout.LayoutParams) weatherIcon
					.getLayoutParams();
			// The portrait main icon is a square one third of the screen height, e.g. 640 pixels
			// on a 1920-pixel screen.
			weatherIconParams.height = (int) (screenHeight / 3);
			weatherIconParams.width = (int) (screenHeight / 3);
			sizeHomeWeatherViews();
			setWeatherIcon();

			// Values come straight from MainActivity's static fields, which must be filled before
			// this activity starts; units are appended as plain text.
			cityText.setText(MainActivity.cityName);
			dayInfoText.setText(MainActivity.weatherDescription);
			thermometerText.setText(MainActivity.temperature + " °" + "C");
			pressureText.setText(MainActivity.pressure + " hPa");
			windText.setText(MainActivity.windSpeed + " mph");
		} else {
			setContentView(R.layout.extended_weather_horizontal);
			getWindow().getAttributes().format = PixelFormat.RGBA_8888;
			sdkVersion = Build.VERSION.SDK_INT;
			measureScreen();
			dayHeader = (TextView) findViewById(R.id.h_current_day_header);
			LinearLayout.LayoutParams dayHeaderParams = (LinearLayout.LayoutParams) dayHeader
					.getLayoutParams();
			dayHeaderParams.height = (int) (screenHeight / 8);
			weatherIcon = (ImageView) findViewById(R.id.h_current_day_weather_indicator);
			RelativeLayout.LayoutParams weatherIconParams = (RelativeLayout.LayoutParams) weatherIcon
					.getLayoutParams();
			// In landscape the main icon is a square two thirds of the screen height, e.g. 720
			// pixels for a 1080-pixel height; only this branch rescales text, through
			// initHorizontalViews.
			weatherIconParams.height = (int) (screenHeight / 1.5);
			weatherIconParams.width = (int) (screenHeight / 1.5);
			initHorizontalViews();
			setWeatherIcon();
			cityText.setText(MainActivity.cityName);
			dayInfoText.setText(MainActivity.weatherDescription);
			thermometerText.setText(MainActivity.temperature + " °" + "C");
			pressureText.setText(MainActivity.pressure + " hPa");
			windText.setText(MainActivity.windSpeed + " mph");
		}
	}
}
