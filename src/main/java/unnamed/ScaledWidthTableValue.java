/*
 * Table layout value giving the width of the widget being laid out, multiplied by a fixed factor.
 */
package unnamed;

import com.esotericsoftware.tablelayout.Toolkit;
import com.esotericsoftware.tablelayout.Value.TableValue;

public final class ScaledWidthTableValue extends TableValue {
	final float factor;
	
	public ScaledWidthTableValue(float factor) {
		super();
		this.factor = factor;
	}
	
	@Override
	public float get (Object widget) {
		return Toolkit.instance.getWidth(widget) * factor;
	}
}
