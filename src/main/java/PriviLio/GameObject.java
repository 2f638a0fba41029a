package PriviLio;

import java.awt.Graphics2D;

/**
 * GameState polls isDead, calls cleanup after removal, and calls spawn on every addObject.
 */
public interface GameObject
{
	public enum CollisionType
	{
		/**
		 * GameDrawer.drawCollisionZone draws only these two types.
		 */
		Circle, Rect;
	}
	
	/** Returns true if other GameObjects can collide with this one. */
	public boolean isSolid();
	public void setSolid(boolean value);
	
	/** Returns true if this object wants to be drawn */
	public boolean isVisible();
	public void setVisible(boolean value);
	
	/** Returns true if this object is dead (will be removed from game) */
	public boolean isDead();
	
	/** Returns true if this object is currently in a game, which means that
	 *  it may interact with any other GameObject. */
	public boolean isInGame();
	
	/**
	 * drawCollisionZone treats (getX, getY) as the centre of the object.
	 */
	public float getX();
	public float getY();
	public void setX(float x);
	public void setY(float y);
	public void setPos(float x, float y);
	public PointFloat getPos();
	
	/** Returns true if the line described by start, end intersects with
	 *  this object. Some shapes allow this check to be done more efficient
	 *  than calling getIntersection().
	 */
	public boolean lineIntersects(PointFloat start, PointFloat end);
	
	/** Gets the intersection of the line described by p1,p2 with this object.
	 *  If there are multiple points, then the one nearest to p1 will be chosen.
	 */
	public PointFloat getLineIntersection(PointFloat p1, PointFloat p2);
	
	/** Calculates the minimum distance of the line described by start, end to
	 *  this object.
	 */
	public float distToLine(PointFloat start, PointFloat end);
	
	/** Gets a list of the four corners of the bounding box, starting at the top
	 *  left and continuing only clockwise. 
	 */
	public PointFloat[] getBoundingBoxCorners();
	
	/** returns a random point from this GameObject. */
	public PointFloat getRandomPoint();
	
	/** Time since initialization */
	public float getAge();
	
	public float getAngle();
	
	/** For collision-handling, the type of this object is needed. */
	public CollisionType getCollisionType();
	/**
	 * For Rect collision drawing, width and height are read as half extents.
	 */
	public float getWidth();
	public float getHeight();
	/** Gets the radius of the smallest circle around this object. */
	public float getSize();
	
	/** Collision handling */
	public void collision(GameObject other);
	
	/** The drawlist will be sorted along this attribute. Higher 'depth'
	 *  objects will be drawn at the end and thus on top. */
	public float getDrawDepth();
	
	/** Handles all game logic with this object. this method should not be called
	 *  outsides of the Thread using this game.
	 */
	public void step(float delta);
	
	/** Called after step */
	public void postStep(float delta);

	/** Signals this object to destroy itself.
	 *  Some objects may do something on this, or need to get removed on other ways than using kill() */
	public void die();
	
	/** Signals this object to removed from its gamestate
	 *  immediately. */
	public void kill();
	
	/** Cleans up some stuff for being done when this object
	 *  is removed from its gamestate. */
	public void cleanup();
	
	/** Called when this object gets added to the game state */
	public void spawn();
	
	/** Adds a timer to the list of timers, which will be executed
	 *  when step is called. */
	public void addTimer(LockedActionTimer timer);
	
	/** A default drawing method, if the type of drawing is other than
	 *  a regular object drawer or object container drawer draw. E.g.
	 *  Scrollbars etc... Does not need to be implemented. */
	public void drawDefault(Graphics2D d, int screenWidth, int screenHeight, View view);
	
	/** Returns false if drawDefault is unsupported. */
	public boolean isDrawDefaultSupported();
}
