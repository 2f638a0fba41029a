package Guardian;

import PriviLio.LockedActionTimer;

import java.util.LinkedList;

/**
 * A barrel weapon only has a finite amount of ammo.
 * Each fired shot starts its own reload timer, which
 * returns one shot to the clip when it expires.
 * <p>
 * We can create a barrel weapon with a set of barrels
 * firing one after another.  In that case, or in cases
 * where a single gun is "very fast", the delay time is
 * very short.
 *
 */
public class BarrelWeapon implements WeaponClip {
	
	/**
	 * The maximum clip size for this weapon.
	 */
	protected final int maxClip;
	/**
	 * The current number of shots left in the clip.
	 */
	protected int clipLeft;
	
	/**
	 * A delay timer has to expire before the weapon
	 * can fire again.
	 */
	protected LockedActionTimer delayTimer;
	/**
	 * This list stores recharging.
	 * The purpose is to recharge constrained barrels.
	 */
	protected LinkedList<LockedActionTimer> reloadTimers = new LinkedList<LockedActionTimer>();
	
	/**
	 * The total reload time is the reload time we
	 * reserve for all shots fired in the recharging
	 * period.
	 * For example,
	 * if we had 4 barrels, each taking
	 * .5 seconds to fire, and a total reload time
	 * of 2 seconds, then we would have a 
	 * delay time of .5 and 4 reloading periods
	 * which last 2 seconds each.  We add one reload
	 * period per shot.
	 */
	protected final float reloadTime;
	/**
	 * The default delay time between shots.
	 * Each barrel sets the delay, obeyed across
	 * all barrels.
	 */
	protected final float shotDelay;
	
	public BarrelWeapon(int maxClipSize, float delayTime, float totalReloadTime) {
		this.maxClip = maxClipSize;
		clipLeft = maxClipSize;
		reloadTime = totalReloadTime;
		shotDelay = delayTime;
	}
	
	public void step(float elapsed) {
		// Expired timers are collected and removed after the loop. Removing inside the for-each
		// would throw ConcurrentModificationException.
		LinkedList<LockedActionTimer> ready = null;
		if(reloadTimers.size() != 0){
			for(LockedActionTimer timer : reloadTimers) {
				if(timer.step(elapsed)) {
					// Each expired timer restores one shot, and several can expire in the same
					// step.
					++clipLeft;
					if(ready == null)
						ready = new LinkedList<LockedActionTimer>();
					ready.add(timer);
				}
			}
		}
		if(ready != null && ready.size() != 0) {
			for(LockedActionTimer timer : ready) {
				reloadTimers.remove(timer);
			}
		}
		if(delayTimer != null) {
			if(delayTimer.step(elapsed)) {
				// A null delayTimer means no delay is pending.
				delayTimer = null;
			}
		}
	}
	
	/**
	 * Starts a reload period for one shot.
	 */
	protected void startReload() {
		// One timer per shot, all running in parallel. Four shots fired with a reload time of 2
		// each come back about 2 seconds after they were fired.
		reloadTimers.add(new LockedActionTimer(reloadTime, false));
	}
	
	/**
	 * Returns true if there is ammo left and the shot delay has expired.
	 */
	@Override
	public boolean isReadyToFire() {
		return clipLeft > 0 && delayTimer == null;
	}
	
	/**
	 * Fires a shot right now.
	 */
	@Override
	public void fire() {
		if(!isReadyToFire())
			throw new RuntimeException("Tried to fire empty weapon!");
		delayTimer = new LockedActionTimer(shotDelay, false);
		--clipLeft;
		startReload();
	}

	
	@Override
	public float getPercentLeft() {
		// A maxClip of 0 gives NaN or Infinity.
		return (float)clipLeft / maxClip;
	}
}
