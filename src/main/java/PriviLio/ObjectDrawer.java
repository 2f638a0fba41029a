/*
 * Draws a game object into a view's pixel area and steps its own animation.
 */
package PriviLio;

import java.awt.Graphics2D;

public interface ObjectDrawer {

	public void drawObject(GameObject obj, Graphics2D g, int xpix, int ypix, View view);

	public void move(float mod);
}
