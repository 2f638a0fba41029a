package PriviLio;

import java.awt.image.BufferedImage;

/** An image made by an ImageCreator, with its size in pixels. */
public class BufferImage
{
	public final BufferedImage image;
	public final int width, height;
	
	public BufferImage(BufferedImage image)
	{
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}
}
