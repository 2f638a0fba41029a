package Guardian;

import PriviLio.SimpleGameObject;

/**
 * Fog of war around the player: follows the player each step and is drawn by the drawer's
 * fowDrawers[level] (none at level 0). Its draw depth puts it above the world (at most .85)
 * and below the menus (1.5).
 */
public class FogOfWar extends SimpleGameObject
{
	private final PlayerShip player;
	
	public FogOfWar(GuardianGame ga, PlayerShip player, int level)
	{
		super(ga, player.getPos());
		this.player = player;
		setSolid(false);
		drawDepth = 1f;
		drawer = ga.getDrawer().fowDrawers[level];
	}
	
	@Override
	public void move(float elapsedTime)
	{
		setPos(player.getPos());
	}
}
