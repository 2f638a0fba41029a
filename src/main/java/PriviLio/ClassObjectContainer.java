package PriviLio;

/**
 * Holds the objects that are instances of one class or interface.
 */
public class ClassObjectContainer extends ObjectContainer {
	private final Class<?> clazz;

	public ClassObjectContainer(Class<?> clazz) {
		this.clazz = clazz;
	}

	@Override
	public boolean isOfType(GameObject obj) {
		return clazz.isInstance(obj);
	}

	@Override
	public String getName() {
		return clazz.getName();
	}

	/** Containers for the same class are equal, so GameState finds an existing one. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ClassObjectContainer && ((ClassObjectContainer) o).clazz == clazz;
	}

	@Override
	public int hashCode() {
		return clazz.hashCode();
	}
}
