/*
 * A short-lived, non-solid particle that starts in a random direction at a random fraction of the
 * given speed. Each move steps its life timer and dies when the timer's step returns true, or when
 * it leaves the optional bounds view.
 */
package PriviLio;

public class QuickSpark extends MovingGameObject {

	protected ActionTimer deathTimer;
	protected final View bounds;

	protected int type = 0;

	public QuickSpark(Game game, float startX, float startY, float life, float velocity, View bounds) {
		super(game, startX, startY);
		this.bounds = bounds;

		this.setSolid(false);
		this.setVisible(true);
		this.angle = 360 * ranGen.nextFloat();
		// nextFloat scales the speed into the range from 0 up to, but not including, the given
		// velocity.
		velocity *= ranGen.nextFloat();
		this.setVelX((float) Math.cos(Math.toRadians(angle)) * velocity);
		this.setVelY((float) Math.sin(Math.toRadians(angle)) * velocity);

		this.drawDepth = 0.85f;

		deathTimer = new ActionTimer(life, false);
	}

	public void setSize(float newSize) {
		size = newSize;
	}

	public void setType(int newType) {
		this.type = newType;
	}

	public int getType() {
		return type;
	}

	protected void updateAngle() {
		angle = CalcModule.angleBetweenPoints(0, 0, this.getVelX(), this.getVelY());
	}

	/**
	 * Adds another mover's velocity, scaled by velMulti, to the spark's own random velocity.
	 */
	public void setRelativeMovement(Moves bullet, float velMulti) {
		this.setVelX(this.getVelX() + bullet.getVelX() * velMulti);
		this.setVelY(this.getVelY() + bullet.getVelY() * velMulti);
	}

	public float getPercentLeft() {
		return Math.max(this.deathTimer.getPercentLeft(), 0);
	}

	@Override
	public void move(float mod) {
		// die does not end this call, so the final movement and bounds check still run in this
		// frame.
		if (deathTimer.step(mod)) {
			die();
		}
		super.move(mod);
		// A null bounds turns off the out-of-view removal.
		if (bounds != null && !bounds.isPointInView(this.getX(), this.getY(), this.getSize())) {
			this.die();
		}
	}
}
