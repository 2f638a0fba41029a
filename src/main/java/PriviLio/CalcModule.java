/*
 * Static 2D helpers for moving game objects and measuring points, boxes, views and segments.
 * Angles are degrees with cos on x and sin on y, so 0 points along +x and 90 along +y.
 * angleBetweenPoints produces these angles, and the velocity and step methods consume them. The
 * segment queries build on each other: linePointIntersection feeds linePointDist, which
 * lineLineDist and lineCircleIntersects both use.
 */
package PriviLio;

import java.util.Collections;
import java.util.LinkedList;

/**
 * 
 * Class providing calculations relating to GameObjects
 * 
 */

public class CalcModule {
	
	protected CalcModule() {}
	
	public static void accelerate(Moves obj, float direction, float acceleration) {
		obj.setVelX(obj.getVelX() + ((float)Math.cos(Math.toRadians(direction)))*acceleration);
		obj.setVelY(obj.getVelY() + ((float)Math.sin(Math.toRadians(direction)))*acceleration);
	}
	
	/**
	 * Keeps the direction and scales the speed by (1 - factor), so speed 10 with factor 0.1
	 * becomes 9; a factor above 1 makes the length negative and turns the velocity around.
	 */
	public static void deccelerate(Moves obj, float factor) {
		float length = (float)Math.hypot(obj.getVelX(), obj.getVelY());
		length-=factor*length;
		float angle = angleBetweenPoints(0,0,obj.getVelX(),obj.getVelY());
		obj.setVelX(((float)Math.cos(Math.toRadians(angle)))*length);
		obj.setVelY(((float)Math.sin(Math.toRadians(angle)))*length);
	}
	/**
	 * The loss grows with the square of the speed: factor 0.01 takes speed 10 down to 9, but speed
	 * 20 down to 16.
	 */
	public static void deccelerateSquare(Moves obj, float factor) {
		float length = (float)Math.hypot(obj.getVelX(), obj.getVelY());
		length-=factor*length*length;
		float angle = angleBetweenPoints(0,0,obj.getVelX(),obj.getVelY());
		obj.setVelX(((float)Math.cos(Math.toRadians(angle)))*length);
		obj.setVelY(((float)Math.sin(Math.toRadians(angle)))*length);
	}
	
	public static void performMovement(Moves obj, float timeSlice) {
		obj.setX(obj.getX()+timeSlice*obj.getVelX());
		obj.setY(obj.getY()+timeSlice*obj.getVelY());
	}
	
	public static void stepInDirection(GameObject obj, float direction, float distance) {
		obj.setX(obj.getX()+((float)Math.cos(Math.toRadians(direction)))*distance);
		obj.setY(obj.getY()+((float)Math.sin(Math.toRadians(direction)))*distance);
	}
	
	public static void stepTowardsPoint(GameObject obj, PointFloat point, float distance) {
		stepTowardsPoint(obj, point.getX(), point.getY(), distance);
	}
	
	public static void stepTowardsPoint(GameObject obj, float x, float y, float distance) {
		float relX = x-obj.getX();
		float relY = y-obj.getY();
		// Comparing squared lengths avoids a square root, and a point nearer than distance is
		// landed on exactly rather than overshot.
		if(relX*relX+relY*relY<distance*distance) {
			obj.setPos(x, y);
		}
		else {
			float angle = angleBetweenPoints(obj.getX(),obj.getY(),x,y);
			obj.setX(obj.getX()+((float)Math.cos(Math.toRadians(angle)))*distance);
			obj.setY(obj.getY()+((float)Math.sin(Math.toRadians(angle)))*distance);
		}
	}
	
	/**
	 * atan2 of point1 minus point2 gives the direction from 2 to 1, and adding 180 flips it to
	 * point from 1 to 2, in the range 0..360. From (0,0) to (0,1) this gives 90, from (0,0) to
	 * (1,0) it gives 360, and identical points give 180.
	 */
	public static float angleBetweenPoints(float x1, float y1, float x2, float y2) {
		return (float)(180+Math.toDegrees(Math.atan2(y1 - y2, x1 - x2)));
	}
	
	/**
	 * Only one 360 correction is applied, so the raw difference must lie within -540..540; from
	 * 350 to 10 the raw -340 becomes +20.
	 */
	public static float relativeAngle(float angle1, float angle2) {
		// returns relatation from 1 to 2
		float angle = angle2 - angle1;
		if(angle<-180) {
			angle=angle+360;
		}
		if(angle>180) {
			angle=angle-360;
		}
		return angle;
	}
	
	public static float pointPointDist(float x1, float y1, float x2, float y2) {
		return (float)Math.hypot(x1-x2, y1-y2);
	}
	public static float pointPointDist(PointFloat point1, PointFloat point2) {
		return (float)Math.hypot(point1.getX() - point2.getX(), point1.getY() - point2.getY());
	}
	@Deprecated
	public static float distToPoint(float x1, float y1, float x2, float y2) {
		return pointPointDist(x1, y1, x2, y2);
	}
	@Deprecated
	public static float distToPoint(PointFloat point1, PointFloat point2) {
		return pointPointDist(point1,point2);
	}
	
	/**
	 * Inside or on the edge gives 0, a point within the x span gives the vertical gap, one within
	 * the y span the horizontal gap, and anything else the nearest corner. For example, (5,5)
	 * against the box (0,0)-(2,2) gives sqrt(18), about 4.24.
	 */
	public static float distToBox(float px, float py, float xmin, float ymin, float xmax, float ymax) {
		if(pointWithinBox(px,py,xmin,ymin,xmax,ymax)) {
			return 0;
		}
		else if(px>xmin && px<xmax) {
			return Math.max(py-ymax,ymin-py);
		}
		else if(py>ymin && py<ymax) { 
			return Math.max(xmin-px,px-xmax);
		}
		else {
			float[] dists = new float[4];
			dists[0] = distToPoint(px,py,xmin,ymin);
			dists[1] = distToPoint(px,py,xmin,ymax);
			dists[2] = distToPoint(px,py,xmax,ymin);
			dists[3] = distToPoint(px,py,xmax,ymax);
			float min = Float.POSITIVE_INFINITY;
			for( int i = 0 ; i < 4 ; i++ ) {
				min = Math.min(min,dists[i]);
			}
			return min;
		}
	}
	
	public static boolean isPointWithinBox(PointFloat point, float xmin, float ymin, float xmax, float ymax) {
		return pointWithinBox(point.getX(), point.getY(), xmin, ymin, xmax, ymax);
	}
	
	/**
	 * The bounds are inclusive, so points on an edge count as inside.
	 */
	public static boolean pointWithinBox(float px, float py, float xmin, float ymin, float xmax, float ymax) {
		if(px<xmin) {return false;}
		else if(px>xmax) {return false;}
		else if(py<ymin) {return false;}
		else if(py>ymax) {return false;}
		else {return true;}
	}
	
	public static boolean pointWithinView(View view, float px, float py) {
		return pointWithinBox(px,py,view.xmin,view.ymin,view.xmax,view.ymax);
	}
	public static boolean pointWithinView(View view, float px, float py, float dist) {
		return pointWithinView(view,px,py,dist,dist);
	}
	public static boolean pointWithinView(View view, float px, float py, float distx, float disty) {
		return pointWithinBox(px,py,view.xmin-distx,view.ymin-disty,view.xmax+distx,view.ymax+disty);
	}

	public static void sortByRange(GameObject obj, LinkedList<GameObject> list) {
		Collections.sort(list, new DistComparator(obj));
	}

	/**
	 * distDir is the target's offset across the velocity, and time is how long the current speed
	 * needs to cover the offset along it. 2*distDir/time², from s = a*t²/2, is then the sideways
	 * push, applied at velAngle-90, that closes the gap on arrival. At (0,0) with velocity (10,0)
	 * and target (10,10): distDir is -10, time is 1 and accideal is -20; with acc 5 it is capped
	 * and velY rises by 5, while a smaller need leaves acc minus that need for pushing toward the
	 * target.
	 */
	public static void accTowardsPoint(Moves obj, float x, float y, float acc) {
		float xx = obj.getX();
		float xy = obj.getY();
		float velx = obj.getVelX();
		float vely = obj.getVelY();
		float angle = CalcModule.angleBetweenPoints(xx, xy, x, y);
		float velAngle = CalcModule.angleBetweenPoints(0, 0, velx, vely);
		float angle2 = angle-velAngle;
		float dist = (float)Math.hypot(xx - x, xy - y);
		float distDir = (float)-Math.sin(Math.toRadians(angle2))*dist;
		float time = (float)Math.cos(Math.toRadians(angle2))*dist/(float)Math.hypot(velx, vely);
		float accideal = 2*distDir/(time*time);
		float accidealDir = velAngle-90;
		if(Math.abs(accideal)>acc) {
			CalcModule.accelerate(obj, accidealDir, acc*Math.signum(accideal));
		}
		else {
			CalcModule.accelerate(obj, accidealDir, accideal);
			CalcModule.accelerate(obj, angle, acc-Math.abs(accideal));
		}
	}

	public static PointFloat lineLineIntersection(PointFloat a1, PointFloat a2, PointFloat b1, PointFloat b2, boolean includeEdge) {
		float x1 = a1.getX();
		float x2 = a2.getX();
		float x3 = b1.getX();
		float x4 = b2.getX();
		float y1 = a1.getY();
		float y2 = a2.getY();
		float y3 = b1.getY();
		float y4 = b2.getY();
		// d is the cross product of the two directions; 0 means the segments are parallel or
		// collinear, which is reported as no intersection.
		float d = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		if(d == 0f){return null;}
		float au = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / d;
		float bu = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / d;
		// au and bu are where the lines cross, as fractions along a and b, and outside 0..1 the
		// segments miss. Segment a (0,0)-(2,0) and segment b (1,-1)-(1,1) give d 4, both fractions
		// 0.5 and the point (1,0).
		if(au<0 || au>1 || bu<0 || bu>1) {
			return null;
		}
		if(!includeEdge && (au==0 || au==1 || bu == 0 || bu == 1)) {
			System.out.println("Not including this: ua: " + au + " ub: " + bu);
			return null;
		}
		return new PointFloat(x1 +au*(x2-x1), y1 +au*(y2-y1));
	}
	public static float lineLineDist(PointFloat a1, PointFloat a2, PointFloat b1, PointFloat b2) {
		if(lineLineIntersection(a1,a2,b1,b2,true)!=null) {
			return 0;
		}
		else {
			// Segments that do not cross are closest at some endpoint, so the least
			// endpoint-to-segment distance is the answer. Collinear overlapping segments, which
			// the intersection test rejects, return 0 through the early exits.
			float min = Float.POSITIVE_INFINITY;
			float dist1 = linePointDist(a1,a2,b1);
			if(dist1<=0) {return 0;}
			float dist2 = linePointDist(a1,a2,b2);
			if(dist2<=0) {return 0;}
			float dist3 = linePointDist(b1,b2,a1);
			if(dist3<=0) {return 0;}
			float dist4 = linePointDist(b1,b2,a2);
			if(dist4<=0) {return 0;}
			float[] arr = new float[] {dist1,dist2,dist3,dist4};
			for( int i = 0 ; i < arr.length ; i++ ) {
				if(arr[i]<min) {min=arr[i];}
			}
			return min;
		}
	}
	public static PointFloat linePointIntersection(PointFloat start, PointFloat end, PointFloat point) {
		float x = start.getX();
		float x1 = end.getX();
		float x2 = point.getX();
		float y = start.getY();
		float y1 = end.getY();
		float y2 = point.getY();
		float xd = (x-x1);
		float yd = (y-y1);
		float lsqr = xd*xd+yd*yd;
		if(lsqr == 0.0f){return null;}
		// u is the point's projection as a fraction of the segment: start (0,0), end (4,0) and
		// point (1,3) give u = 4/16 = 0.25 and the foot (1,0).
		float u = ((x2 - x)*(x1 - x) + (y2 - y)*(y1 - y)) / lsqr;
		if(u<0 || u>1) {
			return null;
		}
		return new PointFloat(x +u*(x1-x), y +u*(y1-y));
	}
	public static float linePointDist(PointFloat start, PointFloat end, PointFloat point) {
		PointFloat inter = linePointIntersection(start,end,point);
		// With no foot on the segment, the nearer endpoint decides; otherwise the perpendicular
		// distance is used, which is 3 for the point (1,3) over (0,0)-(4,0).
		if(inter==null) {
			return Math.min(distToPoint(start,point), distToPoint(end,point));
		}
		else {
			return pointPointDist(inter,point);
		}
	}
	
	public static boolean lineLineIntersects(PointFloat a1, PointFloat a2, PointFloat b1, PointFloat b2, boolean includeEdge) {
		return (lineLineIntersection(a1, a2, b1, b2, includeEdge)!=null);
	}
	
	public static boolean lineCircleIntersects(PointFloat start, PointFloat end, PointFloat center, float radius) {
		// The test is strictly less than radius, so a segment that only touches the circle counts
		// as a miss.
		return linePointDist(start,end,center)<radius;
	}
	
	public static PointFloat lineCircleIntersection(PointFloat start, PointFloat end, PointFloat center, float radius) {
		if(lineCircleIntersects(start,end,center,radius)) {
			return center;
		}
		else {
			return null;
		}
	}
}
