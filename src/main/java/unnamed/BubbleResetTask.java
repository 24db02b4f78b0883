/*
 * Timer task that, when run, clears the given bubble's moveOffset by replacing it with a new zero
 * vector.
 */
package unnamed;

import com.ag.BounceBall.simulation.Bubble;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer.Task;

public class BubbleResetTask extends Task {
	final Bubble bubble;
	
	public BubbleResetTask(Bubble bubble) {
		super();
		this.bubble = bubble;
	}

	@Override
	public void run() {
		//reset
		bubble.moveOffset = new Vector3(0,0,0);
		
	}

}
