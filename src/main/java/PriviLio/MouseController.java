/*
 * Gathers mouse position and button events from AWT listener threads and hands them to the game
 * loop as per-frame snapshots. The listener callbacks write live fields under the object's lock.
 * updateState, called once per frame, copies those fields into temp snapshot fields and clears the
 * pressed and released lists. The query and consume methods read and edit only the snapshot, so
 * results stay steady for the whole frame.
 */
package PriviLio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;

public class MouseController implements MouseListener, MouseMotionListener {

  protected float tempMouseX, tempMouseY, mouseX, mouseY;
  /**
   * mouseOnComponent starts true, but the snapshot copy reads false until the first updateState.
   */
  protected boolean tempMouseOnComponent, mouseOnComponent = true;

  public static final int LEFT_BUTTON = MouseEvent.BUTTON1;
  public static final int MIDDLE_BUTTON = MouseEvent.BUTTON2;
  public static final int RIGHT_BUTTON = MouseEvent.BUTTON3;

  /**
   * The query methods read these snapshot lists, and each updateState replaces them with fresh
   * copies.
   */
  private LinkedList<Integer> tempCurrentStatus = new LinkedList<Integer>();
  private LinkedList<Integer> tempPressedStatus = new LinkedList<Integer>();
  private LinkedList<Integer> tempReleasedStatus = new LinkedList<Integer>();

  /**
   * Only the listener callbacks write these live lists.
   */
  private LinkedList<Integer> currentStatus = new LinkedList<Integer>();
  private LinkedList<Integer> pressedStatus = new LinkedList<Integer>();
  private LinkedList<Integer> releasedStatus = new LinkedList<Integer>();

  /**
   * The lock is shared with the callbacks, so a snapshot never sees half an event. Held buttons
   * stay in currentStatus across frames, while pressed and released are cleared after copying. For
   * example, a press and a release between two calls leave the button in both the pressed and
   * released snapshots but not in current.
   */
  public synchronized void updateState() {
    tempCurrentStatus = new LinkedList<Integer>();
    tempCurrentStatus.addAll(currentStatus);

    tempPressedStatus = new LinkedList<Integer>();
    tempPressedStatus.addAll(pressedStatus);
    pressedStatus.clear();

    tempReleasedStatus = new LinkedList<Integer>();
    tempReleasedStatus.addAll(releasedStatus);
    releasedStatus.clear();

    tempMouseX = mouseX;
    tempMouseY = mouseY;
    tempMouseOnComponent = mouseOnComponent;
  }

  public float getMouseX() {
    return tempMouseX;
  }

  public float getMouseY() {
    return tempMouseY;
  }

  public boolean isMouseOnComponent() {
    return tempMouseOnComponent;
  }

  public boolean getCurrentStatus(Integer key) {
    return tempCurrentStatus.contains(key);
  }

  /**
   * remove the given key from the current status list if it is there
   * useful for when a certain action that displays a key as being
   * held down completes
   */
  public void resetMouseStatus(Integer key) {
    // key is an Integer, so this removes by value, not by index. Only the snapshot changes, and
    // the next updateState restores the button if it is still held.
    tempCurrentStatus.remove(key);
  }

  public boolean wasMousePressed(Integer key) {
    return tempPressedStatus.contains(key);
  }

  public void consumeMousePress(Integer key) {
    // Removing the press from the snapshot makes later checks in the same frame return false.
    tempPressedStatus.remove(key);
  }

  public boolean wasMouseReleased(Integer key) {
    return tempReleasedStatus.contains(key);
  }

  public void consumeMouseRelease(Integer key) {
    tempReleasedStatus.remove(key);
  }

  @Override
  public synchronized void mouseDragged(MouseEvent e) {
    mouseX = e.getX();
    mouseY = e.getY();
  }

  @Override
  public synchronized void mouseMoved(MouseEvent e) {
    mouseX = e.getX();
    mouseY = e.getY();
  }

  @Override
  public synchronized void mouseClicked(MouseEvent e) {
    // no need to do anything here
  }

  @Override
  public synchronized void mouseEntered(MouseEvent e) {
    mouseOnComponent = true;
  }

  @Override
  public synchronized void mouseExited(MouseEvent e) {
    mouseOnComponent = false;
  }

  @Override
  public synchronized void mousePressed(MouseEvent e) {
    // Button numbers match the LEFT_BUTTON, MIDDLE_BUTTON and RIGHT_BUTTON constants. The contains
    // checks keep each list free of duplicates.
    Integer curKey = e.getButton();

    if (!currentStatus.contains(curKey))
      currentStatus.add(curKey);

    if (!pressedStatus.contains(curKey))
      pressedStatus.add(curKey);
  }

  @Override
  public synchronized void mouseReleased(MouseEvent e) {
    Integer curKey = e.getButton();
    currentStatus.remove(curKey);

    if (!releasedStatus.contains(curKey))
      releasedStatus.add(curKey);
  }

}
