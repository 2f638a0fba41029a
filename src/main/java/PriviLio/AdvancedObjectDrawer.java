/*
 * Draws a sprite centred on a game object through a chain of ImageCreator objects that produce
 * scaled and rotated copies. firstBuffer is the outermost creator and is asked for an image by
 * scale, angle and their precisions. The Sprite-based RS chain wraps scaling in rotation, and the
 * Sprite-based SR chain wraps rotation in scaling. The versions that take a base add one layer
 * over it. Drawing can swap in a Composite, such as the alpha from setAlpha, and restores the old
 * one afterwards.
 */
package PriviLio;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Transparency;

public class AdvancedObjectDrawer implements ObjectDrawer {
	private float anglePrecision = 3;
	private float scalePrecision = 0.03f;
	private float maxAngle = 360.0f;
	
	private float alpha = 1.0f;
	private Composite composite = null;
	
	private boolean bufferDebug = false;
	
	private ImageCreator firstBuffer;
	private ImageCreator secondBuffer;
	
	private float scale = 1.0f;
	private boolean relativeAngle = false;
	
	/**
	 * Uses 15 rotation steps and 15 scale steps.
	 */
	public AdvancedObjectDrawer(GameDrawer drawer, int spriteId, float anglePrecision) {
		Sprite spr = drawer.getSprite(spriteId);
		this.anglePrecision = anglePrecision;
		createRSImageCreator(spr, 15, 15, drawer);
	}
	
	/**
	 * Uses one rotation step and one scale step, with the default precisions.
	 */
	public AdvancedObjectDrawer(GameDrawer drawer, int spriteId) {
		createRSImageCreator(drawer.getSprite(spriteId), 1, 1, drawer);
	}
	
	public AdvancedObjectDrawer(GameDrawer drawer, int spriteId, float anglePrecision, float scalePrecision, int rotationSteps, int scaleSteps, boolean relativeAngle) {
		this(drawer, drawer.getSprite(spriteId), anglePrecision, scalePrecision, rotationSteps, scaleSteps, relativeAngle);
	}
	
	public AdvancedObjectDrawer(GameDrawer drawer, Sprite sprite, float anglePrecision, float scalePrecision, int rotationSteps, int scaleSteps, boolean relativeAngle) {
		this.anglePrecision = anglePrecision;
		this.scalePrecision = scalePrecision;

		createRSImageCreator(sprite, rotationSteps, scaleSteps, drawer);
		
		this.relativeAngle = relativeAngle;
	}
	
	/**
	 * Adds only a scaling layer of 15 steps on top of base.
	 */
	public AdvancedObjectDrawer(GameDrawer drawer, ImageCreator base, float anglePrecision) {
		this.anglePrecision = anglePrecision;
		createRSImageCreator(15, base, drawer);
	}
	
	public void useRelativeAngle(boolean relative) {
		relativeAngle = relative;
	}
	
	public void setScalePrecision(float scalePrecision) {
		this.scalePrecision = scalePrecision;
	}
	
	public void setAnglePrecision(float anglePrecision) {
		this.anglePrecision = anglePrecision;
	}
	
	public void setBufferDebug(boolean bufferDebug) {
		this.bufferDebug = bufferDebug;
	}
	
	public void setMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}
	
	public void setScale(float s) {
		scale = s;
	}
	
	public float getScale() {
		return scale;
	}
	
	public ImageCreator getFirstBuffer() {
		return firstBuffer;
	}
	
	/**
	 * Set only by the Sprite-based createSRImageCreator, where it holds the rotation layer; the
	 * other chains do not touch it.
	 */
	public ImageCreator getSecondBuffer() {
		return secondBuffer;
	}
	
	public ImageCreator createSRImageCreator(Sprite spr, int scaleSteps, int rotationSteps, GameDrawer drawer) {
		SingleImageCreator single = new SingleImageCreator(spr, Transparency.TRANSLUCENT, drawer);
		secondBuffer = new RotationImageCreator(single, rotationSteps, drawer);
		firstBuffer = new ScaledImageCreator(secondBuffer, scaleSteps, drawer);	
		
		return firstBuffer;
	}
	
	/**
	 * Puts a scaling layer outermost over base.
	 */
	public ImageCreator createRSImageCreator(int scaleSteps, ImageCreator base, GameDrawer drawer) {
		return firstBuffer = new ScaledImageCreator(base, scaleSteps, drawer);
	}

	public ImageCreator createRSImageCreator(Sprite spr, int rotationSteps, int scaleSteps, GameDrawer drawer) {
		SingleImageCreator single = new SingleImageCreator(spr, Transparency.TRANSLUCENT, drawer);
		ScaledImageCreator scaled = new ScaledImageCreator(single, scaleSteps, drawer);
		
		return firstBuffer = new RotationImageCreator(scaled, rotationSteps, drawer);
	}
	
	/**
	 * Puts a rotation layer outermost over base.
	 */
	public ImageCreator createSRImageCreator(int rotationSteps, ImageCreator base, GameDrawer drawer) {
		return firstBuffer = new RotationImageCreator(base, rotationSteps, drawer);
	}
	
	/**
	 * Returns true only when the composite was rebuilt. A change no bigger than precision is
	 * ignored unless the target is exactly 0 or 1, so fades still reach their ends. From 1.0 with
	 * precision 0.05, 0.98 is ignored, while 0.9 and 0.0 are applied.
	 */
	public boolean setAlpha(float alpha, float precision) {
		if (alpha == this.alpha)
			return false;
		
		if (Math.abs(alpha - this.alpha) > precision) {
			this.alpha = alpha;
		} else if ((alpha == 0.0f) || (alpha == 1.0f)) {
			this.alpha = alpha;			
		} else return false;
		
		updateAlpha();
		
		return true;
	}
	
	public void setComposite(Composite composite) {
		this.composite = composite;
	}
	
	/**
	 * Negative alpha is raised to 0 first. The result replaces any composite given through
	 * setComposite.
	 */
	private void updateAlpha() {
		composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(alpha, 0.0f));
	}
	
	public void draw(Graphics2D g, int zeroX, int zeroY, View v, float angle, float scale, float x, float y) {
		// Brings the angle into 0..360: 725 becomes 5 and -30 becomes 330, while exactly 360 stays
		// 360.
		for (;angle > 360; angle -= 360);
		for (;angle < 0; angle += 360);
		
		BufferImage img = firstBuffer.getImage(scale, scalePrecision, angle, anglePrecision);

		// Offsetting by half the image size puts the image's centre on the object's screen
		// position.
		int p1x = GameDrawer.posToIntX(v.relativeX(x), zeroX, -0.5f * img.width);
		int p1y = GameDrawer.posToIntY(v.relativeY(y), zeroY, -0.5f * img.height);
		
		// The previous composite is put back so later drawing on g is not affected.
		if (composite != null) {
			Composite old = g.getComposite();
			g.setComposite(composite);
			drawSimple(g, angle, scale, p1x, p1y);
			g.setComposite(old);
		} else {
			drawSimple(g, angle, scale, p1x, p1y);
		}
	}
	
	public void drawSimple(Graphics2D g, float angle, float scale, int p1x, int p1y) {
		// Fetches the image itself by scale and angle, so it can also be called directly with a
		// precomputed top-left corner.
		BufferImage img = firstBuffer.getImage(scale, scalePrecision, angle, anglePrecision);
		g.drawImage(img.image, p1x, p1y, null);
	}
	
	/**
	 * Without relative angle the sprite is always drawn at angle 0. The drawer's own scale field
	 * is used, not one from the object.
	 */
	public void drawObject(GameObject obj, Graphics2D g, int zeroX, int zeroY, View v) {
		float relAngle = 0.0f;
		
		if (relativeAngle)
			relAngle = obj.getAngle();
		
		draw(g, zeroX, zeroY, v, relAngle, scale, obj.getX(), obj.getY());
	}
	
	public void move(float moveLength) {
		
	}
}
