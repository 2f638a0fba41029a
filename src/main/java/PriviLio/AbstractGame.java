package PriviLio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.LinkedList;

/**
 * A {@link Game} that runs in the canvas of an {@link AbstractGameApplication}, as GameApplet does
 * in an applet.<br>
 * One thread loads the game data (the drawer's sprites, then load()), another one runs the main
 * loop, which steps the game, renders it through base.render() and plays the sounds.
 * base.render() calls back redraw(Graphics2D), which draws the splash until the game is loaded,
 * then doPaint.
 */
public abstract class AbstractGame implements Game, Runnable, FocusListener {
	/** Renders a frame, calling back redraw. */
	protected final Renderable base;
	/** The component the game draws on and takes its input from. */
	protected final Component owner;
	protected final URL path;
	protected final int width;
	protected final int height;
	protected final Game.GraphicsQuality quality;

	protected MouseController mController = new MouseController();
	protected KeyboardController kController = new KeyboardController();
	protected final RandomGenerator ranGen = new RandomGenerator();
	protected GameState state = new GameState(false);

	/** The targeted number of frames per second. */
	protected static int MAX_FPS = 60;
	/** Upper bound on deltaTime in seconds. */
	protected float maxDelta = 0.25f;
	protected float gameSpeed = 1;
	protected float deltaTime;

	protected boolean hasFocus = false;
	protected boolean isLoaded = false;
	private boolean gameRunning = false;

	/** If this is set to false, the main loop only draws when a redraw was requested. */
	protected boolean automaticRedraw = true;
	protected boolean redrawRequested = false;

	private final Object focusLock = new Object();
	private final Object stepLock = new Object();

	private Thread loaderThread;
	private Thread runnerThread;

	private final TimerStatsModule timerStats = new TimerStatsModule();
	/** Refreshes the buffered average times, so displayed values change at a steady rate. */
	private final ActionTimer drawUpdater = new ActionTimer(5, true);
	protected float bufferedDrawTime = 0;
	protected float bufferedStepTime = 0;

	/** Repeated F11 presses go down to 0.1 and back up to 2, then wrap to 1. */
	private static final float debugSpeeds[] = new float[] {1, 0.5f, 0.1f, 0.5f, 1, 1.5f, 2, 1.5f};
	private int usedDebugSpeed = 0;

	public AbstractGame(Renderable base, Component owner, URL path, int width, int height,
			Game.GraphicsQuality quality) {
		this.base = base;
		this.owner = owner;
		this.path = path;
		this.width = width;
		this.height = height;
		this.quality = quality;
	}

	/** Gets called by the loader thread after the game drawer was initialized. */
	public abstract void load();

	/** Draws the loaded game, while the step lock is held. */
	public abstract void doPaint(Graphics2D g);

	/** Creates the drawer, starts the loader thread and the main loop. */
	public void start() {
		if (runnerThread != null)
			return;
		createGameDrawer();
		gameRunning = true;
		loaderThread = new Thread("LoaderThread") {
			public void run() {
				owner.addFocusListener(AbstractGame.this);
				getGameDrawer().initialize(path);
				load();
				isLoaded = true;
				System.out.println("It's loaded!");
				// Input is taken only once loading has finished.
				owner.addKeyListener(kController);
				owner.addMouseListener(mController);
				owner.addMouseMotionListener(mController);
				owner.requestFocus();
			}
		};
		loaderThread.start();
		runnerThread = new Thread(this, "MainLoopThread");
		runnerThread.start();
	}

	/** The main loop: waits for loading, then steps, draws and plays sounds at MAX_FPS. */
	public void run() {
		draw();
		try {
			loaderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		draw();
		deltaTime = 1 / 100f;
		startGame();
		long lastFrameTime = System.nanoTime();

		while (gameRunning) {
			synchronized (focusLock) {
				if (!hasFocus) {
					draw();
					while (!hasFocus && gameRunning) {
						try {
							focusLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					draw();
					// keeps the paused time out of the next deltaTime
					lastFrameTime = System.nanoTime();
				}
			}
			if (!gameRunning)
				break;

			if (drawUpdater.step(deltaTime)) {
				bufferedDrawTime = timerStats.getAverageDrawTime();
				bufferedStepTime = timerStats.getAverageStepTime();
				drawUpdater.resetTime(1.5f);
			}

			long beforeStep = System.nanoTime();
			deltaTime = Math.min(deltaTime, maxDelta);
			synchronized (stepLock) {
				step(deltaTime);
			}
			timerStats.addStepTime((int) (System.nanoTime() - beforeStep));

			if (automaticRedraw || redrawRequested) {
				draw();
				redrawRequested = false;
			}
			if (getSoundManager() != null)
				getSoundManager().playAll();

			long now = System.nanoTime();
			long toWait = Math.max(1000 / MAX_FPS - (now - lastFrameTime) / 1000000, 0);
			deltaTime = ((now - lastFrameTime) / 1000000) / 1000f * gameSpeed * debugSpeeds[usedDebugSpeed];
			lastFrameTime = now;
			if (toWait > 1) {
				try {
					Thread.sleep(toWait);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Thread.yield();
			}
		}
	}

	private void draw() {
		base.render();
	}

	/** Called back by base.render(): the splash until loaded, then doPaint. */
	public void redraw(Graphics2D g) {
		synchronized (stepLock) {
			long before = System.nanoTime();
			if (!isLoaded) {
				getGameDrawer().clearSplash(g, width, height);
				g.setColor(Color.GRAY);
				GameDrawer.drawTextCentered(g, GameDrawer.posToIntX(0.5f, width),
						GameDrawer.posToIntY(0.9f, height), "Game is loading, please wait...");
			} else {
				doPaint(g);
			}
			timerStats.addDrawTime((int) (System.nanoTime() - before));
		}
	}

	/** Updates the controllers, the state, then steps and post-steps all objects. */
	protected void step(float elapsed) {
		updateControllerStatus();
		state.updateState(this);
		for (GameObject obj : state.getObjects())
			obj.step(elapsed);
		postStep(elapsed);
	}

	public void postStep(float elapsed) {
		for (GameObject obj : state.getObjects())
			obj.postStep(elapsed);
	}

	protected void updateControllerStatus() {
		kController.updateState();
		mController.updateState();
		if (kController.isKeyPressed(KeyEvent.VK_F11)) {
			usedDebugSpeed = (usedDebugSpeed + 1) % debugSpeeds.length;
			System.out.println("used speed: " + debugSpeeds[usedDebugSpeed]);
			kController.consumeKeyPress(KeyEvent.VK_F11);
		}
		if (kController.isKeyPressed(KeyEvent.VK_F12)) {
			printDebugInfo();
			kController.consumeKeyPress(KeyEvent.VK_F12);
		}
	}

	/**
	 * Every object of the old state that is not dead dies. When destroyed, every object of the old
	 * state is also cleaned up, as GameState.updateState does with a removed object.
	 */
	public void createNewState(boolean destroy) {
		GameState old = state;
		for (GameObject obj : old.getObjects()) {
			if (!obj.isDead())
				obj.die();
		}
		// Cleaned up before the new state exists, so cleanup work (which may look up class
		// containers) does not touch the new state.
		if (destroy) {
			for (GameObject obj : old.getObjects()) {
				obj.cleanup();
				cleanup(obj);
			}
		}
		state = new GameState(false);
	}

	public void printDebugInfo() {
		state.printDebugInfo();
		System.out.println("|DrawTime| Min: " + timerStats.getMinDrawTime() / 1000f + " Avg: "
				+ timerStats.getAverageDrawTime() / 1000f + " Max: " + timerStats.getMaxDrawTime() / 1000f);
		System.out.println("|StepTime| Min: " + timerStats.getMinStepTime() / 1000f + " Avg: "
				+ timerStats.getAverageStepTime() / 1000f + " Max: " + timerStats.getMaxStepTime() / 1000f);
	}

	public void focusGained(FocusEvent fe) {
		synchronized (focusLock) {
			hasFocus = true;
			focusLock.notifyAll();
		}
	}

	public void focusLost(FocusEvent fe) {
		synchronized (focusLock) {
			hasFocus = false;
		}
	}

	/** Ends the main loop. */
	public void stop() {
		gameRunning = false;
		synchronized (focusLock) {
			focusLock.notifyAll();
		}
	}

	/** Removes the listeners and waits for the threads to end. */
	public void destroy() {
		owner.removeKeyListener(kController);
		owner.removeMouseListener(mController);
		owner.removeMouseMotionListener(mController);
		owner.removeFocusListener(this);
		try {
			if (loaderThread != null)
				loaderThread.join();
			if (runnerThread != null && runnerThread != Thread.currentThread())
				runnerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void requestRedraw() {
		redrawRequested = true;
	}

	protected void setAutomaticRedraw(boolean automatic) {
		automaticRedraw = automatic;
	}

	public ObjectContainer getClassContainer(Class cls) {
		return state.getClassContainer(cls);
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public void setGameSpeed(float speed) {
		gameSpeed = speed;
	}

	public void addObject(GameObject object, GameObject compareObject, DepthComparator comparator) {
		state.addObject(object, compareObject, comparator);
	}

	public void addObject(GameObject object) {
		addObject(object, object, DepthComparator.AddBeforeDepthComparator);
	}

	public LinkedList<GameObject> getObjects() {
		return state.getObjects();
	}

	public GraphicsQuality getGraphicsQuality() {
		return quality;
	}

	/** Mouse position in canvas pixels mapped into the view. */
	public float getMouseX(View v) {
		return v.getXMin() + mController.getMouseX() / width * v.getWidth();
	}

	public float getMouseY(View v) {
		return v.getYMin() + mController.getMouseY() / height * v.getHeight();
	}

	public float getMouseX() {
		return getMouseX(getBounds());
	}

	public float getMouseY() {
		return getMouseY(getBounds());
	}

	public KeyboardController getKeyboardController() {
		return kController;
	}

	public MouseController getMouseController() {
		return mController;
	}
}
