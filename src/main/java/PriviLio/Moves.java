package PriviLio;

/*
 * interface for game objects that have a velocity
 */
public interface Moves extends GameObject {

	abstract public float getVelX();

	abstract public float getVelY();

	abstract public void setVelX(float newVelX);

	abstract public void setVelY(float newVelY);

	/**
	 * accelerate (or decelerate) the object
	 */
	abstract public void push(float direction, float force);

	/**
	 * Replaces both components, unlike push, which adds to them.
	 */
	abstract public void setVel(float newVelX, float newVelY);
}
