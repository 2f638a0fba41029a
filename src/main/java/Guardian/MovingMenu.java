/*
 * A base for menus that slide across the view: it starts at LEFT, moves toward CENTER after
 * gainControl and toward RIGHT after loseControl. spawn registers it with the game's controller
 * and cleanup unregisters it, so the two calls must pair.
 */
package Guardian;

import PriviLio.CalcModule;
import PriviLio.DefaultGameObject;
import PriviLio.PointFloat;

public abstract class MovingMenu extends DefaultGameObject implements Controller {
	private static final float FADE_IN_SPEED = 5.0f;
	
	private static final PointFloat LEFT = new PointFloat(-0.5f, 0.5f);
	
	private static final PointFloat RIGHT = new PointFloat(1.5f, 0.5f);
	
	private static final PointFloat CENTER = new PointFloat(0.5f, 0.5f);
	
	private static final PointFloat SPAWN_POS = LEFT;
	
	private static final PointFloat EXIT_POS = RIGHT;
	
	protected final GuardianGame ga;
	
	private PointFloat targetDest = SPAWN_POS;
	
	public MovingMenu(GuardianGame ga) {
		super(ga);
		this.ga = ga;
		this.setVisible(true);
		this.setSolid(false);
		this.drawDepth = 1.5f;
		// Created dead, so it takes part in the game only after spawn.
		this.dead = true;
	}
	
	@Override
	public void spawn() {
		super.spawn();
		// Resets the target on every spawn so a respawned menu slides in again from the left.
		targetDest = SPAWN_POS;
		this.setPos(targetDest);
		ga.getController().addController(this);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		ga.requestRedraw();
		ga.getController().removeController(this);
	}
	
	public void gainControl() {
		targetDest = CENTER;
	}

	public void loseControl() {
		targetDest = RIGHT;
	}
	
	@Override
	public void move(float deltaTime) {
		// A redraw is requested both before and after the step, so the old and new positions are
		// both repainted; the step length is 5 × deltaTime, for example 0.5 when deltaTime is 0.1.
		if (ga.getBounds().isObjectVisible(this)) ga.requestRedraw();
		super.move(deltaTime);
		CalcModule.stepTowardsPoint(this, targetDest, FADE_IN_SPEED*deltaTime);
		if (ga.getBounds().isObjectVisible(this)) ga.requestRedraw();
	}
}
