/*
 * Declares one operation, which fires a shot for a ship at a given angle.
 */
package Guardian;

public interface WeaponBarrel
{
	public void fireShot(GuardianGame ga, PlayerShip ship, float angle);
}
