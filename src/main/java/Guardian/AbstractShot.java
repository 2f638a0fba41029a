package Guardian;

import PriviLio.ActionTimer;
import PriviLio.DefaultGameObject;
import PriviLio.PointFloat;

/**
 * Basic logic for a shot.  Initializes visibility, solidity and drawDepth, and automatically
 * moves objects.  If it doesn't remove itself, the shot will "die" after 
 * lifetime seconds.
 *
 */
public class AbstractShot extends DefaultGameObject {

	/**
	 * The game this shot is a part of.
	 */
	final protected GuardianGame ga;
	/**
	 * The controls automatic destruction of this shot.
	 */
	final protected ActionTimer deathTimer;
	
	/**
	 * Creates a default shot with the given position, angle, and leSpeed.  If
	 * lifetime is greater than 0, the shot will disappear after 
	 * lifetime seconds.
	 */
	public AbstractShot(GuardianGame game, PointFloat pos, float angle, float leSpeed, float lifetime) {
		super(game, pos, angle, leSpeed);
		this.ga = game;
		setVisible(true);
		setSolid(true);
		drawDepth = .5f;
		// A lifetime of zero or less creates no timer, so the shot only goes away when something
		// else removes it.
		deathTimer = lifetime > 0 ? new ActionTimer(lifetime, false) : null;
	}
	
	/**
	 * Increments a death timer.
	 * If the death timer is ready to go off, this object will die.
	 */
	@Override
	public void move(float moveTime) {
		super.move(moveTime);
			
		// The death check runs after the move, so the shot still travels during its final step.
		if(deathTimer != null && deathTimer.step(moveTime))
			die();
	}
}
