/*
 * Holds a fixed 16 by 16 grid of arbitrary objects, where a null cell counts as free and any other
 * value blocks it. shortestPath runs a breadth-first search over the four-way neighbours of free
 * cells. It records each cell's parent and then walks the parents back from the end.
 * isPathComplete tells whether that walk actually reached the start. Neighbours are shuffled, so
 * among equally short routes the one chosen can differ between calls.
 */
package Guardian;

import PriviLio.PointInt;

import java.awt.Dimension;
import java.util.Collections;
import java.util.LinkedList;

public class TileMap
{
	private final Dimension dim;
	
	public TileMap(Dimension dim)
	{
		this.dim = dim;
	}
	
	/**
	 * Coordinates outside 0 to 15 in setTile, clearTile or getTile throw
	 * ArrayIndexOutOfBoundsException, since no bounds are checked.
	 */
	private final Object[][] grid = 
	 new Object[16][16];
	
	public void setTile(PointInt tile, Object obj)
	{
		grid[tile.getX()][tile.getY()] = obj;
	}
	
	public void clearTile(PointInt tile)
	{
		grid[tile.getX()][tile.getY()] = null;
	}
	
	public void clearGrid()
	{
		for (int x = 0; x < 16;
		 x++)
		{
			for (int y = 0; y < 16; y++)
			{
				clearTile(new PointInt(x, y));
			}
		}
	}
	
	public Object getTile(PointInt tile)
	{
		return grid[tile.getX()][tile.getY()];
	}
	
	public LinkedList<PointInt> getAllTiles()
	{
		LinkedList<PointInt> tiles = new LinkedList();
		
		for (int x = 0; x < 16; x++)
		{
			for (int y = 0; y < 16; y++)
				tiles.add(new PointInt(x, y));
		}
		
		return tiles;
	}
	
	public LinkedList<PointInt>
	getShuffledNeighbours(PointInt tile)
	{
		// Returns move options, but does not check bounds
		int tx = tile.getX();
		int ty = tile.getY();
		
		LinkedList<PointInt> tiles = new LinkedList();
		tiles.add(new PointInt(tx - 1, ty));
		tiles.add(new PointInt(tx, ty - 1));
		tiles.add(new PointInt(tx + 1, ty));
		tiles.add(new PointInt(tx, ty + 1));
		
		Collections.shuffle(tiles);
		
		return tiles;
	}
	
	public static boolean
	isPathComplete(LinkedList<PointInt> path, PointInt start, PointInt end)
	{
		// Throws on an empty list. A list from shortestPath always holds at least end, so when end
		// is unreachable the result is just [end] and this returns false unless start equals end.
		return path.getFirst().equals(start) && path.getLast().equals(end);
	}
	
	public LinkedList<PointInt>
	shortestPath(PointInt start, PointInt end)
	{
		if (start == null)
			throw new NullPointerException();
		if (end == null)
			throw new NullPointerException();
		
		
		// Breadth-first search; each reached tile remembers the tile it came from
		PointInt[][] parents = new PointInt[16][16];
		boolean[][] visited =
		 new boolean[16][16];
		
		LinkedList<PointInt> queue = new LinkedList();
		queue.add(start);
		
		// The start is marked visited and given no parent even if its own cell is occupied, which
		// is what ends the walk back in the path loop.
		visited[start.getX()][start.getY()] = true;
		while (queue.size() != 0)
		{
			PointInt tile = queue.remove();
			
			for (PointInt nextTile : getShuffledNeighbours(tile))
			{
				int tx = nextTile.getX();
				int ty = nextTile.getY();
				
				if (tx < 0 || tx >= 16)
					continue;
				 
				if (ty < 0 || ty >= 16)
					 continue;
				
				if (grid[tx][ty] == null)
				{
					if (!visited[tx][ty])
					{
						// All tiles not on this path will not be returned,
						// since they cannot be visted twice , they are null
						// and do not cause the parent algorithm to crash
						visited[tx][ty] = true;
						parents[tx][ty] = tile;
						queue.add(nextTile);
						
						// The break leaves only the neighbour loop, so the search keeps draining
						// the queue after end is found.
						if (nextTile.equals(end))
							break;
					}
				}
			}
		}
		
		LinkedList<PointInt> path = new LinkedList();
		path.add(end);
		
		// Example on an empty grid: from start (0,0) to end (2,0), the walk collects (2,0), (1,0)
		// and (0,0), and the reverse gives (0,0), (1,0), (2,0).
		PointInt tile = parents[end.getX()][end.getY()];
		while (tile != null)
		{
			path.add(tile);
			tile = parents[tile.getX()][tile.getY()];
		}
		
		Collections.reverse(path);
		
		return path;
	}
}
