package PriviLio;

/*
 * this class is an immutable point class with two float values representing floating point x and
 * y values
 */
public final class PointFloat {

	/**
	 * Shared origin used by getTransformedPoint.
	 */
	public static final PointFloat zero = new PointFloat(0, 0);

	private float x, y;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public PointFloat(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "PointFloat: (" + this.getX() + "," + this.getY() + ")";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// Requires the exact same class. != on floats means NaN never matches and 0.0 matches
		// -0.0.
		if (obj.getClass() != this.getClass())
			return false;
		PointFloat other = (PointFloat) obj;

		if (other.getX() != this.getX())
			return false;

		if (other.getY() != this.getY())
			return false;

		// they are both the same in all regards
		return true;
	}

	// angle in degrees from this point to the specified point
	public float angleToPoint(PointFloat pos) {
		// The subtraction points from pos to this, and adding 180 flips it, giving a result from 0
		// to 360. A point directly to the right can come out as 360 rather than 0.
		return (float) Math.toDegrees(Math.atan2(this.getY() - pos.getY(), this.getX() - pos.getX())) + 180f;
	}

	// distance of this point from the specified point
	public float distToPoint(PointFloat pos) {
		return (float) Math.hypot(this.getX() - pos.getX(), this.getY() - pos.getY());
	}

	// calculate an offset
	// specify a distance and angleFacing, output a point based on that data
	public PointFloat getPolarOffset(float theta, float dist) {
		float newX = (float) Math.cos(Math.toRadians(theta)) * dist;
		float newY = (float) Math.sin(Math.toRadians(theta)) * dist;
		return new PointFloat(this.getX() + newX, this.getY() + newY);
	}

	// get a new point arrived at by increasing the angleFacing to this point (from zero)
	// and then proportionally increasing the distance from zero
	public PointFloat getTransformedPoint(float angleOffset, float distMulti) {
		// For example, (1, 0) with angleOffset 90 and distMulti 2 gives about (0, 2).
		float angle = zero.angleToPoint(this);
		float dist = zero.distToPoint(this);

		return zero.getPolarOffset(angle + angleOffset, dist * distMulti);
	}
}
