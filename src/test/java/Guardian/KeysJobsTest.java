/*
 * Drives the running game through the function keys and through focus events while a written map
 * is played, and checks what each one leaves behind: files in Maps and Screenshots, the object
 * that holds the control, the rate at which game time passes, and printed output. Each test opens
 * its own window in a try-with-resources block, so the game is stopped and the frame disposed even
 * when an assertion fails.
 */
package Guardian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;


/** Jobs 8 to 12: the F-keys while playing, saved maps, and the pause without focus. */
class KeysJobsTest {

	@Test
	void savedMapIsWrittenToItsSlotAndPlaySavedMapLoadsIt() throws Exception {
		// Slot Map1 is saved as a .dat map with a .png preview. Deleting both first means the
		// waits below pass only on files that this run wrote.
		File map = new File("Maps/Map1.dat"), shot = new File("Maps/Map1.png");
		map.delete();
		shot.delete();
		try (GameWindow w = GameWindow.writtenMap()) {
			// The crates as place-plus-material strings, to compare with what Play Saved Map later
			// loads back.
			Set<String> saved = w.crates();
			w.key(KeyEvent.VK_F1);
			// Waiting for the menu before clicking keeps the click from landing on the map.
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			w.clickMenuRow(0, 3); // Save map
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			w.clickMenuRow(0, 9); // Map1
			// A non-zero length only shows that the file has content; decoding it with ImageIO
			// also checks that it is a readable image.
			GameWindow.waitFor(() -> shot.length() > 0);
			assertNotNull(ImageIO.read(shot));
			w.key(KeyEvent.VK_ESCAPE);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			w.clickMenuRow(2, 5); // Play Saved Map: Map1, Return
			w.clickMenuRow(0, 2);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			// Polled rather than checked once, since the loaded map's objects may only join their
			// containers a step after the player has the control.
			GameWindow.waitFor(() -> w.crates().equals(saved));
		}
	}

	@Test
	void screenshotTakesTheFirstFreeNumberAndF3OpensTheSaveMenu() throws Exception {
		// With both files deleted, 0 and 1 are the first free numbers, so F5 must take Screen0 and
		// the menu's screenshot Screen1.
		File[] shots = {new File("Screenshots/Screen0.png"), new File("Screenshots/Screen1.png")};
		shots[0].delete();
		shots[1].delete();
		try (GameWindow w = GameWindow.writtenMap()) {
			w.key(KeyEvent.VK_F5);
			GameWindow.waitFor(() -> shots[0].length() > 0);
			w.key(KeyEvent.VK_F1);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			w.clickMenuRow(1, 3); // Take Screenshot
			GameWindow.waitFor(() -> shots[1].length() > 0);
			// 512 is the size writtenMap opens the canvas with, so the screenshot covers the
			// canvas at full width.
			assertEquals(512, ImageIO.read(shots[1]).getWidth());
			w.key(KeyEvent.VK_F3);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			// F3 opens the nine-row save menu directly; its last row, 8, goes back to play.
			w.clickMenuRow(8, 9); // Return
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
		}
	}

	/** The game time that passes for the player in one second. */
	private static float gameTimePerSecond(PlayerShip player) {
		float age = player.getAge();
		long start = System.nanoTime();
		GameWindow.sleep(1000);
		// Divides by the measured wall time rather than a nominal second, because sleep can
		// overshoot. For example, 0.5 of age gained over 1.02 s gives about 0.49.
		return (player.getAge() - age) / ((System.nanoTime() - start) / 1e9f);
	}

	@Test
	void f11SlowsTheGameDownAndF12ShowsTheDebugInformation() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (GameWindow w = GameWindow.writtenMap()) {
			float before = gameTimePerSecond(w.game.getPlayer());
			w.key(KeyEvent.VK_F11); // speed 0.5
			float after = gameTimePerSecond(w.game.getPlayer());
			// At speed 0.5 the ratio should be about half. The 0.75 bound leaves room for timing
			// noise in the two one-second samples.
			assertTrue(after < .75f * before, "game seconds a second: " + before + ", after F11 " + after);
			// Output is captured only from this point, so the buffer holds what F12 brings. The
			// autoflushing stream makes each println reach the buffer at once.
			System.setOut(new PrintStream(printed, true));
			w.key(KeyEvent.VK_F12);
			GameWindow.waitFor(() -> w.game.debugDisplay);
		} finally {
			// Restored in finally, so a failed wait does not leave System.out pointing at the
			// buffer for later tests.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("|StepTime|"));
	}

	@Test
	void gamePausesWithoutFocusAndGoesOnWithIt() throws Exception {
		try (GameWindow w = GameWindow.writtenMap()) {
			PlayerShip player = w.game.getPlayer();
			w.game.focusLost(new FocusEvent(w.canvas, FocusEvent.FOCUS_LOST));
			// This short sleep lets a step that is already running finish before the age is
			// sampled. Any growth during the next 300 ms then means the game did not pause.
			GameWindow.sleep(100);
			float age = player.getAge();
			GameWindow.sleep(300);
			// Exact float equality is meant here: a paused game must add no time at all to the
			// age.
			assertEquals(age, player.getAge());
			w.game.focusGained(new FocusEvent(w.canvas, FocusEvent.FOCUS_GAINED));
			GameWindow.waitFor(() -> player.getAge() > age);
		}
	}
}
