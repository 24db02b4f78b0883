/*
 * Contract for the screen that runs the game. It covers the lifecycle calls passed on by
 * BounceBall, the per-frame render, the preference and calibration updates posted by the activity,
 * and the action and gallery flags that are read after each frame.
 */
package com.ag.BounceBall.screens;

import com.ag.BounceBall.AppPref;

/**
 * A screen of the game, run by BounceBall through the libGDX lifecycle.
 */
public abstract class GameScreen {
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
	public abstract void update(float deltaTime);
	public abstract void draw(float deltaTime);
	public abstract void render(float deltaTime);
	public abstract void updateCalibration();
	public abstract void initPreferences(AppPref prefs);
	public abstract AppPref BounceBallPreferences();
	public abstract void setImage();
	/**
	 * Read by BounceBall after every render; GameLoop.NO_ACTION means there is nothing to forward.
	 */
	public abstract int requestedAction();
	public abstract void setRequestingGallery(boolean galleryRequested);
	public abstract int getScreenSizeX();
	public abstract int getScreenSizeY();
}
