package PriviLio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

////////////////////////////////////////////////// Keyboard Listener //////////////////////////////////////////////////
public class KeyboardController implements KeyListener, KeyMonitor {
	protected LinkedList<Integer> tempKeyStatus = new LinkedList<Integer>();
	protected LinkedList<Integer> keyStatus = new LinkedList<Integer>();
	/**
	 * Keys consumed while still held. Auto-repeat keyPressed events for them are ignored until
	 * keyReleased.
	 */
	protected LinkedList<Integer> consumedKeyPresses = new LinkedList<Integer>();
	
	public synchronized void consumeKeyPress(Integer keyCode)
	{
		// An Integer argument makes this remove(Object). An int would remove by index instead.
		tempKeyStatus.remove(keyCode);
		// Only a key still held is marked; one already released has no release left to clear it.
		if(keyStatus.remove(keyCode))
			consumedKeyPresses.add(keyCode);
	}
	
	public boolean isKeyPressed(int keyCode)
	{
		// Reads the snapshot, without locking. It changes only when updateState runs.
		return tempKeyStatus.contains(keyCode);
	}

	public Integer getKeyPress()
	{
		// Because of thread synchronization we have to use the tempKeyStatus list,
		// which holds a copy of the information of keyStatus gathered earlier by calling updateState.
		return tempKeyStatus.peek();
	}
	
	public LinkedList<Integer> getKeyPressList()
	{
		// Because of thread synchronization we have to use the tempKeyStatus list,
		// which holds a copy of the information of keyStatus gathered earlier by calling updateState.
		return tempKeyStatus;
	}
	
	public synchronized void updateState()
	{
		// A new list rather than clear(), so a list already returned by getKeyPressList does not
		// change under its reader.
		tempKeyStatus = new LinkedList<Integer>();
		tempKeyStatus.addAll(keyStatus);
	}
	
	public void keyTyped(KeyEvent e)
	{

	}
	
	public synchronized void keyPressed(KeyEvent e)
	{
		Integer key = e.getKeyCode();
		// Skips duplicates from auto-repeat, and skips keys consumed since they were pressed.
		if(!keyStatus.contains(key) && !consumedKeyPresses.contains(key))
			keyStatus.add(key);
	}
	
	public synchronized void keyReleased(KeyEvent e)
	{
		Integer key = e.getKeyCode();
		keyStatus.remove(key);
		consumedKeyPresses.remove(key);
	}
	

}
