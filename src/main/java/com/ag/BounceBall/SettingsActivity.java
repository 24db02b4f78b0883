package com.ag.BounceBall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

import unnamed.NoOpPreferenceListener;

/**
 * Shows all settings as one list on small or pre-Honeycomb devices, and as headers with fragments
 * on extra-large screens.
 */
public class SettingsActivity extends PreferenceActivity {


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initPreferenceScreens();

	}

	private void initPreferenceScreens() {
		// Resources and categories are appended in order, so each category header has to be added
		// just before its resource.
		if (isSinglePane(this)) {				
			// Add 'general' preferences.
			addPreferencesFromResource(R.xml.pref_general);		 

			PreferenceCategory soundHeader = new PreferenceCategory(this);
			soundHeader.setTitle(R.string.pref_header_sound); 
			getPreferenceScreen().addPreference(soundHeader);
			addPreferencesFromResource(R.xml.pref_sound);
			// Add 'instructions' preferences, and a corresponding header.
			PreferenceCategory fakeHeader = new PreferenceCategory(this);
			fakeHeader.setTitle(R.string.pref_header_instructions); 
			getPreferenceScreen().addPreference(fakeHeader);
			addPreferencesFromResource(R.xml.pref_instructions);

			// Both keys must exist in the loaded XML: findPreference returns null otherwise, and
			// bindPreferenceSummary dereferences its argument.
			bindPreferenceSummary(findPreference("highScore"));
			bindPreferenceSummary(findPreference("difficulty"));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onIsMultiPane() {
		// Equal to !isSinglePane(this), so headers and the single list are never both used.
		return isLargeScreen(this) && !isSinglePane(this);
	}

	/**
	 * Helper method to determine if the device has an extra-large screen. For
	 * example, 10" tablets are extra-large.
	 */
	private static boolean isLargeScreen(Context context) {
		// Only the size bits of screenLayout are compared; any size at or above extra-large
		// counts.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= 
				Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Helper method to determine if the settings are shown as a single list:
	 * on devices before Honeycomb or without an extra-large screen.
	 */
	private static boolean isSinglePane(Context context) {
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB  || !isLargeScreen(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target) {

		// In single-pane mode the list comes from initPreferenceScreens instead.
		if (!isSinglePane(this)) {
			loadHeadersFromResource(R.xml.pref_headers, target);
		}
	}
	/**
	 * One static listener is shared by the activity and both fragments.
	 */
	private static Preference.OnPreferenceChangeListener summaryListener = new NoOpPreferenceListener();

	private static void bindPreferenceSummary(Preference preference) {
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(summaryListener);

		// Trigger the listener immediately with the preference's
		// current value.
		summaryListener.onPreferenceChange(preference,
				PreferenceManager
				.getDefaultSharedPreferences(preference.getContext())
				.getString(preference.getKey(), ""));
	}

	/**
	 * Fragment with all preferences. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Each fragment loads all three resources, so either header shows the full list.
			addPreferencesFromResource(R.xml.pref_general);			
			addPreferencesFromResource(R.xml.pref_sound);
			addPreferencesFromResource(R.xml.pref_instructions);

			bindPreferenceSummary(findPreference("highScore"));
			bindPreferenceSummary(findPreference("difficulty"));
		}
	}

	/**
	 * Fragment with all preferences. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class SoundPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_general);
			addPreferencesFromResource(R.xml.pref_sound);
			addPreferencesFromResource(R.xml.pref_instructions);

			bindPreferenceSummary(findPreference("highScore"));
			bindPreferenceSummary(findPreference("difficulty"));
		}
	}
}
