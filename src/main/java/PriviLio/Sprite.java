package PriviLio;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An image loaded once and kept scaled in an image of the graphics device,
 * with the ways to draw it.
 */
public class Sprite
{
	private final BufferedImage image;
	private final int transparency;
	
	/**
	 * Loads file relative to codebase, waiting on a MediaTracker until it has arrived, and keeps
	 * it scaled by scaleX and scaleY in an image of the given transparency.
	 */
	public Sprite(GameDrawer drawer, URL codebase, String file, int transparency, float scaleX, float scaleY)
	{
		this.transparency = transparency;
		Image loaded;
		try
		{
			URL url = new URL(codebase, file);
			loaded = Toolkit.getDefaultToolkit().createImage(url);
			MediaTracker tracker = new MediaTracker(new SpriteComponent(this));
			tracker.addImage(loaded, 0);
			tracker.waitForID(0);
			if(tracker.isErrorID(0))
				throw new IllegalArgumentException("Sprite " + url + " could not be loaded");
		}
		catch(MalformedURLException | InterruptedException e)
		{
			throw new IllegalArgumentException("Sprite " + file + " could not be loaded", e);
		}
		int width = Math.max(1, Math.round(loaded.getWidth(null) * scaleX));
		int height = Math.max(1, Math.round(loaded.getHeight(null) * scaleY));
		image = copy(drawer, loaded, width, height, transparency);
		loaded.flush();
	}
	
	private Sprite(BufferedImage image, int transparency)
	{
		this.image = image;
		this.transparency = transparency;
	}
	
	/** Draws src scaled to width x height into a new image of the given transparency. */
	static BufferedImage copy(GameDrawer drawer, Image src, int width, int height, int transparency)
	{
		BufferedImage img = drawer.createCompatibleImageAdv(width, height, transparency);
		Graphics2D g = img.createGraphics();
		drawer.setDefaultRendering(g);
		g.drawImage(src, 0, 0, width, height, null);
		g.dispose();
		return img;
	}
	
	public BufferedImage getImage() { return image; }
	public int getWidth() { return image.getWidth(); }
	public int getHeight() { return image.getHeight(); }
	public int getTransparency() { return transparency; }
	
	/** Draws the image centred on relX*width, relY*height. */
	public void drawImage(Graphics g, float relX, float relY, int width, int height)
	{
		int x = GameDrawer.posToIntX(relX, width, -0.5f * getWidth());
		int y = GameDrawer.posToIntY(relY, height, -0.5f * getHeight());
		g.drawImage(image, x, y, null);
	}
	
	/** Draws the image centred on the pixel x+xOff, y+yOff, then moved by xShift, yShift. */
	public void drawImageIntOffset(Graphics g, float x, float y, int xOff, int yOff, int xShift, int yShift)
	{
		int left = Math.round(x - 0.5f * getWidth()) + xOff + xShift;
		int top = Math.round(y - 0.5f * getHeight()) + yOff + yShift;
		g.drawImage(image, left, top, null);
	}
	
	/** Cuts this sprite into columns*rows equal sprites, row by row from the top left. */
	public Sprite[] split(int columns, int rows, GameDrawer drawer)
	{
		int width = getWidth() / columns;
		int height = getHeight() / rows;
		Sprite[] parts = new Sprite[columns * rows];
		for(int i = 0; i < parts.length; i++)
		{
			BufferedImage part = image.getSubimage((i % columns) * width, (i / columns) * height, width, height);
			parts[i] = new Sprite(copy(drawer, part, width, height, transparency), transparency);
		}
		return parts;
	}
}
