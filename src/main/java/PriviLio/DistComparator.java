package PriviLio;

import java.util.Comparator;

/**
 * A DistComparator is a comparator that compares GameObjects, based on their distance
 * from a given GameObject, source, in the constructor. The distance takes the sizes
 * of the objects into account; objects further from source are ordered later.
 *
 */
public class DistComparator implements Comparator<GameObject> {

    protected final GameObject source;

    /**
     * Initialize the comparator based on the position and size of source.
     * @param source the object to compare to.
     */
    public DistComparator(GameObject source) {
        this.source = source;
    }

    /**
     * Compare the distances of o1 and o2 to source.
     * @param o1 first object to compare
     * @param o2 second object to compare
     * @return -1 if the first object is closer, 1 if the second is closer and 0 if they are equal.
     */
    @Override
    public int compare(GameObject o1, GameObject o2) {

        float distX1 = source.getX() - o1.getX(), distY1 = source.getY() - o1.getY();
        float distX2 = source.getX() - o2.getX(), distY2 = source.getY() - o2.getY();

        // Both sizes are subtracted, so overlapping objects can have a negative distance. For
        // example, source (0,0) size 1 and o1 (3,4) size 1 give 5-1-1 = 3. Subtracting source's
        // size does not change the order.
        float dist1 = (float) Math.hypot(distX1, distY1) - source.getSize() - o1.getSize();
        float dist2 = (float) Math.hypot(distX2, distY2) - source.getSize() - o2.getSize();

        // If either distance is NaN, neither test holds and the objects compare as equal.
        if (dist2 > dist1) {
            return -1;
        }
        if (dist1 > dist2) {
            return 1;
        }
        return 0;
    }
}
