package PriviLio;

/**
 * this interface makes it possible to have a custom render function
 */
public interface Renderable {

	// use to draw the object as wanted
	abstract public void render();
}
