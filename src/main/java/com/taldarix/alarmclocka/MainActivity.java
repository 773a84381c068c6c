/*
 * Runs a full-screen clock screen. A Chronometer is given a base so that it counts on from the
 * current time of day, and a tick listener class is installed on it. Weekday labels mark today, a
 * weather icon is picked from an OpenWeatherMap condition code, and a banner ad sits at the bottom
 * of the screen. Each of seven theme methods stores its number under "theme" in this activity's
 * private preferences, next to the custom colour's a, r, g and b; onCreate reads that number back
 * and reapplies the same theme. Views, sizes and settings live mostly in package-visible static
 * fields, which all of these methods share. onCreate fixes the order: window features, content
 * view, view lookups, clock start, screen measurement, layouts and ad, then the stored theme.
 */
package com.taldarix.alarmclocka;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ColorPickedCallback so a colour dialog can hand the chosen ARGB back through
 * onColorPicked. Most state is held in static fields, so a new instance, for example after a
 * rotation, overwrites the same fields that any other class in the package can read. The click and
 * tick listeners are built with this instance.
 */
public class MainActivity extends Activity implements ColorPickedCallback{
	static String lastWeatherText = "";
	/**
	 * Filled from the last known location by loadLastLocation; both stay 0 until that call
	 * succeeds.
	 */
	static double latitude = 0;
	static double longitude = 0;
    
    /**
     * Banner created in onCreate after setContentView and released in onDestroy; the null check
     * there covers a destroy that comes before the banner exists.
     */
    private AdView adView;
	
	/**
	 * Each key has its own default when nothing is stored: r, a and b give 0xff, g gives 0x00, and
	 * any other key, "theme" included, gives 0x01. On a fresh install the colour is therefore
	 * argb(255, 255, 0, 255), and the theme reads as 1, so onCreate applies applyStyleTwoTheme.
	 */
	private int readColorPref(String pref) {
		// getPreferences is this activity's own file, separate from the default preferences in
		// defaultPrefs that hold the screen, weather and bell switches.
		SharedPreferences storedAppColors = this.getPreferences(MODE_PRIVATE);
		// pref must not be null, because equals is called on it.
		if(pref.equals("r") || pref.equals("a") || pref.equals("b")) {
			return storedAppColors.getInt(pref, 0xff);
		}
		
		else if(pref.equals("g")) {
			return storedAppColors.getInt(pref, 0x00);
		}
		
		else {
			return storedAppColors.getInt(pref, 0x01);
		}
	}  //Returns the stored color or theme preference as int.
	
	/**
	 * readColorPref is private, so classes outside MainActivity reach the stored values through
	 * this package-visible static. It still needs a live activity, because the store belongs to
	 * that activity.
	 */
	static int getIntSetting(MainActivity activity, String pref) { //Lets the click listeners read the stored theme.
		return activity.readColorPref(pref);
	}
	
	/**
	 * commit writes synchronously before returning, so a readColorPref right after sees the new
	 * value; its boolean result is not checked.
	 */
	private void writeColorPref(int colorValue, String pref) {
		SharedPreferences storedAppColors = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = storedAppColors.edit();
		editor.putInt(pref, colorValue);
		editor.commit();
	}  //Stores the color or theme values as integers.
	
	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 * The casts assume the day labels and switches sit in a RelativeLayout and the digit views in
	 * a LinearLayout; any other parent throws ClassCastException here.
	 */
	public void initViews() { //Declares GUI views.
		bellView = (ImageView) findViewById(R.id.bell_view);
		firstStripe = (ImageView) findViewById(R.id.first_stripe);
		secondStripe = (ImageView) findViewById(R.id.second_stripe);
		flipDateLayout = (RelativeLayout) findViewById(R.id.flipclock_date);
		
		mondayView = (TextView) findViewById(R.id.monday_view);
		tuesdayView = (TextView) findViewById(R.id.tuesday_view);
		wednesdayView = (TextView) findViewById(R.id.wednesday_view);
		thursdayView = (TextView) findViewById(R.id.thursday_view);
		fridayView = (TextView) findViewById(R.id.friday_view);
		saturdayView = (TextView) findViewById(R.id.saturday_view);
		sundayView = (TextView) findViewById(R.id.sunday_view);
		
		mondaySwitch = (ImageView) findViewById(R.id.monday_switch);
		tuesdaySwitch = (ImageView) findViewById(R.id.tuesday_switch);
		wednesdaySwitch = (ImageView) findViewById(R.id.wednesday_switch);
		thursdaySwitch = (ImageView) findViewById(R.id.thursday_switch);
		fridaySwitch = (ImageView) findViewById(R.id.friday_switch);
		saturdaySwitch = (ImageView) findViewById(R.id.saturday_switch);
		sundaySwitch = (ImageView) findViewById(R.id.sunday_switch);
		
		// These are the views' own LayoutParams objects, so setSwitchMargins changes the switches'
		// margins by editing them in place, without calling setLayoutParams.
		mondaySwitchParams = (RelativeLayout.LayoutParams)mondaySwitch.getLayoutParams();
		tuesdaySwitchParams = (RelativeLayout.LayoutParams)tuesdaySwitch.getLayoutParams();
		wednesdaySwitchParams = (RelativeLayout.LayoutParams)wednesdaySwitch.getLayoutParams();
		thursdaySwitchParams = (RelativeLayout.LayoutParams)thursdaySwitch.getLayoutParams();
		fridaySwitchParams = (RelativeLayout.LayoutParams)fridaySwitch.getLayoutParams();
		saturdaySwitchParams = (RelativeLayout.LayoutParams)saturdaySwitch.getLayoutParams();
		sundaySwitchParams = (RelativeLayout.LayoutParams)sundaySwitch.getLayoutParams();
		
		mondayViewParams = (RelativeLayout.LayoutParams)mondayView.getLayoutParams();
		tuesdayViewParams = (RelativeLayout.LayoutParams)tuesdayView.getLayoutParams();
		wednesdayViewParams = (RelativeLayout.LayoutParams)wednesdayView.getLayoutParams();
		thursdayViewParams = (RelativeLayout.LayoutParams)thursdayView.getLayoutParams();
		fridayViewParams = (RelativeLayout.LayoutParams)fridayView.getLayoutParams();
		saturdayViewParams = (RelativeLayout.LayoutParams)saturdayView.getLayoutParams();
		sundayViewParams = (RelativeLayout.LayoutParams)sundayView.getLayoutParams();
		
		firstColon = (TextView) findViewById(R.id.first_colon);
		secondColon = (TextView) findViewById(R.id.second_colon);
		hoursView = (TextView) findViewById(R.id.hours_view);
		minutesView = (TextView) findViewById(R.id.minutes_view);
		secondsView = (TextView) findViewById(R.id.seconds_view);
		
		// Kept so initClockViews, resetClockTextStyle and the theme methods can resize the three
		// digit blocks and change their margins in place.
		hoursParams = (LinearLayout.LayoutParams) hoursView.getLayoutParams();
		minutesParams = (LinearLayout.LayoutParams) minutesView.getLayoutParams();
		secondsParams = (LinearLayout.LayoutParams) secondsView.getLayoutParams();
	}
	
	/**
	 * The base size is screenWidth / (4 * density), which is the screen width in dp divided by
	 * four; it is scaled by resizeFactor and passed as sp. Example: 1080 px at density 3 gives 90,
	 * and applyStyleThreeTheme's factor of 0.2 yields 18. The flip views are assigned only by
	 * applyStyleThreeTheme, so that method must run first.
	 */
	public void setFlipDateTextSize(double resizeFactor) { //General text resize method for flip date views.
		flipYearView.setTextSize((float) ((screenWidth / (4 * density)) * resizeFactor));
		flipMonthView.setTextSize((float) ((screenWidth / (4 * density)) * resizeFactor));
		flipDayView.setTextSize((float) ((screenWidth / (4 * density)) * resizeFactor));
	}
	
	/**
	 * Uses the same base as the flip date: the width in dp over four. With 1080 px at density 3
	 * the base is 90, so initClockViews' (0.55, 0.4) gives 49.5 sp digits and 36 sp colons.
	 * updateScreenSize must already have measured screenWidth and density.
	 */
	public void setTimeTextSize(double digitsResizeFactor, double colonsResizeFactor) { //General text resize method for time views.
		hoursView.setTextSize((float) ((screenWidth / (4 * density)) * digitsResizeFactor));
		minutesView.setTextSize((float) ((screenWidth / (4 * density)) * digitsResizeFactor));
		secondsView.setTextSize((float) ((screenWidth / (4 * density)) * digitsResizeFactor));
		firstColon.setTextSize((float) ((screenWidth / (4 * density)) * colonsResizeFactor));
		secondColon.setTextSize((float) ((screenWidth / (4 * density)) * colonsResizeFactor));
	}
	
	/**
	 * Takes a colour resource id such as android.R.color.white, not a packed colour int; each
	 * label resolves it through getResources().
	 */
	public void setWeekdayTextColor(int colorResourceId) { //Sets the color of day views to input.
		mondayView.setTextColor(getResources().getColor(colorResourceId));
		tuesdayView.setTextColor(getResources().getColor(colorResourceId));
		wednesdayView.setTextColor(getResources().getColor(colorResourceId));
		thursdayView.setTextColor(getResources().getColor(colorResourceId));
		fridayView.setTextColor(getResources().getColor(colorResourceId));
		saturdayView.setTextColor(getResources().getColor(colorResourceId));
		sundayView.setTextColor(getResources().getColor(colorResourceId));
	}
	
	/**
	 * Calendar numbers the days 1 = Sunday through 7 = Saturday, so 2 marks Monday. The seven
	 * branches cover every value, so exactly one label gets currentDayBackgroundResId and the
	 * other six get daysBackgroundResId. Example: on a Wednesday getDayOfWeek() returns 4, and
	 * only wednesdayView takes the current-day drawable.
	 */
	public void setWeekdayBackgrounds(int daysBackgroundResId, int currentDayBackgroundResId) { //the input background id is the day views' main background, and the other id is the one used when that day is current.
		if(getDayOfWeek() == 2) {
			mondayView.setBackgroundResource(currentDayBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 3) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(currentDayBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 4) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(currentDayBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 5) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(currentDayBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 6) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(currentDayBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 7) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(currentDayBackgroundResId);
			sundayView.setBackgroundResource(daysBackgroundResId);
		}
		
		else if(getDayOfWeek() == 1) {
			mondayView.setBackgroundResource(daysBackgroundResId);
			tuesdayView.setBackgroundResource(daysBackgroundResId);
			wednesdayView.setBackgroundResource(daysBackgroundResId);
			thursdayView.setBackgroundResource(daysBackgroundResId);
			fridayView.setBackgroundResource(daysBackgroundResId);
			saturdayView.setBackgroundResource(daysBackgroundResId);
			sundayView.setBackgroundResource(currentDayBackgroundResId);
		}		
	}
	
	
	/**
	 * The digit colour always changes. Only the stored themes 4 and 5 (applyStyleFiveTheme and
	 * applyStyleSixTheme) also restyle the glow, the colons and the day label, so under any other
	 * theme a pick only recolours the three digits. The values are stored in every case, so those
	 * two themes use them whenever they are applied later.
	 */
	@Override
	public void onColorPicked(int a, int r, int g, int b) { //A callback method for the ColorPickerDialog.java. Sets the colors of the clock views.
		hoursView.setTextColor(Color.argb(a, r, g, b));
		minutesView.setTextColor(Color.argb(a, r, g, b));
		secondsView.setTextColor(Color.argb(a, r, g, b));
		
		if (readColorPref("theme") == 4) {
			// The glow is a shifted copy of the picked colour, with a radius of screenWidth / 30
			// px (36 on a 1080 px screen). A strong red with a weak green or blue gets 20 more
			// green; anything else gets 20 more red. Example: r=200, g=30, b=100 takes this branch
			// and glows argb(a, 200, 50, 100). r=100, g=200, b=200 takes the else branch and glows
			// argb(a, 120, 200, 200).
			if(r >= 135 && (g <= 60 || b <= 60)) {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
			}
			
			else {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
			}
			// Must follow the setTextColor calls above, because today's label copies hoursView's
			// colours.
			highlightCurrentDayLabel();
		}
		
		else if(readColorPref("theme") == 5) {
			// Theme 5 colours the colons as well, matching what applyStyleSixTheme does.
			firstColon.setTextColor(Color.argb(a, r, g, b));
			secondColon.setTextColor(Color.argb(a, r, g, b));
			
			if(r >= 135 && (g <= 60 || b <= 60)) {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				firstColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
				secondColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r, g + 20, b));
			}
			
			else {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				firstColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
				secondColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(a, r + 20, g, b));
			}
			highlightCurrentDayLabel();
		}
		
		// Stored under the keys that readColorPref and the theme methods read back as the custom
		// colour.
		writeColorPref(a, "a");
		writeColorPref(r, "r");
		writeColorPref(g, "g");
		writeColorPref(b, "b");
	}
	
	/**
	 * Builds the start text from Time without zero padding, so 09:05:07 becomes 9:5:7, then parses
	 * that text back into milliseconds since midnight. Called from onCreate and onResume, so every
	 * resume resynchronises the display with the wall clock. It also replaces currentTime, whose
	 * hour setWeatherIcon reads to choose between its day and night icons.
	 */
	public void startClock(Chronometer clock) { //Sets the given clock's time and starts it.
		currentTime = new Time();
		currentTime.setToNow();
		String startTime = currentTime.hour + ":" + currentTime.minute + ":" + currentTime.second;
		clock.setText(startTime);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NovaMono.ttf");
		clock.setTypeface(font);
		// The size is 0.15 of the screen width in dp, taken from screenWidth and density as they
		// stand at this call.
		clock.setTextSize((float) (0.15 * (screenWidth / density)));
		String clockTime = clock.getText().toString();
		String[] parts = clockTime.split(":");
		// Fallback used only if the text splits into neither two nor three parts; the text built
		// above always has three.
		int millisForClock = 9000;
		
		if (parts.length == 2) {
			// Two parts are read as minutes and seconds, matching the MM:SS form a Chronometer
			// shows under one hour.
			millisForClock = Integer.parseInt(parts[0])*60*1000 + Integer.parseInt(parts[1])*1000;
		}
		
		else if (parts.length == 3) {
			// Worked example: "9:5:7" gives 9*3,600,000 + 5*60,000 + 7*1000 = 32,707,000 ms. An
			// int is large enough, since a day is 86,400,000 ms.
			millisForClock = Integer.parseInt(parts[0])*60*60*1000 + Integer.parseInt(parts[1])*60*1000 + Integer.parseInt(parts[2])*1000;
		}
		
		//Moves the base back so the chronometer counts on from the current time of day.
		clock.setBase(SystemClock.elapsedRealtime() - millisForClock);
		clock.start();
	}
	
	/**
	 * GONE removes the switches from layout, so the views next to them move into their space;
	 * INVISIBLE would keep that space.
	 */
	public void setAlarmSwitchesVisible(boolean choice) { //Set visible to true if you want the alarm switches appearing.
		if (choice) {
			mondaySwitch.setVisibility(View.VISIBLE);
			tuesdaySwitch.setVisibility(View.VISIBLE);
			wednesdaySwitch.setVisibility(View.VISIBLE);
			thursdaySwitch.setVisibility(View.VISIBLE);
			fridaySwitch.setVisibility(View.VISIBLE);
			saturdaySwitch.setVisibility(View.VISIBLE);
			sundaySwitch.setVisibility(View.VISIBLE);
		}
		
		else {
			mondaySwitch.setVisibility(View.GONE);
			tuesdaySwitch.setVisibility(View.GONE);
			wednesdaySwitch.setVisibility(View.GONE);
			thursdaySwitch.setVisibility(View.GONE);
			fridaySwitch.setVisibility(View.GONE);
			saturdaySwitch.setVisibility(View.GONE);
			sundaySwitch.setVisibility(View.GONE);
		}
			
	}
	
	/**
	 * Runs a blocking HTTP GET on weatherUrl, so it must not be called on the main thread. Returns
	 * the parsed body only for status 200; any other status returns null after the toast. Network
	 * or JSON failures leave as their original exception type.
	 */
	public JSONObject fetchWeather() throws IOException, JSONException { //Method for retrieving current weather JSON object.
		JSONObject jObject = null;
		
		try {
			// Each call makes a new client and stores it in the static httpClient, which the
			// finally block then shuts down.
			String response = null;
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(weatherUrl); //Sets GET destination URL.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 is parsed; any other status falls to the else branch and leaves
			// jObject null.
			if (statusCode == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				// EntityUtils.toString reads the whole body into a single string before any
				// parsing begins.
				response = EntityUtils.toString(httpEntity);
				// Throws JSONException if the body is not a JSON object; the exception passes up
				// after finally has shut the client down.
				jObject = new JSONObject(response);
			}
			else {
				// This runs on the weather task's thread, which has no looper, so the toast is shown
				// from the UI thread.
				runOnUiThread(() -> Toast.makeText(this, "Error" ,Toast.LENGTH_LONG).show());
				//Error, user needs to be notified.
			}
		}
		
		finally {
			httpClient.getConnectionManager().shutdown(); //Each fetch has its own client, closed with its connection.
		}
		
		// null means the status was not 200, so callers must check for it before reading fields.
		return jObject;
	}
	
	/**
	 * The right margin, in pixels, is the screen width in dp divided by minusValue and truncated.
	 * Example: 1080 px at density 3 is 360 dp, and minusValue 12 gives 30. A minusValue of 0 makes
	 * the double Infinity, which the int cast turns into Integer.MAX_VALUE. The new margins take
	 * effect on the switches' next layout pass.
	 */
	public void setSwitchMargins(double minusValue) { //Resizes the margins of the alarm switches, which are next to the day labels.
		mondaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		tuesdaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		wednesdaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		thursdaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		fridaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		saturdaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
		sundaySwitchParams.setMargins(0, 0, (int) (((double) screenWidth / density) / minusValue), 0);
	}
	
	/**
	 * A running Chronometer shows MM:SS under one hour and H:MM:SS from then on, so the result
	 * always has three items, hour, minute and second, as text with any leading zeros kept.
	 * Example: "05:42" becomes {"0", "05", "42"}, while "9:05:07" is returned as split. The text
	 * must contain a colon, or timeParts[1] throws ArrayIndexOutOfBoundsException.
	 */
	public String[] splitClockTime(Chronometer clock) { //Splits the clock's text into an array of the time's elements in "hour:minute:second" format. Useful for performing methods based on certain times.
		String timeToCheck = clock.getText().toString();
		String[] timeParts = timeToCheck.split(":");
		String item1 = timeParts[0];
		String item2 = timeParts[1];
		
		if (timeParts.length == 2) {
			timeParts = new String[] {"0", item1, item2};
		}
		
		return timeParts;
	}
	
	/**
	 * Chooses the icon by the first digit of weatherCode. weatherCode must be non-empty and
	 * weatherIcon non-null. A first digit with no branch, such as 1 or 4, leaves the current
	 * background in place.
	 */
	public void setWeatherIcon() { //Based on OpenWeatherMap's weather parameters, shows a matching background.

		if(weatherCode.charAt(0) == '2') {
			weatherIcon.setBackgroundResource(R.drawable.thunderstorm);
		}
		
		else if(weatherCode.charAt(0) == '3') {
			weatherIcon.setBackgroundResource(R.drawable.drizzle);
		}
		
		else if(weatherCode.charAt(0) == '5') {
			// A second digit of 0 (codes 500 to 509) shows rain; any other 5xx code shows the
			// drizzle drawable.
			if(weatherCode.charAt(1) == '0') {
				weatherIcon.setBackgroundResource(R.drawable.rain);
			}
			
			else {
				weatherIcon.setBackgroundResource(R.drawable.drizzle);
			}
		}
		
		else if(weatherCode.charAt(0) == '6') {
			weatherIcon.setBackgroundResource(R.drawable.snow);
		}
		
		
		else if(weatherCode.charAt(0) == '7') {
			weatherIcon.setBackgroundResource(R.drawable.atmospheric_conditions);
		}
		
		else if(weatherCode.charAt(0) == '8') {
			// Night is hours 19 to 23 or 0 to 7, and day is 7 to 18, taken from currentTime as set
			// by the last startClock rather than the live time. Both ranges include hour 7, and
			// the night tests come first, so 7:30 shows the moon. Exactly 800 gets the clear icons
			// and every other 8xx code the cloudy ones. Example: 802 at 20:00 gives mooncloudy,
			// and 800 at 12:00 gives sun_indicator. Every hour from 0 to 23 falls into one branch.
			if ((currentTime.hour >= 19 && weatherCode.equals("800")) || (weatherCode.equals("800") && (currentTime.hour >= 0 && currentTime.hour <= 7))) {
				weatherIcon.setBackgroundResource(R.drawable.moon);
			}
			
			else if ((currentTime.hour >= 19 && !weatherCode.equals("800")) || (!weatherCode.equals("800") && (currentTime.hour >= 0 && currentTime.hour <= 7))) {
				weatherIcon.setBackgroundResource(R.drawable.mooncloudy);
			}
			
			else if ((currentTime.hour >= 7 && currentTime.hour <= 18) && weatherCode.equals("800")) {
				weatherIcon.setBackgroundResource(R.drawable.sun_indicator);
			}

			else if ((currentTime.hour >= 7 && currentTime.hour <= 18) && !weatherCode.equals("800")) {
				weatherIcon.setBackgroundResource(R.drawable.sun_cloudy);
			}
		}
		
		else if(weatherCode.charAt(0) == '9') {
			// Only 903 to 906 have their own drawables; every other 9xx code shows storm.
			if(weatherCode.equals("903")) {
				weatherIcon.setBackgroundResource(R.drawable.snow);
			}
			
			else if(weatherCode.equals("904")) {
				weatherIcon.setBackgroundResource(R.drawable.sun_indicator);
			}
			
			else if(weatherCode.equals("905")) {
				weatherIcon.setBackgroundResource(R.drawable.atmospheric_conditions);
			}
			
			else if(weatherCode.equals("906")) {
				weatherIcon.setBackgroundResource(R.drawable.hail);
			}
			
			else {
				weatherIcon.setBackgroundResource(R.drawable.storm);
			}
		}
	}
	
	/**
	 * Sizes are in pixels for the current orientation, so screenWidth is the longer side in
	 * landscape, and every size derived from it changes on rotation. sdkVersion must already be
	 * set, as onCreate does before calling this. Display.getSize exists from API 13; older
	 * versions fall back to the deprecated getWidth and getHeight.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void updateScreenSize() { //Finds and stores the screen height and width parameters.
		Display display = getWindowManager().getDefaultDisplay();
		// The dp-to-px scale, for example 3.0 on a 480 dpi screen; the text, padding and margin
		// formulas divide screenWidth by it.
		density = getResources().getDisplayMetrics().density;
		if(sdkVersion >= 13) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}
		
		else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}
	
	/**
	 * 1 = Sunday through 7 = Saturday, in the default time zone and locale.
	 */
	public int getDayOfWeek() { //Simple shortcut method for getting Calendar instance info.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	public int getDayOfMonth() { //Simple shortcut method for getting Calendar instance info.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Zero-based, with January = 0, which is why the flip date adds 1.
	 */
	public int getMonth() { //Simple shortcut method for getting Calendar instance info.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH);
	}
	
	public int getYear() { //Simple shortcut method for getting Calendar instance info.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Each digit block becomes screenWidth / 4 wide and screenWidth / 5 tall, for example 270 by
	 * 216 px on a 1080 px screen. The tick listener set here replaces any earlier one, because a
	 * Chronometer keeps a single listener. applyStyleFourTheme installs its own listener and does
	 * not call this method, so its listener stays. Callers that want other sizes set them after
	 * this call.
	 */
	public void initClockViews() { //Sets some default settings for the time views when the app is starting or the theme is being changed.
			setTimeTextSize(0.55, 0.4);
			// digitTypeface holds whatever font resetClockTextStyle or a theme method loaded last;
			// callers that change fonts apply them again after this call.
			hoursView.setTypeface(digitTypeface);
			minutesView.setTypeface(digitTypeface);
			secondsView.setTypeface(digitTypeface);
			firstColon.setTypeface(digitTypeface);
			secondColon.setTypeface(digitTypeface);
			hoursParams.height = screenWidth / 5;
			hoursParams.width = screenWidth / 4;
			minutesParams.height = screenWidth / 5;
			minutesParams.width = screenWidth / 4;
			secondsParams.height = screenWidth / 5;
			secondsParams.width = screenWidth / 4;
			digitalClock.setOnChronometerTickListener(new ClockDigitTickListener(this));
	}
	
	/**
	 * Horizontal padding is 0.022 of the width in dp, used as pixels and truncated, so 360 dp
	 * gives 7 px; vertical padding is a fixed 5 px. Needs novaMonoFont and the label views, which
	 * onCreate sets up first.
	 */
	public void setupWeekdayViews() { //Sets the day labels' typeface, padding and striped backgrounds.
		mondayView.setTypeface(novaMonoFont);
		tuesdayView.setTypeface(novaMonoFont);
		wednesdayView.setTypeface(novaMonoFont);
		thursdayView.setTypeface(novaMonoFont);
		fridayView.setTypeface(novaMonoFont);
		saturdayView.setTypeface(novaMonoFont);
		sundayView.setTypeface(novaMonoFont);			
		mondayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		tuesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		wednesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		thursdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		fridayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		saturdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		sundayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		setWeekdayBackgrounds(R.drawable.white_stripe, R.drawable.current_weekday_background);
}
	
	/**
	 * Padding follows the same 0.022-of-dp-width rule as setupWeekdayViews. applyStyleFiveTheme
	 * calls this and then replaces both backgrounds with empty ones.
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareWeekdayLabels() { //Looks up the day labels again and gives them white text, padding and the style two backgrounds.
		mondayView = (TextView) findViewById(R.id.monday_view);
		tuesdayView = (TextView) findViewById(R.id.tuesday_view);
		wednesdayView = (TextView) findViewById(R.id.wednesday_view);
		thursdayView = (TextView) findViewById(R.id.thursday_view);
		fridayView = (TextView) findViewById(R.id.friday_view);
		saturdayView = (TextView) findViewById(R.id.saturday_view);
		sundayView = (TextView) findViewById(R.id.sunday_view);
		mondayView.setTypeface(novaMonoFont);
		tuesdayView.setTypeface(novaMonoFont);
		wednesdayView.setTypeface(novaMonoFont);
		thursdayView.setTypeface(novaMonoFont);
		fridayView.setTypeface(novaMonoFont);
		saturdayView.setTypeface(novaMonoFont);
		sundayView.setTypeface(novaMonoFont);
		setWeekdayTextColor(android.R.color.white);
		mondayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		tuesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		wednesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		thursdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		fridayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		saturdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		sundayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		setWeekdayBackgrounds(R.drawable.empty, R.drawable.style_two_marked_day);
	}
	
	/**
	 * Leaves the backgrounds untouched, so callers set them afterwards, as applyStyleFiveTheme and
	 * applyStyleSixTheme do with setWeekdayBackgrounds(empty, empty).
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareWeekdayLabelsBlack() { //Sets the day labels' typeface, padding and white text.
		mondayView.setTypeface(novaMonoFont);
		tuesdayView.setTypeface(novaMonoFont);
		wednesdayView.setTypeface(novaMonoFont);
		thursdayView.setTypeface(novaMonoFont);
		fridayView.setTypeface(novaMonoFont);
		saturdayView.setTypeface(novaMonoFont);
		sundayView.setTypeface(novaMonoFont);
		mondayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		tuesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		wednesdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		thursdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		fridayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		saturdayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		sundayView.setPadding((int)((screenWidth / density) * 0.022), 5, (int)((screenWidth / density) * 0.022), 5);
		setWeekdayTextColor(android.R.color.white);
	}			
	
	/**
	 * getBestProvider with false may name a disabled provider, and getLastKnownLocation can then
	 * return null, which fails at getLatitude. onCreate calls this inside the same try that starts
	 * the weather task, so any failure here also skips the weather fetch and is swallowed.
	 */
	public void loadLastLocation() { //Gets last known location.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		String provider = locationManager.getBestProvider(criteria, false);
		Location lastLocation = locationManager.getLastKnownLocation(provider);
		latitude = lastLocation.getLatitude();
		longitude = lastLocation.getLongitude();
	}
	
	/**
	 * Theme 0. The order matters: backgrounds and visibility first, then initClockViews for sizes
	 * and the tick listener, then resetClockTextStyle, which replaces any font, colour, shadow or
	 * margin a previous theme left. The bell drawable is set before updateBellVisibility decides
	 * whether to show it.
	 */
	@SuppressLint("ResourceAsColor")
	public void applyDefaultTheme() {
		flipDateLayout.setVisibility(View.GONE);
		writeColorPref(0x00, "theme");
		setupWeekdayViews();
		clockLayout.setBackgroundResource(android.R.color.black);
		weatherWidget.setBackgroundResource(R.drawable.empty);
		weekdayLayout.setBackgroundResource(R.drawable.white_stripe);
		secondsView.setVisibility(View.VISIBLE);
		secondsView.setBackgroundResource(R.drawable.tile_background_low_res);
		minutesView.setBackgroundResource(R.drawable.tile_background_low_res);
		hoursView.setBackgroundResource(R.drawable.tile_background_low_res);
		bellView.setBackgroundResource(R.drawable.bell_indicator);
		updateBellVisibility();
		setWeekdayTextColor(android.R.color.black);
		firstColon.setVisibility(View.VISIBLE);
		secondColon.setVisibility(View.VISIBLE);
		firstStripe.setVisibility(View.VISIBLE);
		secondStripe.setVisibility(View.VISIBLE);
		weekdayLayout.setVisibility(View.VISIBLE);
		initClockViews();
		resetClockTextStyle();
		hoursView.setPadding(0, 0, 0, 0);
		minutesView.setPadding(0, 0, 0, 0);
		secondsView.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Theme methods call this after initClockViews and then add their own styling; anything set
	 * before the call, such as margins or a custom colour, is overwritten. It also hides the alarm
	 * switches and zeroes the margins in weekdayLayoutParams, so onCreate must have assigned that
	 * field first.
	 */
	public void resetClockTextStyle() { //Brings clock texts back to default. Doesn't alter the visibility of the views, just reverts the available styling choices which might look wrong in a different theme.
		setAlarmSwitchesVisible(false);
		hoursView.setShadowLayer(0.0f, 0.0f, 0.0f, 0x0);
		minutesView.setShadowLayer(0.0f, 0.0f, 0.0f, 0x0);
		secondsView.setShadowLayer(0.0f, 0.0f, 0.0f, 0x0);
		firstColon.setShadowLayer(0.0f, 0.0f, 0.0f, 0x0);
		secondColon.setShadowLayer(0.0f, 0.0f, 0.0f, 0x0);
		hoursView.setTextScaleX(0.9f);
		minutesView.setTextScaleX(0.9f);
		secondsView.setTextScaleX(0.9f);
		firstColon.setTextScaleX(0.9f);
		secondColon.setTextScaleX(0.9f);
		hoursView.setTextColor(Color.parseColor("#ffffff"));
		minutesView.setTextColor(Color.parseColor("#ffffff"));
		secondsView.setTextColor(Color.parseColor("#ffffff"));
		firstColon.setTextColor(Color.parseColor("#ffffff"));
		secondColon.setTextColor(Color.parseColor("#ffffff"));
		weekdayLayoutParams.setMargins(0, 0, 0, 0);
		hoursParams.setMargins(0, 0, 0, 0);
		minutesParams.setMargins(0, 0, 0, 0);
		secondsParams.setMargins(0, 0, 0, 0);
		// Loads the font from assets on every call and stores it in digitTypeface, which
		// initClockViews applies the next time it runs.
		digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/AurulentSansMono-Regular.otf");
		hoursView.setTypeface(digitTypeface);
		minutesView.setTypeface(digitTypeface);
		secondsView.setTypeface(digitTypeface);
		firstColon.setTypeface(digitTypeface);
		secondColon.setTypeface(digitTypeface);
		hoursView.setPadding(0, 0, 0, 0);
		minutesView.setPadding(0, 0, 0, 0);
		secondsView.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Startup order: window features before setContentView; view lookups after it; clock start and
	 * screen measurement before sizing; layouts and ad before the stored theme is applied; click
	 * listeners last.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// requestFeature must come before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sdkVersion = Build.VERSION.SDK_INT;
		// Defaults to true, so without a stored choice the screen is kept on while this window is
		// showing.
		if(defaultPrefs.getBoolean("screenVisibilityPref", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// getActionBar throws NoSuchMethodError on versions that lack it and returns null when
		// there is no action bar; both cases are caught so that startup continues.
		try {
			// Very old versions have their title removed instead; this also has to come before
			// setContentView.
			if(sdkVersion <= 10) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			getActionBar().hide();
		}
		catch(NoSuchMethodError nsme) {
			
		}
		
		catch(NullPointerException npe) {
			
		}
		
		setContentView(R.layout.activity_main);
		// The banner is only constructed here; it is added to clockLayout and loaded further down,
		// once that layout has been found.
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		WindowManager.LayoutParams windowParams  = getWindow().getAttributes();
		windowParams.format = PixelFormat.RGBA_8888;
		
		initViews();
		
		novaMonoFont = Typeface.createFromAsset(getAssets(), "fonts/NovaMono.ttf");
		digitalClock = (Chronometer) findViewById(R.id.digital_clock);
		startClock(digitalClock);
		
		// Measures the screen before initClockViews and the theme methods, which size everything
		// from screenWidth and density.
		updateScreenSize();
		
		initClockViews();
		splitClockTime(digitalClock);
		
		clockLayout = (RelativeLayout) findViewById(R.id.relative_clock_layout);
		weatherWidget = (RelativeLayout) findViewById(R.id.weather_widget);
		weekdayLayout = (RelativeLayout) findViewById(R.id.weekday_layout);
		// When the banner has no params of its own, addView gives it the RelativeLayout's
		// defaults, and the cast below relies on that.
		clockLayout.addView(adView);
	    adView.loadAd(new AdRequest());
		// Pins the banner to the bottom edge at full width by editing its params object in place.
		RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// Must be set before any theme method runs, because resetClockTextStyle and
		// applyStyleThreeTheme change its margins.
		weekdayLayoutParams = (RelativeLayout.LayoutParams) weekdayLayout.getLayoutParams();
		cityView = (TextView) findViewById(R.id.city_view);
		
		// Weather is on by default. Any exception from the location lookup or the task start is
		// swallowed, leaving the widget visible with whatever it already shows.
		if(defaultPrefs.getBoolean("weatherPref", true)) {
			try {
				loadLastLocation();  //Gets last location.
				weatherTask = new WeatherTask(this);
				weatherTask.execute(new String[] {"main"});  //Initiates a background task to get current weather.
			}
			
			catch(Exception e) {
				
			}
		}
		
		else {
			weatherWidget.setVisibility(View.GONE);
		}
		
		// The bell is a square of side screenWidth / 12, which is 90 px on a 1080 px screen.
		RelativeLayout.LayoutParams bellParams = (RelativeLayout.LayoutParams) bellView.getLayoutParams();
		bellParams.height = screenWidth / 12;
		bellParams.width = screenWidth / 12;
		
		//Analyzes stored theme choices and applies them.
		if(readColorPref("theme") == 0) {
			applyDefaultTheme();
		}
		
		else if(readColorPref("theme") == 1) {
			applyStyleTwoTheme();
		}
		
		else if(readColorPref("theme") == 2) {
			applyStyleThreeTheme();
		}
		
		else if(readColorPref("theme") == 3) {
			applyStyleFourTheme();
		}
		
		else if(readColorPref("theme") == 4) {
			applyStyleFiveTheme();
		}
		
		else if(readColorPref("theme") == 5) {
			applyStyleSixTheme();
		}
		
		else if(readColorPref("theme") == 6) {
			applyStyleSevenTheme();
		}
		hoursView.setOnClickListener(new CustomColorClickListener(this));  //Sets up callbacks for the views.
		minutesView.setOnClickListener(new CustomColorClickListener(this));
		secondsView.setOnClickListener(new CustomColorClickListener(this));
		// A tap and a long press on the background go to two separate listener classes, each built
		// with this activity.
		clockLayout.setOnClickListener(new OpenOptionsMenuClickListener(this));
		clockLayout.setOnLongClickListener(new BrightnessCycleLongClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	/**
	 * Releases the banner first; the null check only matters if onCreate stopped before creating
	 * it.
	 */
	@Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
	
	/**
	 * Switches on item.getOrder(), the orderInCategory value from the menu resource, not on the
	 * item id, so the menu's order values must stay at 100 to 500 for these cases to match. Every
	 * path returns true, marking the selection as handled even for an order with no case.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
            super.onOptionsItemSelected(item);
            switch(item.getOrder()) { //Finds out which option button the user chose.
            
            case 100 : {
				Intent startPreferences = new Intent(MainActivity.this, PreferencesActivity.class);
				startActivity(startPreferences);
				break;
			}
			case 200 : {
				Intent startAlarmsIntent = new Intent(MainActivity.this, AlarmActivity.class);
				startActivity(startAlarmsIntent);
				break;
			}
			case 300 : {
            	// findViewById on the dialog only works after its setContentView. Each of the
            	// seven buttons gets its own listener class, holding this activity and the dialog.
            	final Dialog themeDialog = new Dialog(MainActivity.this);
            	themeDialog.setContentView(R.layout.theme_choosing);
                themeDialog.setTitle("Choose theme");
				themeDialog.show();
				themeDialog.setCanceledOnTouchOutside(true);
				Button button1 = (Button) themeDialog.findViewById(R.id.style1_button);
				button1.setOnClickListener(new DefaultThemeClickListener(this, themeDialog));
				Button button2 = (Button) themeDialog.findViewById(R.id.style2_button);
				button2.setOnClickListener(new StyleTwoThemeClickListener(this, themeDialog));
				Button button3 = (Button) themeDialog.findViewById(R.id.style3_button);
				button3.setOnClickListener(new StyleThreeThemeClickListener(this, themeDialog));
				Button button4 = (Button) themeDialog.findViewById(R.id.style4_button);
				button4.setOnClickListener(new StyleFourThemeClickListener(this, themeDialog));
				Button button5 = (Button) themeDialog.findViewById(R.id.style5_button);
				button5.setOnClickListener(new StyleFiveThemeClickListener(this, themeDialog));
				Button button6 = (Button) themeDialog.findViewById(R.id.style6_button);
				button6.setOnClickListener(new StyleSixThemeClickListener(this, themeDialog));
				Button button7 = (Button) themeDialog.findViewById(R.id.style7_button);
				button7.setOnClickListener(new StyleSevenThemeClickListener(this, themeDialog));
				break;
			}
			case 400 : {
            	// The text view opens linkIntent through a listener, and the OK button's listener
            	// receives the dialog.
            	final Dialog aboutDialog = new Dialog(MainActivity.this);
            	aboutDialog.setContentView(R.layout.about_dialog);
            	aboutDialog.setTitle("About");
            	aboutDialog.show();
            	aboutDialog.setCanceledOnTouchOutside(true);
            	Uri page = Uri.parse("http://sv-se.facebook.com/pages/Example-Studio/100000000000000"); //Facebook url
            	final Intent linkIntent = new Intent(Intent.ACTION_VIEW, page);
            	TextView facebookButton = (TextView) aboutDialog.findViewById(R.id.facebook_message_textview);
            	facebookButton.setOnClickListener(new StartActivityClickListener(this, linkIntent));
            	Button okButton = (Button) aboutDialog.findViewById(R.id.about_ok_button);
            	okButton.setOnClickListener(new DismissDialogClickListener(this, aboutDialog));
            	break;
            }
			case 500 : {
				// Opens the app's store page with ACTION_VIEW, leaving the platform to pick the
				// app that handles the link.
				Uri linkUri =  Uri.parse("https://play.google.com/store/apps/details?id=com.example.alarmclock");
            	Intent linkIntent =  new Intent(Intent.ACTION_VIEW, linkUri);
            	startActivity(linkIntent);
            	break;
			}
			}
            return true;
        }
	
	/**
	 * Stops the chronometer so that no ticks arrive while paused; onResume restarts it through
	 * startClock, which resets the base to the current time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		digitalClock.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a change to screenVisibilityPref made while this activity
		// was in the background applies on return.
		if(defaultPrefs.getBoolean("screenVisibilityPref", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Restarting from the wall clock keeps the display correct after a pause of any length.
		startClock(digitalClock);
	}
	
	/**
	 * Theme 1, with the style-two backgrounds, white weekday text and the full three-block clock
	 * with colons and stripes.
	 */
	@SuppressLint("ResourceAsColor")
	public void applyStyleTwoTheme() {
			flipDateLayout.setVisibility(View.GONE);
			writeColorPref(0x01, "theme");
			prepareWeekdayLabels();
			clockLayout.setBackgroundResource(R.drawable.style_two_background);
			weatherWidget.setBackgroundResource(R.drawable.style_two_weather_back);
			weekdayLayout.setBackgroundResource(R.drawable.style_two_days_back);
			secondsView.setVisibility(View.VISIBLE);
			secondsView.setBackgroundResource(R.drawable.style_two_blocks);
			minutesView.setBackgroundResource(R.drawable.style_two_blocks);
			hoursView.setBackgroundResource(R.drawable.style_two_blocks);
			LinearLayout.LayoutParams hoursLayoutParams = (LinearLayout.LayoutParams) hoursView.getLayoutParams();
			hoursLayoutParams.rightMargin = 0;
			bellView.setBackgroundResource(R.drawable.style_two_bell_indicator);
			updateBellVisibility();
			setWeekdayTextColor(android.R.color.white);
			firstColon.setVisibility(View.VISIBLE);
			secondColon.setVisibility(View.VISIBLE);
			firstStripe.setVisibility(View.VISIBLE);
			secondStripe.setVisibility(View.VISIBLE);
			weekdayLayout.setVisibility(View.VISIBLE);
			initClockViews();
			resetClockTextStyle();
			// Set after resetClockTextStyle, which would otherwise zero them; each block gets a 5
			// px bottom margin.
			hoursParams.setMargins(0, 0, 0, 5);
			minutesParams.setMargins(0, 0, 0, 5);
			secondsParams.setMargins(0, 0, 0, 5);
	}
	
	/**
	 * Theme 2 shows only hours and minutes, beside a year, month and day date. initClockViews runs
	 * first and its sizes are overridden below, so that order must stay.
	 */
	public void applyStyleThreeTheme() {
			flipDateLayout.setVisibility(View.VISIBLE);
			writeColorPref(0x02, "theme");
			setupWeekdayViews();
			clockLayout.setBackgroundResource(R.drawable.style3_background);
			weatherWidget.setBackgroundResource(R.drawable.style3_widget_back);
			hoursView.setBackgroundResource(R.drawable.style3_blocks);
			minutesView.setBackgroundResource(R.drawable.style3_blocks);
			secondsView.setVisibility(View.GONE);
			weekdayLayout.setVisibility(View.GONE);
			firstColon.setVisibility(View.GONE);
			secondColon.setVisibility(View.GONE);
			firstStripe.setVisibility(View.GONE);
			secondStripe.setVisibility(View.GONE);
			initClockViews();
			bellView.setBackgroundResource(R.drawable.style3_bell_indicator);
			updateBellVisibility();
			
			// Widths use integer maths with the multiplication first. Landscape on a 1920 px
			// width: 1920 * 27 / 80 = 648 px wide and 384 tall. Portrait on 1080 px: 29160 / 70 =
			// 416 px wide (416.57 truncated) and 360 tall.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //For landscape orientation.
				hoursParams.height = screenWidth / 5;
				hoursParams.width = (screenWidth * 27) / 80;
				minutesParams.height = screenWidth / 5;
				minutesParams.width = (screenWidth * 27) / 80;
			}
			
			else {
				hoursParams.height = screenWidth / 3;
				hoursParams.width = (screenWidth * 27) / 70;
				minutesParams.height = screenWidth / 3;
				minutesParams.width = (screenWidth * 27) / 70;
			}
			
			// Assigned only here, which is why setFlipDateTextSize depends on this method running
			// first.
			flipYearView = (TextView) findViewById(R.id.flipclock_year);
			flipMonthView = (TextView) findViewById(R.id.flipclock_month);
			flipDayView = (TextView) findViewById(R.id.flipclock_day);
			flipYearView.setText(String.valueOf(getYear()));
			// Calendar months start at 0, so adding 1 shows January as 1.
			flipMonthView.setText(String.valueOf(getMonth() + 1));
			flipDayView.setText(String.valueOf(getDayOfMonth()));
			setFlipDateTextSize(0.2);
			// Overrides the 0.55 / 0.4 sizes that initClockViews set above.
			setTimeTextSize(0.6, 0.4);
			RelativeLayout.LayoutParams yearParams = (RelativeLayout.LayoutParams) flipYearView.getLayoutParams();
			RelativeLayout.LayoutParams monthParams = (RelativeLayout.LayoutParams) flipMonthView.getLayoutParams();
			RelativeLayout.LayoutParams dayParams = (RelativeLayout.LayoutParams) flipDayView.getLayoutParams();
			// Each date tile is screenWidth / 14 tall and 27/160 of the width wide, which is 77 by
			// 182 px on a 1080 px screen.
			yearParams.height = screenWidth / 14;
			yearParams.width = (screenWidth * 27) / 160;
			monthParams.height = screenWidth / 14;
			monthParams.width = (screenWidth * 27) / 160;
			dayParams.height = screenWidth / 14;
			dayParams.width = (screenWidth * 27) / 160;
			setAlarmSwitchesVisible(false);
			// resetClockTextStyle zeroes the margins, so the bottom margins come after it:
			// screenWidth / 120, which is 9 px on 1080 px, plus a 20 px gap to the right of the
			// hours.
			resetClockTextStyle();
			weekdayLayoutParams.setMargins(0, 0, 0, 0);
			hoursParams.setMargins(0, 0, 0, screenWidth / 120);
			minutesParams.setMargins(0, 0, 0, screenWidth / 120);
			secondsParams.setMargins(0, 0, 0, screenWidth / 120);
			hoursParams.rightMargin = 20;
	}
	
	/**
	 * Theme 3 calls neither initClockViews nor resetClockTextStyle. It restyles the existing digit
	 * views directly and installs ClockLayoutTickListener, which replaces the digit tick listener.
	 * The clock and weather backgrounds and the weekday labels keep what the previous theme gave
	 * them.
	 */
	public void applyStyleFourTheme() {
			weekdayLayout.setVisibility(View.VISIBLE);
			flipDateLayout.setVisibility(View.GONE);
			writeColorPref(0x03, "theme");
			
			// The colon size here is not divided by density: screenWidth / 4 is an integer
			// division done first, then scaled. For density above 1.3 up to 2.0, 720 px gives 180
			// * 0.3 = 54. Otherwise, for example density 3 at 1080 px, it gives 270 * 0.15 = 40.5.
			if(density <= 2.0 && density > 1.3) {
				firstColon.setTextSize((float)((screenWidth / 4) * 0.3));
				secondColon.setTextSize((float)((screenWidth / 4) * 0.3));
			}
			
			else {
				firstColon.setTextSize((float)((screenWidth / 4) * 0.15));
				secondColon.setTextSize((float)((screenWidth / 4) * 0.15));
			}
			weekdayLayout.setBackgroundResource(R.drawable.empty);
			firstStripe.setVisibility(View.GONE);
			secondStripe.setVisibility(View.GONE);
			// INVISIBLE hides the colons but keeps their space in the row, unlike GONE.
			firstColon.setVisibility(View.INVISIBLE);
			secondColon.setVisibility(View.INVISIBLE);
			hoursView.setBackgroundResource(R.drawable.style4_blocks);
			minutesView.setBackgroundResource(R.drawable.style4_blocks);
			secondsView.setBackgroundResource(R.drawable.style4_blocks);
			digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lekton-Regular.ttf");
			hoursView.setTypeface(digitTypeface);
			minutesView.setTypeface(digitTypeface);
			secondsView.setTypeface(digitTypeface);
			// Top padding of screenWidth / 60 px, which is 18 on a 1080 px screen.
			hoursView.setPadding(0, screenWidth / 60, 0, 0);
			minutesView.setPadding(0, screenWidth / 60, 0, 0);
			secondsView.setPadding(0, screenWidth / 60, 0, 0);
			// Clears the margins an earlier theme left, such as the flip clock's; in portrait each
			// tick sets them anew.
			hoursParams.setMargins(0, 0, 0, 0);
			minutesParams.setMargins(0, 0, 0, 0);
			secondsParams.setMargins(0, 0, 0, 0);
			bellView.setBackgroundResource(R.drawable.bell_indicator);
			updateBellVisibility();
			hoursView.setTextScaleX(0.8f);
			minutesView.setTextScaleX(0.8f);
			secondsView.setTextScaleX(0.8f);
			// Fixed colours rather than the stored custom colour: #f28300 digits with a #ff6000
			// glow of radius screenWidth / 30.
			hoursView.setTextColor(Color.parseColor("#f28300"));
			minutesView.setTextColor(Color.parseColor("#f28300"));
			secondsView.setTextColor(Color.parseColor("#f28300"));
			hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.parseColor("#ff6000"));
			minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.parseColor("#ff6000"));
			secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.parseColor("#ff6000"));
			digitalClock.setOnChronometerTickListener(new ClockLayoutTickListener(this));
	}
	
	/**
	 * Theme 4 uses the stored custom colour. prepareWeekdayLabels, prepareWeekdayLabelsBlack and
	 * setWeekdayBackgrounds(empty, empty) run in turn, so the labels end with white text and empty
	 * backgrounds. highlightCurrentDayLabel then tints today's label once hoursView has its
	 * colour.
	 */
	@SuppressLint("ResourceAsColor")
	public void applyStyleFiveTheme() {
			flipDateLayout.setVisibility(View.GONE);
			writeColorPref(0x04, "theme");
			prepareWeekdayLabels();
			clockLayout.setBackgroundResource(R.drawable.style5_background);
			weatherWidget.setBackgroundResource(R.drawable.empty);
			weekdayLayout.setBackgroundResource(R.drawable.style5_days_background);
			firstStripe.setVisibility(View.GONE);
			secondStripe.setVisibility(View.GONE);
			secondsView.setVisibility(View.VISIBLE);
			secondsView.setBackgroundResource(R.drawable.style5_blocks);
			minutesView.setBackgroundResource(R.drawable.style5_blocks);
			hoursView.setBackgroundResource(R.drawable.style5_blocks);
			bellView.setBackgroundResource(R.drawable.bell_indicator);
			updateBellVisibility();
			setWeekdayTextColor(android.R.color.white);
			firstColon.setVisibility(View.VISIBLE);
			secondColon.setVisibility(View.VISIBLE);
			weekdayLayout.setVisibility(View.VISIBLE);
			initClockViews();
			prepareWeekdayLabelsBlack();
			setWeekdayBackgrounds(R.drawable.empty, R.drawable.empty);
			resetClockTextStyle();
			hoursParams.setMargins(0, 0, 0, screenWidth / 80);
			minutesParams.setMargins(0, 0, 0, screenWidth / 80);
			secondsParams.setMargins(0, 0, 0, screenWidth / 80);
			// With nothing stored this is argb(255, 255, 0, 255). It is set after
			// resetClockTextStyle, which would otherwise turn the digits white.
			hoursView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			minutesView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			secondsView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			
			// Same glow rule as onColorPicked. With the default colour, r = 255 and g = 0 take
			// this branch, giving a glow of argb(255, 255, 20, 255).
			if(readColorPref("r") >= 135 && (readColorPref("g") <= 60 || readColorPref("b") <= 60)) {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
			}
			
			else {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
			}
			
			digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/Secret Code.ttf");
			hoursView.setTypeface(digitTypeface);
			minutesView.setTypeface(digitTypeface);
			secondsView.setTypeface(digitTypeface);
			// Must follow the setTextColor calls, because today's label copies hoursView's colour.
			highlightCurrentDayLabel();
			// With 1080 px at density 3: digits are 0.7 * 90 = 63 sp and colons 36 sp.
			setTimeTextSize(0.7, 0.4);
			hoursView.setPadding(0, screenWidth / 40, 0, 0);
			minutesView.setPadding(0, screenWidth / 40, 0, 0);
			secondsView.setPadding(0, screenWidth / 40, 0, 0);
	}
	
	/**
	 * Theme 5: black backgrounds throughout, with the stored custom colour and glow on the digits
	 * and on both colons.
	 */
	public void applyStyleSixTheme() {
			flipDateLayout.setVisibility(View.GONE);
			writeColorPref(0x05, "theme");
			prepareWeekdayLabelsBlack();
			clockLayout.setBackgroundResource(android.R.color.black);
			weatherWidget.setBackgroundResource(android.R.color.black);
			weekdayLayout.setBackgroundResource(android.R.color.black);
			secondsView.setVisibility(View.VISIBLE);
			secondsView.setBackgroundResource(R.drawable.empty);
			minutesView.setBackgroundResource(R.drawable.empty);
			hoursView.setBackgroundResource(R.drawable.empty);
			bellView.setBackgroundResource(R.drawable.bell_indicator);
			updateBellVisibility();
			setWeekdayBackgrounds(R.drawable.empty, R.drawable.empty);
			firstColon.setVisibility(View.VISIBLE);
			secondColon.setVisibility(View.VISIBLE);
			firstStripe.setVisibility(View.GONE);
			secondStripe.setVisibility(View.GONE);
			weekdayLayout.setVisibility(View.VISIBLE);
			initClockViews();
			resetClockTextStyle();
			// Replaces the default font that resetClockTextStyle just loaded.
			digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/Secret Code.ttf");
			hoursView.setTypeface(digitTypeface);
			minutesView.setTypeface(digitTypeface);
			secondsView.setTypeface(digitTypeface);
			firstColon.setTypeface(digitTypeface);
			secondColon.setTypeface(digitTypeface);
			hoursView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			minutesView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			secondsView.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			firstColon.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			secondColon.setTextColor(Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g"), readColorPref("b")));
			// Same glow rule as onColorPicked, applied to the colons as well.
			if(readColorPref("r") >= 135 && (readColorPref("g") <= 60 || readColorPref("b") <= 60)) {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				firstColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
				secondColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r"), readColorPref("g") + 20, readColorPref("b")));
			}
			
			else {
				hoursView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				minutesView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				secondsView.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				firstColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
				secondColon.setShadowLayer(screenWidth / 30, 0.0f, 0.0f, Color.argb(readColorPref("a"), readColorPref("r") + 20, readColorPref("g"), readColorPref("b")));
			}
			highlightCurrentDayLabel();
			// With 1080 px at density 3: digits are 63 sp and colons 54 sp.
			setTimeTextSize(0.7, 0.6);
	}
	
	/**
	 * Theme 6: black digits on empty blocks, with the clock background drawable chosen by the
	 * orientation at the time of the call.
	 */
	@SuppressLint("ResourceAsColor")
	public void applyStyleSevenTheme() {
			flipDateLayout.setVisibility(View.GONE);
			writeColorPref(0x06, "theme");
			setupWeekdayViews();
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				clockLayout.setBackgroundResource(R.drawable.style7_background);
			}
			
			else {
				clockLayout.setBackgroundResource(R.drawable.style7_vertical_background);
			}
			weatherWidget.setBackgroundResource(R.drawable.empty);
			weekdayLayout.setBackgroundResource(R.drawable.style7_day_background);
			secondsView.setVisibility(View.VISIBLE);
			secondsView.setBackgroundResource(R.drawable.empty);
			minutesView.setBackgroundResource(R.drawable.empty);
			hoursView.setBackgroundResource(R.drawable.empty);
			bellView.setBackgroundResource(R.drawable.bell_indicator);
			updateBellVisibility();
			setWeekdayTextColor(android.R.color.black);
			firstColon.setVisibility(View.VISIBLE);
			secondColon.setVisibility(View.VISIBLE);
			firstStripe.setVisibility(View.GONE);
			secondStripe.setVisibility(View.GONE);
			weekdayLayout.setVisibility(View.VISIBLE);
			initClockViews();
			resetClockTextStyle();
			hoursView.setPadding(0, screenWidth / 40, 0, 0);
			minutesView.setPadding(0, screenWidth / 40, 0, 0);
			secondsView.setPadding(0, screenWidth / 40, 0, 0);
			// Set after resetClockTextStyle, which turns the digits white.
			hoursView.setTextColor(getResources().getColor(android.R.color.black));
			minutesView.setTextColor(getResources().getColor(android.R.color.black));
			secondsView.setTextColor(getResources().getColor(android.R.color.black));
			firstColon.setTextColor(getResources().getColor(android.R.color.black));
			secondColon.setTextColor(getResources().getColor(android.R.color.black));
			digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/Secret Code.ttf");
			hoursView.setTypeface(digitTypeface);
			minutesView.setTypeface(digitTypeface);
			secondsView.setTypeface(digitTypeface);
			firstColon.setTypeface(digitTypeface);
			secondColon.setTypeface(digitTypeface);
			// This later call is the one that holds, so the labels end with white text.
			setWeekdayTextColor(android.R.color.white);
			setWeekdayBackgrounds(R.drawable.empty, R.drawable.style7_marked_day);
			setTimeTextSize(0.6, 0.6);
	}
	
	/**
	 * Reads AlarmService.alarmActive when called. Each theme calls it after setting the bell
	 * drawable, so the bell reflects the alarm state at the moment the theme was applied. bellPref
	 * defaults to true.
	 */
	public void updateBellVisibility() { //Shows the bell only while an alarm is active and the bell preference is on.
		if(AlarmService.alarmActive) {
			if(defaultPrefs.getBoolean("bellPref", true)) {
				bellView.setVisibility(View.VISIBLE);
			}
			else {
				bellView.setVisibility(View.GONE);
			}
		}
		else {
			bellView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses the same Calendar numbering as setWeekdayBackgrounds, 2 = Monday through 7 = Saturday
	 * and 1 = Sunday. Today's switch gets the bright drawable and the other six the plain one.
	 */
	public void highlightCurrentDaySwitch() {  //Highlights the current day's alarm switch.
		if(getDayOfWeek() == 2) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 3) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 4) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 5) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 6) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 7) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			sundaySwitch.setBackgroundResource(R.drawable.style4_day_background);
		}
		
		else if(getDayOfWeek() == 1) {
			mondaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			tuesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			wednesdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			thursdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			fridaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			saturdaySwitch.setBackgroundResource(R.drawable.style4_day_background);
			sundaySwitch.setBackgroundResource(R.drawable.style4_weekdaybright_backgr);
			}
	}
	
	/**
	 * Today's label takes hoursView's ColorStateList and the others turn white, so callers must
	 * set the digit colour first. Example: on a Sunday (1) only sundayView copies the digit
	 * colour.
	 */
	public void highlightCurrentDayLabel() { //Highlights the current day's label.
		if(getDayOfWeek() == 2) {
			mondayView.setTextColor(hoursView.getTextColors());
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 3) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(hoursView.getTextColors());
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 4) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(hoursView.getTextColors());
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 5) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(hoursView.getTextColors());
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 6) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(hoursView.getTextColors());
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 7) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(hoursView.getTextColors());
			sundayView.setTextColor(getResources().getColor(android.R.color.white));
		}
		
		else if(getDayOfWeek() == 1) {
			mondayView.setTextColor(getResources().getColor(android.R.color.white));
			tuesdayView.setTextColor(getResources().getColor(android.R.color.white));
			wednesdayView.setTextColor(getResources().getColor(android.R.color.white));
			thursdayView.setTextColor(getResources().getColor(android.R.color.white));
			fridayView.setTextColor(getResources().getColor(android.R.color.white));
			saturdayView.setTextColor(getResources().getColor(android.R.color.white));
			sundayView.setTextColor(hoursView.getTextColors());
		}
	}
	
	//Clock specific variables and constants will be listed below.
	static float density;
	/**
	 * sdkVersion is set in onCreate before updateScreenSize, which fills screenWidth, screenHeight
	 * (in pixels) and the density above. As statics they outlive this instance and are shared with
	 * any class in the package.
	 */
	static int sdkVersion, screenWidth, screenHeight;
	/**
	 * The running clock, whose tick listener is set by initClockViews or applyStyleFourTheme.
	 */
	static Chronometer digitalClock;
	/**
	 * Found by initViews; the digit views are sized by setTimeTextSize and styled by each theme.
	 */
	static TextView secondsView, minutesView, hoursView, firstColon, secondColon;
	//Clock specific variables and constants will be listed above.
	
	Typeface novaMonoFont, digitTypeface;
	TextView cityView;
	
	/**
	 * Found by initViews and found again by prepareWeekdayLabels; the weekday methods pick among
	 * them by Calendar day number.
	 */
	static TextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView;
	/**
	 * Assigned only in applyStyleThreeTheme.
	 */
	static TextView flipYearView, flipMonthView, flipDayView;
	static ImageView mondaySwitch, tuesdaySwitch, wednesdaySwitch, thursdaySwitch, fridaySwitch, saturdaySwitch, sundaySwitch;
	static ColorPickerDialog colorPickerDialog;
	/**
	 * weatherIcon is the target of setWeatherIcon and must be assigned before that method runs.
	 */
	static ImageView firstStripe, secondStripe, bellView, weatherIcon, weatherStripeView;
	/**
	 * The digit views' own LinearLayout params, edited in place by the sizing and margin code.
	 */
	static LinearLayout.LayoutParams hoursParams, minutesParams, secondsParams;
	/**
	 * Assigned in onCreate; resetClockTextStyle and applyStyleThreeTheme zero its margins.
	 */
	static RelativeLayout.LayoutParams weekdayLayoutParams;
	static RelativeLayout.LayoutParams mondaySwitchParams, tuesdaySwitchParams, wednesdaySwitchParams, thursdaySwitchParams, fridaySwitchParams, saturdaySwitchParams, sundaySwitchParams;
	static RelativeLayout.LayoutParams mondayViewParams, tuesdayViewParams, wednesdayViewParams, thursdayViewParams, fridayViewParams, saturdayViewParams, sundayViewParams;
	static RelativeLayout clockLayout, weatherWidget, weekdayLayout, flipDateLayout;
	static WeatherTask weatherTask;
	/**
	 * Replaced by each fetchWeather call and shut down at the end of that call.
	 */
	static HttpClient httpClient;
	/**
	 * Default shared preferences holding screenVisibilityPref, weatherPref and bellPref; assigned
	 * first in onCreate because the window setup reads it.
	 */
	static SharedPreferences defaultPrefs;
	/**
	 * Set by startClock; setWeatherIcon reads its hour, so the icon follows the time of the last
	 * start or resume.
	 */
	static Time currentTime;
	/**
	 * Starts as "200", so setWeatherIcon picks the thunderstorm drawable until the code is
	 * replaced.
	 */
	static String weatherCode = "200";
	/**
	 * The fixed GET target that fetchWeather requests.
	 */
	static String weatherUrl = "https://api.openweathermap.org/data/2.5/weather?lat=XXX&lon=YYY";
	static String cityName, temperature, weatherDescription, pressure, windSpeed;

	
	JSONObject weatherJson;
}
