package PriviLio;

import java.util.Comparator;

/**
 * 
 * A Comparator to sort an ObjectContainer in descending order of size.
 * 
 */

public class ContainerComparator implements Comparator<ObjectContainer> {

	private static ContainerComparator staticInstance;

	@Override
	public int compare(ObjectContainer first, ObjectContainer second) {
		// Larger size sorts first. The subtraction needs the difference to fit in an int.
		return second.getSize() - first.getSize();
	}

	public static ContainerComparator getInstance() {
		if(staticInstance==null) {
			staticInstance = new ContainerComparator();
		}
		return staticInstance;
	}
}
