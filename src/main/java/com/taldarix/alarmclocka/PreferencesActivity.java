package com.taldarix.alarmclocka;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It stores into the default preferences the keys that the other screens
 * read: "screenVisibilityPref", "weatherPref", "bellPref" and "snoozePref".
 */
public class PreferencesActivity extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity. The annotation silences only
	 * that warning for this method.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
