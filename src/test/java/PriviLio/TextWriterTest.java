package PriviLio;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

public class TextWriterTest {

	/** A line of a fixed size that notes where it was drawn. */
	private static class PlacedLine extends FormattedLine {
		private final int size;
		/**
		 * These stay at -1 unless draw is called; the test reads them after layout.
		 */
		int drawnX = -1, drawnY = -1;

		PlacedLine(int size, boolean breaks) {
			super("x", breaks);
			this.size = size;
		}

		@Override
		public int getWidth(Graphics g, boolean calcAgain) {
			return size;
		}

		@Override
		public int getHeight(Graphics g, boolean calcAgain) {
			// With a fixed height of 20, each expected row sits 20 pixels below the one before.
			return 20;
		}

		@Override
		public void draw(Graphics2D g2d, int x, int y) {
			drawnX = x;
			drawnY = y;
		}
	}

	@Test
	public void linesBreakAndWrapIntoCentredRowsGoingDown() {
		// The image exists only to supply a Graphics2D, and its font ascent is added to every
		// expected y.
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		int ascent = g.getFontMetrics().getAscent();
		PlacedLine a = new PlacedLine(30, false), b = new PlacedLine(20, true);
		PlacedLine c = new PlacedLine(40, false), d = new PlacedLine(70, false), e = new PlacedLine(10, false);
		LinkedList<FormattedLine> lines = new LinkedList<FormattedLine>(java.util.List.of(a, b, c, d, e));

		TextWriter writer = new TextWriter(TextWriter.vAlignType.Top, TextWriter.hAlignType.Center);
		writer.setRowWidth(100);
		// x 200 acts as the centre of each row: row one, a+b, is 50 wide, so a starts at 200 - 25
		// = 175 and b at 175 + 30 = 205.
		writer.drawFormattedLines(g, lines, 200, 50);

		// b breaks the row though c would fit; c + d would be 110 wide, so d wraps; e joins d.
		int[][] expected = { { 175, 50 }, { 205, 50 }, { 180, 70 }, { 160, 90 }, { 230, 90 } };
		PlacedLine[] placed = { a, b, c, d, e };
		// c alone is 40 wide, so it starts at 200 - 20 = 180; d+e is 80 wide, so d starts at 160
		// and e at 160 + 70 = 230.
		for (int i = 0; i < placed.length; i++) {
			assertEquals(expected[i][0], placed[i].drawnX, "x of line " + i);
			assertEquals(expected[i][1] + ascent, placed[i].drawnY, "y of line " + i);
		}
	}

	@Test
	public void multiLineTextBreaksAWordWiderThanTheLine() {
		Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// Only the absence of an exception is checked for a word wider than 60; the drawn pixels
		// are not.
		assertDoesNotThrow(() -> ImageCreatorTest.drawer.drawMultiLineText(g, "Unbreakable words wrap", 10, 0, 60));
	}
}
