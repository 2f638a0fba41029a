package PriviLio;

import java.awt.image.BufferedImage;
import java.util.LinkedList;

/**
 * Scales the image of its base and keeps at most steps results, newest first. A request within
 * the precision of a kept result that was made from the base's current image reuses it.
 */
public class ScaledImageCreator implements ImageCreator
{
	protected final ImageCreator base;
	protected final GameDrawer drawer;
	protected final int steps;
	
	/** Each kept result, with the value it was made for and the base image it was made from. */
	private final LinkedList<BufferImage> results = new LinkedList<BufferImage>();
	private final LinkedList<Float> values = new LinkedList<Float>();
	private final LinkedList<BufferImage> sources = new LinkedList<BufferImage>();
	
	public ScaledImageCreator(ImageCreator base, int steps, GameDrawer drawer)
	{
		this.base = base;
		this.steps = steps;
		this.drawer = drawer;
	}
	
	public BufferImage getImage(float scale, float scalePrecision, float angle, float anglePrecision)
	{
		return getKept(base.getImage(scale, scalePrecision, angle, anglePrecision), scale, scalePrecision);
	}
	
	public boolean checkImage(BufferImage img, float width, float height, float angle, float scale)
	{
		return isKept(img, width, height, scale);
	}
	
	/** Answers whether img has the given size and is kept for exactly value. */
	protected boolean isKept(BufferImage img, float width, float height, float value)
	{
		int i = results.indexOf(img);
		return i >= 0 && values.get(i) == value && img.width == Math.round(width) && img.height == Math.round(height);
	}
	
	/** Returns the result kept for source within precision of value, or makes and keeps a new one. */
	protected BufferImage getKept(BufferImage source, float value, float precision)
	{
		for(int i = 0; i < results.size(); i++)
		{
			if(sources.get(i) == source && Math.abs(values.get(i) - value) <= precision)
				return results.get(i);
		}
		BufferImage made = new BufferImage(create(source.image, value));
		results.addFirst(made);
		values.addFirst(value);
		sources.addFirst(source);
		if(results.size() > steps)
		{
			results.removeLast();
			values.removeLast();
			sources.removeLast();
		}
		return made;
	}
	
	/** Draws src scaled by scale into a new image of its transparency. */
	protected BufferedImage create(BufferedImage src, float scale)
	{
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		return Sprite.copy(drawer, src, width, height, src.getTransparency());
	}
}
