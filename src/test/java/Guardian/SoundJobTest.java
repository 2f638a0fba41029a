package Guardian;

import org.junit.jupiter.api.Test;

import StubSound.StubMixer;

/** Job 14: with Sound ticked the game loads its sounds and plays them on events (stand-in device). */
class SoundJobTest {

	@Test
	void soundOnLoadsTheSoundsAndAClearedRoomStreamsItsClips() throws Exception {
		try (GameWindow w = GameWindow.open(true, false, 512).setKeys()) {
			w.clickMenuRow(1, 5);
			w.clickMenuRow(0, 3);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			long before = StubMixer.getBytesReceived();
			w.killDrones(); // drone deaths, then the stage sound
			GameWindow.waitFor(() -> w.controlHolder() instanceof RestartDialog);
			// every clip is a silent file of 8864 bytes
			GameWindow.waitFor(() -> StubMixer.getBytesReceived() - before >= 2 * 8864);
		}
	}
}
