package Guardian;

/**
 * A WeaponModule is an object representing all mechanized parts of a weapon:
 *   Barrel, Clip, Other
 */
public interface WeaponModule
{
	/**
	 * Asks the module to fire from the ship; step advances its parts.
	 */
	public void requestFire(GuardianGame ga, PlayerShip ship, float angle);
	
	public void step(float time);
	
	public boolean hasSight();
}
