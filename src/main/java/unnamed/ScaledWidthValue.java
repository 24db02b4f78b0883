/*
 * Layout value giving a fixed actor's width times a factor; both the cell and the widget overloads
 * ignore their argument and return the same figure.
 */
package unnamed;

import com.esotericsoftware.tablelayout.Cell;
import com.esotericsoftware.tablelayout.Toolkit;
import com.esotericsoftware.tablelayout.Value;

public final class  ScaledWidthValue extends Value {
	final Object actor;
	final float factor;
	
	public ScaledWidthValue(Object actor, float factor) {
		super();
		this.actor = actor;
		this.factor = factor;
	}

	@Override
	public float get (Cell cell) {
		return Toolkit.instance.getWidth(actor) * factor;
	}

	@Override
	public float get(Object widget) {
		return Toolkit.instance.getWidth(actor) * factor;
	}
}
