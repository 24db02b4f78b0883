/*
 * Checks how FullscreenKeyListener handles the Enter key. On WebGL, when not fullscreen, it
 * switches to the first display mode reported; when already fullscreen, or on Android, it does
 * nothing. Each case installs fresh Mockito mocks as Gdx.app and Gdx.graphics before the key is
 * released.
 */
package unnamed;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

public class FullscreenKeyListenerTest {
	/**
	 * An anonymous subclass because DisplayMode's constructor is protected; it is kept in a field
	 * so that verify can match this exact instance.
	 */
	final DisplayMode first = new DisplayMode(1280, 720, 60, 32) {};

	Graphics enter(ApplicationType type, boolean fullscreen) {
		Gdx.app = mock(Application.class);
		when(Gdx.app.getType()).thenReturn(type);
		Graphics graphics = Gdx.graphics = mock(Graphics.class);
		when(graphics.isFullscreen()).thenReturn(fullscreen);
		when(graphics.getDisplayModes()).thenReturn(new DisplayMode[] {first, new DisplayMode(640, 480, 60, 32) {}});
		// The listener gets null for its game, so the Enter handling checked here must not touch
		// the game.
		new FullscreenKeyListener(null).keyUp(Keys.ENTER);
		return graphics;
	}

	@Test
	public void enterOnWebGlTakesTheFirstModeUnlessFullscreen() {
		verify(enter(ApplicationType.WebGL, false)).setDisplayMode(first);
		verify(enter(ApplicationType.WebGL, true), never()).setDisplayMode(any(DisplayMode.class));
		verify(enter(ApplicationType.Android, false), never()).setDisplayMode(any(DisplayMode.class));
	}
}
