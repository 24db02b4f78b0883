/*
 * Runs the tilt-controlled ball game. Each update reads the accelerometer, turns it into smoothed
 * tilt angles and drives the ball through a ground, rising, coming-down and falling-off state
 * machine. It then advances the simulation, scores hits and plays sounds, after which draw hands
 * the simulation to the Renderer. The phase is static, so every instance shares it. Difficulty,
 * sound and calibration shifts are read from the shared AppPref each frame, and applySettings
 * recomputes the screen bounds after resume and after touches. The host polls requestedAction to
 * learn when to drop the intro, open the gallery or mark the loop ready.
 */
package com.ag.BounceBall.screens;

import com.ag.BounceBall.AnglesFilter;
import com.ag.BounceBall.AppPref;
import com.ag.BounceBall.Renderer;
import com.ag.BounceBall.simulation.Simulation;
import com.ag.BounceBall.util.Window;
import com.ag.BounceBall.util.vector3D;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;

public class GameLoop extends GameScreen  {	
	public static final int NO_ACTION=0;
	public static final int OPEN_GALLERY=3;
	public static final int REMOVE_INTRO=4;
	public static final int GAMELOOP_READY=5;

	/**
	 * Radius of the ground area in the x-y plane: a grounded ball past this distance from the
	 * origin starts FALLING. The same value also scales launchVector.
	 */
	public static final float boundR = 18f;
	public static float screenBoundX;
	public static float screenBoundY;
	/**
	 * Tilt degrees that give one unit of ground movement per frame; updateScreenBounds recomputes
	 * it from difficulty.
	 */
	public static int degInCircle = 5;
	// while coming down, ball shrinks back toward its ground size
	protected Vector3 scaleDownVec; 
	// while falling off the edge, ball shrinks a little each frame
	protected Vector3 scaleNominalVec; 
	// while in the air, ball is larger as it gets close to viewer
	protected Vector3 scaleUpVec;
	private boolean musicPlaying = false;
	private vector3D launchVector;
	
	/**
	 * ON_GROUND follows the tilt, GOING_UP and GOING_DOWN form a bounce with a fixed drift, and
	 * FALLING plays the fall-off and then restarts the round.
	 */
	public static enum  BallPhase{
		ON_GROUND,
		GOING_UP,
		GOING_DOWN,
		FALLING
	}

	public final int maxDifficultyPlusOne = 4;

	public final double scaleStep = 0.03f; // bubble scale step per frame, multiplied by difficulty

	private AppPref prefs;

	private int astroCount = 20;
	private boolean actionSent=false;
	private boolean startSent=false;
	private boolean galleryRequested = false;
	/**
	 * While true, the x and y tilt are zeroed, so a new round keeps the ball still until its first
	 * landing.
	 */
	private boolean ignoreTilt = true;
	/**
	 * Current bounce height: it rises in GOING_UP, drops in GOING_DOWN and goes below zero while
	 * FALLING.
	 */
	private double bounceOffset = 0.0f;
	private double bounceHeight = 0.0f;


	private boolean hitPending = false;
	private boolean fallStarted = false;
	/**
	 * Static, so its value outlives a GameLoop instance and carries into any new one.
	 */
	private static BallPhase phase = BallPhase.ON_GROUND; 	
	private double bounceDamping = 0f;
	private int level=0;

	private int score = 0; 

	private vector3D currentAngles; // Latest accelerometer reading
	protected Vector3 requiredOffset;
	private AnglesFilter longTiltFilter;
	private AnglesFilter recentTiltFilter;
	private Window angleWindow;

	private Simulation simulation = new Simulation();;

	private Renderer renderer = new Renderer();

	private final Sound landSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/guitar.ogg", FileType.Internal));
	private final Music music = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/BK.mp3", FileType.Internal));
	private final Sound fallSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/whaha.mp3", FileType.Internal));

	public GameLoop (AppPref prefs){
		super();
		currentAngles =new vector3D(0,0,0);
		requiredOffset = new Vector3();	
		// The 20-sample filter drives movement and must be full before a bounce or music can
		// start. The 4-sample filter tracks recent tilt for bounce detection.
		longTiltFilter = new AnglesFilter(20);
		recentTiltFilter = new AnglesFilter(4);
		angleWindow = new Window(4);

		initPreferences(prefs);	
		updateScreenBounds();	

		simulation.InitAstros() ;
		// Counts each construction in the shared preferences.
		prefs.usegeTimes++;

	}
	@Override
	public void pause () {
		// A negative offset means the ball was falling off; resetting here puts it back on the
		// ground at its base scale for resume.
		if (bounceOffset<0.f)
		{       
			restoreBubbleScale();
			resetBounce();
		}

		if(simulation != null)
			simulation.pause();				

		if(renderer!= null) 
			renderer.pause();

		stopMusic();
	}

	@Override
	public void resume () {

		if(simulation != null)
			simulation.resume();				
		else
			simulation = new Simulation();

		if(renderer!= null) 
			renderer.resume();
		else
			renderer = new Renderer();
		applySettings();
		// Empties the long filter, so the bounce and music checks wait for fresh samples instead
		// of using tilt from before the pause.
		longTiltFilter.reset();

	}
	@Override
	public void dispose ()
	{
		renderer.dispose();
		simulation.dispose();
		music.dispose();
		landSound.dispose();
		fallSound.dispose();
	}
	@Override
	public void draw(float deltaTime) {


		renderer.render(simulation);		
	}
	@Override
	public void update (float deltaTime) {

		currentAngles =  readAccelerometer();;
		double r = currentAngles.getR();
		// Dividing by the vector length and clamping keeps the inputs to asin and acos in
		// tiltToAngles inside [-1, 1], even with sensor noise.
		double nx = clampUnit(currentAngles.x/r);
		double ny = clampUnit(currentAngles.y/r);
		double nz = clampUnit(currentAngles.z/r);
		if (ignoreTilt) 
		{
			nx = 0;
			ny = 0;
		}
		vector3D currentAnglesTemp = tiltToAngles(nx,ny,nz);
		vector3D filteredAngles = longTiltFilter.filterAngles(currentAnglesTemp);
		renderer.setAnglesFiltered(filteredAngles);

		Vector3 coord = simulation.bubble.getCoord();

		switch (phase) {
		case ON_GROUND:

			// Moves by the negated filtered tilt over degInCircle, e.g. 26 degrees at degInCircle
			// 13 gives a move of -2.
			simulation.bubble.setMove((float)(-filteredAngles.x)/(degInCircle),(float)(-filteredAngles.y)/(degInCircle),0.f);
			hitPending = false;
			vector3D recentAngles = recentTiltFilter.filterAngles(currentAnglesTemp);
			// A bounce needs a sudden jerk. The gap between the short-filtered and the instant
			// tilt magnitude is fed through angleWindow, and the result must exceed 30 once the
			// long filter is full.
			double angleDifference = angleWindow.updateWindow(Math.abs(recentAngles.getR()-currentAnglesTemp.getR()));
			if (!isInsideBubble(simulation.bubble.getCoord()))
			{
				phase = BallPhase.FALLING;
				requiredOffset = coord;
				fallStarted  = true;
			}
			else if ( longTiltFilter.isFull() && angleDifference>30.f)
			{
				// Example: angleDifference 40 gives bounceHeight 20 and bounceDamping 40. At
				// difficulty 2 each frame adds 20/40*2 = 1, so the rise takes about 20 frames. In
				// general the step is 10*difficulty/height, so rise time grows with the square of
				// the height.
				bounceHeight = (angleDifference)/2.0f;
				bounceDamping = (bounceHeight*bounceHeight)/10;	

				 // Drift comes from longTiltFilter.oldest(). With x = 10, damping 40 and
				 // difficulty 2, the x part is 18*-10/20 = -9, which becomes -0.5 per frame after
				 // division by boundR.
				 launchVector = new vector3D(boundR*-longTiltFilter.oldest().x/(bounceDamping/prefs.difficulty) ,boundR*-longTiltFilter.oldest().y/(bounceDamping/prefs.difficulty),0);
				
				phase = BallPhase.GOING_UP;

			}
			break;
		case GOING_UP:
			if (bounceOffset < bounceHeight) {
				bounceOffset+=bounceHeight/bounceDamping*prefs.difficulty;   //step shrinks as bounce height grows, so higher bounces stay up longer

				simulation.bubble.scale(scaleUpVec);				
			}
			else
			{
				phase = BallPhase.GOING_DOWN;	
			}
			// Drift is applied on every frame of the rise, including the one that switches to
			// GOING_DOWN.
			simulation.bubble.setMove((float)(launchVector.x/boundR),(float)(launchVector.y/boundR),0.f);

			break;
		case GOING_DOWN:

			double damping = bounceHeight/bounceDamping ;		
			bounceOffset -= damping*prefs.difficulty; 	//step shrinks as bounce height grows, so higher bounces take longer to land
			simulation.bubble.setMove((float)(launchVector.x/boundR),(float)(launchVector.y/boundR),0.f);

			// The fall uses the same step as the rise, so the frame counts roughly match. But at
			// difficulty 2, 1.06 times 0.94 is not 1, which is why landing calls
			// restoreBubbleScale.
			simulation.bubble.scale(scaleDownVec);

			if (bounceOffset<=0.f)
			{
				// Landing counts as a hit for the sound, saves the high score, returns to
				// ON_GROUND, sets the astro count and from then on lets tilt move the ball.
				hitPending  = true;
				updateHighScore();
				restoreBubbleScale();	
				resetBounce();
				simulation.changeAstroCount(astroCount);
				ignoreTilt = false;
			}

			break;
		case FALLING:

			fallStarted  = false;
			hitPending = false;
			// Each FALLING frame lowers the offset by 0.75 and shrinks the ball to 97%; starting
			// from 0, it takes 81 frames to pass -60 and restart. Score and level are zeroed each
			// frame, after the high score is saved.
			bounceOffset -= 0.75f;
			updateHighScore();
			score = 0;
			level = 0;
			simulation.bubble.setMove(0.f,0.f,0.f);
			simulation.bubble.scale(scaleNominalVec);				
			if (bounceOffset<-60.f)
			{
				// Sets a move of the negated position before simulation.init restarts the round at
				// level 0; tilt is then ignored until the next landing.
				simulation.bubble.setMove(-coord.x,-coord.y,-coord.z);
				simulation.init(level);
				restoreBubbleScale();	
				resetBounce();

				ignoreTilt = true;


			}
			simulation.claerAstroCount();

			break;
		default:
			break;
		}






		// The simulation advances after the phase logic, so this frame's move and scale take
		// effect. moveAstro returns the hit points that feed the score.
		simulation.moveBubble();		 
		int hp = simulation.moveAstro();		
		updateScoreAndLevel(hp);

		if (hp>0)
			hitPending = true;

		simulation.addAstro();		
		// The renderer shows the simulation's astro count as the ball count.
		renderer.setScore(score, simulation.getAstroCount(), level);


		if (Gdx.input.justTouched())
		{
			handleTouch(); //hit, sound, gallery
			applySettings();
		}		

		playSounds(fallStarted,hitPending);


	}
	private void updateScaleVectors() {
		// At difficulty 2 this gives 1.06 going up and 0.94 coming down; the fall-off scale stays
		// 0.97 at any difficulty.
		float u = (float)(prefs.difficulty*scaleStep) + 1.0f;
		float d = 1.0f - (float)(prefs.difficulty*scaleStep);
		scaleUpVec = new Vector3(u,u,u);
		scaleDownVec = new Vector3(d,d,d);
		scaleNominalVec = new Vector3(0.97f,0.97f,0.97f);
	}
	private void updateHighScore() {
		if (score>prefs.highScore)
			prefs.highScore = score;		
	}

	protected void updateScoreAndLevel(int hp) {
		if (hp>0)
		{

			score+=hp;
			// Level is the digit count minus one: 9 gives 0, 10 to 99 give 1, and 1000 gives 3. It
			// also sets how many crowns the renderer draws.
			level = (int)Math.log10(score);


			simulation.setTimeBetweenAstro(level);
			simulation.setAstroDifficultyLevel(level);
		}

	}

	private void restoreBubbleScale() {		
		simulation.bubble.restoreBaseScale();			
	}
	private void resetBounce() {
		bounceOffset = 0.f;
		bounceHeight = 0.f;
		bounceDamping = 0f;
		angleWindow.reset();
		longTiltFilter.reset();
		recentTiltFilter.reset();
		phase = BallPhase.ON_GROUND;
	}
	private boolean isInsideBubble(Vector3 ballCoord) {
		return (Math.sqrt(ballCoord.x*ballCoord.x+ballCoord.y*ballCoord.y) < boundR);
	}

	private vector3D tiltToAngles(double nx,double ny,double nz)
	{
		// The calibration shift applies fully at zero tilt and fades to nothing at full tilt: nx =
		// 0 adds all of shiftXdeg, and nx = ±1 adds none. The x input feeds the y angle and vice
		// versa. z uses acos, so a flat reading nz = 1 gives 0 degrees before its shift.
		double y = Math.toDegrees(Math.asin(nx)) + prefs.shiftXdeg*(1-Math.abs(nx));
		double x = Math.toDegrees(Math.asin(ny)) + prefs.shiftYdeg*(1-Math.abs(ny));
		double z = Math.toDegrees(Math.acos(nz)) + prefs.shiftZdeg*(1-Math.abs(nz));		
		return new vector3D(y,x,z);
	}
	private vector3D readAccelerometer() {
		return new vector3D(Gdx.input.getAccelerometerX(),Gdx.input.getAccelerometerY(),Gdx.input.getAccelerometerZ()); 
	}    	
	private double clampUnit(double num)
	{

		double res = ((num > 1.0) ? 1.0 : num);
		return ((res < -1.0) ? -1.0 : res);

	}

	private void applySettings() {	
		renderer.setSound(prefs.soundOn);
		updateScreenBounds();
	}

	private void updateScreenBounds() {
		// Difficulty 1 gives degInCircle 23 and difficulty 3 gives 13, so each tilt degree moves
		// the ball further at higher difficulty.
		degInCircle = 8+5*(maxDifficultyPlusOne-prefs.difficulty);
		screenBoundX = 1.7f*degInCircle;
		screenBoundY = 2.0f*degInCircle;

	}
	/**
	 * Touch y counts from the top in libGDX. The central area, 30% to 70% of the height and 20% to
	 * 80% of the width, plays a hit. The top-left corner toggles sound and the top-right corner
	 * asks for the gallery, matching where the renderer places the volume and camera icons.
	 */
	private void handleTouch() {

		int y = Gdx.input.getY();
		int x = Gdx.input.getX();
		if (y > Gdx.graphics.getHeight()*0.3f && y < Gdx.graphics.getHeight()*0.7f && x > Gdx.graphics.getWidth()*0.2f && x < Gdx.graphics.getWidth()*0.8f)
		{
			hitPending = true;
		}			

		else if (y<Gdx.graphics.getHeight()*0.3f &&  x < Gdx.graphics.getWidth()*0.2f )
		{
			prefs.soundOn  = !prefs.soundOn;
		}
		else if (y<Gdx.graphics.getHeight()*0.3f &&  x > Gdx.graphics.getWidth()*0.8f )
		{
			galleryRequested = true;				
		}

	}
	/**
	 * The fall sound takes priority over the landing sound, and hitPending is cleared only when
	 * the landing sound plays. Music loops once the long filter is full and is paused whenever
	 * sound is off.
	 */
	private void playSounds(boolean fallStarted,boolean hitPending) {
		if (prefs.soundOn)
		{
			if (fallStarted)
				fallSound.play();
			else if (hitPending)
			{
				landSound.play();
				this.hitPending = false;
			}
			if (!musicPlaying && longTiltFilter.isFull()) {
				music.setLooping(true);
				music.play();
				musicPlaying = true;
			}
		}
		else
		{	
			stopMusic();	
		}				
	}
	private void stopMusic() {
		if (musicPlaying) {
			music.pause();
		}
		musicPlaying=false;
	}
	@Override
	public void render(float deltaTime) 
	{
		update(deltaTime);
		draw(deltaTime);
	}

	@Override
	public void updateCalibration() {		
		// Shifts the z calibration by the last filtered z angle held by the renderer.
		prefs.shiftZdeg -= renderer.displayAngles().z;
	}
	@Override
	public void initPreferences(AppPref _prefs) {		
		prefs = _prefs;	
		applySettings();
		updateScaleVectors();
	}
	@Override	
	public AppPref BounceBallPreferences() {return prefs;}

	/**
	 * Folds angles beyond ±180 using 360 minus or plus the angle: 200 gives 160, and -200 also
	 * gives 160.
	 */
	public double bound180(double angle)
	{
		double chanedAngle = angle;
		if (angle> 180f)
			chanedAngle = (360f-angle);
		else if (angle < -180f)
			chanedAngle = (360f+angle);
		return chanedAngle;
	}
	@Override
	public void setImage() {				
		renderer.loadFromGallery();

	}
	/**
	 * Priority runs gallery first, then REMOVE_INTRO once on the first GOING_UP, then
	 * GAMELOOP_READY once. OPEN_GALLERY keeps being returned until setRequestingGallery(false) is
	 * called.
	 */
	@Override
	public int requestedAction() {
		int requestedAction = NO_ACTION; 

		if (galleryRequested)
		{
			requestedAction = OPEN_GALLERY;
		}
		else if (!actionSent && BallPhase.GOING_UP==phase) 
		{
			requestedAction = REMOVE_INTRO;
			actionSent = true;
		}
		else if(!startSent) 
		{
			startSent = true;
			requestedAction = GAMELOOP_READY;
		}	
		return requestedAction;

	}
	@Override
	public void setRequestingGallery(boolean galleryRequested) {
		this.galleryRequested = galleryRequested;
		
	}

	@Override
	public int getScreenSizeX() {
		return renderer.getScreenSizeX();
	}

	@Override
	public int getScreenSizeY() {

		return renderer.getScreenSizeY();
	}
	public BallPhase getBallPhase() {
		return phase;
	}



}
