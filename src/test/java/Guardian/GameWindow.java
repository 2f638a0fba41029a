package Guardian;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import PriviLio.GameObject;
import PriviLio.PointInt;
import PriviLio.SimpleGameObject;

import javax.swing.SwingUtilities;

/**
 * Test helper: the game window as the launcher's Play button opens it, played through its canvas.
 * Tests run in target/play (see the pom), which gets the campaign missions and the Screenshots
 * folder here.
 */
class GameWindow implements AutoCloseable {
	static final int[] KEYS = {KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_W, KeyEvent.VK_S, KeyEvent.VK_E, KeyEvent.VK_Q};

	final Frame frame;
	final Component canvas;
	final GuardianGame game;

	static {
		try {
			File missions = new File(System.getProperty("basedir", "."), "Maps/Campaign");
			File dir = new File("Maps/Campaign");
			dir.mkdirs();
			for (File f : missions.listFiles())
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			new File("Screenshots").mkdirs();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the game window and waits for the key setup. */
	static GameWindow open(boolean sound, boolean lowQuality, int size) throws Exception {
		SwingUtilities.invokeAndWait(() -> new GuardianApplication(sound, lowQuality, size, size));
		return find();
	}

	/** The game window that is showing. */
	static GameWindow find() {
		waitFor(() -> showingGameFrame() != null);
		return new GameWindow(showingGameFrame());
	}

	private static Frame showingGameFrame() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "Project Guardian".equals(f.getTitle()))
				return f;
		return null;
	}

	private GameWindow(Frame frame) {
		this.frame = frame;
		canvas = frame.getComponent(0);
		GuardianGame found = null;
		for (Object l : canvas.getMouseListeners())
			if (l instanceof GuardianGame)
				found = (GuardianGame) l;
		game = found;
		waitFor(() -> controlHolder() instanceof KeySetupController);
		// No window manager runs under Xvfb, so the canvas is told that it has the focus.
		game.focusGained(new FocusEvent(canvas, FocusEvent.FOCUS_GAINED));
		// The key setup takes the control while the game loads, before the game listens to the
		// keys; the game steps once loading is done.
		awaitStep();
	}

	/** Opens the game and plays a random map: Play Random Map, then the difficulty of the row. */
	static GameWindow randomMap(int difficultyRow) throws Exception {
		GameWindow w = open(false, false, 512).setKeys();
		w.clickMenuRow(1, 5);
		w.clickMenuRow(difficultyRow, 3);
		waitFor(() -> w.controlHolder() instanceof PlayerShip);
		return w;
	}

	/**
	 * Opens the game and plays a map written through the game's own map writer and loaded as Play
	 * Saved Map loads it: the player in the middle of an open room, one drone walled in by metal
	 * crates in the top left corner, where it can neither reach nor see the player.
	 */
	static GameWindow writtenMap() throws Exception {
		GameWindow w = open(false, false, 512).setKeys();
		LinkedList<Map.MapEntity> entities = new LinkedList<Map.MapEntity>();
		for (PointInt wall : new PointInt[] {new PointInt(1, 0), new PointInt(0, 1), new PointInt(1, 1)})
			entities.add(entity("getCrateEntity", Crate.MaterialType.class, wall, Crate.MaterialType.Metal));
		entities.add(entity("getDroneGroupEntity", int.class, new PointInt(0, 0), 1));
		MapFile file = new MapFile(GuardianGame.getMapsDir(), "Written");
		w.inGame(() -> MapFileReader.writeMapToFile(w.game, new Map(new PointInt(7, 7), entities), file));
		w.inGame(() -> w.game.loadMapFile(file));
		waitFor(() -> w.controlHolder() instanceof PlayerShip);
		return w;
	}

	/** A map entity made by MapLoader's own factory of that name, as its random maps are. */
	private static Map.MapEntity entity(String factory, Class<?> type, PointInt tile, Object value) throws Exception {
		Method make = MapLoader.class.getDeclaredMethod(factory, PointInt.class, type);
		make.setAccessible(true);
		return (Map.MapEntity) make.invoke(null, tile, value);
	}

	/** The crates of the map, by place and material. */
	Set<String> crates() {
		Set<String> s = new HashSet<String>();
		for (GameObject c : objects(Crate.class))
			s.add(c.getX() + "," + c.getY() + ((Crate) c).getMaterialType());
		return s;
	}

	/** The menu, dialog or player that has the control. */
	Object controlHolder() {
		return game.getController().controllers.peek();
	}

	/** Binds the six keys and waits for the main menu. */
	GameWindow setKeys() {
		for (int k : KEYS)
			key(k);
		waitFor(() -> controlHolder() instanceof ListMenu);
		return this;
	}

	/** Presses and releases a key as a person does, held for a frame at least. */
	void key(int code) {
		keyDown(code);
		keyUp(code);
	}

	/**
	 * Key events go straight to the canvas's key listeners, as AWT sends them to the focus owner:
	 * AWT itself holds them back while the canvas waits for the focus it asked for, and under Xvfb,
	 * with no window manager, that comes whenever the X server sends it.
	 */
	void keyDown(int code) {
		for (KeyListener l : canvas.getKeyListeners())
			l.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		awaitStep();
	}

	void keyUp(int code) {
		for (KeyListener l : canvas.getKeyListeners())
			l.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		awaitStep();
	}

	/**
	 * Waits until a whole step of the game has run after this call. The game reads the keys and
	 * the mouse once at the start of a step, so a key released before that is never seen.
	 */
	private void awaitStep() {
		for (int i = 0; i < 2; i++) { // the first step to end may have begun before this call
			float angle = game.cursorAngle; // turned on every step
			waitFor(() -> game.cursorAngle != angle);
		}
	}

	/** Moves the mouse to a point given as a fraction of the canvas, and clicks there. */
	void click(float relX, float relY, int button) {
		mouseDown(relX, relY, button);
		mouseUp(button);
	}

	void mouseDown(float relX, float relY, int button) {
		x = Math.round(relX * canvas.getWidth());
		y = Math.round(relY * canvas.getHeight());
		mouse(MouseEvent.MOUSE_MOVED, 0, 0);
		mouse(MouseEvent.MOUSE_PRESSED, button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK, button);
	}

	void mouseUp(int button) {
		mouse(MouseEvent.MOUSE_RELEASED, 0, button);
	}

	private int x, y;

	/** Clicks row n (from 0) of a menu of the given number of rows, centred in the window. */
	void clickMenuRow(int n, int rows) {
		float rowHeight = 43 / 512f;
		click(0.5f, 0.5f + (n - (rows - 1) / 2f) * rowHeight, 1);
	}

	private void mouse(int id, int mods, int button) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
		awaitStep();
	}

	/** Runs the action on the game's main loop, as an object's step, and waits for it. */
	void inGame(Runnable action) {
		AtomicBoolean done = new AtomicBoolean();
		game.addObject(new SimpleGameObject(game) {
			public void move(float delta) {
				if (!done.get()) {
					action.run();
					done.set(true);
					die();
				}
			}
		});
		waitFor(done::get);
	}

	/** The living objects of a class in the game. */
	LinkedList<GameObject> objects(Class<?> cls) {
		return new LinkedList<GameObject>(game.getClassContainer(cls).getList());
	}

	/** Kills every drone of the map, on the main loop. */
	void killDrones() {
		inGame(() -> {
			for (GameObject d : game.getClassContainer(Drone.class).getList())
				((Drone) d).takeDamage(game.getPlayer(), 1000);
		});
	}

	/** The message of the restart dialog that has the control, or null. */
	String dialogText() throws Exception {
		Object holder = controlHolder();
		if (!(holder instanceof RestartDialog))
			return null;
		java.lang.reflect.Field text = RestartDialog.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(holder);
	}

	/** Waits up to 20 seconds for the condition. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached in time");
			sleep(20);
		}
	}

	static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the game as closing the window does, without ending the test JVM. */
	public void close() {
		game.stop();
		game.destroy();
		frame.dispose();
	}
}
