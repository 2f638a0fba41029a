/*
 * Shows a centered message box whose click starts a new game and then removes the box.
 * Construction places it at the middle of the game bounds and starts a one-second timer that sets
 * the active flag. spawn and cleanup add it to and remove it from the game's controller, and
 * control changes only request a redraw. move acts on a left click only while active and holding
 * control. While inactive, the drawn hint appears at reduced alpha.
 */
package Guardian;

import PriviLio.GameDrawer;
import PriviLio.LockedActionTimer;
import PriviLio.MouseController;
import PriviLio.SimpleGameObject;
import PriviLio.View;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class RestartDialog
 extends SimpleGameObject
 implements Controller
{
	protected boolean active;
	protected final GuardianGame ga;
	private final String text;
	private final MouseController mCon;
	
	
	public
	RestartDialog(
	 GuardianGame ga, String text
	)
	{
		super(ga, ga.getBounds().getCenterX(), ga.getBounds().getCenterY());
		this.ga = ga;
		
		this.text = text;
		
		this.mCon = ga.getMouseController();
		
		setSolid(false);
			
		drawDepth = 1.5f;
		
		// Clicks are ignored until the dialog has been shown for a second
		this.active = false;
		this.addTimer(new LockedActionTimer(1f, false)
		{
			public void action()
			{
				active = true;
			}
		});
	}
	
	
	@Override public boolean isVisible()
	{
		// The dialog is drawn only while the game's controller reports that it holds control, so
		// another controller taking over hides it.
		return super.isVisible() && ga.getController().hasControl(this);
	}
	
	@Override
	public void spawn()
	{
		super.spawn();
		// Registration is paired with the removal in cleanup, so a dead dialog does not stay in
		// the controller.
		ga.getController().addController(this);
	}
	
	@Override
	public void cleanup()
	{
		super.cleanup();
		ga.getController().removeController(this);
	}
	
	public void loseControl()
	{
		ga.requestRedraw();
	}
	public void gainControl()
	{
		ga.requestRedraw();
	}
	
	@Override
	public void move(float timeElapsed)
	{
		// Until the one-second timer fires, clicks are left unread.
		if ( !active )
		 return;
		
		
		
		if (ga.getController().hasControl(this))
		{
			if (mCon.wasMousePressed(MouseEvent.BUTTON1))
			{
				// The press is consumed before the new game starts.
				mCon.consumeMousePress(MouseEvent.BUTTON1);
				actionPerformed();
				return;
			}
		}
	}
	
	public void
	actionPerformed()
	{
		ga.newGame();
		// The game is restarted first and the dialog then removes itself.
		die();
	}
	
	public boolean isDrawDefaultSupported() {return true;}
	public void
	drawDefault(Graphics2D g2d, int dx, int dy, View view)
	{
		float width = 0.8f;
		float height = 0.4f;
		
		GuardianDrawer.drawBox(
		 g2d, width, height, getX(), getY(), dx, dy, view, true);
		
		
		Font font = g2d.getFont();
		g2d.setFont(font.deriveFont(Font.BOLD, 22));
		
		
		int xToDraw = GameDrawer.xToDrawDomain(view, getX(), dx);
		int yToDraw = GameDrawer.yToDrawDomain(view, getY(), dy);
		
		GuardianDrawer.drawShadowedText(g2d, xToDraw, yToDraw + 0, text);
	
		
		Color textColor;
		textColor = GuardianDrawer.TEXT_COLOR;
		// Until the dialog is active, the hint is drawn with alpha 127 of 255, about half opacity.
		textColor = active ? textColor : 
         GameDrawer.createTransparentColor(textColor, 127);
		
		String hint = "Click to continue...";
		
		int newy = yToDraw + 32;
		g2d.setFont(font.deriveFont(18f));
		GuardianDrawer.drawShadowedText(g2d, xToDraw, newy, 
		 hint, null, textColor, Color.BLACK);
		
		// Restores the caller's font, which both setFont calls replaced.
		g2d.setFont(font);
	}
}
