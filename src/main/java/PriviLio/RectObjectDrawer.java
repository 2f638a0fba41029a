/*
 * Draws a rectangle of fixed world size and colour centred on the object's position, either filled
 * or outlined.
 */
package PriviLio;

import java.awt.Color;
import java.awt.Graphics2D;

public class RectObjectDrawer implements ObjectDrawer {

  protected float width, height;
  protected Color c;
  protected boolean fill;

  public RectObjectDrawer(Color c, float width, float height, boolean fill) {
    this.c = c;
    this.width = width;
    this.height = height;
    this.fill = fill;
  }

  @Override
  public void drawObject(GameObject obj, Graphics2D g, int xpix, int ypix,
      View view) {
    g.setColor(c);

    // Sizes are kept at one pixel or more, so very small rectangles still show.
    int widPix = GameDrawer.posToIntX(this.width, xpix);
    if (widPix < 1)
      widPix = 1;
    int heiPix = GameDrawer.posToIntY(this.height, ypix);
    if (heiPix < 1)
      heiPix = 1;

    // relativeX converts to view coordinates, and subtracting half the width centres the rectangle
    // on the object.
    int leftPix = GameDrawer.posToIntX(view.relativeX(obj.getX()), xpix) - widPix / 2;
    int topPix = GameDrawer.posToIntY(view.relativeY(obj.getY()), ypix) - heiPix / 2;
    if (fill) {
      g.fillRect(leftPix, topPix, widPix, heiPix);
    } else {
      g.drawRect(leftPix, topPix, widPix, heiPix);
    }
  }

  @Override
  public void move(float mod) {
    // no movements needed
  }

}
