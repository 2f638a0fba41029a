package PriviLio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/**
 * A line of colored text, with a choosable font. This text
 * can be drawn normally, centered or as an outline.
 *
 */
public class FormattedLine {

    protected Font font;
    protected Color color;
    protected String text;
    /**
     * A value of -1 means the line has not been measured yet.
     */
    protected int width = -1, height = -1;
    protected boolean breaks;

    /**
     * Create FormattedLine with possible font and color change.
     * @param text line to draw
     * @param font new font
     * @param color new color
     * @param breaks indicate linebreak at end of this line
     */
    public FormattedLine(String text, Font font, Color color, boolean breaks) {
        this.font = font;
        this.color = color;
        this.text = text;
        this.breaks = breaks;
    }

    /**
     * Create FormattedLine with a color change.
     * @param text line to draw
     * @param color new color
     * @param breaks indicate linebreak at end of this line
     */
    public FormattedLine(String text, Color color, boolean breaks) {
        // A null font or colour means the graphics object's current one is used.
        this(text, null, color, breaks);
    }

    /**
     * Create FormattedLine with a font change.
     * @param text line to draw
     * @param font new font
     * @param breaks indicate linebreak at end of this line
     */
    public FormattedLine(String text, Font font, boolean breaks) {
        this(text, font, null, breaks);
    }

    /**
     * Create FormattedLine without any change.
     * @param text line to draw
     * @param breaks indicate linebreak at end of this line
     */
    public FormattedLine(String text, boolean breaks) {
        this(text, null, null, breaks);
    }

    /**
     * @return whether there is a linebreak at the end of this line
     */
    public boolean breaks() {
        return breaks;
    }

    /**
     * Set whether there is a linebreak at the end of this line
     * @param breaks new value of breaks
     */
    public void setBreaks(boolean breaks) {
        this.breaks = breaks;
    }

    protected Shape getTextShape(Graphics2D g2d, String text, Font font) {
        FontRenderContext frc = g2d.getFontRenderContext();
        // TextLayout rejects an empty string, so drawOutline needs non-empty text.
        TextLayout tl = new TextLayout(text, font, frc);
        // The outline is built at the origin on the baseline; drawOutline translates it to x,y.
        return tl.getOutline(null);
    }

    /**
     * Draw this line at a given location.
     * @param g2d graphics object to draw on
     * @param x position where the line starts
     * @param y position where the line starts
     */
    public void draw(Graphics2D g2d, int x, int y) {
        // Only values this line changes are restored afterwards.
        Color c = g2d.getColor();
        Font f = g2d.getFont();

        if (color != null) {
            g2d.setColor(color);
        }
        if (font != null) {
            g2d.setFont(font);
        }
        g2d.drawString(text, x, y);
        
        if (color != null) {
            g2d.setColor(c);
        }
        if (font != null) {
            g2d.setFont(f);
        }
    }

    /**
     * Draw this line centered at a given location.
     * @param g2d graphics object to draw on
     * @param x center x position where line should be centered
     * @param y y position where line should be centered
     */
    public void drawCentered(Graphics2D g2d, int x, int y) {
        Color c = g2d.getColor();
        Font f = g2d.getFont();

        if (color != null) {
            g2d.setColor(color);
        }
        if (font != null) {
            g2d.setFont(font);
        }
        
        // Measured again after the font is set, so the width matches the font in use. Integer
        // halving: a width of 101 shifts the text by 50.
        g2d.drawString(text, x - this.getWidth(g2d, true) / 2, y);
        
        if (color != null) {
            g2d.setColor(c);
        }
        if (font != null) {
            g2d.setFont(f);
        }
    }

    /**
     * Draw this line as an outline at a given location.
     * @param g2d graphics object to draw on
     * @param x location of line
     * @param y location of line
     */
    public void drawOutline(Graphics2D g2d, int x, int y) {
        
        // The font is never set on g2d here; the outline is built from f directly.
        Font f = font;
        
        if (font == null) {
            f = g2d.getFont();
        }
        
        Shape s = getTextShape(g2d, text, f);
        Color c = g2d.getColor();

        if (color != null) {
            g2d.setColor(color);
        }

        AffineTransform at = new AffineTransform();
        at.translate(x, y);

        Shape shape = at.createTransformedShape(s);
        // Drawn with whatever stroke g2d currently has.
        g2d.draw(shape);

        if (color != null) {
            g2d.setColor(c);
        }
    }

    /**
     * @return the colour of this line
     */
    public Color getColor() {
        return color;
    }

    /**
     * @return the font of this line
     */
    public Font getFont() {
        return font;
    }

    /**
     * @return the text on this line
     */
    public String getText() {
        return text;
    }

    /**
     * Calculate the width of this text.
     * @param g graphics object
     * @param calcAgain whether to calculate the width of this text again
     * @return the width of this text
     */
    public int getWidth(Graphics g, boolean calcAgain) {
        // When font is null, the cached width belongs to whatever graphics font was active at
        // measuring time; pass calcAgain after that font changes.
        if (width == -1 || calcAgain) {
            Font f = font;
            
            if (font == null) {
                f = g.getFont();
            }
            final FontMetrics metrics = g.getFontMetrics(f);
            width = metrics.stringWidth(text);
        }
        return width;
    }

    /**
     * Calculate the height of this text.
     * @param g graphics object
     * @param calcAgain whether to calculate the height of this text again
     * @return the height of this text
     */
    public int getHeight(Graphics g, boolean calcAgain) {
        if (height == -1 || calcAgain) {
            Font f = font;
            
            if (font == null) {
                f = g.getFont();
            }
            final FontMetrics metrics = g.getFontMetrics(f);
            // FontMetrics height is the full line height: ascent plus descent plus leading.
            height = metrics.getHeight();
        }
        return height;
    }

    /**
     * Get the FontMetrics of this text.
     * @param g graphics object
     * @return the FontMetrics of this text
     */
    public FontMetrics getMetrics(Graphics g) {
        Font f = font;
        
        if (font == null) {
            f = g.getFont();
        }
        return g.getFontMetrics(f);
    }
}
