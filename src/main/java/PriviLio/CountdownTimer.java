package PriviLio;

/**
 * This class counts down some amount of time, and at the end fires an event.
 * Subclasses override fire() to act when the time runs out.
 **/
public class CountdownTimer extends SimpleGameObject {
	
	private ActionTimer deathTimer;
	private String text;
	private boolean displayTime;
	
	public CountdownTimer(Game game, String text, float time, boolean showTime) {
		super(game);
		setSolid(false);
		setPos(0.5f,0.5f);
		this.text=text;
		displayTime=showTime;
		drawDepth=1;
		deathTimer = new ActionTimer(time, false);
	}
	
	/**
	 * fire runs once, before die, on the step where the timer expires.
	 */
	@Override
	public void move(float delta) {
		deathTimer.step(delta);
		if(deathTimer.isExpired()) {
			fire();
			die();
		}
	}
	
	protected void fire() {
		
	}
	
	@Override
	public String toString() {
		if(displayTime) {
			// Remaining time is truncated toward zero.
			return text+" "+(int)deathTimer.getTimeLeft();
		}
		else {
			return text;
		}
	}
}
