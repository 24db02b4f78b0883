/*
 * Checks the layout values. ScaledWidthValue and ScaledHeightValue scale the actor they were
 * given, whatever table or cell is asked. The Table variants scale the table's own size, and
 * ZeroCellValue gives 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.tablelayout.Cell;

import org.junit.Test;

public class TableValuesTest {

	@Test
	public void valuesScaleTheSizeOfTheActorTheyMeasure() {
		Table table = new Table();
		table.setSize(300, 40);
		Actor actor = new Actor();
		actor.setSize(200, 80);
		// 200 × 0.5 = 100 and 80 × 0.25 = 20: the table's own size, and a null cell, make no
		// difference.
		assertEquals(100, new ScaledWidthValue(actor, 0.5f).get(table), 0);
		assertEquals(100, new ScaledWidthValue(actor, 0.5f).get((Cell) null), 0);
		assertEquals(20, new ScaledHeightValue(actor, 0.25f).get(table), 0);
		// From the table itself: 300 × 0.25 = 75 and 40 × 1.5 = 60.
		assertEquals(75, new ScaledWidthTableValue(0.25f).get(table), 0);
		assertEquals(60, new ScaledHeightTableValue(1.5f).get(table), 0);
		assertEquals(0, new ZeroCellValue().get(table), 0);
	}
}
