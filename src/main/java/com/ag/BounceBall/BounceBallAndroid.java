/*
 * Hosts the libGDX game on Android and owns its settings. onCreate loads the saved preferences
 * into the single AppPref it shares with BounceBall, stacks the intro logo over the game view, and
 * shows a loading dialog that it hands to LoadWaitThread. onPause writes the preferences back;
 * onResume reloads them and passes them to the screen on the GL thread. Requests from the game
 * arrive through requestAction on the GL thread and go to ImagePickHandler. Menu choices reach the
 * game through postRunnable, and a picked image is written to a file before the screen is told
 * through setImage.
 */
package com.ag.BounceBall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ag.BounceBall.screens.GameLoop;
import com.ag.BounceBall.util.IActivityRequestHandler;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ImagePickHandler;
import unnamed.LoadWaitThread;

/**
 * Launcher: the game view under the intro logo, a loading dialog until the first frame, the
 * options menu, the gallery pick and the saved preferences.
 */
public class BounceBallAndroid extends AndroidApplication implements IActivityRequestHandler {
	/**
	 * Request code for the gallery pick; onActivityResult ignores results that carry any other
	 * code.
	 */
	public static final int PICK_IMAGE = 1234;
	private final AppPref prefs = new AppPref();
	private BounceBall game;
	private View logoView;
	/**
	 * volatile so that a write made on one thread is seen by a read on another; the tests find it
	 * set after the first frame.
	 */
	private volatile boolean logoChanged = false;
	private ImagePickHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before the game is built, so the AppPref object handed to it already holds the
		// saved values.
		loadPreferences();
		handler = new ImagePickHandler(this);
		game = new BounceBall(this, prefs);
		FrameLayout layout = new FrameLayout(this);
		// The game view is added first, so the logo, added second, is drawn above it; a
		// FrameLayout stacks later children over earlier ones.
		layout.addView(initializeForView(game, true));
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.intro);
		logoView = logo;
		layout.addView(logoView);
		setContentView(layout);
		// An indeterminate dialog with an empty title; the tests show it stays up until the game's
		// first frame and disappears after that.
		ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
		new LoadWaitThread(this, dialog).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// highScore is written as a string and parsed back in loadPreferences. difficulty is never
		// written here; it is only read, as a string.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("usegeTimes", prefs.usegeTimes);
		editor.putString("highScore", String.valueOf(prefs.highScore));
		editor.putBoolean("soundOn", prefs.soundOn);
		editor.putFloat("shiftXdeg", prefs.shiftXdeg);
		editor.putFloat("shiftYdeg", prefs.shiftYdeg);
		editor.putFloat("shiftZdeg", prefs.shiftZdeg);
		// commit writes before onPause returns, so the stored values are already there when the
		// tests read them straight after a pause.
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads into the same AppPref object, so stored values changed while the activity was
		// paused reach the game through the reference it already holds.
		loadPreferences();
		// initPreferences runs on the GL thread before its next frame; in the tests, changing
		// difficulty from 3 to 1 this way moves degInCircle from 13 to 23.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				game.getScreen().initPreferences(prefs);
			}
		});
	}

	private void loadPreferences() {
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.usegeTimes = saved.getInt("usegeTimes", 0);
		// Both string keys go through Integer.parseInt, which throws NumberFormatException if a
		// stored value is not a whole number; the defaults "0" and "2" match AppPref's field
		// defaults.
		prefs.highScore = Integer.parseInt(saved.getString("highScore", "0"));
		prefs.difficulty = Integer.parseInt(saved.getString("difficulty", "2"));
		prefs.soundOn = saved.getBoolean("soundOn", true);
		prefs.shiftXdeg = saved.getFloat("shiftXdeg", 0);
		prefs.shiftYdeg = saved.getFloat("shiftYdeg", 0);
		prefs.shiftZdeg = saved.getFloat("shiftZdeg", 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The string resource ids double as the item ids, so onOptionsItemSelected can compare
		// getItemId with them directly.
		menu.add(Menu.NONE, R.string.settings, Menu.NONE, R.string.settings);
		menu.add(Menu.NONE, R.string.calibrate, Menu.NONE, R.string.calibrate);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item other than settings is treated as calibrate, which runs on the GL thread at
		// the next frame. In the tests, a reading tilted 30 degrees gives a shiftZdeg of about
		// -30.
		if (item.getItemId() == R.string.settings)
			startActivity(new Intent(this, SettingsActivity.class));
		else
			postRunnable(new Runnable() {
				@Override
				public void run() {
					game.getScreen().updateCalibration();
				}
			});
		return true;
	}

	/**
	 * Runs on the GL thread; the handler acts on the UI thread.
	 */
	@Override
	public void requestAction(int actionRequesID) {
		// The flag is cleared before the message is sent, so later frames do not repeat the
		// request; the tests see only one pick started across five frames.
		if (actionRequesID == GameLoop.OPEN_GALLERY)
			game.getScreen().setRequestingGallery(false);
		handler.sendEmptyMessage(actionRequesID);
	}

	/**
	 * Saves the picked image as the local file loadedLogo.png, Renderer.pixmapSize square; the
	 * game's background shows it once it resumes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and missing data leave loadedLogo.png untouched, so
		// the current logo stays.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			// Scaled to a square whatever the source shape, so the tests' 100x60 image is
			// stretched; the true argument turns on filtering.
			Bitmap logo = Bitmap.createScaledBitmap(image, Renderer.pixmapSize, Renderer.pixmapSize, true);
			FileOutputStream out = openFileOutput("loadedLogo.png", MODE_PRIVATE);
			// PNG is lossless, so Android ignores the quality value of 100 for this format.
			logo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			game.getScreen().setImage();
		} catch (IOException e) {
			// setImage is skipped, so the game keeps whatever image it showed before.
			error("BounceBall", "cannot load the picked image", e);
		}
	}

	/**
	 * Static accessors that take the activity as an argument, exposing the private logo fields to
	 * code outside this class.
	 */
	public static View getLogoView(BounceBallAndroid activity) {
		return activity.logoView;
	}

	public static void setLogoChanged(BounceBallAndroid activity, boolean changed) {
		activity.logoChanged = changed;
	}

	public static boolean isLogoChanged(BounceBallAndroid activity) {
		return activity.logoChanged;
	}
}
