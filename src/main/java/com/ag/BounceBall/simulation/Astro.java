/*
 * Moves a Bubble-based object along its move vector and, once it crosses the screen bounds while
 * in the game, shifts it back near the origin with a new random move and takes it out of the game.
 * The inGame flag starts false and changes only through setInTheGame, so checkPosition does
 * nothing until then.
 */
package com.ag.BounceBall.simulation;

import com.ag.BounceBall.screens.GameLoop;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

public class Astro extends Bubble {
	
	private boolean inGame;
	
	public Astro(Model model, int baseScale, float X, float Y, float Z) {
		super(model, baseScale, X, Y, Z);
		inGame= false;
	}

	// moves and checks the position of new meteor on the screen
	@Override
	public void move() {
		// Unlike Bubble.move, moveOffset is not added, so collision offsets never change this
		// object's path.
		transform.trn(move);
	}
	public void checkPosition() {
		Vector3 pos = getCoord();
		
		if (inGame) {
			if (pos.y > GameLoop.screenBoundY || pos.y < -GameLoop.screenBoundY) {
				float negative;
				// The parity of the current millisecond picks one sign for the offset and for both
				// move components.
				if (System.currentTimeMillis() % 2 ==0) {
					negative = 1;
				}
				else {
					negative = -1;
				}
				// Subtracting pos.y cancels the vertical position; with sign 1 the object lands at
				// y = -degInCircle.
				transform.trn(0, -pos.y -(GameLoop.degInCircle * negative), 0);
				setMove((float) Math.random() * negative, negative * (float) Math.random(),0);
				// moveAstro skips the object until setInTheGame(true) is called again.
				inGame= false;
			}

			if (pos.x > GameLoop.screenBoundX || pos.x < -GameLoop.screenBoundX) {
				float negative;
				if (System.currentTimeMillis() % 2 ==0) {
					negative = 1;
				}
				else {
					negative = -1;
				}
				transform.trn(-pos.x-(GameLoop.degInCircle * negative), 0 ,0);
				setMove((float) Math.random() * negative, negative * (float) Math.random(), 0);
				inGame= false;
			}
		}
	}
	public boolean inTheGame() 
	{
		return inGame;
	}
	public void setInTheGame(boolean inGame) 
	{
		this.inGame= inGame;
	}
	
}
