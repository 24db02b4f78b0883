/*
 * Plays the game through accelerometer readings, taps and frames. A flick launches the ball, and
 * its landing plays a sound and queues asteroids; tilt rolls the ball only after the first
 * landing. Asteroids enter in limited numbers and raise score and level when they hit, and rolling
 * off the edge restarts the round. Taps play a sound, toggle the music and ask for the gallery
 * once, and a pause during a fall puts the ball back on the ground. Private fields are set by
 * reflection to reach high scores and chosen positions quickly.
 */
package com.ag.BounceBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ag.BounceBall.screens.GameLoop.BallPhase;
import com.ag.BounceBall.simulation.Astro;
import com.ag.BounceBall.simulation.Simulation;
import com.badlogic.gdx.backends.android.Phone;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends LauncherTest {

	/**
	 * Counts only the asteroids in play, not the ones still waiting in the simulation's queue.
	 */
	int astrosInGame() {
		int count = 0;
		for (Astro astro : simulation().astros)
			if (astro.inTheGame())
				count++;
		return count;
	}

	@Test
	public void flickBouncesAndLandingQueuesAsteroids() {
		flick();
		assertEquals(BallPhase.GOING_UP, game().getBallPhase());
		phone.frames(1);
		idle();
		// After the first flick the logo view stops drawing; idle lets that change on the main
		// looper happen.
		assertTrue(BounceBallAndroid.getLogoView(activity).willNotDraw());
		verify(phone.sounds.get("data/guitar.ogg"), never()).play();
		bounce();
		assertEquals(BallPhase.ON_GROUND, game().getBallPhase());
		verify(phone.sounds.get("data/guitar.ogg")).play();
		// The landing queues 20 asteroids: those the renderer still counts plus those already in
		// play add up to 20.
		assertEquals(20, renderer().ballCount + astrosInGame());
		assertEquals(0, ball().len(), 0.001f);
	}

	@Test
	public void tiltRollsTheBallOnlyAfterTheFirstLanding() {
		// Before the first landing, tilt has no effect and the ball stays at the origin.
		hold(3, 0, 9.3f, 10);
		assertEquals(0, ball().len(), 0.001f);
		bounce();
		noAsteroids();
		hold(3, 0, 9.3f, 8);
		float x = ball().x;
		// Tilting toward +x rolls the ball toward -x, and the opposite tilt below moves it back.
		assertTrue(x < 0);
		hold(-3, 0, 9.3f, 20);
		assertTrue(ball().x > x);
	}

	/** Puts an asteroid still on the ball, for the next frame. */
	void onBall(Astro astro) {
		astro.setInTheGame(true);
		// With no movement, the asteroid is still on the ball when the next frame checks for hits.
		astro.setMove(0, 0, 0);
		astro.transform.setTranslation(ball());
	}

	@Test
	public void asteroidsEnterUpToLevelPlusThreeAndHitsRaiseScoreAndLevel() {
		bounce();
		// After three frames, 3 of the 20 are in play and 17 still wait, since level 0 allows
		// three at once.
		hold(0, 0, 9.8f, 3);
		assertEquals(3, astrosInGame());
		assertEquals(17, simulation().getAstroCount());
		Astro leaving = simulation().astros.get(1);
		// Sent outward from x = 25; it is still in play after 5 frames and gone after 2 more.
		leaving.transform.setTranslation(new Vector3(25, 0, 0));
		leaving.setMove(1, 0, 0);
		hold(0, 0, 9.8f, 5);
		assertTrue(leaving.inTheGame());
		hold(0, 0, 9.8f, 2);
		assertFalse(leaving.inTheGame());
		// 99 plus one hit gives 100, which raises the level to 2 and the on-screen cap to 2 + 3 =
		// 5.
		ReflectionHelpers.setField(game(), "score", 99);
		onBall(simulation().astros.get(0));
		hold(0, 0, 9.8f, 1);
		assertEquals(100, renderer().score);
		assertEquals(2, renderer().level);
		assertEquals(5, Simulation.currMaxNumOfAstro);
		// 999 plus one hit gives a four-digit score, whose text, with its leading space, must
		// still end within the screen width.
		ReflectionHelpers.setField(game(), "score", 999);
		onBall(simulation().astros.get(2));
		hold(0, 0, 9.8f, 1);
		assertEquals(1000, renderer().score);
		float scoreX = ReflectionHelpers.getField(renderer(), "scoreTextX");
		BitmapFont font = ReflectionHelpers.getField(renderer(), "scoreFontPurple");
		assertTrue(scoreX + font.getBounds(" 1000").width <= renderer().getScreenSizeX());
	}

	@Test
	public void queueAndAsteroidsOnScreenAreCapped() {
		Simulation simulation = simulation();
		// The queue is clamped below at 0 and above at 999, and the on-screen cap stays at
		// maxNumOfAstro for levels 4 and 9 alike.
		simulation.changeAstroCount(-5);
		assertEquals(0, simulation.getAstroCount());
		simulation.changeAstroCount(5000);
		assertEquals(999, simulation.getAstroCount());
		simulation.setAstroDifficultyLevel(4);
		assertEquals(Simulation.maxNumOfAstro, Simulation.currMaxNumOfAstro);
		simulation.setAstroDifficultyLevel(9);
		assertEquals(Simulation.maxNumOfAstro, Simulation.currMaxNumOfAstro);
	}

	@Test
	public void anAsteroidHitsTheGroundedBallOnceUntilItLeaves() {
		bounce();
		noAsteroids();
		Astro astro = simulation().astros.get(0);
		onBall(astro);
		hold(0, 0, 9.8f, 2);
		assertEquals(1, renderer().score);
		// Moving the asteroid away for one frame lets the same asteroid score again on its next
		// contact.
		astro.transform.setTranslation(new Vector3(10, 0, 0));
		hold(0, 0, 9.8f, 1);
		onBall(astro);
		hold(0, 0, 9.8f, 1);
		assertEquals(2, renderer().score);
		astro.transform.setTranslation(new Vector3(10, 0, 0));
		// Once the ball is going up, the same contact scores nothing.
		flick();
		hold(0, 0, 9.8f, 1);
		onBall(astro);
		hold(0, 0, 9.8f, 1);
		assertEquals(BallPhase.GOING_UP, game().getBallPhase());
		assertEquals(2, renderer().score);
	}

	@Test
	public void rollingOffTheEdgeFallsAndRestartsAtTheCentre() {
		bounce();
		noAsteroids();
		ReflectionHelpers.setField(game(), "score", 12);
		ReflectionHelpers.setField(game(), "level", 1);
		// This tilt rolls the ball off the edge; the loop is capped at 100 frames, so a ball that
		// never falls fails the assertion below.
		for (int i = 0; i < 100 && game().getBallPhase() != BallPhase.FALLING; i++)
			hold(6, 0, 7.8f, 1);
		assertEquals(BallPhase.FALLING, game().getBallPhase());
		verify(phone.sounds.get("data/whaha.mp3")).play();
		// Asteroids queued during the fall are cleared on the next frame; the score and level go
		// back to 0, and the score of 12 is kept as the high score.
		simulation().changeAstroCount(5);
		hold(6, 0, 7.8f, 1);
		assertEquals(0, simulation().getAstroCount());
		assertEquals(0, renderer().score);
		assertEquals(12, game().BounceBallPreferences().highScore);
		assertEquals(0, renderer().level);
		assertTrue(simulation().bubble.getScale().x < 2);
		// Eighty more frames bring the ball back to the centre on the ground, where, as on a fresh
		// start, tilt no longer moves it.
		hold(6, 0, 7.8f, 80);
		assertEquals(BallPhase.ON_GROUND, game().getBallPhase());
		assertEquals(0, ball().len(), 0.001f);
		hold(6, 0, 7.8f, 10);
		assertEquals(0, ball().len(), 0.001f);
	}

	@Test
	public void touchHitsTogglesSoundAndAsksForTheGalleryOnce() {
		// Twenty still frames start the music; a tap in the middle of the screen then plays the
		// guitar sound.
		hold(0, 0, 9.8f, 20);
		verify(phone.music).play();
		phone.touch(Phone.WIDTH / 2, Phone.HEIGHT / 2);
		phone.frames(1);
		verify(phone.sounds.get("data/guitar.ogg")).play();

		// Top-left taps toggle the sound: the first pauses the music and swaps in the off texture,
		// and the second switches back.
		phone.touch(10, 10);
		phone.frames(20);
		verify(phone.music).pause();
		Object off = ReflectionHelpers.getField(renderer(), "volumeOffTexture");
		assertSame(off, ReflectionHelpers.getField(renderer(), "volumeTexture"));
		phone.touch(10, 10);
		phone.frames(20);
		assertNotEquals(off, ReflectionHelpers.getField(renderer(), "volumeTexture"));

		// A top-right tap asks for the gallery with one ACTION_PICK for images under PICK_IMAGE,
		// and no second pick follows over five frames.
		phone.touch(Phone.WIDTH - 10, 10);
		phone.frames(5);
		idle();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BounceBallAndroid.PICK_IMAGE, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void pauseResetsAFallAndResumeGoesOn() throws InterruptedException {
		bounce();
		noAsteroids();
		hold(0, 0, 9.8f, 20);
		verify(phone.music).play();
		for (int i = 0; i < 100 && game().getBallPhase() != BallPhase.FALLING; i++)
			hold(6, 0, 7.8f, 1);
		// Five more frames into the fall before pausing.
		hold(6, 0, 7.8f, 5);
		phone.pause(controller);
		verify(phone.music).pause();
		assertEquals(BallPhase.ON_GROUND, game().getBallPhase());
		controller.resume();
		hold(0, 0, 9.8f, 20);
		// The music plays again after resume, making two plays in all; the ball and the first
		// asteroid are back at the origin, and a bounce queues asteroids again.
		verify(phone.music, times(2)).play();
		verify(phone.sounds.get("data/whaha.mp3")).play();
		assertEquals(0, ball().len(), 0.001f);
		assertEquals(0, simulation().astros.get(0).getCoord().len(), 0.001f);
		bounce();
		assertTrue(renderer().ballCount > 0);
	}
}
