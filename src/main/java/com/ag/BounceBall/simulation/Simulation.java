package com.ag.BounceBall.simulation;

import com.ag.BounceBall.screens.GameLoop;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class Simulation implements Disposable {
	public ViewPoint viewPoint;
	/**
	 * Holds Astro objects; its size matches astroFiles, and addAstro reads indexes 0 to
	 * currMaxNumOfAstro - 1.
	 */
	public ArrayList<Astro> astros = new ArrayList<Astro>();
	
	// bubbleBaseScale defines a ball with 2 times a bigger radius than an astro.
	public static final int bubbleBaseScale = 2;		// base scale of a bubble
	public static final int astroBaseScale = 1;	
	// number of astroid directions in the simulation
	public static final int minNumOfAstro=3;   
	public static final int maxNumOfAstro=7;		
	/**
	 * Static, so every Simulation shares it; setAstroDifficultyLevel caps it at maxNumOfAstro,
	 * which keeps addAstro inside astros.
	 */
	public static int currMaxNumOfAstro=minNumOfAstro;  // current difficulty of game.
	
	public static final float minSpeed = 0.2f;   
	public static final float maxSpeed = 0.75f;
	// astroFiles includes 7 galaxies of meteors which are used in the game.
	public static final String[] astroFiles ={"data/bubbleB.obj","data/bubble.obj","data/bubbleG.obj",	
		"data/bubbleO.obj","data/bubbleP.obj","data/bubbleT.obj","data/bubbleY.obj"};

	protected Model viewModel;
	protected Model bubbleModel;
	protected ArrayList<Model> astroModels = new ArrayList<Model>();  
	protected Texture bubbleTexture;
	protected Texture astroTexture;
	protected Color bubbleColor = new Color(1,0,0,1);
	protected Color astroColor = new Color(1,1,1,1);
	public Bubble bubble;
	private int astroCount = 0;
	protected Vector3 tmpV1 = new Vector3();
	protected Vector3 tmpV2 = new Vector3();

	
	
	private long lastAstroTime = 0; 	// time the last astro was added
	private final long initialTimeBetweenAstro = 1000 ; 	// initial time required for astro to appear again on screen
	private long timeBetweenAstro=initialTimeBetweenAstro; 
	public final float basicImpactDuration = 0.08f;			// how long the bubble will stay at the same direction after collision 
	private float impactDuration= basicImpactDuration;      // current delay time before bubble will change direction
	
	
	public Simulation() {
		initModels();
	}

	//Initialize the astro-asteroid vector of directions on the screen.
	public void  InitAstros() {
		for (Astro a: astros)
		{
			a.setMove(randomSpeed(), randomSpeed(), 0);
			// Astros are created at (degInCircle, degInCircle), so this shift puts them at the
			// origin.
			a.transform.trn(-GameLoop.degInCircle,-GameLoop.degInCircle,0);
		}
	}
	
	private float randomSpeed() {
		float range = maxSpeed -minSpeed;
		// Math.random is in [0,1), so the speed lies in [0.2, 0.75).
		float speed = (float)(minSpeed + range * Math.random()); 
		//choose a random speed in the range of min-max.
		return speed;
	}	

	// loads the meteors (astro) into the game.
	private void initModels() {
		ModelBuilder mb = new ModelBuilder();
		// creates a sphere model for the view point.
		viewModel = mb.createSphere(5f, 5f, 5f, 25, 25, 
				new Material(), 
				25L
				);
		// set viewpoint of the screen, where the fixed end of the simulation screen is
		viewPoint = new ViewPoint(viewModel);
		viewPoint.setHeight(50f);

		ObjLoader loader = new ObjLoader();
		// loads bubble model.
		bubbleModel = loader.loadModel(Gdx.files.internal("data/bubble.obj"));
		
		initBubble(bubbleModel);
		
		// loads the images of the astro to the game
		Pixmap pixmap = new Pixmap(256,256,Format.RGB565);
		int index=0;
		// maxNumOfAstro must match astroFiles. One pixmap is refilled for each
		// astro texture.
		for (index=0;index<maxNumOfAstro;index++)
		{
			astroModels.add(loader.loadModel(Gdx.files.internal(astroFiles[index])));
			astros.add(createAstro(astroModels.get(index),pixmap));
		}
					
		pixmap.dispose(); 
	}
	
	//creates the bubble model and sets it's colors.
	private void initBubble(Model model) {
		Pixmap pixmap = new Pixmap(256,256,Format.RGB565);
		bubbleTexture = createBubbleTexture(bubbleColor, pixmap);
		model.materials.get(0).set(
				TextureAttribute.createDiffuse(bubbleTexture)
				);

		bubble = new Bubble(model,bubbleBaseScale, 0,0,0);
				
		pixmap.dispose();
	}
	
	//creates an astro model and sets it's colors.
	private Astro createAstro(Model model, Pixmap pixmap) {
	    
		 astroTexture = createBubbleTexture(astroColor, pixmap);
		model.materials.get(0).set(
				TextureAttribute.createDiffuse(astroTexture)
				);
		return new Astro(model,astroBaseScale,GameLoop.degInCircle,GameLoop.degInCircle,0);
	}
	
	// Sets bubble texture.
	public Texture createBubbleTexture(Color color, Pixmap pixmap) {
		pixmap.setColor(color);
		pixmap.fill();
		return new Texture(pixmap);
	}

	@Override
	public void dispose() {
		viewModel.dispose();
		bubbleModel.dispose();
		bubbleTexture.dispose();
		for (Model model: astroModels)
		{
		model.dispose();
		}
		astroTexture.dispose();
	}
	
	public void moveBubble() {
		bubble.move();
	}
	// Moves the asteroids between the 7 direction in the astros ArrayList.
	public int moveAstro() {
		int collisions = 0;
		for (Astro a: astros) //For every astroid direction in this given speeds and directions
		{
			if (a.inTheGame()) {
				a.move();
				// Order per frame: move, test for a hit against the bubble, then take
				// out-of-bounds astros out of the game.
				collisions += (a.checkCollision(bubble,impactDuration) ?1 : 0);
				a.checkPosition();
			}
		}
		return collisions;
	}
	
	// adding astro to the game
	public void addAstro() {
		if (astroCount >0) {
			// add astro for every gameFrame.
			// build in cool-down
			long now = System.currentTimeMillis();
			if (now - lastAstroTime > timeBetweenAstro)
			{
				for (int index=0;index < Simulation.currMaxNumOfAstro && astroCount > 0;index++)
				{
					// Inactive astros among the first currMaxNumOfAstro are activated in the same
					// pass, one for each queued astro.
					if (!astros.get(index).inTheGame()) {
						lastAstroTime =now;
						astros.get(index).setInTheGame(true);
						changeAstroCount(-1);
					}
				}
			}

		}
		else
		{
			// With nothing queued the cooldown is cleared, so the next queued astro appears at
			// once.
			lastAstroTime=0;
		}

	}
	
	// restores the bubble and the asteroids with new textures
	public void resume() {
		// A new Bubble at the origin replaces the field; references taken earlier keep the old
		// object.
		initBubble(bubbleModel);
		Pixmap pixmap = new Pixmap(256,256,Format.RGB565);
		for (int index=0;index < maxNumOfAstro;index++)	
		{
			//reset Asteroids with new textures
			astros.set(index,createAstro(astroModels.get(index),pixmap));
		}
		//reset Asteroid data
		for (Astro a: astros)
		{
			a.setMove(randomSpeed(), randomSpeed(), 0);
			// The new astros start at (degInCircle, degInCircle); this shift puts them at the
			// origin, as InitAstros does.
			a.transform.trn(-GameLoop.degInCircle,-GameLoop.degInCircle,0);
		}
		
	}

	// pausing the game
	public void pause() {
		// resume recreates the bubble's texture and each astro's texture.
		bubbleTexture.dispose();
		for (Model model: astroModels)
			model.materials.get(0).get(TextureAttribute.class, TextureAttribute.Diffuse).textureDescription.texture.dispose();
	}

	// adds asteroids to the simulation in a given amount of <dif>.
	public void changeAstroCount (int dif) {
		astroCount += dif;
		if (astroCount < 0) {
			astroCount =0;
		}
		else if (astroCount > 999) {
			astroCount = 999;
		}
	}
	
	public void claerAstroCount() {
		astroCount=0;
	}
	
	public int getAstroCount() {
		return astroCount;
	}
		
	/**
	 * timeBetweenAstro is set to initialTimeBetweenAstro / (1 - level*0.1).<p>
	 * simulation starts with timeBetweenAstro= 1 sec, or 1000 milisec.
	 * @param level
	 * 				current game level
	 */
	public void setTimeBetweenAstro(int level) {
		// Level 0 gives 1000 ms and level 5 gives 2000 ms. At level 10 the divisor is 0 and the
		// cast gives Long.MAX_VALUE; above level 10 the result is negative.
		timeBetweenAstro = (long) ((double)initialTimeBetweenAstro/ (1 - ((double)level*0.10)));
	}
	
	/**
	 * setAstroDifficultyLevel increases number of asteroids on the screen in one unit per level.<p>
	 *  increases impactDuration by up to 0.08f seconds per level.
	 * @param lvl
	 */
	public void setAstroDifficultyLevel(int lvl) {
		currMaxNumOfAstro = lvl + minNumOfAstro;
		// Level 0 gives an impact duration of 0 seconds; level 3 gives 0.24.
		impactDuration = basicImpactDuration * lvl;
		if (currMaxNumOfAstro>maxNumOfAstro) currMaxNumOfAstro = maxNumOfAstro;
	}
	
	/**
	 * restarts simulation to start new level.
	 * @param level
	 */
	public void init(int level) {
		setTimeBetweenAstro(level);
		setAstroDifficultyLevel(level);
		
		for (Astro a: astros) {
			// astroCount is left unchanged.
			a.setInTheGame(false);
		}
	}
}
