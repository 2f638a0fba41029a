package PriviLio;

import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;

/** Saves a state of an ongoing game with all game-related objects. */
public class GameState {

	/**
	 * Order matters only for lookup. getContainer moves a container it finds to the front and adds
	 * new ones at the end.
	 */
	protected LinkedList<ObjectContainer> containers = new LinkedList<ObjectContainer>();
	/** List of all objects, non-visible objects included. */
	protected LinkedList<GameObject> gObjects = new LinkedList<GameObject>();
	
	/** If true, then every time an object is added to the gamestate,
	 *  a container will be created for its class.
	 */
	protected final boolean addOwnContainer;
	
	public GameState(boolean ownContainer)
	{
		addOwnContainer = ownContainer;
	}
	
	/** For debugging and printing status messages */
	public synchronized void printDebugInfo()
	{
		System.out.println("------------------------------------------");
		System.out.println("gObjects contains ("  + getObjects().size() + "): ");
		
		LinkedList<ObjectContainer> toPrint = new LinkedList<ObjectContainer>(containers);
		Collections.sort(toPrint, ContainerComparator.getInstance());
		
		String contDebugInfo = "Object types: " + containers.size();
		for(ObjectContainer p: toPrint)
		{
			contDebugInfo += " | " + p.getName() + "(" + p.getSize() + ")";
		}
		System.out.println(contDebugInfo);
				
		for(ObjectContainer c: toPrint)
		{
			if(c.getSize() == 0) continue;
			System.out.println(c.getName() + " (" + c.getSize() + ")");
		}
		
	}
	
	/** Adds an object to the gamestate, adds it to the drawlist if applicable and
	 *  to each container which contains the object.
	 */
	public synchronized void addObject(GameObject o, GameObject compareObject, DepthComparator depth)
	{
		// An object already in a game is not added again, but spawn is still called.
		if(!o.isInGame())
		{
			Class clazz = o.getClass();
			if(addOwnContainer)
			{
				// The return value is not needed. The call makes sure the class container exists
				// before the loop below adds o to it.
				getClassContainer(clazz);
				//can be empty because the new object is not yet in the game
			}
			
			for(ObjectContainer oc: containers)
			{
				if(oc.isOfType(o))
					oc.addGameObject(o);
			}
			depth.insertInList(gObjects, o, compareObject);
		}
		
		o.spawn();
	}
	
	/** Clears the state of dead/removed objects and checks if any object has to be removed from this
	 *  game | this game state.
	 */
	public synchronized void updateState(Game g)
	{
		//first update the containers, which are actually needed
		for(ObjectContainer oc: containers)
			oc.updateObjects();

		//checking for dead objects
		LinkedList<GameObject> deadObjects = getDeadObjects();
		// Repeats because cleanup may mark further objects dead. It ends when a pass finds none.
		while(!deadObjects.isEmpty())
		{
			for(GameObject go: deadObjects)
			{
				gObjects.remove(go);
				for(ObjectContainer oc: containers)
					oc.removeGameObject(go);
				go.cleanup();
				g.cleanup(go);
			}
			deadObjects = getDeadObjects();
		}
	}
	
	/** Returns the list of dead object, which can be removed from the gamestate */
	private synchronized LinkedList<GameObject> getDeadObjects()
	{
		LinkedList<GameObject> dead = new LinkedList<GameObject>();
		for(GameObject go: getObjects())
		{
			if(go.isDead()) dead.add(go);
		}
		
		return dead;
	}
	
	/** Gets the first container in this list, which is equal to the given input container.
	 *  If this container does not exists, the given one is filled and then added to this list.
	 */
	public synchronized ObjectContainer getContainer(ObjectContainer oc)
	{
		ListIterator<ObjectContainer> itr = containers.listIterator();
		while(itr.hasNext())
		{
			ObjectContainer current = itr.next();
			if(oc.equals(current))
			{
				// move the container to the start of the list
				itr.remove();
				containers.addFirst(current);
				return current;
			}
		}
		
		//container didn't exist before

		//searching all valid objects for this container class
		for(GameObject go: getObjects())
		{
			// Dead objects are left out of a new container.
			if(oc.isOfType(go) && !go.isDead())
				oc.addGameObject(go);
		}

		//update the containers
		oc.updateObjects();
		
		//add the new element at the end
		containers.add(oc);
		
		return oc;
	}
	
	/** Gets all objects of that class at the time this method is called using a ClassObjectContainer. */
	public synchronized ObjectContainer getClassContainer(Class<?> clazz)
	{
		return getContainer(new ClassObjectContainer(clazz));
	}

	/** Gets a copy of the list of all GameObjects, that are currently in the game. */
	public synchronized LinkedList<GameObject> getObjects()
	{
		// A copy, so callers can iterate while objects are added or removed.
		return new LinkedList<GameObject>(gObjects);
	}

}
