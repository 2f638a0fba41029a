package PriviLio;

import java.awt.Dimension;
import java.util.LinkedList;

// this class splits up a stage and allows for quicker collision checking
// by only checking objects in a list for the object's own spot and adjacent
// spots depending on it's size
public class ObjectGrid {

	protected class GridList extends LinkedList<GameObject> {
	};

	protected Dimension gridDim;
	protected GridList[][] gridLists;
	protected View bounds;

	public ObjectGrid(int width, int height, View bounds) {
		this.bounds = bounds;
		gridDim = new Dimension(width, height);
		gridLists = new GridList[gridDim.width][gridDim.height];
		for (int x = 0; x < gridDim.width; x++)
			for (int y = 0; y < gridDim.height; y++)
				gridLists[x][y] = new GridList();
	}

	public void clear() {
		for (int x = 0; x < gridDim.width; x++) {
			for (int y = 0; y < gridDim.height; y++) {
				gridLists[x][y].clear();
			}
		}
	}

	/**
	 * Rebuilt from scratch each call. An object sits in every cell its extents overlap, so it can
	 * appear in several lists.
	 */
	public void update(LinkedList<GameObject> objs) {
		clear();

		for (GameObject o : objs) {
			addObject(o, o.getWidth(), o.getHeight());
		}
	}

	// adds the object to every cell covered by its position plus or minus the given extents
	public void addObject(GameObject o, float spriteWidth, float spriteHeight) {
		float x = o.getX();
		float y = o.getY();

		// Clamping puts objects that are partly off the grid into border cells. One wholly off one
		// side gets min above max and lands in no cell.
		int minX = Math.max(xToI(x - spriteWidth), 0);
		int maxX = Math.min(xToI(x + spriteWidth), this.gridDim.width - 1);
		int minY = Math.max(yToJ(y - spriteHeight), 0);
		int maxY = Math.min(yToJ(y + spriteHeight), this.gridDim.height - 1);

		for (int a = minX; a <= maxX; a++)
			for (int b = minY; b <= maxY; b++)
				gridLists[a][b].add(o);
	}

	/**
	 * Positions map to cells as fractions of the grid. For example, with width 10, x 0.37 falls in
	 * cell 3.
	 */
	protected int xToI(float x) {
		return (int) Math.floor(x * gridDim.width);
	}

	protected int yToJ(float y) {
		return (int) Math.floor(y * gridDim.height);
	}

	public GridList getGridList(float x, float y) {
		int i = xToI(x);
		int j = yToJ(y);

		// Queries outside the grid return the nearest border cell instead of failing.
		i = Math.max(0, Math.min(i, gridDim.width - 1));
		j = Math.max(0, Math.min(j, gridDim.height - 1));

		return gridLists[i][j];
	}
}
