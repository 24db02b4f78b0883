// Stand-in for the phone's EGL under Robolectric: see the class comment and README.md.
package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's EGL: it reports OpenGL ES 2.0, so AndroidGraphics makes its GL 2.0 view.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// The real check asks EGL for an OpenGL ES 2.0 configuration; here it never does.
		return true;
	}
}
