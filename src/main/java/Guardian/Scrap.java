/*
 * Solid debris pieces that stop dead when they hit a Crate, except for one object set through
 * ignoreCollision.
 */
package Guardian;

import PriviLio.Game;
import PriviLio.GameObject;

import java.util.LinkedList;

public class Scrap
 extends PriviLio.Scrap
{
	private GameObject ignoreThis = null;
	
	public Scrap(Game game, float x, float y, float direction, 
	    float spin, float speed, int variations, int type)
	{
		super(game, x, y, direction, spin, speed, variations,
			type);
		
		checksCollision = true;
		size = .02f;
		
		setSolid(true);
	}
	
	public void
	ignoreCollision(GameObject g)
	{
		ignoreThis = g;
	}
	
	public LinkedList<Class>
	getCollisionClasses()
	{
		LinkedList<Class> classes = new LinkedList();
		
		classes.add(Crate.class);
		
		return classes;
	}
	
	public void
	collision(GameObject g)
	{
		// Lets debris pass through the single ignored object, such as whatever spawned it.
		if ( g == ignoreThis )
		 return;
		
		moveFreeOfObject(g);
		setVel(0, 0);
		rotSpeed = 0;
		
		// Clearing the animation timer freezes the sprite on its current frame.
		aniTimer = null;
	}
}
