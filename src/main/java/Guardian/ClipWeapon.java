package Guardian;

import PriviLio.LockedActionTimer;

/**
 * A clip weapon only has a finite amount of ammo.
 * Once the ammo cycles through, it must be reloaded.
 * <p>
 * Clip weapons, like all weapon classes,
 * connect a shot type with a firing rate.
 * <p>
 * Clips are characterized by a value
 * known as their reload time, and 
 * support a max clip number.
 * <p>
 * Here we use a simple weapon constraint model:
 * we have a min delay, a reload value, as well
 * as a clip size.
 *
 */
public class ClipWeapon implements WeaponClip {
	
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
	 * This timer must expire before the clip 
	 * can be fired again.
	 */
	protected LockedActionTimer clipTimer;
	
	/**
	 * The time it takes to refill the whole clip.
	 */
	protected final float reloadTime;
	/**
	 * The delay time between shots.
	 */
	protected final float shotDelay;
	
	public ClipWeapon(int startClip, int maxClipSize, float delayTime, float totalReloadTime) {
		this.maxClip = maxClipSize;
		clipLeft = startClip;
		reloadTime = totalReloadTime;
		shotDelay = delayTime;
		// A startClip of zero or less begins empty and starts reloading at once.
		if(clipLeft <= 0) {
			startReload();
		}
	}
	
	public void step(float elapsed) {
		if(clipTimer != null) {
			if(clipTimer.step(elapsed)) {
				// The whole clip is refilled at once when the timer expires, not shot by shot.
				clipLeft = maxClip;
				clipTimer = null;
			}
		}
		if(delayTimer != null) {
			if(delayTimer.step(elapsed)) {
				delayTimer = null;
			}
		}
	}
	
	/**
	 * Starts a reload.
	 * Initially, the clip is not reloading.
	 * Once it requests a reload, it cannot
	 * be interrupted until it finished 
	 * reloading.  Therefore,
	 * more than one reload timer cannot be running
	 * at once.
	 */
	protected void startReload() {
		// A reload starts only when clipLeft reaches 0, and firing is blocked until the refill, so
		// this guard never trips from fire().
		if(clipTimer == null) {
			clipTimer = new LockedActionTimer(reloadTime, false);
		}else throw new RuntimeException("Can't reload reloading weapon!");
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
		if(clipLeft <= 0) {
			startReload();
		}
	}

	
	/**
	 * Returns the percent left of the clip.
	 * While the clip is reloading,
	 * the PercentLeft value represents
	 * a percentage reloaded
	 */
	public float getPercentLeft() {
		// While reloading, this reports progress as 1 minus the timer's percent left, not the
		// empty clip.
		if(clipTimer != null)
			return 1f - clipTimer.getPercentLeft();
		return (float)clipLeft / maxClip;
	}
}
