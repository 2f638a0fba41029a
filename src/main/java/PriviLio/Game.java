package PriviLio;

import java.awt.Graphics2D;
import java.util.LinkedList;

/**
 * Interface for main game related functions. All objects in the game can call them.
 *
 */
public interface Game {

    /** Enum for the graphics quality of the game, to be displayed by {@link GameDrawer}. */
    public enum GraphicsQuality {

        /** Low graphics quality. */
        LOW,
        /** Normal graphics quality. */
        NORM,
        /** High graphics quality. */
        HIGH
    }

    /**
     * Request the game to redraw. */
    public void requestRedraw();

    /**
     * Start a new game state.
     * @param destroy whether the old state should be destroyed or just be stopped.
     */
    public void createNewState(boolean destroy);

    /**
     * Get the ObjectContainer of a certain class.
     * @param cls the class
     * @return an {@link ObjectContainer} of this class.
     */
    public ObjectContainer getClassContainer(Class cls);

    /**
     * Get the {@link GameDrawer} of this game.
     * @return the game drawer of this game
     */
    public GameDrawer getGameDrawer();

    /**
     * @return the time step used for the timing steps inside the game.
     */
    public float getDeltaTime();

    /**
     * Set a new gaming speed for this game.
     * @param speed the new value of the gaming speed.
     */
    public void setGameSpeed(float speed);

    /**
     * Add a new GameObject to the game.
     * With this method you have to give a reference object, to which the new object should be compared to using a {@link DepthComparator}.
     * @param object the {@link GameObject} to add to the game.
     * @param compareObject the object to which the new object should be compared, by draw depth and such.
     * @param comparator this comparator describes how the new object should be added. It should use the compareObject to determine where to insert the newObject.
     */
    public void addObject(GameObject object, GameObject compareObject, DepthComparator comparator);

    /**
     * Add a new GameObject to the game.
     * @param object the {@link GameObject} to add to the game.
     */
    public void addObject(GameObject object);

    /**
     * Remove a GameObject from the game.
     * @param object the {@link GameObject} to remove
     */
    public void cleanup(GameObject object);

    /**
     * @return the list of all {@link GameObject}s currently in the game.
     */
    public LinkedList<GameObject> getObjects();

    /**
     * Print debug information about the game.
     */
    public void printDebugInfo();

    /**
     * @return a {@link Game.GraphicsQuality} indicating the graphics level to be utilized by the {@link ObjectDrawer}
     */
    public GraphicsQuality getGraphicsQuality();

    /**
     * Create a new GameDrawer for this game.
     */
    public void createGameDrawer();

    /**
     * Start the currently loaded game state.
     */
    public void startGame();

    /**
     * @return the view bounds of the game.
     */
    public View getBounds();

    /** @return the game logical set width of the game */
    public int getWidth();

    /** @return the game logical set height of the game */
    public int getHeight();

    /** @return the x position of the mouse. */
    public float getMouseX();

    /** @return the y position of the mouse. */
    public float getMouseY();

    /** @return the x position of the mouse. */
    public float getMouseX(View view);

    /** @return the y position of the mouse. */
    public float getMouseY(View view);

    /** @return the object which manages the sounds of the game. */
    public SoundManager getSoundManager();

    /** @return the {@link KeyboardController} of the game. */
    public KeyboardController getKeyboardController();

    /** @return the {@link MouseController} of the game. */
    public MouseController getMouseController();

    /**
     * Start the game.
     */
    public void start();

    /** Destroy the game. */
    public void destroy();

    /** Stop the game. */
    public void stop();

    /**
     * Redraw the game, don't call this yourself.
     * @param grp graphics object to draw on
     */
    public void redraw(Graphics2D grp);
}
