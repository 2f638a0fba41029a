package PriviLio;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Abstract superclass, extend this to create a custom class, to handle adding objects to the game.
 * Objects are added in
 * {@link Game#addObject(GameObject)} and {@link Game#addObject(GameObject, GameObject, DepthComparator)}.
 * 
 *
 */
public abstract class DepthComparator {
    
    /**
     * The new object will be added before the first object which has a higher draw depth
     * than the compare object. With this comparator the new object will be in front of objects
     * with the same draw depth value.
     */
    public final static DepthComparator AddAfterDepthComparator =
    new DepthComparator() {

        @Override
        public void insertInList(LinkedList<GameObject> list, GameObject newObject, GameObject compareObject) {
            // Assumes the list is ordered by ascending draw depth. With depths [1,2,2,3] and a
            // compare depth of 2, the new object goes at index 3, after both 2s.
            ListIterator<GameObject> iterator = list.listIterator();
            while (iterator.hasNext()) {
                GameObject next = iterator.next();
                if (next.getDrawDepth() > compareObject.getDrawDepth()) {
                    // Stepping back makes add() insert before the deeper object. If none is found,
                    // or the list is empty, the iterator is at the end and the object is appended.
                    iterator.previous();//Go back one
                    break;//Break out of loop
                }
            }
            iterator.add(newObject);
        }
    };
    
    /**
     * The new object will be added before the first object, which has a higher or equal draw depth value than the compare object.
     * With this comparator the new object will be behind the compare object if they have the same draw depth value.
     */
    public final static DepthComparator AddBeforeDepthComparator = new DepthComparator() {
        @Override
        public void insertInList(LinkedList<GameObject> list, GameObject newObject, GameObject compareObject) {
            ListIterator<GameObject> iterator = list.listIterator();
            while (iterator.hasNext()) {
                GameObject next = iterator.next();
                // With depths [1,2,2,3] and a compare depth of 2, the new object goes at index 1,
                // before both 2s.
                if (next.getDrawDepth() >= compareObject.getDrawDepth()) {
                    iterator.previous();//Go back one
                    break;//Break out of loop
                }
            }
            iterator.add(newObject);
        }
    };
    
    /**
     * The new object will be added directly before the compare object,
     * or at the end of the list if the compare object is not in it.
     */
    public final static DepthComparator AddBeforeTargetComparator = new DepthComparator() {
        @Override
        public void insertInList(LinkedList<GameObject> list, GameObject newObject, GameObject compareObject) {
            ListIterator<GameObject> iterator = list.listIterator();
            while (iterator.hasNext()) {
                GameObject next = iterator.next();
                // Matches by identity, not equals.
                if (next == compareObject) {
                    iterator.previous();//Go back one
                    break;//Break out of loop
                }
            }
            iterator.add(newObject);
        }
    };
    
    /**
     * The new object will be added directly after the compare object,
     * or at the end of the list if the compare object is not in it.
     */
    public final static DepthComparator AddAfterTargetComparator = new DepthComparator() {
        @Override
        public void insertInList(LinkedList<GameObject> list, GameObject newObject, GameObject compareObject) {
            ListIterator<GameObject> iterator = list.listIterator();
            while (iterator.hasNext()) {
                GameObject next = iterator.next();
                // There is no previous() here, so add() inserts directly after the matched object.
                // If no match is found, the object is appended.
                if (next == compareObject) {
                    break;//Break out of loop
                }
            }
            iterator.add(newObject);
        }
    };
    
    /**
     * Function that actually adds an Object to a LinkedList using a compareObject.
     * Where exactly the newObject is inserted is defined by the implementing DepthComparator.
     * @param list The list containing all objects. It is a LinkedList, which makes it slow to address an item using an integer. Iterators can be used to move along a list.
     * @param newObject The new Object to be added to the list
     * @param compareObject The object used to determine where the new object is inserted.
     */
    public abstract void insertInList(LinkedList<GameObject> list, GameObject newObject, GameObject compareObject);
}
