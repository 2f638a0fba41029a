package PriviLio;

import java.awt.event.KeyEvent;

/** A display, which is used for displaying text or an image and
 *  remove that image and execute some action afterwards.
 */
public class ImageDisplay extends SimpleGameObject
{
	private GameObject nextObject;
	private KeyMonitor kMon;
	
	public ImageDisplay(Game g, KeyMonitor km, int img, GameObject go, float x, float y)
	{
		super(g, x, y);
		
		setSolid(false);
		setVisible(true);
		
		// Drawn above the objects that the depth comparator sorts lower.
		drawDepth = 1.0f;
		kMon = km;
		drawer = new SimpleObjectDrawer(g.getGameDrawer(), img);
		
		nextObject = go;
	}
	
	@Override
	public void move(float delta)
	{
		if(kMon.isKeyPressed(KeyEvent.VK_SPACE))
		{
			// Consumed so that one press fires once. The key stays blocked until it is released.
			kMon.consumeKeyPress(KeyEvent.VK_SPACE);
			fire();
		}
	}

	
	public void fire()
	{
		// This display is marked dead before the next object joins the game.
		die();
		ga.addObject(nextObject);
	}
}
