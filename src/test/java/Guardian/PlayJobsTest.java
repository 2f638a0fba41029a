/*
 * Plays campaign, random and written maps through GameWindow and checks what follows each win or
 * death: the restart dialog's text, the campaign progress file, the next map and the fog-of-war
 * drawer. Progress lives in CampaignData.dat in the working directory, so each test that needs a
 * known start deletes or writes that file first. Some checks and changes run through inGame, so
 * that game objects are read or changed as a step of the main loop and not from the test thread.
 */
package Guardian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;

import PriviLio.GameObject;
import PriviLio.LineObject;
import PriviLio.SimpleGameObject;

/** Jobs 4 to 12, played through the game window. */
class PlayJobsTest {
	/**
	 * Holds the progress as the text of one number: 1 after the first mission is won, and 0 once
	 * the campaign is completed.
	 */
	private static final File PROGRESS = new File("CampaignData.dat");

	private static String progress() throws Exception {
		return new String(Files.readAllBytes(PROGRESS.toPath()));
	}

	/** The drawer that the game draws an object with. */
	private static Object drawerOf(GameObject object) throws Exception {
		// The drawer field is private to SimpleGameObject, so it is read by reflection. The Easy
		// check below reads null as no fog being drawn.
		Field drawer = SimpleGameObject.class.getDeclaredField("drawer");
		drawer.setAccessible(true);
		return drawer.get(object);
	}

	@Test
	void campaignMissionCompletedSavesProgressAndTheNextMissionFollows() throws Exception {
		// With no progress file, the Campaign row goes straight into play without a Continue menu.
		PROGRESS.delete();
		try (GameWindow w = GameWindow.open(false, false, 512).setKeys()) {
			w.clickMenuRow(0, 5);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			Set<String> first = w.crates();
			w.killDrones();
			GameWindow.waitFor(() -> w.controlHolder() instanceof RestartDialog);
			assertEquals("Mission Completed!", w.dialogText());
			// The progress is already written while the dialog shows, before the dialog is
			// dismissed.
			assertEquals("1", progress());
			// The dialog ignores clicks for about a second, as the random-map test shows, so the
			// test sleeps 1.1 s before clicking.
			GameWindow.sleep(1100);
			w.click(0.5f, 0.5f, 1);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			// A different crate layout shows that the next mission was loaded and the first one
			// was not restarted.
			assertNotEquals(first, w.crates());
		}
	}

	@Test
	void theGameStartsWithoutTheCampaignFolder() throws Exception {
		File missions = new File("Maps/Campaign"), away = new File("Maps/CampaignAway");
		// Calling GameWindow.waitFor initializes the GameWindow class first, so its static block
		// has copied the missions before the rename is tried.
		GameWindow.waitFor(() -> missions.renameTo(away)); // once GameWindow has laid the missions out
		PROGRESS.delete();
		try (GameWindow w = GameWindow.open(false, false, 512).setKeys()) {
			w.clickMenuRow(0, 5); // Campaign: no mission to play
			w.key(KeyEvent.VK_ESCAPE);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
		} finally {
			// Renaming back in finally restores Maps/Campaign for the other tests even when this
			// one fails. The assertion reports the case where the rename itself fails.
			assertTrue(away.renameTo(missions));
		}
	}

	@Test
	void savedProgressOffersContinueAndTheLastMissionCompletesTheCampaign() throws Exception {
		// With progress 2 the Campaign row opens a two-row menu, and continuing plays the last
		// mission, as the dialog text below shows.
		Files.write(PROGRESS.toPath(), "2".getBytes());
		try (GameWindow w = GameWindow.open(false, false, 512).setKeys()) {
			Object mainMenu = w.controlHolder();
			w.clickMenuRow(0, 5);
			// Waits for any holder other than the main menu, because the Continue menu is a
			// ListMenu too.
			GameWindow.waitFor(() -> w.controlHolder() != mainMenu);
			w.clickMenuRow(0, 2); // Continue Campaign
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			w.killDrones();
			GameWindow.waitFor(() -> w.controlHolder() instanceof RestartDialog);
			assertEquals("Campaign Completed!", w.dialogText());
			// Completing the campaign resets the saved progress to 0.
			assertEquals("0", progress());
		}
	}

	@Test
	void randomMapHidesItsDronesFromThePlayerAndClearingItGivesANewMap() throws Exception {
		try (GameWindow w = GameWindow.randomMap(0)) {
			assertNull(drawerOf(w.objects(FogOfWar.class).get(0))); // Easy: no fog to draw
			// Kept so the Hard map's player can be told apart, since both maps end with a
			// PlayerShip in control.
			PlayerShip easy = w.game.getPlayer();
			w.key(KeyEvent.VK_ESCAPE);
			GameWindow.waitFor(() -> w.controlHolder() instanceof ListMenu);
			w.clickMenuRow(1, 5);
			w.clickMenuRow(2, 3); // Hard
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip && w.game.getPlayer() != easy);
			assertEquals(1, w.objects(FogOfWar.class).size());
			// Hard, difficulty row 2, must be drawn with fowDrawers[2].
			assertSame(w.game.getDrawer().fowDrawers[2], drawerOf(w.objects(FogOfWar.class).get(0)));
			assertEquals(64, w.objects(Crate.class).size());
			assertEquals(50, w.objects(Drone.class).size());
			// If an assertion fails inside this action, done is never set, and the test then fails
			// on inGame's 20 s wait.
			w.inGame(() -> {
				for (GameObject d : w.objects(Drone.class))
					assertFalse(((Drone) d).canSeePlayer());
			});
			Set<String> map = w.crates();
			w.killDrones();
			GameWindow.waitFor(() -> w.controlHolder() instanceof RestartDialog);
			assertEquals("Room Cleared!", w.dialogText());
			// Clearing the room removes the fog object from the game.
			assertTrue(w.objects(FogOfWar.class).isEmpty());
			w.click(0.5f, 0.5f, 1); // too early: ignored
			GameWindow.sleep(1100);
			assertTrue(w.controlHolder() instanceof RestartDialog);
			w.click(0.5f, 0.5f, 1);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			// A new layout with a full set of 50 drones shows that clearing gives a fresh map.
			assertNotEquals(map, w.crates());
			assertEquals(50, w.objects(Drone.class).size());
		}
	}

	@Test
	void playerMovesFiresSwitchesWeaponsAndDyingEndsTheGame() throws Exception {
		try (GameWindow w = GameWindow.writtenMap()) {
			PlayerShip player = w.game.getPlayer();
			float x = player.getX(), y = player.getY();
			w.keyDown(KeyEvent.VK_D);
			w.keyDown(KeyEvent.VK_S);
			// Both keys stay down for 300 ms so that several steps see them. A change in either
			// coordinate passes the check.
			GameWindow.sleep(300);
			w.keyUp(KeyEvent.VK_D);
			w.keyUp(KeyEvent.VK_S);
			assertTrue(player.getX() != x || player.getY() != y);
			// A repair powerup picked up at full health leaves the health at its maximum.
			w.inGame(() -> w.game.addObject(new Powerup(w.game, player.getX(), player.getY(), 1, Crate.PowerupTypes.Repair.ordinal())));
			// The powerup is placed on the player, so its disappearance marks the pickup.
			GameWindow.waitFor(() -> w.objects(Powerup.class).isEmpty());
			assertEquals(player.getMaxHealth(), player.getHealth());
			// Button 1 is held down until a ChaingunShot exists, and only then released.
			w.mouseDown(0.9f, 0.5f, 1);
			GameWindow.waitFor(() -> !w.objects(ChaingunShot.class).isEmpty());
			w.mouseUp(1);
			assertTrue(w.objects(LineObject.class).get(0).isVisible()); // chaingun target lines
			w.key(KeyEvent.VK_E);
			// E switches the weapon, which hides the target lines. A right click then brings them
			// back.
			GameWindow.waitFor(() -> !w.objects(LineObject.class).get(0).isVisible());
			w.click(0.9f, 0.5f, 3);
			GameWindow.waitFor(() -> w.objects(LineObject.class).get(0).isVisible());
			Set<String> map = w.crates();
			Drone drone = (Drone) w.objects(Drone.class).get(0);
			w.inGame(() -> { // a drone on the player's tile heads for that tile
				drone.setPos(player.getPos());
				drone.updatePath();
			});
			// The damage is far above the player's health, with no object given as its source.
			w.inGame(() -> player.takeDamage(null, 1000));
			GameWindow.waitFor(() -> w.controlHolder() instanceof RestartDialog);
			assertEquals("Game over!", w.dialogText());
			assertFalse(w.objects(Scrap.class).isEmpty());
			GameWindow.sleep(1100);
			w.click(0.5f, 0.5f, 1);
			GameWindow.waitFor(() -> w.controlHolder() instanceof PlayerShip);
			// A restart after Game over reloads the same written map, so the crates must match the
			// ones kept before the death.
			assertEquals(map, w.crates());
		}
	}
}
