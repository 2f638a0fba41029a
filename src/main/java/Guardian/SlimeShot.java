/*
 * A shot that moves through the AbstractShot base, is drawn by the first shot drawer, and dies
 * when it leaves the view. After clamping its position to the bounds, it hits Crate and PlayerShip
 * objects. Hitting any living object deals 0.03 damage. Every kill spawns a translucent green
 * explosion at the shot's final position.
 */
package Guardian;

import PriviLio.AdvancedObjectDrawer;
import PriviLio.Explosion;
import PriviLio.GameObject;
import PriviLio.LivingGameObject;
import PriviLio.ObjectDrawer;
import PriviLio.PointFloat;
import PriviLio.View;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Collection;

public class SlimeShot
 extends AbstractShot
{
	private final AdvancedObjectDrawer drawer;
	
	public
	SlimeShot(GuardianGame ga, PointFloat position, float angle, float velocity)
	{
		super(ga, position, angle, velocity, .5f);
		
		this.angle = angle;
		size = .015f;
		drawDepth = 0.8f;
		
		drawer = ga.getGameDrawer().shotDrawers[0];
		
		checksCollision = true;
	}
	

	public ObjectDrawer getDrawer() {return drawer;}
	
	public void
	move(float time)
	{
		super.move(time);
		
		// The position is clamped before kill so the explosion appears on the edge of the view,
		// not outside it.
		if ( !ga.getBounds().isPointInView(getX(), getY()) )
		{
			setX(ga.getBounds().boundX(getX()));
			setY(ga.getBounds().boundY(getY()));
			kill();
		}
	}
	
	public Collection<Class>
	getCollisionClasses()
	{
		return Arrays.asList(
			Crate.class, PlayerShip.class
		);
	}
	
	public void
	collision(GameObject g)
	{
		// Guards against a second hit in the same frame after the shot has already died.
		if ( isDead() )
		 return;
		
		
		if (g instanceof LivingGameObject)
		{
			LivingGameObject lObj = (LivingGameObject)g;
			
			// Only LivingGameObject targets take damage and end the shot, so an object without
			// life is passed through.
			lObj.takeDamage(this, 0.03f);
			
			kill();
		}
	}
	
	public void
	kill()
	{
		super.kill();
		
		// Green at alpha 0.5 with the float constructor gives a half-transparent burst.
		Color color = new Color(0, 1, 0, 0.5f);
		ga.addObject(new Explosion(ga, getX(), getY(), 
		 0.05f, 0.25f, color, false));
	}
	
	public void
	drawDefault(Graphics2D g2d, int dx, int dy, View view)
	{
		drawer.setScale(0.75f);
		// Scale and alpha are set on the shared drawer just before each draw, since other shots
		// use the same instance.
		drawer.setAlpha(1, .05f);
		
		super.drawDefault(g2d, dx, dy, view);
	}

}
