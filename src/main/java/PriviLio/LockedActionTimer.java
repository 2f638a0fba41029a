/*
 * A timer type that adds nothing to AbstractTimer beyond its constructor.
 */
package PriviLio;

public class LockedActionTimer extends AbstractTimer {

	public LockedActionTimer(float life, boolean repeated) {
		super(life, repeated);
	}
}
