/*
 * Runs a game on a 16 by 16 tile map spanning world coordinates -1 to 1, moving between key setup,
 * play and game over, and drawing a background layer, shadows, objects, a pause overlay and a
 * pulsing cursor each frame. createGameDrawer must run before load, since load builds the
 * background image through the drawer. load reads the campaign maps and saved progress, then
 * starts key setup. setKeys stores the keys and opens the main menu, and menu actions set a mode
 * and call newGame, which routes to loadMap. step calls winMap once no drones remain, and
 * playerKilled calls loseMap; both set GameOver and show a restart dialog chosen by the mode.
 */
package Guardian;

import PriviLio.AbstractGame;
import PriviLio.Game;
import PriviLio.GameDrawer;
import PriviLio.GameObject;
import PriviLio.PointFloat;
import PriviLio.PointInt;
import PriviLio.Renderable;
import PriviLio.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;

public class GuardianGame extends AbstractGame
    implements MouseListener, FocusListener, KeySetupController.KeyTarget
{
	
	/**
	 * Created in load and set to null by destroy, so getSoundManager returns null outside that
	 * span.
	 */
	private SoundManager sManager;
	private GuardianDrawer gDrawer;
	private final boolean playsSound;
	
	/**
	 * Set by mouseEntered and mouseExited; doPaint draws the custom cursor only while this is
	 * true.
	 */
	protected boolean displayMouse = false;
	
	enum GameState {
		SettingKeys, GameOver, PlayingMap
	}
	/**
	 * Starts in SettingKeys; step checks for a win only in PlayingMap, and F1 works only in
	 * PlayingMap or GameOver.
	 */
	protected GameState gameState = GameState.SettingKeys;
	
	enum GameMode {
		Campaign, RandomMap, SingleMap, Testing
	}
	/**
	 * Chooses the branch taken by newGame, winMap, loseMap and addPlayer.
	 */
	protected GameMode gameMode = GameMode.Campaign;
	
	public boolean isGameOver() {
		return gameState == GameState.GameOver;
	}
	
	
	
	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}
	
	enum GameDif {
		EASY, NORMAL, HARD
	};
	/**
	 * Its ordinal is handed to FogOfWar in addPlayer: EASY 0, NORMAL 1, HARD 2.
	 */
	private GameDif dif = GameDif.NORMAL;
	public void setDifficulty(GameDif dif) {
		this.dif = dif;
	}
	
	
	private ControlController controller =
		new ControlController();
	

	/**
	 * Opaque screen-sized image holding the background plus debris painted by cleanup and
	 * drawDebri; updateBackImage wipes it on every loadMap.
	 */
	private BufferedImage mapBack;
	public ControlController getController() {
		return controller;
	}
	
	
	protected static final String[] typeNames = {
		"Green", "Orange", "Pink"
	};
	
	
	/**
	 * Advanced in step and passed to the cursor drawer in doPaint.
	 */
	protected float cursorAngle = 0.0f;
	protected float cursorScale = 0.75f;
		
	
	public static final boolean WORLD_COL = true;
	
	protected boolean debugDisplay = false;
	
	
	/**
	 * Null until setKeys runs; addPlayer passes this array to the PlayerShip or Tester.
	 */
	protected int[] playerKeys;
	
	/**
	 * Stores the chosen key codes for later players, then opens the main menu.
	 */
	public void setKeys(int[] playerKeys) {
		this.playerKeys = playerKeys;
		displayMainMenu();
	}
	
	
	
	/**
	 * Labels passed to KeySetupController in resetKeyStatus, one per key to be set.
	 */
	public static final String[] KEY_NAMES = new String[] {
		"Left", "Right", "Up", "Down",
		"Next Weapon", "Previous Weapon",
	};
	
	
	protected final Cursor hiddenCursor;
	
	
	/**
	 * One tile's size in world units: the bounds are 2 wide and split into 16 tiles, so 2/16 =
	 * 1/8.
	 */
	protected static final float TILE_SIZE = 1/8f;
	/**
	 * Cleared at the start of each loadMap before the new map is filled in.
	 */
	protected final TileMap tMap = new TileMap(new Dimension(16,16));
	
	public TileMap getTileMap() {
		return tMap;
	}
	
	/**
	 * Shared by every instance: x and y both run from -1 to 1, a width and height of 2.
	 */
	protected static final View bounds = new View(-1,-1,1,1);
	@Override
	public View getBounds() {
		return bounds;
	}
	
	
	
	public GuardianGame(Renderable base, Component owner,
			URL path, int width, int height,
			Game.GraphicsQuality quality, boolean playSound, int players)
	{
		super(base, owner, path, width, height, quality);
		this.playsSound = playSound;
		
		// an empty image gives an invisible cursor
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image cursorImage = tk.getImage("");
		// The hotspot is put at the centre of the platform's preferred cursor size.
		Dimension dim = tk.getBestCursorSize(0,0);
		hiddenCursor = tk.createCustomCursor(cursorImage,
				new Point(
					dim.width/2,
					dim.height/2),
				"empty"
			);
		// Hides the cursor from the start; the mouse listener keeps displayMouse current for
		// doPaint.
		hideCursor();
		owner.addMouseListener(this);
		
	}
	
	public void hideCursor() {
		owner.setCursor(hiddenCursor);
	}
	
	
	/**
	 * Passing null lets the component fall back to its parent's cursor.
	 */
	public void showCursor() {
		owner.setCursor(null);
	}
	
	
	
	/**
	 * For a crate, shadows are marked for rebuild and every drone recomputes whether it sees the
	 * player, since crates block sight; for a drone, a slime stain is painted into the background
	 * at a random rotation, so it stays after the drone is gone.
	 */
	public void cleanup(GameObject g) {
		if (g instanceof Crate) {
			updateShadows();
			LinkedList l = this.getClassContainer(Drone.class).getList();
			for (Object aD: l) {
				Drone d = (Drone) aD;
				d.forceUpdateCanSeePlayer();
			}
		}
		
		
		if (g instanceof Drone) {
			Graphics2D gDebri = getDebriGraphics();
			getDrawer().slimeBloodDrawer.draw(gDebri, width, height, getBounds(), ranGen.nextFloat(360), 1, g.getX(), g.getY());	
			gDebri.dispose();
		}
	}
	
	
	// draws an object to the debri layer
	public void drawDebri(GameObject g) {
		// Paints the single object into the background image, so its look persists until the next
		// updateBackImage; the Graphics is created per call and disposed here.
		Graphics2D gDebri = getDebriGraphics();
		getGameDrawer().drawObjects(gDebri,
				Arrays.asList(new GameObject[] {g}),
				width, height, getBounds());
		gDebri.dispose();
		
	}
	
	
	/**
	 * Scales are relative to a 512 pixel reference: a 1024 by 768 window gives 2.0 and 1.5.
	 */
	public void createGameDrawer() {
		gDrawer = new GuardianDrawer(this, owner, path,
				width/512f, height/512f, quality);
	}
	
	public GuardianDrawer getDrawer() {
		return gDrawer;
	}
	



	public SoundManager getSoundManager() {
		return sManager;
	}


	public void mouseClicked(MouseEvent e) {
	}


	public void mouseEntered(MouseEvent e) {
		displayMouse = true;
	}


	public void mouseExited(MouseEvent e) {
		displayMouse = false;
	}


	public void mousePressed(MouseEvent e) {
	}


	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * The cursor is hidden while the game has focus and shown while it doesn't; the superclass is
	 * still notified.
	 */
	public void focusGained(FocusEvent e) {
		hideCursor();
		super.focusGained(e);
	}
	
	public void focusLost(FocusEvent e) {
		showCursor();
		super.focusLost(e);
	}
	
	
	/**
	 * After destroy, getDrawer and getSoundManager return null, so nothing may draw or play sound
	 * afterwards.
	 */
	public void destroy() {
		super.destroy();
		sManager = null;
		

		gDrawer.clear();
		gDrawer = null;
		
	}
	
	/**
	 * Once set, debugDisplay stays on; doPaint then shows timings while redrawing automatically.
	 */
	public void printDebugInfo() {
		
		super.printDebugInfo();
		debugDisplay = true;
	}
	
	
	public void playerKilled() {
		loseMap();
	}
	
	
	/**
	 * The win check runs before super.step; winMap sets GameOver, so it fires once per map, and
	 * Testing maps never end this way. The cursor angle advances 180 degrees per unit of stepSize
	 * and wraps at 360; the scale follows half a sine wave between 0.5 and 1, e.g. angle 180 gives
	 * .5 + .5*sin(pi/2) = 1.
	 */
	protected void step(float stepSize) {
		
		if (gameState == GameState.PlayingMap && gameMode != GameMode.Testing) {
			if (getClassContainer(Drone.class).getList().size() == 0)
				winMap();
		}
		
		
		super.step(stepSize);
		cursorAngle = (cursorAngle + 180*stepSize) % 360;
		cursorScale = (float) (.5 + .5 * Math.sin(Math.PI * cursorAngle / 360));
		
	}

	/**
	 * Unlike RandomMapAction, this shows the difficulty menu rather than loading a map at once.
	 */
	public void newRandomGame() {
		setGameMode(GameMode.RandomMap);
		addObject(difMenu);
	}
	
	
	
	/**
	 * Plays the stage sound, removes the fog of war and ends the map. In Campaign the index
	 * advances and is saved; after the last mission it wraps to 0, e.g. with 3 missions a win at
	 * index 2 makes it 3, equal to the length, so it is reset and 0 is written. Testing throws,
	 * though step never calls this in Testing.
	 */
	private void winMap() {
		getSoundManager().playSound(SoundManager.stageSound);
		// remove the FOW
		LinkedList l = getClassContainer(FogOfWar.class).getList();
		for (Object o : l) {
			GameObject f = (GameObject) o;
			f.die();
			
		}
		gameState = GameState.GameOver;
		
		if (gameMode == GameMode.Campaign) {
			missionIndex++;
			if (missionIndex == missions.length) {
				System.out.println("Campaign won!");
				RestartDialog rd = new RestartDialog(this, "Campaign Completed!");
				addObject(rd);
				missionIndex = 0;
			}
			else {
				RestartDialog rd = new RestartDialog(this, "Mission Completed!");
				addObject(rd);
			}
			writeCampaignData();
		}
		else if (gameMode == GameMode.RandomMap) {
			
			RestartDialog rd = new RestartDialog(this, "Room Cleared!");
			addObject(rd);
		}
		else if (gameMode == GameMode.SingleMap) {
			RestartDialog rd = new RestartDialog(this, "Room Cleared!");
			addObject(rd);
		}
		else
			throw new RuntimeException("No winMap implemented for GameMode: " + gameMode);
	}
	
	
	
	private void restartLastMap() {
		// Replaces the dialog's action so that confirming reloads lastMap rather than taking the
		// default action.
		RestartDialog rd = new RestartDialog(this, "Game over!") {
			public void actionPerformed() {
				loadMap(lastMap);
			}
		};
		addObject(rd);
	}
	
	
	
	/**
	 * SingleMap and RandomMap replay the same map, since lastMap holds the loaded or generated
	 * layout; Campaign and Testing get a plain game-over dialog.
	 */
	private void loseMap() {
		gameState = GameState.GameOver;
		
		if (gameMode == GameMode.SingleMap) {
			restartLastMap();
		}
		
		else if (gameMode == GameMode.RandomMap)
			restartLastMap();
		else {
			RestartDialog rd = new RestartDialog(this, "Game over!");
			addObject(rd);
		}
	}
	
	/**
	 * Order matters: missions and the saved index come first, the background image needs the
	 * drawer from createGameDrawer, sound is initialised only when enabled, and key setup starts
	 * last.
	 */
	public void load() {
		loadMissionsMaps();
		
		readCampaignData();
		
		mapBack =
			getGameDrawer().createCompatibleImageAdv(width, height,
					Transparency.OPAQUE);
		updateBackImage();
		sManager = new SoundManager(path);
		sManager.setPlaysSound(playsSound);
		if (sManager.getPlaysSound())
			sManager.initializeManager();
		resetKeyStatus();
	}
	
	
	// Writes campaign state to "CampaignData.dat",
	// creating the file if it doesn't exist.
	protected void writeCampaignData() {
		File f = new File("CampaignData.dat");
		if (!f.exists())
			try {
				f.createNewFile();
			}
			catch (IOException e) {
				return;
			}
			
		BufferedWriter fw = null;
		
		try {
			fw = new BufferedWriter(new FileWriter(f));
			String s = new Integer(missionIndex).toString();
			fw.write(s ,0, s.length());
			fw.flush();	
		}
		catch (IOException e) {}
		finally {
			try {
				if (fw != null) fw.close();
			}
			catch (IOException e) {}
		}
		
		
	}
	
	
	// Reads campaign state from "CampaignData.dat",
	// does nothing unless the file exists.
	protected void readCampaignData() {
		// A first line that isn't a decimal integer raises NumberFormatException, which the
		// IOException handler does not catch. The value isn't checked against missions.length
		// here; newGame skips loading when it is out of range.
		File f = new File("CampaignData.dat");
		if (!f.exists())
			return;		
		BufferedReader fr = null;
		
		try {
			fr = new BufferedReader(new FileReader(f));
			String s = fr.readLine();
			if (s!= null)
				missionIndex = new Integer(s); 
		}
		catch (IOException e) {}
		finally {
			try {
				if (fr != null) fr.close();
			}
			catch (IOException e) {}
		}
		
	}
	
	/**
	 * Dirty flag: starts true so the first frame builds shadows; doPaint rebuilds once and clears
	 * it.
	 */
	private boolean updateShadowBuffer = true;
	
	public void updateShadows() {
		updateShadowBuffer = true;
	}
	
	
	public void updateBackImage() {
		Graphics2D g2 = mapBack.createGraphics();
		gDrawer.clearBack(g2, width, height);
		g2.dispose();
	}
	
	/**
	 * Each call makes a new Graphics on the background image; the caller must dispose it.
	 */
	public Graphics2D getDebriGraphics() {
		return mapBack.createGraphics();
	}


	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}


	public void startGame() {
	}
	
	
	
	public GuardianDrawer getGameDrawer() {
		return gDrawer;
	}

	private PlayerShip player;
	public PlayerShip getPlayer() {
		return player;
	}
	
	
	
	/**
	 * The cursor is hidden while frames redraw automatically and shown while they don't.
	 */
	public void setAutomaticRedraw(boolean b) {
		super.setAutomaticRedraw(b);
		if (b)
			hideCursor();
		else
			showCursor();
	}
	
	
	
	public void postStep(float stepSize) {
		super.postStep(stepSize);
		
	}
	
	
	
	/**
	 * Returns to key setup: the state is reset and a KeySetupController labelled with KEY_NAMES is
	 * added, with this game as both owner and key target; Escape handling is skipped while it is
	 * on top.
	 */
	public void resetKeyStatus() {
		System.out.println("reset keys!");
		gameState = GameState.SettingKeys;
		createNewState(true);
		
		KeySetupController set = new KeySetupController(this, this, KEY_NAMES);

		addObject(set);
		requestRedraw();
	}
	
	
	/**
	 * Index into missions; saved by writeCampaignData and restored by readCampaignData.
	 */
	private int missionIndex = 0;
	private Map[] missions;
	

	public void resetCampaign() {
		missionIndex = 0;
	}
	
	
	public int getMissionIndex() {
		return missionIndex;
	}
	
	
	public void loadMissionsMaps() {
		missions = readMaps(getMissionList());		
	}
	
	
	/**
	 * Relative to the working directory; an empty array leaves missions empty, so Campaign newGame
	 * loads nothing.
	 */
	public File[] getMissionList() {
		File dir = new File(new File("Maps"), "Campaign");
		if (!dir.exists()) {
			System.out.println("Warning: Could not find mission dir: " + dir);
			return new File[0];
		}
		
		return MapFileReader.getMapsFromDir(dir);
	}
	
	
	/**
	 * One map per file, in the same order as the input array.
	 */
	public Map[] readMaps(File[] mapsToRead) {
		Map[] maps = new Map[mapsToRead.length];
		for (int i = 0; i < mapsToRead.length; i++) {
			maps[i] = MapFileReader.readMap(mapsToRead[i]);
		}
		return maps;
	}
	
	
	/**
	 * Checks the slots Map1 to Map8 and lists only those that exist.
	 */
	public void displayLoadMapMenu() {
		LinkedList<MapFile> mapList = new LinkedList<MapFile>();
		
		for (int i = 1; i < 9; i++) {
			MapFile map = new MapFile(getMapsDir(), "Map" + i);
			if (map.exists())
				mapList.add(map);
		}
		
		
		ListMenu lm = MenuFactory.createLoadMapMenu(this, mapList.toArray(new MapFile[0]));
		addObject(lm);
	}
	
	
	/**
	 * Sets SingleMap so losing replays this map; the File overload below leaves the mode
	 * unchanged.
	 */
	public void loadMapFile(MapFile file) {
		System.out.println("Loading map: " + file + "...");
		gameMode = GameMode.SingleMap;
		
		loadMap(MapFileReader.readMap(file.getMapFile()));
		
		System.out.println("Map loaded.");
	}
	
	
	
	
	public void loadMapFile(File file) {
		System.out.println("Loading map: " + file + "...");
		loadMap(MapFileReader.readMap(file));
		System.out.println("Map loaded.");
	}
	
	
	
	
	public LinkedList<GameObject> getObstacles() {
		return getClassContainer(Crate.class).getList();
	}
	
	
	/**
	 * Each menu is built once when the game is constructed and reused on every display.
	 */
	private ListMenu difMenu = MenuFactory.createDifficultyMenu(this);
	
	private ListMenu mainMenu = MenuFactory.createMainMenu(this);

	
	private ListMenu specialMenu = MenuFactory.createSpecialMenu(this);
	
	
	public void displayMainMenu() {
		addObject(mainMenu);
	}
	
	
	
	/**
	 * Picks the first unused name counting from 0, e.g. with Screen0.png and Screen1.png present
	 * it writes Screen2.png.
	 */
	public void takeScreenshot() {
		System.out.println("Saving screenshot...");
		File screenshotDir = new File("Screenshots");
		File saveFile;
		int i = 0;
		do
			saveFile = new File(screenshotDir, "Screen" + (i++) + ".png");
		while (saveFile.exists());
		
		MapFileReader.saveScreenshot(this, saveFile);
		
		System.out.println("Screenshot saved...");
	}
	
	
	// The most recently loaded map, used for restarting and saving
	private Map lastMap;
	
	
	public static File getMapsDir() {
		return new File("Maps");
	}
	
	
	
	/**
	 * Only acts once a map is loaded; it offers all eight slots Map1 to Map8, existing or not.
	 */
	public void saveMap() {
		if (lastMap != null) {
			MapFile[] maps = new MapFile[8];
			for (int i = 1; i < 9; i++) {
				maps[i-1] = new MapFile(getMapsDir(), "Map" + i);
			}
			
			ListMenu lm = MenuFactory.createSaveMapMenu(this, maps);
			addObject(lm);
		}
		
	}
	
	
	public void saveMapToFile(MapFile file) {
		if (lastMap != null) {
			System.out.println("Saving map to file: " + file.getMapFile() + "...");
			// Reports success only when writeMapToFile returns a non-null result.
			if (MapFileReader.writeMapToFile(this, lastMap, file) != null)
				System.out.println("Map saved.");
		}
	}
	
	
	/**
	 * Handles at most one pending key per call and consumes it so nothing else reacts. F3 and F5
	 * work in any state; F1 and Escape toggle their menu by removing it if it holds control,
	 * otherwise adding it.
	 */
	public void updateControllerStatus() {
		super.updateControllerStatus();
		
		Integer key = getKeyboardController().getKeyPress();
		if (key != null) {
			
			
			if (key == KeyEvent.VK_F3) {
				saveMap();
				getKeyboardController().consumeKeyPress(key);
				return;
			}
			
			if (key == KeyEvent.VK_F5) {
				takeScreenshot();
				getKeyboardController().consumeKeyPress(key);
				return;
			}
			
			if (key == KeyEvent.VK_F1 && (gameState == GameState.PlayingMap || gameState == GameState.GameOver)) {
				getKeyboardController().consumeKeyPress(key);
				if (getController().hasControl(specialMenu))
					getController().removeController(specialMenu);
				else
					addObject(specialMenu);
				return;
			}
			
			
			// While the key setup holds control, Escape is its undo key.
			if (key == KeyEvent.VK_ESCAPE && !(getController().controllers.peek() instanceof KeySetupController)) {
				getKeyboardController().consumeKeyPress(key);
				if (getController().hasControl(mainMenu))
					getController().removeController(mainMenu);
				else
					addObject(mainMenu);
				return;
			}
			
		}
		
	}
	
	/**
	 * The grid, state and background are cleared before MapLoader fills them; gameState and
	 * lastMap are set first so restarts work and play is active; shadows are flagged afterwards
	 * because crates have just been added.
	 */
	public void loadMap(Map map) {
		tMap.clearGrid();
		createNewState(true);
		updateBackImage();
		setAutomaticRedraw(true);
		gameState = GameState.PlayingMap;
		lastMap = map;
		
		MapLoader.loadMap(this, lastMap);
		
		updateShadows();
		
		
	}
	
	
	/**
	 * Dispatches on gameMode; SingleMap opens the map menu instead of loading directly.
	 */
	public void newGame() {
		requestRedraw();
		// missionIndex stays below missions.length because of the wrap in winMap; without missions
		// (no Maps/Campaign) there is nothing to load.
		if (gameMode == GameMode.Campaign) {
			if (missionIndex < missions.length)
				loadMap(missions[missionIndex]);
		}
		else if (gameMode == GameMode.Testing)
			loadMap(MapLoader.getRandomMapSpecial(this));
		else if (gameMode == GameMode.RandomMap)
			loadMap(MapLoader.getRandomMap(this));
		else if (gameMode == GameMode.SingleMap)
			displayLoadMapMenu();
		else
			throw new RuntimeException("No newGame implemented for GameMode: " + gameMode);
	}

	
	
	/**
	 * Callbacks for an object being given or losing the input focus.
	 */
	public abstract interface Controller {
		public void loseControl();
		public void gainControl();
	}
	
	
	
	
	/**
	 * In Testing a Tester is placed at the world centre, ignoring the tile; otherwise a PlayerShip
	 * goes to the tile centre with a FogOfWar tied to it and the difficulty.
	 */
	public void addPlayer(PointInt pi) {
		if (gameMode == GameMode.Testing) {
			Tester t = new Tester(this, getBounds().getCenter());
			t.setKeys(playerKeys);
			addObject(t);
		}
		
		else {
		
			player = new PlayerShip(this, tileToPoint(pi));
			player.setKeys(playerKeys);
			addObject(player);
	
			addObject(new FogOfWar(this, player, dif.ordinal()));
		}
		
	}
	
	/**
	 * All n drones start at the same tile centre.
	 */
	private void addDrones(PointInt pi, int n) {
		for (int i = 0; i < n; i++) {
			Drone d = new Drone(this, tileToPoint(pi));
			addObject(d);
		}
	}
	
	
	/**
	 * Returns the centre of a tile: tile (0,0) gives -1 + 0.5*(2/16) = -0.9375, tile (15,15) gives
	 * 0.9375.
	 */
	public PointFloat tileToPoint(PointInt pi) {
		float x = getBounds().getXMin() +
			(0.5f + pi.getX())*(getBounds().getWidth()/16f);
		float y = getBounds().getYMin() +
			(0.5f + pi.getY())*(getBounds().getHeight()/16f);
		return new PointFloat(x,y);
	}
	
	
	/**
	 * Inverse of tileToPoint using floor, so points outside the bounds give negative or above-15
	 * tiles; x = 0 gives floor(16*0.5) = 8.
	 */
	public PointInt pointToTile(PointFloat pf) {
		int tx = (int) Math.floor(16f *
			((pf.getX() - getBounds().getXMin())/getBounds().getWidth()));
		int ty = (int) Math.floor(16f *
			((pf.getY() - getBounds().getYMin())/getBounds().getHeight()));
		
		return new PointInt(tx,ty);
	}
	

	/**
	 * Mean of the drawer's x and y scales, e.g. 2.0 and 1.5 give 1.75.
	 */
	public float getTextScale() {
		return (
				(getDrawer().getScaleX() +
				getDrawer().getScaleY())/2
			);
	}
	
	
	
	/**
	 * Layers are painted back to front: background with debris, shadows (rebuilt only when
	 * flagged), objects, debug text, the pause overlay when unfocused, and the cursor last so it
	 * sits on top.
	 */
	public void doPaint(Graphics2D g) {
		View b = getBounds();

		drawBack(g);
		
		if (updateShadowBuffer) {
			this.gDrawer.updateShadowBuffer(g,
					getObjects(), width, height, b);
			updateShadowBuffer = false;
		}
		this.gDrawer.drawShadowBuffer(g);
		
		
		this.gDrawer.drawObjects(g,
				getObjects(), width, height, b);
		
		
		if (debugDisplay && automaticRedraw) {
			
			g.setColor(
					new Color(1,1,1,.5f));
			// Divides the buffered time by a million, keeping three decimals: 2,345,678 becomes
			// 2345.678, rounds to 2346, then shows 2.346.
			g.drawString("DrawTime: " + Math.round(bufferedDrawTime/1000f)/1000f,
					width-96, 12);
			g.drawString("StepTime: " + Math.round(bufferedStepTime/1000f)/1000f,
					width-96, 24);
		
			g.drawString(
				"Version: " + getVersionString(),
				width-96, 36);
		}
		
		
		
		
		
		if (!hasFocus) {
			
			// Darkens the whole frame with black at alpha 64 out of 255.
			g.setColor(new Color(0,0,0,64));
			g.fillRect(0,0,width,height);
			
			int bx=GameDrawer.posToIntX(.5f, width);
			int by=GameDrawer.posToIntY(.25f, height);
			
			GuardianDrawer.drawBox(g, bx, by,
					width/2, height/2, width, height, true); 
			
			
			// The original font is kept so it can be restored after the enlarged pause text.
			Font f = g.getFont();
			g.setFont(f.deriveFont(20f));
			int x=GameDrawer.posToIntX(.5f, width);
			int y=GameDrawer.posToIntY(.5f, height);
			
			GuardianDrawer.drawShadowedText(g, x, y-16, "Game Paused");
			GuardianDrawer.drawShadowedText(g, x, y+16, "Click to continue...");
			
			g.setFont(f);
		}
		
		
		
		
		// The cursor is drawn at the mouse position only when the mouse is inside and frames
		// redraw automatically.
		if (automaticRedraw && displayMouse)
			this.getGameDrawer().cursorDrawers[0].draw(g, width, height, bounds, cursorAngle, cursorScale,
					getMouseX(), getMouseY());
		
	}
	
	
	public void drawBack(Graphics2D g) {
		g.drawImage(mapBack, 0, 0, null);
	}
	
	
	
	public String getVersionString() {
		return "0.04";
	}

}
