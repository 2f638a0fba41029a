package Guardian;

import java.util.LinkedList;

/**
 * This object has authority over Controllers.
 * Controllers may request control, only relinquishing it when
 * they are done or some other controller takes over.
 * <p>
 * Authority: gainControl(), loseControl()
 * All controllers must be as light weight as possible.
 * <p>
 * How do we use this?  When a new Controller requests control,
 * we notify the former controller that it has lost control, 
 * and notify the new Controller it has gained control.
 * We do this so that we do not update inactive Controller
 * contexts.
 * <p>
 * A controller manager has the ability to xfer control,
 * notifying controllers of a change.
 *
 */
public class ControlController {
	/**
	 * The controllers in this structure.
	 * The controller at the 0th index has control.
	 * When one gains control, it is placed 
	 * at the 0th index, and notified.
	 */
	protected final LinkedList<Controller> controllers = new LinkedList<Controller>();
	
	/**
	 * Updates the list of controllers, giving the input controller
	 * control.
	 * If the Controller is already in this list, it is first removed.
	 * The controller then at the 0th index (if there is one) is
	 * notified that it has lost control, and the input controller
	 * is placed at the 0th index and notified that it has gained control.
	 * If a Controller already has control, it is notified again -
	 * it is up to the Controller to ensure that repeated
	 * commands do not re-add.
	 */
	public void addController(Controller newCon) {
		// Removing first keeps a controller from appearing in the list twice.
		controllers.remove(newCon);
		// If newCon was already at the head, the controller behind it gets loseControl here even
		// though it did not hold control.
		final Controller old = controllers.peek();
		if(old != null)
			old.loseControl();
		controllers.addFirst(newCon);
		newCon.gainControl();
	}
	
	/**
	 * Removes this controller.
	 * If it was in the list, it loses control,
	 * and the controller now at the 0th index
	 * gains control (if there is one).
	 * It is important to call addController and removeController
	 * only once!
	 */
	public void removeController(Controller con) {
		// Removing a controller that is not in the list still calls gainControl on the current
		// head. The same happens when a non-head controller is removed.
		if(controllers.remove(con)) {
			con.loseControl();
		}
		final Controller newControlled = controllers.peek();
		if(newControlled != null)
			newControlled.gainControl();
	}
	
	/**
	 * Determines if this controller
	 * holds the flow of control right now.
	 */
	public boolean hasControl(Controller control) {
		if(controllers.size() == 0)
			return false;
		// Compared by identity. An empty list means nobody has control.
		return controllers.peek() == control;
	}
	
	@SuppressWarnings("unused")
    private void spamControllerStatus() {
		System.out.println("Control status(");
		System.out.println("size: "+controllers.size());
		for(Controller con : controllers) {
			System.out.println("con: " + con);
		}
		System.out.println(");");
	}
}
