package PriviLio;

/**
 * Immutable point with integer coordinates, e.g. a tile of a grid.
 */
public class PointInt {
	private final int x;
	private final int y;

	public PointInt(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PointInt))
			return false;
		PointInt p = (PointInt) o;
		return x == p.x && y == p.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
