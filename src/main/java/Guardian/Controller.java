package Guardian;

/**
 * Controllers are notified by the ControlController
 * when they gain or lose control.
 *
 */
public interface Controller {

	/**
	 * Called when this controller loses control.
	 */
	public void loseControl();

	/**
	 * Called when this controller gains control.
	 */
	public void gainControl();

}
