package PriviLio;

import java.awt.Graphics2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Base class for objects that are part of the Game-run.
 * Provides position, collision checking against other
 * GameObjects, timers and default drawing through an ObjectDrawer.
 */
public abstract class SimpleGameObject implements GameObject {
	private float x;
	private float y;
	/**Old position in the previous step.*/
	private PointFloat oldPos = null;
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
	public void setPos(float x, float y) {
	    this.x = x;
	    this.y = y;
	}
	public void setPos(final PointFloat p) {
		this.x = p.getX();
		this.y = p.getY();
	}
	public PointFloat getPos() {
		// Returns a fresh point, so changing it does not move the object; use setPos() for that.
		return new PointFloat(getX(), getY());
	}
	/**Gets the object's position in the last step.
	 * In the first step it returns getPos()*/
	protected PointFloat getOldPos() {
		// Before the first step oldPos is unset, so the current position is returned and no
		// movement is seen.
		if (oldPos == null) return getPos();
		return oldPos;
	}
	
	protected float age;
	public float getAge() {
		return age;
	}
	
	protected float size;
	/**RandomGenerator object shared by all game objects
	 * instead of using a distinct RandomGenerator instance
	 * in each game object.
	 */
	protected static final RandomGenerator ranGen = new RandomGenerator();
	
	/**
	 * Angle of the object in degrees.
	 */
	protected float angle = 0;
	public float getAngle() {
		return angle;
	}
	
	/**The CollisionType of the object.*/
	protected CollisionType colType = CollisionType.Circle;
	public CollisionType getCollisionType() {
		return colType;
	}
	
	/**
	 * -1 means unset, and then getWidth() and getHeight() fall back to size. The box and collision
	 * code treat these as half extents: size 10 with width unset gives a box from x-10 to x+10.
	 */
	protected float width = -1, height = -1;
	public float getWidth() {
		if (width == -1) return size;
		return width;
	}
	public float getHeight() {
		if (height == -1) return size;
		return height;
	}
	public float getSize() {
		return size;
	}
	
	protected float drawDepth = 0.5f;
	public float getDrawDepth() {return drawDepth;}
	
	/**dead-flag. Kill this onject by setting to true.*/
	protected boolean dead = false;
	public boolean isDead() {return dead;}
	
	/**Do we collide with other objects?*/
	private boolean solid;
	public boolean isSolid() {
		return solid;
	}
	/**Set solidity of self*/
	public void setSolid(boolean solid) {
		this.solid = solid;
	}
	
	/**Do we draw something?*/
	private boolean visible;
	public boolean isVisible() {
		return visible;
	}
	/**Set visibility of self*/
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**Reference to the game object in which we exist.*/
	protected final Game ga;
	
	/**Does this object check collisions at all?
	 * When set to false, the object never
	 * invokes collisionDetected()
	 * (but collision() may still be used for custom collision detection).
	 * Set to true when the object is supposed to actively seek and destroy collisions.*/
	protected boolean checksCollision = false;
	
	private boolean isInGame = false;
	public final boolean isInGame() {return isInGame;}
	
	/**Constructor for SimpleGameObject object.
	 * Sets the game-reference.
	 */
	public SimpleGameObject(final Game ga) {
		this.ga = ga;
		solid = true;
		visible = true;
	}
	/**SimpleGameObject constructor, sets position.*/
	public SimpleGameObject(final Game ga, final float x, final float y) {
		this(ga);
		setPos(x, y);
	}
	/**SimpleGameObject constructor, sets position.*/
	public SimpleGameObject(final Game ga, final PointFloat pos) {
		this(ga, pos.getX(), pos.getY());
	}
	
	/**Called by the Game to move objects.*/
	public void step(final float delta) {
		// Must be recorded before move() so that colCheck() in postStep() can compare the new
		// position with this one; without it getOldPos() keeps returning the current position.
		oldPos = getPos();
	    this.age += delta;
	    move(delta);
	    checkTimers(delta);
	}
	/**Moves the object.*/
	public void move(final float delta) {
	}
	/**Post-step, to be executed after all move calculations,
	 * for final tasks and collision check.*/
	public void postStep(final float delta) {
		colCheck();
	}
	
	/**If the object should be in boundaries,
	 * call this method to enforce this.
	 * 
	 * Keeps the object inside the Game bounds.*/
	protected void enforceBounds() {
		// The half extents are used, so the edge, not the centre, stays inside. Example: xMin 0
		// and width 5 clamp x to at least 5.
		if (getX() < ga.getBounds().getXMin() + getWidth())
			setX(ga.getBounds().getXMin() + getWidth());
		if (getX() > ga.getBounds().getXMax() - getWidth())
			setX(ga.getBounds().getXMax() - getWidth());
		if (getY() < ga.getBounds().getYMin() + getHeight())
			setY(ga.getBounds().getYMin() + getHeight());
		if (getY() > ga.getBounds().getYMax() - getHeight())
			setY(ga.getBounds().getYMax() - getHeight());
	}
	
	
	/**Check if the SimpleGameObject can "see" the given point.
	 * Here the object is blocked by other solid, visible objects.
	 * @param point Target point
	 * @param offset Sideways offset of the side lines at this object
	 * @param targetOffset Sideways offset of the side lines at the target point
	 * @param others Objects that may block the view
	 * @return True if all lines are clear, false if they are diverted
	 * by other objects.
	 */
	public boolean canSeePoint(final PointFloat point, final float offset, final float targetOffset, final LinkedList<GameObject> others) {
		// Three parallel sight lines: the centre line and one on each side, offset at right angles
		// to the direction. Example: offset 2 and targetOffset 5 give side lines starting 2 units
		// either side of this object and ending 5 units either side of the point.
		float dir = angleToPoint(point);
		PointFloat near[] = new PointFloat[3];
		near[0] = getPos().getPolarOffset(dir + 90, offset);
        near[1] = getPos();
        near[2] = getPos().getPolarOffset(dir - 90, offset);
        PointFloat far[] = new PointFloat[3];
        far[0] = point.getPolarOffset(dir + 90, targetOffset);
        far[1] = point;
        far[2] = point.getPolarOffset(dir - 90, targetOffset);
		
		// check for collision with objects
        for (GameObject go : others) {
            if (!go.isSolid()) continue;
            if (!go.isVisible()) continue;
            if (go.isDead()) continue;
            
            // do we check for ourself?
            if (this == go) continue;
            // Any blocked line fails the whole test, so a gap narrower than the spread of the
            // lines counts as blocked.
            if (go.lineIntersects(near[0], far[0])) return false;
            if (go.lineIntersects(near[1], far[1])) return false;
            if (go.lineIntersects(near[2], far[2])) return false;
        }
		return true;
	}
	/**Overloaded version of canSeePoint() with only a single line of sight
	 * and no side lines.*/
	public boolean canSeePoint(final PointFloat point, final LinkedList<GameObject> others) {
		// check for collision with objects
        for (GameObject go : others) {
            if (!go.isSolid()) continue;
            if (!go.isVisible()) continue;
            if (go.isDead()) continue;
            
            // do we check for ourself?
            if (this == go) continue;
            if (go.lineIntersects(getPos(), point)) return false;
        }
		return true;
	}
	/**Uses {@link #canSeePoint(PointFloat, float, float, LinkedList)}
	 * for all included lists.*/
	public boolean canSeePointLists(final PointFloat point, final float offset, final float targetOffset, final LinkedList<LinkedList<GameObject>> lists) {
		// Every list must be clear; an empty outer list yields true.
		for (LinkedList<GameObject> l : lists) {
			if (!canSeePoint(point, offset, targetOffset, l)) return false;
		}
		return true;
	}
	
	/**distance of self to line touching two points.*/
	public float distToLine(final PointFloat p1, final PointFloat p2) {
		if (getCollisionType() == CollisionType.Circle) {
			// The line distance minus the radius, so the result is negative when the centre is
			// closer to the line than the radius.
			return CalcModule.linePointDist(p1, p2, getPos()) - getSize();
		} else if (getCollisionType() == CollisionType.Rect) {
			PointFloat[] corners = new PointFloat[4];
			corners[0] = new PointFloat(getX() + getWidth(), getY() + getHeight());
			corners[1] = new PointFloat(getX() - getWidth(), getY() + getHeight());
			corners[2] = new PointFloat(getX() - getWidth(), getY() - getHeight());
			corners[3] = new PointFloat(getX() + getWidth(), getY() - getHeight());
			float d, best = Float.POSITIVE_INFINITY;
			// Corners are walked in order around the box, so corners[i] and corners[(i+1)%4] form
			// each side, with 3 to 0 closing it.
			for (int i = 0; i < corners.length; i++) {
				d = CalcModule.lineLineDist(p1, p2, corners[i], corners[(i+1)%4]);
				// check if line intersects at least one side
				if (d <= 0) return 0;
				if (d < best) best = d;
			}
			return best;
		} else {
			throw new RuntimeException("distToLine not implemented for collision type: "+getCollisionType());
		}
	}
	/**Does the line intersect with the collision mask?
	 * See if the line between the two points intersects self.
	 * @return true if it intersects, false otherwise.
	 */
	public boolean lineIntersects(final PointFloat p1, final PointFloat p2) {
		if (getCollisionType() == CollisionType.Circle) {
			return CalcModule.lineCircleIntersects(p1, p2, getPos(), getSize());
		} else if (getCollisionType() == CollisionType.Rect) {
			// Same corner order as distToLine(), so each pair of neighbouring corners is one side.
			PointFloat[] corners = getBoundingBoxCorners();
			// check for each side
			for (int i = 0; i < 4; i++) {
				if (CalcModule.lineLineIntersects(p1, p2, corners[i], corners[(i+1)%4], true)) return true;
			}
			return false;
		} else {
			throw new RuntimeException("lineIntersects not implemented for collision type: "+getCollisionType());
		}
	}
	/**Calculates the point on the collision mask (if it exists),
	 * where the line intersects with the mask.*/
	public PointFloat getLineIntersection(final PointFloat p1, final PointFloat p2) {
		if (getCollisionType() == CollisionType.Circle) {
			return CalcModule.lineCircleIntersection(p1, p2, getPos(), getSize());
		} else if (getCollisionType() == CollisionType.Rect) {
			PointFloat best = null;
			float bestD = 0;
			PointFloat[] corners = getBoundingBoxCorners();
			// check for each side
			for (int i = 0; i < 4; i++) {
				PointFloat is = CalcModule.lineLineIntersection(p1, p2, corners[i], corners[(i+1)%4], true);
				if (is != null) {
					// check if this is the closest intersecting side
					float d = distToPoint(is);
					// The first hit is always taken; later hits replace it only when they are
					// nearer to this object's centre.
					if (best == null || !(d >= bestD)) {
						best = is;
						bestD = d;
					}
				}
			}
			// Stays null when no side is crossed.
			return best;
		} else {
			throw new RuntimeException("lineIntersects not implemented for collision type: "+getCollisionType());
		}
	}
	
	/**Gets a random point on the collision mask, if it exists.*/
	public PointFloat getRandomPoint() {
		if (getCollisionType() == CollisionType.Rect) {
			// Rect points come from the full box, x plus or minus width and y plus or minus
			// height.
			float x = getX() + ranGen.nextFloat(-getWidth(), getWidth());
			float y = getY() + ranGen.nextFloat(-getHeight(), getHeight());
			return new PointFloat(x, y);
		} else if (getCollisionType() == CollisionType.Circle) {
			// Angle and distance are drawn separately, so the result lies within size of the
			// centre.
			float an = ranGen.nextFloat(360);
			float dist = ranGen.nextFloat(getSize());
			return getPos().getPolarOffset(an, dist);
		} else {
			throw new RuntimeException("getRandomPoint not implemented for collision type: "+getCollisionType());
		}
	}
	
	/**Gets the corner points of the bounding box around the object,
	 * using getWidth() and getHeight() as half extents.*/
	public PointFloat[] getBoundingBoxCorners() {
		return getBoundingBoxCorners(getPos(), new PointFloat(getWidth(), getHeight()));
	}
	/**Gets the corner points of a bounding box rectangle around center with the half extents dist.*/
	public static PointFloat[] getBoundingBoxCorners(final PointFloat center, final PointFloat dist) {
		PointFloat[] ret = new PointFloat[4];
		ret[0] = new PointFloat(center.getX() + dist.getX(), center.getY() + dist.getY());
		ret[1] = new PointFloat(center.getX() - dist.getX(), center.getY() + dist.getY());
		ret[2] = new PointFloat(center.getX() - dist.getX(), center.getY() - dist.getY());
		ret[3] = new PointFloat(center.getX() + dist.getX(), center.getY() - dist.getY());
		return ret;
	}
	
	/**Distance of a point to the line through p1 and p2.*/
	private float distToLine(final PointFloat p1, final PointFloat p2, final PointFloat obj) {
        return CalcModule.linePointDist(p1, p2, obj);
    }
	
	/**Finds the gap along the x-axis between the given x coordinate
	 * and the other object, taking both widths into account.
	 * @return distance to close the gap in the x direction,
	 * or null if the gap is closed already.*/
	protected Float getDistX(float x, final GameObject other) {
		// Example: widths 3 and 2 give d = 5. x = 10 against other x = 2 gives absDist 8 and a
		// result of -3; x = -6 gives 3. Any absDist strictly between -5 and 5 overlaps and gives
		// null, and exactly 5 or -5 gives zero.
		Float dist = null;
		// combined x-extent
		float d = getWidth() + other.getWidth();
		float absDist = x - other.getX();
		// check if distance to other is in range
		if (absDist <= -d) {
			// distant strike towards negative
			dist = -(absDist - Math.signum(absDist) * d);
		}
		if (absDist >= d) {
			// distant strike towards positive
			dist = -(absDist - Math.signum(absDist) * d);
		}
		return dist;
	}
	
	/**Finds the gap along the y-axis between the given y coordinate
	 * and the other object, taking both heights into account.
	 * @return distance to close the gap in the y direction,
	 * or null if the gap is closed already.*/
	protected Float getDistY(final float y, final GameObject other) {
		// Same rule as getDistX() along y, using the heights.
		Float dist = null;
		// combined y-extent
		float d = getHeight() + other.getHeight();
		float absDist = y - other.getY();
		// check if distance to other is in range
		if (absDist <= -d) {
			// distant strike towards negative
			dist = -(absDist - Math.signum(absDist) * d);
		}
		if (absDist >= d) {
			// distant strike towards positive
			dist = -(absDist - Math.signum(absDist) * d);
		}
		return dist;
	}
	/**Indicates if the given object should be checked for collision
	 * with this object. This implementation always returns true.
	 * 
	 * Your subclass may want to do a class-check.
	 */
	public boolean isOfCollisionType(final GameObject c) {
		return true;
	}
	
	/**Returns a list of classes that this object should collide with
	 * for the default colCheck method.
	 * Returns null if all non-ignored objects should be checked (default).
	 */
	public Collection<Class> getCollisionClasses() {
		return null;
	}
	/**Gets a list of containers to check against for collision.
	 * If {@link #getCollisionClasses()} returns null, then the entire object list
	 * of the Game will be included.
	 * Otherwise the list will include lists that correspond to the
	 * Collection as returned by {@link #getCollisionClasses()}*/
	public LinkedList<LinkedList<GameObject>> getCollisionLists() {
		Collection<Class> clss = getCollisionClasses();
		LinkedList<LinkedList<GameObject>> lists = new LinkedList<>();
		// Null means every object in the Game; otherwise one class container per listed class.
		if (clss == null) {
			lists.add(ga.getObjects());
		} else {
			for (Class c : clss) {
				lists.add(ga.getClassContainer(c).getList());
			}
		}
		return lists;
	}
	
	/**Check collision and return status.
	 * The given list will be iterated through and so be sure to
	 * avoid calling methods that change the list in the meantime.
	 * @param allGameObjects The list of GameObjects that will be checked against.
	 * @return Do we collide with another object?
	 */
	public boolean colCheck(final LinkedList<GameObject> allGameObjects) {
	    // Returns on the first collision found, so the caller learns only whether there is one,
	    // not with which object.
	    GameObject go;
	    if (!isSolid()) return false;
	    if (isDead()) return false;
	    // check colliding object
	    for (
	            Iterator<GameObject> it = allGameObjects.iterator();
	            it.hasNext();
	            ) {
	        // get next object
	        go = it.next();
	        // no collision with non-solid stuff
	        if (!go.isSolid()) continue;
	        // check if comparable
	        if (!isOfCollisionType(go)) continue;
	        if (go.isDead()) continue;
	        // we don't collide with ourself
	        if (this == go) continue;
	        // invoke correct collision check
	        CollisionType colThis = getCollisionType(), colGo = go.getCollisionType();
	        // Rect-Circle swaps the arguments because colCheckCircleRect() requires the circle
	        // first. Any other pair of collision types is not checked and counts as no collision.
	        if (
	                colThis == CollisionType.Circle &&
	                colGo == CollisionType.Circle
	                ) {
	            // both circle, just check normal
	            if (colCheckCircleCircle(this, go)) return true;
	        } else if (
	                colThis == CollisionType.Rect &&
	                colGo == CollisionType.Circle
	                ) {
	            // first is rectangle, second is circle, invoke converse
	            if (colCheckCircleRect(go, this)) return true;
	        } else if (
	                colThis == CollisionType.Circle &&
	                colGo == CollisionType.Rect
	                ) {
	            // Circle-Rect, good
	            if (colCheckCircleRect(this, go)) return true;
	        } else if (
	                colGo == CollisionType.Rect &&
	                colThis == CollisionType.Rect
	                ){
	            // both rect, rect-rect check
	            if (colCheckRectRect(go, this)) return true;
	        }
	    }
	    return false;
	}
	/**Checks of circle a and circle b collide.*/
	private boolean colCheckCircleCircle(final GameObject ca, final GameObject cb) {
	    // Cheap per-axis rejection first; only pairs inside the combined square reach the
	    // squared-distance test, which needs no square root.
	    float dif, difMax;
	    // size comparison
	    difMax = ca.getSize() + cb.getSize();
	    dif = ca.getX() - cb.getX();
	    if (dif > difMax) return false;
	    if (dif < -difMax) return false;
	    dif = ca.getY() - cb.getY();
	    if (dif > difMax) return false;
	    if (dif < -difMax) return false;
	    // ok, last hurdle... the pythagoras theorem
	    // a^2 + b^2 < c^2
	    // where a = ca.getX() - cb.getX()
	    // and b = ca.getY() - cb.getY()
	    // c = difMax
	    difMax *= difMax;
	    dif = ca.getX() - cb.getX();
	    dif *= dif;
	    dif += (ca.getY() - cb.getY()) * (ca.getY() - cb.getY());
	    // Strictly less, so circles that only touch do not collide: sizes 3 and 4 with centres 7
	    // apart give 49 < 49, which is false.
	    if (dif < difMax) return true;
	    else return false;
	}
	/**Cheks if the Collision of the GameObject rectangle
	 * rect collides with circle c.
	 */
	private boolean colCheckCircleRect(final GameObject c, final GameObject rect) {
	    // The circle must come first and the rectangle second, or this throws; callers swap the
	    // arguments for the Rect-Circle case. The circle is first treated as a box of its own
	    // width and height for a quick rejection.
	    if (c.getCollisionType() != CollisionType.Circle)
	        throw new RuntimeException("Error: Wrong collision type for first argument!");
	    if (rect.getCollisionType() != CollisionType.Rect)
	        throw new RuntimeException("Error: Wrong collision type for second argument!");
	    // if it doesn't rect-rect, then it won't circle-rect either
	    if (!colCheckRectRect(c, rect)) return false;
	    if (debugCollision)System.out.println("Getting close, lets see...");
	    float dif, difMax;
	    // check if it fits into the (size + other.width) box in the x direction
	    difMax = c.getSize() + rect.getWidth();
	    boolean xOkay = true;
	    dif = c.getX() - rect.getX();
	    if (dif > difMax) xOkay = false;
	    if (dif < -difMax) xOkay = false;
	    difMax = rect.getHeight();
	    dif = c.getY() - rect.getY();
	    if (dif > difMax) xOkay = false;
	    if (dif < -difMax) xOkay = false;
	    // are we within x-range?
	    if (xOkay) {
	        if (debugCollision) System.out.println("It fits into the horizontal box");
	        return true;
	    } else {
	        // check if it fits into the same box in the y direction
	        difMax = rect.getWidth();
	        boolean yOkay = true;
	        dif = c.getX() - rect.getX();
	        if (dif > difMax) yOkay = false;
	        if (dif < -difMax) yOkay = false;
	        difMax = c.getSize() + rect.getHeight();
	        dif = c.getY() - rect.getY();
	        if (dif > difMax) yOkay = false;
	        if (dif < -difMax) yOkay = false;
	        // are we within y-range?
	        if (yOkay) {
	            if (debugCollision) System.out.println("It fits into the vertical box");
	            return true;
	        } else {
	            if (debugCollision) System.out.println("check dist to each corner");
	            // doesn't fit in the vertical box, so check distance to each corner
	            float difA, difB, rad2, hyp;
	            // squared circle radius
	            rad2 = c.getSize() * c.getSize();
	            if (debugCollision) System.out.println("check first corner");
	            // check corner at (+width, +height)
	            difA = c.getX() - rect.getWidth() - rect.getX();
	            difB = c.getY() - rect.getHeight() - rect.getY();
	            hyp = difA * difA + difB * difB;
	            if (hyp < rad2) return true;
	            if (debugCollision) System.out.println("check second corner");
	            // check corner at (-width, +height)
	            difA = c.getX() + rect.getWidth() - rect.getX();
	            difB = c.getY() - rect.getHeight() - rect.getY();
	            hyp = difA * difA + difB * difB;
	            if (hyp < rad2) return true;
	            if (debugCollision) System.out.println("check third corner");
	            // check corner at (-width, -height)
	            difA = c.getX() + rect.getWidth() - rect.getX();
	            difB = c.getY() + rect.getHeight() - rect.getY();
	            hyp = difA * difA + difB * difB;
	            if (hyp < rad2) return true;
	            if (debugCollision) System.out.println("check fourth corner");
	            // check corner at (+width, -height)
	            difA = c.getX() - rect.getWidth() - rect.getX();
	            difB = c.getY() + rect.getHeight() - rect.getY();
	            hyp = difA * difA + difB * difB;
	            if (hyp < rad2) return true;
	            if (debugCollision) System.out.println("well, so much effort, and no collision... :-/");
	            // if you made it till here, then it didn't collide *phew*
	            return false;
	        }
	    }
	}
	/**Checks if the Collision between the two rectangles collide.
	 * Rectangle means, that when regarding only the x-values,
	 * they range by a distance of getWidth, and when only regarding
	 * the y-values, they range by a distance of getHeight.
	 * @param a Rectangle a for collision check
	 * @param b Rectangle b for collision check
	 */
	private boolean colCheckRectRect(final GameObject a, final GameObject b) {
	    float dif, difMax;
	    // x value comparison
	    difMax = a.getWidth() + b.getWidth();
	    dif = a.getX() - b.getX();
	    // Bounds are inclusive, so rectangles whose edges touch exactly count as colliding, unlike
	    // circle-circle.
	    if (dif > difMax) return false;
	    if (dif < -difMax) return false;
	    // y value comparison
	    difMax = a.getHeight() + b.getHeight();
	    dif = a.getY() - b.getY();
	    if (dif > difMax) return false;
	    if (dif < -difMax) return false;
	    // good, putting it all together, the rect collides with the rect :-)
	    return true;
	}
	
	/**Checks collisions against all collision lists and reports
	 * each colliding object via collisionDetected().
	 * If the object moved further than its size since the last step,
	 * the path from the old position is checked as well.*/
	public void colCheck() {
		if (!isSolid()) return;
		if (isDead()) return;
		// Without checksCollision this object never reports collisions here, though objects that
		// check may still detect it.
		if (!checksCollision) return;
		
		// Read through getOldPos() so the first step sees no movement instead of a null.
		PointFloat oldPos = getOldPos();
		// Objects that moved more than their size since the previous step could jump over a thin
		// object between two checks, so for them the path from the old to the new position is also
		// tested. Example: size 2 and a move of 5 units means the path is tested.
		boolean movedFar = distToPoint(oldPos) > getSize();
		
		for (LinkedList<GameObject> l : getCollisionLists()) {
			for (GameObject go : l) {
			    if (!go.isSolid()) continue;
			    // check if comparable
			    if (!isOfCollisionType(go)) continue;
			    if (go.isDead()) continue;
			    
			    // we don't collide with ourself
			    if (this == go) continue;
			    // -- for each object
			    
			    if (movedFar && go.lineIntersects(oldPos, getPos())) {
			    	collisionDetected(go);
			    	continue;
			    }
			    
				// invoke correct collision check
				CollisionType colThis = getCollisionType(), colGo = go.getCollisionType();
				if (
				        colThis == CollisionType.Circle &&
				        colGo == CollisionType.Circle
				) {
				    // both circle, just check normal
				    if (colCheckCircleCircle(this, go)) collisionDetected(go);
				} else if (
				        colThis == CollisionType.Rect &&
				        colGo == CollisionType.Circle
				) {
				    // first is rectangle, second is circle, invoke converse
				    if (colCheckCircleRect(go, this)) collisionDetected(go);
				} else if (
				        colThis == CollisionType.Circle &&
				        colGo == CollisionType.Rect
				) {
				    // Circle-Rect, good
				    if (colCheckCircleRect(this, go)) collisionDetected(go);
				} else if (
				        colGo == CollisionType.Rect &&
				        colThis == CollisionType.Rect
				){
				    // both rect, rect-rect check
				    if (colCheckRectRect(go, this)) collisionDetected(go);
				}
			}
		}
	}
	
	public void cleanup() {
		// Only clears isInGame; dead is left as it is.
		isInGame = false;
	}
	
	/**Collision detected with some other game object.
	 * @param go Other GameObject*/
	protected void collisionDetected(final GameObject go) {
		collision(go);
	}
	/**Called by collisionDetected().
	 * Override to react to collisions.*/
	public void collision(final GameObject go) {
	}
	
	/**Tells the object to die.*/
	public void kill() {
		dead = true;
	}
	/**Object dies*/
	public void die() {
		dead = true;
	}
	/**Put the object back in the game.*/
	public void revive() {
		// This method changes neither dead nor isInGame; spawn() resets both.
		ga.addObject(this);
	}
	/**Resets the dead-status of the object and marks it as being in the game.
	 */
	public void spawn() {
		dead = false;
		isInGame = true;
	}
	
	private LinkedList<LockedActionTimer> actionTimers = null;
	protected boolean debugCollision = false;
	/**Adds a new ActionTimer to the object's timer list.*/
	public void addTimer(final LockedActionTimer at) {
		// Created lazily; objects without timers keep null and checkTimers() returns at once.
		if (actionTimers == null) actionTimers = new LinkedList<LockedActionTimer>();
		actionTimers.add(at);
	}
	/**Steps each timer and invokes the action of those that expired.
	 * If the timer is set to repeat, it is restarted,
	 * otherwise it will be removed from the list.*/
	public void checkTimers(final float delta) {
		if (actionTimers == null) return;
		// Expired timers are collected first and their actions run after the loop, so an action
		// that calls addTimer() does not change actionTimers while the iterator is still walking
		// it.
		LinkedList<LockedActionTimer> execute = null;
		LockedActionTimer at;
		// iterate through all timers
		for (ListIterator<LockedActionTimer> it = actionTimers.listIterator(); it.hasNext();) {
			at = it.next();
			// perform step
			at.simpleStep(delta);
			// check if it ended in this step
			if (at.isExpired()) {
				// Removing through the iterator is the only way to drop a one-shot timer inside
				// this loop; a repeating timer is restarted before its action runs.
				if (!at.isRepeated()) it.remove();
				else at.restartTimer();
				if (execute == null) execute = new LinkedList<LockedActionTimer>();
				execute.add(at);
			}
		}
		// execute all together to assure consistency
		if (execute != null) {
			for (LockedActionTimer t : execute) t.action();
		}
	}
	
	/**Returns an angle in degrees in which
	 * the object points towards the point.
	 */
	public float angleToPoint(final PointFloat point) {
		return getPos().angleToPoint(point);
	}
	/**Returns an angle to another object.
	 * See also {@link PointFloat#angleToPoint(PointFloat)}.*/
	public float angleToObject(final GameObject obj) {
		return CalcModule.angleBetweenPoints(getX(), getY(), obj.getX(), obj.getY());
	}
	
	/**Distance to point.*/
	public float distToPoint(final PointFloat point) {
		return getPos().distToPoint(point);
	}
	/**Distance to other object.*/
	public float distToObject(final GameObject other) {
		// Centre to centre; sizes are not subtracted.
		return (float) Math.hypot(getX() - other.getX(), getY() - other.getY());
	}
	
	/**
	 * If the subclass has its own drawer implemented,
	 * return it here.
	 */
	protected ObjectDrawer getDrawer() {return drawer;}
	/**Drawer instance. Can be null.*/
	protected ObjectDrawer drawer;
	/**Checks if we may draw self.
	 * Checks if the drawer is not null.
	 */
	public boolean isDrawDefaultSupported() {
		return getDrawer() != null;
	}
	/**Lets the drawer draw the object.
	 */
	public void drawDefault(final Graphics2D g, final int width, final int height, final View v) {
		// Requires a drawer; check isDrawDefaultSupported() first.
		getDrawer().drawObject(this, g, width, height, v);
	}
}
