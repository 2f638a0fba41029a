package PriviLio;

/**
 * Adds velocity and overlap resolution on top of SimpleGameObject.
 */
public abstract class MovingGameObject extends SimpleGameObject implements Moves {

	/**
	 * a model that simply contains everything needed for a game object to be able
	 * to move realistically in 2d space, including attributes for being pushed
	 * around, and basic functions for setting positions and angles.
	 * 
	 */

	protected float weight = 0f;

	protected float velx, vely;

	public MovingGameObject(Game game) {
		super(game);
	}

	public MovingGameObject(Game game, float x, float y) {
		super(game, x, y);
	}

	public MovingGameObject(Game game, float x, float y, float direction, float speed) {
		this(game, x, y);
		CalcModule.accelerate(this, direction, speed);
	}

	public MovingGameObject(Game game, PointFloat start, float direction, float speed) {
		this(game, start.getX(), start.getY());
		CalcModule.accelerate(this, direction, speed);
	}

	/**
	 * Moves this object out of obj. Circles are pushed by geometry; other shapes are stepped back
	 * toward their position before the move.
	 */
	protected void moveFreeOfObject(GameObject obj) {
		if (getCollisionType() == CollisionType.Circle) {
			if (obj.getCollisionType() == CollisionType.Circle) {
				float minCollideDist = obj.getSize() + getSize();
				float curDist = distToObject(obj);
				if (curDist < minCollideDist) {
					// they are too close to each other
					// move this object out of the other's range

					float angleToObj = angleToObject(obj);
					// Puts this object exactly at the summed radii from obj, along the line from
					// obj through this object. For example, sizes 2 and 3 at distance 4 end at
					// distance 5.
					setX(obj.getX() + minCollideDist * (float) Math.cos(Math.toRadians(angleToObj + 180f)));
					setY(obj.getY() + minCollideDist * (float) Math.sin(Math.toRadians(angleToObj + 180f)));
				}
			}

			// getWidth and getHeight act as half extents here (x plus or minus width). Each p is
			// where the 45-degree lines from one side's corners meet. For the right side, corners
			// (x+w, y±h) meet at (x+w-h, y).
			if (obj.getCollisionType() == CollisionType.Rect) {
				// moving object is a circle, push it out along one of the four axis directions

				// potential corners
				PointFloat[] p = { new PointFloat(obj.getX()+obj.getWidth()-obj.getHeight(), obj.getY()),
						new PointFloat(obj.getX(), obj.getY()+obj.getHeight()-obj.getWidth()),
						new PointFloat(obj.getX()-obj.getWidth()+obj.getHeight(), obj.getY()),
						new PointFloat(obj.getX(), obj.getY()-obj.getHeight()+obj.getWidth()) };

				float[] baseRot = { 0f, 90f, 180f, 270f };
				String[] dir = { "right", "down", "left", "up" };
				float[] fAngle = new float[4];
				boolean[] tooFar = new boolean[4];

				for (int a = 0; a < 4; a++) {
					fAngle[a] = CalcModule.angleBetweenPoints(p[a].getX(), p[a].getY(), getX(), getY());
				}

				// determine which edge of object this object is 'slipped' into

				float[] failEdge = { obj.getX() + obj.getWidth() - getX(), obj.getY() + obj.getHeight() - getY(),
						getX() - (obj.getX() - obj.getWidth()), getY() - (obj.getY() - obj.getHeight()) };

				// The center must also lie past the wedge apex, or past obj's center, whichever is
				// further out.
				tooFar[0] = getX() > Math.max(obj.getX(), p[0].getX());
				tooFar[1] = getY() > Math.max(obj.getY(), p[1].getY());
				tooFar[2] = getX() < Math.min(obj.getX(), p[2].getX());
				tooFar[3] = getY() < Math.min(obj.getY(), p[3].getY());

				int shouldRot = -1;

				// Later matches overwrite earlier ones, so on a tie the higher index wins.
				for (int a = 0; a < 4; a++) {
					// the direction must be within 45 degrees of the base rotation and past that side
					if (Math.abs(CalcModule.relativeAngle(baseRot[a], fAngle[a])) <= 45f && tooFar[a])
						shouldRot = a;
				}

				// A center that fits no wedge throws, and this object is left unmoved.
				if (shouldRot == -1)
					throw new RuntimeException("Argh, mega hax and such...");

				float angle = baseRot[shouldRot];
				float size = failEdge[shouldRot];

				// Steps out by the overlap depth plus the radius. For example, obj x 10 and w 4
				// with this x 13 and radius 2 give 1 + 2, so x ends at 16, the edge plus the
				// radius.
				size += getSize(); // radius

				CalcModule.stepInDirection(this, angle, size);
			}
		}

		else {
			PointFloat oldPos = this.getOldPos();
			float oldX = oldPos.getX();
			float oldY = oldPos.getY();

			Float xfd = this.getDistX(oldX, obj);
			Float yfd = this.getDistY(oldY, obj);

			float moveXSize = this.getX() - oldX;
			float moveYSize = this.getY() - oldY;

			// please note - null is a good thing in this case, it means there isn't a
			// collision on that
			// axis
			if (xfd == null) {
				// X is free, so the new x is kept while y and y velocity are reset.
				this.setPos(this.getX(), oldY);
				this.setVelY(0);
				return;
			}
			if (yfd == null) {
				this.setVelX(0);
				this.setPos(oldX, this.getY());
				return;
			}

			// Each ratio is the share of this step's movement that fits before contact; zero
			// distance counts as infinite. The axis with the smaller ratio hits first, is clipped
			// and has its velocity zeroed. Equal ratios clip both axes. For example, moving 4 in x
			// with xfd 1 gives ratX 0.25.
			Float ratX = (xfd == 0) ? Float.POSITIVE_INFINITY : (xfd / moveXSize);
			Float ratY = (yfd == 0) ? Float.POSITIVE_INFINITY : (yfd / moveYSize);

			if (ratX == Float.POSITIVE_INFINITY && ratY == Float.POSITIVE_INFINITY) {
				this.setPos(oldX, oldY);
				this.setVel(0, 0);
				return;
			}

			Float moveXNew = moveXSize;
			Float moveYNew = moveYSize;

			if (ratX <= ratY) {
				moveXNew = ratX * moveXSize;
				this.setVelX(0);
			}
			if (ratY <= ratX) {
				moveYNew = ratY * moveYSize;
				this.setVelY(0);
			}
			this.setPos(oldX + moveXNew, oldY + moveYNew);
		}
	}

	public float getVelX() {
		return velx;
	}

	public float getVelY() {
		return vely;
	}

	public void setVelX(float newVelX) {
		velx = newVelX;
	}

	public void setVelY(float newVelY) {
		vely = newVelY;
	}

	public void setVel(float newVelX, float newVelY) {
		velx = newVelX;
		vely = newVelY;
	}

	public void push(float direction, float force) {
		CalcModule.accelerate(this, direction, force / (1f + weight));
	}

	@Override
	public void move(float delta) {
		CalcModule.performMovement(this, delta);
	}

	// speed and angle from the current velocity
	public float getMoveSpeed() {
		// For example, velocity (3, 4) gives speed 5.
		return (float) Math.hypot(this.getVelX(), this.getVelY());
	}

	public float getMoveAngle() {
		return CalcModule.angleBetweenPoints(0, 0, this.getVelX(), this.getVelY());
	}

}
