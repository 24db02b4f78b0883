/*
 * Base for the Robolectric tests of the game. Each test launches BounceBallAndroid through a full
 * setup, with a Phone that drives the GL thread, accelerometer and speaker, then creates the
 * surface and draws one frame. Subclasses may override setUpPreferences to store values before the
 * activity reads them, or override start to stop before the surface exists. The helpers read
 * GameLoop's private simulation and renderer by reflection and steer play with one accelerometer
 * reading per frame.
 */
package com.ag.BounceBall;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ag.BounceBall.screens.GameLoop;
import com.ag.BounceBall.simulation.Simulation;
import com.badlogic.gdx.backends.android.Phone;
import com.badlogic.gdx.math.Vector3;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts BounceBallAndroid as the phone would, up to the game's first frame.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTest {
	protected ActivityController<BounceBallAndroid> controller;
	protected BounceBallAndroid activity;
	protected Phone phone;

	@Before
	public void start() {
		launch();
		phone.surface();
		phone.frames(1);
	}

	/** Creates, starts and resumes the activity; the GL surface does not exist yet. */
	protected void launch() {
		// These are static; each test starts as a new process would.
		ReflectionHelpers.setStaticField(GameLoop.class, "phase", GameLoop.BallPhase.ON_GROUND);
		GameLoop.degInCircle = 5;
		// The hits in PlayTest raise this cap (to 5 at level 2), so it is put back before each
		// launch.
		Simulation.currMaxNumOfAstro = Simulation.minNumOfAstro;
		// Must come before the activity is built, so that the sensor is registered when libGDX
		// looks for it.
		Phone.addAccelerometer();
		// Runs before setup, so that loadPreferences in onCreate sees whatever a subclass stored.
		setUpPreferences();
		// Robolectric's setup runs create, start, postCreate, resume and visible; the game's own
		// create has not run yet, since it waits for the surface.
		controller = Robolectric.buildActivity(BounceBallAndroid.class).setup();
		activity = controller.get();
		// Phone reads the activity's AndroidGraphics, so it can only be built once the activity
		// exists.
		phone = new Phone(activity);
	}

	protected void setUpPreferences() {
	}

	protected static SharedPreferences saved() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected GameLoop game() {
		// The screen is the one BounceBall made in create, so this returns null until
		// phone.surface() has run.
		return (GameLoop) ((BounceBall) activity.getApplicationListener()).getScreen();
	}

	protected Simulation simulation() {
		return ReflectionHelpers.getField(game(), "simulation");
	}

	protected Renderer renderer() {
		return ReflectionHelpers.getField(game(), "renderer");
	}

	protected Vector3 ball() {
		// cpy returns a copy, so later frames do not change the position a test has kept.
		return simulation().bubble.getCoord().cpy();
	}

	/** Takes the asteroids out, so that none hits the ball. */
	protected void noAsteroids() {
		simulation().claerAstroCount();
		simulation().init(0);
	}

	protected void idle() {
		// Runs the main looper's pending work, such as handler messages and dialog changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames with the phone at one tilt. */
	protected void hold(float x, float y, float z, int frames) {
		// One reading per frame, so the tilt filter sees the same value frames times.
		for (int i = 0; i < frames; i++) {
			phone.tilt(x, y, z);
			phone.frames(1);
		}
	}

	/** Held still for 20 frames, then flicked until the ball rises. */
	protected void flick() {
		// Twenty still frames fill the tilt filter first. The flick is tried at most 5 times, so
		// if the ball never rises, the test can catch it still ON_GROUND instead of looping
		// forever.
		hold(0, 0, 9.8f, 20);
		for (int i = 0; i < 5 && game().getBallPhase() == GameLoop.BallPhase.ON_GROUND; i++)
			hold(0, 9.8f, 0, 1);
	}

	/** A flick, then frames until the ball lands again. */
	protected void bounce() {
		flick();
		// At most 200 level frames; if the ball never lands, the phase is left for the caller's
		// assertions.
		for (int i = 0; i < 200 && game().getBallPhase() != GameLoop.BallPhase.ON_GROUND; i++)
			hold(0, 0, 9.8f, 1);
	}
}
