/*
 * Plain holder of the game's settings: the activity fills and saves it, and the game reads the
 * same object.
 */
package com.ag.BounceBall;

/**
 * Game settings, kept by BounceBallAndroid in the default SharedPreferences.
 */
public class AppPref {
	/**
	 * Persisted as an int; highScore, by contrast, is stored as a string.
	 */
	public int usegeTimes = 0;
	public int highScore = 0;
	public int difficulty = 2; // 1 to 3
	public boolean soundOn = true;
	public float shiftXdeg = 0;
	public float shiftYdeg = 0;
	public float shiftZdeg = 0;
}
