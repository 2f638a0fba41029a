/*
 * Draws a progress bar tied to a game object: a translucent background, a fill whose length
 * follows the subclass's getPercent and whose colour comes from the ColorBlender, and a border.
 * The bar never moves by itself and starts hidden and non-solid. drawDefault centres it on the
 * object's position plus an offset.
 */
package PriviLio;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class AbstractStatusBar extends SimpleGameObject {
	private float width;
	private float height;
	protected ColorBlender colorBlender;
	
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}
	
	protected Color backColor = new Color(0.0f, 0.0f, 0.0f, 0.5f);
	protected Color borderColor = new Color(0.5f, 0.5f, 0.5f, 0.5f);
	
	public AbstractStatusBar(Game game, float width, float height, ColorBlender colorBlender) {
		super(game);
		setVisible(false);
		setSolid(false);
		size = 0.0075f;
		this.drawDepth = 0.8f;
		this.width = width;
		this.height = height;
		this.colorBlender = colorBlender;
	}
	
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	
	public void setColorBlender(ColorBlender colorBlender) {
		this.colorBlender = colorBlender;
	}
	
	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}
	
	public abstract float getPercent();

	@Override
	public void move(float moveLength) {
	}

	/**
	 * Offset in world units; drawDefault divides it by the view's size before converting it to
	 * pixels.
	 */
	private PointFloat offset = PointFloat.zero;
	
	public void setOffset(PointFloat relativeOffset) {
		offset = relativeOffset;
	}
	
	public PointFloat getOffset() {
		return offset;
	}
	
	public boolean isDrawDefaultSupported() {
		return true;
	}
	
	public void drawDefault(Graphics2D g, int screenWidth, int screenHeight, View view) {
		float progress = getPercent();
		int offsX = GameDrawer.posToIntX(getOffset().getX() / view.getWidth(), screenWidth);
		int offsY = GameDrawer.posToIntY(getOffset().getY() / view.getHeight(), screenHeight);
		int w = GameDrawer.posToIntX(getWidth(), screenWidth);
		int h = GameDrawer.posToIntY(getHeight(), screenHeight);
		
		// Subtracting half the pixel size centres the bar on the point.
		int x = GameDrawer.posToIntX(view.relativeX(getX()), screenWidth) + offsX - w / 2;
		int y = GameDrawer.posToIntY(view.relativeY(getY()), screenHeight) + offsY - h / 2;
		
		g.setColor(backColor);
		g.fillRect(x, y, w, h);
		
		// The blender gets the raw percentage, but the fill width uses it clamped to 0..1, so 1.4
		// draws a full bar and -0.2 an empty one.
		g.setColor(colorBlender.getColor(progress));
		progress = Math.min(Math.max(progress, 0.0f), 1.0f);
		// The fill is inset one pixel from the background's top-left corner. At percent 0.5 its
		// width is half the bar's pixel width minus one.
		g.fillRect(x + 1, y + 1, GameDrawer.posToIntX(getWidth() * progress, screenWidth) - 1, h - 1);
		
		g.setColor(borderColor);
		g.drawRect(x, y, w, h);
	}
}
