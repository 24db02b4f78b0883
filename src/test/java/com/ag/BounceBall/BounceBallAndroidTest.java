/*
 * Follows the launch from onCreate to the first frame. The logo sits above the game view, and the
 * loading dialog stays up, even after 700 ms, until the surface exists and a frame is drawn. After
 * that the game knows the screen width and uses its key listener, logoChanged is set, and the
 * dialog goes within about three seconds.
 */
package com.ag.BounceBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FullscreenKeyListener;

public class BounceBallAndroidTest extends LauncherTest {

	/**
	 * Replaces LauncherTest's start so that no surface or frame exists while the loading state is
	 * checked.
	 */
	@Before
	@Override
	public void start() {
		launch();
	}

	@Test
	public void startShowsLogoOverGameAndDialogUntilFirstFrame() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View logo = BounceBallAndroid.getLogoView(activity);
		ViewGroup layout = (ViewGroup) logo.getParent();
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
		assertSame(logo, layout.getChildAt(1));
		assertTrue(logo.isShown());
		assertTrue(dialog.isShowing());
		// Time passes and the main looper runs, yet without a frame the dialog must stay up.
		Thread.sleep(700);
		idle();
		assertTrue(dialog.isShowing());

		phone.surface();
		phone.frames(1);
		assertEquals(Phone.WIDTH, game().getScreenSizeX());
		assertTrue(Gdx.input.getInputProcessor() instanceof FullscreenKeyListener);
		idle();
		assertTrue(BounceBallAndroid.isLogoChanged(activity));
		// Polls up to 30 times at 100 ms, running the looper each time, because LoadWaitThread
		// runs on its own thread.
		for (int i = 0; i < 30 && dialog.isShowing(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertFalse(dialog.isShowing());
		assertFalse(logo.willNotDraw());
	}
}
