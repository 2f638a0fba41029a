package Guardian;

import PriviLio.DefaultGameObject;
import PriviLio.GameObject;
import PriviLio.LivingGameObject;
import PriviLio.PointFloat;
import PriviLio.PointInt;

import java.util.LinkedList;

/**
 * A crate represents a type of obstacle and piece of loot
 * in the game.  Crates are breakable, except for metal crates,
 * which take no damage.
 * <p>
 * Crates can spawn other items when destroyed.
 * 
 * @see Guardian.TileMap
 *
 */
public class Crate extends DefaultGameObject implements LivingGameObject {

	/**
	 * The material types a crate can have.
	 */
	static enum MaterialType {
		Wood, Metal, Red, Container;
	}

	public static MaterialType getRandomType() {
		// Metal is listed twice, so Metal comes up half the time and Wood and Container a quarter
		// each. Red is never chosen.
		final MaterialType[] lots = {
				MaterialType.Wood, MaterialType.Metal, 
				MaterialType.Metal, MaterialType.Container
		};
		return lots[ranGen.nextInt(lots.length)];
	}

	static enum PowerupTypes {
		Energy(4), Repair(1);
		final int vars;
		PowerupTypes(int vars) {
			this.vars = vars;
		}
	}

	/**
	 * The maximum health for this crate.
	 * When all health is lost, the crate dies.
	 */
	protected float maxHealth = 1f, curHealth = maxHealth;
	/**
	 * This value determines how many cracks we spawn
	 * per the entire overall health.
	 * The health range is divided into this many
	 * equal steps, and a crack spawns each time
	 * damage makes the health cross into a lower step.
	 */
	protected float cracksPerMaxHealth = 5f;

	/**
	 * This crate's material type.
	 */
	private final MaterialType matType;
	/**
	 * The point this crate occupies.
	 */
	private final PointInt tile;
	/**
	 * The game this crate is part of.
	 */
	private final GuardianGame game;

	/**
	 * Creates a non-moving, solid crate.
	 * We immediately set the tile.
	 */
	public Crate(GuardianGame game, PointInt pos, MaterialType type) {
		super(game);
		this.game = game;
		this.tile = pos;
		setPos(game.tileToPoint(tile));
		setVisible(true);
		setSolid(true);
		drawDepth = .5f;
		size = 1/16f;
		this.matType = type;
		
		this.colType = CollisionType.Rect;
		// The crate registers itself on the tile map here, and cleanup clears that tile.
		game.getTileMap().setTile(pos, this);
	}

	public MaterialType getMaterialType() {
		return matType;
	}

	/**
	 * @see PriviLio.LivingGameObject#addHealth(float)
	 */
	@Override
	public void addHealth(float health) {
		curHealth += health;
	}

	/**
	 * @see PriviLio.LivingGameObject#setHealth(float)
	 */
	@Override
	public void setHealth(float health) {
		curHealth = health;
	}

	/**
	 * @see PriviLio.LivingGameObject#getHealth()
	 */
	@Override
	public float getHealth() {
		return curHealth;
	}

	/**
	 * @see PriviLio.LivingGameObject#getMaxHealth() 
	 */
	@Override
	public float getMaxHealth() {
		return maxHealth;
	}

	/**
	 * 
	 * @see LivingGameObject#takeDamage(GameObject, float)
	 */
	@Override
	public float takeDamage(GameObject fromWho, float amount) {
		// Metal crates take no damage, so they never crack or die.
		if(getMaterialType() == MaterialType.Metal) {
			return 0f;
		}
		// Damage is capped at the remaining health. Health .3 hit for .5 receives .3.
		final float receivedDamage = Math.min(amount, curHealth);
		final float newHealth = curHealth - receivedDamage;
		// Example with max 1 and 5 cracks per max health: health .45 is step floor(2.25) = 2. A .1
		// hit drops it to .35, step floor(1.75) = 1, so one crack spawns. A hit that crosses
		// several steps still spawns only one crack.
		final int oldCracks = (int) Math.floor(cracksPerMaxHealth * curHealth / getMaxHealth());
		final int newCracks = (int) Math.floor(cracksPerMaxHealth * newHealth / getMaxHealth());

		if(oldCracks != newCracks) {
			crack(fromWho);
		}

		curHealth = newHealth;
		// Requiring receivedDamage > 0 keeps hits on a crate already at zero health from killing
		// it again.
		if(curHealth <= 0 && receivedDamage > 0) {
			//Kill us - something hit us.
			kill();
		}
		return receivedDamage;
	}

	/**
	 * Creates a bit of scrap to fling away.
	 */
	protected void crack(GameObject source) {
		final float startx = source.getX(), starty = source.getY();
		final float ang = (angleToPoint(source.getPos()));
		final float scale = ranGen.nextFloat(1f);
		final float leSpeed = (2.5f * ranGen.nextFloat());
		final Scrap scrap = new Scrap(game, startx, starty, ang, scale, leSpeed, 4, matType.ordinal());
		scrap.ignoreCollision(this);
		game.addObject(scrap);
	}

	/**
	 * Fires a number of scraps.
	 */
	protected void createScrap(int num) {
		for(int i = 0; i < num; ++i) {
			final float startx = getX() + ranGen.nextFloat(-getWidth(), getWidth()), 
			starty = getY() + ranGen.nextFloat(-getHeight(), getHeight());
			final float ang = (angleToPoint(new PointFloat(startx, starty)));
			final float scale = ranGen.nextFloat(1f);
			final float leSpeed = (2.5f * ranGen.nextFloat());
			final Scrap scrap = new Scrap(game, startx, starty, ang, scale, leSpeed, 4, matType.ordinal());
			scrap.ignoreCollision(this);
			game.addObject(scrap);
		}
	}
	
	/**
	 * Frees this spot on the map.
	 * 
	 * @see GameObject#cleanup()
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		// Clears the tile this crate registered in its constructor.
		game.getTileMap().clearTile(tile);
	}
	
	@Override
	public void kill() {
		super.kill();
		// Container crates spawn drones only while the game is not over.
		if(getMaterialType() == MaterialType.Container && !game.isGameOver()) {
			//Spawn some drones.
			LinkedList<PointFloat> points = Drone.getSpawnOffsets(getPos());
			// Spawns 1 to 3 drones. points.remove() throws if getSpawnOffsets returns fewer points
			// than that.
			final int numDrones = 1 + ranGen.nextInt(3);
			for(int i = 0; i < numDrones; ++i) {
				game.addObject(new Drone(game, points.remove()));
			}
		}
		createScrap(10);
		// Gives a 10% chance of dropping a Repair powerup.
		if(ranGen.nextFloat() < .1f) {
			final PowerupTypes lootType = PowerupTypes.Repair;
			game.addObject(new Powerup(game, getX(), getY(), lootType.vars, lootType.ordinal()));
		}
	}

}
