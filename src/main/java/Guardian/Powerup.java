/*
 * Spinning pickup whose type is read on collision. A registered timer cycles its sprite variation
 * every 0.1 seconds, while move turns it 36 degrees per second and advances a 0.5 second glow
 * timer.
 */
package Guardian;

import PriviLio.ActionTimer;
import PriviLio.Game;
import PriviLio.LockedActionTimer;
import PriviLio.SimpleGameObject;

public class Powerup extends SimpleGameObject
{
	
	protected LockedActionTimer aniTimer = new LockedActionTimer(.1f,true)
	{
		/* (non-Javadoc)
		 * @see PriviLio.LockedActionTimer#action()
		 */
		@Override
		public void action()
		{
			// variations must be positive; the modulo wraps curVar back to 0 after the last
			// variation.
			curVar = (curVar+1)%variations;
		}
	};
	protected ActionTimer glowAniTimer = new ActionTimer(.5f,true);
	
	public int getVariation(){ return curVar; }
	
	public int getType(){ return type; }
	
	protected int curVar = 0;
	
	final protected int variations;
	
	final protected int type;
	
	public Powerup(Game ga,float x,float y,int variations,int type)
	{
		super(ga,x,y);
		this.variations = variations;
		this.type = type;
		setVisible(true);
		setSolid(true);
		size = .025f;
		
		drawDepth = .6f;
		
		addTimer(aniTimer);
	}
	
	@Override
	public void move(float elapsedTime)
	{
		angle += 360*.1f*elapsedTime;
		
		glowAniTimer.step(elapsedTime);
	}
	
	@Override
	public void kill()
	{
		super.kill();
		
	}
	
	public float getGlowPercent()
	{
		// One full sine period per glow cycle, so the result swings between -1 and 1.
		return (float) Math.sin(Math.PI*2*glowAniTimer.getPercentLeft());
	}
}
