package PriviLio;

/**
 * A timer stepped by its owner, see {@link AbstractTimer}.
 */
public class ActionTimer extends AbstractTimer {

	public ActionTimer(float life, boolean repeated) {
		super(life, repeated);
	}
}
