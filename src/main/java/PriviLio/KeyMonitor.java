/*
 * Lets callers check held keys and consume a press.
 */
package PriviLio;

public interface KeyMonitor
{
	public boolean isKeyPressed(int keyCode);
	public void consumeKeyPress(Integer keyCode);
}
