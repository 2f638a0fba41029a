package PriviLio;

import java.util.LinkedList;

/** An interface for a game to implement*/
public interface PriviLioGame
{
	public enum GraphicsQuality
	{
		LOW, NORM, HIGH;
	}
	
	
	public void requestRedraw();
	public void createNewState(boolean ownContainer);
	public ObjectContainer getClassContainer(Class<?> clazz);
	
	public GameDrawer getGameDrawer();
	public float getDeltaTime();
	/** Allow the game to be set to different speed (1.0 is real time). */
	public void setGameSpeed(float relToRealtime);
	
	/** Adds the object to the current gamestate. */
	public void addObject(GameObject obj, GameObject anchorObj, DepthComparator dc);
	/**
	 * Form without an anchor object or depth comparator.
	 */
	public void addObject(GameObject obj);
	public LinkedList<GameObject> getCollisionList();
	public LinkedList<GameObject> getObjects();
	public void printDebugInfo();
	
	public GameApplet.GraphicsQuality getGraphicsQuality();
	
	public void createGameDrawer();
	/** Initializes the game with data<br>
	 *  Do not call this while the game is running!
	 */
	public void load();
	/** Starts the game. <br>
	 *  Do not call this while the game is running!
	 */
	public void startGame();
	
	public float getXMax();
	public float getYMax();
	
	public float getMouseX();
	public float getMouseY();
	
	public SoundManager getSoundManager();
	
	public KeyboardController getKeyboardController();
	
	public MouseController getMouseController();

}
