/*
 * Preference-change listener that accepts every new value, so each change is stored.
 */
package unnamed;

import android.preference.Preference;

public final class NoOpPreferenceListener implements Preference.OnPreferenceChangeListener {

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}

}
