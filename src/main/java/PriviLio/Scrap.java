package PriviLio;

/**
 * A bit of debris: flies off in a direction and slows down, spins, cycles its frames and dies when
 * its life runs out. getPercentLeft lets a drawer fade it.
 */
public class Scrap extends MovingGameObject {

	protected ActionTimer deathTimer = new ActionTimer(2f, false);
	/** Steps the frame every .1 s; null stops the animation. */
	protected ActionTimer aniTimer = new ActionTimer(.1f, true);
	/** Spin in degrees per second. */
	protected float rotSpeed;

	protected int curVar = 0;
	protected final int variations;
	protected final int type;

	/**
	 * @param direction flight direction in degrees
	 * @param spin 0..1, spins either way by up to a turn a second
	 * @param speed start speed
	 * @param variations number of frames, must not be 0
	 * @param type sprite type
	 */
	public Scrap(Game game, float x, float y, float direction, float spin, float speed, int variations, int type) {
		// accelerates by speed in direction
		super(game, x, y, direction, speed);
		this.variations = variations;
		this.type = type;
		setSolid(false);
		angle = direction;
		rotSpeed = 720f * (spin - .5f);
		curVar = ranGen.nextInt(variations);
	}

	public int getType() {
		return type;
	}

	public int getVariation() {
		return curVar;
	}

	public float getPercentLeft() {
		return deathTimer.getPercentLeft();
	}

	@Override
	public void move(float delta) {
		if (deathTimer.step(delta))
			die();
		if (aniTimer != null && aniTimer.step(delta))
			curVar = (curVar + 1) % variations;
		angle += rotSpeed * delta;
		CalcModule.deccelerate(this, 4f * delta);
		super.move(delta);
	}
}
