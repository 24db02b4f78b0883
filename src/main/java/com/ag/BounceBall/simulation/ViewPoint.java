package com.ag.BounceBall.simulation;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class ViewPoint extends ModelInstance{
	/**
	 * Stays 0 until setHeight is called; Simulation sets it to 50.
	 */
	protected float height;

	public ViewPoint(Model model) {
		super(model);
	}
	
	public float height() {
		return height;
	}
	// change the height between the viewPoint and the screen, in order to get the proper level of zoom in/out.
	public void setHeight(float height) {
		this.height = height;
	}

}
