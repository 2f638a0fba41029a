/*
 * Plays the key setup and the main menu through GameWindow, checking which keys the setup accepts
 * and which object holds the control after each key press or click.
 */
package Guardian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: the key setup and the main menu, played through the game window. */
class MenuJobsTest {

	@Test
	void keySetupRefusesUsedKeysUndoesWithEscapeThenOpensTheMainMenu() throws Exception {
		try (GameWindow w = GameWindow.open(false, false, 512)) {
			w.key(KeyEvent.VK_A);
			w.key(KeyEvent.VK_B);
			w.key(KeyEvent.VK_ESCAPE); // undoes B
			w.key(KeyEvent.VK_A); // refused: already used
			// KEYS[0] is A, which is already bound, so KEYS[1] to KEYS[5] complete the set of six.
			for (int k : Arrays.copyOfRange(GameWindow.KEYS, 1, 6))
				w.key(k);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			// The bound keys must equal KEYS in order, which shows that neither B nor the second A
			// was kept.
			assertArrayEquals(GameWindow.KEYS, w.game.playerKeys);
		}
	}

	@Test
	void escapeTogglesTheMainMenuAndControlsSetupLeadsBackToIt() throws Exception {
		try (GameWindow w = GameWindow.open(false, false, 512).setKeys()) {
			Object mainMenu = w.controlHolder();
			w.key(KeyEvent.VK_ESCAPE);
			// Escape from the main menu leaves no holder of the control. A second Escape must
			// bring back the very same menu object.
			GameWindow.waitFor(() -> w.controlHolder() == null);
			w.key(KeyEvent.VK_ESCAPE);
			GameWindow.waitFor(() -> w.controlHolder() == mainMenu);
			w.clickMenuRow(3, 5); // Controls Setup
			GameWindow.waitFor(() -> w.controlHolder() instanceof KeySetupController);
			w.setKeys();
			// assertSame shows that the key setup returned to the original menu and did not build
			// a new one.
			assertSame(mainMenu, w.controlHolder());
		}
	}
}
