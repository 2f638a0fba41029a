package PriviLio;

import java.util.LinkedList;

public abstract class ObjectContainer {

	/*
	 * added objects wait in a temporary list until updateObjects moves them into
	 * the active list
	 */

	protected LinkedList<GameObject> list = new LinkedList<GameObject>();
	protected LinkedList<GameObject> tempList = new LinkedList<GameObject>();

	public abstract boolean isOfType(GameObject obj);

	// add a gameObject to the list
	public void addGameObject(GameObject go) {
		// New objects join getList only at updateObjects, so adding while iterating over the
		// active list does not change it.
		tempList.add(go);
	}

	/**
	 * Counts active objects only, not pending ones.
	 */
	public int getSize() {
		return list.size();
	}

	public void removeGameObject(GameObject go) {
		list.remove(go);
		// Also drops an object that was added but not yet moved into the active list.
		tempList.remove(go);
	}

	public LinkedList<GameObject> getList() {
		return list;
	}

	// take objects from temp. into active list
	public void updateObjects() {
		list.addAll(tempList);
		tempList.clear();
	}

	public abstract String getName();
}
