/*
 * Draws a game object as a single sprite image at the object's view-relative position. The
 * constructor either shares the sprite's own image or copies it into a new compatible image of the
 * requested quality, and drawObject blits that image each frame.
 */
package PriviLio;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * This class is an efficient default-object
 * drawer that just draws a single image.
 * 
 */
public class SimpleObjectDrawer
implements ObjectDrawer {
    Sprite spr;
    int quality;
    Image dbImage;
    int width, height;
    protected boolean flush = false;
    
    public SimpleObjectDrawer(
            final GameDrawer gameDrawer,
            final int spriteIndex, final int quality
    ) {
        spr = gameDrawer.getSprite(spriteIndex);
        width = spr.getWidth();
        height = spr.getHeight();
        // A quality equal to the sprite's transparency, or -1, keeps the sprite's own image, so no
        // copy is made.
        if (quality == spr.getTransparency()) {
            this.quality = quality;
            dbImage = spr.getImage();
            flush = false;
        } else if (quality == -1) {
            this.quality = spr.getTransparency();
            dbImage = spr.getImage();
            flush = false;
        } else {
            this.quality = quality;
            dbImage = gameDrawer.createCompatibleImageAdv(width, height, quality);
            Graphics g = dbImage.getGraphics();
            g.drawImage(spr.getImage(), 0, 0, null);
            g.dispose();
            // Only the copied image is owned here, so finalize flushes it and never the sprite's
            // shared image.
            flush = true;
        }
    }
    public SimpleObjectDrawer(final GameDrawer gameDrawer, final int spriteIndex) {
        this(gameDrawer, spriteIndex, -1);
    }
    
    @Override
    protected void finalize() throws Throwable {
        if (flush) dbImage.flush();
        super.finalize();
    }
    
    public void move(final float delta) {
    }
    
    public void drawObject(
            final GameObject go, final Graphics2D g, final int width, final int height, final View v
    ) {
        int x = GameDrawer.posToIntX(v.relativeX(go.getX()), width);
        // Shifts the position by the pixel offset of 0.5 across the image's own width, and
        // likewise its height below.
        x -= GameDrawer.posToIntX(0.5f, this.width);
        int y = GameDrawer.posToIntY(v.relativeY(go.getY()), height);
        y -= GameDrawer.posToIntY(0.5f, this.height);
        g.drawImage(dbImage, x, y, null);
    }
}
