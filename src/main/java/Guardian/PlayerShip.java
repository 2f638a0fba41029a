/*
 * Player-controlled tank that reads movement keys and the mouse each step, moves and aims, fires
 * the selected weapon, draws two aiming lines, and handles damage, pickups and death effects.
 * spawn registers it with the game's controller and adds the aiming lines, and cleanup undoes
 * both; move does its input and motion work only while the controller reports that this ship has
 * control. Each controlled move runs absoluteMove for thrust, steps the weapon, brakes, moves,
 * then recasts the aiming lines against the obstacles through getClosestLineIntersection. postStep
 * then clamps the position inside the game bounds. takeDamage and collision change curHealth, and
 * takeDamage spawns scrap and sparks as health drops.
 */
package Guardian;

import PriviLio.AdvancedObjectDrawer;
import PriviLio.CalcModule;
import PriviLio.ColorBlender;
import PriviLio.DefaultGameObject;
import PriviLio.Explosion;
import PriviLio.GameDrawer;
import PriviLio.GameObject;
import PriviLio.HealthBar;
import PriviLio.KeyboardController;
import PriviLio.LineObject;
import PriviLio.LivingGameObject;
import PriviLio.LockedActionTimer;
import PriviLio.Model;
import PriviLio.PointFloat;
import PriviLio.QuickSpark;
import PriviLio.View;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

public class PlayerShip extends DefaultGameObject implements LivingGameObject,Controller
{
	
	/**
	 * When true, postStep keeps the ship inside the game bounds and zeroes velocity on any axis
	 * that left them.
	 */
	protected static final boolean COLLIDES_WITH_BOUNDS = true;
	
	protected float maxHealth = 3f;
	/**
	 * Starts full because field initializers run in order, so maxHealth is already 3 here.
	 */
	protected float curHealth = maxHealth;
	/**
	 * Number of health steps over the full health range at which a crack spawns; with maxHealth 3,
	 * one crack per 3/35, about 0.086 health lost.
	 */
	protected float cracksPerMaxHealth = 35f;

	/**
	 * Key codes read by index: 0 to 3 are movement, 4 selects the next weapon and 5 the previous
	 * one; setKeys must supply at least six before move runs with control.
	 */
	private int[] keys = null;
	
	public void setKeys(int[] keys){ this.keys = keys; }
	
	protected static final float startAcc = 3f;
	/**
	 * acc is the thrust per second used by the movement methods; dcc is the braking rate passed to
	 * CalcModule.deccelerate each controlled step.
	 */
	protected float acc = startAcc, dcc = 7f;
	
	/**
	 * Position recorded at the start of every move, before any thrust or motion is applied.
	 */
	protected float oldX, oldY;
	
	protected float shotDelay = .125f;
	
	private WeaponModule weapon = null;
	
	private LockedActionTimer trailTimer = new LockedActionTimer(.05f,false);
	
	protected PlayerShipModel model = new PlayerShipModel();
	
	/**
	 * One aiming line from each gun slot, visible only while the current weapon has a sight.
	 */
	protected LineObject[] targetLines = new LineObject[2];
	
	/**
	 * Muzzle positions worked out from the ship's current position and angle on each call.
	 */
	enum Slots
	{
		/**
		 * 0.035 forward along the ship's angle, then 0.03 sideways at angle minus 90; RIGHT_GUN
		 * mirrors this at plus 90, and CENTER is the ship's own position.
		 */
		LEFT_GUN {
			@Override			
			public PointFloat getPosition(PlayerShip ship)
			{
				return ship.getPos().getPolarOffset(ship.getAngle(),.035f).getPolarOffset(ship.getAngle()-90,.03f);
			}
		},
		RIGHT_GUN {
			@Override			
			public PointFloat getPosition(PlayerShip ship)
			{
				return ship.getPos().getPolarOffset(ship.getAngle(),.035f).getPolarOffset(ship.getAngle()+90,.03f);
			}
		},
		CENTER
		{
			@Override			
			public PointFloat getPosition(PlayerShip ship)
			{
				return ship.getPos();
			}
		};
		
		public abstract PointFloat getPosition(PlayerShip ship);
	}
	
	ColorBlender[] hbBlenders = new ColorBlender[]{
			new ColorBlender(GameDrawer.createTransparentColor(GuardianDrawer.TYPE_COLORS[0],192),.5f),
			new ColorBlender(GameDrawer.createTransparentColor(GuardianDrawer.TYPE_COLORS[1],192),.5f),
			new ColorBlender(GameDrawer.createTransparentColor(GuardianDrawer.TYPE_COLORS[2],192),.5f)
		};
	
	public final GuardianGame ga;
	
	public final KeyboardController kMon;
	
	public final HealthBar hb;
	
	/**
	 * Builds the aiming lines, health bar and sprite drawers, then selects the first weapon; the
	 * weapons array is already filled because instance initializers run before this body.
	 */
	public PlayerShip(GuardianGame ga,PointFloat position)
	{
		super(ga,position.getX(),position.getY());
		
		this.ga = ga;
		kMon = ga.getKeyboardController();
		
		size = .05f;
		
		drawDepth = .5f;
		
		setSolid(true);
		setVisible(true);
		
		checksCollision = true;
		colType = CollisionType.Rect;
		
		// Each line starts at the ship with no offset; move later places it at a gun and sets its
		// end point.
		for(int i=0;i<2;++i)
		{
			targetLines[i] = new LineObject(ga,getX(),getY(),-1,0,0);
			targetLines[i].setColor(new Color(1f,0f,0f,1f));
		}
		
		hb = new HealthBar(ga,this,.05f,.01f);
		hb.setBackColor(new Color(.125f,.125f,.125f,.5f));
		// The health bar is added to the game at once, while the aiming lines wait until spawn.
		ga.addObject(hb);
		trackDrawer = ga.getGameDrawer().getAdvancedDrawer(GuardianDrawer.tankTracksSprite,3f,.25f,3);
		headDrawer = ga.getGameDrawer().getAdvancedDrawer(GuardianDrawer.tankHeadSprite,1f,.25f,3);
		updateWeapon();
	}
	
	@Override
	public void spawn()
	{
		super.spawn();
		// Registering here lets hasControl return true for this ship in move; cleanup removes it
		// again.
		ga.getController().addController(this);
		ga.addObject(targetLines[0]);
		ga.addObject(targetLines[1]);
	}
	
	@Override
	public void cleanup()
	{
		super.cleanup();
		ga.getController().removeController(this);
		targetLines[0].die();
		targetLines[1].die();
	}
	
	@Override
	public void loseControl(){};
	
	@Override
	public void gainControl(){};
	
	/**
	 * Only Crate and Powerup contacts are listed for collision.
	 */
	@Override
	public LinkedList<Class> getCollisionClasses()
	{
		LinkedList list = new LinkedList();
		list.add(Crate.class);
		list.add(Powerup.class);
		return list;
	}
	
	@Override
	public void collision(GameObject other)
	{
		// The ship is pushed out of the overlapping object first, so crates block it and a pickup
		// is still handled afterwards.
		moveFreeOfObject(other);
		
		if(other instanceof Powerup)
		{
			// A type 1 pickup adds 7.5% of max health, capped at max: with maxHealth 3 that is
			// 0.225.
			int type = ((Powerup) other).getType();
			// type 1 restores health, type 0 is energy
			if(type==1)
				setHealth(Math.min(getHealth()+.075f*getMaxHealth(),getMaxHealth()));
			if(type==0)
				System.out.println("Omg, it's energy!");
			// Every pickup, whatever its type, bursts three sparks and an explosion at its
			// position and plays the pickup sound, then is killed.
			for(int i=0;i<3;++i)
			{
				QuickSpark spark = new QuickSpark(ga,other.getX(),other.getY(),.25f,1f,ga.getBounds());
				spark.setSize(.03f);
				ga.addObject(spark);
			}
			ga.addObject(new Explosion(ga,other.getX(),other.getY(),.1f,.5f,new Color(127,127,255),false));
			ga.getSoundManager().playSound(SoundManager.pickupSound);
			other.kill();
		}
	}
	
	/**
	 * No cap is applied here, unlike the pickup path in collision.
	 */
	public void addHealth(float adder)
	{
		curHealth += adder;
	}
	
	public void setHealth(float h)
	{
		curHealth = h;
	}
	
	public float getHealth(){ return curHealth; }
	
	public float getMaxHealth(){ return maxHealth; }

	/**
	 * Returns the health actually removed, clamped so curHealth never drops below zero. A crack
	 * spawns when the damage crosses a multiple of maxHealth/35: from 3 to 2.99, 35*h/3 goes 35 to
	 * 34.88, so floors differ and it cracks; from 2.99 to 2.98 it goes 34.88 to 34.77, both floor
	 * to 34, so no crack. One call spawns at most one crack however many steps it crosses.
	 */
	@Override
	public float takeDamage(GameObject damager, float amount)
	{
		float healthLoss = Math.min(amount,curHealth);
		
		float newHealth = curHealth - healthLoss;
		
		if((int)Math.floor(cracksPerMaxHealth*curHealth/getMaxHealth()) != (int)Math.floor(cracksPerMaxHealth*newHealth/getMaxHealth()))
		{
			crack(damager);
		}
		
		curHealth = newHealth;
		
		// Requiring healthLoss > 0 keeps damage to an already empty ship from calling kill again.
		if(curHealth<=0&&healthLoss>0)
			kill();
		
		return healthLoss;
	}
	
	/**
	 * Throws one metal scrap from the ship's centre at a random angle, spin up to 1 and speed up
	 * to 2.5, set to ignore collisions with this ship, plus one spark.
	 */
	protected void crack(GameObject damager)
	{
		float cx = getX();
		
		float cy = getY();
		
		float cA = ranGen.nextFloat(360);
		
		float cAV = ranGen.nextFloat(1f);
		
		float cV = 2.5f*ranGen.nextFloat();
		
		Scrap s = new Scrap(ga,cx,cy,cA,cAV,cV,4,Crate.MaterialType.Metal.ordinal());
		s.ignoreCollision(this);
		ga.addObject(s);
		
		QuickSpark spark = new QuickSpark(ga,getX(),getY(),.25f,1f,ga.getBounds());
		spark.setSize(.03f);
		ga.addObject(spark);
	}
	
	/**
	 * Returns the point where segment p1 to p2 meets any obstacle's bounding box nearest to p1, or
	 * null when nothing is hit.
	 */
	private PointFloat getClosestLineIntersection(PointFloat p1,PointFloat p2)
	{
		LineIntersection intersection = null;
		for(GameObject o : ga.getObstacles())
		{
			// The running closest result is passed into each call, so the nearest hit over all
			// obstacles wins.
			intersection = closestLineIntersection(o,p1,p2,intersection);
		}
		if(intersection==null) return null;
		else return intersection.intersect;
	}
	
	/**
	 * Pairs a hit point with its distance from the segment start, for comparing hits.
	 */
	private final class LineIntersection
	{
		private final PointFloat intersect;
		private final float dist;
		private LineIntersection(PointFloat p1, PointFloat intersect)
		{
			this.intersect = intersect;
			dist = p1.distToPoint(intersect);
		}
	}
	
	/**
	 * Tests the segment against the four sides of o's bounding box, with (i+1)%4 wrapping the last
	 * corner back to the first to close the rectangle. Returns closest unchanged when no side is
	 * hit or no hit is nearer to p1.
	 */
	public LineIntersection closestLineIntersection(GameObject o,PointFloat p1,PointFloat p2,LineIntersection closest)
	{
		PointFloat[] corners = o.getBoundingBoxCorners();
		for(int i = 0;i<4;++i)
		{
			PointFloat p = CalcModule.lineLineIntersection(p1,p2,corners[i],corners[(i+1)%4],true);
			if(p!=null)
			{
				LineIntersection li = new LineIntersection(p1,p);
				if(closest==null||li.dist<closest.dist)
				{
					closest = li;
				}
			}
		}
		return closest;
	}
	
	public boolean canSeePoint(PointFloat p)
	{
		return canSeePoint(p,ga.getObstacles());
	}
	
	@Override
	public void kill()
	{
		super.kill();
		ga.playerKilled();
		ga.getSoundManager().playSound(SoundManager.deathSound);
		for(int i=0;i<15;++i)
		{
			float cX = getX()+ranGen.nextFloat(-getWidth(),getWidth());
			float cY = getY()+ranGen.nextFloat(-getHeight(),getHeight());
			float cA = angleToPoint(new PointFloat(cX,cY));
			
			float cAV = ranGen.nextFloat(1f);
			
			float cV = 2.5f*ranGen.nextFloat();
			ga.addObject(new Scrap(ga,cX,cY,cA,cAV,cV,4,Crate.MaterialType.Metal.ordinal()));
		}
		for(int i=0;i<10;++i)
		{
			QuickSpark spark = new QuickSpark(ga,getX(),getY(),.25f,1f,ga.getBounds());
			spark.setSize(.03f);
			ga.addObject(spark);
		}
		ga.addObject(new Explosion(ga,getX(),getY(),.15f,.75f,Color.YELLOW,false));
	}
	
	public View getRelativeView()
	{
		return getRelativeView(.5f);
	}
	
	/**
	 * Square view of half-side d centred on the ship; the default 0.5 gives a 1 by 1 area.
	 */
	public View getRelativeView(float d)
	{
		return new View(getX()-d,getY()-d,getX()+d,getY()+d);
	}
	
	/* (non-Javadoc)
	 * @see PriviLio.DefaultGameObject#move(float)
	 */
	@Override
	public void move(float elapsedTime)
	{
		oldX = getX();
		oldY = getY();
		
		boolean keyPressed = false;
		
		if(ga.getController().hasControl(this))
		{
			// Any one of the four movement keys counts; without one, absoluteMove only turns the
			// ship to the mouse.
			for(int i=0;i<4;++i)
			{
				if(kMon.isKeyPressed(keys[i]))
				{
					keyPressed = true;
					break;
				}
			}
			if(kMon.isKeyPressed(keys[4]))
			{
				nextWeapon();
				kMon.consumeKeyPress(keys[4]);
			}
			if(kMon.isKeyPressed(keys[5]))
			{
				previousWeapon();
				kMon.consumeKeyPress(keys[5]);
			}
			absoluteMove(elapsedTime,keyPressed);
			                                 
			weapon.step(elapsedTime);
			
			
			// Button 3 cycles forward like keys[4]; button 1 calls fireShots on each step its
			// status reads true.
			if(ga.getMouseController().wasMousePressed(MouseEvent.BUTTON3))
			{
				nextWeapon();
			}
			if(ga.getMouseController().getCurrentStatus(MouseEvent.BUTTON1))
			{
				fireShots();
			}
		}
		
		if(ga.getController().hasControl(this))
		{
			// Braking is applied before super.move, so this step's motion uses the reduced
			// velocity.
			CalcModule.deccelerate(this,dcc*elapsedTime);
			
			super.move(elapsedTime);
			PointFloat mousePoint = new PointFloat(ga.getMouseX(),ga.getMouseY());
			
			// Extends the aim 3 units past the mouse along the ray from the ship, so the aiming
			// lines run beyond the cursor until they meet an obstacle.
			PointFloat mP2 = mousePoint.getPolarOffset(getPos().angleToPoint(mousePoint),3f);
			
			float slotDist = .03f;
			
			// Offsets that far point 0.03 to either side of the ship's angle, matching the gun
			// slots' sideways spacing.
			PointFloat[] slotPoints = new PointFloat[]{mP2.getPolarOffset(getAngle()-90,slotDist), mP2.getPolarOffset(getAngle()+90,slotDist)};
			
			PointFloat[] oPoints = new PointFloat[]{Slots.LEFT_GUN.getPosition(this),Slots.RIGHT_GUN.getPosition(this)};
			
			for(int i=0;i<2;++i)
			{
				targetLines[i].setPos(oPoints[i]);
				
				// Each line ends at the nearest obstacle hit between its gun and target, or at the
				// target when nothing is hit; the end is stored as an offset from the gun.
				PointFloat ip = getClosestLineIntersection(oPoints[i],slotPoints[i]);
				if(ip == null){
					targetLines[i].setPointOffset(slotPoints[i].getX() - oPoints[i].getX(),slotPoints[i].getY() - oPoints[i].getY());}
				else targetLines[i].setPointOffset(ip.getX() - oPoints[i].getX(),ip.getY() - oPoints[i].getY());
			}
		}
	}
	
	/**
	 * Both aiming lines follow the newly selected weapon's hasSight.
	 */
	private void updateWeapon()
	{
		weapon = weapons[weaponIndex];
		for(LineObject lo:targetLines) lo.setVisible(weapon.hasSight());
	}
	
	private void nextWeapon()
	{
		weaponIndex = (weaponIndex+1)%weapons.length;
		updateWeapon();
	}
	
	private void previousWeapon()
	{
		// Adding length-1 before the modulo avoids a negative index: from 0 with two weapons,
		// (0+2-1)%2 = 1.
		weaponIndex = (weaponIndex+weapons.length-1)%weapons.length;
		updateWeapon();
	}
	
	private int weaponIndex = 0;
	private WeaponModule[] weapons = 
	{
		new ChaingunWeapon(),
		new ChargegunWeapon()
	};
	
	protected float getAngleToMouse()
	{
		View view = ga.getBounds();
		
		// The mouse position is read against the view from ga.getBounds.
		return CalcModule.angleBetweenPoints(getX(),getY(),ga.getMouseX(view),ga.getMouseY(view));
	}
	
	protected void fireShots()
	{
		float shotAngle = getAngleToMouse();
		weapon.requestFire(ga,this,shotAngle);
	}
	
	/**
	 * Tank-style control: keys 0 and 1 turn at 180 degrees per second, keys 2 and 3 thrust forward
	 * and back along the ship's angle.
	 */
	public void rotMove(float elapsedTime,boolean keyPressed)
	{
		if(!keyPressed) return;
		float rotVel = 180;
		
		if(kMon.isKeyPressed(keys[0]))
			angle-=rotVel*elapsedTime;
		if(kMon.isKeyPressed(keys[1]))
			angle+=rotVel*elapsedTime;
		
		float v = acc*elapsedTime;
		if(kMon.isKeyPressed(keys[2]))
			CalcModule.accelerate(this,angle,v);
		if(kMon.isKeyPressed(keys[3]))
			CalcModule.accelerate(this,angle,-v);
	}
	
	/**
	 * Faces the mouse, then adds the angle of the key vector, passed as (y, x) with its axes
	 * swapped, to that facing before thrusting.
	 */
	public void strafeMove2(float elapsedTime,boolean keyPressed)
	{
		angle = getAngleToMouse();
		if(!keyPressed) return;
		int x=0,y=0;
		if(kMon.isKeyPressed(keys[0]))
			x--;
		if(kMon.isKeyPressed(keys[1]))
			x++;
		if(kMon.isKeyPressed(keys[2]))
			y++;
		if(kMon.isKeyPressed(keys[3]))
			y--;
		if(y==0&&x==0) return;
		
		float v = acc*elapsedTime;
		float dirAngle = CalcModule.angleBetweenPoints(0,0,y,x);
		CalcModule.accelerate(this,angle+dirAngle,v);
	}
	
	/**
	 * The model field uses this nested class.
	 */
	private class PlayerShipModel extends Model
	{
			private Point pCenter; 
			private Vertex vCenter;
			private static final int angles = 6;
			private Point[] pCircleFar = new Point[angles],pCircleClose = new Point[angles];
			private Vertex[] vCircleFar = new Vertex[angles],vCircleClose = new Vertex[angles];
			
			private final LinkedList<Vertex> vertices = new LinkedList();
			private final LinkedList<Edge> edges = new LinkedList();
					
			public PlayerShipModel()
			{
				createPoints();
				createVertices();
				createEdges();
			}
			
			protected void createPoints()
			{
				pCenter = new Point(0,0,0);
				
				for(int i=0;i<angles;++i)
				{
					// Six points 60 degrees apart: far ring at radius 1, close ring at 0.5, all at
					// z 0.
					float a = 360*((float)i/angles);
					pCircleFar[i] = new Point((float) Math.cos(Math.toRadians(a)),(float) Math.sin(Math.toRadians(a)),0);
					pCircleClose[i] = new Point((float) Math.cos(Math.toRadians(a))*.5f,(float) Math.sin(Math.toRadians(a))*.5f,0);
				}
			}
			
			protected void createVertices()
			{
				// Vertex order is centre first, then far and close alternating, 13 vertices in
				// all.
				vertices.add(vCenter = new Vertex(pCenter));
				for(int i=0;i<angles;++i)
				{
					vertices.add(vCircleFar[i] = new Vertex(pCircleFar[i]));
					vertices.add(vCircleClose[i] = new Vertex(pCircleClose[i]));
				}
			}
			
			@Override
			protected LinkedList<Vertex> getVertices()
			{
				return vertices;
			}
			
			public Vertex[] getVerticesForPolygon()
			{
				return new Vertex[]{vCircleFar[0],vCircleFar[1],vCircleFar[2],vCircleFar[3],vCircleFar[4],vCircleFar[5]};
			}
			
			public Vertex[] getExhaustVertices()
			{
				return new Vertex[]{vCenter};
			}
			
			protected void createEdges()
			{
				
				Vertex[] polygon = getVerticesForPolygon();
				
				int l = polygon.length;
				
				for(int i=0;i<l;++i)
				{
					// (i+1)%l joins the last far vertex back to the first, closing the hexagon
					// with six edges.
					Vertex a = polygon[i], b = polygon[(i+1)%l];
					edges.add(new Edge(a,b));
				}
			}
			
			@Override
			protected LinkedList<Edge> getEdges()
			{
				return edges;
			}
	}
	
	/**
	 * Faces the mouse; keys 0 and 1 thrust 90 degrees to either side of it, keys 2 and 3 forward
	 * and back, and opposing keys cancel since both thrusts are applied.
	 */
	public void strafeMove(float elapsedTime,boolean keyPressed)
	{
		angle = getAngleToMouse();
		if(!keyPressed) return;
		float v = acc*elapsedTime;
		if(kMon.isKeyPressed(keys[0]))
			CalcModule.accelerate(this,angle-90,v);
		if(kMon.isKeyPressed(keys[1]))
			CalcModule.accelerate(this,angle+90,v);
		if(kMon.isKeyPressed(keys[2]))
			CalcModule.accelerate(this,angle,v);
		if(kMon.isKeyPressed(keys[3]))
		{
			CalcModule.accelerate(this,angle,-v);
		}
	}
	
	/**
	 * Faces the mouse but thrusts in a direction set only by the keys, independent of facing:
	 * keys[1] with keys[3] gives vector (1,1), a diagonal. Opposite keys cancel to (0,0) and no
	 * thrust is applied.
	 */
	public void absoluteMove(float elapsedTime,boolean keyPressed)
	{
		angle = getAngleToMouse();
		if(!keyPressed) return;
		int x=0,y=0;
		if(kMon.isKeyPressed(keys[0]))
			x--;
		if(kMon.isKeyPressed(keys[1]))
			x++;
		if(kMon.isKeyPressed(keys[2]))
			y--;
		if(kMon.isKeyPressed(keys[3]))
			y++;
		if(y==0&&x==0) return;
		// A diagonal gets the same thrust v as a straight move, since only the direction comes
		// from the key vector.
		float v = acc*elapsedTime;
		float dirAngle = CalcModule.angleBetweenPoints(0,0,x,y);
		CalcModule.accelerate(this,dirAngle,v);
	}
	
	@Override
	public void postStep(float s)
	{
		View bounds = ga.getBounds();
		
		
		// Limits are inset by the ship's size on every side.
		float xMax = bounds.getXMax() - getSize();
		float xMin = bounds.getXMin() + getSize();
		float yMax = bounds.getYMax() - getSize();
		float yMin = bounds.getYMin() + getSize();
		
		if(COLLIDES_WITH_BOUNDS)
		{
			// Velocity on an axis is zeroed only when that axis is out of range, so the ship can
			// still slide along an edge.
			if (getX() < xMin || getX() > xMax)
				setVelX(0);
			if (getY() < yMin || getY() > yMax)
				setVelY(0);
			setX(Math.min(Math.max(xMin, getX()), xMax));
			setY(Math.min(Math.max(yMin, getY()), yMax));
		}
		
		super.postStep(s);
	}

	/* (non-Javadoc)
	 * @see PriviLio.DefaultGameObject#isDrawDefaultSupported()
	 */
	@Override
	public boolean isDrawDefaultSupported()
	{
		return true;
	}
	
	private AdvancedObjectDrawer headDrawer, trackDrawer;
	
	/* (non-Javadoc)
	 * @see PriviLio.DefaultGameObject#drawDefault(java.awt.Graphics2D, int, int, PriviLio.View)
	 */
	@Override
	public void drawDefault(Graphics2D g2, int canvX, int canvY, View cView)
	{
		trackDrawer.draw(g2,canvX,canvY,cView,getMoveAngle(),1f,getX(),getY());
		headDrawer.draw(g2,canvX,canvY,cView,angle,1f,getX(),getY());
	}
}
