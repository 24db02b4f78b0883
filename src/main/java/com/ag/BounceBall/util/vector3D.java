/*
 * Holds a mutable three-component double vector; getR returns its length, substituting a tiny
 * positive value for zero length so callers can divide by it.
 */
package com.ag.BounceBall.util;

public class vector3D  {
	
	protected static final float minimumFloat = 0.00000001f;
	public double x;
	public double y;
	public double z;

	public vector3D(double initX, double initY, double initZ) {
		x = initX;
		y = initY;
		z = initZ;
	}

	public vector3D(vector3D cvect) {
		x = cvect.x;
		y = cvect.y;
		z = cvect.z;
	}

	public double getR() {
		
		double r = x * x + y * y + z * z;
		if (r <= 0)
			r = minimumFloat; //set get around division by zero down the line
		return (Math.sqrt(r) != 0) ? Math.sqrt(r) : minimumFloat;
	}
}
