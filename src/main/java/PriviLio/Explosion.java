/*
 * Draws a ring centred on a fixed point that expands over a set time, or shrinks when invert is
 * set. The timer's fraction of time left drives the radius, the line width and the opacity, so the
 * ring grows or shrinks while it thins and fades. move advances the timer and removes the object
 * once the timer expires.
 */
package PriviLio;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A single expanding circle visual effect.
 *
 */
public class Explosion extends SimpleGameObject {

    protected Color color;
    protected float width;
    private ActionTimer deathTimer;
    protected final boolean invert;
    private float minSize;
    private float maxSize;

    public Explosion(Game game, float posX, float posY, float maxSize, float time, Color c, boolean invert) {
        super(game);

        this.setSolid(false);
        this.width = 2.5f;
        this.size = 0.05f;
        this.minSize = 0;

        this.maxSize = maxSize;
        // The radius never drops below 15% of maxSize, so even the first frame draws a visible
        // ring.
        this.minSize = 0.15f * maxSize;
        this.setPos(posX, posY);
        this.color = c;
        this.drawDepth = 0.8f;
        this.deathTimer = new ActionTimer(time, false);
        this.invert = invert;
    }

    /**
     * @return The line width of the current explosion.
     */
    public float getLineWidth() {
        return width * this.getPercentLeft();
    }

    /**
     * @return The color of the current explosion.
     */
    public Color getColor() {
        return color;
    }

    @Override
    public float getSize() {
        if (invert) {
            return minSize + (maxSize - minSize) * getPercentLeft();
        }
        // With p as the fraction of time left, maxSize 2 gives minSize 0.3. At p = 0.5 the radius
        // is 0.3 + 1.7 × 0.5 = 1.15, and it grows toward 2 as p falls.
        return minSize + (maxSize - minSize) * (1 - getPercentLeft());
    }

    /**
     * @return The percentage of time left until this explosion disappears.
     */
    public float getPercentLeft() {
        return this.deathTimer.getPercentLeft();
    }

    @Override
    public void move(float delta) {
        this.deathTimer.step(delta);

        if (this.deathTimer.isExpired()) {
            die();
        }
    }

    @Override
    public boolean isDrawDefaultSupported() {
        return true;
    }

    @Override
    public void drawDefault(Graphics2D grp, int width, int height, View v) {
        float size = getSize();
        // The top-left corner is the centre minus the radius in pixels, shifted one more pixel.
        int x = GameDrawer.posToIntX(v.relativeX(getX()), width) - GameDrawer.posToIntX(size / v.getWidth(), width) - 1;
        int y = GameDrawer.posToIntY(v.relativeY(getY()), height) - GameDrawer.posToIntY(size / v.getHeight(), height) - 1;
        int w = GameDrawer.posToIntX(2 * size / v.getWidth(), width);
        int h = GameDrawer.posToIntY(2 * size / v.getHeight(), height);

        // The composite and stroke are saved here and restored after drawing, so later drawers
        // keep their own settings.
        Composite com = grp.getComposite();
        Stroke str = grp.getStroke();
        grp.setStroke(new BasicStroke(this.getLineWidth()));
        grp.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.getPercentLeft()));
        grp.setColor(getColor());
        grp.drawOval(x, y, w, h);
        grp.setComposite(com);
        grp.setStroke(str);
    }
}
