/*
 * Draws a sprite centred on an object, with an opacity that falls from 1 toward minAlpha as a
 * countdown runs. move advances the countdown, and every tenth call it clears updated. The next
 * drawObject then rebuilds the cached AlphaComposite, so the opacity changes in steps rather than
 * every frame.
 */
package PriviLio;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * ObjectDrawer with a 'fade out' effect. This class is deprecated.
 *
 */
@Deprecated
public class FadingObjectDrawer implements ObjectDrawer {

    Sprite spr;
    float speed;
    boolean updated = false;
    int skip = 0;
    int width, height;
    float minAlpha;
    Composite compo;
    ActionTimer fadeoutTimer;

    public FadingObjectDrawer(GameDrawer drawer, int spr, float time, float minAlpha) {
        this.spr = drawer.getSprite(spr);
        this.width = this.spr.getWidth();
        this.height = this.spr.getHeight();

        this.minAlpha = minAlpha;
        this.fadeoutTimer = new ActionTimer(time, false);
    }

    @Override
    public void drawObject(GameObject object, Graphics2D grp2d, int width, int height, View v) {
        if (!updated) {
            this.updateImage(width, height);
            updated = true;
        }
        if (grp2d instanceof Graphics2D) {
            Composite com = grp2d.getComposite();
            grp2d.setComposite(compo);


            // Subtracting half of the sprite's own width and height centres the image on the
            // object.
            int x = GameDrawer.posToIntX(v.relativeX(object.getX()), width) - GameDrawer.posToIntX(0.5f, this.width);
            int y = GameDrawer.posToIntY(v.relativeY(object.getY()), height) - GameDrawer.posToIntY(0.5f, this.height);
            grp2d.drawImage(spr.getImage(), x, y, null);
            grp2d.setComposite(com);
        }

        
    }

    private void updateImage(int width, int height) {
        // With minAlpha 0.2 and half the time left, the alpha is 0.2 + 0.8 × 0.5 = 0.6. Math.max
        // stops the value from going below zero, which AlphaComposite rejects.
        compo = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(minAlpha + (1f - minAlpha) * (fadeoutTimer.getTimeLeft() / fadeoutTimer.getStartTime()), 0));
    }

    @Override
    public void move(float delta) {

        fadeoutTimer.step(delta);

        //Refresh the alpha composite every 10 timesteps
        this.skip -= 1;
        // skip starts at 0, so the first move already forces a refresh.
        if (skip <= 0) {
            this.skip = 10;
            updated = false;
        }
    }
}
