package PriviLio;

/**
 * This allows for any desired new particles to be 'easily' implemented in a generic manner.
 * Just define how the particle changes with respect to time.
 * 
 */
public class AbstractQuickSpark extends MovingGameObject {
	protected ActionTimer deathTimer;
	protected final View bounds;
	
	/**
	 * Random direction from 0 to 360 degrees and random speed from 0 up to maxSpeed, split into x
	 * and y velocity.
	 */
	protected AbstractQuickSpark(Game game, float x, float y, float secondsToLive, float maxSpeed, View bounds) {
		super(game, x, y);	
		this.bounds = bounds;
		
		setSolid(false);
		setVisible(true);
		
		angle = ranGen.nextFloat() * 360;
		float speed = maxSpeed * ranGen.nextFloat();
		
		setVelX(speed * (float)Math.cos(Math.toRadians(angle)));
		setVelY(speed * (float)Math.sin(Math.toRadians(angle)));
		
		drawDepth = 0.85f;
		deathTimer = new ActionTimer(secondsToLive, false);		
	}

	protected void updateAngle() {
		angle = CalcModule.angleBetweenPoints(0, 0, getVelX(), getVelY());
	}

	/**
	 * Adds the bullet's velocity scaled by velMulti to the current velocity.
	 */
	public void setRelativeMovement(Moves bullet, float velMulti) {
		setVelX(getVelX() + bullet.getVelX() * velMulti);
		setVelY(getVelY() + bullet.getVelY() * velMulti);
	}

	public float getPercentLeft() {
		return Math.max(deathTimer.getPercentLeft(), 0);
	}
	
	@Override
	public void move(float delta) {
		// An expired spark still moves for this step before the bounds check.
		if (deathTimer.step(delta))
			die();		
		
		super.move(delta);
			
		// Null bounds means the spark lives until its timer runs out.
		if (bounds != null) {
			if (!bounds.isPointInView(getX(), getY(), getSize())) {
				die();
				return;
			}
		}		
	}
}
