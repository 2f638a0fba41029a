/*
 * Checks the sprite-image pipeline on generated PNG files. A colour-coded sheet is written to a
 * temporary folder, loaded as a Sprite, and passed through SingleImageCreator, ScaledImageCreator
 * and RotationImageCreator, whose kept images and sizes are compared. The shared drawer skips
 * splash and sprite loading, so it needs no game files.
 */
package PriviLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ImageCreatorTest {

	static final GameDrawer drawer = new GameDrawer(new Frame(), null, 1f, 1f) {
		protected void loadSplashImage(URL codebase) {}
		protected void loadSprites(URL codebase) {}
		public void clearSplash(Graphics d, int width, int height) {}
	};

	@TempDir
	Path dir;

	/** Writes a width x height PNG whose cell (column, row) of a 4 x 2 grid has the colour column + 4 * row, and loads it. */
	private Sprite load(int width, int height) throws Exception {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				img.setRGB(x, y, new Color(x * 4 / width + 4 * (y * 2 / height), 0, 0).getRGB());
		ImageIO.write(img, "png", new File(dir.toFile(), "sheet.png"));
		return new Sprite(drawer, dir.toUri().toURL(), "sheet.png", Transparency.TRANSLUCENT, 1f, 1f);
	}

	@Test
	public void keptResultIsReusedWithinPrecisionAndStepsBoundWhatIsKept() throws Exception {
		ImageCreator scaled = new ScaledImageCreator(new SingleImageCreator(load(20, 10), 3, drawer), 1, drawer);
		BufferImage first = scaled.getImage(1f, 0.1f, 0f, 3f);
		// Changing the scale from 1 to 1.05 and the angle to 90 still returns the kept image: the
		// scaler ignores the angle and treats the small scale change as within its precision.
		assertSame(first, scaled.getImage(1.05f, 0.1f, 90f, 3f));
		BufferImage bigger = scaled.getImage(1.5f, 0.1f, 0f, 3f);
		assertEquals(30, bigger.width);
		assertEquals(15, bigger.height);
		// Scale 1.5 of the 20 x 10 base gives 30 x 15. Scale 1 is then built again, so its first
		// image was not kept once the 1.5 image was made.
		assertNotSame(first, scaled.getImage(1f, 0.1f, 0f, 3f));

		ImageCreator rotated = new RotationImageCreator(scaled, 5, drawer);
		BufferImage at10 = rotated.getImage(1f, 0.1f, 10f, 3f);
		// 10 and 12 degrees share one image, but a new scale makes a new image even at the same
		// angle.
		assertSame(at10, rotated.getImage(1f, 0.1f, 12f, 3f));
		assertNotSame(at10, rotated.getImage(1.5f, 0.1f, 10f, 3f));
	}

	@Test
	public void rotatedImageHoldsTheWholeRotatedBase() throws Exception {
		ImageCreator rotated = new RotationImageCreator(new SingleImageCreator(load(20, 10), 3, drawer), 3, drawer);
		BufferImage quarter = rotated.getImage(1f, 0f, 90f, 0f);
		assertEquals(10, quarter.width);
		// A quarter turn swaps the base's 20 x 10 sides.
		assertEquals(20, quarter.height);
		BufferImage diagonal = rotated.getImage(1f, 0f, 45f, 0f);
		// At 45 degrees each side of the bounding box is (20 + 10) / sqrt(2), about 21.2, which is
		// the lower bound checked here.
		assertTrue(diagonal.width >= 30 / Math.sqrt(2) && diagonal.height >= 30 / Math.sqrt(2));
		// The base's centre lands on the image's centre.
		assertEquals(255, new Color(diagonal.image.getRGB(diagonal.width / 2, diagonal.height / 2), true).getAlpha());
	}

	@Test
	public void splitGivesColumnsTimesRowsSpritesRowByRow() throws Exception {
		Sprite[] parts = load(16, 8).split(4, 2, drawer);
		assertEquals(8, parts.length);
		for (int i = 0; i < parts.length; i++) {
			assertEquals(4, parts[i].getWidth());
			assertEquals(4, parts[i].getHeight());
			// A 16 x 8 sheet split 4 x 2 gives parts of 4 x 4. The red value at (2, 2) of part i
			// is i, so the parts run along row 0 and then row 1.
			assertEquals(i, new Color(parts[i].getImage().getRGB(2, 2)).getRed());
		}
	}
}
