package PriviLio;

import java.awt.Graphics2D;
import java.util.LinkedList;

/**
 * Writes FormattedLines in rows. Each line follows the one before it on the same row, until a line
 * breaks or the row would grow wider than the row width. Rows go down from y, each centred on x.
 */
public class TextWriter {

	/** Vertical alignment of the text: y is the top of the first row. */
	public enum vAlignType { Top }

	/** Horizontal alignment of the rows: each row is centred on x. */
	public enum hAlignType { Center }

	private int rowWidth = Integer.MAX_VALUE;

	/**
	 * @param vAlign vertical alignment; Top is the only one there is
	 * @param hAlign horizontal alignment; Center is the only one there is
	 */
	public TextWriter(vAlignType vAlign, hAlignType hAlign) {
	}

	/**
	 * @param rowWidth widest a row may grow before the next line wraps onto a new row
	 */
	public void setRowWidth(int rowWidth) {
		this.rowWidth = rowWidth;
	}

	/**
	 * Draw lines in rows, each line in its own font and colour.
	 * @param g2d graphics object to draw on
	 * @param lines lines to draw, in order
	 * @param x centre of every row
	 * @param y top of the first row
	 */
	public void drawFormattedLines(Graphics2D g2d, LinkedList<FormattedLine> lines, int x, int y) {
		LinkedList<FormattedLine> row = new LinkedList<FormattedLine>();
		int width = 0;
		for (FormattedLine line : lines) {
			int lineWidth = line.getWidth(g2d, true);
			if (!row.isEmpty() && width + lineWidth > rowWidth) {
				y += drawRow(g2d, row, x, y);
				width = 0;
			}
			row.add(line);
			width += lineWidth;
			if (line.breaks()) {
				y += drawRow(g2d, row, x, y);
				width = 0;
			}
		}
		drawRow(g2d, row, x, y);
	}

	/**
	 * Draw one row centred on x, its lines on a shared baseline, and empty the row.
	 * @return the height of the row
	 */
	private int drawRow(Graphics2D g2d, LinkedList<FormattedLine> row, int x, int y) {
		int width = 0, ascent = 0, height = 0;
		for (FormattedLine line : row) {
			width += line.getWidth(g2d, false);
			ascent = Math.max(ascent, line.getMetrics(g2d).getAscent());
			height = Math.max(height, line.getHeight(g2d, true));
		}
		int lineX = x - width / 2;
		for (FormattedLine line : row) {
			line.draw(g2d, lineX, y + ascent);
			lineX += line.getWidth(g2d, false);
		}
		row.clear();
		return height;
	}
}
