/*
 * Tracks ammunition over time, reporting readiness, firing, and the fraction remaining.
 */
package Guardian;

public interface WeaponClip
{
	public void step(float time);
	
	public boolean isReadyToFire();
	
	public void fire();
	
	public float getPercentLeft();
}
