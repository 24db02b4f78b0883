/*
 * Table layout value giving a fixed actor's height times a factor; the widget passed to get is
 * ignored.
 */
package unnamed;

import com.esotericsoftware.tablelayout.Toolkit;
import com.esotericsoftware.tablelayout.Value.TableValue;

public final class ScaledHeightValue extends TableValue {
	final Object actor;
	final float factor;
	
	public ScaledHeightValue(Object actor, float factor) {
		super();
		this.actor = actor;
		this.factor = factor;
	}

	@Override
	public float get (Object widget) {
		return Toolkit.instance.getHeight(actor) * factor;
	}

}
