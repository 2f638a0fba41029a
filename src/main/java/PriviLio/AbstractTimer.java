package PriviLio;

/**
 * Counts a life time down. step returns true on the step that expires the timer; a repeated
 * timer that has expired starts over on its next step. simpleStep only counts down, leaving the
 * restart to the caller (see SimpleGameObject.checkTimers).
 */
public abstract class AbstractTimer {
	private float startTime;
	private float timeLeft;
	private final boolean repeated;
	private boolean expired = false;

	public AbstractTimer(float life, boolean repeated) {
		this.repeated = repeated;
		resetTime(life);
	}

	/** Counts down and returns true on the step that expires the timer. */
	public boolean step(float delta) {
		if (expired) {
			if (!repeated)
				return false;
			restartTimer();
		}
		simpleStep(delta);
		return expired;
	}

	/** Only counts down; an expired timer stays expired. */
	public void simpleStep(float delta) {
		timeLeft -= delta;
		if (timeLeft <= 0)
			expired = true;
	}

	public void restartTimer() {
		timeLeft = startTime;
		expired = false;
	}

	/** Sets a new start time and starts over. */
	public void resetTime(float life) {
		startTime = life;
		restartTimer();
	}

	/** Called by SimpleGameObject.checkTimers when the timer expires; does nothing here. */
	public void action() {
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public float getTimeLeft() {
		return timeLeft;
	}

	public float getStartTime() {
		return startTime;
	}

	/** Time left over start time, within 0..1. */
	public float getPercentLeft() {
		return Math.min(Math.max(timeLeft / startTime, 0), 1);
	}
}
