package PriviLio;

import java.awt.image.BufferedImage;

/** Gives the image of one sprite, whatever scale and angle are asked for. */
public class SingleImageCreator implements ImageCreator
{
	private final BufferImage image;
	
	/** Uses the sprite's own image, or a copy of it when its transparency is another one. */
	public SingleImageCreator(Sprite spr, int transparency, GameDrawer drawer)
	{
		BufferedImage img = spr.getImage();
		if(spr.getTransparency() != transparency)
			img = Sprite.copy(drawer, img, spr.getWidth(), spr.getHeight(), transparency);
		image = new BufferImage(img);
	}
	
	public BufferImage getImage(float scale, float scalePrecision, float angle, float anglePrecision)
	{
		return image;
	}
	
	public boolean checkImage(BufferImage img, float width, float height, float angle, float scale)
	{
		return img == image && img.width == Math.round(width) && img.height == Math.round(height);
	}
}
