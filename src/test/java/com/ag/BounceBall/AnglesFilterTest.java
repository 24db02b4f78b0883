/*
 * Checks the moving averages behind the tilt filter. A Window of size n divides the sum of the
 * values it holds by n even before it is full, drops its oldest value once it holds n, and starts
 * empty again after reset; AnglesFilter applies this to each axis.
 */
package com.ag.BounceBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ag.BounceBall.util.Window;
import com.ag.BounceBall.util.vector3D;

import org.junit.Test;

public class AnglesFilterTest {

	@Test
	public void windowAveragesOverItsWholeSize() {
		Window window = new Window(4);
		// 8 / 4 = 2: the sum is divided by the full size, not by the single value held.
		assertEquals(2, window.updateWindow(8), 0);
		window.updateWindow(4);
		window.updateWindow(4);
		assertFalse(window.isFull());
		// (8 + 4 + 4 + 4) / 4 = 5, and this fourth value fills the window.
		assertEquals(5, window.updateWindow(4), 0);
		assertTrue(window.isFull());
		assertEquals(8, window.oldest(), 0);
		// The 8 drops out, so (4 + 4 + 4 + 4) / 4 = 4.
		assertEquals(4, window.updateWindow(4), 0);
		window.reset();
		assertFalse(window.isFull());
		// After reset only this 4 is held: 4 / 4 = 1.
		assertEquals(1, window.updateWindow(4), 0);
	}

	@Test
	public void filterAveragesEachAxis() {
		AnglesFilter filter = new AnglesFilter(2);
		filter.filterAngles(new vector3D(2, 4, 6));
		assertFalse(filter.isFull());
		vector3D average = filter.filterAngles(new vector3D(4, 8, 12));
		assertTrue(filter.isFull());
		// (2 + 4) / 2 = 3, and likewise 6 for y and 9 for z.
		assertEquals(3, average.x, 0);
		assertEquals(6, average.y, 0);
		assertEquals(9, average.z, 0);
		filter.filterAngles(new vector3D(6, 0, 0));
		// The third reading pushed the first one out, so the oldest values are now the second
		// reading's: x 4, z 12.
		assertEquals(4, filter.oldest().x, 0);
		assertEquals(12, filter.oldest().z, 0);
		filter.reset();
		assertFalse(filter.isFull());
		assertEquals(1, filter.filterAngles(new vector3D(2, 2, 2)).y, 0);
	}
}
