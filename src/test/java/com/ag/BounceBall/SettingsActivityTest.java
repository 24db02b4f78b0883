/*
 * Checks SettingsActivity on two screen sizes. A phone shows one flat preference list with two
 * category entries in it and the stored high score in its text field. An extra-large screen shows
 * two headers, each opening a fragment that holds the difficulty and high-score preferences.
 */
package com.ag.BounceBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void saveHighScore() {
		// Stored as a string, the form an EditTextPreference shows as its text.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("highScore", "42").commit();
	}

	@Test
	public void phoneShowsOneListWithItsCategories() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		assertFalse(activity.onIsMultiPane());
		PreferenceScreen list = activity.getPreferenceScreen();
		// null marks the two category entries, which have no key; their titles are checked at
		// positions 2 and 4 below.
		String[] keys = {"highScore", "difficulty", null, "soundOn", null, "play", "icons"};
		assertEquals(keys.length, list.getPreferenceCount());
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], list.getPreference(i).getKey());
		assertEquals(activity.getString(R.string.pref_header_sound), list.getPreference(2).getTitle());
		assertEquals(activity.getString(R.string.pref_header_instructions), list.getPreference(4).getTitle());
		assertEquals("42", ((EditTextPreference) activity.findPreference("highScore")).getText());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void extraLargeScreenShowsHeadersThatOpenTheFragments() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		assertTrue(activity.onIsMultiPane());
		List<Header> headers = new ArrayList<Header>();
		activity.onBuildHeaders(headers);
		assertEquals(2, headers.size());
		for (Header header : headers) {
			activity.switchToHeader(header);
			// switchToHeader only queues a fragment transaction; executing it makes the fragment
			// readable straight away.
			activity.getFragmentManager().executePendingTransactions();
			Fragment shown = activity.getFragmentManager().getFragments().get(0);
			assertEquals(header.fragment, shown.getClass().getName());
			assertNotNull(((PreferenceFragment) shown).findPreference("difficulty"));
			assertEquals("42", ((EditTextPreference) ((PreferenceFragment) shown).findPreference("highScore")).getText());
		}
	}
}
