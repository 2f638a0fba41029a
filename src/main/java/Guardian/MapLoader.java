/*
 * Builds, saves, loads and spawns game maps, where a map is a player start tile plus a list of
 * entities that each know how to spawn into a GuardianGame and write themselves to a stream. The
 * random generators shuffle every tile of the game's tile map and pop tiles from the front, so no
 * two placements share a tile. Drone groups are placed only where line-of-sight checks against the
 * crate tiles show they cannot see the start tile. writeMap and readMap share one binary layout:
 * header strings, start coordinates, then tagged entity records until end of stream.
 */
package Guardian;

import PriviLio.CalcModule;
import PriviLio.PointFloat;
import PriviLio.PointInt;
import PriviLio.RandomGenerator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class MapLoader {
	/**
	 * Shared generator used only to pick crate material types in getRandomMapSpecial.
	 */
	private static final RandomGenerator ranGen = new RandomGenerator();
	
	private MapLoader() {
		// static methods only
	}
	
	public static class Map {
		private final PointInt startPos;
		
		private final Collection<MapEntity> entities;
		
		private Map(PointInt startPos, Collection<MapEntity> entities) {
			this.startPos = startPos;
			this.entities = entities;
		}
		
		private interface MapEntity {
			public void spawn(GuardianGame ga);
			
			public void encode(DataOutputStream out) throws IOException;
		}
	}
	
	/**
	 * Needs at least 85 tiles (start, 64 crates, 20 drone groups), plus one for every tile the
	 * drone loop rejects; LinkedList.remove throws NoSuchElementException once the list runs out.
	 */
	public static Guardian.Map getRandomMap(GuardianGame ga) {
		LinkedList<PointInt> tiles = ga.getTileMap().getAllTiles();
		Collections.shuffle(tiles);
		PointInt startTile = tiles.remove();
		LinkedList<Guardian.Map.MapEntity> entities = new LinkedList<Guardian.Map.MapEntity>();
		LinkedList<PointInt> cratePos = new LinkedList<PointInt>();
		for (int i = 0; i < 64; i++) {
			PointInt tile = tiles.remove();
			cratePos.add(tile);
			entities.add(getCrateEntity(tile, Crate.getRandomType()));
		}
		// The counter advances only on an accepted tile, so rejected tiles are consumed and never
		// reused; group sizes 1 + i%4 run 1,2,3,4,1,… giving five groups of each size, 50 drones
		// in all.
		for (int i = 0; i < 20;) {
			PointInt tile = tiles.remove();
			if (!canTileSeePlayer(ga, cratePos, tile, startTile)) {
				entities.add(getDroneGroupEntity(tile, 1 + i%4));
				i++;
			}
		}
		return new Guardian.Map(startTile, entities);
	}
	
	/**
	 * Returns true as soon as one line from any drone spawn offset to any of the player tile's
	 * four corners or its centre crosses none of the crate boxes; with k offsets it checks up to
	 * 5k lines.
	 */
	private static boolean canTileSeePlayer(GuardianGame ga, Collection<PointInt> cratePos, PointInt tile, PointInt playerPos) {
		LinkedList<PointFloat> spawnOffsets = Drone.getSpawnOffsets(ga.tileToPoint(tile));
		PointFloat playerCenterPos = ga.tileToPoint(playerPos);
		LinkedList<PointFloat> playerCornerPos = new LinkedList<PointFloat>(Arrays.asList(getCorners(playerCenterPos, GuardianGame.TILE_SIZE, GuardianGame.TILE_SIZE)));
		playerCornerPos.add(playerCenterPos);
		for (PointFloat offset : spawnOffsets) {
			for (PointFloat corner : playerCornerPos) {
				if (!lineIntersectsTiles(ga, cratePos, offset, corner)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True if the segment crosses the box of any tile in the collection; the box centre comes from
	 * ga.tileToPoint.
	 */
	public static boolean lineIntersectsTiles(GuardianGame ga, Collection<PointInt> tiles, PointFloat start, PointFloat end) {
		for (PointInt tile : tiles) {
			if (lineIntersectsBox(ga.tileToPoint(tile), start, end, true)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Corners go counter-clockwise from top-right in y-up terms, for example pos (10,10), width 4,
	 * height 2 gives (12,11), (8,11), (8,9), (12,9).
	 */
	public static PointFloat[] getCorners(PointFloat pos, float width, float height) {
		return new PointFloat[] {
			new PointFloat(pos.getX() + width / 2, pos.getY() + height / 2),
			new PointFloat(pos.getX() - width / 2, pos.getY() + height / 2),
			new PointFloat(pos.getX() - width / 2, pos.getY() - height / 2),
			new PointFloat(pos.getX() + width / 2, pos.getY() - height / 2)
		};
	}
	
	/**
	 * Pairs corner i with corner (i+1)%4 so the four segments are the box sides, with i=3 closing
	 * the loop back to corner 0; the box is always one tile in size.
	 */
	public static boolean lineIntersectsBox(PointFloat pos, PointFloat start, PointFloat end, boolean regardStartAsPoint) {
		PointFloat[] corners = getCorners(pos, GuardianGame.TILE_SIZE, GuardianGame.TILE_SIZE);
		for (int i = 0; i < 4; i++) {
			if (CalcModule.lineLineIntersects(start, end, corners[i], corners[(i+1)%4], regardStartAsPoint)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Places 64 crates of uniformly chosen material type and no drones, so it needs only 65 tiles.
	 */
	public static Guardian.Map getRandomMapSpecial(GuardianGame ga) {
		LinkedList<PointInt> tiles = ga.getTileMap().getAllTiles();
		Collections.shuffle(tiles);
		PointInt startTile = tiles.remove();
		LinkedList<Guardian.Map.MapEntity> entities = new LinkedList<Guardian.Map.MapEntity>();
		for (int i = 0; i < 64; i++) {
			PointInt tile = tiles.remove();
			Crate.MaterialType[] types = Crate.MaterialType.values();
			entities.add(getCrateEntity(tile, types[ranGen.nextInt(types.length)]));
		}
		return new Guardian.Map(startTile, entities);
	}
	
	/**
	 * The player is added before any entity spawns.
	 */
	public static void loadMap(GuardianGame ga, Guardian.Map map) {
		ga.addPlayer(map.startPos);
		for (Guardian.Map.MapEntity entity : map.entities) {
			entity.spawn(ga);
		}
	}
	
	/**
	 * Entities are written back to back with no count, so readMap's end-of-stream detection is the
	 * only terminator.
	 */
	public static void writeMap(Guardian.Map map, DataOutputStream out) throws IOException {
		out.writeUTF("Version 0.01");
		out.writeUTF("StartPos:");
		out.writeInt(map.startPos.getX());
		out.writeInt(map.startPos.getY());
		for (Guardian.Map.MapEntity entity : map.entities) {
			entity.encode(out);
		}
	}
	
	public static Guardian.Map readMap(DataInputStream in) throws IOException {
		// The two header strings must match exactly what writeMap writes, or reading stops with a
		// RuntimeException.
		if (!in.readUTF().equals("Version 0.01")) throw new RuntimeException("Incorrect version!");
		if (!in.readUTF().equals("StartPos:")) throw new RuntimeException("Incorret map format!");
		PointInt startPos = new PointInt(in.readInt(), in.readInt());
		LinkedList<Guardian.Map.MapEntity> entities = new LinkedList<Guardian.Map.MapEntity>();
		// Only the tag read is guarded, so end of stream ends the loop cleanly only between
		// records; an EOFException inside a record's integers propagates to the caller.
		while (true) {
			String entityType = null;
			try {
				 entityType = in.readUTF();
			} catch (EOFException e) {
				break;
			}
			// Material is stored by ordinal, so reordering Crate.MaterialType changes what saved
			// files mean, and an ordinal outside the current enum throws
			// ArrayIndexOutOfBoundsException.
			if (entityType.equals("CrateEntity:")) entities.add(getCrateEntity(new PointInt(in.readInt(), in.readInt()), Crate.MaterialType.values()[in.readInt()]));
			if (entityType.equals("DroneGroupEntity:")) entities.add(getDroneGroupEntity(new PointInt(in.readInt(), in.readInt()), in.readInt()));
		}
		return new Guardian.Map(startPos, entities);
	}
	
	private interface MapEntity {
		public void spawn(GuardianGame ga);
	}
	
	public final class CrateEntity implements MapEntity {
		private final PointInt pos;
		
		private final Crate.MaterialType type;
		
		private CrateEntity(PointInt pos, Crate.MaterialType type) {
			this.pos = pos;
			this.type = type;
		}
		
		public void spawn(GuardianGame ga) {
			ga.addObject(new Crate(ga, pos, type));
		}
	}
	
	/**
	 * The returned entity captures pos and type; encode writes the tag, x, y and ordinal in the
	 * order readMap reads them.
	 */
	private static Guardian.Map.MapEntity getCrateEntity(final PointInt pos, final Crate.MaterialType type) {
		return new Guardian.Map.MapEntity() {
			public void spawn(GuardianGame ga) {
				ga.addObject(new Crate(ga, pos, type));
			}

			public void encode(DataOutputStream out) throws IOException {
				out.writeUTF("CrateEntity:");
				out.writeInt(pos.getX());
				out.writeInt(pos.getY());
				out.writeInt(type.ordinal());
			}
		};
	}
	
	public final class DroneGroupEntity implements MapEntity {
		private final int number;
		
		private final PointInt pos;
		
		private DroneGroupEntity(PointInt pos, int number) {
			this.number = number;
			this.pos = pos;
		}
		
		public void spawn(GuardianGame ga) {
			for (int i=0; i<number; i++) {
				ga.addObject(new Drone(ga, ga.tileToPoint(pos)));				
			}
		}
	}
	
	private static Guardian.Map.MapEntity getDroneGroupEntity(final PointInt pos, final int number) {
		return new Guardian.Map.MapEntity() {
			public void spawn(GuardianGame ga) {
				// Each drone takes the next offset from this list, so number must not exceed the
				// offsets Drone.getSpawnOffsets returns or remove throws; random maps use at most
				// 4.
				LinkedList<PointFloat> droneSpawnPositions = Drone.getSpawnOffsets(ga.tileToPoint(pos));
				for (int i=0; i<number; i++) {
					ga.addObject(new Drone(ga, droneSpawnPositions.remove()));				
				}
			}

			// Record layout is tag, x, y, then drone count, matching readMap.
			public void encode(DataOutputStream out) throws IOException {
				out.writeUTF("DroneGroupEntity:");
				out.writeInt(pos.getX());
				out.writeInt(pos.getY());
				out.writeInt(number);
			}
		};
	}
	
	public final class SmallSlimeGroup implements MapEntity {
		private final int number;
		
		private final PointInt pos;
		
		private SmallSlimeGroup(int number, PointInt pos) {
			this.number = number;
			this.pos = pos;
		}
		
		public void spawn(GuardianGame ga) {
			for (int i=0; i<number; i++) {
				ga.addObject(new Drone(ga, ga.tileToPoint(pos)));				
			}
		}
	}
}
