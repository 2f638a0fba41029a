/*
 * Builds a flat hexagonal model in its constructor. createPoints, createVertices and createEdges
 * must run in that order, since each reads the arrays the previous one filled.
 */
package Guardian;

import PriviLio.Model;

import java.util.LinkedList;

public class PlayerShipModel extends Model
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
				// Six angles 60 degrees apart; the far ring has radius 1 and the close ring half
				// that, so i=1 gives (0.5, 0.866) and (0.25, 0.433).
				float a = 360*((float)i/angles);
				pCircleFar[i] = new Point((float) Math.cos(Math.toRadians(a)),(float) Math.sin(Math.toRadians(a)),0);
				pCircleClose[i] = new Point((float) Math.cos(Math.toRadians(a))*.5f,(float) Math.sin(Math.toRadians(a))*.5f,0);
			}
		}
		
		protected void createVertices()
		{
			// The centre vertex comes first, then far and close vertices alternate, 13 in total;
			// getExhaustVertices returns just the centre.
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
				// Only the far ring is joined, with (i+1)%l wrapping the sixth vertex back to the
				// first to close the outline.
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
