/*
 * Checks the main clock screen: the shown time, the seven themes chosen in the dialog of menu item
 * 300 and kept in the activity's private preferences under "theme", the colour picker that styles
 * five and six open on the digits, the tap menu and the long-press brightness, the about and
 * rating links, and the effect of the settings screen. Tests start MainActivity through Host.show
 * so its chronometers tick, then read the app's static view fields. Themes are numbered from 1 as
 * their buttons are, while the stored value counts from 0.
 */
package com.taldarix.alarmclocka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Button ids in theme order, so theme n is STYLE_BUTTONS[n - 1].
	 */
	static final int[] STYLE_BUTTONS = { R.id.style1_button, R.id.style2_button, R.id.style3_button, R.id.style4_button,
			R.id.style5_button, R.id.style6_button, R.id.style7_button };

	@Before
	public void noAlarm() {
		// alarmActive is static and decides the bell, so it is cleared here unless a test sets it.
		AlarmService.alarmActive = false;
	}

	static MainActivity start() {
		return Host.show(Robolectric.setupActivity(MainActivity.class));
	}

	static String shownTime() {
		return MainActivity.hoursView.getText() + ":" + MainActivity.minutesView.getText() + ":"
				+ MainActivity.secondsView.getText();
	}

	static int backgroundOf(View view) {
		// The resource id the background was built from, compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static int storedTheme(MainActivity activity) {
		// Reads -1 when no theme has been stored.
		return activity.getPreferences(Context.MODE_PRIVATE).getInt("theme", -1);
	}

	/** Today's entry of the given views, which run from Sunday to Saturday as Calendar numbers them. */
	static <V extends View> V today(V[] sundayToSaturday) {
		// DAY_OF_WEEK gives 1 for Sunday up to 7 for Saturday, so subtracting 1 indexes the array:
		// Saturday gives index 6.
		return sundayToSaturday[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	static TextView[] labels() {
		return new TextView[] { MainActivity.sundayView, MainActivity.mondayView, MainActivity.tuesdayView,
				MainActivity.wednesdayView, MainActivity.thursdayView, MainActivity.fridayView, MainActivity.saturdayView };
	}

	/** Chooses a theme in the dialog of menu item 300, as a user does; hands over the dialog. */
	static Dialog chooseTheme(MainActivity activity, int style) throws Exception {
		Host.chooseMenuItem(activity, 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(STYLE_BUTTONS[style - 1]).performClick();
		return dialog;
	}

	static ColorPickerDialog tapDigits(View digits) {
		digits.performClick();
		// Takes the latest dialog; it is null when none has been shown yet, as in the style-two
		// case below where a tap opens nothing.
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startShowsTheCurrentTime() {
		Host.setClock(2026, 12, 12, 7, 5, 9);
		start();
		// The hour is not padded while minutes and seconds are, so 7:05:09 shows as "7:05:09".
		assertEquals("7:05:09", shownTime());
	}

	@Test
	public void digitsFollowTheTicksAndStyleFourSpacesThemInPortrait() throws Exception {
		Host.setClock(2026, 12, 12, 7, 5, 9);
		MainActivity activity = start();
		Host.pass(2);
		// After two seconds the three fields follow the chronometer's text rather than the start
		// time.
		assertEquals(MainActivity.digitalClock.getText().toString(), shownTime());
		assertNotEquals("7:05:09", shownTime());

		chooseTheme(activity, 4);
		Host.pass(1);
		// The clock started at 7:05:09 and has run 2 plus 1 seconds, so 7:05:12, shown with
		// padded, spaced digits; portrait hides the seconds field.
		assertEquals("0 7:0 5:1 2", shownTime());
		assertEquals(View.GONE, MainActivity.secondsView.getVisibility());
		assertEquals(R.drawable.style4_vertical_background, backgroundOf(MainActivity.clockLayout));
		assertEquals(View.VISIBLE, MainActivity.mondaySwitch.getVisibility());
		View[] switches = { MainActivity.sundaySwitch, MainActivity.mondaySwitch, MainActivity.tuesdaySwitch,
				MainActivity.wednesdaySwitch, MainActivity.thursdaySwitch, MainActivity.fridaySwitch, MainActivity.saturdaySwitch };
		for (View daySwitch : switches) {
			// Only today's switch gets the bright background; the other six get the plain one.
			assertEquals(daySwitch == today(switches) ? R.drawable.style4_weekdaybright_backgr : R.drawable.style4_day_background,
					backgroundOf(daySwitch));
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void styleFourInLandscapeShowsTheSecondsAndNoMarginsOfTheFlipClock() throws Exception {
		Host.setClock(2026, 12, 12, 17, 45, 30);
		MainActivity activity = start();
		// Theme three comes first, so the check shows that theme four resets the margins theme
		// three set.
		chooseTheme(activity, 3);
		chooseTheme(activity, 4);
		Host.pass(1);
		// 17:45:30 plus one second shows as "1 7:4 5:3 1", with the seconds visible in landscape.
		assertEquals("1 7:4 5:3 1", shownTime());
		assertEquals(View.VISIBLE, MainActivity.secondsView.getVisibility());
		assertEquals(R.drawable.style4_background, backgroundOf(MainActivity.clockLayout));
		for (ViewGroup.MarginLayoutParams digits : new ViewGroup.MarginLayoutParams[] { MainActivity.hoursParams,
				MainActivity.minutesParams, MainActivity.secondsParams }) {
			assertEquals("0 0 0 0", digits.leftMargin + " " + digits.topMargin + " " + digits.rightMargin + " " + digits.bottomMargin);
		}
	}

	@Test
	public void eachThemeButtonAppliesStoresAndClosesAndARestartKeepsTheTheme() throws Exception {
		MainActivity activity = start();
		// Themes six and seven share the empty drawable, so the black text checked later tells
		// seven from six.
		int[] blocks = { R.drawable.tile_background_low_res, R.drawable.style_two_blocks, R.drawable.style3_blocks,
				R.drawable.style4_blocks, R.drawable.style5_blocks, R.drawable.empty, R.drawable.empty };
		for (int style = 1; style <= 7; style++) {
			Dialog dialog = chooseTheme(activity, style);
			assertFalse(dialog.isShowing());
			// The stored value is the theme number less one.
			assertEquals(style - 1, storedTheme(activity));
			assertEquals(blocks[style - 1], backgroundOf(MainActivity.hoursView));
		}
		assertEquals(Color.BLACK, MainActivity.hoursView.getCurrentTextColor()); // style seven, not six
		assertEquals(View.GONE, MainActivity.flipDateLayout.getVisibility());

		chooseTheme(activity, 3);
		start();
		Calendar now = Calendar.getInstance();
		assertEquals(View.VISIBLE, MainActivity.flipDateLayout.getVisibility());
		assertEquals(View.GONE, MainActivity.secondsView.getVisibility());
		// The flip date shows year, month and day unpadded, adding 1 to Calendar's 0-based month.
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
				MainActivity.flipYearView.getText() + "-" + MainActivity.flipMonthView.getText() + "-"
						+ MainActivity.flipDayView.getText());
	}

	@Test
	public void themeStylesFollowTheResetOfTheDigits() throws Exception {
		MainActivity activity = start();
		// A fresh install has no stored theme yet shows style two's bottom margin of 5.
		assertEquals(5, MainActivity.hoursParams.bottomMargin); // style two on a fresh install
		chooseTheme(activity, 3);
		assertEquals(20, MainActivity.hoursParams.rightMargin);
		// Style three's bottom margin scales with the screen width: a width of 480 would give 4.
		assertEquals(MainActivity.screenWidth / 120, MainActivity.hoursParams.bottomMargin);
		chooseTheme(activity, 5);
		assertEquals(Color.argb(0xff, 0xff, 0x00, 0xff), MainActivity.hoursView.getCurrentTextColor()); // first colour
		chooseTheme(activity, 7);
		assertEquals(Color.BLACK, MainActivity.secondColon.getCurrentTextColor());
	}

	@Test
	public void aPickedDigitColourShowsInStyleFiveAndComesBackOnRestart() throws Exception {
		MainActivity activity = start();
		chooseTheme(activity, 5);
		ColorPickerDialog picker = tapDigits(MainActivity.hoursView);
		assertTrue(picker.isShowing());
		// The picker opens at 255, 255, 220, 40, with blue shown padded to three digits and its
		// bar at 40.
		assertEquals("255,255,220,040", picker.alphaText.getText() + "," + picker.redText.getText() + ","
				+ picker.greenText.getText() + "," + picker.blueText.getText());
		assertEquals(40, picker.blueSeekBar.getProgress());
		// Typing in the green field changes the colour before OK applies it, giving 255, 255, 10,
		// 40.
		picker.greenText.setText("10");
		picker.okButton.performClick();
		assertFalse(picker.isShowing());

		int picked = Color.argb(255, 255, 10, 40);
		assertEquals(picked, MainActivity.minutesView.getCurrentTextColor());
		// Today's day label takes the picked colour along with the digits.
		assertEquals(picked, today(labels()).getCurrentTextColor());
		start();
		assertEquals(picked, MainActivity.secondsView.getCurrentTextColor());
		// The glow is the picked colour with green raised by 20, from 10 to 30, since red is 255.
		assertEquals(Color.argb(255, 255, 30, 40), MainActivity.secondsView.getShadowColor());
	}

	@Test
	public void pickerFieldsAndBarsFollowEachOtherAndCancelKeepsTheColour() throws Exception {
		MainActivity activity = start();
		// Style two opens no picker, so no dialog has been shown.
		assertNull(tapDigits(MainActivity.secondsView)); // style two has no picker
		chooseTheme(activity, 6);
		int before = MainActivity.hoursView.getCurrentTextColor();
		ColorPickerDialog picker = tapDigits(MainActivity.secondsView);
		picker.redText.setText("300");
		// A value above 255 is written back as 255.
		assertEquals("255", picker.redText.getText().toString());
		picker.blueText.setText("");
		// An empty field moves its bar to 0.
		assertEquals(0, picker.blueSeekBar.getProgress());
		// A drag on a bar writes its value into the matching field.
		picker.onProgressChanged(picker.greenSeekBar, 77, true); // a drag
		assertEquals("77", picker.greenText.getText().toString());
		picker.cancelButton.performClick();
		assertFalse(picker.isShowing());
		assertEquals(before, MainActivity.hoursView.getCurrentTextColor());
	}

	@Test
	public void glowShiftsGreenForStrongRedAndRedOtherwiseAndStyleSixGlowsTheColons() throws Exception {
		MainActivity activity = start();
		chooseTheme(activity, 5);
		activity.onColorPicked(255, 200, 100, 50);
		// Red 200 counts as strong, so the glow raises green by 20, from 100 to 120.
		assertEquals(Color.argb(255, 200, 120, 50), MainActivity.hoursView.getShadowColor());
		activity.onColorPicked(255, 100, 200, 255);
		// Red 100 does not, so the glow raises red by 20 instead, giving 120; style five leaves
		// the colons white.
		assertEquals(Color.argb(255, 120, 200, 255), MainActivity.hoursView.getShadowColor());
		assertEquals(Color.WHITE, MainActivity.firstColon.getCurrentTextColor());
		chooseTheme(activity, 6);
		activity.onColorPicked(255, 100, 200, 255);
		// Style six colours the colons with the pick, and their glow follows the same shift as the
		// digits.
		assertEquals(Color.argb(255, 100, 200, 255), MainActivity.firstColon.getCurrentTextColor());
		assertEquals(Color.argb(255, 120, 200, 255), MainActivity.secondColon.getShadowColor());
	}

	@Test
	public void aTapOpensTheMenuAndALongPressStepsTheBrightness() throws Exception {
		MainActivity activity = start();
		boolean[] open = new boolean[1];
		Host.optionsMenu(activity, open);
		assertFalse(open[0]);
		MainActivity.clockLayout.performClick();
		MenuBuilder menu = Host.optionsMenu(activity, open);
		assertTrue(open[0]);
		// A tap on the clock opens the options menu: five items with orders 100 to 500.
		assertEquals(5, menu.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(100 * (i + 1), menu.getItem(i).getOrder());
		}
		// The first long press gives full brightness, each later one lowers it by a quarter down
		// to 0.25, then it wraps back to 1.0.
		float[] steps = { 1.0f, 0.75f, 0.5f, 0.25f, 1.0f };
		for (float step : steps) {
			MainActivity.clockLayout.performLongClick();
			assertEquals(step, activity.getWindow().getAttributes().screenBrightness, 0);
		}
	}

	@Test
	public void aboutLinksToThePageAndRateToTheStore() throws Exception {
		MainActivity activity = start();
		// Menu item 400 opens the about dialog, whose message opens a web page by ACTION_VIEW.
		Host.chooseMenuItem(activity, 400);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.facebook_message_textview).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://sv-se.facebook.com/pages/Example-Studio/100000000000000", page.getDataString());
		about.findViewById(R.id.about_ok_button).performClick();
		assertFalse(about.isShowing());

		// Menu item 500 opens the app's store page by ACTION_VIEW.
		Host.chooseMenuItem(activity, 500);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.alarmclock", store.getDataString());
	}

	/** Taps the preference of the given key in the settings list, as a user does. */
	static void tap(PreferencesActivity settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				// Clicking the list position of the preference toggles it, as a tap would.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void settingsTakeEffect() throws Exception {
		// The window's flags are read straight from the activity, so Host.show is not needed here.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// The screen is kept on by default.
		assertEquals(keepOn, main.get().getWindow().getAttributes().flags & keepOn);
		Host.chooseMenuItem(main.get(), 100);
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), opened.getComponent().getClassName());
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
		// Both taps turn their preferences from on to off, as the weatherPref check shows.
		tap(settings, "screenVisibilityPref");
		tap(settings, "weatherPref");
		assertFalse(((CheckBoxPreference) settings.findPreference("weatherPref")).isChecked());
		// Pausing and resuming makes the activity read the preferences again, which clears the
		// keep-on flag.
		main.pause().resume();
		assertEquals(0, main.get().getWindow().getAttributes().flags & keepOn);

		// The flag is set directly so the bell shows without running the alarm service.
		AlarmService.alarmActive = true;
		start();
		assertEquals(View.GONE, MainActivity.weatherWidget.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.bellView.getVisibility());
		// Turning bellPref off hides the bell on the next start even while an alarm is active.
		tap(settings, "bellPref");
		start();
		assertEquals(View.GONE, MainActivity.bellView.getVisibility());
	}
}
