/*
 * Draws one game frame: a 2D HUD layer in a fixed 480-unit-tall coordinate space, then the
 * simulation's bubble and in-play astros as 3D models seen through a perspective camera placed
 * above the view point. The constructor loads all textures and fonts, works out the virtual screen
 * width from the device aspect ratio and lays out the HUD once. render does nothing until that
 * setup has set ready. The game loop pushes values in through setScore, setSound and
 * setAnglesFiltered, and the HUD reads them when it draws. pause and resume drop and rebuild the
 * background texture.
 */
package com.ag.BounceBall;

import com.ag.BounceBall.simulation.Astro;
import com.ag.BounceBall.simulation.Simulation;
import com.ag.BounceBall.simulation.ViewPoint;
import com.ag.BounceBall.util.vector3D;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Renderer{
	/**
	 * Stored by setAnglesFiltered and handed back unchanged by displayAngles; the renderer itself
	 * never reads it.
	 */
	private vector3D filteredAngles; 
	private boolean ready = false;
	private final Matrix4 projectionMatrix = new Matrix4();
	/**
	 * A single white directional light along -z, the same axis the camera looks down in
	 * updateCamera.
	 */
	Environment lights = new Environment().add(new DirectionalLight().set(Color.WHITE, new Vector3(0,0,-1).nor()));
	final Vector3 translation=new Vector3();

	private int frameCount;
	/**
	 * Virtual HUD height. Every HUD size and position is given in these units, so the layout
	 * scales with the device rather than with its pixel count.
	 */
	private int screenSizeY = defaultScreenSizeY;
	private boolean soundOn = true;
	public static final float prespectiveAngleDeg = 67;// camera field of view in degrees
	public static final int radius = 170;
	public static final int pixmapSize=512;
	public static final int bkPixmapSize=1024;
	public static final int halfPixmapSize=256;
	public static final int defaultScreenSizeX=320;
	public static final int defaultScreenSizeY=480;
	private Texture backgroundTexture;
	private Texture cameraTexture;
	private Texture crownTexture;
	protected int score=0;
	protected int ballCount=0;
	protected int level=0;
	private boolean fromGallery = false;
	private BitmapFont scoreFontGreen;
	private BitmapFont scoreFontPurple;
	private SpriteBatch spriteBatch;
	ModelBatch modelBatch;
	private float aspectRatio;
	private int screenSizeX;
	private float pixelScale;
	private PerspectiveCamera camera;
	private float ballCountTextX;
	private float ballCountTextY;
	private String ballCountText;
	private float scoreTextX;
	private float scoreTextY;
	private String scoreText;
	private Texture volumeOnTexture;
	private Texture volumeOffTexture;
	private Texture volumeTexture;
	private Texture xballTexture;
	private float xballX;
	private float xballY;
	protected static float camXpos;
	protected static float camYpos;
	protected static float volXpos;
	protected static float volYpos;



	public Renderer(){
		ready = false;				
		cameraTexture = new Texture(Gdx.files.internal("data/camera.png"),Format.RGB565, true); 
		crownTexture = new Texture(Gdx.files.internal("data/crown.png"),Format.RGB565, true);
		volumeOnTexture = new Texture(Gdx.files.internal("data/volumeOn.png"),Format.RGB565, true);
		volumeOffTexture = new Texture(Gdx.files.internal("data/volumeOff.png"),Format.RGB565, true);
		xballTexture = new Texture(Gdx.files.internal("data/xball.png"),Format.RGB565, true);		
		volumeTexture = volumeOnTexture;		
		scoreFontGreen = new BitmapFont(Gdx.files.internal("data/DroidSans-Bold-48.fnt"), Gdx.files.internal("data/droidGreen.png"), false);
		scoreFontPurple = new BitmapFont(Gdx.files.internal("data/DroidSans-Bold-48.fnt"), Gdx.files.internal("data/droidPurple.png"), false);
		spriteBatch = new SpriteBatch();
		modelBatch= new ModelBatch();
		// Height over width. For example, 1920 x 1080 portrait gives about 1.778, so screenSizeX
		// becomes (int)(480/1.778) = 270 virtual units.
		aspectRatio = 	(float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
		screenSizeX = (int)(screenSizeY/aspectRatio);
		// This is 320/480, about 0.667; together with aspectRatio it scales the camera height in
		// updateCamera.
		pixelScale = (float)defaultScreenSizeX/((float)screenSizeY);
		// The camera icon sits 64 + 2 units in from the right edge, e.g. x = 204 when screenSizeX
		// is 270. Both icons sit at 75% of the height, 360 units up from the bottom of the
		// orthographic HUD space.
		camXpos = screenSizeX-64-2;
		camYpos = (int)(7.5f*screenSizeY/10f);
		volXpos = 2;
		volYpos = camYpos;
		// Reads screenSizeX and screenSizeY, so it has to run after both are set.
		backgroundTexture = CreateBackround(); 
		ballCountText =  "000";
		ballCountTextX = 1;
		// Text baselines sit 1.2 text heights above the bottom. The score is right-aligned by
		// measuring "000" with a 1.2 margin factor. The extra-ball icon starts just after the
		// ball-count text.
		ballCountTextY = scoreFontGreen.getBounds(ballCountText).height*1.2f;
		scoreText =  "000";
		scoreTextX = screenSizeX- scoreFontPurple.getBounds(scoreText).width*1.2f;	
		scoreTextY = ballCountTextY;	
		xballX = ballCountTextX+scoreFontGreen.getBounds(ballCountText).width*1.2f;
		xballY = 2;
		// The camera viewport uses real pixel sizes, while the HUD uses virtual units.
		camera = new PerspectiveCamera(prespectiveAngleDeg,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

		// Set last, so render skips every frame until all resources above exist.
		ready = true;
	}	
	/**
	 * Builds the background in a 1024 square pixmap. The top-left 512 square of the space image is
	 * stretched over the visible screenSizeX by screenSizeY area. A logo is then drawn as a
	 * screenSizeX square centred vertically, e.g. at y = (480-270)/2 = 105. With fromGallery set,
	 * the logo comes from a local file and has the circle image drawn over it first. The pixmaps
	 * are disposed once the mipmapped texture exists; pause frees the returned texture.
	 */
	public Texture CreateBackround()
	{
		Pixmap bkPixmap = new Pixmap(bkPixmapSize, bkPixmapSize, Format.RGB565);
		Pixmap circularPixmap = null;
		Pixmap spacePixmap = new Pixmap(Gdx.files.internal("data/space.png"));
		Pixmap logoPixmap = null;
		if (fromGallery)
		{
			circularPixmap = new Pixmap(Gdx.files.internal("data/circle.png"));   
			logoPixmap = new Pixmap(Gdx.files.local("loadedLogo.png"));
			logoPixmap.drawPixmap(circularPixmap,0, 0);	
			circularPixmap.dispose();
		}
		else
			logoPixmap = new Pixmap(Gdx.files.internal("data/bubbleLogo.png"));	
		bkPixmap.drawPixmap(spacePixmap,0, 0, pixmapSize, pixmapSize, 0, 0, screenSizeX, screenSizeY);
		bkPixmap.drawPixmap(logoPixmap,0, 0, pixmapSize, pixmapSize, 0,(int)(0.5f*(screenSizeY-screenSizeX)), screenSizeX, screenSizeX);
		Texture backgroundTexture = new Texture(bkPixmap, Format.RGB565, true);
		backgroundTexture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
		bkPixmap.dispose();
		logoPixmap.dispose();
		spacePixmap.dispose();
		return backgroundTexture;
	}	

	/**
	 * Clears colour and depth and enables alpha blending. It draws the HUD and background first,
	 * so the 3D models land on top of them. It then renders the bubble and only those astros whose
	 * inTheGame is true. The camera moves to the current view point before modelBatch.begin, so
	 * this frame's models use the new position.
	 */
	public void render(Simulation simulation) {	
		if (ready)
		{
			GLCommon gl = Gdx.gl;
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL20.GL_BLEND);
			
			
			drawHud(soundOn);
				updateCamera(simulation.viewPoint);			

			 modelBatch.begin(camera);	
			 modelBatch.render(simulation.bubble,lights);
			 for (Astro astro:simulation.astros) {
				 if (astro.inTheGame())
					 modelBatch.render(astro,lights);
			 }
			 modelBatch.end();							

			spriteBatch.setProjectionMatrix(projectionMatrix);
			
		}
	}


	private void drawHud(boolean soundOn) {

		// Adds a leading space and three zero-padded digits, e.g. 7 becomes " 007"; larger numbers
		// just grow, so 1234 becomes " 1234".
		ballCountText = String.format(" %03d", ballCount);
		scoreText = String.format(" %03d", score);

		// The volume icon follows soundOn only on every 20th frame, so a toggle can take up to 20
		// frames to show.
		if (frameCount%20 == 0)
			if (soundOn)
				volumeTexture = volumeOnTexture;
			else
				volumeTexture = volumeOffTexture;
		frameCount++;
		// Orthographic projection in virtual units with the origin at the bottom-left, which keeps
		// the HUD layout independent of the real pixel size.
		projectionMatrix.setToOrtho2D(0, 0, screenSizeX, screenSizeY);
		spriteBatch.setProjectionMatrix(projectionMatrix);	
		
		spriteBatch.setBlendFunction(GL20.GL_DST_ALPHA ,GL20.GL_ONE_MINUS_DST_ALPHA);//this is for alpha background bitmap
		spriteBatch.enableBlending();
		spriteBatch.begin();
		spriteBatch.setColor(Color.WHITE);
		// Shows only the screenSizeX by screenSizeY corner of the 1024 background texture, the
		// same region CreateBackround filled.
		spriteBatch.draw(backgroundTexture,0,0, screenSizeX,screenSizeY,0,0,screenSizeX,screenSizeY,false,false);
		scoreFontGreen.draw(spriteBatch, ballCountText, ballCountTextX, ballCountTextY);
		scoreFontPurple.draw(spriteBatch, scoreText, scoreTextX, scoreTextY);		
		// Each icon takes a 64 by 64 source region and is drawn screenSizeY/8 = 60 units square;
		// the extra-ball icon uses screenSizeY/10 = 48.
		spriteBatch.draw(volumeTexture,volXpos,volYpos,screenSizeY/8f, screenSizeY/8f,0,0,64, 64,false, false );
		spriteBatch.draw(cameraTexture,camXpos,camYpos,screenSizeY/8f, screenSizeY/8f,0,0,64, 64,false, false );
		spriteBatch.draw(xballTexture,xballX,xballY,screenSizeY/10f, screenSizeY/10f,0,0,64, 64,false, false );
		// Draws one crown per level, placed leftwards from the right edge every 480/13 (about
		// 36.9) units at 48 units up. The crown size uses integer division: 480/15 = 32.
		for (int loop=0; loop<level;loop++)
			spriteBatch.draw(crownTexture,screenSizeX-(loop+1)*screenSizeY/13f,(int)(screenSizeY/10f),screenSizeY/15, screenSizeY/15,0,0,64, 64,false, false );
		spriteBatch.disableBlending();
		spriteBatch.end();
	}
	/**
	 * Places the camera over the view point's x and y at height (100 - viewPoint.height()) times
	 * aspectRatio*pixelScale. For example, a height of 0 gives 100 * 1.778 * 0.667, about 118.5.
	 * The camera then points straight down at the z = 0 plane below.
	 */
	private void updateCamera(ViewPoint viewPoint) {
		viewPoint.transform.getTranslation(translation);
		camera.position.set(translation.x,translation.y,(100f-viewPoint.height())*(aspectRatio*pixelScale));
		camera.direction.set(translation.x,translation.y,0).sub(camera.position).nor();
		camera.update();
	}

	/**
	 * Frees the fonts, batches and icon textures; pause and resume handle the background texture's
	 * lifetime.
	 */
	public void dispose() {
		scoreFontPurple.dispose();
		scoreFontGreen.dispose();
		spriteBatch.dispose();
		modelBatch.dispose();
		cameraTexture.dispose();
		crownTexture.dispose();
		volumeOnTexture.dispose();
		volumeOffTexture.dispose();
		xballTexture.dispose();
	}	

	public void setAnglesFiltered(vector3D _filteredAngles) {
		filteredAngles = _filteredAngles; 	
	}


	public void setScore(int _score,int _ballCount,int _level) { 			
		score = _score; 
		ballCount =_ballCount;
		level = _level;
		// At 0 and 1000 the number of digits changes, so the right-aligned x is recomputed; it
		// measures the text as drawHud will format it for this score.
		if ((score == 0 || score == 1000) && scoreFontPurple!= null)
			scoreTextX = screenSizeX- scoreFontPurple.getBounds(String.format(" %03d", score)).width*1.11f;	
	}
	public vector3D displayAngles() {return filteredAngles;}
	public void setSound(boolean _soundOn){soundOn = _soundOn;}
	/**
	 * Rebuilds the background that pause dropped, picking up the gallery logo if loadFromGallery
	 * was called in between.
	 */
	public void resume(){
		backgroundTexture = CreateBackround();
	}
	public void pause() {
		if (backgroundTexture != null)
		backgroundTexture.dispose();
	}
	/**
	 * Only sets the flag; the gallery logo appears the next time CreateBackround runs, on resume.
	 */
	public void loadFromGallery() {		
		fromGallery = true;
	}
	public boolean isInitComplte() {
		return ready;
	}
	public int getScreenSizeY() {	
		return screenSizeY;
	}
	public int getScreenSizeX() {	
		return screenSizeX;
	}

}
