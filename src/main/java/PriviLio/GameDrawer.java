package PriviLio;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.net.URL;
import java.util.LinkedList;

/**
 * Holds sprites and drawers in arrays indexed by ids, and loads sprites on worker threads that are
 * started and joined in waitForSprites.
 */
public abstract class GameDrawer
{
	/**
	 * Shared by all drawers. The constructor sizes both arrays from spriteID.getLastId(), so every
	 * id must be handed out before a drawer is built. An id handed out later is out of range.
	 */
	protected static final IdDispenser spriteID = new IdDispenser();
	protected static final IdDispenser drawersID = new IdDispenser();
	
	public static final float TRANS_ALPHA = 0.75f;
	public static final float INVIS_ALPHA = 0.5f;
	public static final Color TRANSBLUE = new Color(0.0f, 0.0f, 1.0f, TRANS_ALPHA);
	public static final Color TRANSWHITE = new Color(1.0f, 1.0f, 1.0f, TRANS_ALPHA);
	public static final Color INVISWHITE = new Color(1.0f, 1.0f, 1.0f, INVIS_ALPHA);
	public static final Color TRANSRED = new Color(1.0f, 0.0f, 0.0f, TRANS_ALPHA);
	public static final Color INVISRED = new Color(1.0f, 0.0f, 0.0f, INVIS_ALPHA);
	public static final Color TRANSGREEN = new Color(0.0f, 1.0f, 0.0f, TRANS_ALPHA);
	public static final Color INVISGREEN = new Color(0.0f, 1.0f, 0.0f, INVIS_ALPHA);
	public static final Color TRANSGRAY = new Color(0.5f, 0.5f, 0.5f, TRANS_ALPHA);
	public static final Color INVISGRAY = new Color(0.5f, 0.5f, 0.5f, INVIS_ALPHA);
	public static final Color MYORANGE = new Color(1.0f, 0.5f, 0.0f, 1.0f);
	
	/**
	 * Scales the existing alpha by val/255, and keeps r, g and b. Example: alpha 200 with val 128
	 * gives 200*128/255 = 100. val must stay in 0..255, or Color throws for an alpha outside that
	 * range.
	 */
	public static Color createTransparentColor(Color c, int val)
	{
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		int a = c.getAlpha()*val/255;
		
		return new Color(r, g, b, a);
	}
	
	/**
	 * c1 sits at position 0 and c2 at position 1, so value is meant to run from 0 (c1) to 1 (c2).
	 */
	public static Color createColorMix(Color c1, Color c2, float value)
	{
		ColorBlender blend = new ColorBlender(new Color[] {c1, c2}, new float[] {0.0f, 1.0f});
		return blend.getColor(value);
	}
	
	/**
	 * Scales r, g and b, truncating, and keeps alpha. Example: red 200 times 0.5 gives 100. A
	 * value above 1 can push a channel past 255, and then Color throws.
	 */
	public static Color multiplyColors(Color c, float value)
	{
		int r = (int)(c.getRed() * value);
		int g = (int)(c.getGreen() * value);
		int b = (int)(c.getBlue() * value);
		int a = c.getAlpha();
		
		return new Color(r, g, b, a);
	}
	
	/**
	 * Passed through as the quality argument of AdvancedObjectDrawer.
	 */
	public static final int QUALITY_MAX = 3;
	public static final int QUALITY_NORM = 2;
	public static final int QUALITY_MIN = 1;
	
	protected Sprite[] spriteList;
	protected ObjectDrawer[] drawerList;
	protected LinkedList<SpriteThread> spriteThreadList;
	
	// transformSimple is set if this system is somehow unable to use transforms.
	protected boolean  transformSimple = false;
	/**
	 * One-way switch; nothing here sets transformSimple back to false.
	 */
	public void transformFailed() { transformSimple = true; }
	public boolean isTransformSimple() { return transformSimple; }
	
	protected final float scaleX, scaleY;
	
	public float getScaleX() { return scaleX; }
	public float getScaleY() { return scaleY; }
	
	protected final Component owner;
	protected final GraphicsConfiguration gc;

	/**
	 * Blocks until the splash image threads have finished. The arrays get their size here and keep
	 * it.
	 */
	public GameDrawer(Component c, URL codebase, float scaleX, float scaleY)
	{
		spriteList = new Sprite[spriteID.getLastId()];
		drawerList = new ObjectDrawer[spriteID.getLastId()];
		gc = c.getGraphicsConfiguration();
		owner = c;
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		spriteThreadList = new LinkedList<SpriteThread>();
		
		// show the loading splash image initially
		synchronized(this)
		{
			loadSplashImage(codebase);
			waitForSprites();
		}
	}
	
	protected abstract void loadSplashImage(URL codebase);
	
	/**
	 * Blocks until every sprite queued by loadSprites has loaded. It holds the same lock as the
	 * constructor's splash load.
	 */
	public void initialize(URL codebase)
	{
		// load images for sprites, may take some time
		synchronized(this)
		{
			loadSprites(codebase);
			waitForSprites();
		}
	}
	
	protected abstract void loadSprites(URL codebase);
		
	/**
	 * Returns null for an id whose sprite has not loaded. Throws NullPointerException after
	 * clear().
	 */
	public Sprite getSprite(int id)
	{
		return spriteList[id];
	}
	
	public ObjectDrawer getDrawer(int id)
	{
		return drawerList[id];
	}
	

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			clear();
		}
		finally
		{
			super.finalize();
		}
	}
	
	/**
	 * After this, getSprite, getDrawer, addDrawer and drawSpriteBelow all throw
	 * NullPointerException.
	 */
	public void clear()
	{
		spriteList = null;
		drawerList = null;
	}
	
	public GraphicsConfiguration getDefaultGraphicsConfig()
	{
		return owner.getGraphicsConfiguration();
	}
	
	public Image createImageAdv(int width, int height, int transparency)
	{
		return createCompatibleImageAdv(width, height, transparency);
	}
	
	public AdvancedObjectDrawer[] getAdvancedDrawers(Sprite[] imgs, float anglePrecision, float scalePrecision, int scaleSteps)
	{
		AdvancedObjectDrawer[] drawers = new AdvancedObjectDrawer[imgs.length];
		for(int i = 0; i < drawers.length; i++)
		{
			drawers[i] = getAdvancedDrawer(imgs[i], anglePrecision, scalePrecision, scaleSteps);
		}
		
		return drawers;
	}
	
	public AdvancedObjectDrawer[] getAdvancedDrawers(int[] ids, float anglePrecision, float scalePrecision, int scaleSteps)
	{
		AdvancedObjectDrawer[] drawers = new AdvancedObjectDrawer[ids.length];
		for(int i = 0; i < drawers.length; i++)
		{
			drawers[i] = getAdvancedDrawer(ids[i], anglePrecision, scalePrecision, scaleSteps);
		}
		
		return drawers;
	}

	public AdvancedObjectDrawer getAdvancedDrawer(int id, float anglePrecision, float scalePrecision, int scaleSteps)
	{
		// if anglePrecision is less than 5 degrees, we are using more than 72 different rotations
		int numImages = (int)(Math.ceil(360.0f/anglePrecision));
		return new AdvancedObjectDrawer(this, id, anglePrecision, scalePrecision, numImages, scaleSteps, true);
	}
	
	public AdvancedObjectDrawer getAdvancedDrawer(Sprite img, float anglePrecision, float scalePrecision, int scaleSteps)
	{
		// if anglePrecision is less than 5 degrees, we are using more than 72 different rotations
		int numImages = (int)(Math.ceil(360.0f/anglePrecision));
		return new AdvancedObjectDrawer(this, img, anglePrecision, scalePrecision, numImages, scaleSteps, true);
	}
	
	public void setDefaultRendering(Graphics g)
	{
		if(!(g instanceof Graphics2D))
			return;
		
		Graphics2D d = (Graphics2D)g;
		
		d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}
	
	
	public VolatileImage createVolatileImageAdv(int width, int height, int transparencymode)
	{
		GraphicsConfiguration gc = getDefaultGraphicsConfig();
		VolatileImage vI = null;
		vI = gc.createCompatibleVolatileImage(width, height, transparencymode);
		Graphics2D gBuffered = vI.createGraphics();
		
		//fill volatile with clear
		gBuffered.setComposite(AlphaComposite.Clear);
		gBuffered.fillRect(0, 0, width, height);
		gBuffered.dispose();
		
		return vI;
	}
	
	public BufferedImage createCompatibleImageAdv(int width, int height, int transparencymode)
	{
		return getDefaultGraphicsConfig().createCompatibleImage(width, height, transparencymode);
	}

	/** Loads one sprite into spriteList at the given index. If there is already a sprite
	 *  at this index, it will be overwritten.
	 */
	private class SpriteThread extends Thread
	{
		private final String file;
		private final URL codebase;

		private final int index;
		private final int transparency;
		
		private final float baseScale;
		
		public SpriteThread(int id, URL codebase, String path, int transparency, float baseScale)
		{
			super();
			index = id;
			this.codebase = codebase;
			file = path;
			this.transparency = transparency;
			this.baseScale = baseScale;
		}

		@Override
		public void run() {
			try
			{
				// Dividing by baseScale undoes any shrinking already in the file. Example: scaleX
				// 0.5 with baseScale 0.5 gives 1.0, so the image is not shrunk a second time.
				Sprite s = new Sprite(GameDrawer.this, codebase, file, transparency, scaleX/baseScale, scaleY/baseScale);
				
				// The lock is taken on the array object, not on the field, so it does not guard a
				// concurrent clear().
				synchronized(spriteList)
				{
					if(spriteList[index] != null)
					{
						System.out.println("Warning: Overwritting previous loaded sprite!");
					}
					spriteList[index] = s;
				}
			}
			catch(OutOfMemoryError e)
			{
				// Out of memory ends the whole process; it is not retried.
				spriteList = null;
				System.out.println("Loading Sprite " + file + " failed! Terminating game!");
				System.out.println("Memory status: ");
				System.out.println("free:  " + Runtime.getRuntime().freeMemory());
				System.out.println("max:   " + Runtime.getRuntime().maxMemory());
				System.out.println("total: " + Runtime.getRuntime().totalMemory());
				e.printStackTrace();
				System.exit(-1);
			}
		}
		

	}
	
	/** Loads asynchronously the sprite given by id. If there is already a sprite
	 *  with this id loaded, it will be overwritten.
	 * @param id The id of the sprite
	 * @param codebase The codebase of the appletviewer or html
	 * @param path The full path of the file for loading: /spritepath/spritename
	 */
	protected void loadSprite(int id, URL codebase, String path, int transparency)
	{
		// default base scale
		loadSprite(id, codebase, path, transparency, 1f);
	}
	
	/** Loads asynchronously the sprite given by id. If there is already a sprite
	 *  with this id loaded, it will be overwritten.
	 * @param id The id of the sprite
	 * @param codebase The codebase of the appletviewer or html
	 * @param path The full path of the file for loading: /spritepath/spritename
	 */
	protected void loadSprite(int id, URL codebase, String path)
	{
		// default transparency mode: best
		loadSprite(id, codebase, path, Transparency.TRANSLUCENT, 1f);
	}
	
	/** Loads asynchronously the sprite given by id. If there is already a sprite
	 *  with this id loaded, it will be overwritten.
	 * @param id The id of the sprite
	 * @param codebase The codebase of the appletviewer or html
	 * @param path The full path of the file for loading: /spritepath/spritename
	 * @param baseScale Used to denote the absolute size of the loaded image. That is, if the input is already
	 *                  half the size, then baseScale should be 0.5f to prevent from scaling it down again. This
	 *                  makes only sense for non-tiled images.
	 */
	protected void loadSprite(int id, URL codebase, String path, float baseScale)
	{
		// default transparency mode: best
		loadSprite(id, codebase, path, Transparency.TRANSLUCENT, baseScale);
	}
	
	/** Loads asynchronously the sprite given by id. If there is already a sprite
	 *  with this id loaded, it will be overwritten.
	 * @param id The id of the sprite
	 * @param codebase The codebase of the appletviewer or html
	 * @param path The full path of the file for loading: /spritepath/spritename
	 * @param baseScale Used to denote the absolute size of the loaded image. That is, if the input is already
	 *                  half the size, then baseScale should be 0.5f to prevent from scaling it down again. This
	 *                  makes only sense for non-tiled images.
	 */
	protected void loadSprite(int id, URL codebase, String path, int transparency, float baseScale)
	{
		SpriteThread st = new SpriteThread(id, codebase, path, transparency, baseScale);
		// Only queued here. Nothing loads until waitForSprites starts the thread.
		spriteThreadList.add(st);
	}
	
	protected void addDrawer(int id, ObjectDrawer od)
	{
		// id must be below the sprite id count taken when the drawer was built.
		drawerList[id] = od;
	}
	
	protected void waitForSprites()
	{
		// Each thread is started and joined before the next one starts, so sprites load one after
		// another. An interrupt is only printed, and the loop goes on to the next thread.
		for(SpriteThread st: spriteThreadList)
		{
			if(st.getState() == Thread.State.NEW)
			{
				st.start();
			}
			try {
				st.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}
		
		// Cleared so a later call does not join the same threads again.
		spriteThreadList.clear();

	}
	/** Returns the coordinate relative to the view, scaled to the drawable space. */
	public static int xToDrawDomain(View view, float x, int width)
	{
		return posToIntX(view.relativeX(x), width);
	}

	public static int yToDrawDomain(View view, float y, int height)
	{
		return posToIntY(view.relativeY(y), height);
	}
	
	public static int posToIntX(float relPos, int width, float offX)
	{
		// Example: relPos 0.25, width 800 and offX 3 give round(203.0) = 203.
		return Math.round(relPos*width + offX);
	}
	public static int posToIntY(float relPos, int height, float offY)
	{
		return Math.round(relPos*height + offY);
	}
	public static int posToIntX(float relPos, int width){ return Math.round(relPos*width); }
	public static int posToIntY(float relPos, int height){ return Math.round(relPos*height); }
	
	public static void drawTextCentered(Graphics d, int x, int y, String text)
	{
		FontMetrics font = d.getFontMetrics(d.getFont());
		int height = font.getHeight();
		int width = font.stringWidth(text);
		// The text is centred on x. The baseline drops by half the font height, which roughly
		// centres the text on y.
		d.drawString(text, x - width/2, y + height/2);

	}

	
	public static void drawText(Graphics d, int x, int y, String text)
	{
		FontMetrics font = d.getFontMetrics(d.getFont());
		int height = font.getHeight();
		d.drawString(text, x, y + height/2);
	}
	
	public static void clear(Graphics d, int width, int height)
	{
		// Fills with whatever colour d currently has.
		d.fillRect(0, 0, width, height);
	}
		
	/** Draws a Sprite at a,b with offsets xOff/yOff, shifted down by half of the sprite's height. */
	public void drawSpriteBelow(Graphics d, int img, float a, float b,
			int xOff, int yOff)
	{
		Sprite spr = spriteList[img];
		// Half the sprite height, passed as the vertical offset.
		spr.drawImageIntOffset(d, a, b, xOff, yOff, 0, spr.getHeight()/2);
	}
	
	/** Needs to clear the splash image. */
	public abstract void clearSplash(Graphics d, int width, int height);
	
	/** Needs a Graphics2d. Works only for circles and rectangles. */ 
	public void drawCollisionZone(GameObject obj, Graphics2D d, View view, int w, int h)
	{
		float a = obj.getX();
		float b = obj.getY();
		
		// The circle's radius is getSize(). It is centred on getX/getY and converted to pixels by
		// the view size. Example: view width 100, w 800 and radius 5 give 40 px for the radius and
		// 80 px across.
		if(obj.getCollisionType() == GameObject.CollisionType.Circle)
		{
			float rl = obj.getSize();
			
			int firstX = posToIntX(view.relativeX(a), w) - posToIntX(rl/view.getWidth(), w);
			int firstY = posToIntY(view.relativeY(b), h) - posToIntY(rl/view.getHeight(), h);
			int width = posToIntX(2*rl/view.getWidth(), w);
			int height = posToIntY(2*rl/view.getHeight(), h);
			
			Composite before = d.getComposite();
			// Half opacity for the outline only. The caller's composite is put back afterwards.
			d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			
			d.drawOval(firstX, firstY, width, height);
			
			d.setComposite(before);
		}
		if(obj.getCollisionType() == GameObject.CollisionType.Rect)
		{
			float rw = obj.getWidth();
			float rh = obj.getHeight();
			
			// For Rect, width and height count as half extents, so the box drawn is twice each.
			int firstX = posToIntX(view.relativeX(a), w) - posToIntX(rw/view.getWidth(), w);
			int firstY = posToIntY(view.relativeY(b), h) - posToIntY(rh/view.getHeight(), h);
			
			int width = posToIntX(2*rw/view.getWidth(), w);
			int height = posToIntY(2*rh/view.getHeight(), h);
			
			// drawRect covers width+1 by height+1 pixels, so each size is reduced by one.
			width--;
			height--;
			
			firstX--;
			firstY--;
			
			Composite before = d.getComposite();
			d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			
			d.drawRect(firstX, firstY, width, height);
			
			d.setComposite(before);
		}
	}

	/** Draws multiline text. <br>
	 *  - Newlines will end a line immediately<br>
	 *  - Hyphens ('-') will start a new line after the hyphen<br>
	 *  - Spaces (' ') will start a new line after the space
	 */
	@Deprecated
	public void drawMultiLineText(Graphics d, String text, int startX, int startY, int maxX)
	{
		FontMetrics font = d.getFontMetrics(d.getFont());
		int ls = font.getHeight();
		
		int lineNum = 1;
		final int space = startX*2;
		// Leaves a margin of startX on both sides. Example: startX 10 and maxX 300 leave 280 px
		// per line.
		maxX = maxX - space;
		
		for(int i = 0; i < text.length();i = i)
		{
			int nextI = text.indexOf("\n", i+1);
			if(nextI == -1) nextI = text.length();
			String tmp;

			if(i == nextI)
				System.out.println("Equal!");
			
			tmp = text.substring(i, nextI);
			while(font.stringWidth(tmp) > maxX && nextI > i + 1)
			{
				nextI--;
				tmp = text.substring(i, nextI);
				int wordEnd = nextI;
				
				while(nextI > i && !tmp.endsWith(" ") && !tmp.endsWith("-"))
				{
					nextI--;
					tmp = text.substring(i, nextI);
				}
				// A word too long for the line is broken where it still fits (at least one character).
				if(nextI == i)
					tmp = text.substring(i, nextI = wordEnd);
				
			
			}
			
			// The first line goes one line height below startY.
			d.drawString(tmp, startX, startY + lineNum*ls);
			i = nextI;
			
			lineNum++;

		}
	}

}
