/*
 * Tests the options around the game. A picked gallery image is saved as a square loadedLogo.png
 * and shows up in the background, and a cancelled pick changes nothing. Stored preferences reach
 * the game and are written back on pause, calibrate sets shiftZdeg from the held tilt, and the
 * settings menu starts SettingsActivity. Before each launch, setUpPreferences stores difficulty 3,
 * a high score of 42 and an x shift of 4.
 */
package com.ag.BounceBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.ag.BounceBall.screens.GameLoop;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.Phone;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class OptionsTest extends LauncherTest {

	/** The background's pixel at the centre of the logo, as RGB565. */
	int logoCentre() throws InterruptedException {
		// A pause, a resume and one frame make the game upload its background again, so the upload
		// read below is the current one.
		phone.pause(controller);
		controller.resume();
		phone.frames(1);
		// The background is the image uploaded to the 1024-pixel-wide texture; its 16-bit RGB565
		// pixels are read low byte first.
		ByteBuffer background = phone.uploads.get(1024).order(ByteOrder.LITTLE_ENDIAN);
		// Row 240, column 160 is the centre of the 320x480 screen; at two bytes a pixel the offset
		// is (240 * 1024 + 160) * 2 = 491840, and & 0xffff removes the sign getShort gives to
		// values above 0x7fff.
		return background.getShort((240 * 1024 + 160) * 2) & 0xffff;
	}

	IntentForResult pick() {
		// A tap near the top-right corner asks for the gallery; the two frames let the game see
		// the tap and request the action, and idle lets the handler start the pick.
		phone.touch(Phone.WIDTH - 10, 10);
		phone.frames(2);
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void pickedImageBecomesTheLogo() throws InterruptedException {
		Bitmap red = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver returns this PNG stream for the made-up content URI.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		IntentForResult request = pick();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Pixmap saved = new Pixmap(Gdx.files.local("loadedLogo.png"));
		assertEquals(Renderer.pixmapSize, saved.getWidth());
		assertEquals(Renderer.pixmapSize, saved.getHeight());
		// 0xF800 is pure red in RGB565, so the stretched red image now covers the logo's centre.
		assertEquals(0xF800, logoCentre());
	}

	@Test
	public void cancelledPickKeepsTheLogo() throws InterruptedException {
		int before = logoCentre();
		// RESULT_CANCELED with null data returns early in onActivityResult.
		shadowOf(activity).receiveResult(pick().intent, Activity.RESULT_CANCELED, null);
		assertFalse(new File(activity.getFilesDir(), "loadedLogo.png").exists());
		assertEquals(before, logoCentre());
		// Guards the test itself: if the default logo were already red at this point, the
		// comparison would prove nothing.
		assertTrue(before != 0xF800);
	}

	@Override
	protected void setUpPreferences() {
		// difficulty and highScore are stored as strings, the form loadPreferences parses;
		// shiftXdeg is a float.
		saved().edit().putString("difficulty", "3").putString("highScore", "42").putFloat("shiftXdeg", 4).commit();
	}

	@Test
	public void savedPreferencesRunTheGameAndAreSavedOnPause() throws InterruptedException {
		AppPref prefs = game().BounceBallPreferences();
		assertEquals(3, prefs.difficulty);
		assertEquals(42, prefs.highScore);
		assertEquals(4, prefs.shiftXdeg, 0);
		// degInCircle follows difficulty: 3 gives 13 here, and 1 gives 23 below.
		assertEquals(13, GameLoop.degInCircle);

		// The score is set directly; the later pause must save it as the high score in place of
		// the stored 42.
		ReflectionHelpers.setField(game(), "score", 50);
		bounce();
		// The top-left tap turns sound off, so the pause also saves soundOn as false.
		phone.touch(10, 10);
		phone.frames(1);
		phone.pause(controller);
		assertEquals("50", saved().getString("highScore", ""));
		assertFalse(saved().getBoolean("soundOn", true));

		// Changed in storage while paused; onResume reloads the values, and initPreferences
		// applies them at the next frame, into the same AppPref object read above.
		saved().edit().putString("difficulty", "1").putBoolean("soundOn", true).commit();
		controller.resume();
		phone.frames(1);
		assertEquals(1, prefs.difficulty);
		assertTrue(prefs.soundOn);
		assertEquals(23, GameLoop.degInCircle);
	}

	@Test
	public void calibrateShiftsByTheFilteredZAngleAndIsSaved() throws InterruptedException {
		// 4.9 and 8.487 are g = 9.8 tilted by 30 degrees (9.8 sin 30° = 4.9, 9.8 cos 30° ≈ 8.487);
		// twenty frames fill the filter.
		hold(0, 4.9f, 8.487f, 20);
		shadowOf(activity).clickMenuItem(R.string.calibrate);
		// The menu posts calibration to the GL thread, so one frame applies it.
		phone.frames(1);
		assertEquals(-30, game().BounceBallPreferences().shiftZdeg, 0.1);
		phone.pause(controller);
		assertEquals(-30, saved().getFloat("shiftZdeg", 0), 0.1);
	}

	@Test
	public void settingsMenuOpensTheSettingsScreen() {
		shadowOf(activity).clickMenuItem(R.string.settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
	}
}
