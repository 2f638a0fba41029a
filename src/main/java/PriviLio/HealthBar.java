/*
 * Attaches a status bar to a living object, keeps it at that object's position and reports its
 * health as a fraction of max health. The constructor lifts the bar by the target's size and
 * registers it through attachTo; after that, Moved events copy the target's coordinates and
 * Release kills the bar.
 */
package PriviLio;

import java.awt.Color;

public class HealthBar extends AbstractStatusBar implements Attachment
{
	private LivingGameObject target;

	/* Saves the positions and colors for different health percentages. */
	private static final float[] healthbarPositions = new float[] {2.0f, 1.00f, 0.60f, 0.20f};
	private static final float healthBarFillAlpha = 0.75f;
	/**
	 * Paired by index with healthbarPositions: white at 2.0, green at 1.0, yellow at 0.6, red at
	 * 0.2.
	 */
	private static final Color[] healthbarColors = new Color[] { 
		new Color(1.0f, 1.0f, 1.0f, healthBarFillAlpha),
		new Color(0.0f, 0.75f, 0.0f, healthBarFillAlpha),
		new Color(1.0f, 1.0f, 0.0f, healthBarFillAlpha),
		new Color(1.0f, 0.0f, 0.0f, healthBarFillAlpha) };

	public static final ColorBlender StandardColorBlender =
			new ColorBlender(healthbarColors, healthbarPositions);

	
	public HealthBar(Game game, LivingGameObject ta, float width, float height)
	{
		this(game, ta, width, height, StandardColorBlender);
	}
	
	public HealthBar(Game game, LivingGameObject ta, float width, float height, ColorBlender cb)
	{
		super(game, width, height, cb);
	
		PointFloat offset = getOffset();
		// Example: an offset y of 0 and a target size of 10 give y -10.
		setOffset(new PointFloat(offset.getX(),
				offset.getY() - ta.getSize()));
		
		attachTo(ta);
	}
	
	protected void attachTo(LivingGameObject ta)
	{
		setVisible(true);
		
		target = ta;
		ta.addAttachment(this);
	}
	
	@Override
	public HasAttachments getTarget()
	{
		return target;
	}

	public void updatePosition()
	{
		GameObject target = getTarget();
		setPos(target.getX(), target.getY());
	}
	
	@Override
	public void updateAttachment(Attachment.Event event)
	{
		if(event == Attachment.Event.Moved)
		{
			updatePosition();
		}
		if(event == Attachment.Event.Release)
		{
			// healthbar is no longer attached to a game object
			die();
		}
	}
	
	@Override
	public float getPercent()
	{
		// Example: health 30 of 100 gives 0.3.
		return target.getHealth()/target.getMaxHealth();
	}
}
