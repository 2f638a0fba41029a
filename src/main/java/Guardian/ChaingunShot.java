/*
 * A chaingun bullet that lives for half a second, flies until it leaves the game bounds, and only
 * tests collisions against crates and drones. Leaving the bounds clamps it to the edge and kills
 * it. Hitting any living object deals a fixed 0.065 damage and kills it. Each kill spawns two
 * sparks at the shot's position.
 */
package Guardian;

import PriviLio.AdvancedObjectDrawer;
import PriviLio.GameObject;
import PriviLio.LivingGameObject;
import PriviLio.ObjectDrawer;
import PriviLio.PointFloat;
import PriviLio.QuickSpark;
import PriviLio.View;

import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Collection;

/**
 * Represents a chain gun shot.
 *
 */
public class ChaingunShot extends AbstractShot  {

	final private AdvancedObjectDrawer drawer;
	
	public ChaingunShot(GuardianGame game, PointFloat pos, float ang, float leSpeed) {
		super(game, pos, ang, leSpeed, .5f);
		angle = ang;
		size = .015f;
		drawDepth = .8f;
		
		drawer = game.getGameDrawer().shotDrawers[0];
		checksCollision = true;
	}
	
	@Override
	public ObjectDrawer getDrawer() {
		return drawer;
	}
	
	@Override
	public void move(float elapsed) {
		super.move(elapsed);
		
		// The clamp comes before kill() so the sparks, which kill() places at getX and getY,
		// appear on the border rather than outside it.
		if(!ga.getBounds().isPointInView(getX(), getY())) {
			setX(ga.getBounds().boundX(getX()));
			setY(ga.getBounds().boundY(getY()));
			kill();
		}
	}
	

	@Override
	public Collection<Class> getCollisionClasses() {
		return Arrays.asList(new Class[] {
			Crate.class, Drone.class
		});
	}
	
	@Override
	public void collision(GameObject other) {
		// A shot that is already dead does nothing here, so one bullet cannot damage twice.
		if(isDead()) {
			return;
		}
		if(other instanceof LivingGameObject ) {
			final LivingGameObject livingEntity = (LivingGameObject)other;
			livingEntity.takeDamage(this, .065f);
			kill();
		}
	}
	
	@Override
	public void kill() {
		super.kill();

		for(int i = 0; i < 2; ++i) {
			QuickSpark spark = new QuickSpark(ga, getX(), getY(), .25f, 1f, ga.getBounds());
			spark.setSize(.03f);
			ga.addObject(spark);
		}
	}
	
	@Override
	public void drawDefault(Graphics2D g, int pixelWidth, int pixelHeight, View view) {
		
		// Every ChaingunShot uses the same shotDrawers[0] instance, so its scale and alpha are set
		// again on each draw.
		drawer.setScale(.75f);
		drawer.setAlpha(1f, .05f);
		super.drawDefault(g, pixelWidth, pixelHeight, view);
	}
}
