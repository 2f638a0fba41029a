package PriviLio;

import java.util.LinkedList;

/**
 * Each vertex keeps its construction point. Transforms replace only the current point, and
 * resetModel returns every vertex to its start.
 */
public abstract class Model {

	protected abstract void createPoints();

	protected abstract void createVertices();

	protected abstract LinkedList<Vertex> getVertices();

	protected abstract void createEdges();

	protected abstract LinkedList<Edge> getEdges();

	public void resetModel() {
		for (Vertex v : getVertices())
			v.resetPoint();
	}

	public void translate(float x, float y, float z) {
		// make an offset point
		Point mP = new Point(x, y, z);

		for (Vertex v : getVertices()) {
			// Transforms apply to the current point, so they compose. Translating then rotating
			// differs from rotating then translating.
			v.setPoint(translatePoint(v.getPoint(), mP));
		}
	}

	protected Point translatePoint(Point p, Point mP) {
		return new Point(p.x + mP.x, p.y + mP.y, p.z + mP.z);
	}

	/*
	 * NOTE: for z rotatePoint it is implied to mean that you rotate along the z axis
	 * 
	 * z rotate keeps the z value intact
	 */
	public void zRotate(float angle) {
		for (Vertex v : getVertices()) {
			v.setPoint(zRotatePoint(v.getPoint(), angle));
		}
	}

	/**
	 * Rotates about the origin through polar form, with angles in degrees. For example, (1, 0)
	 * rotated by 90 gives about (0, 1).
	 */
	protected Point zRotatePoint(Point point, float angle) {
		float x = point.x, y = point.y;
		float angleFacing = CalcModule.angleBetweenPoints(0, 0, x, y);
		float dist = CalcModule.pointPointDist(0, 0, x, y);
		x = dist * (float) Math.cos(Math.toRadians(angleFacing + angle));
		y = dist * (float) Math.sin(Math.toRadians(angleFacing + angle));
		return new Point(x, y, point.z);
	}

	public void scale(float x, float y, float z) {
		Point sP = new Point(x, y, z);

		for (Vertex v : getVertices()) {
			v.setPoint(scalePoint(v.getPoint(), sP));
		}
	}

	protected Point scalePoint(Point p, Point sP) {
		return new Point(p.x * sP.x, p.y * sP.y, p.z * sP.z);
	}

	/*
	 * similar to Vertex General purpose 3D point with get function for x,y,z
	 */
	public class Point {

		// vertex position in 3d space
		public final float x, y, z;

		public Point(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	public class Vertex {

		/**
		 * Point fields are final, so sharing one Point between startPoint and curPoint is
		 * unaffected by later transforms.
		 */
		public final Point startPoint;
		protected Point curPoint;

		public Vertex(Point p) {
			this.startPoint = p;
			this.curPoint = p;
		}

		public void setPoint(Point p) {
			this.curPoint = p;
		}

		public Point getPoint() {
			return curPoint;
		}

		public float getX() {
			return getPoint().x;
		}

		public float getY() {
			return getPoint().y;
		}

		public float getZ() {
			return getPoint().z;
		}

		public void resetPoint() {
			this.curPoint = startPoint;
		}
	}

	/*
	 * edge line is of two vertices
	 */
	public class Edge {

		public final Vertex start, end;

		public Edge(Vertex a, Vertex b) {
			this.start = a;
			this.end = b;
		}
	}
}
