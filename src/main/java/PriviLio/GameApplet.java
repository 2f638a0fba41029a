package PriviLio;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

/**
 * Abstract class for applets.<br>
 * The PriviLio.GameApplet is both a java.applet.Applet and a Runnable. One Thread is running the main loop (main thread),
 * which repeatedly updates the game state and then draws the new situation. Another thread loads the set-up data (second thread) for
 * the applet.<br>
 * To implement a new applet, among others the following methods must be implemented:
 * <ul>
 * <li><code>public void load() </code><br>
 * Gets called by the loader-thread after the game drawer was initialized. When this method was at the end of its
 * execution, the variable isLoaded will be set to true.
 * <li><code>public void doPaint(Graphics2D g)</code><br>
 * Called when the applet needs to draw itself, while the step lock is held.
 * </ul>
 */
public abstract class GameApplet extends Applet implements Runnable,FocusListener {
	/**
	 * The SoundManager used by this game.
	 */
	public abstract SoundManager getSoundManager();

	// The input controllers
	protected MouseController mController;

	protected KeyboardController kController;

	/**
	 * Factor applied to the time passed in each frame.
	 */
	protected float gameSpeed = 1;

	/**
	 * States If the game wants the keyboard focus or not.
	 */
	protected boolean wantsFocus = true;

	/**
	 * The loadingThread, sets up the game-data.
	 */
	protected Thread loaderThread;

	/**
	 * States if the applet is fully loaded
	 */
	protected boolean isLoaded = false;

	/**
	 * Indicates whether this game has the focus at the moment.
	 */
	protected boolean hasFocus = false;

	/**
	 * States whether this game stops or not, when it loses its focus.
	 * <i>Default: true, in this implentation.<i>
	 */
	protected boolean haltsOnNoFocus = true;

	/**
	 * Lock which is notified when loading has finished.
	 */
	private Object loaderLock = new Object();

	/**
	 * Lock used to synchronize applet with focus.
	 */
	private Object focusLock = new Object();

	/**
	 * Lock used to synchronize applet with the step-call
	 */
	private Object stepLock = new Object();

	/**
	 * Also used as the monitor for drawing and painting, so it must not be replaced while the
	 * loops are running.
	 */
	protected Image dbImage;
	/** Our DrawingGraphics */
	private Graphics2D dbg;
	/**
	 * Standard height of this applet, as set in the htm-file.
	 */
	protected int height;
	/**
	 * Standard width of this applet, as set in the .htm-file.
	 */
	protected int width;
	private TimeTag lastFrameTime;
	/**
	 * The main running thread.
	 */
	private Thread runnerThread;
	/**
	 * The time passed since the last frame in seconds.
	 */
	protected float deltaTime;
	protected GameState state;

	private TimerStatsModule timerStats = new TimerStatsModule();
	
	/**
	 * The targeted number of frames per second. When a frame
	 * takes longer than the time for one frame, the loop will simply call
	 * Thread.yield.<br>
	 * <i>Default: 60</i>
	 */
	protected static int MAX_FPS = 60;

	public enum GraphicsQuality {LOW, NORM, HIGH}
	/**
	 * The quality of graphics this applet is running with.
	 * It is set from the "Graphics" parameter of the applet.<br>
	 * <i>Default: LOW</i>
	 */
	protected GraphicsQuality quality = GraphicsQuality.LOW;

	/**
	 * Timer for refreshing the buffered average draw and step times.
	 * Used for display performance debugging.
	 */
	private ActionTimer drawUpdater = new ActionTimer(5,true);

	/**
	 * Copies of the average times, refreshed only when drawUpdater expires, so displayed values
	 * change at a steady rate.
	 */
	protected float bufferedDrawTime = 0;

	protected float bufferedStepTime = 0;

	/**
	 * The total number of the current frame since the start of this applet
	 */
	private long frameNumber = 0;

	protected float xmax = 1,ymax = 1;
	private float scale;

	protected boolean performanceDebug = false;

	protected boolean waitDebug = false;

	protected static boolean stepDebug = false;
	/**
	 * Gets called by the loader-thread after the game drawer was initialized. When this method was at the end
	 * of its execution, the variable isLoaded will be set to true.
	 */
	public abstract void load();

	public void createNewState(final boolean keepObjects) {
		// Only objects that are not already dead get die().
		for (GameObject oldObj : getObjects()) {
			if (!oldObj.isDead()) oldObj.die();
		}
		state = new GameState(addOwnContainer);
	}

	protected boolean addOwnContainer = false;

	/**
	 * The preferred priority for the main loop in NORMAL cases.
	 * <i> Default: Thread.NORM_PRIORITY (5) </i>
	 */
	protected int preferedPriority = Thread.NORM_PRIORITY;

	public abstract GameDrawer getGameDrawer();

	private boolean drawing = false;

	/**
	 * Repeated F11 presses go down to 0.1 and back up to 2, then wrap to 1.
	 */
	private static final float debugSpeeds[] = new float[]{
			1,
			0.5f,
			0.1f,
			0.5f,
			1,
			1.5f,
			2,
			1.5f};

	private int usedDebugSpeed = 0;

	public float getDeltaTime() {
		return this.deltaTime;
	}

	public void setGameSpeed(float newSpeed) {
		this.gameSpeed = newSpeed;
	}

	public final void addObject(GameObject obj,GameObject after,DepthComparator depthComp) {
		state.addObject(obj,after,depthComp);
	}
	public void addObject(GameObject obj) {
		this.addObject(obj,obj,DepthComparator.AddBeforeDepthComparator);
	}

	protected LinkedList<GameObject> tempCollidesList = new LinkedList<GameObject>();

	public LinkedList<GameObject> getCollisionList() {
		return tempCollidesList;
	}

	public LinkedList<GameObject> getObjects() {
		return state.getObjects();
	}

	public ObjectContainer getClassContainer(Class<?> className) {
		return state.getClassContainer(className);
	}

	private void printMemoryDebug() {
		System.out.println(
				"------------------------------------------");
		System.out.println(
				"Total Memory available: " + Runtime.getRuntime().totalMemory());
		System.out.println(
				"Max Memory available: " + Runtime.getRuntime().maxMemory());
		GraphicsConfiguration gc = getGraphicsConfiguration();
		System.out.println(
				"Memory for acceleration: " + gc.getDevice().getAvailableAcceleratedMemory());

		System.out.println(
				"------------------------------------------");

		System.out.println(
				"dbImage: " + dbImage);
		System.out.println(
				"dbImage's Graphics: " + dbg);
		System.out.println(
				"dbImage accPriority: " + dbImage.getAccelerationPriority());
		ImageCapabilities ic = dbImage.getCapabilities(gc);
		System.out.println(
				"dbImage Capabilities: " + ic);
		System.out.println(
				"ic isAccelerated: " + ic.isAccelerated());

		if (getGameDrawer().getDefaultGraphicsConfig() ==
				gc) {
			System.out.println(
					"GCs were equal!");
		}
	}

	public void printDebugInfo() {
		printMemoryDebug();

		System.out.println(
				"------------------------------------------");

		state.printDebugInfo();

		// Stored times are nanoseconds, so dividing by 1000 prints microseconds. "ExpAvg" is the
		// midpoint of min and max, not an average over the samples.
		float min = timerStats.getMinDrawTime() / 1000f;
		float max = timerStats.getMaxDrawTime() / 1000f;
		float avg = timerStats.getAverageDrawTime() / 1000f;
		System.out.println(
				"|DrawTime| Min: " + min + " Avg: " + avg + " ExpAvg: " + 0.5f * (min + max) + " Max: " + max);

		min = timerStats.getMinStepTime() / 1000f;
		max = timerStats.getMaxStepTime() / 1000f;
		avg = timerStats.getAverageStepTime() / 1000f;
		System.out.println(
				"|StepTime| Min: " + min + " Avg: " + avg + " ExpAvg: " + 0.5f * (min + max) + " Max: " + max);
		System.out.println(
				"------------------------------------------");
	}

	public GraphicsQuality getGraphicsQuality() {
		return quality;
	}

	public abstract void createGameDrawer();

	/**
	 * Adds the focus listener and initializes the game drawer.
	 */
	private void beforeLoad() {
		addFocusListener(this);
		getGameDrawer().initialize(getDocumentBase());
	}

	/**
	 * State that the game is loaded and move on...
	 */
	private void afterLoad() {
		// isLoaded is set under loaderLock and waiters are woken. The input listeners are added
		// only after this point, so no input events are delivered before load has finished.
		synchronized(loaderLock) {//Set's the game to loaded
			isLoaded = true;
			System.out.println(
					"It's loaded!");
			loaderLock.notifyAll();
		}
		addKeyListener(kController);
		addMouseListener(mController);
		addMouseMotionListener(mController);

		if (wantsFocus)
			requestFocus();
	}

	/**
	 * Creates the controllers and the game state, sets the graphics quality. Starts the loader-thread.
	 */
	public void init() {
		super.init();
		width = getSize().width;
		height = getSize().height;
		createGameDrawer();

		// Started only at the end of init, after the controllers, state and dbImage exist, because
		// afterLoad registers the controllers and load may use the state.
		loaderThread = new Thread() {
			public void run() {
				beforeLoad();
				load();
				afterLoad();
			}
		};
		gameRunning = true;

		mController = new MouseController();
		kController = new KeyboardController();
		state = new GameState(addOwnContainer);

		// INITIALIZE THE QUALITY ACCORDING TO THE PARAM-TAG of the APPLET
		String qualityDescription = getParameter("Graphics");

		// default
		if (qualityDescription == null)
			quality = GraphicsQuality.HIGH;
		else if (qualityDescription.equals("Low"))
			quality = GraphicsQuality.LOW;
		else if (qualityDescription.equals("Medium"))
			quality = GraphicsQuality.NORM;
		else if (qualityDescription.equals("High"))
			quality = GraphicsQuality.HIGH;
		System.out.println(
				"Graphics quality is set to: " + quality);

		// Created after quality is known, because the rendering hints depend on it. The size is
		// taken once here.
		dbImage = createBufferedBackImage();

		//Start the loaderThread
		loaderThread.start();
		System.out.println(
				"Init Complete!");
	}

	protected BufferedImage createBufferedBackImage() {
		BufferedImage bufferedImage =
			getGameDrawer().createCompatibleImageAdv(
			width,height,
			Transparency.OPAQUE
		);
		dbg = bufferedImage.createGraphics();
		if (quality == GraphicsQuality.HIGH) {
			dbg.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON
			);
			dbg.setRenderingHint(
					RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY
			);
			dbg.setRenderingHint(
					RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR
			);
			dbg.setRenderingHint(
					RenderingHints.KEY_ALPHA_INTERPOLATION,
					RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY
			);
			System.out.println(
					"Antializing turned on!");
		}
		return bufferedImage;
	}

	public abstract void startGame();

	public void start() {
		System.out.println(
				"Start!");
		// A main loop that stop has not ended yet goes on; once it has ended, a new one starts.
		gameRunning = true;
		if (runnerThread == null || !runnerThread.isAlive()) {
			runnerThread = new Thread(this);
			runnerThread.setName("MainLoopThread");
			runnerThread.start();
		}
	}


	public float getXMax() {
		return this.xmax;
	}

	public float getYMax() {
		return this.ymax;
	}

	public float getMouseX() {
		return getMouseController().getMouseX()/width*xmax;
	}

	public float getMouseY() {
		return getMouseController().getMouseY()/height*ymax;
	}

	/**
	 * An interrupt just ends the sleep early and is discarded.
	 */
	public void sleep(int milis) {
		try {
			Thread.sleep(milis);
		} catch (InterruptedException e) {;
		}
	}

	/**
	 * Called when a focus is gained. This sets the applet to an active state, part of
	 * the waitForFocus() method registers it and exits then.
	 */
	public void focusGained(FocusEvent fe) {
		synchronized (focusLock) {
			hasFocus = true;
			focusLock.notifyAll();
			System.out.println(
					"Focus gained!");
		}
	}

	/**
	 * Called when a focus is lost. Records that there is no focus.
	 */
	public void focusLost(FocusEvent fe) {
		synchronized (focusLock) {
			hasFocus = false;
			System.out.println(
					"Focus lost!");
		}
	}

	/**
	 * Waits on the focus lock until the focus is regained or the game stops.
	 * The caller must hold the focus lock.
	 */
	private void waitForFocus() {
		while (true) {

			try {
				focusLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (hasFocus || !gameRunning) {
				System.out.println(
						"Registered new focus, moving on...");
				break;
			}
			System.out.println(
					Thread.currentThread().getName() + " still registers no focus!");
		}
	}

	private void waitForLoading() {
		try {
			loaderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean gameRunning;

	/**
	 * This gets automatically called when the Applet is started. <br>
	 * It waits for the loader thread to finish, then starts the game and runs the loop
	 * at the requested frames per second.
	 *
	 * the loop itself does the following things:
	 * <ul>
	 * <li>if the applet has lost its focus: pause the loop completely, return after the
	 * focus is regained.
	 * <li>steps the game
	 * <li>draws the game and plays the sounds
	 * <li>calculates the time passed since the last frame
	 * <li>sleeps for the missing time.
	 * </ul>
	 */
	public void run() {
		// Minimum priority while loading leaves the CPU to the loader thread; preferedPriority is
		// restored once loading has finished.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		Thread.currentThread().yield();

		// so we get SOMETHING
		this.draw();

		waitForLoading();

		// refresh again
		this.draw();

		Thread.currentThread().setPriority(preferedPriority);
		lastFrameTime = new TimeTag();
		// The first step gets a fixed 0.01 s because no frame has been measured yet.
		deltaTime = 1/100f;
		this.startGame();

		while (this.gameRunning) {
			// The focus lock is held across waitForFocus, which it requires; wait() releases it,
			// so focusGained can still set hasFocus and notify.
			synchronized (focusLock) {
				if (!hasFocus) {
					if (this.haltsOnNoFocus) {
						this.draw();
						this.waitForFocus();
						this.draw();
						// Restarting the frame clock keeps the paused time out of the next
						// deltaTime.
						lastFrameTime = new TimeTag();
					}
				}
			}

			/**
			 * Only the main loop updates its time-information
			 */
			this.drawUpdater.step(deltaTime);
			if (drawUpdater.isExpired()) {
				this.bufferedDrawTime = this.timerStats.getAverageDrawTime();
				this.bufferedStepTime = this.timerStats.getAverageStepTime();
				drawUpdater.resetTime(1.5f);
			}

			///////////////////////////////////////////////////////////
			// Performing Step
			///////////////////////////////////////////////////////////
			TimeTag beforeStep = new TimeTag();
			// Caps a single step at maxDelta seconds, so after a long stall the game slows down
			// instead of jumping ahead.
			if (deltaTime > this.maxDelta) {
				System.out.println(
						"deltaTime: " + deltaTime + " forcing deltaTime = " + maxDelta);
				deltaTime = this.maxDelta;
			}
			synchronized (this.stepLock) {
				step(deltaTime);
			}
			long stepNanoTime = new TimeTag().nanosSince(beforeStep);
			// Step and draw times are stored as int nanoseconds, which wraps for durations above
			// about 2.1 s.
			this.timerStats.addStepTime((int)stepNanoTime);

			///////////////////////////////////////////////////////////
			// Performing Draw, Sound and Debug
			///////////////////////////////////////////////////////////
			TimeTag beforeDraw = new TimeTag();
			// draw only calls repaint, so the buffered image is actually redrawn later on the AWT
			// thread in update.
			if (this.automaticRedraw || this.redrawRequested) {
				this.draw();
				this.redrawRequested = false;
			}
			playSounds();
			long drawTime = new TimeTag().nanosSince(beforeDraw);
			int stepTime = (int) (stepNanoTime / 1000000d);
			int drawPlayDebugTime = (int) (drawTime / 1000000d);
			// With MAX_FPS 60 the threshold is 2 * 16.67 = 33.3 ms for step plus draw and sounds.
			if (stepTime + drawPlayDebugTime > 2*(1000f/MAX_FPS) && performanceDebug) {
				System.out.println("Warning: Step and draw took to long: " + (stepTime + drawPlayDebugTime));
				System.out.println("stepTime: " + (stepTime) + " drawTime: " + (drawPlayDebugTime));
				System.out.println("Ratio (stepTime/drawTime): " + (stepTime / (float) drawPlayDebugTime));
			}


			///////////////////////////////////////////////////////////
			// Performing Sleep
			///////////////////////////////////////////////////////////
			TimeTag newFrameTime = new TimeTag();
			// Milliseconds left in the frame budget, using integer division: at MAX_FPS 60 the
			// budget is 16 ms, so a 10 ms frame waits 6 ms and a 20 ms frame waits 0.
			long toWait = Math.max(1000/MAX_FPS - newFrameTime.nanosSince(lastFrameTime)/1000000,0);
			// Elapsed time is truncated to whole milliseconds before converting to seconds, so
			// 16.9 ms becomes 0.016. It is measured before the game and debug speed factors are
			// applied, so toWait stays in real time.
			deltaTime = (newFrameTime.nanosSince(lastFrameTime)/1000000l)/1000f;

			deltaTime = deltaTime *
					gameSpeed *
					debugSpeeds[usedDebugSpeed];
			if (Float.isNaN(deltaTime)) {
				System.out.println(
						"Argh, deltaTime is NaN!");
			}
			// The negated test also catches NaN, since every comparison with NaN is false, so a
			// NaN deltaTime logged just above is reset to 0 here as well.
			if (!(deltaTime >= 0)) {
				System.out.println(
						"Warning: Negative deltaTime (" + deltaTime + "). Setting deltaTime to 0");
				deltaTime = 0;
			}
			lastFrameTime = new TimeTag();
			TimeTag beforeWait = new TimeTag();
			// A budget of 0 or 1 ms only yields rather than sleeping.
			if (toWait > 1) {
				try {
					Thread.sleep(toWait);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Thread.currentThread().yield();
			}
			long sleepTime = new TimeTag().nanosSince(beforeWait);
			// Both conditions are required so that very short waits, such as 0 or 1 ms, do not
			// trigger the warning on ordinary scheduling jitter.
			if (sleepTime / 1000000l > toWait*2 && sleepTime / 1000000l > toWait + 1 && waitDebug) {
				System.out.println("Warning: Sleep took more than 200% of the specified time.");
				System.out.println("Sleeptime: " + sleepTime / 1000000l + " toWait: " + toWait);
				System.out.println("Ratio (sleepTime/toWait): " + ((sleepTime / 1000000l) / (float) toWait));
			}
		}
	}
	
	protected void updateControllerStatus() {
		kController.updateState();
		mController.updateState();
		// The press is consumed after handling, so holding F11 advances the speed only once per
		// press.
		if (kController.isKeyPressed(KeyEvent.VK_F11)) {
			this.usedDebugSpeed = (usedDebugSpeed + 1) % debugSpeeds.length;
			System.out.println(
					"used speed: " + debugSpeeds[this.usedDebugSpeed]);
			kController.consumeKeyPress(KeyEvent.VK_F11);
		}
		if (kController.isKeyPressed(KeyEvent.VK_F12)) {
			printDebugInfo();
			kController.consumeKeyPress(KeyEvent.VK_F12);
		}
	}

	/**
	 * Gets called when the applet is about to stop. Ends the main loop.
	 */
	public void stop() {
		this.gameRunning = false;
		System.out.println("Stopping!");
	}

	/**
	 * Gets called when the applet is completely destroyed. Removes the listeners,
	 * waits for the threads to end and releases the references.
	 */
	public void destroy() {
		System.out.println("Destroy!");
		super.destroy();
		removeKeyListener(kController);
		removeMouseListener(mController);
		removeMouseMotionListener(mController);
		removeFocusListener(this);

		// Wakes a main loop parked in waitForFocus. Since stop has cleared gameRunning, that loop
		// exits and the join below can return.
		synchronized (focusLock) {
			focusLock.notifyAll();
		}

		try {
			loaderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loaderThread = null;
		System.out.println("LoaderThread destroyed!");

		try {
			runnerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("RunnerThread destroyed!");

		runnerThread = null;
		isLoaded = false;

		tempCollidesList = null;
		mController = null;
		kController = null;
		runnerThread = null;

		state = null;

		loaderLock = null;
		focusLock = null;
		stepLock = null;

		System.out.println(
				"Destruction accomplished!");
	}

	/**
	 * Redraws the buffered image and then paints it, while holding the step lock
	 * and the lock on the buffered image.
	 */
	public void update(Graphics g) {
		// Lock order is always stepLock, then dbImage, as in redraw; paint takes only dbImage.
		// Keeping this order means the main loop and the AWT thread cannot deadlock, and a frame
		// is never drawn from a half-stepped state.
		synchronized (stepLock) {
			synchronized (dbImage) {
				redraw();
				paint(g);
			}
		}
	}

	/**
	 * Request a new drawing realization.
	 */
	private void draw() {
		repaint();
	}

	protected boolean redrawRequested = false;

	/**
	 * This method can be optionally called from outside if the automatic-drawing was set
	 * to off and redrawing is needed.
	 */
	public void requestRedraw() {
		this.redrawRequested = true;
	}

	/** If this is set to false, the main loop only draws when redrawRequested is true.<br>
	 * @see GameApplet#requestRedraw */
	protected boolean automaticRedraw = true;

	protected void setAutomaticRedraw(boolean automatic) {
		this.automaticRedraw = automatic;
	}

	/**
	 * Draws into the buffered image.
	 * <ul>
	 * <li> if loaded calls doPaint, else clears the splash and informs the
	 * user that the applet is still loading
	 * <li> records the time taken for drawing
	 * </ul>
	 */
	public void redraw() {
		synchronized (stepLock) {
			Graphics g = dbg;

			synchronized (dbImage) {
				// Nothing is drawn once the game has stopped, or before init has set gameRunning.
				if (!gameRunning)
					return;

				TimeTag beforeTime = new TimeTag();
				if (!isLoaded) {
					this.getGameDrawer().clearSplash(g,width,height);
					g.setColor(Color.GRAY);
					this.getGameDrawer().drawTextCentered(g,
							GameDrawer.posToIntX(0.5f,width),
							GameDrawer.posToIntY(0.9f,height),
							"Applet is loading, please wait...");
				}

				else {
					doPaint((Graphics2D) g);
				}

				long nanoTime = new TimeTag().nanosSince(beforeTime);
				timerStats.addDrawTime((int) nanoTime);
			}
		}
	}

	public abstract void doPaint(Graphics2D g2);


	public void playSounds() {
		if (this.getSoundManager() != null)
			this.getSoundManager().playAll();
	}

	public void paint(Graphics g) {
		synchronized (dbImage) {
			g.drawImage(this.dbImage,0,0,null);
		}
	}

	public KeyboardController getKeyboardController() {
		return this.kController;
	}

	public MouseController getMouseController() {
		return this.mController;
	}

	/**
	 * Step the game.
	 * Updates the controllers, does an updateState() on the GameState, steps all objects,
	 * collects the solid objects into the collision list and then post-steps all objects.
	 */
	public void step(float elapsedTime) {
		TimeTag beforeTime = new TimeTag();

		updateControllerStatus();
		if (stepDebug)
			System.out.println(
					"Key status update time: " + new TimeTag().nanosSince(beforeTime));
		beforeTime = new TimeTag();

		// The state is updated before any object steps.
		state.updateState((Game) this);

		if (stepDebug)
			System.out.println(
					"Object update time: " + new TimeTag().nanosSince(beforeTime));
		beforeTime = new TimeTag();
		for (GameObject obj : state.getObjects()) {
			obj.step(elapsedTime);
		}

		if (stepDebug)
			System.out.println(
					"Step time: " + new TimeTag().nanosSince(beforeTime));
		beforeTime = new TimeTag();
		// A fresh list is built instead of clearing the old one, so a list returned earlier by
		// getCollisionList is not changed. It is filled after every object's step and before any
		// postStep, so postStep sees solidity as it stands after stepping.
		this.tempCollidesList = new LinkedList<GameObject>();
		for (GameObject obj : state.getObjects()) {
			if (obj.isSolid()) {
				tempCollidesList.add(obj);
			}
		}
		for (GameObject obj : state.getObjects()) {
			obj.postStep(elapsedTime);
		}
		if (stepDebug)
			System.out.println(
					"Poststep time: " + new TimeTag().nanosSince(beforeTime));
	}

	protected static boolean usingSimpleTimer = false;

	protected static boolean timerFailed = false;

	/**
	 * Upper bound on deltaTime in seconds.
	 */
	protected float maxDelta = 0.25f;

	protected static long lastNano = System.nanoTime();

	public class TimeTag {
		// If the nano timer fails, System.currentTimeMillis is used
		public final long millis;
		public final long nanos;

		public TimeTag() {
			millis = System.currentTimeMillis();
			nanos = System.nanoTime();
		}

		/**
		 * If nanoTime ran backwards, falls back to the millisecond clock and sets timerFailed
		 * once. For example, a 3 ms difference is returned as 3,000,000.
		 */
		public long nanosSince(TimeTag oldTime) {
			long diff = nanos - oldTime.nanos;
			if (diff < 0) {
				if (!GameApplet.timerFailed) {
					GameApplet.timerFailed = true;
					System.out.println("Timer failed!");
				}
				return (millis - oldTime.millis)*1000000;
			}
			else
				return diff;
		}
	}

	public TimeTag getTimeTag() {
		return new TimeTag();
	}
}
