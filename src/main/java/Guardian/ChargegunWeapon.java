package Guardian;

import PriviLio.ActionTimer;
import PriviLio.CalcModule;
import PriviLio.GameObject;
import PriviLio.LivingGameObject;
import PriviLio.PointFloat;
import PriviLio.RandomGenerator;

import java.util.Collections;
import java.util.LinkedList;

/**
 * The chargegun fires electric shots.
 * <p>
 * When the chargegun is fired, living objects
 * within a certain range and angle of the player
 * are hit with lightning, up to a set number
 * of targets.
 * <p>
 * The chargegun is not a sight weapon.
 *
 */
public class ChargegunWeapon implements WeaponModule {

	/**
	 * The chargegun can only fire a certain amount of shots per clip.
	 */
	private final int clipSize = 25;
	/**
	 * The time it takes for the clip to be replaced.
	 * The clip has distinct rebuilds, and only allows
	 * firing again after it has fully rebuilt.
	 */
	private final float reloadTime = .15f;
	/**
	 * The delay between shots.
	 */
	private final float delayTime = .15f;
	
	/**
	 * The clip starts empty, so the first shot waits out the .15 second reload.
	 */
	private final WeaponClip clip = new ClipWeapon(0, clipSize, delayTime, reloadTime);
	
	private ActionTimer soundDelayTimer;

	/**
	 * The maximum distance that lightning can fire
	 * away from the player.
	 */
	private static final float MAX_DIST = .25f;

	/**
	 * The maximum number of targets to hit.
	 */
	private final static int MAX_TARGETS = 3;

	private final WeaponBarrel barrels[] = {
			new ChargegunBarrel(PlayerShip.Slots.CENTER), 
	};
	
	private final RandomGenerator ranGen = new RandomGenerator();

	@Override
	public boolean hasSight() {
		return false;
	}

	@Override
	public void step(float elapsed) {
		// This timer limits the electric sound to at most once per .25 seconds, while shots can
		// come every .15 seconds.
		if(soundDelayTimer != null) {
			if(soundDelayTimer.step(elapsed))
				soundDelayTimer = null;
		}
		clip.step(elapsed);
	}
	
	@Override
	public void requestFire(GuardianGame game, PlayerShip source, float angle) {
		if(!clip.isReadyToFire())
			return;
		
		for(WeaponBarrel barrel : barrels) {
			barrel.fireShot(game, source, angle);
		}
		
		clip.fire();
	}
	
	/**
	 * Damage is applied directly to the targets;
	 * the lightning objects are only visual.
	 */
	protected class ChargegunBarrel implements WeaponBarrel {
		
		private final PlayerShip.Slots slot;
		
		public ChargegunBarrel(PlayerShip.Slots barrelSlot) {
			slot = barrelSlot;
		}
		
		@Override
		public void fireShot(GuardianGame game, PlayerShip source, float ang) {
			final float leSpeed = ranGen.nextFloat(2f, 2.25f);
			final float offset = ranGen.nextFloat(-3f, 3f);
			
			final LinkedList<LivingGameObject> validTargets = new LinkedList<LivingGameObject>();
			//Find all living objects within range of the barrel.
			for(GameObject thing : game.getClassContainer(LivingGameObject.class).getList()) {
				//Some common tests...
				final PointFloat loc = slot.getPosition(source);
				// Skips the firing ship and anything farther than MAX_DIST from the barrel
				// position.
				if(thing == source || thing.getPos().distToPoint(loc) > MAX_DIST)
					continue;
				//Only hit stuff within a certain angle
				//of the ship's heading.
				final float pointAngle = source.getPos().angleToPoint(thing.getPos());
				if(Math.abs(CalcModule.relativeAngle(source.getAngle(), pointAngle)) > 35)
					continue;
				validTargets.add((LivingGameObject)thing);
			}
			//Pick a select number of targets from the list of valid targets.
			Collections.shuffle(validTargets);
			// loops never exceeds the list size, so remove() cannot throw NoSuchElementException.
			final int loops = Math.min(validTargets.size(), MAX_TARGETS);
			boolean didDamage = false;
			for(int i = 0; i < loops; ++i) {
				final LivingGameObject target = validTargets.remove();
				if(target == null)
					break;
				target.takeDamage(source, 0.1f);
				final Lightning bolt = new Lightning(game, source, target, reloadTime);
				final PointFloat endOffset = target.getRandomPoint();
				// The bolt ends halfway toward a random point on the target. A point .04 right of
				// centre gives an offset of .02.
				float offsetx = (endOffset.getX() - target.getX()) / 2f;
				float offsety = (endOffset.getY() - target.getY()) / 2f;
				bolt.setEndOffset(new PointFloat(offsetx, offsety));
				game.addObject(bolt);
				didDamage = true;
			}
			// The sound plays only if at least one target was hit.
			if(didDamage && soundDelayTimer == null) {
				game.getSoundManager().playSound(SoundManager.electricSound);
				soundDelayTimer = new ActionTimer(.25f, false);
			}
		}
	}
}
