package PriviLio;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Rotates the image of its base by the angle in degrees and keeps at most steps results, as
 * ScaledImageCreator keeps scaled ones. A rotated image is large enough to hold the whole
 * rotated base, centred.
 */
public class RotationImageCreator extends ScaledImageCreator
{
	public RotationImageCreator(ImageCreator base, int steps, GameDrawer drawer)
	{
		super(base, steps, drawer);
	}
	
	@Override
	public BufferImage getImage(float scale, float scalePrecision, float angle, float anglePrecision)
	{
		return getKept(base.getImage(scale, scalePrecision, angle, anglePrecision), angle, anglePrecision);
	}
	
	@Override
	public boolean checkImage(BufferImage img, float width, float height, float angle, float scale)
	{
		return isKept(img, width, height, angle);
	}
	
	@Override
	protected BufferedImage create(BufferedImage src, float angle)
	{
		double rad = Math.toRadians(angle);
		double cos = Math.abs(Math.cos(rad)), sin = Math.abs(Math.sin(rad));
		int w = src.getWidth(), h = src.getHeight();
		// The small margin keeps rounding noise, as in cos(90), from adding a pixel.
		int width = (int) Math.ceil(w * cos + h * sin - 1e-6);
		int height = (int) Math.ceil(w * sin + h * cos - 1e-6);
		BufferedImage img = drawer.createCompatibleImageAdv(width, height, Transparency.TRANSLUCENT);
		Graphics2D g = img.createGraphics();
		drawer.setDefaultRendering(g);
		g.translate(width / 2.0, height / 2.0);
		g.rotate(rad);
		g.translate(-w / 2.0, -h / 2.0);
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return img;
	}
}
