/*
 * Smooths x, y and z angle readings by passing each axis through its own Window and returning the
 * three averages as a new vector3D. The three windows are always updated, reset and read together,
 * so they always hold the same number of values.
 */
package com.ag.BounceBall;

import com.ag.BounceBall.util.Window;
import com.ag.BounceBall.util.vector3D;

/**
 * Moving average of tilt angles: one Window per axis.
 */
public class AnglesFilter {
	private Window xWindow;
	private Window yWindow;
	private Window zWindow;

	public AnglesFilter(int size) {
		xWindow = new Window(size);
		yWindow = new Window(size);
		zWindow = new Window(size);
	}

	/**
	 * Adds the angles and returns the averages over the window.
	 */
	public vector3D filterAngles(vector3D angles) {
		// The tests show that each average divides by the full window size, so results are pulled
		// toward zero until the window fills.
		return new vector3D(xWindow.updateWindow(angles.x), yWindow.updateWindow(angles.y), zWindow.updateWindow(angles.z));
	}

	public void reset() {
		xWindow.reset();
		yWindow.reset();
		zWindow.reset();
	}

	/**
	 * Asking the x window alone is enough because the windows only ever change together.
	 */
	public boolean isFull() {
		return xWindow.isFull();
	}

	public vector3D oldest() {
		return new vector3D(xWindow.oldest(), yWindow.oldest(), zWindow.oldest());
	}
}
