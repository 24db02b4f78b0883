/*
 * Cell value that always yields zero, whether given a cell or a widget.
 */
package unnamed;

import com.esotericsoftware.tablelayout.Cell;
import com.esotericsoftware.tablelayout.Value.CellValue;

public final class ZeroCellValue extends CellValue {
	@Override
	public float get (Cell cell) {
		return 0;
	}

	@Override
	public float get(Object widget) {
		return 0;
	}
}
