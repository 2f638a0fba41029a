package Guardian;

import PriviLio.PointFloat;
import PriviLio.RandomGenerator;

/**
 * A chaingun fires two bullets per trigger pull at a relatively high speed.
 * The chain gun is a full auto weapon.
 *
 */
public class ChaingunWeapon implements WeaponModule {

	/**
	 * The chain gun can only fire a certain amount of shots per clip.
	 */
	private final int clipSize = 25;
	/**
	 * The time it takes for the clip to be replaced.
	 * The clip has distinct rebuilds, and only allows
	 * firing again after it has fully rebuilt.
	 */
	private final float reloadTime = .1f;
	
	/**
	 * The clip starts at 0 shots, so the constructor begins a reload and nothing fires for the
	 * first .1 seconds.
	 */
	private final WeaponClip clip = new ClipWeapon(0, clipSize, .1f, reloadTime);

	private final WeaponBarrel barrels[] = {
			new ChaingunBarrel(PlayerShip.Slots.LEFT_GUN), 
			new ChaingunBarrel(PlayerShip.Slots.RIGHT_GUN)
	};

	
	private final RandomGenerator ranGen = new RandomGenerator();

	@Override
	public boolean hasSight() {
		return true;
	}

	@Override
	public void step(float elapsed) {
		clip.step(elapsed);
	}
	
	@Override
	public void requestFire(GuardianGame game, PlayerShip source, float angle) {
		if(!clip.isReadyToFire())
			return;
		
		// Both barrels fire on one clip.fire(), so a 25-shot clip gives 50 bullets.
		for(WeaponBarrel barrel : barrels) {
			barrel.fireShot(game, source, angle);
		}
		// Queued once per trigger pull. The manager also plays it at most once per frame.
		game.getSoundManager().playSound(SoundManager.chaingunSound);
		
		clip.fire();
	}
	
	protected class ChaingunBarrel implements WeaponBarrel {
		
		private final PlayerShip.Slots slot;
		
		public ChaingunBarrel(PlayerShip.Slots barrelSlot) {
			slot = barrelSlot;
		}
		
		@Override
		public void fireShot(GuardianGame game, PlayerShip source, float angle) {
			// Each bullet gets its own speed in [2, 2.25] and an angle spread in [-5, 5].
			float leSpeed = ranGen.nextFloat(2f, 2.25f);
			final float spread = ranGen.nextFloat(-5f, 5f);
			PointFloat loc = slot.getPosition(source);
			
			game.addObject(new ChaingunShot(game, loc, angle + spread, leSpeed));
		}
	}
}
