/*
 * Window listener that, on closing, stops and destroys the application's game and then exits the
 * JVM, as runGame's listener does.
 */
package PriviLio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GameCloseListener extends WindowAdapter {
	final AbstractGameApplication application;
	
	GameCloseListener(AbstractGameApplication application) {
		this.application = application;
	}
	
	public void windowClosing(WindowEvent e) {
		application.game.stop();
		application.game.destroy();
		System.exit(1337);
	}
}
