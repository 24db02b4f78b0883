// Stand-in for loading libGDX's native library under Robolectric: see the class comment and README.md.
package device;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's desktop library exists for x86 only, so the natives that the game reaches are the Java
 * stand-ins beside this class, and no library is loaded.
 */
@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {
	/**
	 * This is empty, unlike libGDX, which extracts and loads its shared library here.
	 */
	@Implementation
	public static void load() {
	}
}
