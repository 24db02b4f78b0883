package com.ag.BounceBall.simulation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import unnamed.BubbleResetTask;

public class Bubble extends ModelInstance {
	protected Vector3 tmpV;
	protected Vector3 move;
	public final static float RADIUS= 2.3f;		// radius of bubbles and meteors
													// var size is (position-RADIUS, to position+RADIUS)
	protected int moveDuration= 0;
	protected boolean collision= false;
	protected Vector3 tmpV1;
	protected Vector3 tmpV2;
	protected Vector3 directionV;
	public Vector3 moveOffset;        // offset set after a collision between 2 bubbles,
									// added to the move vector on every move
	protected final Vector3 baseScale;

	public Bubble(Model model, int baseScale, float X, float Y, float Z) {
		super(model, X, Y, Z);
		tmpV= new Vector3();
		move= new Vector3();
		tmpV1= new Vector3();
		tmpV2= new Vector3();
		directionV= new Vector3();
		
		moveOffset =  new Vector3();     
		this.baseScale = new Vector3(baseScale, baseScale, baseScale);
		transform.scale(this.baseScale.x, this.baseScale.y, this.baseScale.z);
	}
	// sets the image of the object
	public void setTexture(Texture texture) {
		this.model.materials.first().set(
				TextureAttribute.createDiffuse(texture)
				);
	}
	
	// returns translation vector.
	public Vector3 getCoord() {
		// Returns the shared tmpV, so the next getCoord, getScale or onGround call overwrites the
		// result.
		return transform.getTranslation(tmpV);
	}
	// returns scale vector.
	public Vector3 getScale() {
		return transform.getScale(tmpV);
	}
	// scales the object by a given Vector3.
	public void scale(Vector3 scaleV) {
		transform.scale(scaleV.x, scaleV.y, scaleV.z);
	}
	// rescales bubble to it's original scale.
	public void restoreBaseScale() {
		Vector3 s= transform.getScale(tmpV);
		// transform.scale multiplies, so the factor is base over current; a current scale of 3
		// with base 2 gives 2/3.
		scale(new Vector3(baseScale.x/s.x, baseScale.y/s.y, baseScale.z/s.z));
	}
	// checks if the bubble is in a normal scale.
	public boolean onGround() {
		transform.getScale(tmpV);
		if (tmpV.dst(baseScale) < 0.0001f) {
			return true;
		}
		return false;
	}
	// scales the speed of the object by a constant.
	public void reduceMove(float scalar) {
		move.scl(scalar);
	}
	public void move() {
		// add changes move itself, so each call folds moveOffset into move for good.
		transform.trn(move.add(moveOffset)); 
	}
	// returns bubble's move, referencing it.
	public Vector3 getMove() {
		return move;
	}
	public void setMove(float x, float y, float z) {
		move.x=x;
		move.y=y;
		move.z=z;
	}
	public void setMove(Vector3 v) {
		move.set(v);
	}
	public void subMove(Vector3 v) {
		move.sub(v);
	}
	public void addMove(Vector3 v) {
		move.add(v);
	}
	public void setCollision(boolean collision) {
		this.collision = collision;
	}
	public boolean collision() {
		return collision;
	}

	// checks for a collision between 2 bubbles.
	public boolean checkCollision(Bubble that, float t) {
		transform.getTranslation(tmpV1);
		that.transform.getTranslation(tmpV2);
		if (that.onGround())
		{
			// The two touch when their centres are closer than the summed radii; an astro (scale
			// 1) against the bubble (scale 2) gives 2.3 + 4.6 = 6.9.
			if (tmpV1.dst(tmpV2) < baseScale.x *RADIUS + that.baseScale.x * RADIUS) {
				// The collision flag blocks repeated hits until the two separate while that bubble
				// is at base scale.
				if (!collision()) {
					directionV.set(tmpV1);
					directionV.sub(tmpV2);
					directionV.nor();
					directionV.scl(getMove().len());
					directionV.add(that.getMove());
					setMove(directionV);
					// setMove copied directionV, so negating it afterwards leaves this move
					// intact; that.moveOffset then refers to this object's directionV, not a copy.
					that.applyMoveOffset(directionV.scl(-1), t);
					setCollision(true);
					return true;
				}
			}
			else {
				setCollision(false);
			}
		}
		return false;
	}
			
	private void applyMoveOffset(Vector3 offset, float t) {     //applyMoveOffset() is being called on a bubble object
		moveOffset = offset;
		// The Timer delay t is in seconds.
		Timer.schedule(new BubbleResetTask(this), t);
	}

}
