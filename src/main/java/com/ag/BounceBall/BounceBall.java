/*
 * Bridges the libGDX lifecycle to a single GameLoop screen. create builds the screen from the
 * shared AppPref and installs a FullscreenKeyListener for input. Each render draws one frame and
 * then forwards any action the screen asked for to the platform handler. pause, resume and dispose
 * pass straight through; they rely on create having run first, since screen is null until then.
 */
package com.ag.BounceBall;

import com.ag.BounceBall.screens.GameLoop;
import com.ag.BounceBall.screens.GameScreen;
import com.ag.BounceBall.util.IActivityRequestHandler;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

import unnamed.FullscreenKeyListener;

/**
 * libGDX application: runs the game loop and hands its requests to the platform.
 */
public class BounceBall implements ApplicationListener {
	private final IActivityRequestHandler requestHandler;
	private final AppPref prefs;
	private GameScreen screen;

	public BounceBall(IActivityRequestHandler requestHandler, AppPref prefs) {
		this.requestHandler = requestHandler;
		this.prefs = prefs;
	}

	@Override
	public void create() {
		screen = new GameLoop(prefs);
		Gdx.input.setInputProcessor(new FullscreenKeyListener(this));
	}

	@Override
	public void render() {
		screen.render(Gdx.graphics.getDeltaTime());
		// Polled after every render; NO_ACTION means there is nothing to forward, so the handler
		// only sees real requests.
		int action = screen.requestedAction();
		if (action != GameLoop.NO_ACTION)
			requestHandler.requestAction(action);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		screen.pause();
	}

	@Override
	public void resume() {
		screen.resume();
	}

	@Override
	public void dispose() {
		screen.dispose();
	}

	public GameScreen getScreen() {
		return screen;
	}
}
