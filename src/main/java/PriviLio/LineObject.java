/*
 * Draws a straight line segment that can follow other game objects and can remove itself after a
 * set lifetime. The start point is the origin object's position when an origin is set, otherwise
 * the line's own position. The end point is the target's position plus the offset when a target is
 * set, otherwise the start point plus the offset. Each move call advances the optional lifetime
 * timer and calls die once it expires. Drawing uses the line's colour and stroke width, then puts
 * the previous stroke back.
 */
package PriviLio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class LineObject extends SimpleGameObject {

  private float offsetX = 0f, offsetY = 0f;
  /**
   * A null origin or target selects the fallback position in the getters below, so either can be
   * left unset.
   */
  private GameObject origin, target = null;
  private Color color = Color.RED;
  /**
   * Stays null when a negative lifetime is given, and then move never kills the line.
   */
  private ActionTimer deathTimer;
  private int strokeWidth = 1;

  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public int getStrokeWidth() {
    return strokeWidth;
  }

  /**
   * Every public constructor chains here, so all lines are non-solid and visible, have a near-zero
   * size and use draw depth 0.75.
   */
  protected LineObject(Game game) {
    super(game);
    setSolid(false);
    setVisible(true);
    this.size = 0.001f;

    drawDepth = 0.75f;
  }

  public void setDrawDepth(float drawDepth) {
    this.drawDepth = drawDepth;
  }

  public LineObject(Game game, GameObject origin, float lifeTime,
      GameObject target) {
    this(game);

    // A negative lifeTime means the line has no timer and never expires; zero or more creates a
    // timer of that length.
    if (lifeTime >= 0)
      deathTimer = new ActionTimer(lifeTime, false);

    this.origin = origin;
    this.target = target;
  }

  public LineObject(Game game, GameObject origin, float lifeTime,
      float offsetX, float offsetY) {
    this(game);

    if (lifeTime >= 0)
      deathTimer = new ActionTimer(lifeTime, false);

    this.origin = origin;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public LineObject(Game game, GameObject origin, float lifeTime) {
    this(game);

    if (lifeTime >= 0)
      deathTimer = new ActionTimer(lifeTime, false);

    this.origin = origin;
  }

  public LineObject(Game game, float x, float y, float lifeTime,
      float offsetX, float offsetY) {
    this(game);

    if (lifeTime >= 0)
      deathTimer = new ActionTimer(lifeTime, false);

    setPos(x, y);
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  // use these methods to change the offsets of the line's end point
  public void setPointOffset(float newX, float newY) {
    offsetX = newX;
    offsetY = newY;
  }

  /**
   * The angle is in degrees. For example, angle 90 and dist 10 give an offset of about (0, 10).
   */
  public void setPolarOffset(float angle, float dist) {
    offsetX = (float) Math.cos(Math.toRadians(angle)) * dist;
    offsetY = (float) Math.sin(Math.toRadians(angle)) * dist;
  }

  public void setColor(Color c) {
    color = c;
  }

  public Color getColor() {
    return color;
  }

  @Override
  public float getX() {
    // the line starts at the origin object when there is one
    if(origin != null)
      return origin.getX();
    else
      return super.getX();
  }

  @Override
  public float getY() {
    if(origin != null)
      return origin.getY();
    else
      return super.getY();
  }

  // the end point is the target (or the start) shifted by the offset
  public float getEndX() {
    // For example, a target at (5, 5) with offset (1, 0) puts the end point at (6, 5).
    if (target != null)
      return target.getX() + offsetX;
    else
      return getX() + offsetX;
  }

  public float getEndY() {
    if (target != null)
      return target.getY() + offsetY;
    else
      return getY() + offsetY;
  }

  @Override
  public void move(float mod) {
    // Lines built with a negative lifetime have nothing to step, so move does nothing for them.
    if (deathTimer == null)
      return;

    deathTimer.step(mod);
    if (deathTimer.isExpired())
      die();
  }

  @Override
  public void drawDefault(Graphics2D g, int xpix, int ypix, View view) {
    g.setColor(getColor());
    // The current stroke is saved and put back at the end, so later drawing on the shared
    // Graphics2D keeps its own width.
    Stroke s = g.getStroke();
    g.setStroke(new BasicStroke(getStrokeWidth()));
    // GameDrawer converts the world coordinates of both ends into pixel coordinates for the view.
    g.drawLine(
        GameDrawer.xToDrawDomain(view, getX(), xpix) - 1,
        GameDrawer.yToDrawDomain(view, getY(), ypix) - 1,
        GameDrawer.xToDrawDomain(view, getEndX(), xpix),
        GameDrawer.yToDrawDomain(view, getEndY(), ypix));
    g.setStroke(s);
  }

}
