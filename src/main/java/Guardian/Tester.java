/*
 * A test object that follows mouse aim and keyboard movement and shows a line-of-sight check
 * toward the mouse. Each move first places three lines from the object to the mouse pointer: one
 * from the center and two offset sideways by the object's size. It then turns the object toward
 * the mouse and accelerates it from the four keys in keys. After that it applies deceleration and
 * the base movement. Last, it colors every line green when canSeePoint finds the mouse visible
 * past the Crate obstacles, and red when it does not.
 */
package Guardian;

import PriviLio.CalcModule;
import PriviLio.DefaultGameObject;
import PriviLio.GameObject;
import PriviLio.KeyboardController;
import PriviLio.LineObject;
import PriviLio.PointFloat;
import PriviLio.View;

import java.awt.Color;
import java.util.LinkedList;

public class Tester
 extends DefaultGameObject
{
	public final GuardianGame ga;
	public final KeyboardController kMon;
	
	
	private final LineObject[] lines;
	
	
	/**
	 * acc scales acceleration per second of elapsed time, and dcc does the same for deceleration.
	 */
	protected static final float startAcc = 3.5f;
	protected float acc = startAcc;
	protected float dcc = 7.5f;
	
	/**
	 * Must hold at least four key codes and be set through setKeys before the first move. Indices
	 * 0 and 1 move along the horizontal direction and 2 and 3 along the vertical one.
	 */
	public int[] keys;
	
	public
	Tester(GuardianGame ga, PointFloat pos)
	{		
		super(ga, pos.getX(), pos.getY());
		this.ga = ga;
		
		kMon = ga.getKeyboardController();
		size = 0.06f;
		
		drawDepth = 0.5f;
		
		
		this.lines = new LineObject[3];
		lines[0] = new LineObject(ga, getX(), getY(), -1, 0, 0);
		lines[1] = new LineObject(ga, getX(), getY(), -1, 0, 0);
		lines[2] = new LineObject(ga, getX(), getY(), -1, 0, 0);
		
		
		setSolid(true);
		setVisible(true);
		
		checksCollision = true;
		
		
        drawer = ga.getGameDrawer().getAdvancedDrawer(
	      GuardianDrawer.tankTracksSprite, 3, 0.25f, 3);
	}
	
	public void setKeys(int[] keys)
	 {this.keys = keys;}

	public void
	spawn()
	{
		super.spawn();
		
		// The sight lines are separate game objects, so they appear only once this object spawns.
		for (LineObject line : lines)
			ga.addObject(line);
	}
	
	public LinkedList<GameObject>
	getObstacles()
	{
		return ga.getClassContainer(Crate.class).getList();
	}

	
	public void
	move(float timeElapsed)
	{		
		float sideOffset = getSize();
		float mouseSideOffset = getSize();
		float angleToMouse = getAngleToMouse();
		
		PointFloat mPos = new PointFloat(ga.getMouseX(), ga.getMouseY());
		
		// Three parallel sight lines: left edge, center and right edge
		PointFloat[] sides = new PointFloat[3];
		// Offsetting by plus and minus 90 degrees from the aim direction puts the side points on
		// either edge of the object, perpendicular to the line toward the mouse.
		sides[0] = getPos().getPolarOffset(
		 angleToMouse + 90, sideOffset);
		sides[1] = getPos();
		sides[2] = getPos().getPolarOffset(
	     angleToMouse - 90, sideOffset);;
		
		PointFloat[] mSides = new PointFloat[3];
		mSides[0] = mPos.getPolarOffset(
		 angleToMouse + 90, mouseSideOffset);
		mSides[1] = mPos;
		mSides[2] = mPos.getPolarOffset(
	     angleToMouse - 90, mouseSideOffset);;
		// Each line's end offset is the matching mouse-side point minus its start, so all three
		// lines run parallel to the mouse.
		for (int i = 0; i < lines.length; i++)
		{
			lines[i].setPos(sides[i]);
			
			lines[i].setPointOffset(
			 mSides[i].getX() - sides[i].getX(), 
			 mSides[i].getY() - sides[i].getY());
		}
		
		int i = 0;
		boolean moving = false;
		for (i = 0; i < 4; i++)
		{
			if (kMon.isKeyPressed(keys[i]))
			{
				moving = true;
				break;
			}
		}
		
		
		// The order matters: acceleration from input comes first, then deceleration scaled by
		// elapsed time, then the base move applies the resulting velocity.
		absoluteMove(timeElapsed, true);
		CalcModule.deccelerate(this, dcc * timeElapsed);
		
		super.move(timeElapsed);
		
		
		// The visibility test uses the object's size on both sides, which matches the width the
		// three lines show.
		if (canSeePoint(new PointFloat(ga.getMouseX(), ga.getMouseY()), 
		 getSize(), getSize(), getObstacles()))
			for (LineObject line : lines)
				line.setColor(Color.GREEN);
		else
			for (LineObject line : lines)
				line.setColor(Color.RED);
	}
	
	protected float
	getAngleToMouse()
	{
		View view = ga.getBounds();
		return CalcModule.angleBetweenPoints(getX(), getY(),
		ga.getMouseX(view), ga.getMouseY(view));
	}
	
	public void
	absoluteMove(float time, boolean moving)
	{
		// The angle follows the mouse even when there is no movement input.
		angle = getAngleToMouse();
		
		if (!moving)
		 return;
		
		int dirKey = 0;
		int downKey = 0;
		
		if (kMon.isKeyPressed(keys[0])) dirKey--;
		if (kMon.isKeyPressed(keys[1])) dirKey++;
		
		if (kMon.isKeyPressed(keys[2])) downKey--;
		if (kMon.isKeyPressed(keys[3])) downKey++;
		
		
		// Opposite keys cancel: holding keys 0 and 1 together gives dirKey 0, and with no vertical
		// key the method returns without accelerating.
		if (dirKey == 0 && downKey == 0)
		 return;
		
        // The direction is the angle from the origin to the key vector. For example, keys 0 and 2
        // give (-1, -1), a diagonal, so acceleration has the same size in all eight directions.
        float theta = 
 	      CalcModule.angleBetweenPoints(0, 0, dirKey, downKey);
		
		CalcModule.accelerate(this, theta, time * acc);
	}
}
