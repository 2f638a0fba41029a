/*
 * Drives the launcher frame and the ways the program ends. Swing components are found by type and
 * button text and clicked on the event thread. Each exit path runs in a separate JVM, so that its
 * call to System.exit ends that child process and not the test run, and the test compares the
 * child's exit status.
 */
package Guardian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import PriviLio.Game;

/** Jobs 1, 13 and 15: the launcher, its quality box, and the ways the program ends. */
class WindowJobsTest {

	private static JFrame launcher() throws Exception {
		// invokeAndWait returns only after createSettingsFrame has run on the event thread. The
		// method returns null if no showing frame has the launcher title.
		SwingUtilities.invokeAndWait(GuardianApplication::createSettingsFrame);
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "PG - Launcher".equals(f.getTitle()))
				return (JFrame) f;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container c, Class<T> cls, String text) {
		for (Component child : c.getComponents()) {
			// Depth-first search that returns the first match. Because of the cast to
			// AbstractButton, text may be given only when cls is a button type.
			if (cls.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return (T) child;
			if (child instanceof Container) {
				T found = find((Container) child, cls, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void playOpensTheChosenSizeAndQualityAndNeedsARow() throws Exception {
		JFrame frame = launcher();
		JList<?> sizes = find(frame, JList.class, null);
		AbstractButton play = find(frame, AbstractButton.class, "Play!");
		SwingUtilities.invokeAndWait(() -> {
			sizes.clearSelection();
			play.doClick();
		});
		// With no size row selected, Play must leave the launcher showing.
		assertTrue(frame.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			find(frame, AbstractButton.class, "Low Quality").doClick();
			// Row 1 of the size list is expected to give a 768-pixel canvas. The launcher must no
			// longer be displayable once the game window shows.
			sizes.setSelectedIndex(1);
			play.doClick();
		});
		try (GameWindow w = GameWindow.find()) {
			assertFalse(frame.isDisplayable());
			assertEquals(768, w.canvas.getWidth());
			assertEquals(Game.GraphicsQuality.LOW, w.game.getGraphicsQuality());
		}
	}

	/** Runs ExitJobs with the given job in a JVM of its own, as each one ends the program. */
	private static int exitCode(String job) throws Exception {
		// Uses the running JVM's own java binary and class path, so the child loads the same
		// classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Its output stays out of the test JVM's standard output, which carries the test events.
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ExitJobs.class.getName(), job)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// 60 seconds covers the child's game start. On a timeout, destroyForcibly in finally
			// still ends the process.
			assertTrue(p.waitFor(60, TimeUnit.SECONDS), job + " did not end the program");
			return p.exitValue();
		} finally {
			p.destroyForcibly();
		}
	}

	@Test
	void launcherExitMainMenuExitAndClosingTheGameWindowEndTheProgram() throws Exception {
		// An exit status keeps only its low eight bits, so the expected value is 1337 & 0xff,
		// which is 57.
		assertEquals(1337 & 0xff, exitCode("launcher"));
		assertEquals(1337 & 0xff, exitCode("menu"));
		assertEquals(1337 & 0xff, exitCode("close"));
	}

	/** The child program of the exit test. */
	static class ExitJobs {
		public static void main(String[] args) throws Exception {
			if (args[0].equals("launcher")) {
				JFrame frame = launcher();
				// If the Exit click ends the program, nothing after it runs. Otherwise the game
				// opens and the status comes out wrong.
				SwingUtilities.invokeAndWait(() -> find(frame, AbstractButton.class, "Exit").doClick());
			}
			GameWindow w = GameWindow.open(false, false, 512).setKeys();
			if (args[0].equals("menu"))
				w.clickMenuRow(4, 5);
			else
				w.frame.dispatchEvent(new WindowEvent(w.frame, WindowEvent.WINDOW_CLOSING));
			// Gives the exit path 30 s to end the JVM. Reaching System.exit(0) means it did not,
			// and status 0 fails the parent's check.
			GameWindow.sleep(30000);
			System.exit(0);
		}
	}
}
