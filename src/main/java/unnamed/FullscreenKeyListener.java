/*
 * Input handler that, when ENTER is released under WebGL and the display is not already
 * fullscreen, switches to the first display mode the backend lists.
 */
package unnamed;

import com.ag.BounceBall.BounceBall;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/** provide on the html platform fullscreen switch with the ENTER Key
 */
public class FullscreenKeyListener extends InputAdapter {
	final BounceBall ball;
	
	public FullscreenKeyListener(BounceBall ball) {
		super();
		this.ball = ball;
	}
	@Override
	public boolean keyUp(int keycode) {
		if((keycode == Keys.ENTER) && Gdx.app.getType() == ApplicationType.WebGL){
			if(!Gdx.graphics.isFullscreen())
			{
				Gdx.graphics.setDisplayMode( Gdx.graphics.getDisplayModes()[0] );
			}
		}
		// Reports every key release as handled, whatever the key or platform.
		return true;
	}

}
