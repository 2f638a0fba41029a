/*
 * Runs JUnit checks of game rules. A campaign map goes through MapLoader and must come back byte
 * for byte; crates take damage and break; lightning offsets span from origin to target; the two
 * weapon kinds fire and reload; and TileMap paths go around walls. Tests that need live game
 * objects open a GameWindow in try-with-resources, so the window is closed even when an assertion
 * fails.
 */
package Guardian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

import PriviLio.PointFloat;
import PriviLio.PointInt;

/** Rules of the game that its jobs rest on: maps, crates, weapons and paths. */
class GameRulesTest {

	@Test
	void readMapThenWriteMapGivesTheSameBytes() throws Exception {
		// The map file is looked up under the basedir system property, or under the working
		// directory when that property is unset.
		byte[] mission = Files.readAllBytes(new File(System.getProperty("basedir", "."), "Maps/Campaign/Mission01.dat").toPath());
		Map map = MapLoader.readMap(new DataInputStream(new ByteArrayInputStream(mission)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MapLoader.writeMap(map, new DataOutputStream(out));
		assertArrayEquals(mission, out.toByteArray());
	}

	@Test
	void crateBreaksIntoScrapWhenItsHealthIsGoneButMetalNeverBreaks() throws Exception {
		try (GameWindow w = GameWindow.open(false, false, 512)) {
			Crate wood = new Crate(w.game, new PointInt(0, 0), Crate.MaterialType.Wood);
			Crate metal = new Crate(w.game, new PointInt(1, 0), Crate.MaterialType.Metal);
			assertEquals(0f, metal.takeDamage(wood, 5f));
			assertFalse(metal.isDead());
			assertEquals(1f, metal.getHealth());

			// Scrap is counted before and after, so objects already in the game do not affect the
			// result.
			long scrapBefore = w.game.getObjects().stream().filter(o -> o instanceof Scrap).count();
			// Wood starts at full health: a .3 hit leaves .7, so the next hit of 1 deals only the
			// .7 that is left and kills it. takeDamage returns the damage actually dealt.
			assertEquals(.3f, wood.takeDamage(metal, .3f));
			assertFalse(wood.isDead());
			assertEquals(.7f, wood.takeDamage(metal, 1f), 1e-6);
			assertTrue(wood.isDead());
			long scrapAfter = w.game.getObjects().stream().filter(o -> o instanceof Scrap).count();
			assertTrue(scrapAfter - scrapBefore >= 10, "scrap added: " + (scrapAfter - scrapBefore));
		}
	}

	@Test
	void lightningStartsAtItsOriginAndEndsOnItsTarget() throws Exception {
		try (GameWindow w = GameWindow.open(false, false, 512)) {
			Crate from = new Crate(w.game, new PointInt(0, 0), Crate.MaterialType.Wood);
			// The bolt runs from the crate to the same crate, and only the first and last offsets
			// are checked.
			PointFloat[] offsets = new Lightning(w.game, from, from, 0).calculateNewOffsets();
			assertEquals(new PointFloat(0, 0), offsets[0]);
			assertEquals(new PointFloat(1, 0), offsets[offsets.length - 1]);
		}
	}

	@Test
	void clipWeaponEmptiesThenReloadsTheWholeClipAfterTheReloadTime() {
		ClipWeapon clip = new ClipWeapon(2, 2, .1f, 1f);
		clip.fire();
		assertFalse(clip.isReadyToFire()); // shot delay
		clip.step(.1f);
		clip.fire();
		// The second shot empties the clip. Halfway through the 1 s reload it shows .5, and it can
		// fire again only once the full second has passed.
		clip.step(.5f);
		assertFalse(clip.isReadyToFire()); // empty, reloading
		assertThrows(RuntimeException.class, clip::fire);
		assertEquals(.5f, clip.getPercentLeft());
		clip.step(.5f);
		assertTrue(clip.isReadyToFire());
		assertEquals(1f, clip.getPercentLeft());
	}

	@Test
	void barrelWeaponGetsOneShotBackPerReloadTimer() {
		BarrelWeapon barrel = new BarrelWeapon(2, .1f, 1f);
		barrel.fire();
		// Shots at 0 s and .5 s come back one at a time: at 1 s one of the two is back (.5), and
		// at 1.5 s both are (1).
		barrel.step(.5f);
		barrel.fire();
		assertFalse(barrel.isReadyToFire());
		barrel.step(.5f);
		assertEquals(.5f, barrel.getPercentLeft());
		assertTrue(barrel.isReadyToFire());
		barrel.step(.5f);
		assertEquals(1f, barrel.getPercentLeft());
	}

	@Test
	void shortestPathGoesAroundBlockedTilesAndIsIncompleteWhenWalledOff() {
		TileMap map = new TileMap(new Dimension(16, 16));
		for (int y = 0; y < 15; y++)
			map.setTile(new PointInt(1, y), "wall");
		PointInt start = new PointInt(0, 0), end = new PointInt(2, 0);
		LinkedList<PointInt> path = map.shortestPath(start, end);
		assertTrue(TileMap.isPathComplete(path, start, end));
		for (PointInt tile : path)
			assertNull(map.getTile(tile), tile + " is blocked");
		// Down column 0, across row 15 and up column 2.
		assertEquals(33, new HashSet<PointInt>(path).size());
		// 16 tiles of column 0, plus (1,15), plus 16 tiles of column 2 make 33. Equal set and list
		// sizes show that no tile repeats.
		assertEquals(33, path.size());

		// Walling (1,15) closes the last gap in column 1, so no path can reach the end.
		map.setTile(new PointInt(1, 15), "wall");
		assertFalse(TileMap.isPathComplete(map.shortestPath(start, end), start, end));
	}
}
