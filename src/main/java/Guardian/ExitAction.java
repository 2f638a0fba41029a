/*
 * Menu action that ends the program by terminating the whole Java process at once.
 */
package Guardian;

class ExitAction implements ListMenu.ActionListener {
	final GuardianGame game;
	
	ExitAction(GuardianGame game) {
		this.game = game;
	}
	
	public void actionPerformed() {
		System.exit(1337);
	}

}
